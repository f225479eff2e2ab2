/*
 * Lets the user type a whole amount, creates a platform order for it through a GPClientTask run by
 * TaskManager, and on success opens the Yeepay screen with that order, then closes itself. The pay
 * type comes in through the launch intent under "payType" and is passed unchanged into both the
 * order request and the Yeepay launch. The app order id is built before the request and reused in
 * the launch, so both calls name the same order.
 */
package com.mivetia.gpclient.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivetia.gpclient.activitys.BaseFragmentActivity;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.model.NameValue;
import com.mivetia.gpclient.pay.yeepay.YeePayPerActivity;
import com.mivetia.gpclient.task.GPClientProtocol;
import com.mivetia.gpclient.task.GPClientTask;
import com.mivetia.gpclient.task.TaskManager;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.yyjoy.gpclient.R;

import org.json.JSONObject;

/**
 * Pay centre: the user enters an amount in yuan, a platform order is created for it
 * (CreateBillingOrder) and the Yeepay bank card payment opens for that order. payType is handed on
 * unchanged; the Yeepay screens come back here when left.
 */
public class PayCenterActivity extends BaseFragmentActivity implements CommonTopBarClick {
	private int payType;
	private EditText mMoney;

	public static void launch(Activity activity, int payType) {
		Intent intent = new Intent(activity, PayCenterActivity.class);
		intent.putExtra("payType", payType);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_center);
		// 2 is used when the intent carries no payType, for example when the screen is started
		// without launch().
		payType = getIntent().getIntExtra("payType", 2);
		CommonTopBar title = (CommonTopBar) findViewById(R.id.title_bar);
		title.mMidTextView.setText("支付中心");
		title.mLeftTextView.setBackgroundResource(R.drawable.war3_sp_fh_normal);
		title.setmCommonTopBarClick(this);
		mMoney = (EditText) findViewById(R.id.moeny_text);
		findViewById(R.id.yee_channel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createOrder();
			}
		});
	}

	private void createOrder() {
		// The amount is a whole number parsed from the trimmed text. A value of 0 or less stops
		// here with a toast, and no request is sent.
		final int price = StringUtils.toInt(mMoney.getText().toString().trim(), 0);
		if (price <= 0) {
			ToastUtils.showShort(this, "请输入充值金额");
			return;
		}
		final long userId = LocalAccountInfo.getInstance(this).getAccount_id();
		// Client-side order id: user 42 gives "42_" followed by the current milliseconds, so taps
		// in different milliseconds give different ids.
		final String appOrderId = userId + "_" + System.currentTimeMillis();
		final String product = getString(R.string.web_tongbao);
		GPClientTask<String> task = new GPClientTask<String>(this, "数据处理中...", false) {
			@Override
			protected String onTaskLoading() throws Exception {
				return GPClientProtocol.createPlatformOrder(new NameValue("userid", userId),
						new NameValue("token", LocalAccountInfo.getInstance(PayCenterActivity.this).getToken()),
						new NameValue("apporderid", appOrderId), new NameValue("paytype", payType),
						new NameValue("amount", price));
			}
		};
		task.setShowDialog(true);
		task.addOnTaskFinishedListener(new GPClientTask.OnTaskFinishedListener<String>() {
			@Override
			public void onTaskFinish(String result, GPClientTask<?> t, Exception e) {
				JSONObject json = null;
				try {
					// A null or unparsable reply leaves json null, which the check below treats
					// like a failed request, as it does a reply whose code is not 0 or whose data
					// is empty.
					json = result == null ? null : new JSONObject(result);
				} catch (Exception ignored) {
				}
				// The reply carries the platform order id as its data.
				String platformOrderId = json != null && json.optInt("code", -1) == 0 ? json.optString("data") : null;
				if (e != null || TextUtils.isEmpty(platformOrderId)) {
					ToastUtils.showShort(PayCenterActivity.this, R.string.netError);
					return;
				}
				// The subject is the amount followed by the product name, so price 10 gives "10"
				// plus the product text. finish() then takes this screen off the stack once the
				// payment screen is open.
				YeePayPerActivity.launch(PayCenterActivity.this, payType, product, price + product, price,
						appOrderId, platformOrderId, 0);
				finish();
			}
		});
		TaskManager.executeTask(task);
	}

	@Override
	public void onClickLeft() {
		finish();
	}

	@Override
	public void onClickRight() {
	}
}
