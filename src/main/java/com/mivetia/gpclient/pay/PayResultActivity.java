/*
 * Builds the payment result once in onCreate from the launch extras, shows the icon, message and
 * amount, and hands the same JSON on through EventBus when the screen is left. The back key, the
 * top bar's left button and the back tips view all go through close(), so each of them posts
 * PayFinishEvent before finish().
 */
package com.mivetia.gpclient.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mivetia.gpclient.activitys.BaseFragmentActivity;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.yyjoy.gpclient.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;

/**
 * Shows how a Yeepay payment ended, with the amount and the orders. Leaving the screen posts
 * PayFinishEvent with the result as JSON (code 0 paid, -1 not paid, msg, payType, price,
 * appOrderId, yy_order_id and flag), which the web page that asked for the payment receives.
 */
public class PayResultActivity extends BaseFragmentActivity implements CommonTopBarClick {
	/**
	 * Filled only in onCreate and read in close(). The event holds this same object, not a copy.
	 */
	private JSONObject mResult = new JSONObject();

	public static void launch(Activity activity, boolean success, int payType, int price, String appOrderId,
			String orderId, int flag) {
		Intent intent = new Intent(activity, PayResultActivity.class);
		intent.putExtra("success", success);
		intent.putExtra("payType", payType);
		intent.putExtra("price", price);
		intent.putExtra("appOrderId", appOrderId);
		intent.putExtra("orderId", orderId);
		intent.putExtra("flag", flag);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		Intent intent = getIntent();
		boolean success = intent.getBooleanExtra("success", false);
		// The whole amount passed in from the payment screen; 10 is shown below as 10.00 followed
		// by 元.
		int price = intent.getIntExtra("price", 0);
		String msg = success ? "支付成功" : "支付失败";
		try {
			mResult.put("code", success ? 0 : -1);
			mResult.put("msg", msg);
			// Missing extras fall back to payType 2, price 0 and flag 0. Null order ids are left
			// out of the object, because org.json removes a key when it is given null.
			mResult.put("payType", intent.getIntExtra("payType", 2));
			mResult.put("price", price);
			mResult.put("appOrderId", intent.getStringExtra("appOrderId"));
			mResult.put("yy_order_id", intent.getStringExtra("orderId"));
			mResult.put("flag", intent.getIntExtra("flag", 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CommonTopBar title = (CommonTopBar) findViewById(R.id.title_bar);
		title.mMidTextView.setText("支付结果");
		title.mLeftTextView.setBackgroundResource(R.drawable.war3_sp_fh_normal);
		title.setmCommonTopBarClick(this);
		// INVISIBLE rather than GONE keeps the icon's space in the layout when the payment failed.
		findViewById(R.id.pay_result_icon).setVisibility(success ? View.VISIBLE : View.INVISIBLE);
		((TextView) findViewById(R.id.pay_result_tips)).setText(msg);
		((TextView) findViewById(R.id.pay_result_price)).setText(new DecimalFormat("0.00").format(price) + "元");
		findViewById(R.id.pay_result_back_tips).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	private void close() {
		EventBus.getDefault().post(new PayFinishEvent(mResult));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so that leaving by the key also posts the result. Other keys get
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClickLeft() {
		close();
	}

	@Override
	public void onClickRight() {
	}
}
