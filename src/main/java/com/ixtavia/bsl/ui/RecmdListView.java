package com.ixtavia.bsl.ui;

import android.content.Context;
import android.widget.ListView;

/**
 * A list inside a ScrollView: it measures as tall as all its rows.
 */
public class RecmdListView extends ListView {
	public RecmdListView(Context context) {
		super(context);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Under AT_MOST with the largest size a spec can hold, the list lays out every row instead
		// of one screen's worth. The value is shifted by 2 because the top two bits carry the
		// mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
