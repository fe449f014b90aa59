package com.ixtavia.bsl.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.ixtavia.bsl.core.AppInfo;
import com.ixtavia.bsl.download.DownloadTask;
import com.ixtavia.bsl.util.AppUtils;
import com.ixtavia.bsl.util.Constants;
import com.ixtavia.bsl.util.DrawableUtils;
import com.ixtavia.slider.AppHelper;
import com.ixtavia.slider.DownloadCallback;

import java.io.File;

class ImageUtils {
	/** null when the file is missing or not a picture */
	static Drawable decodeFile(Context context, String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		return bitmap == null ? null : DrawableUtils.toDrawable(context, bitmap);
	}

	/**
	 * The app's cached icon, or null while it downloads; the handler hears when it is done.
	 */
	static Drawable loadIcon(Context context, AppInfo app, Handler handler) {
		File file = AppUtils.getCacheFile(context, Constants.IMAGE_DIR, app.id);
		// A download creates the file only by its final rename, so an existing file is complete.
		if (file.exists()) return decodeFile(context, file.getAbsolutePath());
		DownloadTask task = new DownloadTask(app.iconUrl, file, 0);
		// The app id goes along as the task's tag.
		task.setTag(Integer.valueOf(app.id));
		AppHelper.enqueue(context, task, new DownloadCallback(context, app, handler));
		// Returns at once. The row shows the icon on the redraw that follows a finished download.
		return null;
	}
}
