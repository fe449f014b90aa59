/*
 * Handles package-added and connectivity broadcasts. For an added package it looks the app up
 * first among downloaded apps and then among pending ones, updates its records, posts an install
 * notification and tells every registered listener. Connectivity changes less than 5 s after the
 * last handled one are dropped; the rest restart download tasks by network type and then turn the
 * slider state off or show the slider. The listener set and the time of the last change are
 * static, so they are shared by every receiver instance.
 */
package com.ixtavia.slider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.ixtavia.bsl.core.AppInfo;
import com.ixtavia.bsl.core.NotificationHelper;
import com.ixtavia.bsl.core.Notifier;
import com.ixtavia.bsl.download.DownloadManager;
import com.ixtavia.bsl.download.DownloadTask;
import com.ixtavia.bsl.util.AppLog;
import com.ixtavia.bsl.util.AppUtils;
import com.ixtavia.bsl.util.Constants;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SLReceiver extends BroadcastReceiver {
	private Context context;
	private static long lastChangeTime = 0L;
	/**
	 * A HashSet, so a listener added twice is kept once and notified once.
	 */
	private static Set listeners = new HashSet();
	
	protected static void addListener(ReceiverListener listener){
		listeners.add(listener);
	}
	
	/**
	 * Returns true only for an active network that is connected and in state CONNECTED; any
	 * exception is logged and treated as not connected.
	 */
	public static boolean isNetworkConnected(Context context) {  
        try {  
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
            if (null != cm) {  
                NetworkInfo network = cm.getActiveNetworkInfo();  
                
                if (null != network  
                        && network.isConnected()  
                        && network.getState() == NetworkInfo.State.CONNECTED) {  
                    return true;  
                }  
            }  
        } catch (Exception e) {  
            AppLog.log(e.toString());  
        }  
        return false;  
    } 
	
	/**
	 * Nothing happens without an active network. Type 0 tasks, the kind DetailPresenter creates
	 * for icons and banners, are never restarted here. Each restarted task gets a fresh callback
	 * when its app is found by URL.
	 */
	private void handleConnectivityChange(Context context) {  
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// fetch the active network info
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		
		AppLog.log("receiver networkInfo == "+networkInfo);
		
		if (networkInfo != null) {
			String newNet = AppHelper.getNetworkType(context);
			DownloadManager manager = DownloadManager.getInstance();
			if (manager == null) {
				// Creates the manager with this context when no instance exists yet.
				manager = DownloadManager.getInstance(context);
			}
			// update running downloads
			List tasks = manager.getTasks();
			if (tasks!=null) {
				
				// On mobile, every non-type-0 task restarts, with a fresh callback when its app
				// is found by URL.
				if (Constants.NET_TYPE_MOBILE.equalsIgnoreCase(newNet)) {
					Iterator it = tasks.iterator();
					while (it.hasNext()) {
						DownloadTask task = (DownloadTask)it.next();
						if (task.getType() == 0) continue;
						
						AppInfo nInfo = AppUtils.findAppByUrl(context, task.getUrl());
						if (nInfo != null) {
							task.setCallback(new DownloadCallback(context, nInfo, null));
						}
						task.start();
					}
				} else if ("wifi".equalsIgnoreCase(newNet)) {
					Iterator it = tasks.iterator();
					while (it.hasNext()) {
						DownloadTask task = (DownloadTask)it.next();
						if (task.getType() == 0) continue;
						
						AppInfo nInfo = AppUtils.findAppByUrl(context, task.getUrl());
						
						// The Wi-Fi resume toast shows at most once per flagged app, because the
						// flag is cleared before the toast.
						if(nInfo != null && AppUtils.shouldShowResumeNotice(context, nInfo.id)){
							AppUtils.clearResumeNotice( context,  nInfo.id);
							Toast.makeText(context, Constants.WIFI_RESUME_PREFIX + nInfo.name + Constants.WIFI_RESUME_SUFFIX, Toast.LENGTH_SHORT).show();
						}
						
						if (nInfo != null) {
							task.setCallback(new DownloadCallback(context, nInfo, null));
						}
						task.start();
					}
				} else {
					Iterator it = tasks.iterator();
					while (it.hasNext()) {
						DownloadTask task = (DownloadTask)it.next();
						if (task.getType() == 0) continue;
						
						
						String url = task.getUrl();
						
						AppLog.log("-------nInfo--url == "+url);
						
						// This is the type recorded when the task was made, as startDownload does
						// with setNetworkType.
						String networkType = task.getNetworkType();
						
						AppLog.log("-------nInfo == "+networkType);

						
						// On any other network, only tasks whose recorded network type is not
						// mobile restart.
						if (!Constants.NET_TYPE_MOBILE.equalsIgnoreCase(networkType)) {
							AppInfo nInfo = AppUtils.findAppByUrl(context, task.getUrl());
							if (nInfo != null) {
								task.setCallback(new DownloadCallback(context, nInfo, null));
							}
							task.start();
						}
					}
				}
			}
		}
	}  
       
	
	@Override  
    public void onReceive(Context context, Intent intent) {
		// Kept in a field, which the connectivity branch passes on.
		this.context = context;
		
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			String data = intent.getData().toString();

			// The package name is what follows PACKAGE_SCHEME_PREFIX, cut off by that prefix's
			// length.
			String pkgName = data.substring(Constants.PACKAGE_SCHEME_PREFIX.length());
			
			// A downloaded app is marked status 5, saved and recorded as installed; otherwise a
			// pending app is reported and recorded instead.
			AppInfo info = AppUtils.findDownloadedApp(context, pkgName);
			
			if (info != null) {
				info.status = 5;
				AppUtils.saveApp(info, context);
				Notifier notifier = new Notifier();
				notifier.refresh(context);
				AppUtils.recordInstall(context, info);
				
				Intent launchIntent = AppUtils.getLaunchIntent(context, pkgName);
				// An empty intent stands in when the package has no launch intent, so the
				// notification still gets one.
				if (launchIntent == null) {
					launchIntent = new Intent();
				}
				AppHelper.showNotification(context, android.R.drawable.ic_menu_agenda
						, Constants.INSTALL_NOTIFICATION_TITLE, info.id, 16, launchIntent, info.name, -1);
				
				Iterator it = listeners.iterator();
				while (it.hasNext()){
					ReceiverListener l = (ReceiverListener)it.next();
					l.onPackageAdded(info);
				}
				
				Log.d("v_sl", Constants.LOG_DOWNLOADED_APP_INSTALLED);
			} else {
				info = AppUtils.findPendingApp(context, pkgName);
				if (info != null) {
					NotificationHelper.getInstance().report(context, info.id, 3);
					AppUtils.recordPendingInstall(context, info);
					
					Intent launchIntent = AppUtils.getLaunchIntent(context, pkgName);
					if (launchIntent == null) {
						launchIntent = new Intent();
					}
					AppHelper.showNotification(context, android.R.drawable.ic_menu_agenda
							, Constants.INSTALL_NOTIFICATION_TITLE, info.id, 16, launchIntent, info.name, -1);

					Iterator it = listeners.iterator();
					while (it.hasNext()){
						ReceiverListener l = (ReceiverListener)it.next();
						l.onPackageAdded(info);
					}
					
					Log.d("v_sl", Constants.LOG_PENDING_APP_INSTALLED);
				}
			}
		} else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// The throttle counts from the last handled change: with changes at 0, 3000 and 6000
			// ms, the one at 3000 is dropped and the one at 6000 is handled.
			if (System.currentTimeMillis() - lastChangeTime < 5000) {
				return;
			}

			lastChangeTime = System.currentTimeMillis();
			
			handleConnectivityChange(this.context);
			
			if (!isNetworkConnected(this.context)) {
				AppUtils.setSliderState(this.context, false);
			} else {
				SLManager.getInstance().showSlider(context);
			}
		}
	}

}
