/*
 * Drives a DetailView for one app: construction queues icon and banner downloads, fills the view,
 * schedules a delayed show and registers for package-added events. refreshStatus sets the left tab
 * text from the install, file and download-task state. startDownload queues the APK download, and
 * loadRelated requests related apps, whose results come back through onPackagesLoaded. Two
 * handlers are held: statusHandler is handed to DownloadCallback, and callbackHandler receives the
 * icon and banner callbacks plus the delayed show and refresh tasks.
 */
package com.ixtavia.slider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixtavia.bsl.core.AppInfo;
import com.ixtavia.bsl.core.AppPackage;
import com.ixtavia.bsl.core.AppStateListener;
import com.ixtavia.bsl.core.InstallDialog;
import com.ixtavia.bsl.data.ListRequest;
import com.ixtavia.bsl.download.DownloadManager;
import com.ixtavia.bsl.download.DownloadTask;
import com.ixtavia.bsl.ui.DetailView;
import com.ixtavia.bsl.util.AppUtils;
import com.ixtavia.bsl.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DetailPresenter implements AppStateListener, ReceiverListener {
	/**
	 * Set by enqueueDownloads and left at 0 when the split returns null; applyViewState uses it
	 * for the number of placeholders.
	 */
	private int bannerCount;
	private Handler statusHandler = new StatusHandler(this);
	private Handler callbackHandler = new CallbackHandler(this);
	public DetailView view;
	AppInfo appInfo;
	Activity activity;
	private View.OnClickListener clickListener = new ClickListener(this);
	
	/**
	 * enqueueDownloads must run before applyViewState so bannerCount is known when placeholders
	 * are set. SLReceiver.addListener puts this presenter into a static set, so onPackageAdded
	 * reaches it.
	 */
	public DetailPresenter(Activity activity, AppInfo info){
        this.activity = activity;
        appInfo = info;
        view = new DetailView(activity);
        enqueueDownloads(info);
        applyViewState();
        this.callbackHandler.postDelayed(new DelayedShowTask(this), 400);
        DownloadCallback.setStatusHandler(statusHandler);
        SLReceiver.addListener(this);
    	refreshStatus();
	}
	
	/**
	 * Storage is chosen by comparing info.size / 1024 with free space: external first, then the
	 * internal app directory, else a toast and a return with nothing queued. For example, size
	 * 2,048,000 gives 2000; with 1500 external and 3000 internal, the file goes internal.
	 */
	final void startDownload(Context context, AppInfo info){
		info.status = 2;
		AppUtils.saveApp(appInfo, activity);
		AppUtils.recordDownload(context, info);
		String netType = AppHelper.getNetworkType(context);
	    
		File apkFile = null;
		int size = info.size /1024;
		int freeSpace = (int)AppUtils.getExternalFreeSpace();
		
		if (freeSpace> size){
		    apkFile = AppUtils.getAppFile(context, AppUtils.getApkFileName(info), info.id);
		} else {
		    if (AppUtils.getInternalFreeSpace() > size){
		    	// The internal path is built from the package name, and missing parent directories
		    	// are created.
		    	apkFile = new File("/data/data/"+ context.getPackageName() + "/" + AppUtils.getApkFileName(info));
		    	File parentDir = apkFile.getParentFile(); 
			    if(!parentDir.exists()){
			    	parentDir.mkdirs();
			    }
		    } else {
		    	Toast.makeText(context, Constants.NO_SPACE_MESSAGE, Toast.LENGTH_LONG).show();
	    		return ;
		    }
		}
		
		DownloadTask task = new DownloadTask(info.downloadUrl, apkFile, 1);
		task.setNetworkType(AppHelper.getNetworkType(context));
		// Tag -2 marks the APK task, apart from the icon (-1) and banners (0 to bannerCount-1).
		task.setTag(Integer.valueOf(-2));
		AppHelper.enqueue(context, task, new DownloadCallback(context, appInfo, null));
		if (!"wifi".equalsIgnoreCase(netType)) {
			Toast.makeText(context, Constants.NON_WIFI_DOWNLOAD_PREFIX + appInfo.name + Constants.NON_WIFI_DOWNLOAD_SUFFIX, Toast.LENGTH_LONG).show();
			// Off Wi-Fi the task is queued and then paused; SLReceiver starts non-type-0 tasks
			// again on a connectivity change.
			task.pause();
		}
	}
	
	/**
	 * The icon and banners share one callback bound to callbackHandler, and each task's tag tells
	 * them apart.
	 */
	private void enqueueDownloads(AppInfo info){
		DownloadCallback callback = new DownloadCallback(activity, info, callbackHandler);
		File imgFile = AppUtils.getAppFile(activity, Constants.ICON_FILE_NAME, info.id);
		DownloadTask imgTask = new DownloadTask(info.iconUrl, imgFile, 0);
		
		// tag -1 marks the icon task
		imgTask.setTag(Integer.valueOf(-1));
		AppHelper.enqueue(activity, imgTask, callback);
		
		// 根据";"切分bannerUrls
		String[] bannerUrls=AppUtils.split(info.bannerUrls, ";");
		if (bannerUrls!=null) {
			bannerCount = bannerUrls.length;
		}
		for (int i = 0; i < bannerCount; i++) {
			// Banner i is saved as i followed by BANNER_FILE_SUFFIX, for example "0" plus the
			// suffix for the first.
			DownloadTask bannerTask = new DownloadTask(bannerUrls[i], AppUtils.getAppFile(activity, i+Constants.BANNER_FILE_SUFFIX, info.id), 0);
			bannerTask.setTag(Integer.valueOf(i));
			AppHelper.enqueue(activity, bannerTask, callback);
		}
	}
	
	/**
	 * Precedence is installed package, then an existing APK file, then a queued task whose file
	 * name matches the APK name with status 2 or 5. If none applies, the tab text is left
	 * unchanged.
	 */
	void refreshStatus(){
    	if (AppUtils.isPackageInstalled(activity, appInfo.packageName)){
    		appInfo.installed = true;
			view.setLeftTabText(Constants.LABEL_INSTALLED);
    	} else if (AppUtils.getAppFile(activity, AppUtils.getApkFileName(appInfo), appInfo.id).exists()){
			appInfo.downloaded = true;
    		view.setLeftTabText(Constants.LABEL_DOWNLOADED);
    	} else {
    		DownloadManager manager = DownloadManager.getInstance();
	    	if (manager!=null) {
	    		List list = manager.getTasks();
				Iterator it = list.iterator();
				while(it.hasNext()){
					DownloadTask task = (DownloadTask)it.next();
					if (task.getFile()!=null) {
						if (task.getFile().getName().equals(AppUtils.getApkFileName(appInfo))) {
							if (task.getStatus() == 2) {
				    			appInfo.downloading = true;
					    		view.setLeftTabText(Constants.LABEL_DOWNLOADING);
					    		return;
				    		} else if (task.getStatus() == 5) {
				    			view.setLeftTabText(Constants.LABEL_PAUSED);
				    			return;
				    		}
						}
					}
	    		}		
	    	}
    	}
    }
	
	
	final void startInstallFlow(){
		InstallDialog dialog = new InstallDialog(activity);
		dialog.setApp(appInfo);
		dialog.setListener(this);
		view.markInstallStarted();
		dialog.show();
	}
	
	private void applyViewState(){
		view.setDescription(appInfo.description);
		view.setPrice(appInfo.price);
		view.setTitle(appInfo.name);
		view.setSource(appInfo.source);
		view.setDate(appInfo.date);
		view.setPlaceholders(bannerCount);
		view.setRating(appInfo.rating);
		view.setAuthor(appInfo.author);
		view.setSize(appInfo.size);
		view.setClickListener(clickListener);
	}


	/**
	 * The view is set as content here and also handed to DetailActivity.showView, which posts it
	 * for later.
	 */
	public void show(){
		activity.setContentView(view);
		((DetailActivity)activity).showView(view);
	}

	public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		view.setItemClickListener(itemClickListener);
	}

	/**
	 * Wraps a plain-text ACTION_SEND in a chooser, so the user picks the target app.
	 */
	Intent buildShareIntent(String shareUrl) {
		Intent result = new Intent(Intent.ACTION_SEND);
		result.setType("text/plain");
		result.putExtra(Intent.EXTRA_TEXT, shareUrl); // 分享的内容
		result.putExtra(Intent.EXTRA_SUBJECT, "Mobile Solution");// 分享的主题
		result = Intent.createChooser(result, Constants.SHARE_CHOOSER_TITLE);
		return result;
	}
	
	
	@Override
	public void onPackageAdded(AppInfo info) {
		// Events for other apps are ignored; a matching one is refreshed through a task posted to
		// callbackHandler instead of inline.
		if (info.id == appInfo.id){
			callbackHandler.post(new RefreshTask(this));
		}
		
	}

	
	@Override
	public void onPackagesLoaded(final AppPackage[] packages) {
		List list = new ArrayList();
		for (int i=0; i<packages.length; i++){
			list.add(AppUtils.convertPackage(packages[i]));
		}
		// An empty package array leaves the recommendation list unchanged.
		if (view!=null && list!=null && list.size() != 0) {
			view.setRecommendations(list);
			view.showList();
		}
	}

	
	/**
	 * Results of this request arrive in onPackagesLoaded, with this presenter as the listener.
	 */
	final void loadRelated(){
		view.showLoading();
		new ListRequest(activity).loadRelated(appInfo.id, this);
	}

	public boolean hidePreview() {
		return view.hidePreview();
	}
}
