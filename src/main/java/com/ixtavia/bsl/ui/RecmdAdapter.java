/*
 * Rows are recycled by casting convertView to AppRowView, so the list must hold only these rows.
 * Until an icon's download ends, loadIcon gives the row null. The shared handler, on status 3,
 * then redraws all rows, which read the cached file.
 */
package com.ixtavia.bsl.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixtavia.bsl.core.AppInfo;

import java.util.List;

/**
 * Rows of related apps (AppRowView): icon, name, author, and an action button that acts as a tap
 * on its row.
 */
public class RecmdAdapter extends BaseAdapter {
	final Context context;
	final List items;
	private final AdapterHandler handler = new AdapterHandler(this);

	public RecmdAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A non-null convertView that is not an AppRowView throws ClassCastException.
		final AppRowView row = convertView != null ? (AppRowView) convertView : new AppRowView(context);
		AppInfo app = (AppInfo) items.get(position);
		row.setIcon(ImageUtils.loadIcon(context, app, handler));
		row.setTitle(app.name);
		row.setSubtitle(app.author);
		row.setActionListener(new View.OnClickListener() {
			public void onClick(View v) {
				((ListView) parent).performItemClick(row, position, position);
			}
		}, position);
		return row;
	}
}
