package com.ixtavia.bsl.core;

import org.json.JSONObject;

/**
 * One recommended app, as the ad server describes it. serialize and parse carry it as the text of
 * one JSON object, which is also how it is saved and passed to DetailActivity.
 */
public class AppInfo {
	public int id;
	public String name;
	public String description;
	public String price;
	public String source;
	public String date;
	public String rating;
	public String author;
	/** in K */
	public int size;
	public String packageName;
	public String iconUrl;
	public String downloadUrl;
	/** the banner picture urls, joined by ";" */
	public String bannerUrls;
	/** 1 opened, 2 download started, 5 installed */
	public int status;
	/** 1 once the list has loaded it */
	public int state;
	public int notifyFlag;
	public boolean installed;
	public boolean downloaded;
	public boolean downloading;

	/**
	 * Fills the fields from the text of one JSON object. false for null or unreadable text, or one
	 * without an id.
	 */
	public boolean parse(String text) {
		if (text == null) return false;
		try {
			JSONObject o = new JSONObject(text);
			// Only id is required. Any other missing field reads as "" or 0.
			if (!o.has("id")) return false;
			// A non-numeric id throws before any field is set, and the catch returns false.
			id = o.getInt("id");
			name = o.optString("name");
			description = o.optString("description");
			price = o.optString("price");
			source = o.optString("source");
			date = o.optString("date");
			rating = o.optString("rating");
			author = o.optString("author");
			size = o.optInt("size");
			packageName = o.optString("packageName");
			iconUrl = o.optString("iconUrl");
			downloadUrl = o.optString("downloadUrl");
			bannerUrls = o.optString("bannerUrls");
			status = o.optInt("status");
			state = o.optInt("state");
			notifyFlag = o.optInt("notifyFlag");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The text that parse reads back. installed, downloaded and downloading are not carried, so
	 * they come back false. A null string field is left out of the text and parses back as "".
	 * Returns null if the object cannot be built.
	 */
	public String serialize() {
		try {
			JSONObject o = new JSONObject();
			o.put("id", id).put("name", name).put("description", description).put("price", price)
					.put("source", source).put("date", date).put("rating", rating)
					.put("author", author).put("size", size).put("packageName", packageName)
					.put("iconUrl", iconUrl).put("downloadUrl", downloadUrl)
					.put("bannerUrls", bannerUrls).put("status", status).put("state", state)
					.put("notifyFlag", notifyFlag);
			return o.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
