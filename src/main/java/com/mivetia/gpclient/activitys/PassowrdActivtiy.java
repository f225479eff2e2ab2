/*
 * Lets the user enter a password twice after phone verification, then sends it either as a
 * password reset or as a new registration, depending on the flag extra. launch packs the phone,
 * verify code, flag, tag and from into the intent, and initIntent reads them back and builds the
 * views. The commit button runs the two trimmed entries through mToast, then starts an
 * AccountCommonTask with t set to 40000 for a reset or 10000 for a registration. Successful
 * replies reach postEvent as JSON with code and msg, and postEvent opens the login or main screen
 * and finishes. The activity also listens on the default EventBus and finishes itself when another
 * activity class posts a FinishActivityEvent.
 */
package com.mivetia.gpclient.activitys;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mivetia.gpclient.application.GPApplication;
import com.mivetia.gpclient.http.Constants;
import com.mivetia.gpclient.model.NameValue;
import com.mivetia.gpclient.statistical.FinishActivityEvent;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.task.AccountCommonTask;
import com.mivetia.gpclient.task.GPClientTask;
import com.mivetia.gpclient.task.LoginTask;
import com.mivetia.gpclient.task.TaskManager;
import com.mivetia.gpclient.ui.GPEditText;
import com.mivetia.gpclient.utils.NetUtils;
import com.mivetia.gpclient.utils.SPUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.yyjoy.gpclient.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PassowrdActivtiy extends BaseFragmentActivity implements View.OnClickListener {
	private String currentPhone;
	private String current_Client_Verify;
	private String flag;
	private TextView txt_setpassword_commit;
	/**
	 * Eye-toggle counters: an even value reveals the field on the next click and an odd value
	 * masks it, so starting at 2 makes the first click reveal.
	 */
	int count_once = 2;
	int count_twice = 2;
	private GPEditText password_once;
	private GPEditText password_twice;
	private Context context;
	private String from;
	/**
	 * Same value as the request code passed to RegisterFoundPwdActivity.launch when going back.
	 */
	public static final int PASSWORD_REQUEST_CODE = 2003;
	public static final String PHONE = "phone";
	public static final String CLIENT_VERIFY_STR = "client_verify_str";
	public static final String FLAG = "flag";//记录用户从注册页还是找回密码页
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the register in onCreate, so a destroyed instance stops receiving
		// FinishActivityEvent.
		EventBus.getDefault().unregister(this);
	}
	
	public static void launch(Activity activity,String phone,String client_verify_str,String flag,int tag,String from) {
		Intent intent = new Intent(activity, PassowrdActivtiy.class);
		intent.putExtra("phone", phone);
		intent.putExtra("client_verify_str", client_verify_str);
		intent.putExtra("flag", flag);
		intent.putExtra("tag", tag);
		intent.putExtra("from", from);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before initIntent, which may call finish when there is no intent; onDestroy
		// unregisters in either case.
		EventBus.getDefault().register(this);
		initIntent();
		// Same preferences name that commit later reads account_id from.
		SPUtils.makeSPName("yy.account.sp");
	}
	
	private void initIntent() {
		Intent intent = getIntent();
		// Without an intent the screen closes before any layout is set, so the view fields stay
		// null.
		if (intent != null) {
			currentPhone = intent.getStringExtra("phone");
			current_Client_Verify = intent.getStringExtra("client_verify_str");
			flag = intent.getStringExtra("flag");
			from = intent.getStringExtra("from");
			initUI();
		} else {
			finish();
		}

	}
	
	private void initUI() {
		setContentView(R.layout.activity_passowrd);
		context = this;
		TextView setPassword_back_title = (TextView) findViewById(R.id.setPassword_back_title);
		password_once = (GPEditText) findViewById(R.id.password_once);
		View img_eye_4_pwdOnce = findViewById(R.id.img_eye_4_pwdOnce);
		password_twice = (GPEditText) findViewById(R.id.password_twice);
		View img_eye_4_pwdTwice = findViewById(R.id.img_eye_4_pwdTwice);
		txt_setpassword_commit = (TextView) findViewById(R.id.txt_setpassword_commit);
		// 设置两个监听事件
		password_once.addTextChangedListener(new PassWordWatcher(R.id.password_once));
		password_twice.addTextChangedListener(new PassWordWatcher(R.id.password_twice));
		
		img_eye_4_pwdOnce.setOnClickListener(new OnEyeClickListener(R.id.img_eye_4_pwdOnce));
		img_eye_4_pwdTwice.setOnClickListener(new OnEyeClickListener(R.id.img_eye_4_pwdTwice));
		
		// Same rules as the back key in onKeyDown: when from is FROM_SETTING this screen closes,
		// any other non-empty from does nothing, and an empty from reopens
		// RegisterFoundPwdActivity with 2003 and the same flag without finishing this activity.
		setPassword_back_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(from)) {
					if (from.equals(Constants.FROM.FROM_SETTING.name())) {
						EventBus.getDefault().post(new FinishActivityEvent(PassowrdActivtiy.this));
						PassowrdActivtiy.this.finish();
					}
				} else {
					EventBus.getDefault().post(new FinishActivityEvent(PassowrdActivtiy.this));
					RegisterFoundPwdActivity.launch(PassowrdActivtiy.this, 2003,flag);

				}
			}
		});
		
		txt_setpassword_commit.setOnClickListener(this);
		// Starting state: disabled and gray while the first field is empty. The else branch only
		// enables the button and keeps its current styling; the watcher restyles it once typing
		// starts.
		if (TextUtils.isEmpty(password_once.getText())){
			txt_setpassword_commit.setEnabled(false);
			txt_setpassword_commit.setBackgroundResource(R.drawable.btn_normal_gray_corner);
			txt_setpassword_commit.setTextColor(Color.parseColor("#70FFFFFF"));
		}else{
			txt_setpassword_commit.setEnabled(true);
		}
	}
	
	
	private void commit() {
		// Both entries are trimmed, so leading and trailing spaces are neither compared nor sent.
		String passwordOnce = password_once.getText().toString().trim();
		String passwordTwice = password_twice.getText().toString().trim();
		boolean valid = mToast(passwordOnce, passwordTwice);

		if (valid) {
			// Only the exact flag "regetPassword" takes the reset path; any other value, including
			// null, registers a new account.
			if (TextUtils.equals(flag,"regetPassword")) {//来自忘记密码设置密码逻辑
				// account_id falls back to 0 when nothing is stored.
				SharedPreferences sp = getSharedPreferences("yy.account.sp", MODE_PRIVATE);
				// 调用更新密码接口
				AccountCommonTask update_password = new AccountCommonTask(context, context.getString(R.string.setpassword_loading), false, new NameValue("t", 40000), new NameValue("BusinessID", 1002), new NameValue("Mobile",currentPhone),
						new NameValue("Password", passwordOnce), new NameValue("Code", current_Client_Verify),
						new NameValue("UserId", sp.getLong("account_id", 0L)));
				update_password.setShowDialog(true);
				update_password.addOnTaskFinishedListener(new GPClientTask.OnTaskFinishedListener<JSONObject>() {
					@Override
					public void onTaskFinish(JSONObject data, GPClientTask<?> paramSdkTask, Exception paramException) {
						// Any exception shows the network-error toast; only failures that are not
						// NetworkErrorException are also logged as update_pwd_server_error.
						if (paramException != null) {
							
						if (!(paramException instanceof NetworkErrorException)) {
								StatisticalWrapper.getInstance().onEvent(PassowrdActivtiy.this,"update_pwd_server_error", paramException.getMessage());
							}
							ToastUtils.showShort(context, getString(R.string.netError));
							return;
						} else {
							if (data != null && data.has("code")) {
								try {
									int code = data.getInt("code");
									// Code 0 becomes a success payload, which makes postEvent with
									// 2005 open login. Any other code becomes -1, which postEvent
									// only toasts, so this screen stays open.
									if (code == 0) {
										JSONObject object = new JSONObject();
										object.put("code", 0);
										object.put("msg", getString(R.string.setpasswordSuccess));
										postEvent(object,2005);
										// Runs after postEvent has already launched login and
										// called finish.
										SPUtils.put(PassowrdActivtiy.this, "account_name", currentPhone);
									} else {
										StatisticalWrapper.getInstance().onEvent(PassowrdActivtiy.this,"update_pwd_error", data.toString());
										JSONObject object = new JSONObject();
										object.put("code", -1);
										object.put("msg", getString(R.string.setpasswordFailure));
										postEvent(object,2005);
									}
								} catch (Exception e) {
								}
							}else{
								// A null reply, or one without code, is only logged; the user sees
								// no message.
								StatisticalWrapper.getInstance().onEvent(PassowrdActivtiy.this,"update_pwd_error", "Server return null");
							}
						}

					}
				});
				TaskManager.executeTask(update_password);
			} else {
				// 调用注册接口
				AccountCommonTask real_register = new AccountCommonTask(context, context.getString(R.string.setpasswordRegistering), false, new NameValue("t", 10000), new NameValue("BusinessID", 1002),
						new NameValue("Mobile", currentPhone), new NameValue("Password", passwordOnce), new NameValue("Code", current_Client_Verify), new NameValue("ClientIP", NetUtils.getAddressIP(context)));
				real_register.setShowDialog(true);
				real_register.addOnTaskFinishedListener(new RealRegisterListener());
				TaskManager.executeTask(real_register);
			}
		}
	}
	
	/**
	 * 校验两次输入的密码，不通过时弹出提示
	 * @param password_once
	 * @param password_twice
	 * @return boolean
	 */
	private boolean mToast(String password_once, String password_twice) {
		boolean result = false;

		if (TextUtils.isEmpty(password_once) && !TextUtils.isEmpty(password_twice)) {
			innerToast(getString(R.string.password_once));
		} else if (!TextUtils.isEmpty(password_once) && TextUtils.isEmpty(password_twice)) {
			innerToast(getString(R.string.password_twice));
		} else if (TextUtils.isEmpty(password_once) && TextUtils.isEmpty(password_twice)) {
			innerToast(getString(R.string.password_once));
		} else if (!TextUtils.isEmpty(password_once) && !TextUtils.isEmpty(password_twice)) {
			// 输入密码一致
			if (!TextUtils.equals(password_once, password_twice)) {
				innerToast(getString(R.string.password_cant_match));
			} else {
				result = true;
			}
		}
		return result;

	}
	
	private void innerToast(String msg) {
		ToastUtils.showShort(this, msg);
	}

	
	/**
	 * Finishedflag 2005 marks a reset reply and 2004 marks the login after registration. Only code
	 * 0 leads to navigation. With 2005 it posts FinishActivityEvent, opens LoginActivity with 2007
	 * when from is FROM_SETTING and 0 otherwise, and removes account_md5_pwd. With 2004 it opens
	 * MainActivity only while GPApplication.CHECKOUT is set, then clears the checkout fields. Both
	 * cases then finish.
	 */
	private void postEvent(JSONObject data,int Finishedflag) {
		if (data != null && data.has("code") && data.has("msg")) {
			try {
				String msg = data.getString("msg");
				int code = data.getInt("code");
				// 为了一致性，全部给转成和服务器一样code(成功0；其他的为失败)
				JSONObject object = new JSONObject();
				object.put("msg", msg);
				object.put("code", code);
				// The message is shown for any code, but only while ToastUtils.isShow is set.
				if (ToastUtils.isShow) {
					ToastUtils.showShort(this, msg);
				}
				if (code == 0) {
					if(2005 == Finishedflag){
						EventBus.getDefault().post(new FinishActivityEvent(this));
						if (TextUtils.equals(from, Constants.FROM.FROM_SETTING.name())) {
							LoginActivity.launch(this,2007);
						} else {
							LoginActivity.launch(this,0);
						}
						SPUtils.remove(this,"account_md5_pwd");
					}
					if (GPApplication.CHECKOUT&&2005 != Finishedflag) {
						Intent intent = new Intent(this, MainActivity.class);
						startActivity(intent);
						GPApplication.CHECKOUT = false;
						GPApplication.CURRENT_NAME="";
						GPApplication.CURRENT_PWD="";
					}
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		commit();
	}
	
	/**
	 * key监听，响应back按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 设置back监听
		// Returning true consumes every back press, so the default finish never runs; a non-empty
		// from other than FROM_SETTING makes back do nothing. Other keys go to the superclass.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!TextUtils.isEmpty(from)) {
				if (from.equals(Constants.FROM.FROM_SETTING.name())) {
					EventBus.getDefault().post(new FinishActivityEvent(this));
					finish();
				}
			} else {
				EventBus.getDefault().post(new FinishActivityEvent(this));
				RegisterFoundPwdActivity.launch(this, 2003,flag);

			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
	public void onEvent(FinishActivityEvent ev) {
		Activity activity = ev.getActivity();
		// Compares simple class names, so events posted by this class are ignored and any other
		// sender closes this screen.
		if(!TextUtils.equals(activity.getClass().getSimpleName(), this.getClass().getSimpleName())){
			finish();
		}
	}
	
	/**
	 * 监听密码输入框，第一个密码长度不少于5时让按钮可点击。
	 */
	private class PassWordWatcher implements TextWatcher {
		int id;
		public PassWordWatcher(int id) {
			super();
			this.id = id;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Only the first field drives the button; the second field's watcher falls to default.
			// For example, at 4 characters the button is disabled and the 5th enables it.
			switch (id) {
			case R.id.password_once:
				if(s.length()< 5){
					setEnable(false);
				}else{
					setEnable(true);
				}
				break;

			default:
				break;
			}
		}
		
		private void setEnable(boolean b){//设置提交按钮是否可以点击
			if(b){
				txt_setpassword_commit.setEnabled(b);
				txt_setpassword_commit.setBackgroundResource(R.drawable.btn_white_selecter);
				txt_setpassword_commit.setTextColor(getResources().getColor(R.color.orange_click));
			}else{
				txt_setpassword_commit.setEnabled(b);
				txt_setpassword_commit.setBackgroundResource(R.drawable.btn_normal_gray_corner);
				txt_setpassword_commit.setTextColor(Color.parseColor("#70FFFFFF"));
			}
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}

	}
	
	/**
	 * 监听密码的两个小眼睛
	 *
	 */
	private class OnEyeClickListener implements View.OnClickListener {
		int id;

		public OnEyeClickListener(int id) {// 传过来的id代表监听的是那一个ImageView
			super();
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			String passwordOnce = password_once.getText().toString().trim();
			String passwordTwice = password_twice.getText().toString().trim();
			// 点击ImageView监听，如果是点击第一个暴露第一个，如果是点击第二个暴露第二个
			if (id == R.id.img_eye_4_pwdOnce) {
				// Clicks on an empty field change nothing and do not advance the counter.
				if (!TextUtils.isEmpty(passwordOnce)) {
					//多次点击，不断的切换
					if (count_once % 2 == 0) {
						password_once.setInputType(InputType.TYPE_CLASS_TEXT);
					} else {
						password_once.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
					//让第二个始终保持不可见
					password_twice.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					// count_twice is left as it is, so the second eye's next click follows its own
					// parity, not the field's current masking.
					count_once++;
				}

			} else if (id == R.id.img_eye_4_pwdTwice) {
				if (!TextUtils.isEmpty(passwordTwice)) {
					if (count_twice % 2 == 0) {
						password_twice.setInputType(InputType.TYPE_CLASS_TEXT);
					} else {
						password_twice.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
					//让第一个保持不可见
					password_once.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					count_twice++;
				}
			}

		}

	}
	/**
	 * On code 0 with a data object, shows the success toast and logs in with data's userName and
	 * pwd. Other codes log regist_error and show the failure toast.
	 */
	private class RealRegisterListener implements  GPClientTask.OnTaskFinishedListener<JSONObject>{

		@Override
		public void onTaskFinish(JSONObject obj, GPClientTask<?> paramSdkTask, Exception paramException) {
			if (paramException != null) {
				// Reading obj inside the try means a null obj on this path only skips the
				// statistics event.
				if (!(paramException instanceof NetworkErrorException)) {
					try {
						StatisticalWrapper.getInstance().onEvent(PassowrdActivtiy.this,"regist_server_error", obj.getString("data").toString());
					} catch (Exception e) {
					}
				}
				ToastUtils.showShort(context, getString(R.string.netError));
			} else {
				if (obj != null && obj.has("code")) {
					try {
						int code = obj.getInt("code");
						if (code == 0) {
							// Code 0 without data shows nothing and leaves this screen open.
							if(obj.has("data")){
								JSONObject data = obj.getJSONObject("data");
								String userName = data.getString("userName");
								String pwd = data.getString("pwd");
								ToastUtils.showShort(context, context.getString(R.string.setpasswordRegistSuccesss));
								loginTask(userName, pwd);
							}
						} else {
							StatisticalWrapper.getInstance().onEvent(PassowrdActivtiy.this,"regist_error", obj.optString("data"));
							ToastUtils.showShort(context, context.getString(R.string.setpasswordRegistFailure));
						}
					} catch (Exception e) {
					}
				}
			}
			
		}
		
		private void loginTask(String userName, String pwd) {
			// 注册成功后调用登录接口
			try {
				// Its dialog is off, and the response is taken from the loading listener and
				// passed to postEvent with 2004, so only a reply with code 0 and msg leaves this
				// screen.
				LoginTask loginTask = new LoginTask(context, getString(R.string.logining), userName, pwd);
				loginTask.setShowDialog(false);
				loginTask.addOnTaskLoadingListener(new GPClientTask.OnTaskLoadingListener<JSONObject>() {
					@Override
					public void onTaskLoading(JSONObject data, GPClientTask<?> paramSdkTask, Exception e) {
						if (e != null) {
							ToastUtils.showShort(context, getString(R.string.netError));
						} else {
							postEvent(data,2004);
						}
					}
				});
				TaskManager.executeTask(loginTask);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	}
	
}
