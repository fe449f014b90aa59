package org.hv.view.data;

/**
 * Hands the service's results to the one registered callback, on the caller's thread.
 */
public class Dispatcher {
	private static DataCallback callback;

	/**
	 * One callback only; a later register replaces it.
	 */
	public static void register(DataCallback dataCallback) {
		callback = dataCallback;
	}

	public static void deliver(DownloadItem[] items) {
		callback.onItemsLoaded(items);
	}
}
