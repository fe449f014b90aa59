/*
 * On an item click while the preview gallery is visible, hides it and moves the main image gallery
 * to the clicked index; otherwise does nothing.
 */
package com.ixtavia.bsl.ui;

import android.view.View;
import android.widget.AdapterView;

class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    final DetailView owner;

    DropdownItemClickListener(DetailView owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView adapterView, View view, int index,
            long id) {
        if (owner.previewImageGallery.getVisibility() == View.VISIBLE) {
            owner.previewImageGallery.setVisibility(View.GONE);
            owner.imageGallery.setSelection(index);
        }
    }
}
