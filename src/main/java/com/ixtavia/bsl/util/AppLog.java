package com.ixtavia.bsl.util;

import android.util.Log;

/**
 * Debug log of the slider SDK, under the tag "v_sl".
 */
public class AppLog {
	public static void log(String msg) {
		// String.valueOf logs a null message as "null" instead of passing null on.
		Log.d("v_sl", String.valueOf(msg));
	}
}
