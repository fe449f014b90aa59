package com.ixtavia.bsl.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

/**
 * A finished icon download (status 3) redraws the adapter's rows, which then read the cache.
 */
class AdapterHandler extends Handler {
	final BaseAdapter adapter;

	AdapterHandler(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public void handleMessage(Message msg) {
		// Any other message code is ignored.
		if (msg.what == 3) adapter.notifyDataSetChanged();
	}
}
