package com.ixtavia.bsl.ui;

public interface BoundsListener {
    /**
     * Receives the new left, top, right and bottom edges of the reporting view.
     */
    public void onBoundsChanged(int left, int top, int right, int bottom);
}
