/*
 * Feeds package-added and connectivity intents straight to SLReceiver and checks their effect on
 * saved apps and download tasks. saved stores apps in the bsl_apps preferences through AppUtils
 * with a status code, and status reads them back by parsing the stored JSON. pausedTask puts a
 * paused task into the download manager, tagged with the network it started on. The tests rely on
 * SdkTestSupport.setUp resetting lastChangeTime, and they reset it themselves between changes that
 * must not be throttled.
 */
package com.ixtavia.slider;

import static com.ixtavia.SdkTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.ixtavia.SdkTestSupport;
import com.ixtavia.bsl.core.AppInfo;
import com.ixtavia.bsl.download.DownloadManager;
import com.ixtavia.bsl.download.DownloadTask;
import com.ixtavia.bsl.util.AppUtils;
import com.ixtavia.stub.AdServerStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SLReceiverTest {
	Context context;
	NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		context = SdkTestSupport.setUp();
		notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	AppInfo saved(int id, int status) {
		AppInfo app = new AppInfo();
		app.id = id;
		app.name = "App " + id;
		app.packageName = "com.example.app" + id;
		app.downloadUrl = "http://127.0.0.1:" + AdServerStub.PORT + "/files/app" + id + ".apk";
		app.status = status;
		AppUtils.saveApp(app, context);
		return app;
	}

	int status(int id) {
		AppInfo app = new AppInfo();
		app.parse(context.getSharedPreferences("bsl_apps", 0).getString("app_" + id, null));
		return app.status;
	}

	void packageAdded(String pkg) {
		new SLReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
	}

	@Test
	public void packageAddedInstallsDownloadedReportsPendingIgnoresUnknown() throws Exception {
		List<AppInfo> told = new ArrayList<AppInfo>();
		SLReceiver.addListener(info -> told.add(info));
		// An app saved with status 2 whose package is added moves to status 5, gets a notification
		// that opens its launcher activity, and is passed to listeners.
		saved(1, 2);
		SdkTestSupport.install("com.example.app1");
		packageAdded("com.example.app1");
		assertEquals(5, status(1));
		Notification n = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("com.example.app1.Main", shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(1, told.get(0).id);

		// An app with status 1 and no download: adding its package sends a /report with code 3 and
		// keeps a pending_2 entry, while the status stays 1; listeners still hear of it, which
		// makes two calls.
		saved(2, 1);
		packageAdded("com.example.app2");
		until(() -> AdServerStub.requests.stream().anyMatch(r -> r.startsWith("/report?id=2&code=3")));
		assertTrue(context.getSharedPreferences("bsl_apps", 0).contains("pending_2"));
		assertEquals(1, status(2));
		assertEquals(2, told.size());

		// A package with no saved app gives no notification and no listener call.
		packageAdded("com.example.unknown");
		assertEquals(2, shadowOf(notifications).getAllNotifications().size());
		assertEquals(2, told.size());
	}

	DownloadTask pausedTask(AppInfo app, int type, String networkType) {
		// The file name joins id and type, so app 3 with type 0 gives "3-0.apk", and tasks of
		// different types for one app never share a file.
		DownloadTask task = new DownloadTask(app.downloadUrl, new File(context.getCacheDir(), app.id + "-" + type + ".apk"), type);
		task.setTag(Integer.valueOf(-2));
		task.setNetworkType(networkType);
		AppHelper.enqueue(context, task, null);
		task.pause();
		return task;
	}

	void connectivityChange() {
		new SLReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void connectivityRestartsApkTasksByNetworkAndThrottles() throws Exception {
		AppInfo app = saved(1, 2);
		// App 1's download is recorded while on mobile, so its name appears in the resume toast
		// when wifi returns.
		SdkTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
		AppUtils.recordDownload(context, app);
		DownloadTask apk = pausedTask(app, 1, "mobile");
		SdkTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
		DownloadTask picture = pausedTask(saved(3, 2), 0, "mobile");
		connectivityChange();
		assertNotEquals(5, apk.getStatus());
		// After the change, the type 1 APK task leaves status 5 and reaches 3, while the type 0
		// task stays at 5.
		assertEquals(5, picture.getStatus());
		assertEquals("已连接WIFI，App 1继续下载", ShadowToast.getTextOfLatestToast());
		until(() -> apk.getStatus() == 3);

		AppInfo onWifi = saved(2, 2);
		AppUtils.recordDownload(context, onWifi);
		DownloadTask again = pausedTask(onWifi, 1, "wifi");
		connectivityChange();
		// A second change straight after the first is ignored because lastChangeTime is recent, so
		// this task stays paused.
		assertEquals("dropped within 5 s", 5, again.getStatus());

		// Clearing lastChangeTime lets the next change through: on ethernet the task tagged wifi
		// resumes, the one tagged mobile stays at 5, and the slider is shown.
		SdkTestSupport.setStatic("com.ixtavia.slider.SLReceiver.lastChangeTime", 0L);
		SdkTestSupport.setNetwork(ConnectivityManager.TYPE_ETHERNET);
		DownloadTask onMobile = pausedTask(saved(4, 2), 1, "mobile");
		connectivityChange();
		assertNotEquals(5, again.getStatus());
		assertEquals(5, onMobile.getStatus());
		until(() -> SLSettings.isShowing());
		SdkTestSupport.setStatic("com.ixtavia.slider.SLReceiver.lastChangeTime", 0L);
		SdkTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
		connectivityChange();
		// Back on wifi no new toast appears, because app 1's toast was already shown and app 2's
		// download began on wifi, so the count stays 1.
		assertEquals("the resume toast shows once per app, none for the download started on wifi", 1, ShadowToast.shownToastCount());

		SLSettings.getInstance(context).dismiss();
		SdkTestSupport.setStatic("com.ixtavia.slider.SLReceiver.lastChangeTime", 0L);
		// With no network the slider state turns false and no task is left at status 4.
		SdkTestSupport.setNetwork(-1);
		connectivityChange();
		assertFalse(context.getSharedPreferences("bsl_state", 0).getBoolean("slider", true));
		assertNull(DownloadManager.getInstance().getTasks().stream().filter(t -> ((DownloadTask) t).getStatus() == 4).findAny().orElse(null));
	}
}
