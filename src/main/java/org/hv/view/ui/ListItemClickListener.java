package org.hv.view.ui;

import android.view.View;
import android.widget.AdapterView;

import org.hv.view.data.DownloadItem;

/**
 * Opens the tapped item's ItemDetailView in a BackPressDialog over the host, hiding the panel
 * until the dialog's back press shows it again.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
	final RecommendPanel panel;

	ListItemClickListener(RecommendPanel panel) {
		this.panel = panel;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// position indexes panel.items, so the list must show those items in the same order.
		DownloadItem item = (DownloadItem) panel.items.get(position);
		ItemDetailView detail = new ItemDetailView(panel.host);
		detail.setHeader(item.name);
		detail.setTitle(item.name);
		detail.setDate(item.date);
		detail.setCount(item.downloads);
		detail.setAuthor(item.author);
		detail.setSize(item.size);
		detail.setSource(item.source);
		detail.setDescription(item.description);
		BackPressDialog dialog = new BackPressDialog(panel.host);
		dialog.setContentView(detail);
		// The panel is hidden and the host told of the dialog before it shows.
		panel.moveView.setVisibility(View.GONE);
		panel.host.setDialogShowing(true);
		dialog.show();
	}
}
