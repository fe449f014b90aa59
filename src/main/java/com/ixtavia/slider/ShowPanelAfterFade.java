/*
 * Animation listener that calls the owner's showInfo when the animation ends. Start and repeat
 * events are ignored.
 */
package com.ixtavia.slider;

import android.view.animation.Animation;

class ShowPanelAfterFade implements Animation.AnimationListener {
	final SliderLayout owner;

	ShowPanelAfterFade(SliderLayout owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animation animation) {
		owner.showInfo();
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
