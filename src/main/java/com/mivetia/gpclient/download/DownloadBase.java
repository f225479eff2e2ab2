package com.mivetia.gpclient.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mivetia.gpclient.model.DownloadTask;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One run of a download task (mItem) on a worker thread. startDownload marks the task as
 * downloading and reports its begin; the subclass then executes itself and reports the end or
 * error through DownloadEventReceiver. cancel() stops the transfer at the next chunk; a new
 * object is made for each start, as an AsyncTask runs only once.
 */
public abstract class DownloadBase extends AsyncTask<DownloadTask, Object, Object> {
	protected String TAG = getClass().getSimpleName();
	protected DownloadTask mItem;
	private volatile boolean canceled = false;
	private static final int RETRY_TIMES = 3;

	/** The downloader for apk and video tasks: a single file over HTTP, resumed by range. */
	public static DownloadBase createDownObjInstance(int nTaskType) {
		return new DownloaderForMp4();
	}

	/** The downloader for external (m3u8) videos: the playlist and each of its segments. */
	public static DownloadBase createExternalVideoDownObjInstance() {
		return new ExternalDownloader();
	}

	public abstract int getObjType();

	public void setmItem(DownloadTask item) {
		mItem = item;
	}

	/** Nothing to prepare: the downloaders keep no context. */
	public void init(Context context) {
	}

	public void startDownload() {
		canceled = false;
		setStatus(DownloadTask.ITEM_STATUS_DOWNLOADING);
		DownloadEventReceiver.getInstance().OnTaskBegin(mItem.getTaskType(), mItem.getId());
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	/** Asks for a progress report of the running task (the manager polls this). */
	public void requestaCurDownProgress() {
		ProgressUpdate();
	}

	protected void ProgressUpdate() {
		DownloadEventReceiver.getInstance().OnUpdateDownProgress(mItem.getTaskType(), mItem.getId());
	}

	protected void setStatus(int status) {
		mItem.setTaskStatus(status);
	}

	protected String getTargetUrl() {
		return mItem.getObjUrl();
	}

	/** Whether the task is complete enough to run, and with checkUrl also has a URL. */
	protected boolean isItemValid(boolean checkUrl) {
		if (mItem == null || !mItem.isItemValid()) {
			return false;
		}
		return !checkUrl || (getTargetUrl() != null && !getTargetUrl().trim().isEmpty());
	}

	/** The local file of the task, its folder created. */
	protected String getLocalSaveLocation() {
		String path = mItem.getLocalCacheFilePath(true);
		if (path != null && !path.isEmpty()) {
			File parent = new File(path).getParentFile();
			if (parent != null) parent.mkdirs();
		}
		return path;
	}

	/** The length already downloaded into localFile; 0 when there is none. */
	protected long getRangeFileLen(String localFile) {
		File f = new File(localFile);
		return f.exists() ? f.length() : 0;
	}

	/**
	 * The full length of the remote file: the total of a "bytes a-b/total" Content-Range, else
	 * the length of this reply.
	 */
	protected long getRemoteContentTotalLen(String contentRange, int contentLength) {
		if (contentRange != null && contentRange.lastIndexOf('/') >= 0) {
			try {
				return Long.parseLong(contentRange.substring(contentRange.lastIndexOf('/') + 1).trim());
			} catch (NumberFormatException e) {
				Log.w(TAG, "Content-Range: " + contentRange);
			}
		}
		return contentLength;
	}

	/**
	 * Connects to url asking for range (e.g. "bytes=5000-"), up to three tries. headOnly asks for
	 * the headers only. Returns the connection with a 200 or 206 reply, or null.
	 */
	protected HttpURLConnection retry(String url, String range, boolean headOnly) {
		for (int i = 0; i < RETRY_TIMES && !canceled; i++) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(30000);
				if (headOnly) conn.setRequestMethod("HEAD");
				if (range != null) conn.setRequestProperty("Range", range);
				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
					return conn;
				}
				Log.w(TAG, "retry " + i + ": HTTP " + code + " for " + url);
				conn.disconnect();
			} catch (Exception e) {
				Log.w(TAG, "retry " + i + ": " + e.toString());
			}
		}
		return null;
	}
}
