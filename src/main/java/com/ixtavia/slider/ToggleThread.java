/*
 * Runs NetworkChecker's check off the calling thread, then posts the result to SLManager's handler
 * as a ToggleCallback, which runs on that handler's thread.
 */
package com.ixtavia.slider;

import android.content.Context;

import com.ixtavia.bsl.core.NetworkChecker;

class ToggleThread extends Thread {
	final SLManager manager;
	final Context context;
	ToggleThread(SLManager slManager, Context context) {
		super();
		this.manager = slManager;
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		boolean isConnected = NetworkChecker.getInstance(context).check();
		manager.handler.post(new ToggleCallback(this, isConnected));
	}
}
