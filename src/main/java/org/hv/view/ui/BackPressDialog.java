/*
 * Full-screen light dialog that, after the normal back-press dismissal, has its Vaa host show
 * favorites and clear its dialog-showing flag.
 */
package org.hv.view.ui;

import android.app.Activity;
import android.app.Dialog;

import org.hv.view.Vaa;

public class BackPressDialog extends Dialog {
	private Activity activity;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		((Vaa) activity).showFavorite();
		((Vaa) activity).setDialogShowing(false);
	}

	public BackPressDialog(Vaa activity) {
		super(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		this.activity = activity;
	}
}
