package org.hv.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.hv.view.ui.MyMoveView;
import org.hv.view.ui.RecommendPanel;

/**
 * Entry of the SDK: started with the exit list's id (int extra exitListId), it shows the
 * recommendation panel inside its MyMoveView.
 */
public class Vaa extends Activity {
	MyMoveView moveView;
	RecommendPanel panel;
	boolean dialogShowing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		moveView = new MyMoveView(this);
		// Without the extra, the panel uses exit list 0.
		panel = new RecommendPanel(this, moveView, getIntent().getIntExtra(
				"exitListId", 0));
		// -1, -1 is MATCH_PARENT for width and height.
		moveView.addView(panel.getContentView(), -1, -1);
		setContentView(moveView);
	}

	public void showFavorite() {
		// Shows the panel again after an item's detail dialog hid it.
		moveView.setVisibility(View.VISIBLE);
	}

	public void setDialogShowing(boolean showing) {
		dialogShowing = showing;
	}
}
