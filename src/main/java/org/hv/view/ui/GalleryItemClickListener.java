package org.hv.view.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the open gallery closes it.
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final ItemDetailView owner;

	GalleryItemClickListener(ItemDetailView owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Any tapped item closes the gallery; the position is not used.
		owner.hideGallery();
	}
}
