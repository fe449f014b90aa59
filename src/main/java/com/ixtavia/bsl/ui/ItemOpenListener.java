/*
 * On an item click, shows the preview gallery at the clicked index; DropdownItemClickListener
 * hides it again.
 */
package com.ixtavia.bsl.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 *  item open listener & preview
 *
 */

class ItemOpenListener implements AdapterView.OnItemClickListener {
    final DetailView owner;

    ItemOpenListener(DetailView owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView adapterView, View view, int index,
            long id) {
        owner.previewImageGallery.setVisibility(View.VISIBLE);
        owner.previewImageGallery.setSelection(index);
    }
}
