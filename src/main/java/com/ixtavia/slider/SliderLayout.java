package com.ixtavia.slider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtavia.bsl.core.AppInfo;
import com.ixtavia.bsl.core.Notifier;
import com.ixtavia.bsl.ui.AppIntroPanel;
import com.ixtavia.bsl.ui.AppListLayout;
import com.ixtavia.bsl.ui.BoundsListener;
import com.ixtavia.bsl.ui.OnAppSelectedListener;
import com.ixtavia.bsl.util.AppUtils;
import com.ixtavia.bsl.util.DrawableUtils;

import java.util.List;

/**
 * contentLayout slides in from the left through a negative leftMargin. panelLayout beside it holds
 * the drag handle and the info view.
 */
public class SliderLayout extends LinearLayout implements View.OnTouchListener, BoundsListener, OnAppSelectedListener {
	int peekWidth = 25;
	// a handler for processing delayed animations
	Handler handler = new Handler();
	Context context;
	// the list of apps
	AppListLayout appList;
	// handle width size
	int handleWidth;
	// the container for the icon layout
	LinearLayout contentLayout;
	// the container for the drag handle and info view
	AbsoluteLayout panelLayout;
	// the params for the layout above. used for animation
	LinearLayout.LayoutParams contentParams;
	// the drag icon to drag and drop the panel vertically
	IconView dragHandle;
	// the container for the icons
	private AbsoluteLayout iconLayout;
	// open flag for panel
	boolean isOpen;
	// an info view showing the current app
	AppIntroPanel infoView;
	// the currently selected app index in the list
	int currentIndex;
	// handle height
	int handleHeight;
	// the params for the panel layout
	LinearLayout.LayoutParams panelParams;
	// all y,x the positions of the tap etc so that we can determine if the user dragged or tapped 
	private float downX;
	private int startY;
	private float releaseX;
	private float releaseY;
	private float moveX;
	private float moveY;
	private AbsoluteLayout.LayoutParams dragHandleParams;
	private int animDuration = 300;
	private ImageView closeIcon;
	private int iconHeight;
	private int iconWidth;
	private float downY;
	private int startMargin;
	// runnables for processing show/hide
	Runnable showRunnable = new ShowTask(this);
	Runnable hideRunnable = new HideTask(this);

	// 0 until the drag direction is known, then 1 for vertical and 2 for horizontal
	private int dragDirection = 0;
	/**
	 * Show and hide run 20 ms later on the handler, after the current touch event has returned.
	 */
	private void scheduleShow(){
		handler.postDelayed(showRunnable, 20);
	}
	final void scheduleHide(){
		handler.postDelayed(hideRunnable, 20);
    }

	private Runnable longPressRunnable = new LongPressTask(this);
	
	public SliderLayout(Context context) {
		super(context);
		this.context = context;
		currentIndex = SLSettings.firstIndex;
		handleWidth = AppUtils.dpToPx(this.context, 75);
		// use a linear layout to place the children side by side. we will provide the positioning info
		LinearLayout wrapper = new LinearLayout(context);
		wrapper.setGravity(Gravity.CENTER_VERTICAL);
		
		contentLayout = new LinearLayout(context);
		contentLayout.setBackgroundColor(0x00000000);
		
		iconLayout = new AbsoluteLayout(this.context);
		iconLayout.setBackgroundColor(0x00000000);
		// place the icon layout into the content layout. this will be where the
		// app list and close icon are placed
		AbsoluteLayout.LayoutParams iconParams = new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0, 0);
		contentLayout.addView(iconLayout, iconParams);
		
		contentParams = new LinearLayout.LayoutParams(handleWidth, LayoutParams.FILL_PARENT);
		
		// A margin of -handleWidth hides the content fully. Dragging moves it toward 0, where it
		// is fully shown.
		contentParams.leftMargin = -handleWidth;
		
		wrapper.addView(contentLayout, contentParams);
		
		// tag 101
		panelLayout = new AbsoluteLayout(context);
		// Tags 101, 1 and 2 let findViewWithTag tell whether the panel, handle or info view is
		// attached.
		panelLayout.setTag(Integer.valueOf(101));
		panelLayout.setOnTouchListener(new PanelTouchListener(this));

		dragHandle = new IconView(context);
		Drawable handle = DrawableUtils.getDrawable(context, 26);
		// tag 1
		dragHandle.setTag(Integer.valueOf(1));

		// This height bounds the vertical drag range in onTouch.
		handleHeight = handle.getIntrinsicHeight();
		dragHandle.setOnTouchListener(this);

		panelLayout.addView(dragHandle, handleParams());
		
		panelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		wrapper.addView(panelLayout, panelParams);
		
		addView(wrapper, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		initViews();
		// add the intro view
		infoView = new AppIntroPanel(this.context);
		// tag 2
		infoView.setTag(Integer.valueOf(2));
		infoView.setOnTouchListener(new InfoTouchListener(this));
	}
	
	/**
	 * x right-aligns the close icon in the handleWidth column, and y centres it on the panel.
	 * panelTop 100, panelHeight 200 and iconHeight 40 give y = 100 + 100 - 20 = 180.
	 */
	private AbsoluteLayout.LayoutParams closeIconParams(){
		return new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, handleWidth - iconWidth, SLSettings.panelTop
                + SLSettings.panelHeight / 2 - iconHeight / 2);
	}
	
	private AbsoluteLayout.LayoutParams infoParams(){
		return new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 0, SLSettings.panelTop);
	}
	
	/**
	 * Created once and reused. onTouch changes its y, so later calls return the dragged position.
	 */
	private AbsoluteLayout.LayoutParams handleParams(){
		if (dragHandleParams == null){
		dragHandleParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT, 0, SLSettings.panelTop
			+ SLSettings.panelHeight
			/ 2 - handleHeight/ 2);
		}
		return dragHandleParams;
	}
	
	private void initViews(){
		appList = new AppListLayout(context);
		appList.setBoundsListener(this);
		appList.setSelectListener(this);
		
		iconLayout.addView(appList);
		
		closeIcon = new ImageView(context);
		Drawable close = DrawableUtils.getDrawable(context, 21);
		iconHeight = close.getIntrinsicHeight();
		iconWidth = close.getIntrinsicWidth();
		
		closeIcon.setImageDrawable(close);
		iconLayout.addView(closeIcon, closeIconParams());
	}
	
	final void showInfo() {
		// The info panel fills the screen beside the content. A 720 px screen and handleWidth 150
		// give 570 px.
		panelParams.width = AppUtils.getScreenWidth(context) - handleWidth;
		panelLayout.setLayoutParams(panelParams);
		
		// animate show
		ScaleAnimation ts = new ScaleAnimation(1, 1, 0, 1);
		ts.setDuration(animDuration);

		infoView.setVisibility(View.VISIBLE);
		// The info view is added only once, found by tag 2.
		if (panelLayout.findViewWithTag(Integer.valueOf(2)) == null){
			panelLayout.addView(infoView, infoParams());
		}

		infoView.startAnimation(ts);
		infoView.hide(animDuration);
		infoView.setClickListener(new InfoClickListener(this));
		
	}
	
	final void hideInfo() {
		infoView.setVisibility(View.GONE);
		// Only while the detail screen is closed. The info shows right away if the handle is
		// detached, otherwise after its fade ends.
		if (!DetailActivity.active){
			AlphaAnimation animation = new AlphaAnimation(1, 0);
			dragHandle.startAnimation(animation);
			// if the drag handle is gone, show the info right away
			if (panelLayout.findViewWithTag(Integer.valueOf(1)) == null){
				showInfo();
			} else {
				animation.setAnimationListener(new ShowPanelAfterFade(this));
			}
		}
	}
	
	final void fadeOutInfo() {
    	AlphaAnimation animation = new AlphaAnimation(1, 0);

		animation.setDuration(animDuration);
		infoView.startAnimation(animation);
		if (closeIcon!=null) closeIcon.setVisibility(View.GONE);
		animation.setAnimationListener(new FadeOutEndListener(this));
	}
	
	/**
	 * A release moving under 5 px counts as a tap. Down at 100 and release at 103 is a tap. A tap
	 * or leftward release closes an open panel.
	 */
	private boolean shouldClose(){
		return ((releaseX-downX<0 || Math.abs(releaseX-downX)<5)  && isOpen);
	}
	/**
	 * A tap or rightward release opens a closed panel.
	 */
	private boolean shouldOpen(){
		return ((releaseX-downX>0 || Math.abs(releaseX-downX)<5) && !isOpen);
	}
	
	@Override
	public void onBoundsChanged(int scrollState, int firstVisible, int prevOffset,
			int currOffset) {
		// Only a list at rest shows the panel. currentIndex wraps over the list, so firstIndex 3,
		// firstVisible 4 and 5 items give 2. An empty list throws ArithmeticException here.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			if (closeIcon!=null) closeIcon.setVisibility(View.VISIBLE);

			List list = appList.getItems();
			currentIndex = (SLSettings.firstIndex + firstVisible) % list.size();
			// The info shows only when the unwrapped index is inside the list; otherwise it fades
			// out.
			if (appList.getItemCount() > SLSettings.firstIndex + firstVisible){
				infoView.setApp((AppInfo)list.get(currentIndex));
				panelLayout.setVisibility(View.VISIBLE);
				hideInfo();
			} else {
				panelLayout.setVisibility(View.VISIBLE);
				fadeOutInfo();
			}
		} else {
			panelLayout.setVisibility(View.GONE);
			if (closeIcon!=null) closeIcon.setVisibility(View.GONE);
		}
	}
	

	@Override
	public void onAppSelected(AppInfo info) {
		Intent intent = new Intent();
		intent.setClass(context, DetailActivity.class);
		// DetailActivity.onCreate parses this extra and closes if parsing fails.
		intent.putExtra("message", info.serialize());
		
		//刷新navi指示
		info.status=1;
		AppUtils.saveApp(info, context);
		Notifier notifier = new Notifier();
		notifier.refresh(context);
			
		// flag required when calling from a non-activity
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
		// hide the slider after response
		scheduleHide();
		fadeOutInfo();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch(event.getAction()){
		
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			// Start positions are captured so each move applies relative to the press.
			startY = dragHandleParams.y;
			startMargin = contentParams.leftMargin;
			dragDirection = 0;
			// The long press fires after 500 ms unless more than 5 px of horizontal movement, a
			// release or a cancel stops it.
			postDelayed(longPressRunnable, 500);
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = event.getRawX();
			moveY = event.getRawY();
			
			int distanceX = ((int)(moveX-downX));
			int distanceY = ((int)(moveY-downY));
			
			// The drag direction is fixed on the first move event and reset on each press.
			if (dragDirection == 0) {
				if (Math.abs(distanceY) > Math.abs(distanceX)) {
					dragDirection = 1;
				} else {
					dragDirection = 2;
				}
			}
			
			if (Math.abs(distanceX)>5) {
				this.removeCallbacks(longPressRunnable);
			}
			
			// An open panel only moves left, clamped at -handleWidth. A closed one only moves
			// right, clamped at 0.
			if (isOpen && distanceX < 0) {
				contentParams.leftMargin = distanceX 
						+ startMargin;
				if (contentParams.leftMargin<-handleWidth){
					contentParams.leftMargin = -handleWidth;
				}
			} else if (!isOpen && distanceX>0) {
				contentParams.leftMargin = distanceX 
						+ startMargin;
				if (contentParams.leftMargin>0){
					contentParams.leftMargin = 0;
				}
			}
			contentLayout.setLayoutParams(contentParams);
			dragHandleParams.y = distanceY+startY;
			
			// The handle y stays within 0 to panelLayout height minus handleHeight.
			if (dragHandleParams.y<0){
            	dragHandleParams.y = 0;
            }
            if (dragHandleParams.y>panelLayout.getHeight()-handleHeight){
            	dragHandleParams.y = panelLayout.getHeight()-handleHeight;
            }
            dragHandle.setLayoutParams(dragHandleParams);
			break;
		case MotionEvent.ACTION_UP:
			releaseX = event.getRawX();
			releaseY = event.getRawY();
			
			this.removeCallbacks(longPressRunnable);
			if (shouldOpen()){
				scheduleShow();
			} else if (shouldClose()){
				scheduleHide();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled drag ends without a release: the long press is dropped and the content
			// goes back to where the press found it.
			this.removeCallbacks(longPressRunnable);
			contentParams.leftMargin = startMargin;
			contentLayout.setLayoutParams(contentParams);
			break;
		}
		
		// Every event is consumed, so the handle receives the whole gesture.
		return true;
	}
	
}
