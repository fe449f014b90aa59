/*
 * A list row with an icon and a title above a grey subtitle on the left, and an action button
 * floating at the right edge. The row and the button each swap backgrounds while pressed. Button
 * clicks go to the listener given in setActionListener, and the clicked button view carries the
 * row position as its tag.
 */
package com.ixtavia.bsl.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavia.bsl.util.AppUtils;
import com.ixtavia.bsl.util.Constants;
import com.ixtavia.bsl.util.DrawableUtils;

/*        icon title ,install button     */

class AppRowView extends FrameLayout implements View.OnClickListener {

    private LinearLayout row;
    private ImageView iconView;
    private LinearLayout textColumn;
    private TextView titleView;
    private TextView subtitleView;
    private Button actionButton;
    private OnClickListener clickListener;

    public AppRowView(Context context) {
        super(context);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // -1 on both sides makes the row fill the frame; the button added later lies over the
        // row's right end.
        addView(row, -1, -1);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(-2, -2);
        lp1.gravity = Gravity.CENTER_VERTICAL;
        lp1.topMargin = AppUtils.dp(context, 10);
        lp1.bottomMargin = AppUtils.dp(context, 10);
        iconView = new ImageView(context);
        row.addView(iconView, lp1);
        
        textColumn = new LinearLayout(context);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-2, -2);
        lp2.gravity = Gravity.CENTER_VERTICAL;
        // Keeps 10 dp between the icon and the text.
        lp2.leftMargin = AppUtils.dp(context, 10);
        lp2.topMargin = AppUtils.dp(context, 10);
        lp2.bottomMargin = AppUtils.dp(context, 10);
        row.addView(textColumn, lp2);
       
        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setTextSize(18.0F);
        //title text color
        titleView.setTextColor(Color.BLACK);
        textColumn.addView(titleView, -2, -2);
       
        subtitleView = new TextView(context);
        LinearLayout.LayoutParams splp = new LinearLayout.LayoutParams(-2, -2);
        // 10 dp separates the subtitle from the title.
        splp.topMargin = AppUtils.dp(context, 10);
        subtitleView.setSingleLine();
        subtitleView.setTextSize(15.0F);
        //subtitle text color      
        subtitleView.setTextColor(Color.GRAY);
        textColumn.addView(subtitleView, splp);
         
        
        StateListDrawable rowBackground = new StateListDrawable();
        // Pressed is listed before enabled.
        // StateListDrawable takes the first match, and enabled also matches while pressed.
        rowBackground.addState((new int[] { android.R.attr.state_pressed }), new ColorDrawable(-16731928));
        rowBackground.addState((new int[] { android.R.attr.state_enabled }), new ColorDrawable(-986896));
        setBackgroundDrawable(rowBackground);
        
        // Uses the same pressed-before-enabled order as the row background, for the same reason.
        StateListDrawable buttonBackground = new StateListDrawable();
        buttonBackground.addState((new int[] { android.R.attr.state_pressed }), DrawableUtils.getBackground(context, 31));
        buttonBackground.addState((new int[] { android.R.attr.state_enabled }), DrawableUtils.getBackground(context, 36));
      
        LayoutParams lp3 = new FrameLayout.LayoutParams(-2, -2);
        // Aligned right and centred vertically, 10 dp in from the edge, so the button sits over
        // the row rather than taking a place in its horizontal flow.
        lp3.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        lp3.rightMargin = AppUtils.dp(context, 10);
        actionButton = new Button(context);
        actionButton.setPadding(AppUtils.dp(context, 10), AppUtils.dp(context, 10),
                AppUtils.dp(context, 10), AppUtils.dp(context, 10));
        actionButton.setBackgroundDrawable(buttonBackground);
        actionButton.setText(Constants.ACTION_TEXT);
        actionButton.setTextColor(Color.WHITE);
        // If this row is used in a ListView, a focusable child would stop the row itself from
        // getting item clicks.
        actionButton.setFocusable(false);
        // The row, not the caller, listens to the button; onClick relays each tap to the listener
        // from setActionListener.
        actionButton.setOnClickListener(this);
        addView(actionButton, lp3);
      
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    /**
     * The position is stored as the button's tag, so the listener reads it from the clicked view's
     * getTag. Calling this again on a recycled row replaces both the tag and the listener.
     */
    public void setActionListener(OnClickListener listener, int position) {
        actionButton.setTag(Integer.valueOf(position));
        clickListener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    public void onClick(View v) {
        // With no listener set, the tap is ignored.
        if (clickListener != null)
            clickListener.onClick(v);
    }
}
