/*
 * Runs one of two update jobs off the main thread, chosen by the first integer passed to execute.
 * Type 1 downloads the remote version XML through HttpDownLoad and hands any non-empty text to
 * ApkUpdate for parsing; onPostExecute then posts an AppVersionEvent on the default EventBus so
 * listeners can read the parsed state. Type 2 takes the latest package URL from ApkUpdate,
 * enqueues it with the system DownloadManager and stores the returned request id back in
 * ApkUpdate. A static cancel flag, shared by every instance, suppresses the post-execute event
 * once set.
 */
package com.mivetia.gpclient.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.mivetia.gpclient.im.event.AppVersionEvent;
import com.mivetia.gpclient.utils.Utils;

import de.greenrobot.event.EventBus;

public class UpdateAsyncTask extends AsyncTask<Integer, Object, Object> {
	/**
	 * Set in doInBackground and read in onPostExecute, which AsyncTask runs after the background
	 * step, so the type is known by then.
	 */
	private int taskType;
	/**
	 * Static, so one setbIsCancel(true) silences the event for every instance, including ones
	 * created later, until it is set back to false.
	 */
	private static boolean bIsCancel = false;
	private static final String TAG = "UpdateAsyncTask";

	public static boolean isbIsCancel() {
		return bIsCancel;
	}

	public static void setbIsCancel(boolean bIsCancel) {
		Log.d(TAG, "YYAsyncTask---->task is canceled");
		UpdateAsyncTask.bIsCancel = bIsCancel;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected Object doInBackground(Integer... params) {
		// This line is outside the try, so calling execute() with no arguments throws here instead
		// of being logged.
		taskType = params[0];
		try {
			switch (taskType) {
			case 1:
				// 1检查软件更新&ParseXML
				String pak_ver_url = ApkUpdate.remote_apk_xml_url;
				Log.d(TAG, "apk_ver:" + pak_ver_url);
				String strResult = HttpDownLoad.download(pak_ver_url, false);
				// An empty response skips parsing, so ApkUpdate keeps whatever it held before, yet
				// the event below is still posted.
				if (strResult.length() > 0) {
					Log.d(TAG, strResult);
					ApkUpdate.parseQFPakVerXml(strResult);
				}
				break;
			case 2:
				// 下载APK，首先要获取apk下载连接
					String apkUrl = ApkUpdate.getLatestPakUrl();
					DownloadManager downloadManager = (DownloadManager) Utils.applicationContext
							.getSystemService(Context.DOWNLOAD_SERVICE);
					Uri uri = Uri.parse(apkUrl);
					DownloadManager.Request request = new DownloadManager.Request(uri);
					MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
					String ext = MimeTypeMap
							.getFileExtensionFromUrl(apkUrl);
					// For an extension the platform does not recognise, this lookup returns null.
					String mimetype = mimeTypeMap.getMimeTypeFromExtension(ext);
					request.setMimeType(mimetype);
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
							| DownloadManager.Request.NETWORK_WIFI);
					/*
					 * sets the title of this download, to be displayed in
					 * notifications (if enabled).
					 */
					request.setTitle("11互娱");
					/*
					 * Sets the description of this download, to be displayed in
					 * notifications (if enabled)
					 */
					request.setDescription("正在下载11互娱");
					/*
					 * control whether a system notification is posted by the
					 * download manager while this download is running or when
					 * it is finished.
					 */
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
					// enqueue returns the id the DownloadManager assigns to this download;
					// ApkUpdate keeps it for later use.
					ApkUpdate
							.setlCurApkReqId(downloadManager.enqueue(request));
				break;
			}// end of switch
		} catch (Exception e) {
			// Any failure ends up here and the method still returns null, so onPostExecute runs
			// normally and type 1 still posts its event.
			Log.e(TAG, "an error occured when update", e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (!this.isbIsCancel()) {
			switch (taskType) {
			case 1:
				Log.d(TAG, "版本信息获取完毕：");
				// The event carries no data; receivers read the version details from ApkUpdate.
				EventBus.getDefault().post(new AppVersionEvent());
			case 2:
				break;
			}
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}

}
