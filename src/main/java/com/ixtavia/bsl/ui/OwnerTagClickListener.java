/*
 * Passes the clicked view's Integer tag to ThumbBar.onItemClick; a null tag throws on unboxing.
 */
package com.ixtavia.bsl.ui;

import android.view.View;

class OwnerTagClickListener implements View.OnClickListener {
    final ThumbBar owner;

    OwnerTagClickListener(ThumbBar owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.onItemClick((Integer) view.getTag());
    }
}
