package org.hv.view.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Vaa's root: holds the recommendation panel, and is hidden while an item's detail shows.
 */
public class MyMoveView extends FrameLayout {
	/**
	 * A plain FrameLayout; it matters only as Vaa's root.
	 */
	public MyMoveView(Context context) {
		super(context);
	}
}
