/*
 * Abstract RelativeLayout that declares, without implementing, every setter a detail screen needs:
 * header, title, description and the other text fields, photos, favorite state, the gallery and
 * the recommendation list. A subclass supplies all of them. This class only passes its context on
 * to RelativeLayout.
 */
package org.hv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * The detail screen's contract: a RelativeLayout filled through these setters.
 */
public abstract class BaseView extends RelativeLayout {
	public BaseView(Context context) {
		super(context);
	}

	public abstract void setSize(int size);

	public abstract void setProductImage(Bitmap photo);

	public abstract void addPhoto(Bitmap photo, int index);

	public abstract void setOnButtonClickListener(OnClickListener listener);

	public abstract void setOnItemClickListener(
			AdapterView.OnItemClickListener listener);

	public abstract void setTitle(String title);

	/**
	 * Takes a raw List, so the element type is not checked at compile time; setRecommendations
	 * takes its list the same way.
	 */
	public abstract void setPhotos(List photos);

	public abstract void setFavorite(boolean isFavorite);

	public abstract boolean hideGallery();

	public abstract void showRecommendList();

	public abstract void showPlaceholders(int size);

	public abstract void setHeader(String headerText);

	public abstract void setRecommendations(List recommendations);

	public abstract void showEmptyState();

	public abstract void setDescription(String description);

	public abstract void resetBuyLabel();

	public abstract void setAuthor(String author);

	public abstract void setDate(String date);

	public abstract void setCount(String countText);

	public abstract void setSource(String source);

	public abstract void setBuyLabel(String buyLabel);
}
