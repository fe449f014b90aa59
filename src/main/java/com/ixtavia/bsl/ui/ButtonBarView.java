/*
 * Builds a dialog-style footer in code: a title row over a horizontal row holding a confirm and a
 * cancel button. The buttons do not act on their own. Each one sends its click to this view's
 * onClick, which passes it on to whatever listener was set through setClickListener. Each button
 * carries an Integer tag (1 for confirm, 2 for cancel) so a single listener can tell them apart.
 */
package com.ixtavia.bsl.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavia.bsl.util.AppUtils;
import com.ixtavia.bsl.util.Constants;
import com.ixtavia.bsl.util.DrawableUtils;

public class ButtonBarView extends LinearLayout implements View.OnClickListener {
	
	/**
	 * Vertical container that holds both rows; this view holds only this one child.
	 */
	private LinearLayout root; 
	private TextView titleView;
	private LinearLayout titleRow;
	private LinearLayout buttonRow;
	private Button cancelButton;
	private Button confirmButton;
	/**
	 * Stays null until setClickListener is called, so clicks made before then are dropped.
	 */
	private OnClickListener clickListener;
	
	public ButtonBarView(Context context) {
		super(context);
		
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams( 
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		root = new LinearLayout(context);
		root.setBackgroundDrawable(DrawableUtils.getBackgroundDrawable(context, 34));
		root.setOrientation(LinearLayout.VERTICAL);
		this.addView(root, p);
		

		titleRow = new LinearLayout(context);
		titleRow.setBackgroundDrawable(DrawableUtils.getBackgroundDrawable(context, 32));
		root.addView(titleRow, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		// Fixed dp margins keep the single-line title inset 40dp on each side and 10dp above and
		// below.
		p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.CENTER;
		p.setMargins(AppUtils.dpToPx(context,40),
				AppUtils.dpToPx(context,10), AppUtils.dpToPx(context,40),
				AppUtils.dpToPx(context,10));
		titleView = new TextView(context);
		titleView.setSingleLine(true);
		titleView.setText(Constants.LABEL_DIALOG_TITLE);
		titleView.setTextSize(20);
		titleView.setTextColor(0xFFFFFFFF);
		
		titleRow.addView(titleView, p);
		
		// The button row fills the width, so the weighted buttons inside it have spare space to
		// split.
		p = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.CENTER;
		p.setMargins(AppUtils.dpToPx(context,20),
				AppUtils.dpToPx(context,10), AppUtils.dpToPx(context,20),
				AppUtils.dpToPx(context,10));
		buttonRow = new LinearLayout(context);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(buttonRow, p);
		
		p = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Both buttons get weight 1 and WRAP_CONTENT width, so any width left over is split evenly
		// between them; the 20dp right margin here and the left margin on cancel make a 40dp gap
		// between them.
		p.weight = 1;
		p.rightMargin = AppUtils.dpToPx(context,20);
		confirmButton = new Button(context);
		confirmButton.setText(Constants.LABEL_CONFIRM);
		confirmButton.setPadding(0,
				AppUtils.dpToPx(context,10),0,AppUtils.dpToPx(context,10));
		confirmButton.setTextSize(20);
		confirmButton.setTextColor(0xFFFFFFFF);
		
		confirmButton.setBackgroundDrawable(DrawableUtils.getBackgroundDrawable(
				context,35));
		confirmButton.setOnClickListener(this);
		// The tag is the only thing the listener can use to tell confirm from cancel, because both
		// buttons share one listener.
		confirmButton.setTag(Integer.valueOf(1));
		buttonRow.addView(confirmButton, p);
		
		p = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p.weight = 1;
		p.leftMargin = AppUtils.dpToPx(context,20);
		cancelButton = new Button(context);
		cancelButton.setText(Constants.LABEL_CANCEL);
		cancelButton.setTextSize(20);
		cancelButton.setPadding(0,
				AppUtils.dpToPx(context,10),0,AppUtils.dpToPx(context,10));
		cancelButton.setTextColor(0xFFFFFFFF);
		
		cancelButton.setBackgroundDrawable(DrawableUtils.getBackgroundDrawable(
				context,
				33));
		cancelButton.setOnClickListener(this);
		// Tag 2 marks cancel; it must stay different from confirm's tag 1.
		cancelButton.setTag(Integer.valueOf(2));
		buttonRow.addView(cancelButton, p);
	}
	
	/**
	 * Replaces any earlier listener; passing null stops clicks from being forwarded.
	 */
	public void setClickListener(View.OnClickListener l) {
		clickListener = l;
	}

	@Override
	public void onClick(View v) {
		// A null check guards the forward, so a click with no listener set does nothing.
		if (null != clickListener)
			clickListener.onClick(v);
	}
}
