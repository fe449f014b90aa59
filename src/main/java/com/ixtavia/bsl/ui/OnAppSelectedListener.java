package com.ixtavia.bsl.ui;

import com.ixtavia.bsl.core.AppInfo;

/* listener interface for we could pass apps from related classes    */

public interface OnAppSelectedListener {
	/**
	 * Receives the AppInfo the user selected.
	 */
	public void onAppSelected(AppInfo app);
}
