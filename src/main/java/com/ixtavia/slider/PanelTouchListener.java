package com.ixtavia.slider;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the panel outside the handle and the intro fades the intro out.
 */
class PanelTouchListener implements View.OnTouchListener {
	final SliderLayout owner;

	PanelTouchListener(SliderLayout owner) {
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Only the start of a gesture counts, and only while the intro is visible.
		if (event.getAction() == MotionEvent.ACTION_DOWN && owner.infoView.getVisibility() == View.VISIBLE) {
			owner.fadeOutInfo();
		}
		// Returns false so the panel still handles the touch as usual.
		return false;
	}
}
