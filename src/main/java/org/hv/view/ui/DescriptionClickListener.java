package org.hv.view.ui;

import android.view.View;

/**
 * A tap on the description does what its "more" control does.
 */
class DescriptionClickListener implements View.OnClickListener {
	final ItemDetailView owner;

	DescriptionClickListener(ItemDetailView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		// Running the more control's own click keeps both controls in step.
		owner.moreButton.performClick();
	}
}
