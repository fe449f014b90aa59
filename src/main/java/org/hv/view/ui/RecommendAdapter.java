/*
 * Package-local RecmdAdapter built from a Context and a list, with no added behaviour.
 */
package org.hv.view.ui;

import android.content.Context;

import java.util.List;

import com.ixtavia.bsl.ui.RecmdAdapter;

class RecommendAdapter extends RecmdAdapter {
	RecommendAdapter(Context context, List list) {
		super(context, list);
	}
}
