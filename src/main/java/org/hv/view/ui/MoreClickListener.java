package org.hv.view.ui;

import android.view.View;

/**
 * The "more" control: redraws the description in full, or back at five lines.
 * owner.expanded tells whether it is shown in full.
 */
class MoreClickListener implements View.OnClickListener {
	final ItemDetailView owner;

	MoreClickListener(ItemDetailView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.expanded = !owner.expanded;
		// MAX_VALUE lifts the line limit; 5 lines is the collapsed height.
		owner.descriptionText.setMaxLines(owner.expanded ? Integer.MAX_VALUE
				: 5);
	}
}
