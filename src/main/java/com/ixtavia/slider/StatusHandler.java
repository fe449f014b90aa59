package com.ixtavia.slider;

import android.os.Handler;
import android.os.Message;

/**
 * An APK task's status changed: the presenter's label follows it.
 */
class StatusHandler extends Handler {
	final DetailPresenter presenter;

	StatusHandler(DetailPresenter presenter) {
		this.presenter = presenter;
	}

	public void handleMessage(Message msg) {
		// Every message refreshes, whatever its what value; the presenter reads the status again.
		presenter.refreshStatus();
	}
}
