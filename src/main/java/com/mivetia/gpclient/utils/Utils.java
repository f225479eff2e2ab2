package com.mivetia.gpclient.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mivetia.gpclient.db.AccountSqliteHelper;
import com.mivetia.gpclient.model.FriendStatueGameInfo;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.model.PushEntity;
import com.mivetia.yyjoy.gpclient.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.apache.commons.lang.StringEscapeUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App-wide state and helpers.
 */
public class Utils {
	/** The app runs in IM mode: friends, chat and the IM login are on. */
	public static boolean isSupportImSys = true;
	public static Context applicationContext;
	public static String channelName = "";
	/** A handler on the main thread. */
	public static Handler handler = new Handler(Looper.getMainLooper());
	/** Kept up to date by MainActivity from the network status; wifi is assumed until then. */
	public static boolean hasNetWork = true;
	public static boolean isMobileNetWork = false;
	public static boolean isMainActivityOpen = false;
	/** The day ("yyyy-MM-dd") MainActivity last cached as "is_today", read when it starts. */
	public static String nowTime;
	public static MsgItem hotNewMsgItem;
	public static PushEntity pushEntity;
	public static ImageView.ScaleType IMAGE_SCALE_STYLE = ImageView.ScaleType.CENTER_CROP;

	public static String getChannelName() {
		return channelName;
	}

	public static void setChannelName(String name) {
		channelName = name;
	}

	public static boolean checkEmail(String email) {
		return StringUtils.checkEmail(email);
	}

	public static boolean isNumber(String str) {
		return StringUtils.checkNum(str);
	}

	/** The login account type of a name: 3 an e-mail, 2 a mobile number, 1 any other account. */
	public static short getAccountType(String name) {
		if (StringUtils.checkEmail(name)) {
			return 3;
		}
		return (short) (StringUtils.checkMobile(name) ? 2 : 1);
	}

	/** Counts below 10000 as they are, larger ones in 万 with one decimal: 12345 gives "1.2万". */
	public static String formatNumber(long num) {
		if (num < 10000) {
			return String.valueOf(num);
		}
		return new DecimalFormat("0.0").format(num / 10000.0) + "万";
	}

	/**
	 * Wraps chat content into the IM text format that ImUtils.parseSingleChatMsg reads back:
	 * {@code <msg type="N" text="..." font="" />}. escape XML-escapes the content (typed text);
	 * an image token is sent as it is.
	 */
	public static String formatSendContent(int msgType, String content, boolean escape) {
		String text = !escape ? content : content.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
		return "<msg type=\"" + msgType + "\" text=\"" + text + "\" font=\"\" />";
	}

	/** The grouping month of a MediaStore date (seconds), e.g. "2015年06月". */
	public static String paserTimeToYM(long time) {
		return new SimpleDateFormat("yyyy年MM月").format(new Date(time * 1000L));
	}

	public static DisplayImageOptions getDisplayImageOption() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static void showGetDataErro(Context context) {
		ToastUtils.showShort(context, R.string.get_data_erro);
	}

	/** The device id, or "" where the system does not give it out. */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The "last refreshed" text of the list viewId: when it was refreshed before, and now if
	 * never. Records now as its newest refresh.
	 */
	public static String getRefreshTime(Context context, int viewId) {
		SharedPreferences sp = context.getSharedPreferences("refresh_time", Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		long last = sp.getLong(String.valueOf(viewId), now);
		sp.edit().putLong(String.valueOf(viewId), now).commit();
		return TimeUtils.friendly_time(new Date(last));
	}

	/** Sets the pull, release and refreshing texts of both ends of a pull-to-refresh view. */
	public static void initIndicator(PullToRefreshBase<?> view) {
		ILoadingLayout start = view.getLoadingLayoutProxy(true, false);
		start.setPullLabel("下拉刷新...");
		start.setRefreshingLabel("正在载入...");
		start.setReleaseLabel("放开以刷新...");
		ILoadingLayout end = view.getLoadingLayoutProxy(false, true);
		end.setPullLabel("上拉加载更多...");
		end.setRefreshingLabel("正在载入...");
		end.setReleaseLabel("放开以加载...");
	}

	/**
	 * The game a friend is in, read from the attributes (or elements) of the status description
	 * text: gameName, channelName, startTime, roomNameArea, roomNameAreaId, areaName. Null when
	 * the text names none of them.
	 */
	public static FriendStatueGameInfo getfriendStatu(String desc) {
		if (StringUtils.isEmpty(desc)) {
			return null;
		}
		FriendStatueGameInfo info = null;
		Matcher m = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"|<(\\w+)>([^<]*)</\\3>").matcher(desc);
		while (m.find()) {
			String name = (m.group(1) != null ? m.group(1) : m.group(3)).toLowerCase();
			String value = StringEscapeUtils.unescapeXml(m.group(1) != null ? m.group(2) : m.group(4));
			if (info == null && name.matches("gamename|channelname|starttime|roomnamearea|roomnameareaid|areaname")) {
				info = new FriendStatueGameInfo();
			}
			if (name.equals("gamename")) {
				info.setGameName(value);
			} else if (name.equals("channelname")) {
				info.setChannelName(value);
			} else if (name.equals("starttime")) {
				info.setStartTime(value);
			} else if (name.equals("roomnamearea")) {
				info.setRoomNameArea(value);
			} else if (name.equals("roomnameareaid")) {
				info.setRoomNameAreaId(value);
			} else if (name.equals("areaname")) {
				info.setAreaName(value);
			}
		}
		return info;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		return AppUtils.isAppInstalled(context, packageName);
	}

	public static void openOtherApp(Context context, String packageName) {
		AppUtils.openOtherApp(context, packageName);
	}

	/** Opens the system installer for the apk at path. */
	public static void installApp(Context context, String path) {
		FileUtils.openFile(context, path, "application/vnd.android.package-archive");
	}

	/** Whether the system download manager is present and not disabled. */
	public static boolean isSysDownMGRValid(Context context) {
		try {
			int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
			return state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
					|| state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** A switch stored in table_appsetting; on until saved otherwise. */
	public static boolean getSettings(Context context, SettingType type) {
		boolean value = true;
		SQLiteDatabase db = AccountSqliteHelper.getInstance(context).open();
		if (db != null) {
			Cursor c = db.query("table_appsetting", new String[] { "value" }, "type=?",
					new String[] { String.valueOf(type.ordinal()) }, null, null, null);
			if (c.moveToFirst()) {
				value = c.getInt(0) != 0;
			}
			c.close();
			AccountSqliteHelper.getInstance(context).closeDataBase();
		}
		return value;
	}

	public static void saveSettings(Context context, SettingType type, boolean value) {
		SQLiteDatabase db = AccountSqliteHelper.getInstance(context).open();
		if (db != null) {
			ContentValues cv = new ContentValues();
			cv.put("type", type.ordinal());
			cv.put("value", value ? 1 : 0);
			String[] args = new String[] { String.valueOf(type.ordinal()) };
			if (db.update("table_appsetting", cv, "type=?", args) == 0) {
				db.insert("table_appsetting", null, cv);
			}
			AccountSqliteHelper.getInstance(context).closeDataBase();
		}
	}
}
