package com.ixtavia.slider;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * Once the intro has faded, it is gone and the panel shrinks back to the handle.
 */
class FadeOutEndListener implements Animation.AnimationListener {
	final SliderLayout owner;

	FadeOutEndListener(SliderLayout owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animation animation) {
		// GONE rather than invisible, so the intro takes neither space nor touches.
		owner.infoView.setVisibility(View.GONE);
		owner.panelParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		// Setting the params again makes the new width take effect on the next layout.
		owner.panelLayout.setLayoutParams(owner.panelParams);
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
