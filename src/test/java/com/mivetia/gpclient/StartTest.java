/*
 * Drives the app's first start through its screens on the main looper and checks each step: the
 * welcome screen, the guide, login, then the main screen. Each test begins with App.start and then
 * reads whichever screen is on top. The sign-in tests use player1, account id 10001. The last test
 * shows that a token stored by one sign-in lets a later start skip login.
 */
package com.mivetia.gpclient;

import android.support.v4.view.ViewPager;

import com.mivetia.gpclient.activitys.IndicatorActivity;
import com.mivetia.gpclient.activitys.LoginActivity;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.activitys.WelcomeActivity;
import com.mivetia.gpclient.im.logic.ImOsManager;
import com.mivetia.yyjoy.gpclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(GpTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsWelcomeThenGuideThenLogin() {
		assertTrue(App.start() instanceof WelcomeActivity);
		IndicatorActivity guide = App.until(IndicatorActivity.class, 5000);
		// Runs the looper briefly so the guide gets laid out, because views measure zero before
		// layout and the size check would fail.
		App.run(100);
		assertTrue("skip and forward show", guide.findViewById(R.id.id_indicator_activity_cancel).getWidth() > 0
				&& guide.findViewById(R.id.id_indicator_activity_forward).getHeight() > 0);
		guide.findViewById(R.id.id_indicator_activity_cancel).performClick();
		App.until(LoginActivity.class, 5000);
	}

	@Test
	public void guideEndsOnlyOnADragPastItsLastPage() {
		App.start();
		IndicatorActivity guide = App.until(IndicatorActivity.class, 5000);
		ViewPager pages = guide.findViewById(R.id.id_indicator_activity_viewpagger);
		// Jumps to the middle page without animation, so the short drag below starts from page 1.
		pages.setCurrentItem(1, false);
		App.run(1000);
		pages.beginFakeDrag(); // a short drag on the middle page that comes back
		pages.fakeDragBy(-10);
		pages.fakeDragBy(10);
		pages.endFakeDrag();
		App.run(1000);
		assertTrue(App.top() == guide && !guide.isFinishing());
		pages.setCurrentItem(2, false);
		App.run(1000);
		pages.beginFakeDrag();
		// A 10 px drag toward the next page, made from page 2 (the last page), is what must end
		// the guide and open login.
		pages.fakeDragBy(-10);
		pages.endFakeDrag();
		App.until(LoginActivity.class, 5000);
	}

	@Test
	public void loginRefusesEmptyNameAndWrongPassword() {
		App.start();
		App.until(IndicatorActivity.class, 5000).findViewById(R.id.id_indicator_activity_cancel).performClick();
		// Takes the server store's sts entry for 10001 before any attempt, so the test can show
		// that the empty-name login left it unchanged.
		String st = Host.http.store.sts.get(10001L);
		App.login("", "123456");
		assertEquals(App.top().getString(R.string.nonUserName_Password), ShadowToast.getTextOfLatestToast());
		assertEquals("nothing was sent", st, Host.http.store.sts.get(10001L));
		App.login("player1", "654321");
		String refused = App.top().getString(R.string.login_pwd_account_error);
		// The refusal comes back from the server later, so the toast is polled for up to 10 s
		// instead of being read at once.
		assertTrue(App.runUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(App.top() instanceof LoginActivity);
	}

	@Test
	public void rightPasswordOpensMainAndImThenStoredTokenSkipsLogin() {
		MainActivity main = App.signIn("player1", "123456");
		int[] top = new int[2];
		main.findViewById(R.id.id_main_activity_topbar).getLocationInWindow(top);
		// The top bar must start at y = 24 in window coordinates, below the status bar's 24 px
		// inset.
		assertEquals("the top bar starts below the status bar", 24, top[1]);
		main.findViewById(R.id.id_main_page_friends_layout).performClick(); // the tabs are bound to the pager
		assertEquals(1, ((ViewPager) main.findViewById(R.id.id_main_viewpager)).getCurrentItem());
		// The IM login finishes on its own after the main screen opens, and only then does the
		// server see 10001 online.
		assertTrue(App.runUntil(() -> ImOsManager.getInstance().isLoginOk(), 10000));
		assertTrue(Host.im.online(10001));
		// A second start, using the token stored by the sign-in above, must go straight to
		// MainActivity without the guide or login.
		App.start();
		App.until(MainActivity.class, 10000);
	}
}
