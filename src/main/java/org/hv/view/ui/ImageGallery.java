/*
 * Draws the indicator bitmaps over the inherited gallery, after its children. setIndicators has to
 * be called before the first draw, since dispatchDraw reads the selected bitmap's width.
 */
package org.hv.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The shared gallery with one dot per picture in its bottom padding, the selected one marked.
 */
class ImageGallery extends com.ixtavia.bsl.ui.ImageGallery {
	private Bitmap selected;
	private Bitmap unselected;

	ImageGallery(Context context, int itemHeight) {
		super(context, itemHeight);
	}

	void setIndicators(Bitmap selected, Bitmap unselected) {
		this.selected = selected;
		this.unselected = unselected;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int size = selected.getWidth();
		// Dots are one size apart, so n dots span (2n-1) sizes. For example, width 500 with 3 dots
		// of 20 gives left = (500-100)/2 = 200, and the dots sit at 200, 240 and 280.
		int left = (getWidth() - (2 * getCount() - 1) * size) / 2;
		int top = getHeight() - (getPaddingBottom() + size) / 2;
		for (int i = 0; i < getCount(); i++) {
			canvas.drawBitmap(i == getSelectedItemPosition() ? selected
					: unselected, left + 2 * i * size, top, null);
		}
	}
}
