/*
 * Passes dp-to-pixel conversion on to the bsl AppUtils.
 */
package org.hv.view.util;

import android.content.Context;

import com.ixtavia.bsl.util.AppUtils;

public class AppUtil {
	public static int dpToPx(Context context, int dp) {
		return AppUtils.dpToPx(context, dp);
	}
}
