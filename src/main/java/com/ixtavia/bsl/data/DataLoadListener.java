package com.ixtavia.bsl.data;

import com.ixtavia.bsl.core.AppInfo;

/**
 * Receives one page of the app list. offset is the offset the request asked for.
 */
public interface DataLoadListener {
	/**
	 * apps is null when the page could not be loaded. Called on the request's thread.
	 */
	public void onDataLoaded(AppInfo apps[], int offset);
}
