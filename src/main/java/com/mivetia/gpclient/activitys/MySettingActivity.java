/*
 * Settings screen whose rows open other screens, clear the image cache, check for app updates and
 * switch account. On creation it measures the image cache folder in GetDataTask off the main
 * thread and asks ApkUpdate for the remote version without telling the user. Version results
 * arrive as AppVersionEvent through EventBus, which is registered in onCreate and unregistered in
 * onDestroy. The isReqVersionInfo flag decides whether a result gets an update dialog or toast, or
 * only updates the title and the new-version marker. Clearing the cache empties ImageLoader's
 * memory and disk caches, shows a progress dialog for 2.3 seconds, then shows the size as "0kb".
 */
package com.mivetia.gpclient.activitys;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.adapter.BaseListViewAdapter;
import com.mivetia.gpclient.http.Constants;
import com.mivetia.gpclient.im.event.AppVersionEvent;
import com.mivetia.gpclient.im.logic.ImOsManager;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.logic.ClientStatus;
import com.mivetia.gpclient.model.WebIntentModel;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.ui.AlertDialog;
import com.mivetia.gpclient.ui.CacheCleanProgressDialog;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.update.ApkUpdate;
import com.mivetia.gpclient.utils.FeedbackUtils;
import com.mivetia.gpclient.utils.FileUtils;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.UrlUitls;
import com.mivetia.yyjoy.gpclient.R;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 设置
 */
public class MySettingActivity extends BaseActivity implements 
		BaseListViewAdapter.OnSelItemListener,
		CommonTopBarClick,
		View.OnClickListener
		{

	// 标题栏
	private CommonTopBar mCommonTopBar;
	protected RelativeLayout rl_newmessageremind;
	protected RelativeLayout rl_messagepush;
	protected RelativeLayout rl_clear;
	protected RelativeLayout rl_passwordsetting;
	protected RelativeLayout rl_functionintroduction;
	protected RelativeLayout rl_feedback;
	protected RelativeLayout rl_friend;
	private RelativeLayout rl_versionupdate;
	private RelativeLayout rl_switchaccount;
	/**
	 * Shows the formatted cache size from the background task; it is reset to "0kb" when the clean
	 * dialog is stopped.
	 */
	private TextView tv_cachesize;
	/**
	 * Image cache folder under external storage whose size is measured; initDatas sets it before
	 * starting the size task.
	 */
	private File cache;
	/**
	 * Byte count written by GetDataTask in the background and read in its onPostExecute; it stays
	 * 0 if measuring throws.
	 */
	private long longsize;
	/**
	 * Created on first use and set back to null when dismissed, so each clean shows a new dialog.
	 */
	private CacheCleanProgressDialog progressDialog = null;
	private CheckBox cb_task; 
	private TextView tvVersionTitle;
	/**
	 * True while a version check started by tapping the update row is pending, so its answer must
	 * be shown to the user; automatic checks leave it false.
	 */
	private boolean isReqVersionInfo = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 设置窗口布局文件
		setContentView(R.layout.activity_setting);
		// 初始化标题
		initTitle();
		// 初始化控件
		initViews();

		// 数据处理
		initDatas();

		// 注册监听事件
		addListeners();
		// The check at creation passes false: if no newer version is known yet, a remote request
		// is sent, but no dialog or toast follows it.
		checkVersion(false);
		// Forces the flag off after the automatic check, so its result only updates the title and
		// the marker.
		isReqVersionInfo = false;
		
		//注册消息接受
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the activity is destroyed; this also nulls the dialog, so the delayed
		// stop posted by a cache clean later finds nothing to do.
		stopCleanProgressDialog();
		super.onDestroy();
		
		// Pairs with the register in onCreate, so EventBus stops delivering AppVersionEvent to
		// this activity once it is destroyed.
		EventBus.getDefault().unregister(this);
	}

	


	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.id_set_activity_topbar);
		mCommonTopBar.mMidTextView.setText(getString(R.string.my_setting));
		mCommonTopBar.setmCommonTopBarClick(this);
		mCommonTopBar.mLeftTextView
				.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
	}
	
	@Override
	protected void onResume() {
	super.onResume();
	if(tvVersionTitle!=null)
	{
		// The title shows the installed version name, or the latest version name when ClientStatus
		// reports a newer client; onEvent repeats this when a version result arrives.
		String titleName =getText(R.string.local_version)+ApkUpdate.getVersionname();
		if(ClientStatus.clientVerHasNew())
		{
			titleName = getText(R.string.latest_version)+ApkUpdate.getVersionNameLatest();
		}
		tvVersionTitle.setText(titleName);
	}
	
	}
	

	private View viewVersionHasNew;
	/**
	 * 初始化控件
	 */
	private void initViews() {
		viewVersionHasNew = findViewById(R.id.id_activitysetting_tv_new);
		rl_newmessageremind = (RelativeLayout)findViewById(R.id.id_activitysetting_rl_newmessageremind);
		rl_messagepush = (RelativeLayout)findViewById(R.id.id_activitysetting_rl_messagepush);
		rl_clear = (RelativeLayout)findViewById(R.id.id_activitysetting_rl_clear);
		rl_passwordsetting = (RelativeLayout)findViewById(R.id.id_activitysetting_rl_passwordsetting);
		rl_functionintroduction = (RelativeLayout)findViewById(R.id.id_activitysetting_rl_functionintroduction);
		rl_feedback = (RelativeLayout)findViewById(R.id.id_activitysetting_rl_feedback);
		rl_friend = (RelativeLayout)findViewById(R.id.id_activitysetting_rl_friend);
		rl_versionupdate = (RelativeLayout)findViewById(R.id.id_activitysetting_rl_versionupdate);
		rl_switchaccount = (RelativeLayout)findViewById(R.id.id_activitysetting_rl_switchaccount);
		tv_cachesize = (TextView)findViewById(R.id.id_activitysetting_tv_size);
		cb_task = (CheckBox)findViewById(R.id.id_fragmentwar_cb_task);
		tvVersionTitle = (TextView)findViewById(R.id.id_setting_version_name);

	}

	/**
	 * 数据加载初始化
	 */
	private void initDatas() {
		// The new-version marker follows what ApkUpdate already knows; onEvent can make it visible
		// later.
		if(ApkUpdate.isHasNew())
		{
			viewVersionHasNew.setVisibility(View.VISIBLE);
		}else
			viewVersionHasNew.setVisibility(View.GONE);
		
		cache = new File(Environment.getExternalStorageDirectory().toString()+"/GPClient/ImageCache");
		// Task code 3 measures the cache folder and writes the formatted size into tv_cachesize.
		new GetDataTask().execute(3);

	}

	/**
	 * 初始化listener
	 */
	private void addListeners() {
		rl_newmessageremind.setOnClickListener(this);
		rl_passwordsetting.setOnClickListener(this);
		rl_functionintroduction.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_versionupdate.setOnClickListener(this);
		rl_switchaccount.setOnClickListener(this);
		rl_clear.setOnClickListener(this);
		rl_friend.setOnClickListener(this);
		// Toggling the checkbox only shows a short toast reading "open" or "close".
		cb_task.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {						
					ToastUtils.showShort(MySettingActivity.this, "open");
				}
				else
				{
					ToastUtils.showShort(MySettingActivity.this, "close");
				}
			}
		});
	}

	// 这些是预留的接口
	protected AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

		}
	};


	/**
	 * 点击事件响应
	 */
	public void onClick(View view) {
		// Each row opens its screen or dialog and then records a statistics event; the friend row
		// records none.
		switch (view.getId()) {
		case R.id.id_activitysetting_rl_newmessageremind:
			StartActivityUtils.startNewMessageRemindActivity(this);
			StatisticalWrapper.getInstance().onEvent(this, "my_setting_remind");

			break;
		case R.id.id_activitysetting_rl_friend:
			StartActivityUtils.startFriendActivity(this);
			break;
		case R.id.id_activitysetting_rl_clear:
			clearCache();
			StatisticalWrapper.getInstance().onEvent(this, "my_setting_clean");

			break;
		case R.id.id_activitysetting_rl_passwordsetting:
			RegisterFoundPwdActivity.launch(this,2002, "regetPassword", Constants.FROM.FROM_SETTING.name());
			StatisticalWrapper.getInstance().onEvent(this, "my_setting_passwordSetting");

			break;
		case R.id.id_activitysetting_rl_functionintroduction:
			WebIntentModel intent = new WebIntentModel(getString(R.string.mine_function_version), UrlUitls.PV_URL_VERSION_DES, "", "", "", 0L, 0, 0);
			StartActivityUtils.StartWebActivity(MySettingActivity.this, intent, getClass().getSimpleName(), 0);
			StatisticalWrapper.getInstance().onEvent(this, "my_setting_introduce");

			break;
		case R.id.id_activitysetting_rl_feedback:
			FeedbackUtils.getInstance(this).openFeedbackActivity(this);
			StatisticalWrapper.getInstance().onEvent(this,"my_setting_helpFeedback");
			break;
		case R.id.id_activitysetting_rl_versionupdate:
			checkVersion(true);
			StatisticalWrapper.getInstance().onEvent(this, "my_setting_versionUpdate");
			break;
		case R.id.id_activitysetting_rl_switchaccount:
			mDialog();
			StatisticalWrapper.getInstance().onEvent(this, "my_setting_changeAccount");

			break;

		default:
			break;
		}

	}

	/**
	 * 检查版本更新
	 * @param bneedshowtip 有新版本时是否弹出更新提示
	 */
	private void checkVersion(boolean bneedshowtip)
	{
		// If a newer version is already known, only an explicit request shows the update dialog.
		// Otherwise a remote request is sent only when no explicit request is pending, and the
		// flag then takes the value of bneedshowtip. A first tap sends a request and sets the flag
		// to true; a second tap before the answer sends nothing and keeps it true.
		if (ApkUpdate.isHasNew()) {
			if(bneedshowtip)
			{
				StatisticalWrapper.getInstance().onEvent(this, "update_pop_from_me");
				ApkUpdate.showUpdateAlertDialog(this,
						ApkUpdate.getsUpdateDes());
			}
		}
		else
		{
			if(!isReqVersionInfo)
			{
				// Marks the request as coming from settings; onStop clears this mark.
				ApkUpdate.isReqFromSetting = true;
				ApkUpdate.GetRemoteApkVerion(true);
			}
			isReqVersionInfo = bneedshowtip;
		}
	}
	/**
	 * 收到版本信息
	 * @param ev
	 */
	public void onEvent(AppVersionEvent ev)
	{
		// EventBus calls this by its onEvent name for each AppVersionEvent. With a newer version,
		// the marker and title are updated on every result, but the update dialog opens only for
		// an explicit request. Without a newer version, an explicit request gets a toast saying
		// the app is already up to date.
		if (ApkUpdate.isHasNew()) {
			viewVersionHasNew.setVisibility(View.VISIBLE);
			if(tvVersionTitle!=null)
			{
				String titleName =getText(R.string.local_version)+ApkUpdate.getVersionname();
				if(ClientStatus.clientVerHasNew())
				{
					titleName = getText(R.string.latest_version)+ApkUpdate.getVersionNameLatest();
				}
				tvVersionTitle.setText(titleName);
			}
			if(isReqVersionInfo)
			    ApkUpdate.showUpdateAlertDialog(this,
						ApkUpdate.getsUpdateDes());
		}
		else
		{
			if(isReqVersionInfo)
				ToastUtils.showLong(getApplicationContext(), getString(R.string.setting_already_latest_ver));
		}
		// Any result ends the pending explicit request, so the next tap sends a new remote
		// request.
		isReqVersionInfo = false;
	}
	
	private void clearCache() {
		String quedingqingli = getString(R.string.war3_morequeding_clear);
		String todo = getString(R.string.download_sweet_tip_ok);
		String quxiao = getString(R.string.download_sweet_tip_cancel);
		// Caches are cleared only on confirm; the cancel button does nothing.
		new AlertDialog(MySettingActivity.this).builder().setMsg(quedingqingli)
		.setPositiveButton(todo, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//拿到ImageLoader实例
				ImageLoader imageLoader = ImageLoader.getInstance();
				//清理缓存(加载到内存中的图片)
				imageLoader.clearMemoryCache();
				//清理缓存(磁盘中的图片)
				imageLoader.clearDiscCache();
				startCleanProgressDialog();
				// The progress dialog stays up for a fixed 2300 ms, then stopCleanProgressDialog
				// dismisses it and sets the size text to "0kb".
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						stopCleanProgressDialog();						
					}
				}, 2300);			
			}
		})
		.setNegativeButton(quxiao, "#999999",new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		}).show();
	}
	private boolean mDialog() {
		new SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE)
				.setTitleText(getString(R.string.checkout_title_tips))
				.setContentText(getString(R.string.checkout_content_tips))
				.setCancelText(getString(R.string.checkout_cancel_tips))
				.setConfirmText(getString(R.string.checkout_commit_tips))	
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismissWithAnimation();
					}
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					// Confirming opens LoginActivity with 2007, logs the IM session out and closes
					// the settings screen; cancel only dismisses the dialog.
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismissWithAnimation();
			
					LoginActivity.launch(MySettingActivity.this, 2007);
						ImOsManager.getInstance().logout();
						finish();
					}
				}).show();
		// Always returns false, and onClick ignores the result.
		return false;
	}

	@Override
	public void onClickLeft() {
		finish();
	}

	@Override
	public void onClickRight() {

	}

	
	private void initShowDatas() {
	}
	/**
	 * 选择项处理后的回调函数
	 * @param nFromType 哪个界面来的回调
	 * @param item      允许返回的item对象
	 * @param objParam  其他相关参数
	 */
	public void OnSelItem(int nFromType, Object item, Object objParam) {

	}
	/**
	 * 启动等待进度条
	 */
	private void startCleanProgressDialog() {

		// Built on first use; the later calls reuse it until stopCleanProgressDialog clears it.
		if (progressDialog == null) {
			progressDialog = CacheCleanProgressDialog.createDialog2(this,false);
				progressDialog.setMessage("加载中......");
		}
		progressDialog.show();
	}

	/**
	 * 停止等待进度条
	 */
	private void stopCleanProgressDialog() {
		if (progressDialog != null) {
			// The "0kb" text is set only when a dialog exists, after the clean delay or in
			// onDestroy.
			tv_cachesize.setText("0kb");
			progressDialog.dismiss();

			progressDialog = null;
		
		}
	}
	private class GetDataTask extends AsyncTask<Integer, Void, Integer> {
		protected void onPreExecute() {

		}
		protected Integer doInBackground(Integer... params) {
			int nRet = 0;
			switch (params[0]) {
			
			case 1:
				nRet = 1;
				break;
			case 3:
				// 计算图片缓存大小
				try {
					// Any exception is printed and longsize keeps its earlier value, so on a first
					// run the label shows a formatted zero.
					longsize = FileUtils.getFileSize(cache);
				} catch (Exception e) {
					e.printStackTrace();
				}
				nRet = 3;
				break;
			default:
				break;
			}

			return nRet;
		}
		protected void onPostExecute(Integer result) {
			switch (result) {
			
			case 2:
				initShowDatas();
				break;
			case 3:
				tv_cachesize.setText(FileUtils.FormetFileSize(longsize));
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onStop() {
    // Leaving the screen drops a pending explicit request, so a version result that arrives later
    // opens no dialog or toast; isReqFromSetting is cleared as well.
    isReqVersionInfo = false;
    ApkUpdate.isReqFromSetting = false;
	super.onStop();
	}
}
