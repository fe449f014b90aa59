package com.ixtavia.slider;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixtavia.bsl.download.DownloadManager;
import com.ixtavia.bsl.download.DownloadTask;

/**
 * Static helpers for the slider: the network type, queuing downloads and posting notifications.
 */
public class AppHelper {

	/**
	 * "wifi", "mobile" and so on, lower case; "" without an active network.
	 */
	public static String getNetworkType(Context context) {
		// getActiveNetworkInfo is null when no network is active, hence the empty string.
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName().toLowerCase();
	}

	/**
	 * Hands the task to the download manager (or takes the one it keeps for the same file), gives
	 * it the callback and starts it.
	 */
	public static DownloadTask enqueue(Context context, DownloadTask task, DownloadTask.Callback callback) {
		// The task returned may not be the one passed in. Callers must keep the return value,
		// since only it gets the callback and is started.
		DownloadTask kept = DownloadManager.getInstance(context).add(task);
		kept.setCallback(callback);
		kept.start();
		return kept;
	}

	public static void showNotification(Context context, int icon, String title, int id, int flags,
			Intent intent, String text, int defaults) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating the "bsl" channel again on every call leaves an existing one in place. The
		// builder below needs the channel to exist.
		nm.createNotificationChannel(new NotificationChannel("bsl", "bsl", NotificationManager.IMPORTANCE_DEFAULT));
		// id is also the request code, so each notification id keeps its own intent.
		// FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id.
		PendingIntent pi = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		Notification n = new Notification.Builder(context, "bsl").setSmallIcon(icon).setContentTitle(title)
				.setContentText(text).setContentIntent(pi).setDefaults(defaults).build();
		// The extra flags are ORed onto those the builder set; they do not replace them.
		n.flags |= flags;
		nm.notify(id, n);
	}
}
