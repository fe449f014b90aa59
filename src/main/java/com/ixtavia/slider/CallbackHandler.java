package com.ixtavia.slider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * A finished picture task (status 3): tag -1 is the icon, any other tag the banner at that index.
 */
class CallbackHandler extends Handler {
	final DetailPresenter presenter;

	CallbackHandler(DetailPresenter presenter) {
		this.presenter = presenter;
	}

	public void handleMessage(Message msg) {
		// Only a finished task (status 3) shows a picture. Every other status is ignored.
		if (msg.what != 3) return;
		Bitmap bitmap = BitmapFactory.decodeFile(((File) msg.obj).getPath());
		// A file that does not decode leaves the view unchanged.
		if (bitmap == null) return;
		if (msg.arg1 == -1) {
			presenter.view.setIcon(bitmap);
		} else {
			presenter.view.addPhoto(bitmap, msg.arg1);
		}
	}
}
