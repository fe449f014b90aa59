/*
 * Always returns Vss as the service class; the context is not used.
 */
package org.hv.view;

import android.content.Context;

public class VManager {
	public static Class getMainChildService(Context context) {
		return Vss.class;
	}
}
