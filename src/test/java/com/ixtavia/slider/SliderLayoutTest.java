/*
 * Tests the SliderLayout that SLSettings shows after SLManager.showSL; setUp waits until the
 * overlay is up and its AppListLayout holds the first page. Synthetic touch events drive the drag
 * handle. The list, its footer, the scroll intro and the rows are reached through private fields
 * to check page loads from AdServerStub, cached icons, the intro panel, and the opening of
 * DetailActivity.
 */
package com.ixtavia.slider;

import static com.ixtavia.SdkTestSupport.field;
import static com.ixtavia.SdkTestSupport.texts;
import static com.ixtavia.SdkTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixtavia.SdkTestSupport;
import com.ixtavia.bsl.core.AppInfo;
import com.ixtavia.bsl.ui.AppListLayout;
import com.ixtavia.stub.AdServerStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SliderLayoutTest {
	Context context;
	SliderLayout layout;

	@Before
	public void setUp() throws Exception {
		context = SdkTestSupport.setUp();
		SLManager.showSL(context);
		until(() -> SLSettings.isShowing());
		layout = SLSettings.getInstance(context).layout;
		until(() -> layout.appList.getItems() != null);
	}

	void touch(int action, float x, float y) {
		// Events go straight to dragHandle with down time 0 and meta state 0, without passing
		// through the window.
		layout.dragHandle.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	void gesture(float fromX, float toX) {
		touch(MotionEvent.ACTION_DOWN, fromX, 300);
		touch(MotionEvent.ACTION_MOVE, toX, 300);
		touch(MotionEvent.ACTION_UP, toX, 300);
		// Idling for 50 ms lets whatever was posted on UP run before isOpen is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	@Test
	public void dragHandleOpensClosesMovesAndLongPresses() {
		// A move of 1 or 2 px acts as a tap and toggles the slider. A 60 px drag opens it, or
		// keeps it open, when rightward and closes it when leftward.
		gesture(100, 102);
		assertTrue(layout.isOpen);
		assertEquals(0, layout.contentParams.leftMargin);
		gesture(100, 101);
		assertFalse(layout.isOpen);
		gesture(100, 160);
		assertTrue(layout.isOpen);
		gesture(100, 160);
		assertTrue("a rightward drag keeps it open", layout.isOpen);
		gesture(160, 100);
		assertFalse(layout.isOpen);
		// When closed, the content sits one handle width to the left; when open, its left margin
		// is 0.
		assertEquals(-layout.handleWidth, layout.contentParams.leftMargin);

		AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) layout.dragHandle.getLayoutParams();
		int y = p.y;
		// At x 10, a vertical move of 40 px moves the handle down by 40; a move far above the top
		// clamps y at 0 instead of letting it go negative.
		touch(MotionEvent.ACTION_DOWN, 10, 300);
		touch(MotionEvent.ACTION_MOVE, 10, 340);
		assertEquals(y + 40, p.y);
		touch(MotionEvent.ACTION_MOVE, 10, -5000);
		assertEquals(0, p.y);
		// Holding for 600 ms with no UP counts as a long press and performs LONG_PRESS haptic
		// feedback; the UP that follows leaves the slider closed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(HapticFeedbackConstants.LONG_PRESS, shadowOf(layout.dragHandle).lastHapticFeedbackPerformed());
		touch(MotionEvent.ACTION_UP, 10, -5000);
		assertFalse(layout.isOpen);
	}

	@Test
	public void listLoadsPagesWithCachedIcons() throws Exception {
		assertEquals(4, layout.appList.getItems().size());
		assertEquals("天气通", ((AppInfo) layout.appList.getItems().get(0)).name);
		// Icons are cached as <id>.png under bsl_icons in the cache directory.
		until(() -> new File(context.getCacheDir(), "bsl_icons/4.png").exists());
		ListView list = (ListView) field(layout.appList, "listView");
		until(() -> texts(list).contains("天气通") && ((ImageView) ((android.view.ViewGroup) ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(0)).getDrawable() != null);
		((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, AdServerStub.requests.stream().filter(r -> r.startsWith("/files/icon1.png")).count());

		((View) field(layout.appList, "footerView")).performClick();
		until(() -> ((AppInfo) layout.appList.getItems().get(0)).id == 5);
		assertEquals(2, layout.appList.getItems().size());
	}

	@Test
	public void emptyFirstPageShowsTheToastAndALaterPageTheList() throws Exception {
		File dir = Files.createTempDirectory("empty").toFile();
		// An apps.json with an empty apps array makes the first page empty, which shows the 木有更多了~
		// toast instead of a list.
		Files.write(new File(dir, "apps.json").toPath(), "{\"slider\":\"1\",\"pageSize\":4,\"apps\":[]}".getBytes());
		AdServerStub.dataDir = dir;
		AppListLayout empty = new AppListLayout(context);
		try {
			until(() -> "木有更多了~".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restored in finally so that a timeout cannot leave later tests on the empty data.
			AdServerStub.dataDir = new File("stubs/data");
		}
		// refresh(0) asks for offset 0 again, now from the normal data, so the list gets its
		// adapter and 4 items.
		empty.refresh(0);
		until(() -> empty.getItems() != null);
		ListView list = (ListView) field(empty, "listView");
		assertNotNull("the list is given the adapter", list.getAdapter());
		assertEquals(4, empty.getItems().size());
	}

	@Test
	public void introShowsTheAppAtTheHandleAndOpensOrCloses() throws Exception {
		ListView list = (ListView) field(layout.appList, "listView");
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, 0);
		until(() -> layout.infoView.getVisibility() == View.VISIBLE);
		AppInfo shown = (AppInfo) layout.appList.getItems().get(layout.currentIndex);
		// The index wraps firstIndex plus the first visible position over the 4 items: firstIndex
		// 1 with position 3 gives (1 + 3) % 4 = 0.
		assertEquals((SLSettings.firstIndex + list.getFirstVisiblePosition()) % 4, layout.currentIndex);
		assertTrue(texts(layout.infoView).contains(shown.description));

		// Tag 31 in the intro starts DetailActivity with the shown app serialized in "message";
		// tag 30, used below, closes the intro.
		layout.infoView.findViewWithTag(31).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
		AppInfo passed = new AppInfo();
		assertTrue(passed.parse(started.getStringExtra("message")));
		assertEquals(shown.id, passed.id);

		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, 0);
		until(() -> layout.infoView.getVisibility() == View.VISIBLE);
		layout.infoView.findViewWithTag(30).performClick();
		until(() -> layout.infoView.getVisibility() == View.GONE);
	}

	@Test
	public void selectingARowSavesOpensAndHides() throws Exception {
		gesture(100, 102);
		ListView list = (ListView) field(layout.appList, "listView");
		until(() -> list.getChildCount() > 0);
		View row = list.getChildAt(0);
		// Rows map to items modulo the 4 items, so the first visible position picks the app.
		AppInfo app = (AppInfo) layout.appList.getItems().get(list.getFirstVisiblePosition() % 4);
		row.performClick();
		AppInfo saved = new AppInfo();
		saved.parse(context.getSharedPreferences("bsl_apps", 0).getString("app_" + app.id, null));
		// A row click saves the app with status 1, adds one to the handle's count, starts
		// DetailActivity and closes the slider.
		assertEquals(1, saved.status);
		assertEquals(1, layout.dragHandle.count);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(started);
		assertTrue(started.getStringExtra("message").contains("\"id\":" + app.id));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertFalse(layout.isOpen);
	}
}
