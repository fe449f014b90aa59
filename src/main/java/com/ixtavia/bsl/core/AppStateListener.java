/*
 * Receives apps: ListRequest.loadRelated delivers related ones here on the main thread.
 */
package com.ixtavia.bsl.core;

public interface AppStateListener {
	public void onPackageAdded(AppInfo info);

	public void onPackagesLoaded(AppPackage[] packages);
}
