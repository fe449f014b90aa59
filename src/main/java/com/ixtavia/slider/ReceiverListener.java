/*
 * Callback contract for reporting one added app package.
 */
package com.ixtavia.slider;

import com.ixtavia.bsl.core.AppInfo;

public interface ReceiverListener {
	public void onPackageAdded(AppInfo info);
}
