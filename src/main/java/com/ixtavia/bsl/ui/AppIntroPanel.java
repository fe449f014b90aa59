/*
 * Builds an intro panel: a partly transparent box holding a description text and a full-width
 * detail button, with a close icon pinned over the box's top-right corner. Clicks on the close
 * icon and the detail button both arrive at onClick and go on to the one listener from
 * setClickListener, which can tell them apart by their tags, 30 and 31. setApp fills in the
 * description. hide makes the detail button invisible, and IntroShowTask brings it back 300 ms
 * later with a scale animation.
 */
package com.ixtavia.bsl.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavia.bsl.core.AppInfo;
import com.ixtavia.bsl.util.AppUtils;
import com.ixtavia.bsl.util.Constants;
import com.ixtavia.bsl.util.DrawableUtils;

/*  application recomment description   */
public class AppIntroPanel extends LinearLayout implements View.OnClickListener {

    /**
     * Bound to the looper of the thread that constructs the panel, so IntroShowTask runs on that
     * thread.
     */
    private Handler handler = new Handler();
    private LinearLayout rowLayout;
    private LinearLayout introBox;
    private LinearLayout textColumn;
    private TextView descriptionView;
    private ImageView closeButton;
    /**
     * Package-private because IntroShowTask shows and animates it directly.
     */
    FrameLayout detailButton;
    private TextView detailLabel;
    private AppInfo app;
    private OnClickListener clickListener;

    public AppIntroPanel(Context context) {
        super(context);
        rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        // -2 is WRAP_CONTENT, so the row and the views inside it size to their content.
        addView(rowLayout, new LinearLayout.LayoutParams(-2, -2));

        // A FrameLayout stacks its children, so the close icon added after introBox draws on top
        // of it.
        FrameLayout frameLayout = new FrameLayout(context);
        rowLayout.addView(frameLayout, new LinearLayout.LayoutParams(-2, -2));
        FrameLayout.LayoutParams flLayoutParams = new FrameLayout.LayoutParams(-2, -2);

        introBox = new LinearLayout(context);
        introBox.setOrientation(LinearLayout.VERTICAL);
        Drawable background = DrawableUtils.getBackground(context, 28);
        // Alpha runs from 0 to 255, so 156 leaves the box background about 61% opaque and lets
        // what is behind it show through.
        background.setAlpha(156);
        introBox.setBackgroundDrawable(background);
        frameLayout.addView(introBox, flLayoutParams);

        closeButton = new ImageView(context);
        StateListDrawable closeBtnBg = new StateListDrawable();
        // StateListDrawable uses the first matching state. state_pressed must come before
        // state_enabled, because enabled also matches while pressed.
        closeBtnBg.addState((new int[] { android.R.attr.state_pressed }), DrawableUtils
                .getIcon(context, 18));
        closeBtnBg.addState((new int[] { android.R.attr.state_enabled }), DrawableUtils
                .getIcon(context, 17));
        closeButton.setImageDrawable(closeBtnBg);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(-2, -2);
        // Pins the close icon to the corner over the box.
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeParams.setMargins(0, AppUtils.dp(context, 5),
                AppUtils.dp(context, 5), 0);
        frameLayout.addView(closeButton, closeParams);
        
        
        textColumn = new LinearLayout(context);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        introBox.addView(textColumn, params);
        params = new LayoutParams(-2, -2);
        params.gravity = Gravity.LEFT;
        
        TextView descriptionTitle = new TextView(context);
        descriptionTitle.setText("[\u5e94\u7528\u4ecb\u7ecd]");
        descriptionTitle.setTextColor(Color.RED);
        descriptionTitle.setSingleLine(true);
        descriptionTitle.setTextSize(20.0F);
        LayoutParams descriptionParams = new LayoutParams(-2, -2);
        descriptionParams.topMargin = AppUtils.dp(context, 10);
        descriptionParams.gravity = Gravity.CENTER_HORIZONTAL;
        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.BLACK);
        descriptionView.setTextSize(15.0F);
        // Limits the description to about 10 ems wide, so longer text wraps onto more lines
        // instead of widening the panel.
        descriptionView.setMaxEms(10); 
        textColumn.addView(descriptionView, descriptionParams);
        
        detailButton = new FrameLayout(context);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState((new int[] { android.R.attr.state_pressed }), DrawableUtils
                .getBackground(context, 20));
        stateListDrawable.addState((new int[] { android.R.attr.state_enabled }), DrawableUtils
                .getBackground(context, 19));
        detailButton.setBackgroundDrawable(stateListDrawable);

        // -1 is MATCH_PARENT, so the detail button spans the column's width while its label is
        // centred inside it.
        params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(0, AppUtils.dp(context, 10), 0, AppUtils
                .dp(context, 5));
        textColumn.addView(detailButton, params);
        detailLabel = new TextView(context);
        detailLabel.setText(Constants.DETAIL_TEXT);
        detailLabel.setTextColor(Color.WHITE);
        detailLabel.setSingleLine(true);
        detailLabel.setTextSize(20.0F);
        flLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        flLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        detailButton.addView(detailLabel, flLayoutParams);

        // Both clickable views share this panel as their listener; their Integer tags are what the
        // forwarded listener uses to tell which one was tapped.
        closeButton.setOnClickListener(this);
        closeButton.setTag(Integer.valueOf(30));
        detailButton.setOnClickListener(this);
        detailButton.setTag(Integer.valueOf(31));
                
        
    }

    /**
     * The detail button goes invisible now; after 300 ms IntroShowTask makes it visible again and
     * plays its scale animation over durationMs milliseconds.
     */
    public void hide(int durationMs) {
        detailButton.setVisibility(View.INVISIBLE);
        handler.postDelayed(new IntroShowTask(this, durationMs), 300L);
    }

    /**
     * The listener receives the tapped child view, not the panel; with no listener set, clicks are
     * dropped.
     */
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setApp(AppInfo app) {
        this.app = app;
        // app must be non-null; its description replaces any earlier text.
        descriptionView.setText(app.description);
    }

    public void onClick(View v) {
        if (clickListener != null)
            clickListener.onClick(v);
    }
}
