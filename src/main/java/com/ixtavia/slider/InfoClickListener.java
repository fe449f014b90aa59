package com.ixtavia.slider;

import android.view.View;

import com.ixtavia.bsl.core.AppInfo;

/**
 * The intro's buttons: tag 30 (close) fades it out, tag 31 (detail) opens the app it shows.
 */
class InfoClickListener implements View.OnClickListener {
	final SliderLayout owner;

	InfoClickListener(SliderLayout owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		// Any tag other than 31, including close's 30, fades the intro out.
		if (((Integer) v.getTag()).intValue() == 31) {
			// currentIndex must be a valid index into the app list's items.
			owner.onAppSelected((AppInfo) owner.appList.getItems().get(owner.currentIndex));
		} else {
			owner.fadeOutInfo();
		}
	}
}
