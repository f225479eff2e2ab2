/*
 * Keeps app update state in static fields shared across the process: the installed version, the
 * latest remote version, its package URL and description, and the hint, forced and download flags.
 * getLocalPackageVersion should run before a remote version is applied, because setVersionLatest
 * compares against versionCode, which stays 0 until then. GetRemoteApkVerion starts an
 * UpdateAsyncTask. parseQFPakVerXml feeds an XML string to ApkVerXmlParser, which stores its
 * results through the setters here. showUpdateAlertDialog then offers the download through
 * downLoadApk.
 */
package com.mivetia.gpclient.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.ui.CustomDialog;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.UrlUitls;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ApkUpdate {
	public static final int TASK_ITEM_DOWN_APK_VERSION = 1;
	public static final int TASK_ITEM_DOWN_APK_FILE = 2;

	public static final String TAG = "apkUpdate";
	public static int versionCode = 0;
	public static String versionName = "";
	public static int versionLatest = 0;
	public static String versionNameLatest = "";
	public static String LatestPakUrl = "";
	private static boolean isHasNew = false;
	/**
	 * Request id of a running system download; 0 means none, and downLoadApk starts a new file
	 * task only then.
	 */
	private static long lCurApkReqId = 0;
	private static String sUpdateDes = "";
	private static boolean isNeedHint = false;
	private static boolean isUseAppDownload = false;
	/**
	 * Static, so once the inner_test channel switches it to the test address it stays switched for
	 * the process.
	 */
	public static String remote_apk_xml_url = UrlUitls.DOWN_APK_URL;
	public static boolean isReqFromSetting = false;
	public static boolean isForcedUpdate() {
		return forcedUpdate;
	}

	public static void setForcedUpdate(boolean forcedUpdate) {
		ApkUpdate.forcedUpdate = forcedUpdate;
	}

	public static boolean forcedUpdate = false;

	public static String getLatestPakUrl() {
		return LatestPakUrl;
	}

	
	public static boolean isUseAppDownload() {
		return isUseAppDownload;
	}

	public static void setUseAppDownload(boolean useDownLoad) {
		ApkUpdate.isUseAppDownload = useDownLoad;
	}

	public static String getsUpdateDes() {
		return sUpdateDes;
	}

	public static void setsUpdateDes(String sUpdateDes) {
		ApkUpdate.sUpdateDes = sUpdateDes;
	}

	public static boolean isNeedHint() {
		return isNeedHint;
	}

	public static void setNeedHint(boolean isNeedHint) {
		ApkUpdate.isNeedHint = isNeedHint;
	}

	public static void setLatestPakUrl(String latestPakUrl) {
		LatestPakUrl = latestPakUrl;
	}

	public static int getVersioncode() {
		return versionCode;
	}

	public static String getVersionname() {
		return versionName;
	}
	public static long getlCurApkReqId() {
		return lCurApkReqId;
	}

	public static void setlCurApkReqId(long lCurApkReqId) {
		ApkUpdate.lCurApkReqId = lCurApkReqId;
	}
	public static int getVersionLatest() {
		return versionLatest;
	}

	public static boolean isHasNew() {
		return isHasNew;
	}

	public static void setHasNew(boolean isHasNew) {
		ApkUpdate.isHasNew = isHasNew;
	}

	public static void setVersionLatest(int latestVersionCode) {
		ApkUpdate.versionLatest = latestVersionCode;
		// Only raises the flag, so a lower or equal remote code leaves an earlier true in place:
		// with local 12, remote 13 sets true and remote 12 changes nothing.
		if (getVersioncode() < getVersionLatest()) {
			setHasNew(true);
		}
	}
	
	public static String getVersionNameLatest() {
		return versionNameLatest;
	}

	public static void setVersionNameLatest(String versionNameLatest) {
		ApkUpdate.versionNameLatest = versionNameLatest;
	}

	// get local version code and name
	public static void getLocalPackageVersion(Context activity) {
		try {
			// Reads this package's own info; the not-found branch only logs and keeps the previous
			// values.
			PackageInfo packageInfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void GetRemoteApkVerion(boolean force) {
		Log.d("apkUpdate", "GetRemoteApkVerion");

		if (!StringUtils.isNull(Utils.getChannelName())) {
			if ("inner_test".equals(Utils.getChannelName())) {
				remote_apk_xml_url = UrlUitls.DOWN_APK_TEST_URL;
			}
		}

		// Runs one fetch unless forced: once a parse sets a non-empty latest name, later unforced
		// calls do nothing.
		if (versionNameLatest == null || versionNameLatest.isEmpty() || force) {
			Log.d("apkUpdate", "GetRemoteApkVerion*********");
			new UpdateAsyncTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, TASK_ITEM_DOWN_APK_VERSION);
		}
	}

	public static void downLoadApk(boolean usuSys, String title, String des) {
		if (usuSys) {
			if(getlCurApkReqId()==0){
			new UpdateAsyncTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, TASK_ITEM_DOWN_APK_FILE);
			}else
			{
				Log.d("apkUpdate", "当前已经有apk在下载中，此次请求直接忽略");
			}
		} else {
			// This path hands LatestPakUrl to DownloadManager, so a version XML must have been
			// parsed first or the URL is empty.
			DownloadManager.getInstance().AddTask(LatestPakUrl, title, des, 0,
					"com.mivetia.gpclient");
		}
	}

	public static void parseQFPakVerXml(String xmlStr) {
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		try {
			// 解析器
			SAXParser saxParser = saxParserFactory.newSAXParser();
			// 得到解读器
			XMLReader xmlReader = saxParser.getXMLReader();
			// 得到处理器
			ApkVerXmlParser mp3ListContentHandler = new ApkVerXmlParser();
			// 装入
			xmlReader.setContentHandler(mp3ListContentHandler);
			// The handler pushes its results into this class in endDocument; any parser exception
			// is only printed and the earlier values stay.
			xmlReader.parse(new InputSource(new StringReader(xmlStr)));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showUpdateAlertDialog(final Context context, final String sUpdateDes) {
		String sDes = sUpdateDes;
		// Turns each two-character backslash-n sequence in the server text into a real line break.
		sDes = sDes.replace("\\n", "\n");
		// An empty description falls back to the default message resource.
		if (sUpdateDes.length() == 0) {
			sDes = context.getText(R.string.des_update_alert).toString();
		}
		String sTitle = context.getText(R.string.title_update_alert).toString();
		String sOK = context.getText(R.string.update_now).toString();

		final CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(sDes);
		builder.setTitle(sTitle);
		// A forced update removes every way to close the dialog except the update button.
		if (forcedUpdate) {
			builder.setCancelable(false);
			builder.setCancelTouchOutside(false);//强制更新的时候，阻塞消失
			builder.setHiddenCloseBtn(true);
		}
		builder.setPositiveButton(sOK, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// In forced mode the dialog stays open after the tap, and builder.donwloading() is
				// called once downLoadApk has been called.
				if(!forcedUpdate)
				dialog.dismiss();
				// Nothing is downloaded unless setVersionLatest found a newer code; the title is
				// the app name followed by the latest version name.
				if (isHasNew()) {
					String updateTitle = context.getText(R.string.app_name)
							+ getVersionNameLatest();
					Log.d(TAG, "updateTitle:" + updateTitle);
					StatisticalWrapper.getInstance().onEvent(context, "update_ok");
					downLoadApk(context,updateTitle, sUpdateDes);
					if (forcedUpdate) {
						builder.donwloading();
					}
				}

			}
		});
		builder.setNegativeButton(null, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				StatisticalWrapper.getInstance().onEvent(context, "update_cancel");
				// Declining clears the hint flag, so later isNeedHint() calls return false.
				setNeedHint(false);
			}
		});

		builder.create().show();
	}

	public static void downLoadApk(Context context, String title, String des) {

		// Takes the system-download path when Utils.isSysDownMGRValid returns true, otherwise the
		// in-app DownloadManager.
		downLoadApk(Utils.isSysDownMGRValid(context), title, des);

	}
}
