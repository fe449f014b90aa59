package com.ixtavia.bsl.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the download tasks, one per target file.
 */
public class DownloadManager {
	private static DownloadManager instance;
	/**
	 * Changed only under the manager's lock in add. getTasks returns this same list, not a copy.
	 */
	private final List tasks = new ArrayList();

	/** null until a getInstance(context) or init created the manager */
	public static DownloadManager getInstance() {
		return instance;
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) instance = new DownloadManager();
		return instance;
	}

	public static void init(Context context) {
		getInstance(context);
	}

	public List getTasks() {
		return tasks;
	}

	/**
	 * Adds the task, or returns the one already kept for the same file.
	 */
	public synchronized DownloadTask add(DownloadTask task) {
		Iterator it = tasks.iterator();
		while (it.hasNext()) {
			DownloadTask kept = (DownloadTask) it.next();
			// Matching is by file alone, so a second url for the same file gets the first task
			// back.
			if (kept.getFile().equals(task.getFile())) return kept;
		}
		tasks.add(task);
		return task;
	}
}
