/*
 * Receives the index of a thumbnail chosen in ImageGridLayout.
 */
package org.hv.view;

public interface IndexCallback {
	void onIndexSelected(int index);
}
