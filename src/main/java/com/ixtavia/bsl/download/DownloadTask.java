/*
 * start runs download on a new thread, which streams the url into a file.part and renames it to
 * file only if no pause came in. status is volatile, so the copy loop sees a pause at its next
 * chunk. The synchronized blocks keep a pause from racing the final rename or the failure mark.
 * Each status change reaches the callback on whichever thread made it.
 */
package com.ixtavia.bsl.download;

import com.ixtavia.bsl.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads its url to its file over HTTP on a background thread. Status: 1 waiting, 2
 * downloading, 3 done, 4 failed, 5 paused. Type 1 is an APK, type 0 a picture.
 */
public class DownloadTask {
	public interface Callback {
		/** Called on the download thread, and on pause, whenever the status changes. */
		void onStatusChanged(DownloadTask task);
	}

	private final String url;
	private final File file;
	private final int type;
	private Object tag;
	private String networkType;
	/**
	 * Starts at 1 and changes only through setStatus.
	 */
	private volatile int status = 1;
	private Callback callback;

	public DownloadTask(String url, File file, int type) {
		this.url = url;
		this.file = file;
		this.type = type;
	}

	public String getUrl() { return url; }
	public File getFile() { return file; }
	public int getType() { return type; }
	public Object getTag() { return tag; }
	public void setTag(Object tag) { this.tag = tag; }
	public String getNetworkType() { return networkType; }
	public void setNetworkType(String networkType) { this.networkType = networkType; }
	public int getStatus() { return status; }
	public void setCallback(Callback callback) { this.callback = callback; }

	/**
	 * Starts, or restarts from the beginning, unless it is running or done.
	 */
	public synchronized void start() {
		// A paused (5) or failed (4) task passes this check and starts over, because download
		// rewrites the .part file from its first byte.
		if (status == 2 || status == 3) return;
		setStatus(2);
		new Thread() {
			public void run() {
				download();
			}
		}.start();
	}

	public synchronized void pause() {
		// A done or failed task stays as it is. A running copy ends at its next chunk and keeps
		// its .part file.
		if (status == 2 || status == 1) setStatus(5);
	}

	private void setStatus(int status) {
		this.status = status;
		// When called from start, pause or download's final blocks, the callback runs while the
		// task's lock is held.
		if (callback != null) callback.onStatusChanged(this);
	}

	private void download() {
		File part = new File(file.getPath() + ".part");
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200) throw new java.io.IOException("HTTP " + conn.getResponseCode());
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(part);
			byte[] buf = new byte[8192];
			try {
				for (int n; status == 2 && (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			synchronized (this) {
				// Paused during the copy: status stays 5 and the .part file is left in place.
				if (status != 2) return;
				if (!part.renameTo(file)) throw new java.io.IOException("rename " + file);
				setStatus(3);
			}
		} catch (Exception e) {
			AppLog.log(e.toString());
			// On a failure, no partial file is left. The task is marked 4 only if nothing paused
			// it first.
			part.delete();
			synchronized (this) {
				if (status == 2) setStatus(4);
			}
		}
	}
}
