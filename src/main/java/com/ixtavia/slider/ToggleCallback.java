package com.ixtavia.slider;

import com.ixtavia.bsl.util.AppUtils;

/**
 * The outcome of ToggleThread's check, on the SLManager's thread: a passed check saves the slider
 * state true and shows the overlay; a failed one changes nothing.
 */
class ToggleCallback implements Runnable {
	final ToggleThread thread;
	final boolean connected;

	ToggleCallback(ToggleThread thread, boolean connected) {
		this.thread = thread;
		this.connected = connected;
	}

	public void run() {
		// The state is saved only on a passed check, before the overlay is shown. show() does
		// nothing if the slider already exists.
		if (connected) {
			AppUtils.setSliderState(thread.context, true);
			SLSettings.getInstance(thread.context).show();
		}
	}
}
