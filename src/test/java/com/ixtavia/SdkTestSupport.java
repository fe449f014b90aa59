/*
 * Gives the Robolectric tests one shared starting state and a few helpers. setUp starts
 * AdServerStub, empties its recorded requests, resets the SDK's static state by reflection through
 * setStatic, then fakes wifi and free external storage, so each test begins from the same device.
 * setNetwork, install and until are also called in the middle of tests to change connectivity, add
 * a launchable package, or pump the main looper while background work finishes. texts and field
 * let tests read shown text and private fields without accessors.
 */
package com.ixtavia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavia.stub.AdServerStub;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared set-up of the com.ixtavia tests: the stand-in server, the device's state, waiting. */
public class SdkTestSupport {
	/** Starts the server, clears the SDK's singletons of earlier tests, online on wifi with space. */
	public static Context setUp() throws Exception {
		AdServerStub.ensureStarted();
		AdServerStub.requests.clear();
		// A test may raise this delay to keep a download running; resetting it here stops that
		// delay from carrying into the next test.
		AdServerStub.fileDelayMs = 0;
		// Nulling these static singletons makes the next getInstance build fresh objects for this
		// test's application, instead of reusing objects from an earlier test.
		for (String f : new String[] { "com.ixtavia.slider.SLSettings.instance", "com.ixtavia.slider.SLManager.manager",
				"com.ixtavia.bsl.core.NetworkChecker.instance", "com.ixtavia.bsl.download.DownloadManager.instance" }) {
			setStatic(f, null);
		}
		// Zeroed so that the first connectivity change of a test is not treated as coming too soon
		// after a change from an earlier test; SLReceiverTest relies on this.
		setStatic("com.ixtavia.slider.SLReceiver.lastChangeTime", 0L);
		setStatic("com.ixtavia.bsl.ui.ThumbBar.cachedHeight", 0);
		setNetwork(ConnectivityManager.TYPE_WIFI);
		// Registers 1000 total, free and available blocks for external storage, so a space check
		// there sees room; DetailActivityTest registers zeros to see a refusal.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Splits the name at its last dot into class and field:
	 * "com.ixtavia.slider.SLReceiver.lastChangeTime" gives class com.ixtavia.slider.SLReceiver and
	 * field lastChangeTime. Only static fields work, because the owner passed to set is null. A
	 * name without a dot makes lastIndexOf return -1, so substring(0, -1) throws.
	 */
	public static void setStatic(String field, Object value) throws Exception {
		int dot = field.lastIndexOf('.');
		Field f = Class.forName(field.substring(0, dot)).getDeclaredField(field.substring(dot + 1));
		f.setAccessible(true);
		f.set(null, value);
	}

	/** type -1: no network */
	public static void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = null;
		// A negative type leaves info null, so the connectivity manager reports no active network
		// at all.
		if (type >= 0) {
			info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
			// Sets the type name to match the type, so code reading getTypeName sees the name for
			// TYPE_WIFI or TYPE_MOBILE rather than a default.
			ReflectionHelpers.setField(info, "mTypeName", ConnectivityManager.getNetworkTypeName(type));
		}
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/** Installs the package with a launcher activity named pkg + ".Main". */
	public static void install(String pkg) {
		PackageInfo installed = new PackageInfo();
		installed.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = pkg;
		launcher.activityInfo.name = pkg + ".Main";
		// The resolve info is keyed on a MAIN/LAUNCHER intent limited to pkg, the query that a
		// launch-activity lookup for the package makes, so opening the package resolves to pkg +
		// ".Main".
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	public static void until(Callable<Boolean> condition) throws Exception {
		// It idles and checks before it sleeps, so a condition that is already true returns at
		// once. The 20 ms sleep lets background threads such as downloads progress between idles,
		// and fail throws, which ends the loop after about 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			Thread.sleep(20);
		}
	}

	/** The texts of the shown text views under the view. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// isShown skips hidden text views, so a test sees only text a user could see; the order is
		// depth-first, with a parent before its children.
		if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}

	public static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
