package com.ixtavia.slider;

import android.content.Context;
import android.os.Handler;

import com.ixtavia.bsl.util.AppUtils;

import v.s.AddV;

/**
 * Lazily created singleton; getInstance has no locking. The handler binds to the looper of the
 * thread that first creates the manager, and ToggleThread posts its result there.
 */
public class SLManager {
	private static SLManager manager;
	Handler handler = new Handler();
	
	public static SLManager getInstance(){
		if (manager == null){
			manager = new SLManager();
		}
		return manager;
	}
	
	private void requestToggleAndShow(Context context){
		new ToggleThread(this, context).start();
	}
	
	public static void showSL(Context context){
		getInstance().showSlider(context);
	}
	
	/**
	 * hide the slider locker temporarily. this is useful when an activity is opened
	 */
	public void hideInApp(Context context){
		AppUtils.setInAppHidden(context, true);
	}
	
	/**
	 * hide the slider
	 */
	public void hideSlider(Context context){
		AppUtils.setSliderState(context, false);
		SLSettings.getInstance(context).dismiss();
	}

	/**
	 * set the channel id 
	 */
	public void setChlId(Context context, String chlId){
		AddV.saveCId(context, chlId);
	}

	/**
	 * set the vId 
	 */
	public void setVId(Context context, String vId){
		AddV.saveVId(context, vId);
	}

	/**
	 * show the slider lock again after hiding temporarily
	 */
	public void showInApp(Context context){
		AppUtils.setInAppHidden(context, false);
	}

	/**
	 * requests the toggle and shows the slider
	 */
	public void showSlider(Context context){
		// The state is reset to false first. ToggleThread then checks the network off the main
		// thread and posts the outcome back.
		AppUtils.setSliderState(context, false);
		requestToggleAndShow(context);
	}
}
