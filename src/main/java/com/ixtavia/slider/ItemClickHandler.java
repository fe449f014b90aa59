/*
 * Opens a detail screen for a tapped related app. The new screen is given this same listener, so
 * taps inside it open further screens the same way.
 */
package com.ixtavia.slider;

import android.view.View;
import android.widget.AdapterView;

import com.ixtavia.bsl.core.AppInfo;

/**
 * A tapped related app slides in its own detail screen.
 */
class ItemClickHandler implements AdapterView.OnItemClickListener {
	final DetailActivity activity;

	ItemClickHandler(DetailActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AppInfo app = (AppInfo) parent.getItemAtPosition(position);
		// Replaces the activity's earlier secondary presenter; only the newest one is kept.
		activity.secondaryPresenter = new DetailPresenter(activity, app);
		activity.secondaryPresenter.setItemClickListener(this);
		activity.showView(activity.secondaryPresenter.view);
	}
}
