package com.ixtavia.bsl.ui;

public interface BoundsListener {
    /**
     * Receives the list's scroll state (0 at rest), its first visible position, and the tops of
     * its first row before and after.
     */
    public void onBoundsChanged(int scrollState, int firstVisible, int prevOffset, int currOffset);
}
