/*
 * Shows a progress bar until the first page of apps arrives, then a repeating list above a
 * tap-to-load-more footer. refresh sends a ListRequest with an offset. Results come back through
 * onDataLoaded, which posts a ListUpdateTask to this layout's handler, so the view changes run on
 * the thread that built the layout. That task reads and writes the package-private fields
 * (adapter, listView, pageIndex, footerView, progressBar) directly. Offset 0 starts over, and a
 * footer tap asks for the page that starts at the number of items already held.
 */
package com.ixtavia.bsl.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixtavia.slider.SLSettings;
import com.ixtavia.bsl.core.AppInfo;
import com.ixtavia.bsl.data.DataLoadListener;
import com.ixtavia.bsl.data.ListRequest;
import com.ixtavia.bsl.util.AppUtils;
import com.ixtavia.bsl.util.DrawableUtils;

import java.util.List;

/*      vertical app list with a "load more" footer       */

public class AppListLayout extends LinearLayout implements
        View.OnClickListener, DataLoadListener {

    /**
     * Created on the constructing thread; onDataLoaded posts through it so that list updates run
     * on that thread's looper.
     */
    private Handler handler;
    private ImageView moreIcon;
    ImageView spinnerIcon;
    /**
     * Null until the first load that brings items, when ListUpdateTask creates it; onClick and
     * getItems treat null as nothing loaded yet.
     */
    AppListAdapter adapter;
    OnAppSelectedListener selectListener;
    LinearLayout listContainer;
    AppListView listView;
    View footerView;
    ProgressBar progressBar;
    Context context;
    /**
     * Counts completed loads, from the first that brings items. ListUpdateTask treats the value 1
     * as that first load, which is when the list is attached.
     */
    int pageIndex;

    public AppListLayout(Context context) {
        super(context);
        handler = new Handler();
        this.context = context;
        pageIndex = 0;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.TRANSPARENT);
        listContainer = new LinearLayout(this.context);
        listContainer.setOrientation(LinearLayout.VERTICAL);

        LayoutParams lp = new LayoutParams(-1, -1);
        // Weight 1 gives the list area all the height the footer leaves, and the footer wraps its
        // content below it.
        lp.weight = 1.0f;
        addView(listContainer, lp);

        listView = new AppListView(this.context);
        listView.setCacheColorHint(Color.TRANSPARENT);
        LinearLayout spacer = new LinearLayout(this.context);
        spacer
                .setLayoutParams(new AbsListView.LayoutParams(-1,
                        SLSettings.ROW_HEIGHT));

        // The footer also carries tag 1, but it is added to this layout and not to listContainer,
        // so findViewWithTag(1) on listContainer can only find the list view.
        listView.setTag(Integer.valueOf(1));
        
        listView.setVerticalScrollBarEnabled(true);
        
        setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        // Tag 2 is how refresh checks whether the progress bar is already in listContainer.
        progressBar.setTag(Integer.valueOf(2));
        listContainer.addView(progressBar);
        footerView = createFooterView(this.context);
        footerView.setTag(Integer.valueOf(1));
        addView(footerView);
        // Hidden until a load brings items; ListUpdateTask shows it.
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(this);
        
      
        // The first page is requested from the constructor, with offset 0.
        refresh(0);
    }

    /**
     * Builds a vertical box: a 5 dp strip inset 10 dp from each side, then a horizontally centred
     * frame with 20 dp above and below it, where the load-more icon and the spinner icon sit
     * stacked.
     */
    public View createFooterView(Context context) {
        LinearLayout footerBox = new LinearLayout(context);
        footerBox.setOrientation(LinearLayout.VERTICAL);
        footerBox.setBackgroundColor(-1153351359);
        LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(-1, AppUtils.dp(context, 5));
        ll1.setMargins(AppUtils.dp(context, 10), 0, AppUtils.dp(context, 10), 0);
        LinearLayout ll = new LinearLayout(context);
        ll.setBackgroundDrawable(DrawableUtils.getIcon(context, 22));
        footerBox.addView(ll, ll1);

        LayoutParams ll2 = new LinearLayout.LayoutParams(-2, -2);
        ll2.setMargins(0, AppUtils.dp(context, 20), 0,
                AppUtils.dp(context, 20));
        ll2.gravity = Gravity.CENTER_HORIZONTAL;

        FrameLayout moreLayout = new FrameLayout(context);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(-2, -2);
        footerBox.addView(moreLayout, ll2);

        moreIcon = new ImageView(context);
       
        FrameLayout.LayoutParams fl1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        StateListDrawable moreIconBg = new StateListDrawable();
        moreIconBg.addState((new int[] { android.R.attr.state_pressed }), DrawableUtils
                .getIcon(context, 40));
        moreIconBg.addState((new int[] { android.R.attr.state_enabled }), DrawableUtils
                .getIcon(context, 39));
        moreIcon.setImageDrawable(moreIconBg);

        moreLayout.addView(moreIcon, fl1);
        FrameLayout.LayoutParams fl2 = new FrameLayout.LayoutParams(-2, -2);
        spinnerIcon = new ImageView(context);
        spinnerIcon.setBackgroundDrawable(DrawableUtils.getIcon(context,
                25));
        moreLayout.addView(spinnerIcon, fl2);
        return footerBox;
    }

    public void startSpinner() {
        // 0.5f of its own size on both axes spins the icon about its centre. It makes one turn per
        // 800 ms and repeats until ListUpdateTask clears it.
        RotateAnimation ra = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(800L);
        ra.setInterpolator(context, android.R.anim.linear_interpolator);
        ra.setRepeatCount(Animation.INFINITE);
        spinnerIcon.startAnimation(ra);
    }

    

    /**
     * Offset 0 starts over: it clears the held items, takes the list off screen, and puts the
     * progress bar back if it is gone. Any other offset keeps the list and asks for the page after
     * it. In both cases a ListRequest is sent that reports back to onDataLoaded.
     */
    public void refresh(int offset) {
        if (offset == 0) {
            AppUtils.resetState(context);
            if (adapter != null)
                adapter.clearItems();
            listContainer.removeView(listView);
            // findViewWithTag(2) matches the Integer tag set in the constructor, so the bar is
            // never added twice.
            if (listContainer.findViewWithTag(2) == null) {
                listContainer.setGravity(Gravity.CENTER);
                listContainer.addView(progressBar);
                footerView.setVisibility(View.GONE);
            }
        }
        ListRequest request = new ListRequest(context);
        request.setOffset(offset);
        request.setCallback(this);
        request.send();
    }

    public void setBoundsListener(BoundsListener listener) {
        listView.setBoundsListener(listener);
    }

    public void setSelectListener(OnAppSelectedListener listener) {
        this.selectListener = listener;
    }

    public void onDataLoaded(AppInfo apps[], int offset) {
        // Receives the result of a ListRequest; posting hands the view work to the handler's
        // thread.
        handler.post(new ListUpdateTask(this, apps, offset));
    }

    public List getItems() {
        if (adapter != null)
            return adapter.getItems();
        else
            return null;
    }

    public int getItemCount() {
        if (listView != null)
            return listView.getCount();
        else
            return 0;
    }

    public void onClick(View v) {
        // Every view given this listener must carry an Integer tag; only the footer's tag, 1, does
        // anything.
        int tag = ((Integer) v.getTag()).intValue();
        switch (tag) {
        case 1:{
             // Stays unclickable until ListUpdateTask finishes the load, so repeated taps do not
             // send overlapping requests.
             footerView.setClickable(false);
             startSpinner();  
             // With no adapter nothing has been loaded yet, so the request starts at 0; otherwise
             // after the items held (getCount reports the wrapped 65535).
             int offset = adapter== null? 0 : adapter.getItems().size();
             refresh(offset);
             break;
        }
        default:
            break;
        }
    }
}
