/*
 * Lets the user pick a friend from an expandable friend list, either to forward a message to or to
 * hand back to the caller as a contact card. initIntent builds the outgoing ChatMessage, plus a
 * MsgItem preview for link and card messages, from the launching intent. Tapping a friend either
 * opens a confirmation dialog, whose send button calls repeat to store and post the message and
 * then finishes, or, when send_card is set, returns a ShareCrad for that friend as the result. msg
 * and item are state shared by initIntent, the dialog and repeat.
 */
package com.mivetia.gpclient.im.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.activitys.BaseActivity;
import com.mivetia.gpclient.adapter.FriendsAdapter;
import com.mivetia.gpclient.im.event.ImSendChatMsgEvent;
import com.mivetia.gpclient.im.logic.ImDataManager;
import com.mivetia.gpclient.im.model.ChatMessage;
import com.mivetia.gpclient.im.model.FriendItem;
import com.mivetia.gpclient.im.model.ShareCrad;
import com.mivetia.gpclient.im.service.ChatMsgDaoImp;
import com.mivetia.gpclient.im.service.SendingMsgMg;
import com.mivetia.gpclient.im.utils.ChatEmotionUtils;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.FloatingGroupExpandableListView;
import com.mivetia.gpclient.ui.WrapperExpandableListAdapter;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.FileUtils;
import com.mivetia.gpclient.utils.ScreenUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;
import com.valvovik.im.SingleChat;
import com.valvovik.im.file_up_down;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.io.File;

public class FriendsActivity extends BaseActivity implements
		CommonTopBarClick, View.OnClickListener {

	private CommonTopBar mCommonTopBar;

	View loginTo;
	View loginFlag;
	PopupWindow pop;
	TextView newFriendTextView = null;
	TextView remind_tv;
	WrapperExpandableListAdapter wrapperAdapter;
	FriendsAdapter adapter;

	FloatingGroupExpandableListView myFloatingGroupExpandableListView;

	View vNewFriend = null;
	View ll_remind, ll_search;

	/**
	 * Message to forward, built once by initIntent; the target id and nickname are added only when
	 * a friend is confirmed. If no known extra is present, or parsing fails, it keeps its default
	 * fields.
	 */
	private ChatMessage msg = new ChatMessage();
	/**
	 * Preview for link (type 10) and card (type 11) messages. When null, the dialog shows msg as
	 * text through the emotion handler instead of the preview block.
	 */
	private MsgItem item = null;
	/**
	 * When true, a tapped friend is returned to the caller as a card and no message is sent.
	 */
	private boolean sendCard = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_friend_layout);

		// initView must run before setAdapt and addListener, which use the list view and the
		// header rows it looks up.
		initIntent();
		initTitle();
		initView();

		setAdapt();
		addListener();
	}

	/**
	 * Two extras are read. msg_json is raw link JSON and is always treated as type 10; chat_msg is
	 * a serialized ChatMessage whose type decides how it is copied. msg_json is checked first, so
	 * it wins if both are present. In every branch the sender becomes the local account.
	 */
	private void initIntent() {
		sendCard = getIntent().getBooleanExtra("send_card", false);

		if (getIntent().hasExtra("msg_json")) {
			String mString = getIntent().getStringExtra("msg_json");
			item = new MsgItem();
			// Fields are copied only when the JSON parses into the item. Otherwise item is still
			// non-null, so the dialog shows the preview block rather than the text.
			if (item.JsonString2Obj(mString)) {
				msg.setContent(mString);
				msg.setMsgType(10);
				msg.setSendId(LocalAccountInfo.accountID);
			}
			Log.d(TAG, "mString:" + mString);
		} else if (getIntent().hasExtra("chat_msg")) {
			ChatMessage message = (ChatMessage) getIntent()
					.getSerializableExtra("chat_msg");
			Log.d(TAG, "message:" + message);
			// All other types are copied as they are, including the local file path, which sendImg
			// reads for type 2.
			if (message.getMsgType() != 10 && message.getMsgType() != 11) {
				msg.setContent(message.getContent());
				msg.setMsgType(message.getMsgType());
				msg.setSendId(LocalAccountInfo.accountID);
				msg.setLocalUrl(message.getLocalUrl());
				msg.setNickName(message.getNickName());
			} else if (message.getMsgType() == 10) {
				item = new MsgItem();
				if (item.JsonString2Obj(message.getContent())) {
					msg.setContent(message.getContent());
					msg.setMsgType(10);
					msg.setSendId(LocalAccountInfo.accountID);
					msg.setLocalUrl(message.getLocalUrl());
					msg.setNickName(message.getNickName());
				}
			} else if (message.getMsgType() == 11) {
				item = new MsgItem();
				// A card message carries ShareCrad JSON. Its image, its user name with the
				// users_card suffix and its description fill the preview. If parsing yields null,
				// msg is left unfilled but item stays non-null.
				ShareCrad shareCrad = JSON.parseObject(message.getContent(),
						ShareCrad.class);
				if (shareCrad != null) {
					item.setImgurl(shareCrad.getImg());
					item.setTitle(shareCrad.getUserName()
							+ getText(R.string.users_card));
					item.setDescription(shareCrad.getDesc());

					msg.setContent(message.getContent());
					msg.setMsgType(11);
					msg.setSendId(LocalAccountInfo.accountID);
					msg.setLocalUrl(message.getLocalUrl());
					msg.setNickName(message.getNickName());
				}
			}
		}
	}

	private void initTitle() {

		mCommonTopBar = (CommonTopBar) findViewById(R.id.id_common_activity_topbar);
		mCommonTopBar.mMidTextView.setText(getString(R.string.friend_zhuanfa));
		mCommonTopBar.setmCommonTopBarClick(this);
		mCommonTopBar.mLeftTextView
				.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
		mCommonTopBar.isShowRightText(true);
		mCommonTopBar.addRightMargin(true);
		mCommonTopBar.mRightTextView.setText(getString(R.string.cancel_download_mgr_text));
	}

	private void initView() {
		myFloatingGroupExpandableListView = (FloatingGroupExpandableListView) findViewById(R.id.id_fragment_friends_expandableListView);
		// Null removes the default expand/collapse arrow.
		myFloatingGroupExpandableListView.setGroupIndicator(null);

		LayoutInflater chirld_inflater = this.getLayoutInflater();
		// The friend-list header is reused, but its search, remind and new-friend rows are hidden
		// because they do not apply when choosing a target.
		View header = chirld_inflater.inflate(
				R.layout.fragment_friend_list_header,
				myFloatingGroupExpandableListView, false);
		myFloatingGroupExpandableListView.addHeaderView(header);

		ll_search = header.findViewById(R.id.id_fragment_friend_ll_search);
		ll_remind = header.findViewById(R.id.id_fragment_friend_ll_remind);
		vNewFriend = header
				.findViewById(R.id.id_fragment_friend_ll_new_firend);
		ll_search.setVisibility(View.GONE);
		ll_remind.setVisibility(View.GONE);
		vNewFriend.setVisibility(View.GONE);
	}

	/**
	 * Each adapter is created only once and then reused. The friends adapter is wrapped for the
	 * floating-group list, and group 0 is expanded so its friends show at once.
	 */
	void setAdapt() {
		if (adapter == null)
			adapter = new FriendsAdapter(this);
		if (wrapperAdapter == null)
			wrapperAdapter = new WrapperExpandableListAdapter(adapter);
		myFloatingGroupExpandableListView.setAdapter(wrapperAdapter);
		myFloatingGroupExpandableListView.expandGroup(0);
	}

	private void addListener() {

		ll_search.setOnClickListener(this);

		myFloatingGroupExpandableListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View view, int pos, long id) {
						if (view.getTag(R.id.team_singlechat_id_close) == null) {
							return true;
						}
						int viewId = (Integer) view
								.getTag(R.id.team_singlechat_id_close);
						switch (viewId) {
						default:
							break;

						}
						return true;
					}

				});
		myFloatingGroupExpandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// A null child does nothing. The click is still consumed, because true is
						// always returned.
						if (adapter.getChild(groupPosition, childPosition) != null) {
							FriendItem friendItem = (FriendItem) adapter
									.getChild(groupPosition, childPosition);
							if (friendItem != null && !sendCard) {
								showMyDialog(friendItem);
							} else if (friendItem != null && sendCard) {
								Intent intent = new Intent();
								ShareCrad shareCrad = new ShareCrad(
										friendItem.getUserId(),
										friendItem.getUserName(),
										friendItem.getUserSignature(),
										LocalAccountInfo.getHeadIconUrl(ImDataManager
												.getInstance().getFriendHeadIcon(
														(int) friendItem
																.getUserId())));
								intent.putExtra("share_card", shareCrad);
								setResult(1, intent);
								FriendsActivity.this.finish();
								overridePendingTransition(0, 0);
							} else {
								ToastUtils.showShort(FriendsActivity.this,
										"erro!");
							}
						}
						return true;
					}
				});
	}

	/**
	 * The dialog is 85% of the screen width, e.g. 0.85 × 1080 px = 918 px. It shows msg as text
	 * when item is null, otherwise an image, title and description preview.
	 */
	@SuppressLint("InflateParams")
	protected void showMyDialog(final FriendItem friendItem) {
		View view = this.getLayoutInflater().inflate(
				R.layout.repeat_alert_dialog, null);
		TextView title = (TextView) view.findViewById(R.id.repeat_msg_title);
		title.setText(getString(R.string.friend_send_to) + friendItem.getUserName());
		TextView content = (TextView) view.findViewById(R.id.repeat_msg_content);
		LinearLayout mShareContent = (LinearLayout) view.findViewById(R.id.repeat_msg_content_news);
		ImageView icon = (ImageView) view.findViewById(R.id.share_img);
		TextView shareTitle = (TextView) view.findViewById(R.id.share_title);
		TextView shareDes = (TextView) view.findViewById(R.id.share_content);

		if (item == null) {
			content.setVisibility(View.VISIBLE);
			content.setText(ChatEmotionUtils.getInstance().handler(msg, this));
		} else {
			mShareContent.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(item.getImgurl(), icon, Utils.getDisplayImageOption());
			shareTitle.setText(item.getTitle());
			shareDes.setText(item.getDescription());
		}

		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button send = (Button) view.findViewById(R.id.btn_send);

		final SweetAlertDialog sd = new SweetAlertDialog(FriendsActivity.this);

		sd.show();
		sd.setCancelable(true);
		sd.setCanceledOnTouchOutside(true);
		sd.setContentView(view, new ViewGroup.LayoutParams((int) (ScreenUtils.getScreenWidth(FriendsActivity.this) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sd.dismiss();
			}
		});
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The target and nickname are written into the shared msg before repeat reads it.
				// This nickname replaces the one copied from the intent.
				msg.setTargetId(friendItem.getUserId());
				msg.setNickName(friendItem.getUserName());
				repeat(friendItem.getUserId());
				ToastUtils.showShort(FriendsActivity.this, getString(R.string.friend_yi_zhuan_fa));
				
				// Only forwards that have a preview item (link or card) are reported to
				// statistics. The handler only logs the response.
				if(FriendsActivity.this.item != null){
					StatisticalWrapper.statisticalShare(item, "yiyi", new MyTextHttpResponseHandler());
				}
				
				sd.dismiss();
				FriendsActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onClickLeft() {
		finish();
	}

	@Override
	public void onClickRight() {
		finish();
	}

	/**
	 * 转发
	 * 
	 * */
	private void repeat(long targetId) {
		// Every handled type is first inserted into the local chat table, takes the returned row
		// id and gets send tag 2. Types 1, 10 and 11 are then posted through SingleChat, keep the
		// transaction id and are added to SendingMsgMg. Each of these posts an ImSendChatMsgEvent
		// carrying a type-1001 session item for the target. Type 2 goes to sendImg instead, and
		// other types are neither stored nor sent.
		if (msg != null) {
			// The timestamp is the send time, not the original message's, and it is reused for the
			// session item.
			msg.setTimestamp(System.currentTimeMillis());

			// 发送消息
			if (msg.getMsgType() == 1) {
				// 插入数据 表
				int id = ChatMsgDaoImp.getInstance(this).insertChatMessageReturnId(
						msg);
				msg.setId(id);
				msg.setSendTag(2);

				long trsId = SingleChat.PostMsg(targetId, Utils
						.formatSendContent(1,
								msg.getContent(), true));
				msg.setTrancationId(trsId);
				SendingMsgMg.getInstance().add(msg);

				MsgItem itemT = new MsgItem();
				// The session preview shows the text with emotion codes converted. The head icon
				// is looked up by the target id cast to int.
				itemT.setMessageType(1001);
				itemT.setMessageId((int) msg.getTargetId());
				itemT.setTitle(msg.getNickName());
				itemT.setDescription(ChatEmotionUtils.getInstance()
						.changeEmotion(msg.getContent()));
				itemT.setTimestamp(msg.getTimestamp());
				itemT.setImgurl(LocalAccountInfo.getHeadIconUrl(ImDataManager
						.getInstance().getFriendHeadIcon(
								(int) msg.getTargetId())));
				itemT.setRedDotVisisble(false);

				EventBus.getDefault().post(new ImSendChatMsgEvent(itemT));
			} else if (msg.getMsgType() == 2) {
				// 插入数据 表
				int id = ChatMsgDaoImp.getInstance(this).insertChatMessageReturnId(
						msg);
				msg.setId(id);
				msg.setSendTag(2);

				sendImg(msg);

			} else if (msg.getMsgType() == 10) {
				Log.d(TAG, "msg:" + msg.getContent());
				// 插入数据 表
				int id = ChatMsgDaoImp.getInstance(this).insertChatMessageReturnId(
						msg);
				msg.setId(id);
				msg.setSendTag(2);

				long trsId = SingleChat.PostMsg(targetId, Utils
						.formatSendContent(10,
								msg.getContent(), true));
				msg.setTrancationId(trsId);
				SendingMsgMg.getInstance().add(msg);

				MsgItem itemS = new MsgItem();
				itemS.setMessageType(1001);
				itemS.setMessageId((int) msg.getTargetId());
				itemS.setTitle(msg.getNickName());
				// For a link, the description is the link label followed by the preview title, or
				// the label alone when there is no item.
				if (item != null) {
					itemS.setDescription(getText(R.string.chat_msg_type_link)
							+ item.getTitle());
				} else {
					itemS.setDescription(getText(R.string.chat_msg_type_link)
							.toString());
				}
				itemS.setTimestamp(msg.getTimestamp());
				itemS.setImgurl(LocalAccountInfo.getHeadIconUrl(ImDataManager
						.getInstance().getFriendHeadIcon(
								(int) msg.getTargetId())));
				itemS.setRedDotVisisble(false);

				EventBus.getDefault().post(new ImSendChatMsgEvent(itemS));

			} else if (msg.getMsgType() == 11) {
				// 插入数据 表
				int id = ChatMsgDaoImp.getInstance(this).insertChatMessageReturnId(
						msg);
				msg.setId(id);
				msg.setSendTag(2);

				long trsId = SingleChat.PostMsg(targetId, Utils
						.formatSendContent(11,
								msg.getContent(), true));
				msg.setTrancationId(trsId);
				SendingMsgMg.getInstance().add(msg);

				MsgItem itemS = new MsgItem();
				itemS.setMessageType(1001);
				itemS.setMessageId((int) msg.getTargetId());
				itemS.setTitle(msg.getNickName());

				// For a card, the description reads chat_you_to + nickname + chat_you_tuijian +
				// card title. The title part is dropped when there is no item.
				if (item != null) {
					itemS.setDescription(getText(R.string.chat_you_to)
							+ msg.getNickName()
							+ getText(R.string.chat_you_tuijian)
							+ item.getTitle());
				} else {
					itemS.setDescription(getText(R.string.chat_you_to)
							+ msg.getNickName()
							+ getText(R.string.chat_you_tuijian));
				}

				itemS.setTimestamp(msg.getTimestamp());
				itemS.setImgurl(LocalAccountInfo.getHeadIconUrl(ImDataManager
						.getInstance().getFriendHeadIcon(
								(int) msg.getTargetId())));
				itemS.setRedDotVisisble(false);

				EventBus.getDefault().post(new ImSendChatMsgEvent(itemS));

			}
		}
	}

	// 发送图片
	private void sendImg(ChatMessage msg) {
		// Requests an upload token from the file's MD5 and SHA-1 with a ".jpg" extension, then
		// queues msg for upload under that transaction id. If the local file is missing, the
		// message stays in the table as inserted and nothing is queued.
		File file = new File(msg.getLocalUrl());
		if (file.exists()) {
			String strMD5 = FileUtils.getFileMD5(file);
			String strSha = FileUtils.getFileSha1(file);

			long lTransID = file_up_down.AskToken(strMD5, strSha, 1, ".jpg");

			msg.setTrancationId(lTransID);
			SendingMsgMg.getInstance().addUpload(msg);
		}
	}
	
	/**
	 * Only logs the outcome of the statistics request; a failure is not retried or shown to the
	 * user.
	 */
	private class MyTextHttpResponseHandler extends TextHttpResponseHandler{

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Log.d(TAG, "onFailure arg2:"+arg2);
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			Log.d(TAG, "onSuccess arg2:"+arg2);
		}
		
	}
}
