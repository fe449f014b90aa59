/*
 * AppInfo that also keeps the JSON's "downloads" value as text. Bad JSON returns false before
 * AppInfo parsing runs.
 */
package org.hv.view.data;

import org.json.JSONObject;

import com.ixtavia.bsl.core.AppInfo;

public class DownloadItem extends AppInfo {
	public String downloads;

	@Override
	public boolean parse(String json) {
		try {
			downloads = new JSONObject(json).optString("downloads");
		} catch (Exception e) {
			return false;
		}
		return super.parse(json);
	}
}
