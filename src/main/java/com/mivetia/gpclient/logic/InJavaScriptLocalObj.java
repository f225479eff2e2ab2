/*
 * Exposes native app functions to the JavaScript of a page in a WebView, through methods marked
 * @JavascriptInterface, which WebView calls on its own background thread rather than the UI
 * thread. Most calls parse their text arguments, sometimes as JSON through StoreDataParse, and
 * then open app screens, read account or cache data, or start downloads and installs. The page
 * URL, comment type id and pay flag are shared state: the page or host sets them, and the host
 * reads them back through the getters. A shake request registers this object as an accelerometer
 * listener that calls back into page JavaScript, so onDestroy must run to unregister it.
 */
package com.mivetia.gpclient.logic;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.im.logic.ImDataManager;
import com.mivetia.gpclient.im.model.FriendItem;
import com.mivetia.gpclient.model.DownloadTask;
import com.mivetia.gpclient.model.GameUserInfo;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.model.StoreDataParse;
import com.mivetia.gpclient.model.WebIntentModel;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.update.ApkUpdate;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.ACache;
import com.mivetia.gpclient.utils.ShareUtils;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;

public class InJavaScriptLocalObj implements SensorEventListener {

    private static final String TAG = "InJavaScriptLocalObj";
    Context context;
    private String url;
    FragmentManager fragmentManager;
    private WebView webView;
    private SensorManager sensorManager = null;
    private Vibrator vibrator = null;
    private boolean isInEatPayEvent = false;
    private long commID;

    public InJavaScriptLocalObj(Context context, FragmentManager fragmentManager, WebView webView) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.webView = webView;
    }

    /**
     * Whether a link stays on the site of the page that the view shows (the last two labels of the
     * host), the only site that this bridge is given to; links to other sites open in the browser.
     */
    public static boolean isSameSite(String pageUrl, String url) {
        return site(pageUrl).equals(site(url));
    }

    private static String site(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return "";
        }
        String[] labels = host.split("\\.");
        return labels.length < 2 ? host : labels[labels.length - 2] + "." + labels[labels.length - 1];
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isInEatPayEvent() {
        return isInEatPayEvent;
    }

    public void setInEatPayEvent(boolean isInEatPayEvent) {
        this.isInEatPayEvent = isInEatPayEvent;
    }

    public long getCommID() {
        return commID;
    }

    public void setCommID(long commID) {
        this.commID = commID;
    }

    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        // Readings include gravity, about 9.8 m/s² on the downward axis, so a device at rest stays
        // below the 17 threshold on every axis.
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // A strong acceleration on any axis counts as a shake
            if (Math.abs(values[0]) > 17.0F || Math.abs(values[1]) > 17.0F || Math.abs(values[2]) > 17.0F) {
                // Calls a function that the page itself must define; the vibrator is non-null only
                // when the page asked for vibration.
                webView.loadUrl("javascript:yiyiApp2Web_shakeOK()");
                if (vibrator != null) {
                    vibrator.vibrate(500L);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @JavascriptInterface
    public String yiyiWeb2App_LoginCheck(String strJsonParam) {
        Log.d(TAG, strJsonParam);
        // Type 3 selects the login-check form of the request JSON.
        StoreDataParse tempstrRequestParam = new StoreDataParse(3, strJsonParam);

        long temptest = LocalAccountInfo.getAccountInfoId(context);
        // The reply reports logged-in as true only for an account id above 0, and carries that id
        // as text plus the current token.
        StoreDataParse LoginBackData = new StoreDataParse(context, (temptest > 0), String.valueOf(temptest), LocalAccountInfo.accountToken);

        if (tempstrRequestParam.isValid()) {
            StoreDataParse.Web2AppLogin webApploginresult = tempstrRequestParam.getWeb2app_loginitem();
            // The page's need_login flag only produces a log line; the reply is the same whether
            // or not it is set.
            if (temptest == 0 && webApploginresult.need_login) {
                Log.e(TAG, "need login");
            }
        }

        String jsonStr = LoginBackData.GetJsonData();
        return jsonStr;
    }

    @JavascriptInterface
    public String yiyiWeb2App_Military() {
        GameUserInfo gameuserinfo = new GameUserInfo();
        // Both ids come from cache entries stored elsewhere under these keys; text that is not a
        // number makes parseLong throw NumberFormatException, which reaches the page's call.
        long tempgameid = Long.parseLong(ACache.get(context).getAsString("friendcard_militaryGameId"));
        long tempUserid = Long.parseLong(ACache.get(context).getAsString("friendcard_militaryUserId"));
        gameuserinfo.setGameid(tempgameid);
        gameuserinfo.setUserid(tempUserid);
        String jsonstr = JSON.toJSONString(gameuserinfo);
        return jsonstr;
    }

    @JavascriptInterface
    public void yiyiWeb2App_share(String strJsonShareData) {
        Log.d(TAG, strJsonShareData);
        // Type 1 selects the share form of the JSON; input that fails to parse shows nothing.
        StoreDataParse tempstrRequestParam = new StoreDataParse(1, strJsonShareData);
        if (tempstrRequestParam.isValid()) {
            StoreDataParse.Web2AppShare tempitem = tempstrRequestParam.getWeb2app_shareItem();
            MsgItem item = new MsgItem();
            item.setDescription(tempitem.share_content);
            item.setImgurl(tempitem.img_url);
            // The same share_link serves as both the share URL and the message link, and the
            // source id is fixed at 0.
            item.setShareUrl(tempitem.share_link);
            item.setMessagelinkUrl(tempitem.share_link);
            item.setTitle(tempitem.share_title);
            item.setMessageId(tempitem.share_Id);
            item.setMessageType(tempitem.type);
            item.setSource_id(0);
            ShareUtils.getInstance().showShare(context, fragmentManager, item);
        }
    }

    @JavascriptInterface
    public void yiyiWeb2App_login(String strContent) {
        Log.d(TAG, strContent);
        // Type 2 selects the login form of the JSON; this call has no effect beyond logging.
        StoreDataParse tempstrRequestParam = new StoreDataParse(2, strContent);
        if (tempstrRequestParam.isValid()) {
            StoreDataParse.Web2AppLogin webApploginresult = tempstrRequestParam.getWeb2app_loginitem();
            if (webApploginresult.need_login) {
                Log.e(TAG, "need login");
            }
        }
    }

    @JavascriptInterface
    public void yiyiWeb2App_copy(String strContent) {
        // A null or empty string copies nothing and shows no toast.
        if (strContent != null && !strContent.isEmpty()) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("simple text", strContent);
            clipboard.setPrimaryClip(clip);
            ToastUtils.showLong(context, context.getString(R.string.copy_success));
        }
    }

    @JavascriptInterface
    public void yiyiWeb2App_commentTypeID(String strcommentTypeID) {
        // The stored value is read back by the host through getCommID; text that is not a number
        // throws NumberFormatException.
        commID = Long.parseLong(strcommentTypeID);
    }

    @JavascriptInterface
    public void yiyiWeb2App_changeTitle(String text) {

    }

    @JavascriptInterface
    public String yiyiWeb2App_getChannel() {
        return Utils.getChannelName();
    }

    @JavascriptInterface
    public String yiyiWeb2App_getAppVer() {
        return ApkUpdate.versionName;
    }

    @JavascriptInterface
    public void yiyiWeb2App_close() {
        // The context must be an Activity for this cast to succeed.
        Activity activity = (Activity) context;
        activity.finish();
    }

    @JavascriptInterface
    public String yiyiWeb2App_getImei() {
        return Utils.getIMEI(context);
    }

    @JavascriptInterface
    public void yiyiWeb2App_showToast(String text) {
        ToastUtils.showLong(context, text);
    }

    @JavascriptInterface
    public String yiyiWeb2App_LoginUserId(String strJsonParam) {
        // The JSON argument is not used; the page gets the local account id as decimal text.
        long nUserId = LocalAccountInfo.getAccountInfoId(context);
        return String.valueOf(nUserId);
    }

    @JavascriptInterface
    public String yiyiWeb2App_isInstalled(String packagename) {
        // Answers with the strings "ok" or "error" rather than a boolean, for the page to compare.
        return Utils.isAppInstalled(Utils.applicationContext, packagename) ? "ok" : "error";
    }

    @JavascriptInterface
    public void yiyiWeb2App_openCommentActivity(String type, String commentTypeID, String title) {
        // The statistics event is recorded even when the arguments are null and no screen opens.
        StatisticalWrapper.getInstance().statisticalCommonEvent(context, "web_open_comment_Activity", title);
        if (type != null && commentTypeID != null) {
            int nType = Integer.parseInt(type);
            int nCommentTypeId = Integer.parseInt(commentTypeID);
            // Passes the page URL last given to setUrl, which is null if none was set.
            StartActivityUtils.startCommentActivty(context, nType, nCommentTypeId, title, url);

        }
    }

    @JavascriptInterface
    public void yiyiWeb2App_openFriendCardActivity(long userId) {
        // A user id of 0 opens nothing.
        if (userId != 0) {
            ArrayList<FriendItem> list = ImDataManager.getInstance().getFriendList();
            // 0: self, 1: not a friend, 2: friend
            int frigendType = 1;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUserId() == userId) {
                        frigendType = 2;
                    }
                }
            }
            if (LocalAccountInfo.accountID == userId) {
                frigendType = 0;
            }

            // Only a friend opens the chat screen; self and non-friends both get the friend card.
            if (frigendType == 2) {
                StartActivityUtils.startChartActivity(context, userId, "web");
            } else {
                StartActivityUtils.startFriendCardActivity(context, "web", userId);
            }
        }
    }


    @JavascriptInterface
    public void yiyiWeb2App_openDownloadMgrActivity(String title) {
        StatisticalWrapper.getInstance().onEvent(context, "web_open_downloadmgr");
        StartActivityUtils.startDownloadActivity(context, 1);
    }

    @JavascriptInterface
    public void yiyiWeb2App_openVideoPlayActivity(long videoId, String videoTitle) {
        StartActivityUtils.startVideoPlayActivity(context, videoId, videoTitle, false, "");
    }

    @JavascriptInterface
    public int yiyiWeb2App_addGameDownloadTask(
            String GameApkurl,
            String GameiconUrl,
            String Gametitle,
            String Gamedes,
            String Gameid,
            String GamepackageName
    ) {
        StatisticalWrapper.getInstance().statisticalCommonEvent(context, "web_add_downtask", Gametitle);
        long nGameId = Long.parseLong(Gameid);
        // Gameid must be numeric text or parseLong throws; the page receives whatever int AddTask
        // returns.
        return DownloadManager.getInstance().AddTask(GameApkurl,
                GameiconUrl, Gametitle, Gamedes, nGameId, GamepackageName);
    }

    @JavascriptInterface
    public String yiyiWeb2App_getCurUserInfo() {
        // Returns the cached text under the "downloadCache" key as is, which the page must parse
        // itself.
        String jsondata = ACache.get(context).getAsString("downloadCache");
        return jsondata;
    }

    @JavascriptInterface
    public void yiyiWeb2App_openWebActivity(String contentTitle, String strUrl, String shareUrl, String shareImageUrl) {
        System.out.println("title:--> " + contentTitle +
                "link:--> " + strUrl + "shareLink:--> " +
                shareUrl + "shareImg:--> " + shareImageUrl);
        StatisticalWrapper.getInstance().statisticalCommonEvent(context, "web_open_webactivity", contentTitle);
        WebIntentModel intent = new WebIntentModel(contentTitle, strUrl, "", shareUrl,
                shareImageUrl, 0, ((shareUrl != null && shareUrl.length() > 0) ? 1 : 0), 0);
        StartActivityUtils.StartWebActivity(context, intent, "BaseWebActicity", 0);
    }

    @JavascriptInterface
    public void yiyiWeb2App_openApp(String appPackageName) {
        StatisticalWrapper.getInstance().statisticalCommonEvent(context, "web_open_apk", appPackageName);
        if (null != appPackageName && !TextUtils.isEmpty(appPackageName)) {
            Utils.openOtherApp(context, appPackageName);
        }

    }

    @JavascriptInterface
    public void yiyiWeb2App_installApp(String appPackageName) {
        StatisticalWrapper.getInstance().statisticalCommonEvent(context, "web_install_apk", appPackageName);
        if (null == appPackageName || TextUtils.isEmpty(appPackageName))
            return;
        // Looks up an existing download task by package name; nothing installs unless the task is
        // found and has a local file path.
        DownloadTask item = DownloadManager.getInstance().getDownloadTask(
                1, appPackageName);
        if (item != null && item.getStrLocalFile() != null) {

            Utils.installApp(context, item.getStrLocalFile());
        }
    }

    @JavascriptInterface
    public void yiyiWeb2App_openAppGameDetail(String gameid) {
        StatisticalWrapper.getInstance().statisticalCommonEvent(context, "web_open_gamedetail", gameid);
        if (gameid != null && !gameid.isEmpty()) {
            int nGameId = Integer.parseInt(gameid);
            StartActivityUtils.startMobileGameDetailActivity(context, nGameId, null, null);
        }
    }

    @JavascriptInterface
    public void yiyiWeb2App_openChatActivity(String userId, String nickName) {
        if (StringUtils.checkNum(userId)) {
            StartActivityUtils.startChartActivity(context, Long.parseLong(userId), nickName, "", "WebActivity");
        }
    }

    @JavascriptInterface
    public void yiyiWeb2App_needPayEvent() {
        // Raises a flag that the host reads through isInEatPayEvent and clears through
        // setInEatPayEvent.
        isInEatPayEvent = true;
    }

    @JavascriptInterface
    public void yiyiWeb2App_openPayActivity(String type) {
        // Type 2 is used when the argument is null, empty or not an integer, since the parse
        // failure is caught and ignored.
        int nType = 2;
        try {
            if (type != null && !type.isEmpty()) {
                nType = Integer.parseInt(type);
            }
        } catch (Exception e) {
        }
        StartActivityUtils.startPayActivity((Activity) context, nType);
        StatisticalWrapper.getInstance().onEvent(context, "web_open_pay");
    }

    @JavascriptInterface
    public void yiyiWeb2App_openShake(String needOpenShake, String strNeedVibration) {
        // Only the exact string "1" turns detection on; any other value, including null, turns it
        // off.
        if (needOpenShake != null && needOpenShake.equals("1")) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (strNeedVibration != null && strNeedVibration.equals("1")) {
                // Once fetched, the vibrator stays set after later calls, so vibration continues
                // on shakes even if a later call passes a value other than "1".
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
                // Clearing the field makes a later onDestroy skip unregistering, because nothing
                // is registered any more.
                sensorManager = null;
            }
        }
    }

    @JavascriptInterface
    public void yiyiWeb2App_openImg(String imgUrl, String index) {
        if (StringUtils.isNull(imgUrl) || !StringUtils.checkNum(index)) {
            return;
        }
        int position = Integer.parseInt(index);
        // Splits the comma-separated list, so "a.jpg,b.jpg" with index "1" opens the viewer on the
        // second of two images.
        String[] imgs = imgUrl.split(",");
        ArrayList<String> imgUrls = new ArrayList<String>();
        for (String string : imgs) {
            imgUrls.add(string);
        }
        StartActivityUtils.startImageShowActivty(context, position, imgUrls);
        // The zoom-in animation is applied only when the context is an Activity.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.scale_in, 0);
    }

    @JavascriptInterface
    public void yiyiWeb2App_openOtherCommentsActivity(String userid) {
        // Opens the screen only when the parsed id is positive and a context is present.
        long uId = StringUtils.toLong(userid);
        if (uId > 0 && context != null) {
            StartActivityUtils.startOtherCommentsActivity(context, uId);
        }
    }

    @JavascriptInterface
    public void yiyiWeb2App_openActivity(String activityName, String data) {
        // Passes the name and data through unchanged; what they mean is decided by
        // StartActivityUtils.
        StartActivityUtils.startActivity(context, activityName, data);
    }
}
