/*
 * Checks how SLManager shows and hides the slider overlay. showSL runs its server check off the
 * main thread, then SLSettings shows a SliderLayout in a window and records true under "slider" in
 * the bsl_state preferences. Without a network nothing is shown, in-app hiding only toggles
 * visibility, and ids set through SLManager are sent with the /list request.
 */
package com.ixtavia.slider;

import static com.ixtavia.SdkTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.ixtavia.SdkTestSupport;
import com.ixtavia.stub.AdServerStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import v.s.AddV;

@RunWith(RobolectricTestRunner.class)
public class SLManagerTest {
	Context context;

	@Before
	public void setUp() throws Exception {
		context = SdkTestSupport.setUp();
	}

	boolean sliderState() {
		return context.getSharedPreferences("bsl_state", Context.MODE_PRIVATE).getBoolean("slider", false);
	}

	@Test
	public void showSLChecksOffTheMainThreadThenShowsTheOverlay() throws Exception {
		SLManager.showSL(context);
		// Idling right after showSL shows that the state is not set synchronously on the main
		// thread; it turns true only after the background /check answers.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(sliderState());
		until(() -> SLSettings.isShowing());
		assertTrue(sliderState());
		assertTrue(SLSettings.getInstance(context).layout.isAttachedToWindow());
		assertTrue(AdServerStub.requests.get(0).startsWith("/check"));
	}

	@Test
	public void showSLWithoutNetworkShowsNothing() throws Exception {
		SdkTestSupport.setNetwork(-1);
		SLManager.getInstance().showSlider(context);
		// The sleep and idle give any background check time to finish and post its result, so the
		// false values below show a refusal and not a check that is still running.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(sliderState());
		assertFalse(SLSettings.isShowing());
	}

	@Test
	public void hideSliderRemovesTheOverlayAndInAppHidingComesBack() throws Exception {
		SLManager.showSL(context);
		until(() -> SLSettings.isShowing());
		SliderLayout layout = SLSettings.getInstance(context).layout;
		// hideInApp and showInApp only switch the layout between GONE and VISIBLE. hideSlider
		// removes the layout, and the detach is visible only after the looper idles.
		SLManager.getInstance().hideInApp(context);
		assertEquals(View.GONE, layout.getVisibility());
		SLManager.getInstance().showInApp(context);
		assertEquals(View.VISIBLE, layout.getVisibility());
		SLManager.getInstance().hideSlider(context);
		assertFalse(SLSettings.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(layout.isAttachedToWindow());
		assertFalse(sliderState());
	}

	@Test
	public void idsAreSavedAndSentWithTheListRequest() throws Exception {
		AddV.addV(context);
		SLManager.getInstance().setVId(context, "v-42");
		SLManager.getInstance().setChlId(context, "chl 7");
		assertEquals("v-42", context.getSharedPreferences("vgp_id", 0).getString("V-ID", null));
		SLManager.showSL(context);
		until(() -> AdServerStub.requests.stream().anyMatch(r -> r.startsWith("/list")));
		String list = AdServerStub.requests.stream().filter(r -> r.startsWith("/list")).findFirst().get();
		// The space in the channel id is encoded as %20, and offset 0 asks for the first page.
		assertEquals("/list?offset=0&vid=v-42&chl=chl%207", list);
	}
}
