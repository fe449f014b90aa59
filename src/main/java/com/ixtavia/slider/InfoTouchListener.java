package com.ixtavia.slider;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the intro from reaching the panel behind it.
 */
class InfoTouchListener implements View.OnTouchListener {
	final SliderLayout owner;

	InfoTouchListener(SliderLayout owner) {
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch, so none reaches the panel below.
		return true;
	}
}
