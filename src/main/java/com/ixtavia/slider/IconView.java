package com.ixtavia.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import com.ixtavia.bsl.core.Notifier;
import com.ixtavia.bsl.util.DrawableUtils;

/**
 * The drag handle: picture 26 with the navigation indicator, a red badge with the count that the
 * Notifier computes, while it is above 0.
 */
class IconView extends ImageView {
	int count;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	IconView(Context context) {
		super(context);
		setImageDrawable(DrawableUtils.getDrawable(context, 26));
		// Starts from the Notifier's count; setCount replaces it later.
		count = Notifier.count(context);
	}

	void setCount(int count) {
		this.count = count;
		// Redraws so the badge follows the new count.
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (count <= 0) return;
		// The badge radius is a quarter of the width. For example, 80 px wide gives r = 20 and a
		// circle centred at (60, 20).
		float r = getWidth() / 4f;
		paint.setColor(Color.RED);
		canvas.drawCircle(getWidth() - r, r, r, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(r * 1.4f);
		paint.setTextAlign(Paint.Align.CENTER);
		// A baseline at 1.5 r puts text 1.4 r high near the circle's middle. With r = 20 that is
		// 28 px text on y = 30.
		canvas.drawText(String.valueOf(count), getWidth() - r, r * 1.5f, paint);
	}
}
