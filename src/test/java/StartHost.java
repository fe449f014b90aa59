/*
 * Drives both SDKs end to end under Robolectric with native graphics. It starts the stub server,
 * registers and shows the slider, taps its handle, prints the first four list names and saves a
 * screenshot. It then builds Vaa with exit list 7, runs the service the panel asked for, prints
 * the panel's items and saves a second screenshot. waitFor pumps the main looper between these
 * steps so that posted work and background threads can finish.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ixtavia.bsl.core.AppInfo;
import com.ixtavia.slider.SLManager;
import com.ixtavia.slider.SLSettings;
import com.ixtavia.stub.AdServerStub;

import org.hv.view.Vaa;
import org.hv.view.Vss;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import v.s.AddV;

/**
 * The start (not a test): plays the host app of both SDKs against the ad server's stand-in,
 * prints what came back and saves target/slider.png and target/vaa.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {
	@Test
	public void run() throws Exception {
		AdServerStub.ensureStarted();
		Context context = RuntimeEnvironment.getApplication();
		AddV.addV(context);
		SLManager.showSL(context);
		// Waits until the overlay exists and its tag-1 view is a ListView, meaning the slider has
		// been built.
		waitFor(() -> SLSettings.isShowing() && SLSettings.getInstance(context).layout.findViewWithTag(1) instanceof ListView);
		View slider = SLSettings.getInstance(context).layout;
		// Searches for tag 101 first, so the tag-1 handle is found inside that view and not in the
		// list, which also carries tag 1.
		View handle = slider.findViewWithTag(101).findViewWithTag(1);
		// A down followed by an up at the same point, with no move between, makes a tap on the
		// handle.
		handle.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 300, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 300, 0));
		// A condition that never holds makes waitFor run its full 2 s, which gives the list time
		// to load.
		waitFor(() -> false);
		System.out.println("Slider showing: " + SLSettings.isShowing());
		ListView list = (ListView) slider.findViewWithTag(1);
		System.out.print("Slider list from the server:");
		// Reads exactly four rows, so the list must hold at least four.
		for (int i = 0; i < 4; i++) System.out.print(" " + ((AppInfo) list.getItemAtPosition(i)).name);
		System.out.println();
		save(slider.getRootView(), "target/slider.png");

		Activity vaa = Robolectric.buildActivity(Vaa.class, new Intent(context, Vaa.class).putExtra("exitListId", 7)).setup().get();
		// Android starts the service the panel asked for.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Passes startId 1, so the stopSelf(startId) call in Vss matches this start.
		Robolectric.buildService(Vss.class, service).create().startCommand(0, 1);
		waitFor(() -> false);
		ListView panel = findList(vaa.getWindow().getDecorView());
		System.out.print("Vaa panel (exit list 7):");
		for (int i = 0; panel != null && i < panel.getCount(); i++) System.out.print(" " + ((AppInfo) panel.getItemAtPosition(i)).name);
		System.out.println();
		save(vaa.getWindow().getDecorView(), "target/vaa.png");
		System.out.println("Screens saved: target/slider.png, target/vaa.png");
	}

	/**
	 * Depth-first search that returns the first ListView, checking the view itself before its
	 * children in order.
	 */
	static ListView findList(View view) {
		if (view instanceof ListView) return (ListView) view;
		if (!(view instanceof android.view.ViewGroup)) return null;
		for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}

	/** Runs the main looper and lets background work go on for 2 s, or until the condition holds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is wall-clock time, while idleFor advances the looper's simulated clock by
		// 50 ms on each pass. The sleep gives real background threads, such as the Vss fetch, time
		// to run.
		long end = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) return;
			Thread.sleep(50);
		}
	}

	static void save(View view, String file) throws Exception {
		// A view that was never laid out reports size 0, and createBitmap rejects zero, so
		// Math.max keeps the bitmap at least 1x1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
