package com.ixtavia.slider;

import android.view.View;

/**
 * Pushes the view on the activity's stack and slides it in from the right, the one before it out
 * to the left.
 */
class ShowViewTask implements Runnable {
	final DetailActivity activity;
	final View view;

	ShowViewTask(DetailActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public void run() {
		// The same view shown again is not animated out.
		if (activity.currentView != null && activity.currentView != view) {
			activity.currentView.startAnimation(activity.slideOutLeft);
		}
		activity.viewStack.push(view);
		activity.currentView = view;
		// setContentView replaces the previous view, whose slide-out was started just above.
		activity.setContentView(view);
		view.startAnimation(activity.slideInRight);
	}
}
