/*
 * Shows the signed-in user's profile (avatar, nickname, gender, email, phone, signature) and sends
 * each field to the matching editor. bindData fills the views from the UserInfo cached by
 * LocalAccountInfo. It also starts a worker thread that fills imageDataMap with avatar choices,
 * which onClick hands to the photo picker. A row tap goes through ContainerClickListener to
 * editInfo, which either starts a child activity (request codes 2008, 2009 or ACCOUNTINFOEDITCODE)
 * or toggles gender in place and sends UpdateAccountInfo. onActivityResult writes the returned
 * values back into the views, and onDestroy asks LocalAccountInfo to reload user info from the
 * server.
 */
package com.mivetia.gpclient.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mivetia.gpclient.application.GPApplication;
import com.mivetia.gpclient.http.Constants;
import com.mivetia.gpclient.http.RequestManager;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.model.NameValue;
import com.mivetia.gpclient.model.UserInfo;
import com.mivetia.gpclient.photo.PhotoSelectorActivity;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.task.GPClientTask;
import com.mivetia.gpclient.task.LoginTask;
import com.mivetia.gpclient.task.TaskManager;
import com.mivetia.gpclient.task.UpdateAccountInfo;
import com.mivetia.gpclient.ui.CircleImageView;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.GPEditText;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改账户信息页面
 * 
 */
@SuppressLint("InflateParams")
public class AccountInfoActivtiy extends BaseFragmentActivity implements
		CommonTopBarClick, View.OnClickListener {
	private ImageLoader imageLoader;
	private CircleImageView img_header;
	private View nickname_container,u_email_container,phone_container,sign_container,gender_container;
	private TextView txt_nickname, txt_uemail, txt_phone, txt_sign,txt_gender;
	/**
	 * Set in bindData; stays null when there is no cached user info, and then the nickname row
	 * always shows the refusal toast.
	 */
	private UserInfo userInfo;
	View rootView;

	/**
	 * Request code for AccountInfoEditActivtiy; onActivityResult also requires the result code to
	 * equal this value before reading that editor's extras.
	 */
	public static final int ACCOUNTINFOEDITCODE = 111;

	private Dialog dialog;
	
	protected TextView gender_male;
	protected TextView gender_female;
	protected GPEditText gpet_account_input;
	protected View gender_male_check;
	protected View gender_female_check;
	protected View gender_male_container;
	protected View gender_female_container;
	/**
	 * Gender as shown: 1 shows the man icon and 0 the woman icon. Any other value sets no icon,
	 * and buildCheckBox then sends it unchanged.
	 */
	private int sex = 0;

	/**
	 * Avatar choices, one single-entry map per key of the server's data object. It is filled by
	 * loadHeaders on a worker thread and passed to PhotoSelectorActivity.
	 */
	ArrayList<Map<Integer, String>> imageDataMap = new ArrayList<Map<Integer, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before initUI, because bindData (called from initUI) loads the avatar
		// through it.
		imageLoader = ImageLoader.getInstance();
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Written on every resume, so the application-wide statics name this screen and the centre
		// screen it belongs to (activity or fragment, chosen by Utils.isSupportImSys).
		GPApplication.gobackFromActivity = this.getClass().getSimpleName();
		if(Utils.isSupportImSys){
			GPApplication.fromInfo = "MyCenterActivity";
		}else{
			GPApplication.fromInfo = "MyCenterFragment";
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reloads the profile from the server once the screen closes, after any edits made here.
		LocalAccountInfo.getInstance(getApplicationContext()).getUserInfoFromSrv();
	}
	
	private void initUI(){
		// Inflated with a null parent, which is why the class suppresses InflateParams. Views are
		// looked up on rootView before setContentView.
		rootView = getLayoutInflater().inflate(R.layout.activity_accountinfo,
				null);
		CommonTopBar acctount_title = (CommonTopBar) rootView
				.findViewById(R.id.acctount_title);
		img_header = (CircleImageView) rootView.findViewById(R.id.img_header);
		nickname_container = rootView.findViewById(R.id.nickname_container);
		gender_container = rootView.findViewById(R.id.gender_container);
		u_email_container = rootView.findViewById(R.id.u_email_container);
		phone_container = rootView.findViewById(R.id.phone_container);
		sign_container = rootView.findViewById(R.id.sign_container);
		txt_nickname = (TextView) rootView.findViewById(R.id.txt_nickname);
		txt_gender = (TextView) rootView.findViewById(R.id.txt_gender);
		txt_uemail = (TextView) rootView.findViewById(R.id.txt_uemail);
		txt_phone = (TextView) rootView.findViewById(R.id.txt_phone);
		txt_sign = (TextView) rootView.findViewById(R.id.txt_sign);

		acctount_title.mMidTextView.setText(getString(R.string.userinfo_title));
		acctount_title.isShowRightText(false);
		acctount_title.setmCommonTopBarClick(this);
		acctount_title.mLeftTextView
				.setBackgroundResource(R.drawable.war3_sp_fh_normal);
		nickname_container.setOnClickListener(new ContainerClickListener());
		gender_container.setOnClickListener(new ContainerClickListener());
		u_email_container.setOnClickListener(new ContainerClickListener());
		phone_container.setOnClickListener(new ContainerClickListener());
		sign_container.setOnClickListener(new ContainerClickListener());

		// bindData runs before setContentView, so the fields are already filled when the layout
		// first shows.
		bindData();
		setContentView(rootView);
	}

	private class ContainerClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.nickname_container:
					// The nickname can be edited only while getCcname() returns 1. A successful
					// nickname edit sets it to 0 in onActivityResult, so a second tap in the same
					// session shows the refusal toast.
					if (userInfo != null && userInfo.getCcname() == 1) {
						editInfo(txt_nickname);
						StatisticalWrapper.getInstance().onEvent(AccountInfoActivtiy.this, "my_info_nickname");
					} else {
					ToastUtils.showShort(AccountInfoActivtiy.this, getString(R.string.setting_refuse_tips));
					}
					break;
				case R.id.gender_container:
					editInfo(txt_gender);
					StatisticalWrapper.getInstance().onEvent(AccountInfoActivtiy.this, "my_info_sex");
					break;
				case R.id.u_email_container:
					// Email and phone open their binding flow only while the shown text is empty;
					// once a value is bound, a tap only shows a toast.
					if(isNull(txt_uemail)){
						editInfo(txt_uemail);
					}else{
						ToastUtils.showShort(AccountInfoActivtiy.this, getString(R.string.binded_tips));
					}
					break;
				case R.id.phone_container:
					if(isNull(txt_phone)){
						editInfo(txt_phone);
					}else{
						ToastUtils.showShort(AccountInfoActivtiy.this, getString(R.string.binded_tips));
					}
					break;
				case R.id.sign_container:
					editInfo(txt_sign);
					StatisticalWrapper.getInstance().onEvent(AccountInfoActivtiy.this, "my_info_signature");
					break;
			}
		}
	}

	/**
	 * 将数据展示
	 */
	private void bindData() {
		userInfo = LocalAccountInfo.getUserInfo(getApplicationContext());
		if(userInfo!= null){
		txt_nickname.setText(userInfo.getUserName());
		sex = userInfo.getSex();
		// 1 maps to the man icon and 0 to the woman icon, the same mapping buildCheckBox uses when
		// toggling.
		if(sex == 1){
			txt_gender.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
					R.drawable.mine_btn_man_normal_large), null, null, null);
		}
		if(sex == 0){
			txt_gender.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
					R.drawable.mine_btn_woman_normal_large), null, null, null);
		}
		txt_uemail.setText(userInfo.getEmail());
		txt_phone.setText(userInfo.getMobile());
		txt_sign.setText(userInfo.getIdiograph());
		String headerUrl = LocalAccountInfo.getHeadIconUrl(userInfo.getHeadicon());
		// Loads asynchronously; the bitmap is posted to the main looper so img_header is only
		// touched on the UI thread.
		imageLoader.loadImage(headerUrl, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,
										  final Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				new Handler(getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						img_header.setImageBitmap(loadedImage);
					}
				});
			}
		});
		}
		// Runs even when userInfo is null, so the avatar choices load regardless.
		loadHeaders();
	}
	
	private void loadHeaders(){
		new Thread(){
			@Override
			public void run() {
				try {
					String url = "http://api.appserver.example/YYMEAppSrv/Account/QueryUserHeadImgs/%7B%22Token%22:%22TOKEN_PLACEHOLDER%22,%22UserId%22:0%7D";
					String result = RequestManager.createProtocol(url, RequestManager.METHOD.GET, String.class).doRequst();
					// Expects {"code":0,"data":{"<int>":"<string>",...}}. Any other code or a
					// missing key leaves the list untouched. For example, data {"3":"a.png"} adds
					// the map {3:"a.png"}.
					JSONObject json_result = new JSONObject(result);
					if (json_result.has("code") && json_result.has("data")
							&& json_result.getInt("code") == 0) {
						JSONObject headerJsons = json_result.getJSONObject("data");
						if (headerJsons == null || headerJsons.length() == 0) {
							return;
						}
						Iterator<String> itea = headerJsons.keys();
						while (itea.hasNext()) {
							String key = itea.next();
							String value = headerJsons.getString(key);
							Map<Integer, String> img = new LinkedHashMap<Integer, String>();
							// A non-numeric key throws NumberFormatException, which the catch
							// below absorbs, keeping only the entries added before it.
							img.put(Integer.valueOf(key), value);
							imageDataMap.add(img);
						}
					}
				} catch (Exception e) {
					// Network and JSON failures are only printed; imageDataMap keeps whatever was
					// added so far.
					e.printStackTrace();
				}
			}
		}.start();
	}

	protected boolean isNull(TextView tv){
		// Null and zero-length text both count as empty.
		return TextUtils.isEmpty(tv.getText());
	}

	protected boolean isEquals( String str1, String str2) {
		return TextUtils.equals(str1, str2);
	}

	@Override
	public void onClickLeft() {
		finish();
	}

	@Override
	public void onClickRight() {
	}

	/**
	 * 编辑修改信息
	 * 
	 * @param txt
	 *            需要修改的子项
	 */
	private void editInfo(TextView txt) {
		// Matches by which TextView was passed: phone starts request 2008, email starts 2009,
		// gender toggles in place, and nickname or signature open the generic editor. That editor
		// gets the view id and current text so it can report back which field changed.
		if(txt_phone.equals(txt)){
			RegisterFoundPwdActivity.launch(this, 2008, "bindphone", Constants.FROM.FROM_BIND_PHONE.name());
		}else if(txt_uemail.equals(txt)){
			BindEmailActivtiy.launch(this,2009);
		}else if(txt_gender.equals(txt)){
			buildCheckBox();
		}else {
			Intent intent = new Intent(this,
					AccountInfoEditActivtiy.class);
			intent.putExtra("id", txt.getId());
			intent.putExtra("str", txt.getText());
			startActivityForResult(intent, ACCOUNTINFOEDITCODE);
		}
	}
	
	private void buildCheckBox(){
		// Flips the stored value and the icon together. For example, sex 1 becomes 0, the woman
		// icon is set, and UpdateAccountInfo is sent with UserSex 0.
		if(sex == 1){
			sex = 0;
			txt_gender.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
				R.drawable.mine_btn_woman_normal_large), null, null, null);
		}else if(sex == 0){
			sex = 1;
			txt_gender.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
					R.drawable.mine_btn_man_normal_large), null, null, null);
		}
		new UpdateAccountInfo(this,2,new NameValue("UserSex",sex)).exc();
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent intent) {
		super.onActivityResult(arg0, arg1, intent);
		// Requests 2008, 2009 and 2010 are matched on the request code alone and return before the
		// result-code check. A null intent leaves the view unchanged.
		if (2008 == arg0) {
			if(intent != null){
				String phone = intent.getStringExtra("bind_phone");
				txt_phone.setText(phone);
			}
			return;
		} else if(2009 == arg0){
			if(intent != null){
				String email = intent.getStringExtra("email");
				txt_uemail.setText(email);
			}
			return;
		} else if(2010 == arg0){
			if(intent != null){
				String image_url = intent.getStringExtra("image_url");
				// Result from the photo picker: only the displayed bitmap changes here, loaded and
				// posted to the UI thread as in bindData.
				if(!TextUtils.isEmpty(image_url)){
					imageLoader.loadImage(image_url, new SimpleImageLoadingListener(){
						@Override
						public void onLoadingComplete(String imageUri, View view,
								final Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							new Handler(getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									img_header.setImageBitmap(loadedImage);
								}
							});
						}
					});
				}
			}
			return;
		}
		// Any other request is handled only when the editor returned ACCOUNTINFOEDITCODE as its
		// result code.
		if (ACCOUNTINFOEDITCODE != arg1) {
			return;
		}
		final int id = intent.getIntExtra("id", -1);
		final String Str = intent.getStringExtra("Str");

		// An id of -1 or empty text means nothing usable came back, so the views stay as they are.
		if (-1 == id || TextUtils.isEmpty(Str)) {
			return;
		}
		if (R.id.txt_sign == id) {
			txt_sign.setText(Str);
		} else if (R.id.txt_nickname == id) {
			// Marks the nickname as used, then logs in again silently with the stored account name
			// and MD5 password. The listener only logs, so the view already shows the new name
			// whether or not that login succeeds.
			userInfo.setCcname(0);
			txt_nickname.setText(Str);
			LoginTask loginTask = new LoginTask(AccountInfoActivtiy.this, "",LocalAccountInfo.getInstance(AccountInfoActivtiy.this).getAccount_name(),
					LocalAccountInfo.getInstance(AccountInfoActivtiy.this).getAccount_md5_pwd());
			loginTask.addOnTaskLoadingListener(new GPClientTask.OnTaskLoadingListener<JSONObject>(){
				@Override
				public void onTaskLoading(JSONObject paramResult,
						GPClientTask<?> paramSdkTask, Exception paramException) {
					Log.d("ReLoad", "nickname");
				}
			});
			loginTask.setShowDialog(false);
			TaskManager.executeTask(loginTask);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_header:
			// Opens the picker with request code 2010 and the avatar list, which may still be
			// empty if loadHeaders has not finished.
			PhotoSelectorActivity.launch4result(this, 2010, imageDataMap, 1);
			StatisticalWrapper.getInstance().onEvent(this, "my_info_head");
			break;

		default:
			break;
		}
	}

	protected void dismissDialog() {
		// Dismisses only a dialog that exists and is showing, so calling this with no dialog does
		// nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
