/*
 * Drives DetailActivity under Robolectric with one AppInfo, serialized into the "message" extra,
 * and checks what its DetailView shows and does. This covers the icon and banner downloads from
 * AdServerStub, the left tab's cycle from download to install to open, sharing, the banner
 * preview, the expandable description, and related apps pushed onto the activity's view stack.
 * Each test starts from SdkTestSupport.setUp, so wifi, free storage and empty singletons hold
 * unless the test changes them. Private views are reached by name through field.
 */
package com.ixtavia.slider;

import static com.ixtavia.SdkTestSupport.field;
import static com.ixtavia.SdkTestSupport.texts;
import static com.ixtavia.SdkTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtavia.SdkTestSupport;
import com.ixtavia.bsl.core.AppInfo;
import com.ixtavia.bsl.core.InstallDialog;
import com.ixtavia.bsl.core.Notifier;
import com.ixtavia.bsl.ui.DetailView;
import com.ixtavia.stub.AdServerStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
	/**
	 * Every file URL of the app points at the /files/ path of AdServerStub on its local port.
	 */
	static final String BASE = "http://127.0.0.1:" + AdServerStub.PORT + "/files/";
	Context context;
	AppInfo app;

	@Before
	public void setUp() throws Exception {
		context = SdkTestSupport.setUp();
		app = new AppInfo();
		app.id = 1;
		app.name = "天气通";
		app.packageName = "com.example.weather";
		app.description = "实时天气与七日预报。";
		app.author = "晴空工作室";
		app.price = "免费";
		app.rating = "4.3";
		// Shown as "2.5M" in the first test, so the size is read in kilobytes: 2560 / 1024 = 2.5.
		app.size = 2560;
		app.date = "2026-11-01";
		app.source = "应用市场";
		app.iconUrl = BASE + "icon1.png";
		app.downloadUrl = BASE + "app1.apk";
		// Two banner URLs joined by a semicolon give two thumbnails in the thumb bar.
		app.bannerUrls = BASE + "banner1a.png;" + BASE + "banner1b.png";
	}

	/**
	 * setup runs the activity through create and resume; waiting for one entry on viewStack makes
	 * sure the first DetailView has been pushed before a test touches currentView.
	 */
	DetailActivity start() throws Exception {
		DetailActivity activity = Robolectric.buildActivity(DetailActivity.class,
				new Intent(context, DetailActivity.class).putExtra("message", app.serialize())).setup().get();
		until(() -> activity.viewStack.size() == 1);
		return activity;
	}

	DetailView view(DetailActivity activity) {
		return (DetailView) activity.currentView;
	}

	/**
	 * performClick runs the listener at once; idling the main looper afterwards runs whatever the
	 * listener posted, so labels and toasts are current on return.
	 */
	void click(DetailActivity activity, String name) throws Exception {
		((View) field(view(activity), name)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	String leftLabel(DetailActivity activity) throws Exception {
		return ((TextView) field(view(activity), "leftTabLabel")).getText().toString();
	}

	ViewGroup thumbs(DetailActivity activity) throws Exception {
		return (ViewGroup) field(field(view(activity), "thumbBar"), "container");
	}

	@Test
	public void showsTheAppAndReplacesPlaceholdersWithDownloads() throws Exception {
		DetailActivity activity = start();
		assertTrue(DetailActivity.active);
		assertTrue(texts(view(activity)).containsAll(java.util.Arrays.asList("天气通", "作者：晴空工作室", "价格：免费",
				"评分：4.3", "大小：2.5M", "日期：2026-11-01", "来源：应用市场", "实时天气与七日预报。")));
		ImageView icon = (ImageView) field(view(activity), "iconView");
		// The icon starts as a placeholder; waiting for a bitmap of width 72 shows that the
		// downloaded icon1.png has replaced it.
		until(() -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 72);
		ViewGroup thumbs = thumbs(activity);
		assertEquals(2, thumbs.getChildCount());
		until(() -> ((BitmapDrawable) ((ImageView) thumbs.getChildAt(1)).getDrawable()).getBitmap().getWidth() == 320);
	}

	@Test
	public void missingOrUnreadableMessageFinishesAtOnce() {
		// The first case has no extra at all and the second has "{no", which does not parse as an
		// app, so a parse failure is handled like a missing message.
		assertTrue(Robolectric.buildActivity(DetailActivity.class).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(DetailActivity.class,
				new Intent(context, DetailActivity.class).putExtra("message", "{no")).setup().get().isFinishing());
		assertFalse(DetailActivity.active);
	}

	@Test
	public void notifyFlagSavesStatusOneAndRefreshesTheNotifier() throws Exception {
		app.notifyFlag = 1;
		start();
		// Apps are stored as JSON in the bsl_apps preferences under "app_" + id, so status 1 is
		// checked through its text.
		assertTrue(context.getSharedPreferences("bsl_apps", 0).getString("app_1", "").contains("\"status\":1"));
		assertEquals(1, Notifier.count(context));
	}

	@Test
	public void leftTabDownloadsThenInstallsThroughTheDialog() throws Exception {
		DetailActivity activity = start();
		click(activity, "leftTab");
		// Status 2 is written as soon as the click is handled; the label turns to 安装 only after
		// the file is in place.
		assertTrue(context.getSharedPreferences("bsl_apps", 0).getString("app_1", "").contains("\"status\":2"));
		until(() -> "安装".equals(leftLabel(activity)));
		// The APK lands in external files under bsl/<id>/<package>.apk.
		assertTrue(new File(context.getExternalFilesDir(null), "bsl/1/com.example.weather.apk").exists());

		click(activity, "leftTab");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof InstallDialog && dialog.isShowing());
		assertEquals("安装中", leftLabel(activity));
		// Tag 2 is the dialog button that closes it without starting the installer; tag 1, used
		// below, starts the installer.
		dialog.getWindow().getDecorView().findViewWithTag(2).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		click(activity, "leftTab");
		dialog = ShadowDialog.getLatestDialog();
		dialog.getWindow().getDecorView().findViewWithTag(1).performClick();
		// The install intent is started from the application context, so it is read from the
		// application's shadow and not the activity's.
		Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("com.example.weather.apk"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void leftTabPausesOffWifiRefusesWithoutSpaceAndOpensInstalled() throws Exception {
		SdkTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
		DetailActivity activity = start();
		// The delay is set after start so the icon and banners load normally, and it keeps the APK
		// download from finishing before the paused state is read.
		AdServerStub.fileDelayMs = 1000;
		click(activity, "leftTab");
		assertEquals("当前不是WIFI网络，天气通将在连接WIFI后继续下载", ShadowToast.getTextOfLatestToast());
		assertEquals("已暂停", leftLabel(activity));

		// A second app with a new id and package, so it carries no saved status from the first.
		app.id = 2;
		app.packageName = "com.example.ledger";
		// Zero blocks on both external and data storage leave no room anywhere, so the download is
		// refused and the label stays at 免费下载.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 0, 0, 0);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 0, 0, 0);
		DetailActivity full = start();
		click(full, "leftTab");
		assertEquals("存储空间不足，无法下载", ShadowToast.getTextOfLatestToast());
		assertEquals("免费下载", leftLabel(full));

		// Once the package is installed, the same tab opens it through the launcher entry that
		// install registered, com.example.ledger.Main.
		SdkTestSupport.install("com.example.ledger");
		click(full, "leftTab");
		assertEquals("打开", leftLabel(full));
		assertEquals("com.example.ledger.Main", shadowOf(full).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rightTabSharesThroughAChooser() throws Exception {
		DetailActivity activity = start();
		click(activity, "rightTab");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real SEND intent in EXTRA_INTENT, and the shared text is the
		// download URL.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.downloadUrl, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void thumbnailOpensPreviewAndBackStepsOut() throws Exception {
		DetailActivity activity = start();
		// Child 1 is the second banner, so the preview gallery opens at position 1.
		thumbs(activity).getChildAt(1).performClick();
		View preview = (View) field(view(activity), "previewImageGallery");
		assertEquals(View.VISIBLE, preview.getVisibility());
		assertEquals(1, ((android.widget.Gallery) preview).getSelectedItemPosition());
		// The first back only closes the preview; a second back, with no preview open, finishes
		// the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, preview.getVisibility());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void descriptionAndArrowExpandAndCollapse() throws Exception {
		DetailActivity activity = start();
		TextView desc = (TextView) field(view(activity), "descView");
		desc.performClick();
		// Clicking the description lifts the line limit to Integer.MAX_VALUE, and the arrow
		// restores the collapsed limit of 5.
		assertEquals(Integer.MAX_VALUE, desc.getMaxLines());
		click(activity, "arrowView");
		assertEquals(5, desc.getMaxLines());
	}

	@Test
	public void relatedAppsFillTheListAndOpenTheirOwnDetail() throws Exception {
		DetailActivity activity = start();
		ListView list = (ListView) field(view(activity), "recommendList");
		// The related apps load in the background; the adapter with 3 rows appears only once
		// loading ends, and by then loadingView is gone.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals(View.GONE, ((View) field(view(activity), "loadingView")).getVisibility());
		until(() -> texts(list).containsAll(java.util.Arrays.asList("记账本", "小算盘", "口袋词典", "跑步助手", "查看")));
		// Tapping a related app pushes a second DetailView for it onto viewStack; back pops it and
		// shows 天气通 again.
		list.performItemClick(list.getChildAt(0), 0, 0);
		until(() -> activity.viewStack.size() == 2);
		assertTrue(texts(view(activity)).contains("记账本"));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, activity.viewStack.size());
		assertTrue(texts(activity.currentView).contains("天气通"));
	}

	@Test
	public void packageAddedWhileOpenTurnsTheLabelToInstalled() throws Exception {
		DetailActivity activity = start();
		click(activity, "leftTab");
		SdkTestSupport.install("com.example.weather");
		// The receiver is called directly with a package: URI, as for an install broadcast, and
		// the open activity turns its label to 打开.
		new SLReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.weather")));
		until(() -> "打开".equals(leftLabel(activity)));
	}
}
