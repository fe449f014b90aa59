/*
 * Appends the fetched items to the panel's list and shows it again. Earlier items stay, so
 * repeated deliveries accumulate.
 */
package org.hv.view.ui;

import java.util.Arrays;

import org.hv.view.data.DownloadItem;

class ResultRunnable implements Runnable {
	final RecommendPanel panel;
	final DownloadItem[] items;

	ResultRunnable(RecommendPanel panel, DownloadItem[] items) {
		this.panel = panel;
		this.items = items;
	}

	public void run() {
		panel.items.addAll(Arrays.asList(items));
		panel.showList(panel.items);
	}
}
