package org.hv.view;

import android.widget.ListView;

import java.util.List;

import com.ixtavia.bsl.ui.RecmdAdapter;

/**
 * The panel's rows: the shared recommendation rows over the panel's DownloadItems.
 */
public class PanelListAdapter extends RecmdAdapter {
	/**
	 * listView is not kept; the host activity serves as the adapter's context.
	 */
	public PanelListAdapter(Vaa host, List list, ListView listView) {
		super(host, list);
	}
}
