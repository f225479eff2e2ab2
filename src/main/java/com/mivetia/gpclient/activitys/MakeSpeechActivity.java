/*
 * Posts a text entry to the friend circle, together with who may see it and where it was written.
 * onActivityResult sets the fields auth, positionSelect, address, longitude and latitude from the
 * two pickers, and onClickRight copies them into the form posted with RestClient. Each picker gets
 * the current choice so it can show it. The sending flag blocks a second post until onSuccess or
 * onFailure clears it.
 */
package com.mivetia.gpclient.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.friend.circle.model.BaseModel;
import com.mivetia.gpclient.im.model.MakeSpeechInfo;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.service.ImFriendCircleUpdate;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.UrlUitls;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes a text post for the friend circle. "Who can see" opens MakeSpeechRadioActivity and
 * "location" opens PositioningActivity; their choices go with the post (MC 3000
 * add_message_info). After a successful post the circle screens reload through
 * ImFriendCircleUpdate and this screen closes.
 */
public class MakeSpeechActivity extends BaseActivity implements CommonTopBarClick, View.OnClickListener {
	private static final int REQUEST_POSITION = 1;
	private static final int REQUEST_AUTH = 2;
	private EditText mContent;
	private TextView mAuthText;
	private TextView mLocationText;
	/**
	 * 0 shows the position3 label and any other value shows position4; the value is sent as
	 * "auth".
	 */
	private int auth = 0;
	/**
	 * The defaults post without a place: an empty address and coordinates of 0.
	 */
	private int positionSelect = 0;
	private String address = "";
	private double longitude = 0;
	private double latitude = 0;
	/**
	 * Set when a post starts and cleared by either HTTP callback, so repeated taps on Send make
	 * only one request.
	 */
	private boolean sending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_speech);
		CommonTopBar topBar = (CommonTopBar) findViewById(R.id.id_common_activity_topbar);
		topBar.mMidTextView.setText(R.string.make_speech_title);
		topBar.mLeftTextView.setBackgroundResource(R.drawable.friend_circle_top_back_selector);
		topBar.isShowRightText(true);
		topBar.mRightTextView.setText(R.string.video_comment_send);
		topBar.setmCommonTopBarClick(this);
		mContent = (EditText) findViewById(R.id.et_make_speech);
		mAuthText = (TextView) findViewById(R.id.tv_make_speech_auth);
		mLocationText = (TextView) findViewById(R.id.tv_make_speech_location);
		mAuthText.setText(R.string.position3);
		mLocationText.setText(R.string.position2);
		mAuthText.setOnClickListener(this);
		mLocationText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_make_speech_auth) {
			Intent intent = new Intent(this, MakeSpeechRadioActivity.class);
			// Gives the picker the current choice so it opens on it.
			intent.putExtra("controlselect", auth);
			startActivityForResult(intent, REQUEST_AUTH);
		} else if (v.getId() == R.id.tv_make_speech_location) {
			Intent intent = new Intent(this, PositioningActivity.class);
			intent.putExtra("positionselect", positionSelect);
			startActivityForResult(intent, REQUEST_POSITION);
		}
	}

	/**
	 * Both pickers return result code 1 with the choice; -100 means they were left unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, for example when the picker is closed with back, keeps the
		// earlier choices.
		if (resultCode != 1 || data == null) {
			return;
		}
		if (requestCode == REQUEST_AUTH) {
			auth = data.getIntExtra("position2", 0);
			mAuthText.setText(auth == 0 ? R.string.position3 : R.string.position4);
		} else if (requestCode == REQUEST_POSITION) {
			// Row 0 posts without a place, row 1 with the address found.
			positionSelect = data.getIntExtra("position1", 0);
			// A row other than 1 clears the address, but longitude and latitude below are still
			// taken from the reply.
			address = positionSelect == 1 ? data.getStringExtra("addressStr") : "";
			longitude = data.getDoubleExtra("longitude", 0);
			latitude = data.getDoubleExtra("latitude", 0);
			// If no address came back, the label returns to the position2 text.
			if (StringUtils.isEmpty(address)) {
				mLocationText.setText(R.string.position2);
			} else {
				mLocationText.setText(address);
			}
		}
	}

	@Override
	public void onClickLeft() {
		finish();
	}

	@Override
	public void onClickRight() {
		// Trimming rejects content made only of spaces or line breaks.
		String content = mContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.showShort(this, R.string.comment_input_please);
			return;
		}
		// This check comes after the empty check, so the empty-text toast still shows while a post
		// is running.
		if (sending) {
			return;
		}
		sending = true;
		Map<String, String> map = new HashMap<String, String>();
		map.put("account_id", LocalAccountInfo.accountID + "");
		map.put("type", "0");
		map.put("auth", auth + "");
		// The circle lists read the content as a MakeSpeechInfo: the sender's name, id and icon with the text.
		MakeSpeechInfo info = new MakeSpeechInfo();
		info.setContentStr(content);
		info.setMakeSpeechName(LocalAccountInfo.getUserInfo(this).getUserName());
		info.setMakeSpeechUserId(LocalAccountInfo.accountID + "");
		info.setMakeSpeechHeadIcon(LocalAccountInfo.getHeadIconUrl(LocalAccountInfo.getUserInfo(this).getHeadicon()));
		// The "content" field carries the MakeSpeechInfo as a JSON string, not the raw text.
		map.put("content", JSON.toJSONString(info));
		// getStringExtra can return null when row 1 came back without "addressStr", so null is
		// sent as an empty string.
		map.put("location", address == null ? "" : address);
		// Longitude goes out as "mapx" and latitude as "mapy", as Java double text, for example
		// "0.0" when no place was chosen.
		map.put("mapx", longitude + "");
		map.put("mapy", latitude + "");
		RestClient.getInstance().post(UrlUitls.MAKESPEECH_MAKE, map, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				sending = false;
				// A reply that is not JSON is treated like a failed post.
				BaseModel result = StringUtils.isJson(responseString)
						? JSON.parseObject(responseString, BaseModel.class) : null;
				if (result != null && result.getCode() == 0) {
					ToastUtils.showShort(MakeSpeechActivity.this, R.string.comment_send_ok);
					// The update event is posted before finish so the circle lists reload the new
					// entry.
					EventBus.getDefault().post(new ImFriendCircleUpdate(0, 0));
					finish();
				} else {
					ToastUtils.showShort(MakeSpeechActivity.this, R.string.comment_send_no);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Clears sending on network failure too, so the user can try again.
				sending = false;
				ToastUtils.showShort(MakeSpeechActivity.this, R.string.netError);
			}
		});
	}
}
