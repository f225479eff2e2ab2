/*
 * openGame reaches a game's detail from the mobile-game tab through GameTabsTest.mobileTab and
 * waits for the title. clickIn, shown, inDialog and text read and tap views inside lists and
 * dialogs. Results are checked on screen, in Host.http.store for tasks, gifts and bookings, in
 * DownloadManager and DownloadHelper for the task, on disk for the package file, and in
 * App.outside for intents sent to other apps. The download test follows one DownloadTask through
 * pause, resume, install, launch and deletion, so its steps must run in order.
 */
package com.mivetia.gpclient.game;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivetia.gpclient.App;
import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.Host;
import com.mivetia.gpclient.activitys.DownloadedActivity;
import com.mivetia.gpclient.activitys.DownloadingActivity;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.activitys.MobileGameDetailActivity;
import com.mivetia.gpclient.db.DownloadHelper;
import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.fragment.MobileGameFragment;
import com.mivetia.gpclient.model.DownloadTask;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static com.mivetia.gpclient.App.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game detail (info, gifts, task award, booking, share) and the download of its package, kept and deleted. */
@RunWith(GpTestRunner.class)
public class GameDetailTest {

	/** From the mobile-game tab, opens the game in that row of the list (R.id of the list) once its name shows. */
	static MobileGameDetailActivity openGame(int listId, int row, String name) {
		MainActivity main = GameTabsTest.mobileTab();
		ListView list = GameTabsTest.fragment(main, MobileGameFragment.class).getView().findViewById(listId);
		// Waits for more than row entries, so the requested row exists; row 0 needs a count of at
		// least 1.
		assertTrue(App.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row, 10000));
		// Clicks through the list with a freshly built row, passing row as both position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		MobileGameDetailActivity d = App.until(MobileGameDetailActivity.class, 5000);
		TextView title = d.findViewById(R.id.id_mobile_game_detail_game_name);
		assertTrue(App.runUntil(() -> name.equals(title.getText().toString()), 10000));
		return d;
	}

	static void clickIn(ListView list, int row, int id) {
		// Adapter positions put header views first, so data row 0 of a list with one header is
		// position 1; that row is built fresh and its view with this id is clicked.
		list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(id).performClick();
	}

	static boolean shown(View v, String text) {
		View f = find(v, text);
		// A match that is found but hidden, by itself or through a parent, counts as not shown.
		return f != null && f.isShown();
	}

	static View inDialog(String text) {
		// Null until some dialog has been shown; otherwise searches only the most recent dialog's
		// window.
		return ShadowDialog.getLatestDialog() == null ? null : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	static String text(View v) {
		// Throws ClassCastException for a view that is not a TextView.
		return ((TextView) v).getText().toString();
	}

	@Test
	public void detailShowsTheGameTasksAndGiftsAndClaimsAGift() {
		MobileGameDetailActivity d = openGame(R.id.id_fragmentmobilegame_lv_all_game, 0, "Hero Tales");
		assertEquals("RPG", text(d.findViewById(R.id.id_mobile_game_detail_game_type)));
		assertEquals("24 KB", text(d.findViewById(R.id.id_mobile_game_detail_game_dx)));
		RatingBar stars = d.findViewById(R.id.id_mobile_game_detail_game_rating);
		// The rating is polled rather than read once, as are the comments and the task and gift
		// lists below.
		assertTrue(App.runUntil(() -> stars.getRating() == 4f, 10000));
		assertTrue(App.runUntil(() -> find(d.findViewById(R.id.id_mobile_game_detail_comment_list), "Needs more maps.") != null, 10000));
		ListView tasks = d.findViewById(R.id.id_activitygamedetail_lv_task), gifts = d.findViewById(R.id.id_fragmentmobilegame_lv_giftbag);
		// Both lists must reach three entries each.
		assertTrue(App.runUntil(() -> tasks.getAdapter().getCount() == 3 && gifts.getAdapter().getCount() == 3, 10000));
		assertTrue("a done task can be awarded", tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.id_wartask_item_bt_taskcanget).isEnabled());
		clickIn(tasks, 0, R.id.id_wartask_item_bt_taskcanget);
		// Clicking the first task's award button disables it, and the store marks that task
		// awarded.
		assertTrue("awarded once", App.runUntil(() -> !tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.id_wartask_item_bt_taskcanget).isEnabled(), 10000));
		assertTrue(Host.http.store.account(10001).getJSONArray("tasks").getJSONObject(0).getBooleanValue("awarded"));
		// The third gift is refused with a toast giving its condition; the second shows its code
		// in a dialog, and the store records the code for the account.
		clickIn(gifts, 2, R.id.id_gift2_item_bt_getgift2);
		assertEquals("Reach level 30 first", ShadowToast.getTextOfLatestToast());
		clickIn(gifts, 1, R.id.id_gift2_item_bt_getgift2);
		assertTrue(App.runUntil(() -> inDialog("HW-0001") != null, 10000));
		assertTrue(Host.http.store.account(10001).getJSONArray("gifts").toString().contains("HW-0001"));
	}

	@Test
	public void detailBooksAComingGameOnceAndShares() {
		MobileGameDetailActivity d = openGame(R.id.id_fragmentmobilegame_lv_order_game, 0, "Castle Siege");
		TextView button = d.findViewById(R.id.id_mobile_game_detail_game_download);
		assertEquals(d.getString(R.string.order), text(button));
		button.performClick();
		// The label changes on the click itself, before the store shows any booked array.
		assertEquals(d.getString(R.string.rleady_order), text(button));
		assertTrue(App.runUntil(() -> Host.http.store.account(10001).getJSONArray("booked") != null, 10000));
		button.performClick();
		App.run(1000);
		// A second click after booking leaves the booked array holding 503 only once.
		assertEquals("[503]", Host.http.store.account(10001).getJSONArray("booked").toString());
		d.findViewById(R.id.id_mobile_game_detail_share).performClick();
		App.run(500);
		// Sharing adds at least one fragment to the activity.
		assertTrue(d.getSupportFragmentManager().getFragments().size() > 0);
	}

	@Test
	public void downloadWithoutANetworkAddsNoTask() {
		MobileGameDetailActivity d = openGame(R.id.id_fragmentmobilegame_lv_all_game, 0, "Hero Tales");
		TextView button = d.findViewById(R.id.id_mobile_game_detail_game_download);
		assertEquals(d.getString(R.string.download_game), text(button));
		Utils.hasNetWork = false; // as the app's network listener sets it when the connection is lost
		try {
			button.performClick();
			App.run(200);
			assertEquals(d.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
			// No task exists for key (1, 501), and the button keeps its download label.
			assertNull(DownloadManager.getInstance().getDownloadItem(1, 501));
			assertEquals(d.getString(R.string.download_game), text(button));
		} finally {
			// Restored in finally, so the static flag is true again even when an assertion fails.
			Utils.hasNetWork = true;
		}
	}

	@Test
	public void downloadPausesResumesThenInstallsAndOpens() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device has its storage, without a package of earlier runs
		new File(Environment.getExternalStorageDirectory(), "GPClient/Apk/herotales.apk").delete();
		MobileGameDetailActivity d = openGame(R.id.id_fragmentmobilegame_lv_all_game, 0, "Hero Tales");
		TextView button = d.findViewById(R.id.id_mobile_game_detail_game_download);
		assertEquals(d.getString(R.string.download_game), text(button));
		// The button has been laid out with a height.
		assertTrue("the button shows", button.getHeight() > 0);
		button.performClick();
		// The task is fetched once after the click, and every later check reads this same object.
		DownloadTask t = DownloadManager.getInstance().getDownloadItem(1, 501);
		// Waits for status 2 with some bytes received.
		assertTrue(App.runUntil(() -> t.getTaskStatus() == 2 && t.getDownloadProgress() > 0, 10000));
		// the user taps the download notification, then pauses and resumes the task there
		NotificationManager nm = (NotificationManager) d.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first posted notification; sending its content intent opens the downloading list.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		n.contentIntent.send();
		ListView list = App.until(DownloadingActivity.class, 5000).findViewById(R.id.download_listview);
		clickIn(list, 0, R.id.id_downloaditem_btn);
		// Tapping the row's button moves the status to 32.
		assertTrue(App.runUntil(() -> t.getTaskStatus() == 32, 5000));
		byte[] apk;
		try (InputStream in = getClass().getResourceAsStream("/standin/files/herotales.apk")) {
			apk = in.readAllBytes();
		}
		// Fewer bytes have arrived than the full package read from the test resource, so the pause
		// came before the end.
		assertTrue(t.getDownloadProgress() < apk.length);
		clickIn(list, 0, R.id.id_downloaditem_btn);
		inDialog(d.getString(R.string.download_sweet_tip_ok)).performClick(); // on mobile data the app asks first
		assertTrue(App.runUntil(() -> t.getTaskStatus() == 4, 20000));
		// The file at the task's local path (argument false) must hold exactly the resource's
		// bytes.
		File file = new File(t.getLocalCacheFilePath(false));
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		// a finished package goes to the system installer
		clickIn(list, 0, R.id.id_downloaditem_btn);
		App.run(200);
		// The last intent in App.outside is the install request: a view action with the package
		// mime type on that file's path.
		Intent install = App.outside.get(App.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(file.getPath(), install.getData().getPath());
		// once installed, the detail opens the game
		PackageInfo p = new PackageInfo();
		p.packageName = "com.example.herotales";
		// The package and a launcher activity for it are registered with the shadow package
		// manager, so the app can resolve a launch intent.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(p.packageName);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, resolve(p.packageName));
		// Closing the downloading list brings the detail back, and its button now reads open_game.
		App.top().finish();
		App.until(MobileGameDetailActivity.class, 5000);
		assertEquals(d.getString(R.string.open_game), text(button));
		button.performClick();
		App.run(200);
		// The tap sends an intent whose component belongs to the installed package.
		assertEquals(p.packageName, App.outside.get(App.outside.size() - 1).getComponent().getPackageName());
		// The task stays in the database with id 501 and status 4.
		assertTrue("kept in the database", DownloadHelper.getInstance().query(d).stream().anyMatch(x -> x.getId() == 501 && x.getTaskStatus() == 4));
		// the download centre (main screen's top bar) opens on its game page; in edit mode "select all" and delete remove the task
		App.top().finish();
		App.until(MainActivity.class, 5000).findViewById(R.id.id_top_bar_text_right2).performClick();
		DownloadedActivity centre = App.until(DownloadedActivity.class, 5000);
		ViewPager pager = centre.findViewById(R.id.sub_viewpager);
		// The download centre opens on page 1 of its pager.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(App.runUntil(() -> shown(pager, "Hero Tales"), 5000));
		centre.findViewById(R.id.id_top_bar_text_right).performClick();
		ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popList);
		// Picks the first item of the popup menu opened by the right top-bar text.
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
		centre.findViewById(R.id.id_top_bar_text_right).performClick();
		// A second tap on the same top-bar text leaves the delete bar showing its word.
		assertTrue(shown(centre.findViewById(R.id.delete_layout), d.getString(R.string.delete)));
		centre.findViewById(R.id.delete_layout).performClick();
		// Deleting removes the row from the pager and the file from disk, and the database entry
		// goes too.
		assertTrue(App.runUntil(() -> !shown(pager, "Hero Tales") && !file.exists(), 5000));
		assertTrue(DownloadHelper.getInstance().query(d).stream().noneMatch(x -> x.getId() == 501));
	}

	static android.content.pm.ResolveInfo resolve(String pkg) {
		// Builds a ResolveInfo for the launcher activity pkg + ".MainActivity", so "a.b" gives
		// "a.b.MainActivity", with application info naming the same package.
		android.content.pm.ResolveInfo r = new android.content.pm.ResolveInfo();
		r.activityInfo = new android.content.pm.ActivityInfo();
		r.activityInfo.packageName = pkg;
		r.activityInfo.name = pkg + ".MainActivity";
		r.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		r.activityInfo.applicationInfo.packageName = pkg;
		return r;
	}
}
