/*
 * Thumbnail strip built on ThumbBar. It renames ThumbBar's image calls and adapts its
 * ImageSelectListener to an IndexCallback.
 */
package org.hv.view;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import com.ixtavia.bsl.ui.ImageSelectListener;
import com.ixtavia.bsl.ui.ThumbBar;

/**
 * The thumbnail strip: a tapped thumbnail reports its index to the IndexCallback.
 */
public class ImageGridLayout extends ThumbBar {
	public ImageGridLayout(Context context) {
		super(context);
	}

	/**
	 * Each showPreview(index) from ThumbBar is passed on unchanged as onIndexSelected(index).
	 */
	public void setListener(final IndexCallback listener) {
		setImageSelectListener(new ImageSelectListener() {
			public void showPreview(int index) {
				listener.onIndexSelected(index);
			}
		});
	}

	public void setThumbnail(Bitmap bitmap, int index) {
		setImage(bitmap, index);
	}

	/**
	 * Hands the whole list to ThumbBar at once; single thumbnails go through setThumbnail.
	 */
	public void populate(List bitmaps) {
		setImages(bitmaps);
	}
}
