/*
 * Package-local RecmdListView that adds nothing beyond its constructor.
 */
package org.hv.view.ui;

import android.content.Context;

import com.ixtavia.bsl.ui.RecmdListView;

class MyRecommendListView extends RecmdListView {
	MyRecommendListView(Context context) {
		super(context);
	}
}
