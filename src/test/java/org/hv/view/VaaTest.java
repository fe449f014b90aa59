/*
 * Tests Vaa, which opens with a spinner in its panel and starts the Vss service to fetch a list
 * for the exitListId extra, then swaps the spinner for a list of DownloadItem rows. loadFromServer
 * runs the started service by hand against AdServerStub and waits for the swap. openDetail skips
 * the server by calling Dispatcher.deliver directly and taps a row, which shows an ItemDetailView
 * in a dialog while the panel's moveView is hidden.
 */
package org.hv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtavia.stub.AdServerStub;

import org.hv.view.data.Dispatcher;
import org.hv.view.data.DownloadItem;
import org.hv.view.ui.ItemDetailView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VaaTest {
	private Vaa start(int exitListId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Vaa.class);
		return Robolectric.buildActivity(Vaa.class, intent.putExtra("exitListId", exitListId))
				.setup().get();
	}

	private ViewGroup loadingArea(Vaa vaa) {
		// Child 1 of the panel's content view is the loading area; its first child is the spinner,
		// and later the list.
		return (ViewGroup) ((ViewGroup) vaa.panel.getContentView()).getChildAt(1);
	}

	/** Vaa started with that id, its service run, until the spinner is gone. */
	private ListView loadFromServer(int exitListId) throws Exception {
		AdServerStub.ensureStarted();
		Vaa vaa = start(exitListId);
		assertTrue(loadingArea(vaa).getChildAt(0) instanceof ProgressBar);
		Intent started = shadowOf(vaa).getNextStartedService();
		assertEquals(Vss.class.getName(), started.getComponent().getClassName());
		// The service intent must carry requestMode 7, reqType 2 and the same exitListId.
		assertEquals(7, started.getIntExtra("requestMode", 0));
		assertEquals(2, started.getIntExtra("reqType", 0));
		assertEquals(exitListId, started.getIntExtra("exitListId", 0));
		// Robolectric does not run started services by itself, so the service is built and started
		// here; its fetch runs in the background, hence the poll below.
		Robolectric.buildService(Vss.class, started).create().startCommand(0, 1);
		long deadline = System.currentTimeMillis() + 10000;
		// Unlike until, this loop sleeps before idling and does not fail on timeout; if the list
		// never arrives, the cast on return throws instead.
		while (!(loadingArea(vaa).getChildAt(0) instanceof ListView)
				&& System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return (ListView) loadingArea(vaa).getChildAt(0);
	}

	@Test
	public void exitListFromTheServerReplacesTheSpinner() throws Exception {
		ListView list = loadFromServer(7);
		// The exit id travels as the id query parameter of /exit.
		assertTrue(AdServerStub.requests.toString().contains("/exit?id=7&"));
		assertTrue(list.getAdapter() instanceof PanelListAdapter);
		assertEquals(3, list.getCount());
		DownloadItem first = (DownloadItem) list.getItemAtPosition(0);
		assertEquals("记账本", first.name);
		assertEquals("14000", first.downloads);
	}

	@Test
	public void failedFetchGivesAnEmptyList() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Pointing the ad_server meta-data at this address makes the fetch fail, which must still
		// replace the spinner, with a list of 0 rows.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("ad_server", "http://127.0.0.1:1/");
		assertEquals(0, loadFromServer(7).getCount());
	}

	/** Vaa with two items delivered, after a tap on the second row. */
	private Vaa openDetail() {
		Vaa vaa = start(3);
		DownloadItem[] items = { new DownloadItem(), new DownloadItem() };
		items[0].parse("{\"id\":1,\"name\":\"Alpha\"}");
		// Only Beta has author, size and downloads; size 300 is shown as "300K".
		items[1].parse("{\"id\":2,\"name\":\"Beta\",\"author\":\"Bob\",\"size\":300,\"downloads\":\"50\"}");
		Dispatcher.deliver(items);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) loadingArea(vaa).getChildAt(0);
		// With a null view, position 1 and id 1, the click selects Beta.
		list.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		return vaa;
	}

	private static String texts(View view) {
		// A "|" follows each text view's text, so a check such as "Bob|" matches the end of a
		// whole text, in depth-first order.
		if (view instanceof TextView) return ((TextView) view).getText() + "|";
		String all = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			all += texts(((ViewGroup) view).getChildAt(i));
		return all;
	}

	@Test
	public void tapOnARowShowsThatItemsDetailInADialogOverTheHiddenPanel() {
		Vaa vaa = openDetail();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View detail = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(detail instanceof ItemDetailView);
		String shown = texts(detail);
		assertTrue(shown, shown.contains("Beta|") && shown.contains("Bob|")
				&& shown.contains("300K|") && shown.contains("50|"));
		assertEquals(View.GONE, vaa.moveView.getVisibility());
		assertTrue(vaa.dialogShowing);
	}

	@Test
	public void backOnTheDetailDialogShowsThePanelAgain() {
		Vaa vaa = openDetail();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Back on the dialog dismisses it, makes moveView visible again, and clears dialogShowing.
		dialog.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(View.VISIBLE, vaa.moveView.getVisibility());
		assertFalse(vaa.dialogShowing);
	}
}
