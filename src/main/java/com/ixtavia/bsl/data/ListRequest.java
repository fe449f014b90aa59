package com.ixtavia.bsl.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixtavia.bsl.core.AppInfo;
import com.ixtavia.bsl.core.AppPackage;
import com.ixtavia.bsl.core.AppStateListener;
import com.ixtavia.bsl.util.AppUtils;

import org.json.JSONArray;

/**
 * Asks the server, on a background thread, for the page of the app list at an offset, or for the
 * apps related to one app.
 */
public class ListRequest {
	private final Context context;
	private int offset;
	private DataLoadListener callback;

	public ListRequest(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setCallback(DataLoadListener callback) {
		this.callback = callback;
	}

	public void send() {
		new Thread() {
			public void run() {
				// The callback must be set before send. offset is read when the thread runs, not
				// when send is called.
				callback.onDataLoaded(parse(AppUtils.fetch(context, "list?offset=" + offset), false), offset);
			}
		}.start();
	}

	/**
	 * Hands the related apps to the listener on the main thread; nothing when the request fails.
	 */
	public void loadRelated(final int appId, final AppStateListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final AppInfo[] apps = parse(AppUtils.fetch(context, "related?id=" + appId), true);
				if (apps != null) main.post(new Runnable() {
					public void run() {
						// The cast holds because parse builds an AppPackage array when related is
						// true.
						listener.onPackagesLoaded((AppPackage[]) apps);
					}
				});
			}
		}.start();
	}

	/**
	 * null for no body, for text that is not a JSON array, or for any element that is not an
	 * object. An object that AppInfo.parse rejects stays in the array with default fields.
	 */
	static AppInfo[] parse(String body, boolean related) {
		if (body == null) return null;
		try {
			JSONArray array = new JSONArray(body);
			AppInfo[] apps = related ? new AppPackage[array.length()] : new AppInfo[array.length()];
			for (int i = 0; i < apps.length; i++) {
				apps[i] = related ? new AppPackage() : new AppInfo();
				apps[i].parse(array.getJSONObject(i).toString());
			}
			return apps;
		} catch (Exception e) {
			return null;
		}
	}
}
