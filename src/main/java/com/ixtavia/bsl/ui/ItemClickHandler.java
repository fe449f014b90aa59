/*
 * A click listener bound to one AppInfo; on click it sends that entry to the adapter's
 * selectListener, or does nothing when none is set.
 */
package com.ixtavia.bsl.ui;

import android.view.View;

import com.ixtavia.bsl.core.AppInfo;

class ItemClickHandler implements View.OnClickListener {
	
	final AppInfo item;
	final AppListAdapter host;
	
	ItemClickHandler(AppListAdapter host, AppInfo listItem) {
		this.host = host;
		item = listItem;
	}
	
	@Override
	public void onClick(final View view) {
		if (null != host.selectListener)
			host.selectListener.onAppSelected(item);
	}
}
