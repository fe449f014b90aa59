/*
 * Shows the details of one app, which arrives serialized in the "message" intent extra, through a
 * DetailPresenter that builds and shows the view. The activity keeps a stack of views and moves
 * between them with horizontal slide animations. The static active flag is true while a parsed
 * detail is open and is cleared in finish. The back key first lets each presenter hide its
 * preview, and otherwise pops a view through goBack.
 */
package com.ixtavia.slider;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import com.ixtavia.bsl.core.AppInfo;
import com.ixtavia.bsl.core.Notifier;
import com.ixtavia.bsl.download.DownloadManager;
import com.ixtavia.bsl.util.AppUtils;

import java.util.Stack;

public class DetailActivity extends Activity {
	private DetailPresenter primaryPresenter;
	private AppInfo currentApp = null;
	private Handler handler = new Handler();
	/**
	 * The top of the stack is the view on screen; goBack navigates only while at least two views
	 * are held.
	 */
	Stack viewStack = new Stack();
	DetailPresenter secondaryPresenter;
	/**
	 * Set only after a successful parse in onCreate and cleared in finish; SliderLayout.hideInfo
	 * reads it to skip reshowing its panel while a detail is open.
	 */
	public static boolean active = false;
	protected View currentView;
	TranslateAnimation slideOutLeft;
	TranslateAnimation slideInRight;
	private TranslateAnimation slideOutRight;
	private TranslateAnimation slideInLeft;
	AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(this);
	
	/**
	 * Each animation shifts the view by one full width of itself horizontally over 400 ms at
	 * constant speed, and fillAfter keeps it at the end position. For example, slideOutLeft goes
	 * from 0 to -1 widths and slideInLeft from -1 to 0. These fields stay null when parsing fails.
	 */
	private void initAnimations(){
		// transition animations
		slideOutLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		slideOutLeft.setDuration(400);
		slideOutLeft.setFillAfter(true);
		slideOutLeft.setInterpolator(new LinearInterpolator());
		slideInRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		slideInRight.setDuration(400);
		slideInRight.setFillAfter(true);
		slideInRight.setInterpolator(new LinearInterpolator());
		slideOutRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		slideOutRight.setDuration(400);
		slideOutRight.setFillAfter(true);
		slideOutRight.setInterpolator(new LinearInterpolator());
		slideInLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		slideInLeft.setDuration(400);
		slideInLeft.setFillAfter(true);
		slideInLeft.setInterpolator(new LinearInterpolator());
	}
	
	
	/**
	 * Pops the top view and slides it out to the right, then shows the view beneath it sliding in
	 * from the left. With one or no views left it finishes the activity and returns null.
	 */
	public View goBack(){
		if (viewStack.size() > 1){
			View popped = (View)viewStack.pop();
			popped.clearFocus();
			popped.startAnimation(slideOutRight);
			currentView = (View)viewStack.peek();
			currentView.setFocusable(true);
			setContentView(currentView);
			currentView.requestFocus();
			currentView.startAnimation(slideInLeft);
			return currentView;
		} else {
			// if this is the last view on the stack, then close the activity
			finish();
			return null;
		}
	}
	
	
	/**
	 * Posting defers the work to the handler's queue instead of running it inside the caller.
	 */
	public void showView(View view){
		handler.post(new ShowViewTask(this, view));
	}

	@Override
	public void finish() {
		super.finish();
		active = false;
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The DownloadManager gets a context before the presenter is built; refreshStatus later
		// calls the no-argument getInstance and skips its task scan when that returns null.
		DownloadManager.getInstance(this);
		// Window features must be requested before any content is set, and primaryPresenter.show
		// calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String extras = getIntent().getStringExtra("message");
		AppInfo app = new AppInfo();
		// When parsing fails the activity finishes at once, leaving active false and both
		// presenters null, so onKeyDown falls through to super.
		if (app.parse(extras)){
			initAnimations();
			currentApp = app;
			primaryPresenter = new DetailPresenter(this, currentApp);
			primaryPresenter.setItemClickListener(itemClickListener);
			primaryPresenter.show();
			if (currentApp.notifyFlag == 1) {
				currentApp.status = 1;
				AppUtils.updateApp(this, currentApp);
				Notifier notifier = new Notifier();
				notifier.refresh(this);
			}
			active = true;
		} else {
			finish();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Order matters: any presenter that hides a preview consumes the press first; only then
		// does goBack run.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// hidePreview asks the view to hide its preview. A true result consumes the back press
			// without navigating.
			if (primaryPresenter != null && primaryPresenter.hidePreview()){
				return true;
			} else if (secondaryPresenter != null && secondaryPresenter.hidePreview()){
				return true;
			} else if ((primaryPresenter != null && !primaryPresenter.hidePreview()) ||
			(secondaryPresenter != null && !secondaryPresenter.hidePreview())){
				goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
