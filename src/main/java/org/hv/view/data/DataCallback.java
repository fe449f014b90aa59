/*
 * Receives the parsed exit-list items that Dispatcher hands over.
 */
package org.hv.view.data;

public interface DataCallback {
	void onItemsLoaded(DownloadItem[] items);
}
