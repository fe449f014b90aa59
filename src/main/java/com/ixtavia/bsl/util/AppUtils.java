package com.ixtavia.bsl.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import com.ixtavia.bsl.core.AppInfo;
import com.ixtavia.bsl.core.AppPackage;
import com.ixtavia.slider.AppHelper;
import com.ixtavia.slider.SLSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Helpers of the slider SDK: sizes, files, the saved apps and their records (preferences
 * "bsl_apps"), the slider's saved state, and the requests to the ad server.
 */
public class AppUtils {
	private static final String APPS = "bsl_apps";
	private static final String STATE = "bsl_state";

	public static int dpToPx(Context context, int dp) {
		// Rounds to the nearest pixel. For example, 3 dp at density 1.5 is 4.5 + 0.5, which gives
		// 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp(Context context, int dp) {
		return dpToPx(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * The server's address: the "ad_server" meta-data of the host app's manifest.
	 */
	public static String getServerUrl(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// A manifest without meta-data throws here, and the catch returns null.
			return ai.metaData.getString("ad_server");
		} catch (Exception e) {
			AppLog.log(e.toString());
			return null;
		}
	}

	/**
	 * GET of the server's path with the saved V-ID and channel id added. Blocks; the body, or null
	 * when the request fails.
	 */
	public static String fetch(Context context, String pathAndQuery) {
		SharedPreferences ids = context.getSharedPreferences("vgp_id", Context.MODE_PRIVATE);
		String url = getServerUrl(context) + pathAndQuery
				+ (pathAndQuery.indexOf('?') < 0 ? "?" : "&")
				+ "vid=" + Uri.encode(ids.getString("V-ID", "")) + "&chl=" + Uri.encode(ids.getString("CHL-ID", ""));
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			try {
				// Any code other than 200 gives null, the same as a network failure.
				if (conn.getResponseCode() != 200) return null;
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
				return out.toString("UTF-8");
			} finally {
				// Runs on every way out, including the early return on a code other than 200.
				conn.disconnect();
			}
		} catch (Exception e) {
			AppLog.log(e.toString());
			return null;
		}
	}

	public static String[] split(String text, String separator) {
		// Returns null, not an empty array, for null or empty text.
		if (text == null || text.length() == 0) return null;
		// quote makes the separator literal, so ";" or "." splits on that character itself.
		return text.split(Pattern.quote(separator));
	}

	public static File getCacheFile(Context context, String dir, int id) {
		File d = new File(context.getCacheDir(), dir);
		d.mkdirs();
		// Keyed by app id. With dir set to IMAGE_DIR, id 42 is "<cache>/bsl_icons/42.png".
		return new File(d, id + ".png");
	}

	/**
	 * A file of one app, in the app's own folder on external storage.
	 */
	public static File getAppFile(Context context, String name, int id) {
		File root = context.getExternalFilesDir(null);
		// Without external storage it falls back to internal files. For example, id 42 gives
		// "<files>/bsl/42/<name>".
		File d = new File(root != null ? root : context.getFilesDir(), "bsl/" + id);
		d.mkdirs();
		return new File(d, name);
	}

	public static String getApkFileName(AppInfo info) {
		return info.packageName + ".apk";
	}

	/** in M */
	public static long getExternalFreeSpace() {
		return freeMegabytes(Environment.getExternalStorageDirectory());
	}

	/** in M */
	public static long getInternalFreeSpace() {
		return freeMegabytes(Environment.getDataDirectory());
	}

	private static long freeMegabytes(File dir) {
		try {
			// Whole megabytes, rounded down. Also 0 when the folder cannot be read.
			return new StatFs(dir.getPath()).getAvailableBytes() / (1024 * 1024);
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Throws for a package that is not installed, which becomes false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static Intent getLaunchIntent(Context context, String packageName) {
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	private static SharedPreferences apps(Context context) {
		return context.getSharedPreferences(APPS, Context.MODE_PRIVATE);
	}

	public static void saveApp(AppInfo info, Context context) {
		// One record per app id, so saving again replaces the record. commit writes before
		// returning.
		apps(context).edit().putString("app_" + info.id, info.serialize()).commit();
	}

	public static void updateApp(Context context, AppInfo info) {
		saveApp(info, context);
	}

	public static List getSavedApps(Context context) {
		List list = new ArrayList();
		Iterator it = apps(context).getAll().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			AppInfo info = new AppInfo();
			// Skips the download_, install_, pending_ and resume_ keys kept in the same file, and
			// any record that parse rejects.
			if (((String) entry.getKey()).startsWith("app_") && info.parse((String) entry.getValue())) list.add(info);
		}
		return list;
	}

	private static AppInfo findSavedApp(Context context, String packageName, String url, int status) {
		Iterator it = getSavedApps(context).iterator();
		while (it.hasNext()) {
			AppInfo info = (AppInfo) it.next();
			// && binds tighter than ||, so a url match alone is enough whatever the status. The
			// first match found wins.
			if (packageName != null && packageName.equals(info.packageName) && info.status == status
					|| url != null && url.equals(info.downloadUrl)) return info;
		}
		return null;
	}

	public static AppInfo findAppByUrl(Context context, String url) {
		// status 0 plays no part here because packageName is null.
		return findSavedApp(context, null, url, 0);
	}

	/** The saved app of that package whose download was started (status 2). */
	public static AppInfo findDownloadedApp(Context context, String packageName) {
		return findSavedApp(context, packageName, null, 2);
	}

	/** The saved app of that package that was opened (status 1) but not downloaded here. */
	public static AppInfo findPendingApp(Context context, String packageName) {
		return findSavedApp(context, packageName, null, 1);
	}

	/** Records the download; one started off wifi waits for it and arms the app's one wifi resume notice. */
	public static void recordDownload(Context context, AppInfo info) {
		apps(context).edit().putLong("download_" + info.id, System.currentTimeMillis())
				.putBoolean("resume_" + info.id, !"wifi".equalsIgnoreCase(AppHelper.getNetworkType(context))).commit();
	}

	public static void recordInstall(Context context, AppInfo info) {
		apps(context).edit().putLong("install_" + info.id, System.currentTimeMillis()).commit();
	}

	public static void recordPendingInstall(Context context, AppInfo info) {
		apps(context).edit().putLong("pending_" + info.id, System.currentTimeMillis()).commit();
	}

	public static boolean shouldShowResumeNotice(Context context, int id) {
		return apps(context).getBoolean("resume_" + id, false);
	}

	public static void clearResumeNotice(Context context, int id) {
		// After this, shouldShowResumeNotice is false until the next download recorded off wifi.
		apps(context).edit().remove("resume_" + id).commit();
	}

	/**
	 * Clears the list marks (state) of the saved apps, before the list loads again.
	 */
	public static void resetState(Context context) {
		Iterator it = getSavedApps(context).iterator();
		while (it.hasNext()) {
			AppInfo info = (AppInfo) it.next();
			// Only records that change are written again.
			if (info.state != 0) {
				info.state = 0;
				saveApp(info, context);
			}
		}
	}

	public static AppInfo convertPackage(AppPackage app) {
		// AppPackage is an AppInfo, so this returns the same object, not a copy.
		return app;
	}

	public static void setSliderState(Context context, boolean shown) {
		context.getSharedPreferences(STATE, Context.MODE_PRIVATE).edit().putBoolean("slider", shown).commit();
	}

	/**
	 * Saves the flag and hides, or shows again, a slider that is showing.
	 */
	public static void setInAppHidden(Context context, boolean hidden) {
		context.getSharedPreferences(STATE, Context.MODE_PRIVATE).edit().putBoolean("in_app_hidden", hidden).commit();
		if (SLSettings.isShowing()) {
			// GONE so the hidden slider takes no space in the layout.
			SLSettings.getInstance(context).layout.setVisibility(hidden ? View.GONE : View.VISIBLE);
		}
	}
}
