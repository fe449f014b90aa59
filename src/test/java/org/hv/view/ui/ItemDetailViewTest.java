/*
 * Robolectric tests that build one ItemDetailView on the test application and drive it through its
 * setters, click handlers and exposed fields. Views are located by walking the tree. find adds
 * every match to the shared found list and returns each TextView's text followed by "|", so
 * assertions can search one string for a label. JUnit makes a new instance per test method, so
 * each test gets a fresh detail and found.
 */
package org.hv.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hv.view.ImageGridLayout;
import org.hv.view.data.DownloadItem;
import org.hv.view.util.StringRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailViewTest {
	private final ItemDetailView detail = new ItemDetailView(RuntimeEnvironment.getApplication());
	/**
	 * find fills this list and never clears it; first clears it before each search.
	 */
	private final List found = new ArrayList();

	/** The views of that class under view, and the text of its TextViews. */
	private String find(View view, Class type) {
		// The type check comes before the TextView return, so TextViews themselves are collected,
		// but a TextView is never descended into.
		if (type.isInstance(view)) found.add(view);
		if (view instanceof TextView) return ((TextView) view).getText() + "|";
		String all = "";
		// Children are visited depth-first in order, so the joined text follows layout order; a
		// leaf that is not a ViewGroup adds "".
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			all += find(((ViewGroup) view).getChildAt(i), type);
		return all;
	}

	private Object first(Class type, String text) {
		found.clear();
		find(detail, type);
		for (Object view : found)
			if (text == null || text.equals(((TextView) view).getText().toString())) return view;
		return null;
	}

	@Test
	public void settersFillTheLabels() {
		detail.setTitle("Alpha");
		detail.setDate("2026-10-01");
		detail.setCount("12000");
		detail.setAuthor("Ann");
		// The size is expected to be scaled: 2048 shows as 2.0M, while 300 below shows as 300K.
		detail.setSize(2048);
		detail.setSource("store");
		detail.setDescription("About it");
		detail.setHeader("Head");
		detail.setBuyLabel("Get");
		String shown = find(detail, View.class);
		for (String label : new String[] { "名称：Alpha|", "日期：2026-10-01|", "下载：12000|",
				"作者：Ann|", "大小：2.0M|", "来源：store|", "About it|", "Head|", "Get|" })
			assertTrue(label + " in " + shown, shown.contains(label));
		detail.setSize(300);
		// resetBuyLabel must put back the default buy text checked below.
		detail.resetBuyLabel();
		shown = find(detail, View.class);
		assertTrue(shown, shown.contains("大小：300K|") && shown.contains("免费下载|"));
	}

	@Test
	public void thumbnailOpensTheGalleryAtItsIndexAndHideGalleryClosesIt() {
		Bitmap photo = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
		detail.setPhotos(Arrays.asList(photo, photo, photo));
		((ViewGroup) first(ImageGridLayout.class, null)).findViewWithTag(Integer.valueOf(1)).performClick();
		assertEquals(View.VISIBLE, detail.imageGallery.getVisibility());
		assertEquals(1, detail.imageGallery.getSelectedItemPosition());
		// Clicking a gallery item hides the gallery, so the hideGallery call that follows returns
		// false.
		detail.imageGallery.performItemClick(null, 1, 1);
		assertEquals(View.GONE, detail.imageGallery.getVisibility());
		assertFalse(detail.hideGallery());
		// onIndexSelected shows the gallery again, so the next hideGallery returns true and hides
		// it.
		detail.onIndexSelected(2);
		assertTrue(detail.hideGallery());
		assertEquals(View.GONE, detail.imageGallery.getVisibility());
	}

	@Test
	public void setFavoriteShowsTheStateOnTheFavoriteButton() {
		// The favorite button is found by its tag, 23, not by an id.
		ImageView favorite = (ImageView) detail.findViewWithTag(Integer.valueOf(23));
		detail.setFavorite(true);
		// The art hv/34.png is 64 px wide, hv/7.png 56.
		assertEquals(64, ((BitmapDrawable) favorite.getDrawable()).getBitmap().getWidth());
		detail.setFavorite(false);
		assertEquals(56, ((BitmapDrawable) favorite.getDrawable()).getBitmap().getWidth());
		// The view tagged 25 is expected to carry no image here.
		assertNull(((ImageView) detail.findViewWithTag(Integer.valueOf(25))).getDrawable());
	}

	@Test
	public void descriptionAndMoreControlExpandAndCollapseTheDescription() {
		detail.descriptionText.performClick();
		// A click on the text lifts the line limit; the more button brings it back to five.
		assertEquals(Integer.MAX_VALUE, detail.descriptionText.getMaxLines());
		detail.moreButton.performClick();
		assertEquals(5, detail.descriptionText.getMaxLines());
	}

	@Test
	public void recommendationsEmptyStateAndClicksReachTheListeners() {
		final List clicks = new ArrayList();
		detail.setOnButtonClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Button tags and row positions go into one list, so the order of the two
				// callbacks is checked too.
				clicks.add(view.getTag());
			}
		});
		detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				clicks.add("row " + position);
			}
		});
		DownloadItem item = new DownloadItem();
		item.parse("{\"id\":1,\"name\":\"Alpha\"}");
		detail.setRecommendations(Arrays.asList(item));
		MyRecommendListView list = (MyRecommendListView) first(MyRecommendListView.class, null);
		// The list must hand back the very object that was passed in.
		assertSame(item, list.getItemAtPosition(0));
		assertEquals(View.VISIBLE, list.getVisibility());
		detail.showEmptyState();
		// The empty state hides the list with INVISIBLE rather than GONE, and the empty text is
		// found by its exact string.
		assertEquals(View.INVISIBLE, list.getVisibility());
		TextView empty = (TextView) first(TextView.class, StringRes.EMPTY_RECOMMEND_TEXT);
		assertEquals(View.VISIBLE, empty.getVisibility());
		detail.showRecommendList();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.INVISIBLE, empty.getVisibility());
		// The button tagged 24 is clicked before row 0, matching the expected order below.
		detail.findViewWithTag(Integer.valueOf(24)).performClick();
		list.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList(Integer.valueOf(24), "row 0"), clicks);
	}
}
