package com.ixtavia.slider;

import android.content.Intent;
import android.view.View;

/**
 * The detail screen's buttons. Left tab (tag 1): opens an installed app, offers to install a
 * downloaded one, else starts the download. Right tab (tag 24): shares the app. More (tag 4):
 * loads the related apps again.
 */
class ClickListener implements View.OnClickListener {
	final DetailPresenter presenter;

	ClickListener(DetailPresenter presenter) {
		this.presenter = presenter;
	}

	public void onClick(View v) {
		switch (((Integer) v.getTag()).intValue()) {
		case 1:
			// The flags are cleared before refreshStatus, so the branch below reads only what it
			// sets again. A flag it leaves alone stays false.
			presenter.appInfo.installed = presenter.appInfo.downloaded = presenter.appInfo.downloading = false;
			presenter.refreshStatus();
			if (presenter.appInfo.installed) {
				Intent launch = com.ixtavia.bsl.util.AppUtils.getLaunchIntent(presenter.activity, presenter.appInfo.packageName);
				// When the package gives no launch intent, the tap does nothing.
				if (launch != null) presenter.activity.startActivity(launch);
			} else if (presenter.appInfo.downloaded) {
				presenter.startInstallFlow();
			} else if (!presenter.appInfo.downloading) {
				presenter.startDownload(presenter.activity, presenter.appInfo);
			}
			break;
		case 24:
			presenter.activity.startActivity(presenter.buildShareIntent(presenter.appInfo.downloadUrl));
			break;
		case 4:
			presenter.loadRelated();
			break;
		}
	}
}
