/*
 * Lets the user edit one account field, the nickname or the signature, in a length-limited box
 * with a live "n/max" counter and a clear button, then sends the trimmed text through
 * UpdateAccountInfo when Done is pressed. onCreate sets id and maxLength, and the text watcher and
 * onClickRight both read them. The task's callback is handled inside runOnUiThread before the
 * screen sets its result or shows a toast, since the callback may come from a worker thread.
 */
package com.mivetia.gpclient.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.model.NameValue;
import com.mivetia.gpclient.task.UpdateAccountInfo;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.yyjoy.gpclient.R;

/**
 * Edits the nickname or the signature of the account, as AccountInfoActivtiy asks with the extras
 * "id" (R.id.txt_nickname or R.id.txt_sign) and "str" (the current text). Done sends the change to
 * the server; once it is accepted the screen returns result code ACCOUNTINFOEDITCODE with "id" and
 * the new text as "Str".
 */
public class AccountInfoEditActivtiy extends BaseFragmentActivity implements CommonTopBarClick {
	private static final int NICKNAME_MAX = 16;
	private static final int SIGN_MAX = 30;
	private int id;
	private int maxLength;
	private EditText mContent;
	private TextView mLength;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_edit);
		// A missing extra gives -1, and any id other than R.id.txt_nickname is handled as the
		// signature, with a 30-character limit and the PerSign field.
		id = getIntent().getIntExtra("id", -1);
		boolean nickname = id == R.id.txt_nickname;
		maxLength = nickname ? NICKNAME_MAX : SIGN_MAX;

		CommonTopBar topBar = (CommonTopBar) findViewById(R.id.id_common_activity_topbar);
		topBar.mMidTextView.setText(nickname ? R.string.nickName : R.string.sign);
		topBar.mLeftTextView.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
		topBar.isShowRightText(true);
		topBar.mRightTextView.setText(getString(R.string.edit_common_complete) + "  ");
		topBar.setmCommonTopBarClick(this);

		mContent = (EditText) findViewById(R.id.activity_common_edit_content_et);
		mLength = (TextView) findViewById(R.id.activity_common_tv_content_length);
		final View cancel = findViewById(R.id.activity_common_edit_iv_cancel);
		// The LengthFilter stops typing past maxLength, so the counter tops out at, for example,
		// "16/16" for a nickname.
		mContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		mContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button shows only while there is text to clear.
				cancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
				mLength.setText(s.length() + "/" + maxLength);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContent.setText("");
			}
		});
		CharSequence str = getIntent().getCharSequenceExtra("str");
		// This setText goes through the length filter and fires the watcher, so the preset text
		// sets the clear button's visibility.
		mContent.setText(str == null ? "" : str);
		// Sets the counter for the preset text, for example "5/30" for a five-character signature.
		mLength.setText(mContent.length() + "/" + maxLength);
	}

	@Override
	public void onClickLeft() {
		finish();
	}

	@Override
	public void onClickRight() {
		// Because the text is trimmed, a nickname of only spaces counts as empty; an empty
		// signature is still sent.
		final String text = mContent.getText().toString().trim();
		if (TextUtils.isEmpty(text) && id == R.id.txt_nickname) {
			ToastUtils.showShort(this, R.string.nickname_len);
			return;
		}
		// The field name sent depends on the edited field: "UserName" for the nickname, "PerSign"
		// for everything else.
		UpdateAccountInfo update = id == R.id.txt_nickname
				? new UpdateAccountInfo(this, UpdateAccountInfo.UPDATEUSERNICKNAME, new NameValue("UserName", text))
				: new UpdateAccountInfo(this, UpdateAccountInfo.UPDATEUSERPERSIGN, new NameValue("PerSign", text));
		update.setOnDataLoaded(new UpdateAccountInfo.OnDataLoaded() {
			@Override
			public void onFinish(final String msg) {
				// UpdateAccountInfo reports "#######" for an accepted change, otherwise the
				// server's message, or "" (from its worker thread) when the request failed.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only this exact marker counts as success; any other message is shown to
						// the user.
						if ("#######".equals(msg)) {
							Intent intent = new Intent();
							intent.putExtra("id", id);
							// The reply key is "Str" with a capital S, unlike the "str" extra this
							// screen reads.
							intent.putExtra("Str", text);
							setResult(AccountInfoActivtiy.ACCOUNTINFOEDITCODE, intent);
							finish();
						} else {
							ToastUtils.showShort(AccountInfoEditActivtiy.this,
									TextUtils.isEmpty(msg) ? getString(R.string.txt_sign_fail_tips) : msg);
						}
					}
				});
			}
		});
		// Starts the request; the screen stays open until onFinish reports back.
		update.exc();
	}
}
