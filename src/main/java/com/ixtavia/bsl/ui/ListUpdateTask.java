/*
 * Applies one ListRequest result to AppListLayout on the layout's handler thread: stops the footer
 * spinner, creates the adapter on the first load with items or updates it on later loads, then
 * swaps the progress bar for the list.
 */
package com.ixtavia.bsl.ui;

import android.view.View;
import android.widget.Toast;

import com.ixtavia.bsl.core.AppInfo;

import java.util.ArrayList;
import java.util.List;

class ListUpdateTask implements Runnable{	
	 final AppInfo items[];
	 final int offset;
	 final AppListLayout owner;
	    ListUpdateTask(AppListLayout owner, AppInfo items[], int offset) {
	        this.owner = owner;
	        this.items = items;
	        this.offset = offset;
	    }
	    
	    public void run(){
	    	// Incremented first, so the first load that brings items sees pageIndex 1.
	    	owner.pageIndex++;
	        if (owner.spinnerIcon != null)
	            owner.spinnerIcon.clearAnimation();
	        owner.footerView.setClickable(true);
	        
	        // Falls back to a new list view if the layout has none.
	        if (owner.listView == null)
	            owner.listView = new AppListView(owner.context);
	        if (items != null) {
	            for (int j = 0; j < items.length; j++){
	            	// Every returned app gets state 1 before it reaches the adapter.
	            	items[j].state = 1;
	            }
	        }
	        if (owner.adapter == null) {
	            List list = new ArrayList();
	            // An empty first result shows a toast and stops here, leaving the progress bar in
	            // place. It is not counted, so a later load that brings items is the first.
	            if (items == null || items.length <= 0) {
	                Toast.makeText(owner.context, "木有更多了~", Toast.LENGTH_SHORT).show();
	                owner.pageIndex--;
	                return;
	            }
	            for (AppInfo app:items){
	            	list.add(app);
	            }
	            		
	            owner.adapter = new AppListAdapter(owner.context, list);
	            owner.adapter.setSelectListener(owner.selectListener);
	        } else {
	            if (offset == 0)
	                owner.adapter.clearItems();
	        }
	        
	        // On the first load the items were already copied into the adapter's list above, so
	        // setItems is skipped.
	        if (items != null && owner.pageIndex != 1) {
	            owner.adapter.setItems(items);
	        }
	       
	        if (owner.pageIndex == 1) {
	        	owner.listView.setDividerHeight(0);
	            owner.listView.setAdapter(owner.adapter);
	        }
	        owner.footerView.setVisibility(View.VISIBLE);
	        owner.listContainer.removeView(owner.progressBar);
	        
	        // Attaches the list on the first load, or when refresh(0) has removed it; tag 1 inside
	        // listContainer can only be the list view.
	        if (owner.pageIndex == 1
	                || owner.listContainer.findViewWithTag(1) == null) {
	            owner.listContainer.addView(owner.listView, -1, -2);
	            // Starts in the middle so the list can scroll both ways; a count of 65535 selects
	            // 65535 / 2 + 1 = 32768.
	            owner.listView.setSelection(owner.listView.getCount() / 2 + 1);
	        }
	        
	    }
	    
}
