package com.ixtavia.bsl.ui;

import com.ixtavia.bsl.data.AppInfo;

/* listener interface for we could pass apps from related classes    */

public interface OnAppSelectedListener {
	/**
	 * Receives the AppInfo the user selected.
	 */
	public void onAppSelected(AppInfo app);
}
