/*
 * Backs a list that seems endless: the count is fixed, and each position is wrapped onto the held
 * AppInfo list with a modulo. For each row, getView alternates two background colours, shows the
 * app's cached icon file or queues a download of it, and sets a click handler that carries the
 * app. setItems and clearItems change the list passed to the constructor in place.
 */
package com.ixtavia.bsl.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixtavia.slider.AppHelper;
import com.ixtavia.slider.DownloadCallback;
import com.ixtavia.bsl.core.AppInfo;
import com.ixtavia.bsl.download.DownloadManager;
import com.ixtavia.bsl.download.DownloadTask;
import com.ixtavia.bsl.util.AppLog;
import com.ixtavia.bsl.util.AppUtils;
import com.ixtavia.bsl.util.Constants;

import java.io.File;
import java.util.List;

/*     apps info, icons download, &page item clicked             */

public class AppListAdapter extends BaseAdapter {

    Context context;
    private List items;
    private Handler handler;
    private DownloadCallback loader;
    OnAppSelectedListener selectListener;

    public AppListAdapter(Context context, List items) {
        // AdapterHandler gets this adapter and is handed to every DownloadCallback that
        // downloadIcon creates.
        handler = new AdapterHandler(this);
        this.context = context;
        this.items = items;
    }

    /**
     * Writes the icon to the image cache file keyed by the app id, the same file getView checks,
     * so once a download lands, later binds load the icon from disk. The task is also tagged with
     * that id.
     */
    private void downloadIcon(AppInfo app) {
        DownloadManager.init(context);
        loader = new DownloadCallback(context, app, handler);
        DownloadTask task = new DownloadTask(app.iconUrl, AppUtils.getCacheFile(
                context, Constants.IMAGE_DIR, app.id), 0);
        task.setTag(Integer.valueOf(app.id));
        AppLog.log("tag is task -->" + task.getTag());
        AppHelper.enqueue(context, task, loader);
    }

    public List getItems() {
        return items;
    }

    public void setSelectListener(OnAppSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setItems(AppInfo apps[]) {
        // A null or empty array leaves the current items as they are; observers are notified in
        // both cases.
        if (apps != null && apps.length != 0) {
            items.clear();
            notifyDataSetChanged();
            for (AppInfo app:apps){
                items.add(app);
            }          
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Reported as 65535 whatever the item count. getItem and getView wrap positions onto the real
     * items, so the list can scroll far in both directions.
     */
    public int getCount() {
        return 65535;
    }

    public Object getItem(int position) {
        // The list must not be empty, because with zero items the modulo divides by zero and
        // throws ArithmeticException. For example, position 7 with 3 items reads items.get(1).
        return items.get(position % items.size());
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View v, ViewGroup vg) {
        AppItemView appItem = (AppItemView) v;
        if (appItem == null)
            appItem = new AppItemView(context);
        
        AppInfo app = (AppInfo) items.get(position % items.size());
        appItem.setTag(app.id);
       
        // Even positions get one colour and odd positions the other, which gives striped rows.
        if (position % 2 == 0){
            appItem.setBackgroundColor(-1153351359);
        }else{
            appItem.setBackgroundColor(-1152825015);           
        }
        appItem.setTag(position);
        // Uses the same app-id key that downloadIcon saves to.
        File imgFile = AppUtils.getCacheFile(context, Constants.IMAGE_DIR, app.id);
        if(imgFile.exists()){
            Drawable d = ImageUtils.decodeFile(context, imgFile.getAbsolutePath());
            appItem.setIcon(d);
        }else{
            
            downloadIcon(app);
        }
       
        appItem.setTitle(app.name);  
        // Each bind sets a new ItemClickHandler with the row's current app, so a recycled row does
        // not keep an earlier app's handler.
        appItem.setOnClickListener(new ItemClickHandler(this, app));
        return appItem;
    }

    public void notifyDataSetInvalidated() {
        
    }
}
