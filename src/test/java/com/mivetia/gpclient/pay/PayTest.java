/*
 * Walks the pay flow that starts from a signed-in user's wealth page. The test calls the page's
 * JavaScript bridge directly to open the pay centre, enters an amount and picks the bank card
 * channel. It then works the card screens while Host.http.pay records orders, bound cards and
 * whether payments count as paid. yeePay starts every flow, lookUp, payWithBoundCard and card
 * build on it, and find searches a view tree. Host.http.pay.paid is shared, so the one test that
 * sets it resets it in finally.
 */
package com.mivetia.gpclient.pay;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mivetia.gpclient.App;
import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.Host;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.activitys.WebActivity;
import com.mivetia.gpclient.logic.InJavaScriptLocalObj;
import com.mivetia.gpclient.pay.yeepay.YeePayActivity;
import com.mivetia.gpclient.pay.yeepay.YeePayPerActivity;
import com.mivetia.yyjoy.gpclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import static com.mivetia.gpclient.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(GpTestRunner.class)
public class PayTest {

	@Test
	public void wealthPageOpensPayCentreWhichOrdersAndOpensYeepay() {
		YeePayPerActivity pay = yeePay("12");
		// The amount "12" is shown with two decimals, and the order filed under the shown order
		// number carries user 10001 and amount 12.
		assertEquals("12.00元", text(pay, R.id.top_price));
		JSONObject order = Host.http.pay.orders.get(text(pay, R.id.plat_order));
		assertEquals(10001L, order.getLongValue("userid"));
		assertEquals(12L, order.getLongValue("amount"));
	}

	@Test
	public void cardNumberIsLookedUpAndEmptyOneRefused() {
		YeePayPerActivity pay = yeePay("12");
		// With the card field empty, confirming shows a toast and no lookup happens.
		pay.findViewById(R.id.next_confirm).performClick();
		assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
		YeePayActivity card = lookUp(pay, "6222020000000001");
		assertEquals("工商银行", text(card, R.id.bank_name));
		// The description shows the card's last four digits, 0001.
		assertEquals("尾号0001 储蓄卡", text(card, R.id.bank_des));
	}

	@Test
	public void firstDebitPaymentBindsCardAndShowsUnpaid() {
		YeePayActivity card = lookUp(yeePay("12"), "6222020000000001");
		((EditText) card.findViewById(R.id.real_name)).setText("Player One");
		((EditText) card.findViewById(R.id.id_card)).setText("310101199001011234");
		((EditText) card.findViewById(R.id.phone)).setText("13800000001");
		// The payment is reported as not paid on the result page, yet the card's bind for user
		// 10001 is still recorded.
		card.findViewById(R.id.next_confirm).performClick();
		PayResultActivity result = App.until(PayResultActivity.class, 10000);
		assertEquals("支付失败", text(result, R.id.pay_result_tips));
		// A height above zero means each view has been laid out on screen, not just given its
		// text.
		assertTrue("the result and Back are on screen", App.runUntil(() -> result.findViewById(R.id.pay_result_tips).getHeight() > 0
				&& result.findViewById(R.id.pay_result_back_tips).getHeight() > 0, 5000));
		assertTrue(Host.http.pay.binds.stream().anyMatch(b -> b.getLongValue("userid") == 10001 && b.getString("cardno").equals("6222020000000001")));
	}

	@Test
	public void boundCardPaymentIsAnsweredUnpaid() {
		YeePayPerActivity pay = payWithBoundCard("1234");
		assertTrue(App.runUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// An unpaid payment with a bound card leaves the pay screen on top.
		assertTrue(App.top() == pay);
	}

	@Test
	public void paymentSetPaidByTestShowsSuccess() {
		// Flips the shared flag; the finally block restores it, so later tests see unpaid
		// payments.
		Host.http.pay.paid = true;
		try {
			payWithBoundCard("1234");
			assertEquals("支付成功", text(App.until(PayResultActivity.class, 10000), R.id.pay_result_tips));
		} finally {
			Host.http.pay.paid = false;
		}
	}

	@Test
	public void longPressUnbindsCard() {
		YeePayPerActivity pay = yeePay("6");
		// A long press on the card row opens a confirm dialog; its confirm button is found by its
		// commit text.
		card(pay, "5678").performLongClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		find(confirm.getWindow().getDecorView(), v -> v instanceof TextView
				&& ((TextView) v).getText().toString().equals(pay.getString(R.string.checkout_commit_tips))).performClick();
		assertTrue(App.runUntil(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// No bind may still end in 5678 once the card is unbound.
		assertTrue(Host.http.pay.binds.stream().noneMatch(b -> b.getString("cardno").endsWith("5678")));
	}

	/** Signed in, opens 我的财富 from my centre; its page asks for the pay centre, then for a bank card payment of that many yuan. */
	private static YeePayPerActivity yeePay(String yuan) {
		MainActivity main = App.signIn("player1", "123456");
		App.centre(main).findViewById(R.id.id_fragmentmine_rl_wealth).performClick();
		WebActivity web = App.until(WebActivity.class, 10000);
		// Picks the WebView that has "javascriptinterface" registered.
		WebView page = (WebView) find(web.getWindow().getDecorView(),
				v -> v instanceof WebView && shadowOf((WebView) v).getJavascriptInterface("javascriptinterface") != null);
		((InJavaScriptLocalObj) shadowOf(page).getJavascriptInterface("javascriptinterface")).yiyiWeb2App_openPayActivity("2");
		PayCenterActivity centre = App.until(PayCenterActivity.class, 10000);
		((EditText) centre.findViewById(R.id.moeny_text)).setText(yuan);
		centre.findViewById(R.id.yee_channel).performClick();
		return App.until(YeePayPerActivity.class, 10000);
	}

	private static YeePayActivity lookUp(YeePayPerActivity pay, String cardNo) {
		((EditText) pay.findViewById(R.id.bank_card_input)).setText(cardNo);
		pay.findViewById(R.id.next_confirm).performClick();
		return App.until(YeePayActivity.class, 10000);
	}

	private static YeePayPerActivity payWithBoundCard(String last) {
		YeePayPerActivity pay = yeePay("6");
		card(pay, last).performClick();
		// Gives the chosen card 200 ms of looper time before confirm is pressed.
		App.run(200);
		pay.findViewById(R.id.next_confirm).performClick();
		return pay;
	}

	/** Opens the bound card list once it is in and returns the row of the card ending in those digits. */
	private static View card(YeePayPerActivity pay, String last) {
		// Clicks the arrow only while no popup exists. The click repeats on each poll until the
		// bound card list is loaded and a popup appears.
		App.runUntil(() -> {
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			if (p == null) pay.findViewById(R.id.bank_card_arrow).performClick();
			return p != null;
		}, 10000);
		View row = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
				v -> v instanceof TextView && ((TextView) v).getText().toString().endsWith(last));
		// Returns the text view's parent, which callers then click or long-press.
		return (View) row.getParent();
	}

	/**
	 * Searches depth first, a view before its children and children in index order. It returns the
	 * first match, or null when none matches.
	 */
	private static View find(View v, Predicate<View> p) {
		if (p.test(v)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), p);
				if (f != null) return f;
			}
		}
		return null;
	}
}
