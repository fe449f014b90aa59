package com.ixtavia.slider;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.ixtavia.bsl.util.AppUtils;

/**
 * The overlay window that holds the SliderLayout, and the sizes the slider lays out by: the row
 * height of the list, the panel's top and height, and firstIndex, the row at the drag handle.
 */
public class SLSettings {
	/**
	 * These defaults hold until show() recomputes them from the screen.
	 */
	public static int ROW_HEIGHT = 160;
	public static int panelTop = 0;
	public static int panelHeight = 800;
	public static int firstIndex = 0;
	private static SLSettings instance;
	private final Context context;
	public SliderLayout layout;

	private SLSettings(Context context) {
		this.context = context;
	}

	public static synchronized SLSettings getInstance(Context context) {
		// Holds the application context, so the singleton keeps no activity alive.
		if (instance == null) instance = new SLSettings(context.getApplicationContext());
		return instance;
	}

	public static boolean isShowing() {
		// True only between show() and dismiss().
		return instance != null && instance.layout != null;
	}

	/**
	 * Builds the slider on the calling (main) thread and adds it to the window, once.
	 */
	void show() {
		if (layout != null) return;
		// 120 dp, for example 360 px at density 3.
		ROW_HEIGHT = AppUtils.dpToPx(context, 120);
		panelHeight = context.getResources().getDisplayMetrics().heightPixels;
		// The row under the panel's vertical middle. For example, top 0, height 2400 and rows of
		// 360 give 1200 / 360 = 3.
		firstIndex = (panelTop + panelHeight / 2) / ROW_HEIGHT;
		layout = new SliderLayout(context);
		// The window wraps the slider's width and fills the height. Not focusable, so key input
		// goes to the app beneath. Translucent, so undrawn parts show through.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		windowManager().addView(layout, params);
	}

	public void dismiss() {
		if (layout == null) return;
		windowManager().removeView(layout);
		// Cleared so a later show() can add a new slider.
		layout = null;
	}

	public void showIndicator(int count) {
		// Call this only while showing; layout is null before show() and after dismiss().
		layout.dragHandle.setCount(count);
	}

	private WindowManager windowManager() {
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
}
