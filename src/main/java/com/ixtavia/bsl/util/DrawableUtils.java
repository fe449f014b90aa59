/*
 * Loads numbered PNG pictures from the app's assets and wraps them as drawables. Every getter goes
 * through loadAsset with the folder "bsl", so the getters differ only in name. A missing or
 * undecodable file is logged and gives a null bitmap.
 */
package com.ixtavia.bsl.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * The slider SDK's pictures, by number: the asset "bsl/<number>.png". The getters are the names
 * the views ask by; they read the same numbering.
 */
public class DrawableUtils {

	/**
	 * Builds the path folder/number.png, so folder "bsl" and number 26 read bsl/26.png. Any
	 * exception, including a missing asset, is logged and turns into null.
	 */
	public static Bitmap loadAsset(Context context, String folder, int number) {
		try {
			InputStream in = context.getAssets().open(folder + "/" + number + ".png");
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// Closes the stream after decoding, even if decoding threw.
				in.close();
			}
		} catch (Exception e) {
			AppLog.log(e.toString());
			return null;
		}
	}

	public static Drawable toDrawable(Context context, Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	public static Bitmap loadBitmap(Context context, int number) {
		return loadAsset(context, "bsl", number);
	}

	public static Drawable getDrawable(Context context, int number) {
		return toDrawable(context, loadBitmap(context, number));
	}

	public static Drawable getIcon(Context context, int number) {
		return getDrawable(context, number);
	}

	public static Drawable getBackground(Context context, int number) {
		return getDrawable(context, number);
	}

	public static Drawable getImageDrawable(Context context, int number) {
		return getDrawable(context, number);
	}

	public static Drawable getBackgroundDrawable(Context context, int number) {
		return getDrawable(context, number);
	}
}
