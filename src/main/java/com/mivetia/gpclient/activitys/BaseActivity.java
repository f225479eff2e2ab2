/*
 * Shared base for the app's activities: it registers each instance with the application object on
 * create and removes it on destroy, tints the status bar, and reports resume and pause to two
 * analytics agents. It also offers a small background-task scheme. startTask puts the task number
 * in a worker thread's name, and the thread parses it back and calls runTask off the main thread.
 * Any non-null Message that runTask returns goes through a Handler to notifyTaskCompleted on the
 * main thread.
 */
package com.mivetia.gpclient.activitys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.mivetia.gpclient.application.GPApplication;
import com.mivetia.gpclient.utils.LogUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.yyjoy.gpclient.R;

/**只实现basic功能、统计、任务管理功能
 * 如果需要Refresh， loadMore， ClickItem等功能，继承一个自定义Activity实现
 *
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Reset in onCreate to the runtime subclass's simple name, so the resume and pause logs name
	 * the concrete screen.
	 */
	protected String TAG = BaseActivity.class.getSimpleName();
	private int top_common_bar_bg_color = R.color.top_common_bar_bg_color;
	
	/**
	 * Read only in onCreate and setCommonBarBgColor, so a subclass must call enableSystemBarTint
	 * before super.onCreate for it to affect the first tint.
	 */
	private boolean enableSysBarTint = true;//启用状态栏着色

	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// TAG and mContext are set before anything else in onCreate runs.
		TAG = getClass().getSimpleName();
		mContext = this;
		
		super.onCreate(savedInstanceState);
		
		GPApplication.getInstants().addActivity(this);
		
		if (enableSysBarTint) {
			// FLAG_TRANSLUCENT_STATUS exists from API 19 on; the tint manager below is still
			// created on every version.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
			}

			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(top_common_bar_bg_color);//通知栏所需颜色
		}
		// This hook runs after registration and tinting but before a subclass's own code that
		// follows its super.onCreate call, so it must not rely on fields that code sets.
		parseIntent();
	}
	
	/**
	 * 获取通过Intent传递过来的Json参数（如果有）
	 * @return
	 */
	protected String  getIntentJsonParam() {
		// Returns null when there is no Intent or no "json_param" extra.
		String jsonStr = null;
		if (getIntent() != null) {
			jsonStr = getIntent().getStringExtra("json_param");
		}
		
		return jsonStr;
	}

	protected void parseIntent() {
	}
	
	/**
	 * 子类实现
	 */
	protected void refreshData() {
	}	
	
	/**
	 * 不启用则使用默认的状态栏颜色
	 * @param enable
	 */
	protected void enableSystemBarTint(boolean enable) {
		this.enableSysBarTint = enable;
	}
	
	/**
	 * Ignored when tinting is disabled; otherwise stores the color resource and applies it with a
	 * new tint manager, without touching the translucent flag.
	 */
	protected void setCommonBarBgColor(int color) {
		if (enableSysBarTint) {//需要开启
			top_common_bar_bg_color = color;

			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(top_common_bar_bg_color);//通知栏所需颜色
		}
	}
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Sets or clears only this bit and leaves the other window flags as they were.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		try {
			// The superclass saves into a fresh Bundle rather than outState, and any exception is
			// printed instead of thrown, as in the restore call above.
			super.onSaveInstanceState(new Bundle());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Falls back to this activity if setmContext has set the context to null.
		MobclickAgent.onResume(mContext != null ? mContext : this);
		TCAgent.onResume(this);

		LogUtils.d("BaseActivity", "onResume:" + TAG);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GPApplication.getInstants().removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(mContext != null ? mContext : this);
		TCAgent.onPause(this);

		LogUtils.d("BaseActivity", "onPause:" + TAG);
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	protected void startTask(int task){
		startTask(task, 0, false, null);
	}

	protected void startTask(int task, int message) {
		startTask(task, message, false, null);
	}

	/**
	 * Each call starts a new thread, so several tasks run at the same time and their completion
	 * order is not fixed.
	 */
	protected void startTask(int task, int message, boolean flagCancelable,
			SearchManager.OnCancelListener listener) {
		Thread thread = new BaseThread();
		thread.setName("" + task);
		thread.start();
	}

	protected Message runTask(int task){
		return null;
	}

	protected void notifyTaskCompleted(Message message){

	}

	/**
	 * Built with the no-argument constructor while the activity is created, so it binds to that
	 * thread's Looper and notifyTaskCompleted runs there, not on the worker thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message m) {
			notifyTaskCompleted(m);
		}
	};

	class BaseThread extends Thread {

		@Override
		public void run() {
			// Recovers the number startTask stored as the thread name, e.g. task 7 becomes name
			// "7" and parses back to 7.
			int task = StringUtils.toInt(this.getName());

			Message m = runTask(task);
			// A null result, which the default runTask returns, means no completion callback.
			if (m != null) {
				handler.sendMessage(m);
			}
		}
	}
}
