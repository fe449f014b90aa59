/*
 * Loads pictures the same way as DrawableUtils but from the "hv" asset folder. A missing asset
 * gives a null bitmap, which DrawableUtils logs.
 */
package org.hv.view.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ixtavia.bsl.util.DrawableUtils;

/**
 * Placeholder art by number: assets hv/<number>.png.
 */
public class DrawableUtil {
	/**
	 * For example, number 3 reads hv/3.png.
	 */
	public static Bitmap getBitmap(Context context, int number) {
		return DrawableUtils.loadAsset(context, "hv", number);
	}

	public static Drawable getDrawable(Context context, int number) {
		return toDrawable(context, getBitmap(context, number));
	}

	/**
	 * Another name for getDrawable.
	 */
	public static Drawable getButtonDrawable(Context context, int number) {
		return getDrawable(context, number);
	}

	public static Drawable toDrawable(Context context, Bitmap bitmap) {
		return DrawableUtils.toDrawable(context, bitmap);
	}
}
