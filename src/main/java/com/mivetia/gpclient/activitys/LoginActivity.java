package com.mivetia.gpclient.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivetia.gpclient.application.GPApplication;
import com.mivetia.gpclient.statistical.FinishActivityEvent;
import com.mivetia.gpclient.task.GPClientTask;
import com.mivetia.gpclient.task.LoginTask;
import com.mivetia.gpclient.task.TaskManager;
import com.mivetia.gpclient.utils.MD5;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.yyjoy.gpclient.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Login screen: account name and password, login through LoginTask with the password's md5, then
 * MainActivity. Links lead to register and to password recovery. Request code 2007 means a
 * signed-in session is being replaced (switch account, expired or kicked login), so the screens of
 * the old session are closed first.
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final int CODE_RELOGIN = 2007;
	private EditText et_username;
	private EditText et_password;

	/**
	 * context must be an Activity; requestCode is 0 or 2007.
	 */
	public static void launch(Context context, int requestCode) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("requestCode", requestCode);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Like the register and password screens, this one closes when another screen posts
		// FinishActivityEvent.
		EventBus.getDefault().register(this);
		if (getIntent().getIntExtra("requestCode", 0) == CODE_RELOGIN) {
			GPApplication.getInstants().exitActivityExcept(this);
		}
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		et_username.setText(getSharedPreferences("yy.account.sp", MODE_PRIVATE).getString("account_name", ""));
		findViewById(R.id.txt_login_commit).setOnClickListener(this);
		findViewById(R.id.txt_register).setOnClickListener(this);
		findViewById(R.id.txt_findpwd).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(FinishActivityEvent ev) {
		if (!TextUtils.equals(ev.getActivity().getClass().getSimpleName(), getClass().getSimpleName())) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_login_commit:
			login();
			break;
		case R.id.txt_register:
			// PassowrdActivtiy opens MainActivity after the new account has logged in.
			GPApplication.CHECKOUT = true;
			RegisterFoundPwdActivity.launch(this, 2001);
			break;
		case R.id.txt_findpwd:
			RegisterFoundPwdActivity.launch(this, 2002, "regetPassword");
			break;
		default:
			break;
		}
	}

	private void login() {
		String name = et_username.getText().toString().trim();
		String pwd = et_password.getText().toString().trim();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
			ToastUtils.showShort(this, R.string.nonUserName_Password);
			return;
		}
		LoginTask loginTask = new LoginTask(this, getString(R.string.logining), name, MD5.encrypt(pwd));
		loginTask.setShowDialog(true);
		loginTask.addOnTaskFinishedListener(new GPClientTask.OnTaskFinishedListener<JSONObject>() {
			@Override
			public void onTaskFinish(JSONObject data, GPClientTask<?> task, Exception e) {
				if (e != null || data == null) {
					ToastUtils.showShort(LoginActivity.this, R.string.netError);
				} else if (data.optInt("code", -1) == 0) {
					GPApplication.CHECKOUT = false;
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
					finish();
				} else {
					ToastUtils.showShort(LoginActivity.this, data.optString("msg", getString(R.string.login_error)));
				}
			}
		});
		TaskManager.executeTask(loginTask);
	}
}
