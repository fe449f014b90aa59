package com.ixtavia.bsl.ui;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The slider's app list. Each change of its scroll state goes to the bounds listener with the
 * first visible position and the top of the first row, before and now.
 */
public class AppListView extends ListView implements AbsListView.OnScrollListener {
	private BoundsListener boundsListener;
	private int lastTop;

	public AppListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public void setBoundsListener(BoundsListener listener) {
		boundsListener = listener;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 0 when the list has no rows.
		int top = getChildCount() > 0 ? getChildAt(0).getTop() : 0;
		if (boundsListener != null)
			boundsListener.onBoundsChanged(scrollState, getFirstVisiblePosition(), lastTop, top);
		// Stored after the call, so the next change reports this top as the previous one.
		lastTop = top;
	}

	/**
	 * Required by OnScrollListener. Only scroll state changes are reported.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
