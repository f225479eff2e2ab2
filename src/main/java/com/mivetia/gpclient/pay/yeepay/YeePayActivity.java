/*
 * Runs the bank-card payment confirmation screen: it checks the order and card extras, shows a
 * form, sends the card details as a pay request, and then sends a confirm request that opens the
 * result screen. initIntent either finishes at once or calls initUI, which inflates the layout,
 * shows the amount and card, and shows the input rows that match the card type. Tapping confirm
 * first shows toasts for any empty required fields. If all three required fields are filled, it
 * sends a credit or debit action. A response with smsconfirm "0" leads to commit, which sends the
 * CONFIRM action and launches PayResultActivity with success or failure before finishing. The
 * order fields read from the intent are shared by both requests and by the result launch.
 */
package com.mivetia.gpclient.pay.yeepay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivetia.gpclient.activitys.BaseFragmentActivity;
import com.mivetia.gpclient.http.Constants;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.model.NameValue;
import com.mivetia.gpclient.pay.PayCenterActivity;
import com.mivetia.gpclient.pay.PayResultActivity;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.utils.LogUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order and card fields are set once in initIntent and only read afterwards; validatecode is the
 * one field a response handler writes.
 */
public class YeePayActivity extends BaseFragmentActivity implements
		CommonTopBarClick, View.OnClickListener {
	/**
	 * Root of the inflated layout. initUI sets it before selectCardType and the field lookups use
	 * it, so those must not run before initUI.
	 */
	View activity_pay_yee;
	private EditText real_name;
	private EditText validthru_time;
	private EditText validthru_num;
	private EditText id_card;
	private EditText phone;
	private Button confirm;
	/**
	 * 1 selects the debit branch and 2 the credit branch, as the labels in initUI show; 0, the
	 * default for a missing extra, makes initIntent finish the activity.
	 */
	private int cardType;

	private String bankName;

	private String bankCardNo;

	/**
	 * Shown with two decimals and sent multiplied by 100 as "amount": for example, 5 is shown as
	 * "5.00元" and sent as 500.
	 */
	private int price;

	private String orderId;
	private String product;
	/**
	 * Sent as the confirm request's validatecode; it is set to null before the direct-payment
	 * commit.
	 */
	private Object validatecode;

	/**
	 * Defaults to 2 when the extra is absent. It is only passed on to PayResultActivity and
	 * PayCenterActivity.
	 */
	private int payType;
	/**
	 * Not part of the required-extras check, so it may be null when passed to PayResultActivity.
	 */
	private String appOrderId;
	private String productDes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Either builds the UI or finishes the activity; nothing else happens in onCreate.
		initIntent();

	}

	private void initIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		bankName = intent.getStringExtra("bankname");
		bankCardNo = intent.getStringExtra("cardno");
		cardType = intent.getIntExtra("cardtype", 0);
		price = intent.getIntExtra("price", 0);
		orderId = intent.getStringExtra("orderid");
		product = intent.getStringExtra("product");
		appOrderId = intent.getStringExtra("appOrderId");
		productDes = intent.getStringExtra("productDes");
		payType = intent.getIntExtra("payType", 2);
		// These extras are required: bank name, card number, orderid, product and productDes must
		// be non-empty, and cardtype and price must be non-zero. appOrderId and payType are not
		// checked. On failure the activity finishes without setting any content.
		if (TextUtils.isEmpty(bankName) || TextUtils.isEmpty(bankCardNo)
				|| cardType == 0 || price == 0 || TextUtils.isEmpty(orderId)
				|| TextUtils.isEmpty(product) || TextUtils.isEmpty(productDes)) {
			finish();
		} else {
			initUI();
		}
	}

	private void initUI() {
		activity_pay_yee = getLayoutInflater().inflate(
				R.layout.activity_pay_yee, null);
		setContentView(activity_pay_yee);
		CommonTopBar title_bar = (CommonTopBar) activity_pay_yee
				.findViewById(R.id.title_bar);
		title_bar.mMidTextView.setText("支付信息确认");
		title_bar.setmCommonTopBarClick(this);
		title_bar.mLeftTextView
				.setBackgroundResource(R.drawable.war3_sp_fh_normal);

		TextView top_price = (TextView) activity_pay_yee
				.findViewById(R.id.top_price);// 全额
		activity_pay_yee.findViewById(R.id.product_arrow);
		activity_pay_yee.findViewById(R.id.bank_content);
		ImageView bank_icon = (ImageView) activity_pay_yee
				.findViewById(R.id.bank_icon);
		TextView bank_name = (TextView) activity_pay_yee
				.findViewById(R.id.bank_name);
		TextView bank_des = (TextView) activity_pay_yee
				.findViewById(R.id.bank_des);

		real_name = (EditText) activity_pay_yee.findViewById(R.id.real_name);
		validthru_time = (EditText) activity_pay_yee
				.findViewById(R.id.validthru_time);
		validthru_num = (EditText) activity_pay_yee
				.findViewById(R.id.validthru_num);
		id_card = (EditText) activity_pay_yee.findViewById(R.id.id_card);
		phone = (EditText) activity_pay_yee.findViewById(R.id.phone);
		confirm = (Button) activity_pay_yee.findViewById(R.id.next_confirm);

		// Formats the int price as, for example, 12 to "12.00", then appends the currency label.
		top_price.setText(new StringBuilder(String.valueOf(new DecimalFormat(
				"0.00").format(price))).append("元").toString());
		// 选择的卡类型
		selectCardType();
		// The icon bitmap is looked up by the bank name string.
		bank_icon.setImageBitmap(AssetsUtils.getInstants(this).getBitmap(
				bankName));
		bank_name.setText(bankName);
		// Shows the last four digits plus the card kind. For example, "6222001234567890" with
		// cardType 1 gives "尾号7890 储蓄卡". A card number shorter than four characters makes
		// substring throw here.
		bank_des.setText(new StringBuilder("尾号")
				.append(bankCardNo.substring(bankCardNo.length() - 4,
						bankCardNo.length()))
				.append(1 == cardType ? " 储蓄卡"
						: 2 == cardType ? " 信用卡" : " 未知类型").toString());

		confirm.setOnClickListener(this);
		setContentView(activity_pay_yee);
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button is handled; other views routed here are ignored.
		if (v.getId() == R.id.next_confirm) {
			LogUtils.e("YeePay-Pay", "Click + cardType:" + cardType);
			GetYeePayTaskImp preCommit = new GetYeePayTaskImp(YeePayActivity.this);
			// The listener is attached before exc is called below. Every toast it shows is posted
			// to a main-looper Handler, so it runs on the UI thread whichever thread delivers the
			// callback.
			preCommit.setOnExcFinishListener(new GetYeePayTaskImp.OnExcFinishListener() {
				@Override
				public void onExcFinish(JSONObject jsonObject) {
					if (jsonObject !=null) {
						JSONObject json;
						// The outer response holds an int "code" and, on code 0, a "data" string
						// containing nested JSON. If "code" is missing, nothing happens and the
						// user sees no feedback.
						if (jsonObject.has("code")) {
							try {
								int code = jsonObject.getInt("code");
								if (code == 0) {
									String data = jsonObject.getString("data");
									json = new JSONObject(data);
									// A nested error_code/error_msg pair takes priority over the
									// success fields, and only error_msg is shown.
									if (json.has("error_code") && json.has("error_msg")) {
										try {
											final String error_msg = json.getString("error_msg");
											new Handler(getMainLooper()).post(new Runnable() {
												@Override
												public void run() {
													ToastUtils.showShort(getBaseContext(), error_msg);
												}
											});
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else if (json.has("orderid")&& json.has("smsconfirm")&& json.has("otherParamsNeed") && json.has("phone")) {
										String smsconfirm = json.getString("smsconfirm");
										String orderid = json.getString("orderid");
										json.getString("phone");//基本不用
										// smsconfirm "0" goes straight to commit with the returned
										// orderid. "1" is only logged, and no SMS input step
										// exists in this class.
										if ("0".equalsIgnoreCase(smsconfirm)) {
											// 认证直接支付
											validatecode = null;
											commit(orderid);
											LogUtils.d("YeePay-Pay", "Pay:"+ orderid);
										} else if ("1".equalsIgnoreCase(smsconfirm)) {
											LogUtils.d("YeePay-Pay", "Pay-SMS:"+ orderid);
										}
									}
								
								} else {
									// Any non-zero code shows the server's "message" field; a
									// missing field throws and is caught below.
									final String message = jsonObject.getString("message");
									new Handler(getMainLooper())
											.post(new Runnable() {
												@Override
												public void run() {
													ToastUtils
															.showShort(
																	getBaseContext(),
																	message);
												}
											});
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}else {
						// A null response is treated as a system error and shown as a toast.
						new Handler(getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								ToastUtils.showShort(getBaseContext(), "系统错误");
							}
						});
					}
				}
			});
			// The tip methods only show toasts. The request is sent only if the isEmpty check that
			// follows finds all three fields filled.
			if (2 == cardType ) {
				//检查信用卡信息是否填完
				cwBankTips();
				if (!(isEmpty(validthru_time) || isEmpty(validthru_num) || isEmpty(phone))){
					// The credit payload sends the expiry, the CVV and the phone, all trimmed,
					// along with the card number, orderid, amount (price × 100), product name and
					// description.
					preCommit.exc(Constants.PayAction.PAYBYCREDITCARD.toString(), 1, "数据处理中...",
							true, new NameValue("cardno", bankCardNo), new NameValue("validthru",validthru_time.getText().toString().trim()),
							new NameValue("cvv2", validthru_num.getText().toString().trim()), 
							new NameValue("phone", phone.getText().toString().trim()),
							new NameValue("orderid",orderId), new NameValue("amount", price*100), 
							new NameValue("productname",product), new NameValue("productdesc", productDes));
					}
			} else if (1 == cardType ) {
				//检查储蓄卡信息
				noramBankTips();
				try {
					if (!(isEmpty(real_name) || isEmpty(id_card) || isEmpty(phone))){						
						// The debit payload sends the owner's name, ID number and phone, all
						// trimmed, plus a fixed idcardtype value and the same order fields as the
						// credit path.
						preCommit.exc(Constants.PayAction.PAYBYDEBITCARD.toString(), 1, "数据处理中...", true,
									new NameValue("cardno", bankCardNo),new NameValue("idcardtype", "01"),
									new NameValue("idcard", id_card.getText().toString().trim()),new NameValue("owner", real_name.getText().toString().trim()),
									new NameValue("phone", phone.getText().toString().trim()),
									new NameValue("orderid",orderId),new NameValue("amount", price*100),
									new NameValue("productname", product),new NameValue("productdesc", productDes));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Confirms the payment using the orderid returned by the pre-commit response. The activity's
	 * own orderId is what goes to PayResultActivity. Every response path that launches a result
	 * also finishes this activity.
	 */
	private void commit(final String orderid) {
		GetYeePayTaskImp yeePay = new GetYeePayTaskImp(YeePayActivity.this);
		yeePay.setOnExcFinishListener(new GetYeePayTaskImp.OnExcFinishListener() {
			@Override
			public void onExcFinish(JSONObject jsonObject) {
				JSONObject json;
				try {
					if (jsonObject != null) {
						int code = jsonObject.getInt("code");
						if (code == 0) {
							if (jsonObject.has("data")) {
								String data = jsonObject.getString("data");
								json = new JSONObject(data);
								// If the server reports an error, a toast is shown, the failure
								// result screen opens and the activity finishes. The return skips
								// the success parsing below.
								if (json.has("error_code")&& json.has("error_msg")) {
									try {
										final String error_msg = json.getString("error_msg");
										new Handler(getMainLooper()).post(new Runnable() {
											@Override
											public void run() {
												ToastUtils.showShort(YeePayActivity.this, error_msg);
											}
										});
										Intent intent = new Intent();
										intent.putExtra("code", -2);
										intent.putExtra("orderid",-2);
										intent.putExtra("msg", error_msg);
										intent.putExtra("yy_order_id", orderid);
										PayResultActivity.launch(
												YeePayActivity.this, false,
												payType, price, appOrderId,
												orderId, 0);
										finish();
									} catch (JSONException e) {
										e.printStackTrace();
									}
									return;
								}
								// "orderid" must be present, or the JSONException is caught and
								// nothing else happens. A non-empty "yborderid" is the only signal
								// of success.
								json.getString("orderid");
								String yborderid = json.getString("yborderid");
								if (!TextUtils.isEmpty(yborderid)) {
									Intent intent = new Intent();
									intent.putExtra("code", 0);
									intent.putExtra("msg", "支付成功");
									intent.putExtra("yy_order_id", orderid);
									PayResultActivity.launch(YeePayActivity.this,
											true, payType, price, appOrderId,
											orderId, 0);
									finish();
								} else {
									Intent intent = new Intent();
									intent.putExtra("code", -1);
									intent.putExtra("msg", "支付失败");
									intent.putExtra("yy_order_id", orderid);
									PayResultActivity.launch(YeePayActivity.this,
											false, payType, price, appOrderId,
											orderId, 0);
									finish();
								}
								finish();
							}
						}else {
							Intent intent = new Intent();
							intent.putExtra("code", -1);
							intent.putExtra("msg", "支付失败");
							intent.putExtra("yy_order_id", orderid);
							PayResultActivity.launch(YeePayActivity.this,
									false, payType, price, appOrderId,
									orderId, 0);
							finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		yeePay.exc(Constants.PayAction.CONFIRM.toString(), 1, "正在支付...", true, 
				new NameValue("orderid", orderid),
				new NameValue("validatecode", validatecode));
	}
	/**
	 * Checks the raw text without trimming, so a field holding only spaces counts as filled even
	 * though the requests send the trimmed value.
	 */
	private boolean isEmpty(EditText et) {
		return TextUtils.isEmpty(et.getText().toString());
	}

	/**
	 * Credit cards show the expiry and CVV rows and hide the name and ID rows; any other type does
	 * the reverse. The phone row is never toggled.
	 */
	private void selectCardType() {
		if (2 == cardType) {// 信用卡
			activity_pay_yee.findViewById(R.id.validthru_time_ll).setVisibility(View.VISIBLE);
			activity_pay_yee.findViewById(R.id.validthru_num_line).setVisibility(View.VISIBLE);
			activity_pay_yee.findViewById(R.id.validthru_num_ll).setVisibility(View.VISIBLE);
			activity_pay_yee.findViewById(R.id.validthru_line).setVisibility(View.VISIBLE);

			activity_pay_yee.findViewById(R.id.name_ll).setVisibility(View.GONE);
			activity_pay_yee.findViewById(R.id.name_line).setVisibility(View.GONE);
			activity_pay_yee.findViewById(R.id.id_card_ll).setVisibility(View.GONE);
			activity_pay_yee.findViewById(R.id.idcard_line).setVisibility(View.GONE);
		} else {
			activity_pay_yee.findViewById(R.id.validthru_time_ll).setVisibility(View.GONE);
			activity_pay_yee.findViewById(R.id.validthru_num_line).setVisibility(View.GONE);
			activity_pay_yee.findViewById(R.id.validthru_num_ll).setVisibility(View.GONE);
			activity_pay_yee.findViewById(R.id.validthru_line).setVisibility(View.GONE);

			activity_pay_yee.findViewById(R.id.name_ll).setVisibility(View.VISIBLE);
			activity_pay_yee.findViewById(R.id.name_line).setVisibility(View.VISIBLE);
			activity_pay_yee.findViewById(R.id.id_card_ll).setVisibility(View.VISIBLE);
			activity_pay_yee.findViewById(R.id.idcard_line).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handles all seven combinations of empty name, ID and phone, showing one toast per empty
	 * field in the order name, ID, phone. When all three are filled, nothing is shown.
	 */
	private void noramBankTips() {
		if (isEmpty(real_name)&& !isEmpty(id_card) && !isEmpty(phone)) {
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入姓名");
				}
			});
		} else if (isEmpty(id_card) && !isEmpty(real_name) && !isEmpty(phone)) {
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入身份证");
				}
			});
		} else if (isEmpty(phone) && !isEmpty(real_name) && !isEmpty(id_card)) {
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入电话号码");
				}
			});
		} else if (isEmpty(real_name) && isEmpty(id_card) && !isEmpty(phone)) {
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入姓名");
				}
			});
			// A zero delay still queues this toast after the one posted just before it, so the
			// order of the messages is kept.
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入身份证");
				}
			}, 0);
		} else if (isEmpty(real_name) && !isEmpty(id_card) && isEmpty(phone)) {
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入姓名");
				}
			});
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入电话号码");
				}
			}, 0);

		} else if (!isEmpty(real_name) && isEmpty(id_card) && isEmpty(phone)) {

			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入身份证");
				}
			});
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入电话号码");
				}
			}, 0);

		} else if (isEmpty(real_name) && isEmpty(id_card) && isEmpty(phone)) {
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入姓名");
				}
			});
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入身份证");
				}
			}, 0);
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入电话号码");
				}
			}, 0);

		}
	}

	/**
	 * Works like noramBankTips for the credit fields, covering all seven combinations of empty
	 * expiry, CVV and phone in that order. When all are filled, nothing is shown.
	 */
	private void cwBankTips() {
		if (isEmpty(validthru_time) && !isEmpty(validthru_num) && !isEmpty(phone)) {
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入有效期");
				}
			});
		} else if (!isEmpty(validthru_time) && isEmpty(validthru_num) && !isEmpty(phone)) {
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入卡背三位数");
				}
			});
		} else if (!isEmpty(validthru_time) && !isEmpty(validthru_num) && isEmpty(phone)) {
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入手机号码");
				}
			});
		} else if (isEmpty(validthru_time) && isEmpty(validthru_num) && !isEmpty(phone)) {
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入有效期");
				}
			});
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入卡背三位数");
				}
			}, 0);
		} else if (isEmpty(validthru_time) && !isEmpty(validthru_num) && isEmpty(phone)) {
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入有效期");
				}
			});
			
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入手机号码");
				}
			}, 0);

		} else if (!isEmpty(validthru_time) && isEmpty(validthru_num)&& isEmpty(phone)) {

			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入卡背三位数");
				}
			});
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入手机号码");
				}
			}, 0);

		} else if (isEmpty(validthru_time) && isEmpty(validthru_num) && isEmpty(phone)) {

			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入有效期");
				}
			});
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入卡背三位数");
				}
			}, 0);
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(YeePayActivity.this, "请输入手机号码");
				}
			}, 0);

		}
	}

	/**
	 * Back returns to PayCenterActivity with the same payType and then closes this screen.
	 */
	@Override
	public void onClickLeft() {
		PayCenterActivity.launch(YeePayActivity.this,payType);
		finish();
	}

	/**
	 * The right top-bar button has no action on this screen.
	 */
	@Override
	public void onClickRight() {
	}

}
