/*
 * Hears the index of a thumbnail that ThumbBar.onItemClick passes on.
 */
package com.ixtavia.bsl.ui;

public interface ImageSelectListener {
	public void showPreview(int index);
}
