/*
 * Lays out one list cell: a padded icon centred above a single-line white title, in a vertical
 * container whose height is fixed at SLSettings.ROW_HEIGHT so every cell is the same height.
 */
package com.ixtavia.bsl.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavia.slider.SLSettings;
import com.ixtavia.bsl.util.AppUtils;

class AppItemView extends LinearLayout
{

    private LinearLayout container;
    private ImageView iconView;
    private TextView titleView;

    public AppItemView(Context context)
    {
        super(context);
        container = new LinearLayout(context);
        // 10 dp above and below keeps the icon and the title off the cell's edges.
        container.setPadding(0, AppUtils.dp(context, 10), 0,AppUtils.dp(context, 10));
        
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        // One set of params is shared by both children and centres each of them horizontally.
        android.widget.LinearLayout.LayoutParams lp1 = new android.widget.LinearLayout.LayoutParams(-2, -2);
        lp1.gravity = Gravity.CENTER_HORIZONTAL;
        // -1 makes the container fill the cell's width; its height comes from the shared row
        // height, not from the content.
        addView(container, -1, SLSettings.ROW_HEIGHT);
        iconView = new ImageView(context);
        iconView.setPadding(AppUtils.dp(context, 3), AppUtils.dp(context, 3),
                AppUtils.dp(context, 3), AppUtils.dp(context, 3));
        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setTextSize(15.0F);
        titleView.setTextColor(Color.WHITE);
        iconView.setVisibility(View.VISIBLE);       
        container.addView(iconView, lp1);
        container.addView(titleView, lp1);
       
    }

    public void setIcon(Drawable icon)
    {
        iconView.setImageDrawable(icon);
    }
    
    public void setTitle(String title)
    {
        titleView.setText(title);
    }
      
}
