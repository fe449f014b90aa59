package com.ixtavia.bsl.ui;

import android.view.View;

import com.ixtavia.bsl.util.DrawableUtils;

class ExpandToggleListener implements View.OnClickListener {
    final DetailView owner;

    ExpandToggleListener(DetailView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // While collapsed, the text is cut to five lines. A click expands it and
        // swaps the arrow icon, and the next click collapses it again.
        if (owner.collapsed) {
            owner.descView
                    .setMaxLines(Integer.MAX_VALUE);
            owner.arrowView.setImageDrawable(DrawableUtils.getIcon(
                    owner.context, 7));
            owner.collapsed = false;
        } else {
            owner.descView.setMaxLines(5);
            owner.arrowView.setImageDrawable(DrawableUtils.getIcon(
                    owner.context, 1));
            owner.collapsed = true;
        }
    }
}
