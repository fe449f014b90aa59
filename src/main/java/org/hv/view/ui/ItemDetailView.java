/*
 * Builds a detail screen in code. At the top is a colored header with a close button. Below it is
 * a scrolling body with an image, six single-line info fields, a five-line description, a
 * thumbnail strip and a recommendation list, and under that a fixed buy/cart bar. A match-parent
 * image gallery, hidden at first, lies above it all. Callers fill the screen through the setters,
 * and button and list-item clicks are only forwarded to listeners the caller registers. A
 * thumbnail tap reaches onIndexSelected, which reveals the gallery at that index, and hideGallery
 * closes it. setPhotos and addPhoto give the strip and the gallery the same bitmaps and indexes,
 * so positions stay aligned.
 */
package org.hv.view.ui;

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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.hv.view.BaseView;
import org.hv.view.ImageGridLayout;
import org.hv.view.IndexCallback;
import org.hv.view.util.AppUtil;
import org.hv.view.util.DrawableUtil;
import org.hv.view.util.StringRes;

/**
 * Acts as its own click, item-click and IndexCallback listener, so the tagged buttons, the
 * recommendation list and the thumbnail strip all report to this one object, which then relays or
 * handles the event.
 */
public class ItemDetailView extends BaseView implements View.OnClickListener,
		AdapterView.OnItemClickListener, IndexCallback {
	private LinearLayout rootLayout;
	private FrameLayout headerFrame;
	private ImageView closeButton;
	private LinearLayout contentLayout;
	private LinearLayout productRow;
	private ImageView productImage;
	private TextView titleText;
	private TextView dateText;
	private TextView countText;
	private TextView authorText;
	private TextView sizeText;
	private TextView sourceText;
	private LinearLayout titleRow;
	private LinearLayout recommendContainer;
	private LinearLayout bottomRow;
	private MyRecommendListView recommendList;
	private LinearLayout actionRow;
	private LinearLayout buyButton;
	private LinearLayout cartButton;
	private TextView buyLabel;
	private TextView cartLabel;
	private TextView headerText;
	private ImageView favoriteButton;
	private TextView emptyText;
	private ScrollView scrollView;
	/**
	 * imageGallery, descriptionText, moreButton, expanded and context have package access instead
	 * of private, so other classes in org.hv.view.ui, including the listeners built with this
	 * view, are able to read and change them.
	 */
	ImageGallery imageGallery;
	private TextView descLabel;
	TextView descriptionText;
	ImageView moreButton;
	private ImageGridLayout thumbnailStrip;
	private RecommendAdapter listAdapter;
	/**
	 * Both forwarding targets stay null until their setter runs; until then onClick and
	 * onItemClick silently drop events.
	 */
	private OnClickListener clickListener;
	private AdapterView.OnItemClickListener itemClickListener = null;
	boolean expanded;
	Context context;

	public ItemDetailView(Context context) {
		super(context);
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		expanded = false;
		this.context = context;
		// rootLayout holds the whole normal screen; imageGallery, added to this view at the end of
		// the constructor, is its sibling and covers it when shown.
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.WHITE);
		// -1/-2 throughout are MATCH_PARENT/WRAP_CONTENT.
		addView(rootLayout, new RelativeLayout.LayoutParams(-1, -1));
		// The header is a FrameLayout whose height wraps its children, so the text's 10-pixel top
		// and bottom padding and the close button's 5dp margins decide how tall the bar is.
		headerFrame = new FrameLayout(context);
		headerFrame.setBackgroundColor(Color.parseColor("#00a0e9"));
		rootLayout.addView(headerFrame, new LinearLayout.LayoutParams(-1, -2));
		headerText = new TextView(context);
		FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(-2,
				-2);
		labelParams.gravity = Gravity.CENTER;
		headerText.setPadding(0, 10, 0, 10);
		headerText.setTextColor(Color.WHITE);
		headerText.setTextSize(18);
		FrameLayout labelWrapper = new FrameLayout(context);
		labelWrapper.addView(headerText, labelParams);
		FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams(
				-1, -2);
		// Keeps the centred header text clear of the close button, which sits over the same frame
		// on the right.
		wrapperParams.rightMargin = AppUtil.dpToPx(context, 25);
		headerFrame.addView(labelWrapper, wrapperParams);
		closeButton = new ImageView(context);
		// The relayed click carries the view itself, so these tags (25 close, 23 favorite, 1 buy,
		// 24 cart) are how a listener from setOnButtonClickListener can tell the buttons apart.
		closeButton.setTag(Integer.valueOf(25));
		closeButton.setOnClickListener(this);
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(-2,
				-2);
		// Pinned to the right edge and centred vertically, with 5dp margins on three sides, inside
		// the same frame as the header text.
		closeParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		int m = AppUtil.dpToPx(context, 5);
		closeParams.rightMargin = m;
		closeParams.bottomMargin = m;
		closeParams.topMargin = m;
		headerFrame.addView(closeButton, closeParams);
		scrollView = new ScrollView(context);
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
				-1, -2);
		// Weight 1 on a wrap-height child lets the ScrollView take all height left after the
		// header, divider and action bar, so the buy/cart bar stays at the bottom instead of being
		// pushed off screen by long content.
		scrollParams.weight = 1.0F;
		rootLayout.addView(scrollView, scrollParams);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		// A ScrollView takes a single child, so every scrolling section below goes into
		// contentLayout.
		scrollView.addView(contentLayout, -1, -2);
		productRow = new LinearLayout(context);
		productRow.setBackgroundColor(Color.WHITE);
		productRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams prodParams = new LinearLayout.LayoutParams(
				-1, -2);
		prodParams.leftMargin = AppUtil.dpToPx(context, 5);
		contentLayout.addView(productRow, prodParams);
		productImage = new ImageView(context);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(-2,
				-2);
		imgParams.setMargins(0, AppUtil.dpToPx(context, 10), 0,
				AppUtil.dpToPx(context, 10));
		imgParams.gravity = Gravity.CENTER_VERTICAL;
		// Shows a bundled drawable until setProductImage replaces it.
		productImage.setImageDrawable(DrawableUtil.getDrawable(context, 16));
		productRow.addView(productImage, imgParams);
		LinearLayout leftCol = new LinearLayout(context);
		leftCol.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(-2,
				-2);
		leftParams.setMargins(AppUtil.dpToPx(context, 5),
				AppUtil.dpToPx(context, 10), AppUtil.dpToPx(context, 5),
				AppUtil.dpToPx(context, 10));
		// leftCol and rightCol both wrap their width with weight 1, so the space left over after
		// the image and both columns are measured is shared equally between the two columns.
		leftParams.weight = 1.0F;
		productRow.addView(leftCol, leftParams);
		titleText = new TextView(context);
		// Each info line is single-line, so long values are cut off rather than wrapping and
		// making the columns taller.
		titleText.setSingleLine(true);
		titleText.setTextColor(Color.parseColor("#757776"));
		titleText.setTextSize(15);
		leftCol.addView(titleText, -2, -2);
		dateText = new TextView(context);
		LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(
				-2, -2);
		dateParams.topMargin = AppUtil.dpToPx(context, 2);
		dateText.setSingleLine(true);
		dateText.setTextColor(Color.parseColor("#757776"));
		dateText.setTextSize(15);
		leftCol.addView(dateText, dateParams);
		countText = new TextView(context);
		LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(
				-2, -2);
		countParams.topMargin = AppUtil.dpToPx(context, 2);
		countText.setSingleLine(true);
		countText.setTextColor(Color.parseColor("#757776"));
		countText.setTextSize(15);
		leftCol.addView(countText, countParams);
		LinearLayout rightCol = new LinearLayout(context);
		rightCol.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
				-2, -2);
		rightParams.weight = 1.0F;
		rightParams.setMargins(AppUtil.dpToPx(context, 5),
				AppUtil.dpToPx(context, 10), 0, AppUtil.dpToPx(context, 5));
		productRow.addView(rightCol, rightParams);
		authorText = new TextView(context);
		authorText.setSingleLine(true);
		authorText.setTextColor(Color.parseColor("#757776"));
		authorText.setTextSize(15);
		rightCol.addView(authorText, -2, -2);
		sizeText = new TextView(context);
		LinearLayout.LayoutParams sizeParams = new LinearLayout.LayoutParams(-2,
				-2);
		sizeParams.topMargin = AppUtil.dpToPx(context, 2);
		sizeText.setSingleLine(true);
		sizeText.setTextColor(Color.parseColor("#757776"));
		sizeText.setTextSize(15);
		rightCol.addView(sizeText, sizeParams);
		sourceText = new TextView(context);
		LinearLayout.LayoutParams sourceParams = new LinearLayout.LayoutParams(
				-2, -2);
		sourceParams.topMargin = AppUtil.dpToPx(context, 2);
		sourceText.setSingleLine(true);
		sourceText.setTextColor(Color.parseColor("#757776"));
		sourceText.setTextSize(15);
		rightCol.addView(sourceText, sourceParams);
		titleRow = new LinearLayout(context);
		LinearLayout.LayoutParams titleRowParams = new LinearLayout.LayoutParams(
				-1, -2);
		titleRow.setOrientation(LinearLayout.HORIZONTAL);
		descLabel = new TextView(context);
		descLabel.setText(StringRes.DESCRIPTION_TITLE);
		descLabel.setTextSize(18);
		descLabel.setTextColor(Color.parseColor("#757776"));
		LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
				-2, -2);
		descParams.leftMargin = AppUtil.dpToPx(context, 5);
		titleRow.addView(descLabel, descParams);
		// The description heading shares its row with this 1-pixel line, whose weight of 1
		// stretches it across the rest of the row, vertically centred on the text.
		LinearLayout divider = new LinearLayout(context);
		LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(-2,
				1);
		divParams.weight = 1.0F;
		divParams.leftMargin = AppUtil.dpToPx(context, 3);
		divParams.rightMargin = AppUtil.dpToPx(context, 3);
		divParams.gravity = Gravity.CENTER_VERTICAL;
		divider.setBackgroundColor(-6250336);
		divider.setOrientation(LinearLayout.HORIZONTAL);
		titleRow.addView(divider, divParams);
		contentLayout.addView(titleRow, titleRowParams);
		descriptionText = new TextView(context);
		LinearLayout.LayoutParams descTextParams = new LinearLayout.LayoutParams(
				-1, -2);
		descTextParams.setMargins(AppUtil.dpToPx(context, 5), 0,
				AppUtil.dpToPx(context, 5), AppUtil.dpToPx(context, 5));
		descriptionText.setTextColor(Color.BLACK);
		descriptionText.setTextSize(15);
		// At most five lines of the text given to setDescription are visible.
		descriptionText.setMaxLines(5);
		contentLayout.addView(descriptionText, descTextParams);
		RelativeLayout moreRow = new RelativeLayout(context);
		moreButton = new ImageView(context);
		RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(
				-2, -2);
		moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		moreParams.rightMargin = AppUtil.dpToPx(context, 10);
		moreButton.setImageDrawable(DrawableUtil.getDrawable(
				this.context, 1));
		// The more button and the description text get their own listener objects, constructed
		// with this view, instead of the tag-based onClick relay, so their taps never reach the
		// caller's button listener.
		moreButton
				.setOnClickListener(new MoreClickListener(
						this));
		moreRow.addView(moreButton, moreParams);
		descriptionText
				.setOnClickListener(new DescriptionClickListener(
						this));
		// moreRow reuses descTextParams, so it gets the same 5dp side and bottom margins as the
		// description text above it.
		contentLayout.addView(moreRow, descTextParams);
		recommendContainer = new LinearLayout(context);
		recommendContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams recContainerParams = new LinearLayout.LayoutParams(
				-1, -2);
		recContainerParams.setMargins(0, 0, 0, 0);
		contentLayout.addView(recommendContainer, recContainerParams);
		thumbnailStrip = new ImageGridLayout(context);
		LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(
				-1, -2);
		// The strip reports a tapped thumbnail's index through IndexCallback, which lands in
		// onIndexSelected below.
		thumbnailStrip.setListener(this);
		recommendContainer.addView(thumbnailStrip, thumbParams);
		bottomRow = new LinearLayout(context);
		bottomRow.setOrientation(LinearLayout.HORIZONTAL);
		// recommendHeader holds, in order, a 1-pixel black rule, the red title with the favorite
		// button at its right, another rule, and a frame where the empty-state text and the
		// recommendation list overlap.
		LinearLayout recommendHeader = new LinearLayout(context);
		recommendHeader.setBackgroundColor(Color.WHITE);
		recommendHeader.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(recommendHeader, -1, -2);
		LinearLayout divLine = new LinearLayout(context);
		LinearLayout.LayoutParams divLineParams = new LinearLayout.LayoutParams(
				-1, 1);
		divLine.setBackgroundColor(Color.BLACK);
		divLine.setOrientation(LinearLayout.HORIZONTAL);
		recommendHeader.addView(divLine, divLineParams);
		FrameLayout favoriteBar = new FrameLayout(context);
		LinearLayout.LayoutParams favBarParams = new LinearLayout.LayoutParams(
				-1, -2);
		favBarParams.topMargin = AppUtil.dpToPx(context, 10);
		favBarParams.bottomMargin = AppUtil.dpToPx(context, 10);
		favBarParams.rightMargin = AppUtil.dpToPx(context, 5);
		recommendHeader.addView(favoriteBar, favBarParams);
		FrameLayout.LayoutParams favTextParams = new FrameLayout.LayoutParams(
				-2, -2);
		favTextParams.gravity = Gravity.CENTER_HORIZONTAL;
		TextView favText = new TextView(context);
		favText.setText(StringRes.RECOMMEND_TITLE);
		favText.setSingleLine(true);
		favText.setTextSize(20);
		favText.setTextColor(Color.RED);
		favoriteBar.addView(favText, favTextParams);
		// pressed and enabled states
		StateListDrawable favoriteDrawable = new StateListDrawable();
		// The pressed entry must be added first because the first matching state wins.
		favoriteDrawable.addState(new int[] { android.R.attr.state_pressed },
				DrawableUtil.getDrawable(context, 6));
		favoriteDrawable.addState(new int[] { android.R.attr.state_enabled },
				DrawableUtil.getDrawable(context, 7));
		favoriteButton = new ImageView(context);
		favoriteButton.setImageDrawable(favoriteDrawable);
		favoriteButton.setTag(Integer.valueOf(23));
		favoriteButton.setOnClickListener(this);
		FrameLayout.LayoutParams favBtnParams = new FrameLayout.LayoutParams(
				-2, -2);
		favBtnParams.gravity = Gravity.CENTER_HORIZONTAL;
		favBtnParams.gravity = Gravity.RIGHT;
		favoriteBar.addView(favoriteButton, favBtnParams);
		LinearLayout emptyDiv = new LinearLayout(context);
		LinearLayout.LayoutParams emptyDivParams = new LinearLayout.LayoutParams(
				-1, 1);
		emptyDiv.setBackgroundColor(Color.BLACK);
		emptyDiv.setOrientation(LinearLayout.HORIZONTAL);
		recommendHeader.addView(emptyDiv, emptyDivParams);
		// emptyText and recommendList are both children of emptyFrame, so they overlap;
		// showRecommendList and showEmptyState flip which one is visible.
		FrameLayout emptyFrame = new FrameLayout(context);
		recommendHeader.addView(emptyFrame, new LinearLayout.LayoutParams(-1,
				-2));
		emptyText = new TextView(context);
		emptyText.setText(StringRes.EMPTY_RECOMMEND_TEXT);
		emptyText.setTextSize(25);
		FrameLayout.LayoutParams emptyTextParams = new FrameLayout.LayoutParams(
				-2, -2);
		emptyTextParams.gravity = Gravity.CENTER;
		emptyFrame.addView(emptyText, emptyTextParams);
		recommendList = new MyRecommendListView(
				context);
		recommendList.setBackgroundColor(Color.BLUE);
		recommendList.setOnItemClickListener(this);
		FrameLayout.LayoutParams recListParams = new FrameLayout.LayoutParams(
				-1, -2);
		emptyFrame.addView(recommendList, recListParams);
		LinearLayout dividerRow = new LinearLayout(context);
		LinearLayout.LayoutParams dividerRowParams = new LinearLayout.LayoutParams(
				-1, 1);
		dividerRow.setBackgroundColor(Color.BLACK);
		dividerRow.setOrientation(LinearLayout.HORIZONTAL);
		// dividerPanel and actionBar are added to rootLayout after the ScrollView, so they stay
		// outside the scrolling area.
		LinearLayout dividerPanel = new LinearLayout(context);
		dividerPanel.setOrientation(LinearLayout.VERTICAL);
		rootLayout.addView(dividerPanel, new LinearLayout.LayoutParams(-1, -2));
		dividerPanel.addView(dividerRow, dividerRowParams);
		LinearLayout actionBar = new LinearLayout(context);
		actionBar.setOrientation(LinearLayout.HORIZONTAL);
		rootLayout.addView(actionBar, new LinearLayout.LayoutParams(-1, -2));
		RelativeLayout actionWrapper = new RelativeLayout(context);
		actionWrapper.setBackgroundColor(Color.GRAY);
		actionBar.addView(actionWrapper, new LinearLayout.LayoutParams(-1, -2));
		actionRow = new LinearLayout(context);
		actionRow.setOrientation(LinearLayout.HORIZONTAL);
		actionRow.setBackgroundColor(Color.WHITE);
		actionWrapper.addView(actionRow, new RelativeLayout.LayoutParams(-1, -2));
		LinearLayout.LayoutParams buyParams = new LinearLayout.LayoutParams(-1,
				-1);
		buyParams.setMargins(AppUtil.dpToPx(context, 5),
				AppUtil.dpToPx(context, 5), AppUtil.dpToPx(context, 5),
				AppUtil.dpToPx(context, 5));
		// Buy and cart both ask for match-parent width with weight 1; LinearLayout shares the
		// overflow equally, so each ends up at half the row less its margins.
		buyParams.weight = 1.0F;
		// Buy and cart build separate StateListDrawable instances from the same resources; a
		// drawable tracks one view's pressed state, so sharing one would mix the two buttons'
		// feedback.
		StateListDrawable buyDrawable = new StateListDrawable();
		buyDrawable.addState(new int[] { android.R.attr.state_pressed },
				DrawableUtil.getButtonDrawable(this.context,
						29));
		buyDrawable.addState(new int[] { android.R.attr.state_enabled },
				DrawableUtil.getButtonDrawable(this.context,
						28));
		buyButton = new LinearLayout(this.context);
		buyButton.setGravity(Gravity.CENTER);
		buyButton.setBackgroundDrawable(buyDrawable);
		buyButton.setTag(Integer.valueOf(1));
		buyButton.setOnClickListener(this);
		buyLabel = new TextView(context);
		buyButton.addView(buyLabel);
		buyLabel.setText(StringRes.BUY_TEXT);
		buyLabel.setPadding(0, AppUtil.dpToPx(context, 5), 0,
				AppUtil.dpToPx(context, 5));
		buyLabel.setTextColor(Color.WHITE);
		buyLabel.setTextSize(20);
		actionRow.addView(buyButton, buyParams);
		LinearLayout.LayoutParams cartParams = new LinearLayout.LayoutParams(
				-1, -1);
		cartParams.setMargins(AppUtil.dpToPx(context, 5),
				AppUtil.dpToPx(context, 5), AppUtil.dpToPx(context, 5),
				AppUtil.dpToPx(context, 5));
		cartParams.weight = 1.0F;
		StateListDrawable cartDrawable = new StateListDrawable();
		cartDrawable.addState(new int[] { android.R.attr.state_pressed },
				DrawableUtil.getButtonDrawable(this.context,
						29));
		cartDrawable.addState(new int[] { android.R.attr.state_enabled },
				DrawableUtil.getButtonDrawable(this.context,
						28));
		cartButton = new LinearLayout(this.context);
		cartButton.setGravity(Gravity.CENTER);
		cartButton.setBackgroundDrawable(cartDrawable);
		cartButton.setTag(Integer.valueOf(24));
		cartButton.setOnClickListener(this);
		cartLabel = new TextView(context);
		cartButton.addView(cartLabel);
		cartLabel.setFocusable(false);
		cartLabel.setText(StringRes.CART_TEXT);
		cartLabel.setSingleLine(true);
		cartLabel.setTextColor(Color.WHITE);
		cartLabel.setTextSize(20);
		cartLabel.setPadding(0, AppUtil.dpToPx(context, 5), 0,
				AppUtil.dpToPx(context, 5));
		actionRow.addView(cartButton, cartParams);
		imageGallery = new ImageGallery(context, -1);
		imageGallery.setSpacing(AppUtil.dpToPx(context, 10));
		imageGallery.setUnselectedAlpha(1.1F);
		imageGallery.setBackgroundColor(-805306368);
		imageGallery.setPadding(0, AppUtil.dpToPx(context, 10), 0,
				AppUtil.dpToPx(context, 20));
		imageGallery.setIndicators(
				DrawableUtil.getBitmap(context,
						11),
				DrawableUtil.getBitmap(context,
						12));
		RelativeLayout.LayoutParams galleryParams = new RelativeLayout.LayoutParams(
				-1, -1);
		galleryParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
		galleryParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		// Added to this view after rootLayout, so when visible it is drawn over the entire detail
		// screen.
		addView(imageGallery, galleryParams);
		// The gallery only appears through onIndexSelected.
		imageGallery.setVisibility(View.GONE);
		imageGallery.setFadingEdgeLength(0);
		// Taps on gallery images go to their own listener built with this view, not to the
		// caller's item-click listener.
		imageGallery.setOnItemClickListener(new GalleryItemClickListener(this));
	}

	// size is given in kilobytes
	private String getSizeLabel(float fileSize) {
		// Values over 1024 become megabytes kept to two decimals by truncation, not rounding: 2560
		// gives 2.5 and then "2.5M". 1536.7 gives 1.50068, which times 100 is 150.068 and casts to
		// 150, so "1.5M". Exactly 1024 stays in the K branch as "1024K".
		if (fileSize > 1024.0F) {
			float sizeInMB = fileSize / 1024.0F;
			return (int) (100.0F * sizeInMB) / 100.0F + "M";
		} else {
			// Smaller values round up to whole kilobytes: 0.3 becomes "1K" and 0 becomes "0K".
			return (int) Math.ceil(fileSize) + "K";
		}
	}

	@Override
	public void setSize(int size) {
		// setSize receives an int, so the ceil in the K branch never changes it; 500 shows as
		// "500K" after the size prefix.
		sizeText.setText(StringRes.SIZE_PREFIX
				+ getSizeLabel(size));
	}

	@Override
	public void setProductImage(Bitmap photo) {
		// The bitmap is wrapped by DrawableUtil and replaces the drawable set in the constructor.
		Drawable drawable = DrawableUtil.toDrawable(getContext(),
				photo);
		productImage.setImageDrawable(drawable);
	}

	@Override
	public void addPhoto(Bitmap photo, int index) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		// Setting the bitmap's density to densityDpi / 0.8 (320 becomes 400) makes Android's
		// density scaling draw it at 0.8 of its pixel size on a screen-density canvas, as
		// setPhotos and showPlaceholders also do; the caller's bitmap object is changed in place.
		photo.setDensity((int) (metrics.densityDpi / 0.8F));
		// The same index goes to the strip and the gallery, so a later thumbnail tap opens the
		// gallery on this photo; a null photo fails at setDensity above.
		thumbnailStrip.setThumbnail(photo, index);
		imageGallery.setImage(photo, index);
	}

	@Override
	public void setOnButtonClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void setTitle(String title) {
		// Each info setter prepends its StringRes label; with a null argument, string
		// concatenation shows the word "null" after the label.
		titleText.setText(StringRes.TITLE_PREFIX + title);
	}

	@Override
	public void setPhotos(List photos) {
		// The raw List is cast, so any non-Bitmap element throws ClassCastException here and a
		// null element throws NullPointerException, both before the gallery or strip change.
		for (Bitmap photo : (List<Bitmap>) photos) {
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(metrics);
			photo.setDensity((int) (metrics.densityDpi / 0.8F));
		}
		imageGallery.setImages(photos);
		thumbnailStrip.populate(photos);
	}

	@Override
	public void setFavorite(boolean isFavorite) {
		// Either branch replaces the pressed/enabled StateListDrawable built in the constructor
		// with a single drawable.
		if (isFavorite) {
			favoriteButton.setImageDrawable(DrawableUtil.getDrawable(
					this.context, 34));
		} else {
			favoriteButton.setImageDrawable(DrawableUtil.getDrawable(
					this.context, 7));
		}
	}

	@Override
	public boolean hideGallery() {
		boolean galleryVisible;
		// 0 is View.VISIBLE; the result tells the caller whether a gallery was actually closed, so
		// false means nothing changed.
		if (imageGallery.getVisibility() == 0) {
			imageGallery.setVisibility(View.GONE);
			rootLayout.setVisibility(View.VISIBLE);
			galleryVisible = true;
		} else {
			galleryVisible = false;
		}

		return galleryVisible;
	}

	@Override
	public void showRecommendList() {
		recommendList.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showPlaceholders(int size) {
		// A single placeholder bitmap fills every slot, so the list holds size references to one
		// object, and setPhotos then sets its density once per slot to the same value.
		Bitmap placeholder = DrawableUtil.getBitmap(getContext(), 10);
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		placeholder.setDensity((int) (metrics.densityDpi / 0.8F));
		// A negative size makes the ArrayList constructor throw IllegalArgumentException; 0 leaves
		// both the gallery and the strip with an empty list.
		List<Bitmap> list = new ArrayList<Bitmap>(size);

		for (int i = 0; i < size; i++) {
			list.add(placeholder);
		}

		setPhotos(list);
	}

	@Override
	public void setHeader(String headerText) {
		this.headerText.setText(headerText);
	}

	@Override
	public void setRecommendations(List recommendations) {
		// Each call builds a fresh adapter over the given list, replacing any earlier one, and
		// makes the list visible without hiding emptyText.
		listAdapter = new RecommendAdapter(context,
				recommendations);
		recommendList.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
		recommendList.setFocusable(false);
		recommendList.setVisibility(View.VISIBLE);
	}

	@Override
	public void showEmptyState() {
		// INVISIBLE, unlike GONE, keeps the list's measured size, so emptyFrame does not shrink
		// when the empty text is shown.
		recommendList.setVisibility(View.INVISIBLE);
		emptyText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onIndexSelected(int index) {
		// Entry point from the thumbnail strip: shows the gallery above the screen and jumps it to
		// the tapped index; hideGallery reverses the visibility.
		imageGallery.setVisibility(View.VISIBLE);
		imageGallery.setSelection(index);
	}

	@Override
	public void setDescription(String description) {
		descriptionText.setText(description);
	}

	@Override
	public void resetBuyLabel() {
		// Puts back the fixed default text; setBuyLabel below sets any text, with no prefix.
		buyLabel.setText(StringRes.BUY_DEFAULT_TEXT);
	}

	@Override
	public void setAuthor(String author) {
		authorText.setText(StringRes.AUTHOR_PREFIX + author);
	}

	@Override
	public void setDate(String date) {
		dateText.setText(StringRes.DATE_PREFIX + date);
	}

	@Override
	public void setCount(String countText) {
		this.countText.setText(StringRes.COUNT_PREFIX + countText);
	}

	@Override
	public void setSource(String source) {
		sourceText.setText(StringRes.SOURCE_PREFIX + source);
	}

	@Override
	public void setBuyLabel(String buyLabel) {
		this.buyLabel.setText(buyLabel);
	}

	@Override
	public void onClick(View view) {
		// Close, favorite, buy and cart clicks all come through here; nothing is done locally, not
		// even closing, so all their behaviour lives in the caller's listener.
		if (clickListener != null) {
			clickListener.onClick(view);
		}

	}

	@Override
	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {
		// Recommendation-list taps are passed on with the adapter, position and id unchanged.
		if (itemClickListener != null) {
			itemClickListener.onItemClick(adapter, view, position, id);
		}

	}
}
