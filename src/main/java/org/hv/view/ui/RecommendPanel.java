/*
 * Builds a panel that shows a progress bar until a list of items arrives, then swaps it for a
 * ListView. The constructor builds the layout and at once asks the host's child service for data,
 * registering itself with Dispatcher and Vss for the replies. Results reach onItemsLoaded, which
 * posts them through a Handler bound to the thread that created the panel, so ResultRunnable runs
 * there.
 */
package org.hv.view.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.hv.view.Callback;
import org.hv.view.PanelListAdapter;
import org.hv.view.VManager;
import org.hv.view.Vaa;
import org.hv.view.Vss;
import org.hv.view.data.DataCallback;
import org.hv.view.data.Dispatcher;
import org.hv.view.data.DownloadItem;

public class RecommendPanel implements DataCallback, Callback {
	Vaa host;
	MyMoveView moveView;
	private View contentView;
	private FrameLayout headerBar;
	private FrameLayout loadingContainer;
	private ProgressBar loadingBar;
	ListView listView;
	private int pageNumber = 1;
	/**
	 * Created in a field initializer, so it is tied to the Looper of the thread running the
	 * constructor; that thread must have a Looper, as the main thread does.
	 */
	private Handler handler = new Handler();
	List items = new ArrayList();
	AdapterView.OnItemClickListener itemListener = new ListItemClickListener(this);
	private int exitListId;

	public RecommendPanel(Vaa host, MyMoveView moveView,
			int exitListId) {
		this.host = host;
		this.moveView = moveView;
		this.exitListId = exitListId;
		contentView = new LinearLayout(host);
		buildLayout((LinearLayout) contentView);
		// requestData runs after buildLayout, so headerBar, loadingContainer and loadingBar exist
		// before any request goes out.
		requestData();
	}

	private void buildLayout(LinearLayout container) {
		container.setBackgroundColor(-14211289);
		container.setOrientation(LinearLayout.VERTICAL);
		headerBar = new FrameLayout(host);
		headerBar.setBackgroundColor(-15263977);
		FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(
				-2, -2);
		headerParams.gravity = Gravity.CENTER;
		TextView headerText = new TextView(host);
		headerText.setText(org.hv.view.util.StringRes.PANEL_TITLE);
		headerText.setTextSize(25);
		headerBar.addView(headerText, headerParams);
		container.addView(headerBar);
		loadingContainer = new FrameLayout(host);
		FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(
				-2, -2);
		loadingParams.gravity = Gravity.CENTER;
		loadingBar = new ProgressBar(host);
		loadingContainer.addView(loadingBar, loadingParams);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				-1, -1);
		container.addView(loadingContainer, containerParams);
	}

	// replaces the progress bar with the loaded list
	void showList(List list) {
		// Removing the progress bar and adding the ListView to the same match-parent container
		// puts the list where the spinner was; this touches views, so it belongs on the Handler's
		// thread.
		loadingContainer.removeView(loadingBar);
		listView = new ListView(host);
		listView.setDivider(new ColorDrawable(-6710887));
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(itemListener);
		loadingContainer.addView(listView, -1, -1);
		PanelListAdapter adapter = new PanelListAdapter(host,
				list, listView);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void requestData() {
		Intent serviceIntent = new Intent(host,
				VManager.getMainChildService(host));
		// Fixed request codes plus the exitListId from the constructor travel as Intent extras to
		// the service class VManager picks for this host.
		serviceIntent.putExtra("requestMode", 7);
		serviceIntent.putExtra("reqType", 2);
		serviceIntent.putExtra("exitListId", exitListId);
		host.startService(serviceIntent);
		Dispatcher.register(this);
		Vss.registerCallback(this);
	}

	@Override
	public void onUpdate() {

	}

	/**
	 * Works only once contentView has a parent, since getLayoutParams returns null before then and
	 * the width assignment would throw; headerBar always has params because buildLayout added it
	 * to the container.
	 */
	public void setWidth(int width) {
		ViewGroup.LayoutParams params = contentView.getLayoutParams();
		params.width = width;
		contentView.setLayoutParams(params);
		ViewGroup.LayoutParams headerParams = headerBar.getLayoutParams();
		headerParams.width = width;
		headerBar.setLayoutParams(headerParams);
	}

	@Override
	public void onItemsLoaded(DownloadItem[] items) {
		// Posting hands the array to ResultRunnable on the Handler's thread instead of touching
		// views from whatever thread delivered it.
		handler.post(new ResultRunnable(this, items));
	}

	public View getContentView() {
		return contentView;
	}
}
