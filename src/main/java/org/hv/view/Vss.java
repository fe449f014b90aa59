package org.hv.view;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONArray;

import com.ixtavia.bsl.util.AppUtils;

import org.hv.view.data.Dispatcher;
import org.hv.view.data.DownloadItem;

/**
 * Fetches the exit list named by the intent's exitListId off the main thread and hands it to
 * Dispatcher; a failed fetch or bad JSON gives an empty list.
 */
public class Vss extends Service {
	private static Callback callback;

	public static void registerCallback(Callback updateCallback) {
		callback = updateCallback;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Without the extra, exit list 0 is fetched.
		final int exitListId = intent.getIntExtra("exitListId", 0);
		// The fetch runs on its own thread, off the main thread.
		new Thread() {
			public void run() {
				DownloadItem[] items;
				try {
					JSONArray array = new JSONArray(AppUtils.fetch(Vss.this,
							"exit?id=" + exitListId));
					// One item per JSON element, each parsed from its own JSON text.
					items = new DownloadItem[array.length()];
					for (int i = 0; i < items.length; i++) {
						items[i] = new DownloadItem();
						items[i].parse(array.getJSONObject(i).toString());
					}
				} catch (Exception e) {
					// Any failure, network or JSON, drops partial results for an empty list.
					items = new DownloadItem[0];
				}
				Dispatcher.deliver(items);
				callback.onUpdate();
				// Stops only if no later start has arrived since this startId.
				stopSelf(startId);
			}
		}.start();
		// Not restarted if the process is killed.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
