/*
 * Chains the second half of the pulse. When the first animation ends, it starts a horizontal scale
 * from 1.1 back to 1.0 around the center on the owner's detailButton. This lasts the task's
 * durationMs.
 */
package com.ixtavia.bsl.ui;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * After the detail button's widening pulse, it scales back to its own size.
 */
class IntroAnimationListener implements Animation.AnimationListener {
	final IntroShowTask task;

	IntroAnimationListener(IntroShowTask task) {
		this.task = task;
	}

	public void onAnimationEnd(Animation animation) {
		ScaleAnimation back = new ScaleAnimation(1.1F, 1.0F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		back.setDuration(task.durationMs);
		task.owner.detailButton.startAnimation(back);
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
