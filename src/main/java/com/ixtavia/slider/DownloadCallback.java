package com.ixtavia.slider;

import android.content.Context;
import android.os.Handler;

import com.ixtavia.bsl.core.AppInfo;
import com.ixtavia.bsl.download.DownloadTask;

/**
 * Passes a task's status to a handler: message what = status, arg1 = the task's tag, obj = its
 * file. Without a handler of its own, the status handler set last (the detail screen's) gets it.
 */
public class DownloadCallback implements DownloadTask.Callback {
	/**
	 * Shared by every callback without a handler of its own. The last setStatusHandler call wins,
	 * and null silences those callbacks.
	 */
	private static Handler statusHandler;
	final Handler handler;

	/**
	 * context and app are those of the caller's task; only the handler is kept.
	 */
	public DownloadCallback(Context context, AppInfo app, Handler handler) {
		this.handler = handler;
	}

	public static void setStatusHandler(Handler handler) {
		statusHandler = handler;
	}

	public void onStatusChanged(DownloadTask task) {
		// The callback's own handler goes first.
		Handler h = handler != null ? handler : statusHandler;
		if (h != null) {
			// The tag must be an Integer because it becomes arg1. arg2 is always 0.
			h.obtainMessage(task.getStatus(), ((Integer) task.getTag()).intValue(), 0, task.getFile()).sendToTarget();
		}
	}
}
