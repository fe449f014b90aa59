/*
 * Shows a title-less dialog whose ButtonBarView buttons send their clicks to onClick. setApp must
 * run before any click, because the confirm path reads the app's package name and id.
 */
package com.ixtavia.bsl.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import com.ixtavia.bsl.ui.ButtonBarView;
import com.ixtavia.bsl.util.AppUtils;

import java.io.File;

/**
 * Asks whether to install a downloaded APK: confirm (tag 1) hands the file to the package
 * installer, cancel (tag 2) only closes the dialog.
 */
public class InstallDialog extends Dialog implements View.OnClickListener {
	private AppInfo app;
	private AppStateListener listener;

	public InstallDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ButtonBarView content = new ButtonBarView(context);
		content.setClickListener(this);
		setContentView(content);
	}

	public void setApp(AppInfo app) {
		this.app = app;
	}

	public void setListener(AppStateListener listener) {
		this.listener = listener;
	}

	public void onClick(View v) {
		// The tag must be an Integer; another type throws ClassCastException.
		if (((Integer) v.getTag()).intValue() == 1) {
			Context context = getContext();
			// Looks first in the app's own folder (bsl/<id>/<package>.apk). If that file is
			// missing, it falls back to the same name directly inside the package's data folder.
			File apk = AppUtils.getAppFile(context, AppUtils.getApkFileName(app), app.id);
			if (!apk.exists()) {
				apk = new File("/data/data/" + context.getPackageName() + "/" + AppUtils.getApkFileName(app));
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// Lets the installer start from a dialog context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		// Confirm, cancel and any other tag all close the dialog.
		dismiss();
	}
}
