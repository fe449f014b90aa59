/*
 * setImages rebuilds one equal-width thumbnail per bitmap. Each is tagged with its index and
 * routed by OwnerTagClickListener back to onItemClick. setImage swaps a picture in place only for
 * a thumbnail already built.
 */
package com.ixtavia.bsl.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The strip of thumbnails under the description. Its height follows the first picture scaled to
 * its width (BitmapHeightTask); a tapped thumbnail goes, by its index, to the select listener.
 */
public class ThumbBar extends LinearLayout {
	/**
	 * Static, so one value is shared by every ThumbBar.
	 */
	static int cachedHeight;
	LinearLayout container;
	private ImageSelectListener listener;

	public ThumbBar(Context context) {
		super(context);
		container = new LinearLayout(context);
		addView(container, new LinearLayout.LayoutParams(-1, -2));
	}

	public void setImageSelectListener(ImageSelectListener listener) {
		this.listener = listener;
	}

	void onItemClick(int index) {
		if (listener != null) listener.showPreview(index);
	}

	public void setImages(List bitmaps) {
		container.removeAllViews();
		for (int i = 0; i < bitmaps.size(); i++) {
			ImageView thumb = new ImageView(getContext());
			thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
			thumb.setImageBitmap((Bitmap) bitmaps.get(i));
			thumb.setTag(Integer.valueOf(i));
			thumb.setOnClickListener(new OwnerTagClickListener(this));
			// Width 0 with weight 1 splits the row equally; for example, 4 thumbnails each take a
			// quarter.
			container.addView(thumb, new LinearLayout.LayoutParams(0, -1, 1));
		}
		// Posted to the container, so the height task runs later rather than during this call. An
		// empty list posts nothing and keeps the old height.
		if (!bitmaps.isEmpty())
			container.post(new BitmapHeightTask(this, bitmaps, (LinearLayout.LayoutParams) container.getLayoutParams()));
	}

	public void setImage(Bitmap bitmap, int index) {
		// A picture for an index past the built thumbnails is dropped.
		if (index < container.getChildCount())
			((ImageView) container.getChildAt(index)).setImageBitmap(bitmap);
	}
}
