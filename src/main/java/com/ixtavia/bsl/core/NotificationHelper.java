package com.ixtavia.bsl.core;

import android.content.Context;

import com.ixtavia.bsl.util.AppUtils;

/**
 * Reports an app event (a code) to the server, on a background thread.
 */
public class NotificationHelper {
	private static final NotificationHelper instance = new NotificationHelper();

	public static NotificationHelper getInstance() {
		return instance;
	}

	public void report(Context context, final int id, final int code) {
		// Taken before the thread starts, so the request keeps no activity alive.
		final Context app = context.getApplicationContext();
		new Thread() {
			public void run() {
				// The reply is ignored, and a failed report is not retried.
				AppUtils.fetch(app, "report?id=" + id + "&code=" + code);
			}
		}.start();
	}
}
