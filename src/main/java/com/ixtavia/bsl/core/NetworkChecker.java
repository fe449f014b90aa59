package com.ixtavia.bsl.core;

import android.content.Context;

import com.ixtavia.bsl.util.AppUtils;
import com.ixtavia.slider.SLReceiver;

/**
 * Decides whether the slider may show: the device is online and the server answers its check
 * with "1". Blocks, so it runs off the main thread.
 */
public class NetworkChecker {
	private static NetworkChecker instance;
	private final Context context;

	private NetworkChecker(Context context) {
		// The application context, so the singleton holds on to no activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized NetworkChecker getInstance(Context context) {
		if (instance == null) instance = new NetworkChecker(context);
		return instance;
	}

	public boolean check() {
		if (!SLReceiver.isNetworkConnected(context)) return false;
		String answer = AppUtils.fetch(context, "check");
		// Surrounding whitespace is ignored. Any other answer, or none, means the slider may not
		// show.
		return answer != null && answer.trim().equals("1");
	}
}
