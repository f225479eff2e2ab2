/*
 * Edits a short remark for one target id, pre-filled from the intent and shown with a live length
 * counter against maxlength. onCreate runs initViews, then addListeners, then initDatas, because
 * the setText in initDatas goes through the text watcher to update the counter and the clear icon.
 * The top bar's right button saves the trimmed text to ImOsManager and ImDataManager and closes;
 * the left button closes without saving.
 */
package com.mivetia.gpclient.activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivetia.gpclient.application.GPApplication;
import com.mivetia.gpclient.im.logic.ImDataManager;
import com.mivetia.gpclient.im.logic.ImOsManager;
import com.mivetia.gpclient.intent.ChatIntent;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.yyjoy.gpclient.R;

public class EditCommonActivity extends BaseActivity implements View.OnClickListener, CommonTopBarClick {

	private CommonTopBar mCommonTopBar = null;
	private EditText edit_content_et;
	ImageView iv_content_cancel;

	long targetId;

	String from;
	String titleName = "";
	String remark = "";
	/**
	 * Used only as the counter's denominator, e.g. five typed characters display 5/10.
	 */
	int maxlength = 10;

	TextView tv_content_length;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_edit);
		initTitle();
		initViews();
		addListeners();
		initDatas();
	}

	@Override
	protected void parseIntent() {
		String JsonString = getIntentJsonParam();
		if (JsonString != null) {
			ChatIntent IntetParam = JSON.parseObject(JsonString, ChatIntent.class);
			from = IntetParam.getFrom();
			targetId = IntetParam.getTargetId();
			titleName = IntetParam.getTargetName();
			// The initial remark is read from getTagetImg.
			remark = IntetParam.getTagetImg();
		}
	}

	private void initTitle() {

		mCommonTopBar = (CommonTopBar) findViewById(R.id.id_common_activity_topbar);
		mCommonTopBar.mMidTextView.setText(titleName);
		mCommonTopBar.setmCommonTopBarClick(this);
		mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
		mCommonTopBar.isShowRightText(true);
		String strOk = getString(R.string.edit_common_complete);
		mCommonTopBar.mRightTextView.setText(strOk + "  ");

	}

	private void initViews() {
		edit_content_et = (EditText) this.findViewById(R.id.activity_common_edit_content_et);
		iv_content_cancel = (ImageView) this.findViewById(R.id.activity_common_edit_iv_cancel);
		tv_content_length = (TextView) this.findViewById(R.id.activity_common_tv_content_length);
	}

	private void addListeners() {
		iv_content_cancel.setOnClickListener(this);
		edit_content_et.addTextChangedListener(new TextWatcher() {
			// Non-empty text shows the clear icon and its length; empty text hides the icon and
			// resets the counter to 0.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String smprice = s.toString();
				if (StringUtils.isEmpty(smprice) == false) {
					iv_content_cancel.setVisibility(View.VISIBLE);
					int useLength = smprice.length();
					tv_content_length.setText(useLength + "/" + maxlength);
				} else {
					iv_content_cancel.setVisibility(View.GONE);
					tv_content_length.setText("0/" + maxlength);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initDatas() {
		// Records this activity's name in the application's shared gobackFromActivity field.
		GPApplication.gobackFromActivity = "EditCommonActivity";
		// Setting a non-empty remark fires the watcher, which sets the counter; only the empty
		// case writes the counter here.
		if (StringUtils.isEmpty(remark) == false) {
			edit_content_et.setText(remark);
		} else {
			tv_content_length.setText("0/" + maxlength);
		}

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_common_edit_iv_cancel:
			// Clearing the field also empties remark; the watcher then hides the icon and resets
			// the counter.
			edit_content_et.setText("");
			remark = "";
			break;
		default:
			break;
		}

	}

	@Override
	public void onClickLeft() {
		EditCommonActivity.this.finish();
	}

	@Override
	public void onClickRight() {
		// Whitespace-only input saves as an empty remark, and both managers receive the same value
		// for targetId.
		remark = edit_content_et.getText().toString().trim();
		ImOsManager.getInstance().updateRemarkInfo(targetId, remark);
		ImDataManager.getInstance().updateFriendItemRemark(targetId, remark);
		EditCommonActivity.this.finish();
	}

}
