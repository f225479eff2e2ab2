/*
 * Runs account jobs end to end through the screens: registering by phone, resetting and then
 * changing a password, binding a phone and an email, editing the profile, and reading the centre's
 * counters. Codes are taken from the server store's sentCodes once the app has asked for them.
 * Results are checked against that store and against LocalAccountInfo. codeStep and setPassword
 * serve registration, password reset and the settings password change alike, because all three
 * pass through the same code and password screens. The password job sets player1 back to 123456,
 * the password the other tests sign in with.
 */
package com.mivetia.gpclient.account;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.mivetia.gpclient.App;
import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.Host;
import com.mivetia.gpclient.activitys.AccountInfoActivtiy;
import com.mivetia.gpclient.activitys.AccountInfoEditActivtiy;
import com.mivetia.gpclient.activitys.BindEmailActivtiy;
import com.mivetia.gpclient.activitys.LoginActivity;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.activitys.MyCenterActivity;
import com.mivetia.gpclient.activitys.MySettingActivity;
import com.mivetia.gpclient.activitys.PassowrdActivtiy;
import com.mivetia.gpclient.activitys.RegisterFoundPwdActivity;
import com.mivetia.gpclient.model.UserInfo;
import com.mivetia.gpclient.photo.PhotoSelectorActivity;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.yyjoy.gpclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.stream.IntStream;

import static com.mivetia.gpclient.account.Screens.code;
import static com.mivetia.gpclient.account.Screens.shows;
import static com.mivetia.gpclient.account.Screens.toast;
import static com.mivetia.gpclient.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Account jobs from the screens a user starts them on. guest2002 binds and edits (it has no phone or email and may pick its
 * nickname once); player1 has data for every counter, and gets its password back at the end of the password job. */
@RunWith(GpTestRunner.class)
public class AccountJobsTest {

	/** On the code screen: sends a code to the phone and enters it; returns the password screen. */
	private static PassowrdActivtiy codeStep(String phone) {
		// Both registration and find-password land on this screen, and the caller has already
		// tapped the entry that opens it.
		RegisterFoundPwdActivity reg = App.until(RegisterFoundPwdActivity.class, 5000);
		type(reg, R.id.et_phone, phone);
		reg.findViewById(R.id.txt_send_code).performClick();
		// code waits until the server store holds a code for this phone, so the send tap above has
		// to come first.
		type(reg, R.id.et_sms_code, code(phone));
		App.run(300);
		reg.findViewById(R.id.txt_matchcode_commit).performClick();
		// The password screen opens only after a server round trip, hence the longer 10 s wait.
		return App.until(PassowrdActivtiy.class, 10000);
	}

	private static void setPassword(PassowrdActivtiy pw, String once, String twice) {
		type(pw, R.id.password_once, once);
		type(pw, R.id.password_twice, twice);
		// When the two fields differ, as with lion88 and lion89, the commit gets the
		// password_cant_match toast and the same screen stays open for another try.
		pw.findViewById(R.id.txt_setpassword_commit).performClick();
	}

	@Test
	public void registerByPhoneSignsTheNewAccountIn() {
		Screens.loginScreen().findViewById(R.id.txt_register).performClick();
		RegisterFoundPwdActivity reg = App.until(RegisterFoundPwdActivity.class, 5000);
		// An empty phone must be refused with the nonPhone toast, and the unchanged labels checked
		// below show that both buttons are still in their first state.
		type(reg, R.id.et_phone, "");
		reg.findViewById(R.id.txt_send_code).performClick();
		toast(R.string.nonPhone);
		assertEquals(reg.getString(R.string.preSendSms), App.text(reg, R.id.txt_send_code));
		assertEquals(reg.getString(R.string.requestSms_commit), App.text(reg, R.id.txt_matchcode_commit));
		PassowrdActivtiy pw = codeStep("13900000009");
		// On a registration's password screen, the commit button keeps the code screen's commit
		// label.
		assertEquals(pw.getString(R.string.requestSms_commit), App.text(pw, R.id.txt_setpassword_commit));
		setPassword(pw, "tiger77", "tiger77");
		// Registration signs the new account in straight away. The id the server store gave to the
		// phone's account must equal the signed-in id, and the account name must be the phone
		// number.
		App.until(MainActivity.class, 20000);
		assertEquals(Host.http.store.accountByLogin("13900000009").getLongValue("userId"), LocalAccountInfo.accountID);
		assertEquals("13900000009", LocalAccountInfo.accountName);
	}

	@Test
	public void forgottenPasswordIsResetThenChangedInSettings() {
		Screens.loginScreen().findViewById(R.id.txt_findpwd).performClick();
		RegisterFoundPwdActivity find = App.until(RegisterFoundPwdActivity.class, 5000);
		assertEquals(find.getString(R.string.find_password), App.text(find, R.id.register_title_bar));
		PassowrdActivtiy pw = codeStep("13800000001");
		// Because the second entry differs, this attempt must be refused, so the password is
		// actually set by the next, matching call.
		setPassword(pw, "lion88", "lion89");
		toast(R.string.password_cant_match);
		setPassword(pw, "lion88", "lion88");
		// After a reset the app returns to login instead of signing in.
		App.runUntil(() -> App.top() instanceof LoginActivity, 10000);
		App.login("player1", "123456");
		// The old password is now refused, which shows the reset reached the server.
		toast(R.string.login_pwd_account_error);
		App.login("player1", "lion88");
		MainActivity main = App.until(MainActivity.class, 10000);

		App.centre(main).findViewById(R.id.id_fragmentmine_tv_setting).performClick();
		App.until(MySettingActivity.class, 5000).findViewById(R.id.id_activitysetting_rl_passwordsetting).performClick();
		// The settings path reaches the same code screen for player1's phone 13800000001 and sets
		// 123456 back, so the account ends as it began.
		setPassword(codeStep("13800000001"), "123456", "123456");
		App.runUntil(() -> App.top() instanceof LoginActivity, 10000);
		App.login("player1", "lion88");
		toast(R.string.login_pwd_account_error);
		App.login("player1", "123456");
		App.until(MainActivity.class, 10000);
	}


	private static void backTo(AccountInfoActivtiy info) {
		// Waits on the same instance rather than on the class, so the fields read afterwards
		// belong to the account screen that started the bind or edit.
		assertTrue(App.runUntil(() -> App.top() == info, 10000));
	}

	private static void edit(AccountInfoActivtiy info, int row, String text) {
		info.findViewById(row).performClick();
		AccountInfoEditActivtiy edit = App.until(AccountInfoEditActivtiy.class, 5000);
		// Types into the edit screen's text field and then saves through the top bar's right text,
		// the way a user commits.
		type(edit, R.id.activity_common_edit_content_et, text);
		((CommonTopBar) edit.findViewById(R.id.id_common_activity_topbar)).mRightTextView.performClick();
	}

	@Test
	public void boundPhoneAndEmailShowOnTheAccountScreen() {
		// guest2002 has no phone or email yet, so both rows start empty and both can be bound.
		AccountInfoActivtiy info = Screens.accountScreen(App.centre(App.signIn("guest2002", "abc123")));
		info.findViewById(R.id.phone_container).performClick();
		RegisterFoundPwdActivity reg = App.until(RegisterFoundPwdActivity.class, 5000);
		type(reg, R.id.et_phone, "13700000002");
		reg.findViewById(R.id.txt_send_code).performClick();
		type(reg, R.id.et_sms_code, code("13700000002"));
		reg.findViewById(R.id.txt_matchcode_commit).performClick();
		backTo(info);
		assertEquals("13700000002", App.text(info, R.id.txt_phone));

		info.findViewById(R.id.u_email_container).performClick();
		BindEmailActivtiy mail = App.until(BindEmailActivtiy.class, 5000);
		// Sending with the address still empty must be refused with the nonEmail toast.
		mail.findViewById(R.id.txt_send_code).performClick();
		toast(R.string.nonEmail);
		type(mail, R.id.et_email, "ghost@mail.example");
		mail.findViewById(R.id.txt_send_code).performClick();
		type(mail, R.id.et_email_code, code("ghost@mail.example"));
		mail.findViewById(R.id.txt_matchcode_commit).performClick();
		backTo(info);
		assertEquals("ghost@mail.example", App.text(info, R.id.txt_uemail));
	}

	@Test
	public void emailSendingUnlocksOnlyWithThePictureCode() {
		AccountInfoActivtiy info = Screens.accountScreen(App.centre(App.signIn("dave", "123456")));
		info.findViewById(R.id.u_email_container).performClick();
		BindEmailActivtiy mail = App.until(BindEmailActivtiy.class, 5000);
		type(mail, R.id.et_email, "dave@mail.example");
		for (int i = 0; i < 4; i++) mail.findViewById(R.id.txt_send_code).performClick(); // the fourth asks for the picture code
		App.run(2000); // the sends are answered
		// Once the sends are answered, the send button must stay disabled until a picture code is
		// entered.
		assertFalse(mail.findViewById(R.id.txt_send_code).isEnabled());
		// "0000" must get the nonVerify toast here and leave sending locked.
		type(mail, R.id.et_verify, "0000");
		mail.findViewById(R.id.txt_matchcode_commit).performClick();
		toast(R.string.nonVerify);
		assertFalse(mail.findViewById(R.id.txt_send_code).isEnabled());
		// Copying the code text that the screen itself shows is the right answer, and it must
		// unlock sending.
		type(mail, R.id.et_verify, App.text(mail, R.id.txt_verify_code));
		mail.findViewById(R.id.txt_matchcode_commit).performClick();
		assertTrue(mail.findViewById(R.id.txt_send_code).isEnabled());
	}

	@Test
	public void editedProfileShowsAfterTheAppAsksAgain() {
		MyCenterActivity centre = App.centre(App.signIn("guest2002", "abc123"));
		AccountInfoActivtiy info = Screens.accountScreen(centre);
		// An empty nickname gets the nickname_len toast and keeps the edit screen open, so the
		// next two lines type into that same screen through App.top().
		edit(info, R.id.nickname_container, "");
		toast(R.string.nickname_len);
		type(App.top(), R.id.activity_common_edit_content_et, "Ghost");
		((CommonTopBar) App.top().findViewById(R.id.id_common_activity_topbar)).mRightTextView.performClick();
		backTo(info);
		// The signature goes through the same edit screen as the nickname; guest2002 may pick its
		// nickname only once.
		edit(info, R.id.sign_container, "Boo");
		backTo(info);
		// One tap on the gender row; the end of the test expects getSex() to return 1.
		info.findViewById(R.id.gender_container).performClick();
		info.findViewById(R.id.img_header).performClick();
		PhotoSelectorActivity photos = App.until(PhotoSelectorActivity.class, 5000);
		GridView grid = photos.findViewById(R.id.gv_photos_ar);
		// The head images load asynchronously, so the grid counts as ready only when all six
		// checkboxes have a bitmap background.
		assertTrue("the six head images show", App.runUntil(() -> grid.getChildCount() == 6 && IntStream.range(0, 6)
				.allMatch(i -> grid.getChildAt(i).findViewById(R.id.cb_photo).getBackground() instanceof BitmapDrawable), 10000));
		assertFalse("no retry once they show", photos.findViewById(R.id.error_tips).isShown());
		// Index 2, the third image, is picked, and the end of the test expects the head icon to be
		// stored as "3".
		View third = grid.getChildAt(2);
		third.findViewById(R.id.cb_photo).performClick();
		((CommonTopBar) photos.findViewById(R.id.photo_title)).mRightTextView.performClick();
		backTo(info);
		App.run(1000);

		((CommonTopBar) info.findViewById(R.id.acctount_title)).mLeftTextView.performClick();
		// Back on the centre, the new texts show only after the app asks the server again, so
		// shows polls instead of reading once.
		shows("Ghost", centre, R.id.id_fragment_myself_tv_useraccount);
		shows("Boo", centre, R.id.id_fragment_myself_tv_usersignature);
		UserInfo shown = LocalAccountInfo.getUserInfo(centre);
		assertEquals(1, shown.getSex());
		assertEquals("3", shown.getHeadicon());
	}

	@Test
	public void myCentreAndAccountScreenShowTheUsersData() {
		MyCenterActivity centre = App.centre(App.signIn("player1", "123456"));
		// Expected values are read from player1's account record (id 10001) in the server store
		// rather than written out, so the test follows that data.
		JSONObject a = Host.http.store.account(10001);
		// The comment count is not part of the account record; it is counted from the store's
		// comments whose cmtUserId is 10001.
		long comments = Host.http.store.comments.stream().filter(c -> c.getLongValue("cmtUserId") == 10001).count();
		shows(String.valueOf(a.getJSONArray("favorites").size()), centre, R.id.id_fragmentmine_tv_coll);
		shows(String.valueOf(a.getJSONArray("gifts").size()), centre, R.id.id_fragmentmine_tv_gift);
		shows(String.valueOf(comments), centre, R.id.id_fragmentmine_tv_comment);
		shows(a.getString("tongbao"), centre, R.id.id_fragment_my_tv_tongbao);
		shows(a.getString("yaodou"), centre, R.id.id_fragment_my_tv_yaodou);
		shows(a.getJSONObject("ulevel").getJSONObject("pt").getString("level"), centre, R.id.id_fragment_myself_tv_usertrank);
		// The task badge can appear later than the counters, so it is polled.
		assertTrue("a task to award", App.runUntil(() -> centre.findViewById(R.id.id_activitysetting_iv_tasknew).getVisibility() == View.VISIBLE, 10000));
		// The guild name ends up in LocalAccountInfo.myUnionName rather than in a view.
		assertEquals(a.getString("guildName"), LocalAccountInfo.myUnionName);

		// The account screen must agree with the same record, field by field.
		AccountInfoActivtiy info = Screens.accountScreen(centre);
		assertEquals(a.getString("userName"), App.text(info, R.id.txt_nickname));
		assertEquals(a.getString("mobile"), App.text(info, R.id.txt_phone));
		assertEquals(a.getString("email"), App.text(info, R.id.txt_uemail));
		assertEquals(a.getString("idiograph"), App.text(info, R.id.txt_sign));
	}
}
