/*
 * Shows a paged feed of friend-circle messages in a pull-to-refresh list and lets the user like an
 * entry, open it or comment on it. Refresh and load-more both go through getData, which picks its
 * page_index from isRefresh and mNowPage; its success callback replaces or appends the adapter
 * data and advances the page. Like and comment requests go out through FriendCircleMsgUtils. Their
 * outcome arrives later as a FriendCircleUpEvent on EventBus, which updates the matching list
 * item. The comment box opens over a background layout and closes when that background is touched,
 * on key code 4, or after a comment result arrives.
 */
package com.mivetia.gpclient.activitys;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.adapter.FriendCircleAdapter;
import com.mivetia.gpclient.friend.circle.model.BaseModel;
import com.mivetia.gpclient.friend.circle.model.CommentParam;
import com.mivetia.gpclient.friend.circle.model.FriendCircleMsg;
import com.mivetia.gpclient.friend.circle.model.FriendCircleMsgRoot;
import com.mivetia.gpclient.friend.circle.model.FriendCircleUpEvent;
import com.mivetia.gpclient.friend.circle.util.FriendCircleMsgUtils;
import com.mivetia.gpclient.im.model.MakeSpeechInfo;
import com.mivetia.gpclient.model.WebIntentModel;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.interfaces.MaxLengthWatcherListener;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.service.ImFriendCircleUpdate;
import com.mivetia.gpclient.ui.CircleImageView;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.FriendRefreshView;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.KeyBoardUtils;
import com.mivetia.gpclient.utils.LogUtils;
import com.mivetia.gpclient.utils.MaxLengthWatcher;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ClickableViewAccessibility")
public class FriendCircleActivity extends BaseActivity implements CommonTopBarClick, FriendCircleAdapter.ClickFriendCircleItem, MaxLengthWatcherListener {

	@Bind(R.id.friend_circle_activity_topbar)
	CommonTopBar mTopBar;
	@Bind(R.id.friend_circle_refreshview)
	FriendRefreshView mFriendRefreshView;
	@Bind(R.id.id_comment_activity_comment_edittext_write)
	EditText mEditText;
	@Bind(R.id.id_comment_activity_comment_send)
	TextView mSend;
	@Bind(R.id.id_comment_activity_comment_edit_layout)
	RelativeLayout mSendLayout;
	@Bind(R.id.id_comment_activity_bg_layout)
	View mBgLayout;

	private FriendCircleAdapter mAdapter;
	/**
	 * Next page to request on load-more. A successful refresh resets it to 1 and each page that
	 * yields messages increments it, so after a refresh it holds 2.
	 */
	private int mNowPage = 1;
	/**
	 * Chooses between refresh and load-more inside getData and its callbacks. It is set just
	 * before each request and cleared once a response or a failure arrives.
	 */
	private boolean isRefresh = false;
	private View mHeadView;
	private TextView mNameTextView;
	private CircleImageView meImg;

	/**
	 * Send-button text colours: normal while the comment is too short to send, selected once
	 * lengthChanged allows sending.
	 */
	private ColorStateList mNormalTextcolor, mSelectTextcolor;
	/**
	 * Gate that sendComment checks; only lengthChanged sets it.
	 */
	private boolean mCanSendComment = false;
	/**
	 * Message the comment box currently targets. onClickComment replaces it and sendComment uses
	 * its id; it starts as an empty message, so it is never null.
	 */
	private FriendCircleMsg tempMsg = new FriendCircleMsg();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_circle);
		// Views must be bound before init, which uses all of them. The EventBus registration here
		// is matched by the unregister in onDestroy.
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		init();
	}

	private void init() {
		mTopBar.setmCommonTopBarClick(this);
		mTopBar.mLeftTextView.setBackgroundResource(R.drawable.friend_circle_top_back_selector);
		mTopBar.mMidTextView.setText(R.string.yiyi_friend_circle);
		mTopBar.isShowRightText(true);
		mTopBar.mRightTextView.setBackgroundResource(R.drawable.friend_circle_top_add_selector);

		// Caps the comment at 100 characters. The watcher reports back through overMaxLength and
		// lengthChanged on this activity.
		MaxLengthWatcher danmuSmallMaxLengthWatcher = new MaxLengthWatcher(100, mEditText);
		danmuSmallMaxLengthWatcher.setMaxLengthWatcherListener(this);
		mEditText.addTextChangedListener(danmuSmallMaxLengthWatcher);
		mNormalTextcolor = getResources().getColorStateList(R.color.send_comment_text_normal);
		mSelectTextcolor = getResources().getColorStateList(R.color.bottom_tab_text_select_color);

		mFriendRefreshView.setOnRefreshListener(new FriendRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Both listeners wait 500 ms and set isRefresh inside the runnable, so the flag
				// matches this request at the moment getData reads it.
				Utils.handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isRefresh = true;
						getData();
					}
				}, 500);
			}
		});
		mFriendRefreshView.setmOnloadMoreLister(new FriendRefreshView.OnloadMoreLister() {
			@Override
			public void onLoadMore() {
				Utils.handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isRefresh = false;
						getData();
					}
				}, 500);
			}
		});

		mAdapter = new FriendCircleAdapter(this);
		mAdapter.setOnClickFriendCircleItem(this);
		mFriendRefreshView.setAdapter(mAdapter);
		// The head view belongs to the refresh view and shows the current user's name and avatar
		// above the feed.
		mHeadView = mFriendRefreshView.getmHeadViw();
		mNameTextView = (TextView) mHeadView.findViewById(R.id.friends_circle_me_name);
		meImg = (CircleImageView) mHeadView.findViewById(R.id.friends_circle_me_img);
		mNameTextView.setText(LocalAccountInfo.getUserInfo(this).getUserName());

		// Touching the background around the comment box hides the box. Returning true consumes
		// the touch so it does not reach the views beneath.
		mBgLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSendLayout();
				return true;
			}
		});

		String imageheadicon = LocalAccountInfo.getHeadIconUrl(LocalAccountInfo.getUserInfo(this).getHeadicon());
		ImageLoader.getInstance().displayImage(imageheadicon, meImg, Utils.getDisplayImageOption());

		// Triggers the first load through the refresh listener, so the initial page is requested
		// as a refresh.
		mFriendRefreshView.startRefresh();
		
		meImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StartActivityUtils.startMyCircleActivity(FriendCircleActivity.this, imageheadicon, LocalAccountInfo.getUserInfo(FriendCircleActivity.this).getUserName(), 
						LocalAccountInfo.accountID + "");
			}
		});
	}

	/**
	 * Builds the request from the stored newest message id, the account id and a page index: 1 on
	 * refresh, mNowPage otherwise.
	 */
	protected void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appcode", "3000");
		map.put("Action", "get_message_infos");
		map.put("message_id", FriendCircleMsgUtils.new_msg_id + "");
		map.put("account_id", LocalAccountInfo.accountID + "");
		if (!isRefresh) {
			// 不是刷新就是加载更多
			map.put("page_index", mNowPage + "");
		} else {
			map.put("page_index", "1");
		}
		LogUtils.i(TAG, mNowPage + "    mNowPage  ");
		LogUtils.i(TAG, FriendCircleMsgUtils.new_msg_id + "    FriendCircleMsgUtils.new_msg_id  ");
		RestClient.getInstance().get("http://mclient.portal.example/index.php", map, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtils.i(TAG, responseString);
				// A non-JSON body leaves the list as it is; only isRefresh is cleared below.
				if (StringUtils.isJson(responseString)) {
					mFriendRefreshView.stopRefresh();
					FriendCircleMsgRoot root = JSON.parseObject(responseString, FriendCircleMsgRoot.class);
					if (root != null && root.getCode() == 0 && root.getData() != null && root.getData().getMessages() != null
							&& root.getData().getMessages().size() > 0) {
						// checkMsg filters the server list. If nothing survives, the adapter and
						// mNowPage stay unchanged and no-more-data is not shown.
						List<FriendCircleMsg> tempMsgs = FriendCircleMsgUtils.checkMsg(root.getData().getMessages());
						if (tempMsgs != null && tempMsgs.size() > 0) {
							if (isRefresh) {
								// 是刷新
								FriendCircleMsgUtils.saveNewMsgId(FriendCircleActivity.this, root.getData().getMessages().get(0).getId());
								mAdapter.clearData();
								// Worked trace: a refresh sets page 1 here, addData appends, then
								// the increment below leaves mNowPage at 2 for the next load-more.
								mNowPage = 1;
							}
							mAdapter.addData(tempMsgs);
							mFriendRefreshView.initLoadMoreView();
							mNowPage++;
						}
					} else {
						// Reached when the code is non-zero or the message list is null or empty,
						// for refresh as well as load-more.
						mFriendRefreshView.setNoMoreData();
					}
				}
				isRefresh = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				LogUtils.i(TAG, responseString + "" + "onFailure");
				mFriendRefreshView.stopRefresh();
				// The load-more failure state is shown only once at least one page has loaded; a
				// failed first refresh just stops the spinner.
				if (mNowPage > 1) {
					mFriendRefreshView.setLoadMoreFaile();
				}
				isRefresh = false;
			}
		});
	}

	/**
	 * Any ImFriendCircleUpdate event restarts the refresh, which then runs through the delayed
	 * refresh listener. The null check skips this when the view field has been cleared.
	 */
	public void onEvent(ImFriendCircleUpdate ev) {
		Log.d(TAG, "刷新");
		if (mFriendRefreshView != null) {
			mFriendRefreshView.startRefresh();
		}
	}

	@Override
	public void onClickLeft() {
		finish();
	}

	@Override
	public void onClickRight() {
		StartActivityUtils.startMakeSpeechActivity(FriendCircleActivity.this);
	}

	@Override
	public void onClickItem(FriendCircleMsg msg) {
		if (msg != null) {
			StartActivityUtils.startFriendCircleComment(FriendCircleActivity.this, msg);
		}
	}

	@Override
	public void onClickHeadIcon(FriendCircleMsg msg) {
		// The name and avatar shown come from the message content, parsed as MakeSpeechInfo JSON.
		// Non-JSON content makes the tap do nothing.
		if (msg != null && StringUtils.isJson(msg.getContent())) {
			MakeSpeechInfo makeSpeech = JSON.parseObject(msg.getContent(), MakeSpeechInfo.class);
			StartActivityUtils.startMyCircleActivity(FriendCircleActivity.this, makeSpeech.getMakeSpeechHeadIcon(), makeSpeech.getMakeSpeechName(), msg.getAccount_id()
					+ "");
		}
	}

	@Override
	public void onClickUp(FriendCircleMsg msg) {
		if (msg != null) {
			// Toggles the like: state 1 sends a cancel, state 0 sends a like, and any other value
			// does nothing. The list changes only when the FriendCircleUpEvent reply arrives.
			if (msg.getLike_state() == 1) {
				FriendCircleMsgUtils.cancelUpMsg(msg.getId());
			} else if (msg.getLike_state() == 0) {
				FriendCircleMsgUtils.upMsg(msg.getId());
			}
		}
	}

	@Override
	public void onClickComment(FriendCircleMsg msg) {
		if (msg != null) {
			tempMsg = msg;
			// A second tap while the box is open only switches the target message; any text
			// already typed is kept.
			if (mSendLayout.getVisibility() == View.GONE) {
				showSendLayout();
			}
		}
	}

	@Override
	public void onClickShareLink(FriendCircleMsg msg) {
		// Expects a non-null msg; content that is not JSON is ignored.
		if (StringUtils.isJson(msg.getContent())) {
			MakeSpeechInfo info = JSON.parseObject(msg.getContent(), MakeSpeechInfo.class);
			StartActivityUtils.StartWebActivity(this, new WebIntentModel(info.getUrlDes(), info.getUrlStr(), "", "", info.getUrlImage(), 0, 0, 0), TAG, 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// When key code 4 arrives with the comment box open, it only closes the box and consumes
		// the key; otherwise the default handling runs.
		if (keyCode == 4 && mSendLayout.getVisibility() == View.VISIBLE) {
			hideSendLayout();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void showSendLayout() {
		mBgLayout.setVisibility(View.VISIBLE);
		mSendLayout.setVisibility(View.VISIBLE);
		mEditText.requestFocus();
		KeyBoardUtils.openKeybord(mEditText, this);
	}

	private void hideSendLayout() {
		mSendLayout.setVisibility(View.GONE);
		mBgLayout.setVisibility(View.GONE);
		KeyBoardUtils.closeKeybord(mEditText, this);
	}

	@Override
	public void overMaxLength(int max) {
		ToastUtils.showShort(FriendCircleActivity.this, getString(R.string.comment_input_chao1) + max + getString(R.string.comment_input_chao2));
	}

	@Override
	public void lengthChanged(int length) {
		// Sending is enabled only above one character: length 1 keeps the normal colour and blocks
		// sending, while length 2 enables it.
		if (length > 1) {
			mCanSendComment = true;
			mSend.setTextColor(mSelectTextcolor);
		} else {
			mCanSendComment = false;
			mSend.setTextColor(mNormalTextcolor);
		}
	}

	@OnClick(R.id.id_comment_activity_comment_send)
	public void sendComment() {
		// While the gate is closed the tap is silently ignored. StringUtils.isNull then checks the
		// actual text as well.
		if (mCanSendComment) {
			String content = mEditText.getText().toString();
			if (StringUtils.isNull(content)) {
				ToastUtils.showShort(FriendCircleActivity.this, getString(R.string.comment_input_please));
			} else {
				// The comment is sent as JSON holding the user's account id, name, avatar URL and
				// text, addressed to tempMsg's id. The result comes back as a FriendCircleUpEvent.
				String mString = JSON.toJSONString(new CommentParam(LocalAccountInfo.accountID, LocalAccountInfo.getUserInfo(FriendCircleActivity.this).getUserName(), LocalAccountInfo
						.getHeadIconUrl(LocalAccountInfo.getUserInfo(FriendCircleActivity.this).getHeadicon()), content));
				FriendCircleMsgUtils.commentMsg(tempMsg.getId(), mString);
			}
		}
	}

	/**
	 * EventBus delivers this method on the main thread, so views can be updated directly.
	 */
	public void onEventMainThread(FriendCircleUpEvent event) {
		if (event != null && event.getResult() != null && mAdapter != null) {
			if (StringUtils.isJson(event.getResult())) {
				BaseModel mBaseModel = JSON.parseObject(event.getResult(), BaseModel.class);
				// Only a zero code changes the list item, but the server's message is toasted
				// either way.
				if (mBaseModel.getCode() == 0) {
					mAdapter.changListItem(event.getMsgId(), event.getType());
				}
				ToastUtils.ShowToast(mBaseModel.getMsg());
				// Type 2 results close the comment box and clear its text even when the code is
				// non-zero.
				if (event.getType() == 2) {
					hideSendLayout();
					mEditText.setText(null);
				}
			} else {
				ToastUtils.ShowToast(R.string.call_service_error);
			}
		} else {
			ToastUtils.ShowToast(R.string.call_service_error);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops events from reaching a finished activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
