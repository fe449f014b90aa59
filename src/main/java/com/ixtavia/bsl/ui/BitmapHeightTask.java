/*
 * Sets the owner container's height so the first bitmap, scaled to the container's width, keeps
 * its aspect ratio. For example, a 400×300 bitmap in an 800 px container gives 300 × 800 / 400 =
 * 600. The first non-zero result stays in the static ThumbBar.cachedHeight and is reused
 * afterwards.
 */
package com.ixtavia.bsl.ui;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import java.util.List;

class BitmapHeightTask implements Runnable {
    final ThumbBar owner;
    final LinearLayout.LayoutParams params;
    final List bitmaps;

    BitmapHeightTask(ThumbBar owner, List bitmaps, LinearLayout.LayoutParams params) {
        this.owner = owner;
        this.bitmaps = bitmaps;
        this.params = params;
    }

    public void run() {
        int targetWidth = owner.container.getWidth();
        int currentWidth = ((Bitmap) bitmaps.get(0)).getWidth();
        int actualHeight = ((Bitmap) bitmaps.get(0)).getHeight();
        int scaledHeight = actualHeight * targetWidth / currentWidth;
        // A container width of 0 gives 0, and the height is then left unchanged.
        if (ThumbBar.cachedHeight == 0)
            ThumbBar.cachedHeight = scaledHeight;
        if (ThumbBar.cachedHeight != 0) {
            params.height = ThumbBar.cachedHeight;
            owner.container.setLayoutParams(params);
        }
    }
}
