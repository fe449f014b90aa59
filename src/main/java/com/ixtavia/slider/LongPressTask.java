package com.ixtavia.slider;

import android.view.HapticFeedbackConstants;

/**
 * A held handle that has not moved sideways is picked up for a vertical move: the device gives
 * the long-press feedback.
 */
class LongPressTask implements Runnable {
	final SliderLayout owner;

	LongPressTask(SliderLayout owner) {
		this.owner = owner;
	}

	public void run() {
		// This only gives the feedback; it changes no position or state.
		owner.dragHandle.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
	}
}
