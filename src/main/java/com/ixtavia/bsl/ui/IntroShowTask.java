/*
 * Posted by AppIntroPanel.hide to run 300 ms later: shows the detail button again and plays a
 * scale that widens it from 0.9 to 1.1 over durationMs, with IntroAnimationListener attached to
 * that animation.
 */
package com.ixtavia.bsl.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class IntroShowTask implements Runnable {

    /**
     * Milliseconds, passed through from hide.
     */
    final int durationMs;
    final AppIntroPanel owner;

    IntroShowTask(AppIntroPanel owner, int durationMs) {
        this.owner = owner;
        this.durationMs = durationMs;
    }

    public void run() {
        owner.detailButton.setVisibility(View.VISIBLE);
        // Scales width from 0.9 to 1.1 about the centre while height stays at 1.0.
        ScaleAnimation anim = new ScaleAnimation(0.9F, 1.1F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF,
                0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        anim.setDuration(durationMs);
        owner.detailButton.startAnimation(anim);
        new ScaleAnimation(1.1F, 0.9F, 1.1F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F).setDuration(durationMs);
        anim.setAnimationListener(new IntroAnimationListener(this));
    }
}
