/*
 * Runs the step before a Yeepay bank-card payment. It reads the order from the launching intent
 * and shows its price and platform order number. The user either types a card number or picks a
 * bound card from a drop-down. The confirm button's label, which CustomWatcher keeps in step with
 * the input, picks the path: 下一步 has the typed number checked by QUERYBANKCARD and moves a valid
 * card on to YeePayActivity, while 确定支付 charges the bound card through PAYWITHBINDBANKCARD and
 * then CONFIRM, ending in PayResultActivity. Long-pressing a bound card offers to unbind it and
 * then reloads the list. Every request runs on a new GetYeePayTaskImp, whose finish listener
 * receives the JSON reply.
 */
package com.mivetia.gpclient.pay.yeepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.mivetia.gpclient.activitys.BaseFragmentActivity;
import com.mivetia.gpclient.http.Constants;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.model.NameValue;
import com.mivetia.gpclient.pay.PayCenterActivity;
import com.mivetia.gpclient.pay.PayResultActivity;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.DensityUtils;
import com.mivetia.gpclient.utils.ScreenUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YeePayPerActivity extends BaseFragmentActivity implements CommonTopBarClick, OnClickListener {

	private Context context;
	private Button next_confirm;
	private EditText bank_card_input;
	private ImageView bank_card_arrow;
	private PopupWindow pop;
	/**
	 * bindid identifies the bound card picked in the drop-down and is sent with
	 * PAYWITHBINDBANKCARD; both fields are filled only when a card row is tapped.
	 */
	private String bindid, bind_phone;

	/**
	 * visiable tracks whether the product section is expanded and starts true. When showNext is
	 * true, CustomWatcher shows 确定支付 for any non-empty input.
	 */
	private boolean visiable = true, showNext = false;
	/**
	 * Sent as the validatecode parameter of CONFIRM; it is set to null when the reply says no SMS
	 * code is needed.
	 */
	private Object validatecode;
	private View sign_container;

	private String appOrderId;
	private String productDes;
	private String product;
	private String platformOrderId;
	/**
	 * price is a whole amount shown with 元, and perPay sends it multiplied by 100.
	 */
	private int price;
	private int payType;

	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initIntent must run first because initUI reads price and platformOrderId while filling
		// the views.
		initIntent();
		initUI();
	}

	/**
	 * Inflates the layout, wires every listener, then starts loading the user's bound cards so the
	 * drop-down can be built.
	 */
	private void initUI() {
		View root = getLayoutInflater().inflate(R.layout.activity_yeepay_pre, null);
		CommonTopBar title_bar = (CommonTopBar) root.findViewById(R.id.title_bar);
		title_bar.mMidTextView.setText("易宝支付");
		title_bar.setmCommonTopBarClick(this);
		title_bar.mLeftTextView.setBackgroundResource(R.drawable.war3_sp_fh_normal);

		TextView top_price = (TextView) root.findViewById(R.id.top_price);
		final ImageView product_arrow = (ImageView) root.findViewById(R.id.product_arrow);
		final View yee_pay_content = root.findViewById(R.id.yee_pay_content);
		TextView plat_order = (TextView) root.findViewById(R.id.plat_order);
		bank_card_input = (EditText) root.findViewById(R.id.bank_card_input);
		bank_card_arrow = (ImageView) root.findViewById(R.id.bank_card_arrow);
		next_confirm = (Button) root.findViewById(R.id.next_confirm);
		sign_container = root.findViewById(R.id.sign_container);
		// DecimalFormat 0.00 adds two decimals to the int price, so 12 shows as 12.00元.
		top_price.setText(new StringBuilder(String.valueOf(new DecimalFormat("0.00").format(price))).append("元")
				.toString());

		product_arrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the product section between shown and gone and swaps the arrow
				// icon to match.
				if (visiable) {
					yee_pay_content.setVisibility(View.GONE);
					product_arrow
							.setImageDrawable(getResources().getDrawable(R.drawable.jiahaoyou_btn_fewer_normal));
					visiable = false;
				} else {
					yee_pay_content.setVisibility(View.VISIBLE);
					product_arrow.setImageDrawable(getResources()
							.getDrawable(R.drawable.jiahaoyou_btn_spread_normal));
					visiable = true;
				}
			}
		});

		plat_order.setText(platformOrderId);

		// Both views are handled by this activity's onClick switch.
		next_confirm.setOnClickListener(this);
		bank_card_arrow.setOnClickListener(this);

		// CustomWatcher reads bank_card_input when it is constructed, so it can only be added
		// after that field is assigned above.
		bank_card_input.addTextChangedListener(new CustomWatcher());

		setContentView(root);
		// context must be set before getBindInfo, because that method and every later task are
		// built with it.
		context = this;

		getBindInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_confirm:
			// The button label, not the input, decides which request is sent.
			String commitStr = next_confirm.getText().toString().trim();
			if (null != bank_card_input) {
				String bank_num = bank_card_input.getText().toString().trim();
				if (TextUtils.isEmpty(bank_num)) {
					ToastUtils.showShort(this, "请输入银行卡号");
				} else if (!Utils.isNumber(bank_num) && !bank_num.contains("*********")) {
					ToastUtils.showShort(this, "请输入正确的银行卡号");
				} else {
					// With any other label the tap does nothing.
					if (TextUtils.equals(commitStr, "下一步")) {
						queryBankCardInfo(bank_num);
					} else if (TextUtils.equals(commitStr, "确定支付")) {
						perPay();
					}
				}
			}
			break;
		case R.id.bank_card_arrow:
			// pop stays null until the bound-card list arrives with at least one card, and then
			// the arrow does nothing.
			if (null != pop && pop.isShowing()) {
				pop.dismiss();
			} else if (null != pop && !pop.isShowing()) {
				pop.showAsDropDown(sign_container);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Charges the selected bound card. If the reply's smsconfirm is 0, it clears validatecode and
	 * goes straight on to pay with the returned orderid.
	 */
	private void perPay() {
		GetYeePayTaskImp getYeePayTaskImp = new GetYeePayTaskImp(context);
		getYeePayTaskImp.setOnExcFinishListener(new GetYeePayTaskImp.OnExcFinishListener() {
			@Override
			public void onExcFinish(JSONObject jsonObject) {
				try {
					if (null != jsonObject && jsonObject.has("data")) {
						String data = jsonObject.getString("data");
						JSONObject dataJson = new JSONObject(data);
						String orderid = dataJson.getString("orderid");
						dataJson.getString("phone");
						if (dataJson.has("smsconfirm")) {
							String smsconfirm = dataJson.getString("smsconfirm");
							// Only 0 continues to pay. Any other value, or a missing smsconfirm
							// key, ends this callback.
							if ("0".equalsIgnoreCase(smsconfirm)) {
								// 不需要验证码
								validatecode = null;
								pay(orderid);
							} else if ("1".equalsIgnoreCase(smsconfirm)) {
								// 需要验证码
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// amount is price times 100, so a price of 12 is sent as 1200.
		getYeePayTaskImp.exc(Constants.PayAction.PAYWITHBINDBANKCARD.toString(), 1, "数据处理中...", false,//
				new NameValue("bindid", bindid),//
				new NameValue("orderid", platformOrderId),//
				new NameValue("amount", price * 100),//
				new NameValue("productname", product),//
				new NameValue("productdesc", productDes),//
				new NameValue("other", ""));
	}

	/**
	 * Sends CONFIRM for the order that perPay got back. On success it opens the result page and
	 * closes this screen.
	 */
	private void pay(String orderid) {
		GetYeePayTaskImp yeePay = new GetYeePayTaskImp(context);
		yeePay.setOnExcFinishListener(new GetYeePayTaskImp.OnExcFinishListener() {
			@Override
			public void onExcFinish(JSONObject jsonObject) {
				if (null != jsonObject) {
					try {
						int code = jsonObject.getInt("code");
						if (code == 0) {
							if (jsonObject.has("data")) {
								String data = jsonObject.getString("data");
								JSONObject dataJson = new JSONObject(data);
								// A reply carrying error_code and error_msg shows the message and
								// stops. If error_msg cannot be read, the code goes on to look for
								// yborderid.
								if (dataJson.has("error_code") && dataJson.has("error_msg")) {
									String error_msg;
									try {
										error_msg = dataJson.getString("error_msg");
										ToastUtils.showShort(context, error_msg);
										return;
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								String yborderid = dataJson.getString("yborderid");
								// Only a non-empty yborderid counts as success. Otherwise the
								// screen stays open with no message.
								if (!TextUtils.isEmpty(yborderid)) {
									Intent intent = new Intent();
									String return_orderid = dataJson.getString("orderid");
									// 支付结果页
									PayResultActivity.launch(YeePayPerActivity.this, true, payType, price, appOrderId,
											return_orderid, 0);
									finish();
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		yeePay.exc(Constants.PayAction.CONFIRM.toString(), 1, "支付中...", true, //
				new NameValue("orderid", orderid), //
				new NameValue("validatecode", validatecode));
	}

	/**
	 * Sends a typed card number to QUERYBANKCARD. A card whose isvalid is 1 is handed on to
	 * YeePayActivity, and this screen closes.
	 */
	private void queryBankCardInfo(String bankNum) {
		GetYeePayTaskImp bindCardTask = new GetYeePayTaskImp(context);
		bindCardTask.setOnExcFinishListener(new GetYeePayTaskImp.OnExcFinishListener() {
			@Override
			public void onExcFinish(JSONObject jsonObject) {
				if (null != jsonObject) {
					try {
						int code = jsonObject.getInt("code");
						if (code == 0) {
							String data = jsonObject.getString("data");
							if (!TextUtils.isEmpty(data)) {
								JSONObject cardInfo = new JSONObject(data);
								if (null != cardInfo) {
									int isvalid = cardInfo.getInt("isvalid");// 判断卡是否支持
									if (1 != isvalid) {
										ToastUtils.showShort(context, "无效卡");
									} else {
										// The platform order number travels under the key orderid
										// here, not under platformOrderId as in this activity's
										// own intent.
										Intent intent = new Intent(context, YeePayActivity.class);
										intent.putExtra("bankname", cardInfo.getString("bankname"));
										intent.putExtra("cardno", cardInfo.getString("cardno"));
										intent.putExtra("cardtype", cardInfo.getInt("cardtype"));
										intent.putExtra("price", price);
										intent.putExtra("orderid", platformOrderId);
										intent.putExtra("appOrderId", appOrderId);
										intent.putExtra("product", product);
										intent.putExtra("productDes", productDes);
										intent.putExtra("payType", payType);
										startActivity(intent);
										finish();
										if (null != bank_card_input) {
											bank_card_input.clearFocus();
										}
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		bindCardTask.exc(Constants.PayAction.QUERYBANKCARD.toString(), 1, "解析银行卡信息...", true,//
				new NameValue("cardno", bankNum));
	}

	/**
	 * Loads the current user's bound cards and builds a white drop-down with one row per card. The
	 * arrow appears once a popup exists and hides when there are no cards. It is called again
	 * after a successful unbind.
	 */
	private void getBindInfo() {
		GetYeePayTaskImp getBindBankInfo = new GetYeePayTaskImp(context);
		getBindBankInfo.setOnExcFinishListener(new GetYeePayTaskImp.OnExcFinishListener() {
			@Override
			public void onExcFinish(JSONObject jsonObject) {
				if (null != jsonObject) {
					try {
						int code = jsonObject.getInt("code");
						if (code == 0) {
							String data = jsonObject.getString("data");
							if (!TextUtils.isEmpty(data)) {
								// Every card needs card_top and card_last. If either key is
								// missing, a JSONException leaves the loop, so later cards get no
								// row.
								final JSONArray cardList = new JSONArray(data);
								final LinearLayout popParent = new LinearLayout(context);
								popParent.setOrientation(LinearLayout.VERTICAL);
								popParent.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
								popParent.setBackgroundResource(R.color.white);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										ScreenUtils.getScreenWidth(getBaseContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
								popParent.setLayoutParams(params);
								for (int i = 0; i < cardList.length(); i++) {
									final JSONObject object = cardList.getJSONObject(i);
									LinearLayout popview = new LinearLayout(context);
									LinearLayout.LayoutParams popview_params = new LinearLayout.LayoutParams(
											ScreenUtils.getScreenWidth(getBaseContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
									popview.setLayoutParams(popview_params);
									popview.setOrientation(LinearLayout.HORIZONTAL);
									popview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
									popview.setBackgroundResource(R.color.white);
									popview.setWeightSum(1);
									// 银行图标
									final ImageView icon = new ImageView(context);
									LinearLayout.LayoutParams icon_params = new LinearLayout.LayoutParams(
											DensityUtils.dp2px(context, 30), DensityUtils.dp2px(context, 30));
									icon_params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
									icon_params.setMargins(DensityUtils.dp2px(context, 15), DensityUtils
											.dp2px(context, 2), DensityUtils.dp2px(context, 0), DensityUtils
											.dp2px(context, 2));
									icon.setLayoutParams(icon_params);
									new Handler(getMainLooper()).post(new Runnable() {
										@Override
										public void run() {
											try {
												icon.setImageBitmap(AssetsUtils.getInstants(context).getBitmap(
														object.getString("card_name")));
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});

									final TextView cardNumDes = new TextView(context);
									cardNumDes.setEnabled(false);
									cardNumDes.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
									cardNumDes.setSingleLine(true);
									LinearLayout.LayoutParams cardNumDes_params = new LinearLayout.LayoutParams(
											ScreenUtils.getScreenWidth(getBaseContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
									cardNumDes_params.weight = 1;
									cardNumDes_params.setMargins(DensityUtils.dp2px(context, 20), 0, 0, 0);
									cardNumDes.setLayoutParams(cardNumDes_params);
									cardNumDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
									cardNumDes.setTextColor(getResources().getColor(R.color.grey));
									// The row text is card_top, nine asterisks, then card_last, so
									// card_top 622202 with card_last 1234 reads
									// 622202*********1234.
									cardNumDes.setText(new StringBuilder(String.valueOf(object.getString("card_top")))
											.append("*********").append(object.getString("card_last")).toString());

									popview.addView(icon, 0);
									popview.addView(cardNumDes, 1);

									popview.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Copies bindid and phone from the tapped card into
											// the activity and puts the masked text in the input.
											// That text contains the mask, so CustomWatcher also
											// switches the label to 确定支付.
											new Handler(getMainLooper()).post(new Runnable() {
												@Override
												public void run() {
													try {
														bindid = object.getString("bindid");
														bind_phone = object.getString("phone");
														bank_card_input.setText(cardNumDes.getText());
														// Puts the cursor after the last character of the
														// copied text.
														bank_card_input.setSelection(cardNumDes.getText().toString().trim()
																.length());
														next_confirm.setText("确定支付");
														if (null != pop && pop.isShowing()) {
															pop.dismiss();
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											});
										}
									});
									popParent.addView(popview);
									// This task is posted once per card. Each one replaces pop
									// with a new window over the same popParent, so the last one
									// holds every row.
									new Handler(getMainLooper()).post(new Runnable() {
										
										@Override
										public void run() {
											pop = 
													new PopupWindow(popParent, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
											pop.setBackgroundDrawable(new BitmapDrawable());
											bank_card_arrow.setVisibility(View.VISIBLE);
										}
									});
									
									//长按解绑
									popview.setOnLongClickListener(new OnLongClickListener() {
										// This field shadows the activity's bindid, so a long
										// press never changes the selected card.
										private String bindid;

										@Override
										public boolean onLongClick(View v) {
											try {
												bindid = object.getString("bindid");
												mDialog(bindid);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											// Returning false reports the long press as not
											// consumed.
											return false;
										}
									});
								}
								// With an empty list, any open popup is dismissed and dropped, so
								// the arrow's click does nothing.
								if (cardList.length() == 0) {
									new Handler(getMainLooper()).post(new Runnable() {

										@Override
										public void run() {
											if (null != pop && pop.isShowing()) {
												pop.dismiss();
											}
											pop = null;
											bank_card_arrow.setVisibility(View.GONE);
										}
									});
								}
							} else {
								// An empty data string hides the arrow here; an empty array drops
								// pop and hides the arrow after the loop.
								new Handler(getMainLooper()).post(new Runnable() {
									
									@Override
									public void run() {
										bank_card_arrow.setVisibility(View.GONE);
									}
								});
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// The user id comes from the locally stored account.
		long accountId = LocalAccountInfo.getInstance(context).getAccount_id();
		getBindBankInfo.exc(Constants.PayAction.GETUSERBINDBANKCARDS.toString(), 0, "数据处理中...", false, new NameValue(
				"userid", accountId));
	}

	/**
	 * Reads the extras that launch writes. price and flag default to 0 and payType to 2, and the
	 * strings stay null when absent.
	 */
	private void initIntent() {
		Intent intent = getIntent();
		if (null != intent) {
			price = intent.getIntExtra("price", 0);
			flag = intent.getIntExtra("flag", 0);
			payType = intent.getIntExtra("payType", 2);
			appOrderId = intent.getStringExtra("appOrderId");
			platformOrderId = intent.getStringExtra("platformOrderId");
			product = intent.getStringExtra("product");
			productDes = intent.getStringExtra("productDes");
		}
	}

	/**
	 * Sets the confirm label from the field's text after every change: 确定支付 for a masked bound
	 * card, 下一步 otherwise.
	 */
	private class CustomWatcher implements TextWatcher {
		String trim = bank_card_input.getText().toString().trim();

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 使用当前输入内容判断按钮文字
			trim = s.toString().trim();
			// Empty text gives 下一步. Text with the mask gives 确定支付. A plain number such as
			// 6222021234 gives 下一步 unless showNext is true.
			if (TextUtils.isEmpty(trim) || (!trim.contains("*********") && !showNext)) {
				next_confirm.setText("下一步");
			} else {
				next_confirm.setText("确定支付");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Asks before unbinding. Cancel only closes the dialog. Confirm closes the dialog and any open
	 * drop-down, then calls unbindbank with this card's bindid.
	 */
	private boolean mDialog(final String bindid) {
		SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
		dialog.setTitleText("解绑银行卡").setContentText("您确定解绑银行卡吗?")
				.setCancelText(getString(R.string.checkout_cancel_tips))
				.setConfirmText(getString(R.string.checkout_commit_tips))
				.showCancelButton(true) //
				.setCancelClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismissWithAnimation();
					}
				})//
				.setConfirmClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismissWithAnimation();
						if (null != pop && pop.isShowing()) {
							pop.dismiss();
						}
						
						// 解绑
						unbindbank(bindid);

					}
				});
		dialog.show();
		return false;
	}

	/**
	 * Sends UNBINDUSERBANKCARD for one bindid and reports the result in a toast.
	 */
	private void unbindbank(String bindid) {
		GetYeePayTaskImp unBindTask = new GetYeePayTaskImp(context);
		unBindTask.setOnExcFinishListener(new GetYeePayTaskImp.OnExcFinishListener() {
			
			@Override
			public void onExcFinish(JSONObject jsonObject) {
				if (null != jsonObject) {
					try {
						if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
							// 解绑成功
							ToastUtils.showShort(context, "解绑成功");
							// Reloading rebuilds the drop-down. If no cards remain, the arrow is
							// hidden.
							getBindInfo();
						} else {
							// A reply with no code key throws here, so the only result is a
							// printed stack trace and no toast.
							ToastUtils.showShort(context, "解绑失败- "+jsonObject.getInt("code"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		unBindTask.exc(Constants.PayAction.UNBINDUSERBANKCARD.toString(), 1, "解绑中...", true,//
				new NameValue("bindid", bindid));
	}

	/**
	 * Starts this activity with the extras that initIntent reads. The key names must match on both
	 * sides.
	 */
	public static void launch(Activity activity, int payType, String product,
			String productDes, int price, String appOrderId, String platformOrderId, int flag) {
		Intent intent = new Intent(activity, YeePayPerActivity.class);
		intent.putExtra("payType", payType);
		intent.putExtra("price", price);
		intent.putExtra("product", product);
		intent.putExtra("productDes", productDes);
		intent.putExtra("appOrderId", appOrderId);
		intent.putExtra("platformOrderId", platformOrderId);
		intent.putExtra("flag", flag);
		activity.startActivity(intent);
		// Writes a log line at error level every time this screen is launched.
		Log.e("YeepayPer", "YeepayPer");
	}

	@Override
	public void onClickLeft() {
		PayCenterActivity.launch(this, payType);
		finish();
	}

	@Override
	public void onClickRight() {

	}
}
