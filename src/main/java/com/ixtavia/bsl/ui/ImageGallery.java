/*
 * The adapter reads the images list directly, so setImages and setImage change the list and then
 * notify the adapter; a null entry shows the empty bitmap. frame and empty are read only when an
 * item view is built, so setDefaultImages shows only from the next redraw.
 */
package com.ixtavia.bsl.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A gallery of pictures. Each item is itemHeight tall (-1 fills the gallery, the full-screen
 * preview) on the frame picture; a slot without a picture yet shows the empty one.
 */
public class ImageGallery extends Gallery {
	private final List images = new ArrayList();
	private final int itemHeight;
	private Bitmap frame;
	private Bitmap empty;

	public ImageGallery(Context context) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public ImageGallery(Context context, int itemHeight) {
		super(context);
		this.itemHeight = itemHeight;
		setAdapter(new BaseAdapter() {
			public int getCount() {
				return images.size();
			}

			public Object getItem(int position) {
				return images.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
				// Width and height both take itemHeight. With -1 each item fills the gallery; with
				// the default WRAP_CONTENT, adjustViewBounds sizes the item to its bitmap's
				// aspect.
				view.setLayoutParams(new Gallery.LayoutParams(ImageGallery.this.itemHeight, ImageGallery.this.itemHeight));
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				view.setAdjustViewBounds(true);
				Bitmap bitmap = (Bitmap) images.get(position);
				view.setImageBitmap(bitmap != null ? bitmap : empty);
				// Each view gets a new BitmapDrawable of the shared frame bitmap.
				view.setBackgroundDrawable(frame == null ? null : new BitmapDrawable(getResources(), frame));
				return view;
			}
		});
	}

	public void setDefaultImages(Bitmap frame, Bitmap empty) {
		this.frame = frame;
		this.empty = empty;
	}

	public void setImages(List bitmaps) {
		images.clear();
		// Copies the references, so later changes to the passed list do not reach the gallery.
		images.addAll(bitmaps);
		((BaseAdapter) getAdapter()).notifyDataSetChanged();
	}

	public void setImage(Bitmap bitmap, int index) {
		while (images.size() <= index) images.add(null);
		images.set(index, bitmap);
		((BaseAdapter) getAdapter()).notifyDataSetChanged();
	}
}
