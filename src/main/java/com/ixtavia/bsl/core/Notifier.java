package com.ixtavia.bsl.core;

import android.content.Context;

import com.ixtavia.bsl.util.AppUtils;
import com.ixtavia.slider.SLSettings;

import java.util.Iterator;

/**
 * The navigation indicator: the number of saved apps opened or being downloaded but not yet
 * installed, shown as a badge on the slider's drag handle.
 */
public class Notifier {
	public static int count(Context context) {
		int n = 0;
		Iterator it = AppUtils.getSavedApps(context).iterator();
		while (it.hasNext()) {
			int status = ((AppInfo) it.next()).status;
			// Installed apps (5) and every other status are not counted.
			if (status == 1 || status == 2) n++;
		}
		return n;
	}

	public void refresh(Context context) {
		// Nothing happens while the slider is not showing.
		if (SLSettings.isShowing()) {
			SLSettings.getInstance(context).showIndicator(count(context));
		}
	}
}
