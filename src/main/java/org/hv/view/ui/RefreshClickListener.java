package org.hv.view.ui;

import android.view.View;

/**
 * The "more" control: redraws the description in full, or back at five lines.
 * owner.initialized tells whether it is shown in full.
 */
class RefreshClickListener implements View.OnClickListener {
	final ItemDetailView owner;

	RefreshClickListener(ItemDetailView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.initialized = !owner.initialized;
		owner.descriptionText.setMaxLines(owner.initialized ? Integer.MAX_VALUE
				: 5);
	}
}
