/*
 * Builds a scrollable detail screen in code: a top title bar, a table of author, price, rating,
 * size, date and source, a description capped at five lines, a thumbnail strip, a recommendation
 * list covered by a loading spinner, and a bottom bar with two tabs. After construction the owner
 * fills it through setters, and each setter puts a fixed label in front of its value. Tab, button
 * and list clicks are not handled here but passed to listeners the owner registers. A full-screen
 * preview gallery sits above everything, hidden until showPreview reveals it and hidePreview hides
 * it again.
 */
package com.ixtavia.bsl.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixtavia.bsl.util.AppLog;
import com.ixtavia.bsl.util.AppUtils;
import com.ixtavia.bsl.util.Constants;
import com.ixtavia.bsl.util.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each of the three interfaces has one source: OnClickListener serves the tabs and the more
 * button, OnItemClickListener serves the recommendation list, and ImageSelectListener serves the
 * thumbnail strip.
 */
public class DetailView extends RelativeLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener, ImageSelectListener {

	/**
	 * Kept so addPhoto, setImages and setPlaceholders can reach the window service and read the
	 * display metrics.
	 */
	Context context;
	private LinearLayout root;
	private ImageView iconView;
	private TextView authorView;
	private TextView priceView;
	private TextView ratingView;
	private TextView sizeView;
	private TextView dateView;
	private TextView sourceView;

	TextView descView;
	ImageView arrowView;
	ImageGallery imageGallery;
	private ThumbBar thumbBar;
	private RecmdListView recommendList;
	private FrameLayout loadingView;
	private LinearLayout tabBar;
	private LinearLayout leftTab;
	private TextView leftTabLabel;
	private LinearLayout rightTab;
	private TextView rightTabLabel;
	ImageGallery previewImageGallery;
	private TextView titleView;
	private View.OnClickListener clickListener;
	boolean collapsed = true;
	/**
	 * Replaced with a new instance on every setRecommendations call.
	 */
	private RecmdAdapter adapter;
	/**
	 * While this is null, onItemClick drops taps on recommendations.
	 */
	private AdapterView.OnItemClickListener itemClickListener = null;

	/**
	 * Values above 1024 are divided by 1024 and cut (not rounded) to two decimals with an M
	 * suffix; anything else is rounded up with a K suffix. For example, 3000 gives 2.9296875, then
	 * 292.96 cut to 292, then "2.92M"; 500.2 gives "501K"; exactly 1024 stays "1024K".
	 */
	private String formatSize(final float size) {
		return (size > 1024) ? (int) (size / 1024 * 100) / 100f + "M"
				: (int) Math.ceil(size) + "K";
	}

	/**
	 * Called through ImageSelectListener, which the constructor registers on thumbBar. index is
	 * the gallery position to select.
	 */
	@Override
	public void showPreview(final int index) {
		// Only the preview's visibility changes; root stays as it is underneath. The preview is
		// the last child added and fills this layout, so it covers root.
		previewImageGallery.setVisibility(View.VISIBLE);
		previewImageGallery.setSelection(index);
	}

	/**
	 * The order in which children are added matters here. root goes in first and the preview
	 * gallery last, and in this RelativeLayout later children draw on top.
	 */
	public DetailView(final Context context) {
		super(context);
		this.context = context;
		root = new LinearLayout(context);
		root.setId(0);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		addView(root, p);

		FrameLayout topbar = new FrameLayout(context);
		topbar.setBackgroundColor(Color.parseColor("#00a0e9"));
		root.addView(topbar, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		// The separator is a bare LinearLayout whose height is 1 raw pixel, not 1dp; the same
		// pattern is used for every divider below.
		LinearLayout v = new LinearLayout(context);
		LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		vp.gravity = Gravity.CENTER_VERTICAL;
		v.setBackgroundColor(Color.parseColor("#b9bcbd"));
		root.addView(v, vp);

		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		fp.gravity = Gravity.CENTER_HORIZONTAL;
		titleView = new TextView(context);
		titleView.setText("");
		titleView.setTextSize(18);
		titleView.setTextColor(Color.YELLOW);
		titleView.setPadding(AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5),
				AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5));
		topbar.addView(titleView, fp);

		// Weight 1 with WRAP_CONTENT height lets the scroll view take all the height left over
		// after the top bar and the tab bar, which keeps the tab bar pinned at the bottom.
		ScrollView sv = new ScrollView(context);
		root.addView(sv, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 1));

		v = new LinearLayout(context);
		v.setOrientation(LinearLayout.VERTICAL);
		v.setPadding(AppUtils.dpToPx(context, 8), AppUtils.dpToPx(context, 10),
				AppUtils.dpToPx(context, 8), AppUtils.dpToPx(context, 6));
		// A ScrollView takes only one direct child, so all scrollable content goes into this
		// single vertical layout.
		sv.addView(v, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout headerRow = new LinearLayout(context);
		v.addView(headerRow, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		iconView = new ImageView(context);
		iconView.setImageResource(android.R.drawable.sym_def_app_icon);
		iconView.setPadding(AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5),
				AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5));
		headerRow.addView(iconView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		LinearLayout infoColumn = new LinearLayout(context);
		infoColumn.setOrientation(LinearLayout.VERTICAL);
		headerRow.addView(infoColumn, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout.LayoutParams oldfp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		oldfp.leftMargin = AppUtils.dpToPx(context, 5);
		TableLayout infotable = new TableLayout(context);

		TableRow row1 = new TableRow(context);
		TableRow row2 = new TableRow(context);
		TableRow row3 = new TableRow(context);
		infotable.addView(row1);
		infotable.addView(row2);
		infotable.addView(row3);
		infoColumn.addView(infotable, oldfp);

		// One params object with weight 1 is shared by all six cells across the three table rows.
		TableRow.LayoutParams lp = new TableRow.LayoutParams();
		lp.weight = 1;
		authorView = new TextView(context);
		authorView.setText(Constants.LABEL_AUTHOR);
		authorView.setTextSize(15);
		authorView.setTextColor(Color.parseColor("#747778"));

		// Single line with an end ellipsis lets long values be cut off instead of wrapping and
		// making their table row taller.
		authorView.setSingleLine();
		authorView.setEllipsize(android.text.TextUtils.TruncateAt.END);
		row1.addView(authorView, lp);

		priceView = new TextView(context);
		priceView.setText(Constants.LABEL_PRICE);
		priceView.setTextSize(15);
		priceView
				.setPadding(AppUtils.dpToPx(context, 10), 0, 0, 0);
		priceView.setTextColor(Color.parseColor("#747778"));

		priceView.setSingleLine();
		priceView.setEllipsize(android.text.TextUtils.TruncateAt.END);
		row1.addView(priceView, lp);

		ratingView = new TextView(context);
		ratingView.setText(Constants.LABEL_RATING);
		ratingView.setTextSize(15);
		ratingView.setTextColor(Color.parseColor("#747778"));

		ratingView.setSingleLine();
		ratingView.setEllipsize(android.text.TextUtils.TruncateAt.END);
		row2.addView(ratingView, lp);

		sizeView = new TextView(context);
		sizeView.setText(Constants.LABEL_SIZE);
		sizeView.setTextSize(15);
		sizeView.setPadding(AppUtils.dpToPx(context, 10), 0, 0, 0);
		sizeView.setTextColor(Color.parseColor("#747778"));

		sizeView.setSingleLine();
		sizeView.setEllipsize(android.text.TextUtils.TruncateAt.END);
		row2.addView(sizeView, lp);

		dateView = new TextView(context);
		dateView.setText(Constants.LABEL_DATE);
		dateView.setTextSize(15);
		dateView.setTextColor(Color.parseColor("#747778"));

		dateView.setSingleLine();
		dateView.setEllipsize(android.text.TextUtils.TruncateAt.END);
		row3.addView(dateView, lp);

		sourceView = new TextView(context);
		sourceView.setText(Constants.LABEL_SOURCE);
		sourceView.setTextSize(15);
		sourceView.setPadding(AppUtils.dpToPx(context, 10), 0, 0, 0);
		sourceView.setTextColor(Color.parseColor("#747778"));

		sourceView.setSingleLine();
		sourceView.setEllipsize(android.text.TextUtils.TruncateAt.END);
		row3.addView(sourceView, lp);

		LinearLayout descriptionBox = new LinearLayout(context);
		descriptionBox.setOrientation(LinearLayout.VERTICAL);
		v.addView(descriptionBox, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout fm = new LinearLayout(context);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp1.topMargin = lp1.bottomMargin = AppUtils.dpToPx(context, 2);
		descriptionBox.addView(fm, lp1);

		TextView tv = new TextView(context);
		tv.setText(Constants.LABEL_DESCRIPTION);
		tv.setTextColor(Color.parseColor("#747778"));
		tv.setPadding(AppUtils.dpToPx(context, 10), 0, 0, 0);
		fm.addView(tv);

		LinearLayout line = new LinearLayout(context);
		lp1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		lp1.gravity = Gravity.CENTER_VERTICAL;
		lp1.leftMargin = lp1.rightMargin = AppUtils.dpToPx(context, 8);
		line.setBackgroundColor(Color.parseColor("#b9bcbd"));
		fm.addView(line, lp1);

		descView = new TextView(context);
		// Five lines is the starting cap; the text and the arrow below both send taps to
		// clickHandler.
		descView.setMaxLines(5);
		descView.setText("");
		descView.setTextSize(16);
		descView.setTextColor(Color.BLACK);
		descView.setPadding(AppUtils.dpToPx(context, 10), 0, AppUtils.dpToPx(context, 5),
				AppUtils.dpToPx(context, 5));
		// Adds 5dp of extra space between lines, with a line-height multiplier of 1.
		descView.setLineSpacing(AppUtils.dpToPx(context, 5), 1);
		descriptionBox.addView(descView);

		arrowView = new ImageView(context);
		arrowView.setImageDrawable(DrawableUtils.getImageDrawable(context,1));
		oldfp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		oldfp.rightMargin = AppUtils.dpToPx(context, 10);
		oldfp.gravity = Gravity.RIGHT;
		descriptionBox.addView(arrowView, oldfp);

		// clickHandler is already set at this point even though it is declared below the
		// constructor, because Java runs field initializers before the constructor body.
		arrowView.setOnClickListener(clickHandler);
		descView.setOnClickListener(clickHandler);

		LinearLayout imageLayout = new LinearLayout(context);
		v.addView(imageLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		imageGallery = new ImageGallery(context);
		imageGallery.setBackgroundColor(Color.rgb(236, 236, 236));
		imageGallery.setPadding(0, 20, 0, 40);
		imageGallery.setSpacing(10);
		imageGallery.setUnselectedAlpha(1.1f);
		// These two bitmaps are also handed to previewImageGallery further down, so both galleries
		// share the same objects.
		final Bitmap bg = DrawableUtils.loadBitmap(context,10);
		final Bitmap preview = DrawableUtils.loadBitmap(context,11);
		AppLog.log("spot_default" + bg.toString());
		// A fixed density of 240 is used here, not a value from the screen the way addPhoto and
		// setImages compute it.
		bg.setDensity(240);
		preview.setDensity(240);
		imageGallery.setDefaultImages(bg, preview);

		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		p1.topMargin = AppUtils.dpToPx(context, 8);

		thumbBar = new ThumbBar(this.context);
		p1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		p1.topMargin = AppUtils.dpToPx(this.context, 4);

		imageLayout.addView(thumbBar, p1);
		// When a thumbnail is selected, thumbBar calls back into showPreview on this view.
		thumbBar.setImageSelectListener(this);

		View v2 = new LinearLayout(context);

		p1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		p1.gravity = Gravity.CENTER_VERTICAL;
		p1.topMargin = AppUtils.dpToPx(context, 10);
		v2.setBackgroundColor(Color.parseColor("#b9bcbd"));
		v.addView(v2, p1);

		LinearLayout recommendBox = new LinearLayout(context);
		recommendBox.setOrientation(LinearLayout.VERTICAL);
		v.addView(recommendBox, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		FrameLayout recommendTitleBar = new FrameLayout(context);
		oldfp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		oldfp.topMargin = oldfp.bottomMargin = AppUtils.dpToPx(context, 2);
		recommendBox.addView(recommendTitleBar, oldfp);

		TextView textView = new TextView(context);
		textView.setText(Constants.LABEL_RECOMMEND);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(16);
		fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		fp.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
		recommendTitleBar.addView(textView, fp);

		ImageView moreBtn = new ImageView(context);
		// A StateListDrawable uses the first state set that matches. A pressed view is also
		// enabled, so the pressed entry has to be added before the enabled one, or the pressed
		// image would never appear.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState((new int[] { android.R.attr.state_pressed }),
				DrawableUtils.getImageDrawable(context, 4));
		drawable.addState((new int[] { android.R.attr.state_enabled }),
				DrawableUtils.getImageDrawable(context, 3));
		moreBtn.setBackgroundDrawable(drawable);
		fp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		fp.gravity =Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		fp.rightMargin = AppUtils.dpToPx(context, 8);
		// Tag 4 identifies this button to clickListener, which receives it through onClick.
		moreBtn.setTag(Integer.valueOf(4));
		moreBtn.setOnClickListener(this);
		recommendTitleBar.addView(moreBtn, fp);

		View v3 = new LinearLayout(context);
		p1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		p1.gravity = Gravity.CENTER_VERTICAL;
		v3.setBackgroundColor(Color.parseColor("#b9bcbd"));
		recommendBox.addView(v3, p1);

		FrameLayout listLayout = new FrameLayout(context);
		recommendBox.addView(listLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		recommendList = new RecmdListView(context);
		recommendList.setBackgroundColor(Color.BLUE);
		// Taps on recommendation items go through onItemClick to itemClickListener.
		recommendList.setOnItemClickListener(this); 
		listLayout.addView(recommendList, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		// The spinner is added after the list in the same FrameLayout, so it draws over the list.
		// It starts visible and stays until setRecommendations or showList hides it.
		loadingView = new FrameLayout(context);
		listLayout.addView(loadingView, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		ProgressBar pb = new ProgressBar(context);
		fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		fp.gravity = Gravity.CENTER;
		loadingView.addView(pb, fp);
		loadingView.setVisibility(VISIBLE);

		v3 = new LinearLayout(context);
		p1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		p1.gravity = Gravity.CENTER_VERTICAL;
		v3.setBackgroundColor(Color.parseColor("#b9bcbd"));
		// This divider goes on root, not inside the scroll view, so it stays fixed just above the
		// tab bar.
		root.addView(v3, p1);

		FrameLayout tabLayout = new FrameLayout(context);
		oldfp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		oldfp.gravity = Gravity.BOTTOM;
		root.addView(tabLayout, oldfp);

		tabBar = new LinearLayout(context);
		tabBar.setOrientation(LinearLayout.HORIZONTAL);
		tabBar.setBackgroundColor(Color.WHITE);
		tabLayout.addView(tabBar, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout.LayoutParams bb = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		bb.setMargins(AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils
				.dpToPx(context, 5), AppUtils.dpToPx(context, 5));
		// Both tabs have weight 1 and equal 5dp margins, so they split the bar's width in half.
		bb.weight = 1;
		leftTab = new LinearLayout(context);
		leftTab.setGravity(Gravity.CENTER);
		final StateListDrawable out = new StateListDrawable();
		// Pressed is listed before enabled for the same first-match reason as the more button.
		out.addState((new int[] { android.R.attr.state_pressed }),
				DrawableUtils.getBackgroundDrawable(context, 31));
		out.addState((new int[] { android.R.attr.state_enabled }),
				DrawableUtils.getBackgroundDrawable(context, 36));
		leftTab.setBackgroundDrawable(out);
		// Tag 1 identifies the left tab to clickListener.
		leftTab.setTag(Integer.valueOf(1));
		leftTab.setOnClickListener(this);
		leftTabLabel = new TextView(context);
		leftTabLabel.setText(Constants.LABEL_LEFT_TAB);
		leftTabLabel.setPadding(0, AppUtils.dpToPx(context, 5), 0, AppUtils
				.dpToPx(context, 5));
		leftTabLabel.setTextColor(0xFFFFFFFF);
		leftTabLabel.setTextSize(20);
		leftTabLabel.setSingleLine(true);
		leftTab.addView(leftTabLabel);
		tabBar.addView(leftTab, bb);

		bb = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		bb.setMargins(AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils
				.dpToPx(context, 5), AppUtils.dpToPx(context, 5));
		bb.weight = 1;
		rightTab = new LinearLayout(context);
		rightTab.setGravity(Gravity.CENTER);
		final StateListDrawable out1 = new StateListDrawable();
		out1.addState((new int[] { android.R.attr.state_pressed }),
				DrawableUtils.getBackgroundDrawable(context, 31));
		out1.addState((new int[] { android.R.attr.state_enabled }),
				DrawableUtils.getBackgroundDrawable(context, 36));
		rightTab.setBackgroundDrawable(out1);
		// Tag 24 identifies the right tab; it must stay different from the other tags this view
		// forwards.
		rightTab.setTag(Integer.valueOf(24));
		rightTab.setOnClickListener(this);
		rightTabLabel = new TextView(context);
		rightTab.addView(rightTabLabel);
		rightTabLabel.setFocusable(false);
		rightTabLabel.setText(Constants.LABEL_RIGHT_TAB);
		rightTabLabel.setSingleLine(true);
		rightTabLabel.setTextColor(0xFFFFFFFF);
		rightTabLabel.setTextSize(20);
		rightTabLabel.setPadding(0, AppUtils.dpToPx(context, 5), 0, AppUtils
				.dpToPx(context, 5));
		tabBar.addView(rightTab, bb);

		// full-screen gallery laid over the content, hidden until a thumbnail is picked
		previewImageGallery = new ImageGallery(context, -1);
		previewImageGallery.setSpacing(10);
		previewImageGallery.setUnselectedAlpha(1.1f);
		// The ARGB value is black at partial opacity, so the screen behind stays faintly visible
		// around the images.
		previewImageGallery.setBackgroundColor(0xd0000000);
		previewImageGallery.setPadding(0, AppUtils.dpToPx(context, 10), 0,
				AppUtils.dpToPx(context, 20));
		previewImageGallery.setDefaultImages(bg, preview);

		// Fills this RelativeLayout so the preview covers the whole screen area once it is shown.
		p = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		p.addRule(ALIGN_PARENT_TOP, 0);
		p.addRule(ALIGN_PARENT_BOTTOM, 0);
		this.addView(previewImageGallery, p);

		// Starts GONE, so it takes no space and gets no touches until showPreview makes it
		// visible.
		previewImageGallery.setVisibility(View.GONE);
		previewImageGallery.setFadingEdgeLength(0);
		// Taps inside the open preview go to a DropdownItemClickListener that is given this view.
		previewImageGallery.setOnItemClickListener((new DropdownItemClickListener(this)));
		
		imageGallery.setOnItemClickListener(new ItemOpenListener(this));
	}

	/**
	 * Shared by the description text and the arrow, so a tap on either one reaches the same
	 * handler.
	 */
	private View.OnClickListener clickHandler = new ExpandToggleListener(this);

	/**
	 * The bitmap is turned into a Drawable through DrawableUtils before it replaces the default
	 * app icon.
	 */
	public void setIcon(final Bitmap bitmap) {
		final Drawable drawable = DrawableUtils
				.toDrawable(getContext(), bitmap);
		iconView.setImageDrawable(drawable);
	}

	/**
	 * Puts one image at the same index in both the thumbnail strip and the preview gallery, so the
	 * two stay matched.
	 */
	public void addPhoto( final Bitmap bitmap, final int index) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);

		// The bitmap is tagged with a density higher than the screen's, so density-scaled drawing
		// shrinks it. For example, at 240 dpi it is tagged 300, and 240/300 draws it at 0.8 of its
		// pixel size.
		bitmap.setDensity((int)(dm.densityDpi / 0.8f));
		thumbBar.setImage(bitmap,index);
		previewImageGallery.setImage(bitmap,index);
	}

	public void setClickListener(final View.OnClickListener listener) {
		clickListener = listener;
	}

	public void setItemClickListener(final AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * The label is rebuilt from the constant on each call, not appended to the current text, so
	 * calling this again replaces the value and does not stack labels.
	 */
	public void setAuthor(final String text) {
		authorView.setText(Constants.LABEL_AUTHOR + text);
	}

	/**
	 * This changes the density of the caller's bitmaps (using the same 0.8 factor as addPhoto) and
	 * then hands the same list to both galleries. Display metrics are read again for every image.
	 */
	public void setImages(final List<Bitmap> images) {
		for ( final Bitmap image: images) {
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(dm);
			image.setDensity((int)(dm.densityDpi / 0.8f));
		}
		previewImageGallery.setImages(images);
		thumbBar.setImages(images);
	}

	/**
	 * Returns true only if the preview was open and has now been hidden, with root made visible
	 * again. Returns false and changes nothing otherwise, so the caller can tell whether anything
	 * happened.
	 */
	public boolean hidePreview() {
		if (previewImageGallery.getVisibility() == View.VISIBLE) {
			previewImageGallery.setVisibility(View.GONE);
			root.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	/**
	 * Swaps the spinner for the list without changing the adapter; showLoading does the opposite.
	 */
	public void showList() {
		recommendList.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	public void setSize(final int size) {
		sizeView.setText(Constants.LABEL_SIZE + formatSize(size));
	}

	public void setTitle(final String text) {
		titleView.setText(text);
	}
	
	/**
	 * Each call builds a new adapter over the given list, then shows the list and hides the
	 * spinner, so a single call both fills and reveals the recommendations.
	 */
	public void setRecommendations(List list) {
		adapter = new RecmdAdapter(context, list);
		recommendList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		recommendList.setFocusable(false);
		recommendList.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}
	
	/**
	 * Hides the list and shows the spinner again, for example before a new setRecommendations
	 * call.
	 */
	public void showLoading () {
		recommendList.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		
	}

	/**
	 * The same placeholder bitmap object is added num times. num 0 clears both galleries with an
	 * empty list, and a negative num makes the ArrayList constructor throw
	 * IllegalArgumentException.
	 */
	public void setPlaceholders(int num) {
		Bitmap bg = DrawableUtils.loadBitmap(getContext(), 12);
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);

		// This density gets set again inside setImages with the same value, so doing it here only
		// matters for the object itself.
		bg.setDensity((int)(dm.densityDpi / 0.8f));
		final List<Bitmap> list = new ArrayList<Bitmap>( num);
		for (int i = 0; i < num; ++i) {
			list.add(bg);
		}
		setImages(list);
	}

	public void setDescription(final String text) {
		descView.setText(text);
	}

	public void setPrice(final String text) {
		priceView.setText(Constants.LABEL_PRICE + text);
	}

	public void setRating(final String text) {
		ratingView.setText(Constants.LABEL_RATING + text);
	}

	public void setDate(final String text) {
		dateView.setText(Constants.LABEL_DATE + text);
	}

	public void setSource(final String text) {
		sourceView.setText(Constants.LABEL_SOURCE + text);
	}

	/**
	 * Overwrites the left tab's label; setLeftTabText can later replace it with any other text.
	 */
	public void markInstallStarted() {
		leftTabLabel.setText(Constants.LABEL_INSTALLING);
	}

	public void setLeftTabText(final String text) {
		leftTabLabel.setText(text);
	}

	/**
	 * Used by the more button and both tabs; the listener reads the view's tag to tell which one
	 * was tapped, and nothing happens while no listener is set.
	 */
	@Override
	public void onClick(final View v) {
		if (null != clickListener) {
			clickListener.onClick(v);
		}
	}

	/**
	 * Passes the recommendation list's tap on unchanged, with the same position and id.
	 */
	@Override
	public void onItemClick(final AdapterView parent, final View view, final int pos,
			final long id) {
		if (null != itemClickListener) {
			itemClickListener.onItemClick(parent, view, pos, id);
		}
	}
}
