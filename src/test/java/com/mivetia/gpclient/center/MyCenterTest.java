/*
 * Covers the my-centre screen, its settings and what they open: counters and level, the entry
 * points and the screens they ask for, the QR card, scans, message-remind switches, cache
 * clearing, feature intro and feedback, version updates and statistics calls. Each test signs in
 * as player1 (10001) and drives the app on the main looper. Where an entry would open another
 * screen, Center.opened takes the intent so the test stays where it is. Some tests change the
 * server store's version list or scan codes before or after sign-in.
 */
package com.mivetia.gpclient.center;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.App;
import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.Host;
import com.mivetia.gpclient.activitys.FeedbackAcitivity;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.activitys.MyCenterActivity;
import com.mivetia.gpclient.activitys.MySettingActivity;
import com.mivetia.gpclient.activitys.MyTwoBitcodeActivity;
import com.mivetia.gpclient.activitys.NewMessageRemindActivity;
import com.mivetia.gpclient.activitys.WebActivity;
import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.im.activitys.FriendCardActivity;
import com.mivetia.gpclient.model.DownloadTask;
import com.mivetia.gpclient.ui.CacheCleanProgressDialog;
import com.mivetia.gpclient.ui.CustomDialog;
import com.mivetia.gpclient.update.ApkUpdate;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.yyjoy.gpclient.R;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.mivetia.gpclient.center.Center.opened;
import static com.mivetia.gpclient.center.Center.openedName;
import static com.mivetia.gpclient.App.text;
import static com.mivetia.gpclient.center.Center.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(GpTestRunner.class)
public class MyCenterTest {
	/** What a new process on a phone starts with: its storage, no version known yet. */
	@Before
	public void newProcess() {
		// Storage is reported as mounted, as on a phone; the download and cache tests both put
		// files on disk.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The update state lives in static fields, which keep their values between tests in one
		// process, so each field is set back to "no version known".
		ApkUpdate.versionNameLatest = "";
		ApkUpdate.setHasNew(false);
		ApkUpdate.setNeedHint(false);
		ApkUpdate.setForcedUpdate(false);
		ApkUpdate.isReqFromSetting = false;
	}

	@Test
	public void centreShowsTheUserAndOpensEachEntry() {
		MyCenterActivity c = App.centre(App.signIn("player1", "123456"));
		ProgressBar level = c.findViewById(R.id.achievement_gridview_progress);
		assertTrue(App.runUntil(() -> "120".equals(text(c, R.id.id_fragment_my_tv_tongbao)) && level.getProgress() > 0, 10000)); // the counts and the level's config arrive apart
		assertEquals("Player One", text(c, R.id.id_fragment_myself_tv_useraccount));
		assertEquals("35", text(c, R.id.id_fragment_my_tv_yaodou));
		// Favourites, gifts and comments are joined into one string, so a single assertion
		// compares all three counters: 2, 1 and 2.
		assertEquals("2 1 2", text(c, R.id.id_fragmentmine_tv_coll) + " " + text(c, R.id.id_fragmentmine_tv_gift) + " " + text(c, R.id.id_fragmentmine_tv_comment));
		assertEquals("2", text(c, R.id.id_fragment_myself_tv_usertrank)); // PT level 2, (160-100)/(300-100) of the way to 3
		// 160 points, between level 2 at 100 and level 3 at 300, gives 60/200 = 0.3, so the bar
		// must read 30.
		assertEquals(30, level.getProgress());
		assertEquals(View.VISIBLE, c.findViewById(R.id.id_fragment_myself_ll_no_vip_new).getVisibility());
		assertEquals("New skins Summer cup", text(c, R.id.id_activitysetting_tv_store_msg) + " " + text(c, R.id.id_activitysetting_tv_event_msg));
		assertEquals(View.VISIBLE, c.findViewById(R.id.id_activitysetting_iv_tasknew).getVisibility()); // one task done, award not taken
		// Entries and the names in screens are paired by position, 11 of each; a click that opens
		// nothing appends "null" and breaks the match.
		int[] entries = {R.id.id_fragmentmine_iv_headicon, R.id.myself_twobitcode, R.id.id_fragmentmine_tv_setting, R.id.id_fragmentmine_rl_wealth,
				R.id.id_fragmentmine_ll_gift, R.id.id_fragmentmine_ll_comment, R.id.id_fragmentmine_ll_coll, R.id.id_fragmentmine_ll_down,
				R.id.id_fragmentmine_rl_account, R.id.id_fragmentmine_rl_task, R.id.id_fragmentmine_rl_event_click};
		String screens = "AccountInfoActivtiy MyTwoBitcodeActivity MySettingActivity WebActivity MyGiftBageActivity MyCommentsActivity "
				+ "MyCollectActivity DownloadedActivity MyAccountActivity WebActivity WebActivity";
		StringBuilder opened = new StringBuilder();
		for (int id : entries) {
			// Each entry must have height, so a hidden entry fails here before its click.
			assertTrue("entry shows", c.findViewById(id).getHeight() > 0);
			c.findViewById(id).performClick();
			// openedName takes the intent that was just asked for, so each step sees only the
			// screen its own click opened.
			opened.append(opened.length() == 0 ? "" : " ").append(openedName());
		}
		assertEquals(screens, opened.toString());
		c.findViewById(R.id.id_fragmentmine_rl_store_click).performClick();
		// The store entry opens a web page whose URL carries the signed-in user's token.
		assertTrue(opened().getStringExtra("json_param").contains("store/index.html?token=" + LocalAccountInfo.accountToken));
	}

	@Test
	public void qrCardShowsTheUsersCardLink() throws Exception {
		MyCenterActivity c = App.centre(App.signIn("player1", "123456"));
		c.findViewById(R.id.myself_twobitcode).performClick();
		MyTwoBitcodeActivity card = App.until(MyTwoBitcodeActivity.class, 5000);
		assertEquals("Player One", text(card, R.id.id_item_name));
		// The card's QR image is read back pixel by pixel and decoded with ZXing, so the test
		// checks what a scanner would read.
		Bitmap b = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.id_message_view_mytowbotcode)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
		// yid=10001 is player1's account id.
		assertEquals("http://go.gamehub.example/?id=4581&yid=10001&ytype=50", link);
		assertTrue("name shows", card.findViewById(R.id.id_item_name).getHeight() > 0);
	}

	private static void scan(MainActivity main, String text) {
		// The property holds the text the scan yields, and it is set before the scan menu item is
		// tapped.
		System.setProperty("gpclient.scan.text", text);
		Center.menu(main, R.id.id_main_activity_topbar, main.getString(R.string.top_menu_message_sao));
	}

	@Test
	public void scanOpensTheScreenOfALinkOrACard() {
		MainActivity main = App.signIn("player1", "123456");
		App.run(2000);
		scan(main, "gpclient://value={\"key\":\"openweb\",\"link\":\"http://www.gamehub.example/news/7001.html\",\"title\":\"Ladder\"}");
		WebActivity web = App.until(WebActivity.class, 5000);
		assertEquals("http://www.gamehub.example/news/7001.html", shadowOf(Center.webView(web)).getLastLoadedUrl());
		web.finish();
		App.until(MainActivity.class, 3000);
		// A card link with yid 10002 must open the friend card of user 10002, and that id arrives
		// as userid in the json_param extra.
		scan(main, "http://go.gamehub.example/?id=4581&yid=10002&ytype=50");
		assertEquals(10002L, JSON.parseObject(App.until(FriendCardActivity.class, 5000).getIntent().getStringExtra("json_param")).getLongValue("userid"));
	}

	@Test
	public void scanOfAPcCodeSignsThePcInOnce() {
		MainActivity main = App.signIn("player1", "123456");
		App.run(2000);
		// The code starts at 0, and after a successful scan it must hold the scanning user's id,
		// 10001.
		Host.http.store.scan.codes.put("PC-7Q3K", 0L);
		scan(main, "http://go.gamehub.example/?id=4590&yid=1&ytype=16&value=PC-7Q3K");
		toast("扫码成功");
		assertEquals(10001L, (long) Host.http.store.scan.codes.get("PC-7Q3K"));
		assertTrue(App.runUntil(() -> App.top() == main, 3000));
		// Scanning the same code again must give a different toast, so a code signs a PC in only
		// once.
		scan(main, "http://go.gamehub.example/?id=4590&yid=1&ytype=16&value=PC-7Q3K");
		toast("二维码数据异常");
	}

	@Test
	public void scanOfAnEmptyAppCodeReturnsToTheApp() {
		MainActivity main = App.signIn("player1", "123456");
		App.run(2000);
		// An app code with nothing after value= must leave MainActivity on top again.
		scan(main, "gpclient://value=");
		assertTrue(App.runUntil(() -> App.top() == main, 3000));
	}

	@Test
	public void messageRemindSwitchesAreStoredAndReadBack() {
		MyCenterActivity c = App.centre(App.signIn("player1", "123456"));
		c.findViewById(R.id.id_fragmentmine_tv_setting).performClick();
		MySettingActivity set = App.until(MySettingActivity.class, 5000);
		App.run(100);
		assertTrue("entry shows", set.findViewById(R.id.id_activitysetting_rl_newmessageremind).getHeight() > 0);
		set.findViewById(R.id.id_activitysetting_rl_newmessageremind).performClick();
		NewMessageRemindActivity remind = App.until(NewMessageRemindActivity.class, 5000);
		// Sound reminders start switched on.
		assertTrue(((CheckBox) remind.findViewById(R.id.id_activitynewmessage_cb_sound)).isChecked());
		remind.findViewById(R.id.id_activitynewmessage_cb_sound).performClick();
		// The screen is finished and opened again, so the checkbox state is read back from what
		// was stored rather than from the same views.
		remind.finish();
		App.until(MySettingActivity.class, 3000).findViewById(R.id.id_activitysetting_rl_newmessageremind).performClick();
		remind = App.until(NewMessageRemindActivity.class, 5000);
		assertFalse(((CheckBox) remind.findViewById(R.id.id_activitynewmessage_cb_sound)).isChecked());
		assertTrue(((CheckBox) remind.findViewById(R.id.id_activitynewmessage_cb_move)).isChecked());
		// getIsSound returns 0 here, the off value stored by the tap above.
		assertEquals(0, LocalAccountInfo.getNewMessageCheckInfo(remind, false).getIsSound());
	}

	@Test
	public void clearCacheEmptiesTheImageCacheBehindAProgressDialog() throws Exception {
		MyCenterActivity c = App.centre(App.signIn("player1", "123456"));
		File image = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "cached-image");
		// Writes a 1536-byte file into the image loader's disk cache so there is something to
		// clear.
		Files.write(image.toPath(), new byte[1536]);
		c.findViewById(R.id.id_fragmentmine_tv_setting).performClick();
		MySettingActivity set = App.until(MySettingActivity.class, 5000);
		set.findViewById(R.id.id_activitysetting_rl_clear).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.btn_neg).performClick(); // changed their mind
		// The negative button must leave the cached file in place.
		assertTrue(image.exists());
		set.findViewById(R.id.id_activitysetting_rl_clear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof CacheCleanProgressDialog && progress.isShowing());
		// The file is already gone while the progress dialog still shows; the dialog closes later
		// on its own.
		assertFalse(image.exists());
		// 2.5 s of looper time lets the progress dialog close, and after that the size line must
		// read "0kb".
		App.run(2500);
		assertFalse(progress.isShowing());
		assertEquals("0kb", text(set, R.id.id_activitysetting_tv_size));
	}

	@Test
	public void featureIntroAndFeedbackOpenFromSettings() {
		MyCenterActivity c = App.centre(App.signIn("player1", "123456"));
		assertTrue(App.runUntil(() -> FeedbackAgent.getRecorded().toString().contains("10001"), 5000)); // the user's contact
		c.findViewById(R.id.id_fragmentmine_tv_setting).performClick();
		MySettingActivity set = App.until(MySettingActivity.class, 5000);
		set.findViewById(R.id.id_activitysetting_rl_functionintroduction).performClick();
		WebActivity intro = App.until(WebActivity.class, 5000);
		assertEquals("http://go.gamehub.example/?id=4534", shadowOf(Center.webView(intro)).getLastLoadedUrl());
		intro.finish();
		App.until(MySettingActivity.class, 3000).findViewById(R.id.id_activitysetting_rl_feedback).performClick();
		FeedbackAcitivity fb = App.until(FeedbackAcitivity.class, 5000);
		// The feedback screen's input and send button are found by type and by their text.
		EditText input = App.find(fb.getWindow().getDecorView(), EditText.class);
		input.setText("The video list is slow");
		App.find(fb.getWindow().getDecorView(), "发送").performClick();
		// The sent text must show up in the feedback library's record with a "reply:" prefix.
		assertTrue(FeedbackAgent.getRecorded().contains("reply:The video list is slow"));
	}

	private static void versions(String... json) {
		// Replaces the server store's version list; fastjson parses each argument as one record
		// and accepts the unquoted keys and single quotes used below.
		Host.http.store.versions.clear();
		for (String v : json) Host.http.store.versions.add(JSON.parseObject(v));
	}

	@Test
	public void newerForcedVersionAtStartShowsAnUpdateDialogThatDownloads() {
		// Version 2.1.0 is newer than 1.0, is marked forceupdate and has hintmaxver 1.0, so the
		// start must show a non-cancelable update dialog with its description.
		versions("{id:1,ver:'1.0'}", "{id:21,ver:'2.1.0',url:'http://mclient.gamehub.example/files/gpclient-2.1.0.apk',des:'Faster start',"
				+ "hintmaxver:'1.0',forceupdate:'true'}");
		App.signIn("player1", "123456");
		assertTrue(App.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog, 8000));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertFalse(shadowOf(d).isCancelable());
		assertTrue(App.find(d.getWindow().getDecorView(), "Faster start") != null);
		TextView now = App.find(d.getWindow().getDecorView(), "Update now");
		// Tapping the button starts the download while the dialog stays up, and the button is
		// disabled so the download cannot start twice.
		now.performClick();
		assertTrue(d.isShowing());
		assertFalse(now.isEnabled());
		// The download runs asynchronously, so the test waits until the app's APK task reports
		// finished.
		assertTrue(App.runUntil(() -> DownloadManager.getInstance().yiyiApkDownloadItem != null
				&& DownloadManager.getInstance().yiyiApkDownloadItem.getTaskStatus() == DownloadTask.ITEM_STATUS_FINISHED, 10000));
		// The whole 2048-byte file must be on disk.
		assertEquals(2048, new File(DownloadManager.getInstance().yiyiApkDownloadItem.getStrLocalFile()).length());
	}

	@Test
	public void sameVersionFromSettingsSaysItIsTheLatest() {
		// The list holds only version 1.0, so the check from settings finds nothing newer.
		versions("{id:1,ver:'1.0',url:'http://mclient.gamehub.example/files/gpclient-1.0.apk'}");
		MyCenterActivity c = App.centre(App.signIn("player1", "123456"));
		c.findViewById(R.id.id_fragmentmine_tv_setting).performClick();
		MySettingActivity set = App.until(MySettingActivity.class, 5000);
		App.run(1000);
		set.findViewById(R.id.id_activitysetting_rl_versionupdate).performClick();
		toast(set.getString(R.string.setting_already_latest_ver));
		// No update dialog may open, only the toast.
		assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
	}

	@Test
	public void statisticsReachUmengAndTalkingData() {
		MyCenterActivity c = App.centre(App.signIn("player1", "123456"));
		c.findViewById(R.id.id_fragmentmine_tv_setting).performClick();
		App.until(MySettingActivity.class, 5000);
		// Both statistics libraries record their calls as strings of the form name[argument].
		List<String> umeng = MobclickAgent.getRecorded(), td = TCAgent.getRecorded();
		// Opening settings must log the online-config update, the my_setting event and the
		// settings screen's resume to Umeng.
		assertTrue(umeng.contains("updateOnlineConfig[]") && umeng.contains("onEvent[my_setting]") && umeng.contains("onResume[MySettingActivity]"));
		// TalkingData must have been initialised and told of the same resume.
		assertTrue(td.contains("init[]") && td.contains("onResume[MySettingActivity]"));
	}
}
