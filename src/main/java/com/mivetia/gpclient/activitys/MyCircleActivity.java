/*
 * Shows one user's timeline of posts in a paged list, under a header of their name and avatar
 * taken from the launching Intent, and lets the viewer like, comment on, open or delete posts.
 * initDatas resets the page counter and calls getMakeSpeech, whose callback appends each page to
 * mycriclelist, the list the TimelineAdapter displays; onLoadMore fetches later pages. EventBus
 * delivers ImFriendCircleUpdate events (reload or delete) and FriendCircleUpEvent results (like
 * and comment outcomes), so the registration in onCreate is paired with unregister in onDestroy. A
 * comment bar over a dimmed background opens from a post's comment action and closes on a touch
 * outside it, the back key or a finished comment.
 */
package com.mivetia.gpclient.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivetia.gpclient.im.model.MakeSpeechInfo;
import com.mivetia.gpclient.model.WebIntentModel;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.adapter.FriendCircleAdapter;
import com.mivetia.gpclient.adapter.TimelineAdapter;
import com.mivetia.gpclient.friend.circle.model.BaseModel;
import com.mivetia.gpclient.friend.circle.model.CommentParam;
import com.mivetia.gpclient.friend.circle.model.FriendCircleMsg;
import com.mivetia.gpclient.friend.circle.model.FriendCircleUpEvent;
import com.mivetia.gpclient.friend.circle.util.FriendCircleMsgUtils;
import com.mivetia.gpclient.interfaces.MaxLengthWatcherListener;
import com.mivetia.gpclient.model.BaseJsonMode;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.service.ImFriendCircleUpdate;
import com.mivetia.gpclient.ui.CircleImageView;
import com.mivetia.gpclient.ui.XListView;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.KeyBoardUtils;
import com.mivetia.gpclient.utils.MaxLengthWatcher;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyCircleActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, FriendCircleAdapter.ClickFriendCircleItem ,MaxLengthWatcherListener{

	private TextView text_left, text_center, text_right;
	/** 姓名 */
	private TextView tv_name;
	/** 发送评论 */
	private TextView comment_send;
	/** 头像 */
	private CircleImageView me_img;
	/** 个人信息布局 */
	private LinearLayout mycir_ll_myhead;
	/** 头像 **/
	private String headiconStr = "";
	/** 姓名 **/
	private String nameStr = "";
	/** 用户ID **/
	private String userId = "";
	private XListView vcommentList;
	private TimelineAdapter timeadapter;
	/**
	 * The one list shared with the adapter: pages are appended to it, it is cleared on reload and
	 * entries are removed on delete, and setDatasource is called with it after each change.
	 */
	private List<FriendCircleMsg> mycriclelist = new ArrayList<FriendCircleMsg>();
	/**
	 * Number of the last page requested; getMakeSpeech increments it before sending, so setting it
	 * to 0 makes the next request ask for page 1.
	 */
	private int pageindex = 1;
	/**
	 * Post the comment bar writes to; onClickComment sets it and sendComment reads its id.
	 */
	private FriendCircleMsg tempMsg = new FriendCircleMsg();
	
	private RelativeLayout mSendLayout;
	private View mBgLayout;
	private EditText mEditText;
	private TextView mSend;
	/**
	 * Set by lengthChanged; while false, sendComment does nothing.
	 */
	private boolean mCanSendComment = false;
	private ColorStateList mNormalTextcolor;
	private ColorStateList mSelectTextcolor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycircle);
		getTitle();
		initViews();
		initDatas();
		addListeners();
		// Registered only after views and adapter exist, because the event handlers use both.
		EventBus.getDefault().register(this); 
	}
	
	@SuppressLint("CutPasteId")
	private void initViews() {
		text_left = (TextView) findViewById(R.id.id_top_bar_text_left);
		text_center = (TextView) findViewById(R.id.id_top_bar_text_center);
		text_right = (TextView) findViewById(R.id.id_top_bar_text_right);
		tv_name = (TextView) findViewById(R.id.my_circle_me_name);
		comment_send = (TextView) findViewById(R.id.id_comment_activity_comment_send);
		comment_send.setOnClickListener(this);
		me_img = (CircleImageView) findViewById(R.id.my_circle_me_img);
		mycir_ll_myhead = (LinearLayout) findViewById(R.id.activity_mycir_ll_myhead);
		vcommentList = (XListView) this.findViewById(R.id.mycrile_main_listview);
		
		mSendLayout = (RelativeLayout) findViewById(R.id.id_comment_activity_comment_edit_layout);
		mBgLayout = findViewById(R.id.id_comment_activity_bg_layout);
		mEditText = (EditText) findViewById(R.id.id_comment_activity_comment_edittext_write);
		mSend = (TextView) findViewById(R.id.id_comment_activity_comment_send);
		
		// Caps input at 100 characters; the watcher reports back to this activity through
		// overMaxLength and lengthChanged.
		MaxLengthWatcher danmuSmallMaxLengthWatcher = new MaxLengthWatcher(100, mEditText);
		danmuSmallMaxLengthWatcher.setMaxLengthWatcherListener(this);
		
		mEditText.addTextChangedListener(danmuSmallMaxLengthWatcher);
		
		mNormalTextcolor = getResources().getColorStateList(R.color.send_comment_text_normal);
		mSelectTextcolor = getResources().getColorStateList(R.color.bottom_tab_text_select_color);

		vcommentList.setOnItemClickListener(onListItemClickListener);
		vcommentList.setPullLoadEnable(true);
		// Only load-more paging is active; a full reload happens through the type 0
		// ImFriendCircleUpdate event instead of pull-to-refresh.
		vcommentList.setPullRefreshEnable(false);
		vcommentList.setXListViewListener(this);
		
		// Returning true consumes the touch so it does not reach the list underneath while the bar
		// is closing.
		mBgLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				hideSendLayout();
				return true;
			}
		});
	}

	private void initDatas() {
		Intent intent = getIntent();
		headiconStr = intent.getStringExtra("headiconStr");
		nameStr = intent.getStringExtra("nameStr");
		userId = intent.getStringExtra("userId");
		// Matching the logged-in account selects the "my" title and keeps the right button that
		// opens the new-post screen; any other user gets the friend title and the button is
		// hidden.
		long userIdLong = StringUtils.toLong(userId);
		if (userIdLong == LocalAccountInfo.accountID) {
			text_center.setText(R.string.friend_remind_my);
		} else {
			text_center.setText(R.string.friend_remind_friend);
			text_right.setVisibility(View.GONE);
		}
		
		// Concatenating with "" turns a missing extra into the text "null" instead of passing
		// null.
		tv_name.setText(""+nameStr);
		String imageheadicon = headiconStr;
		ImageLoader.getInstance().displayImage(imageheadicon, me_img, Utils.getDisplayImageOption());
		timeadapter = new TimelineAdapter(this, mycriclelist,userIdLong);
		vcommentList.setAdapter(timeadapter);
		timeadapter.setOnClickFriendCircleItem(this);
		// Set to 0 so the increment in getMakeSpeech requests page 1.
		pageindex = 0;
		getMakeSpeech();
	}

	/**
	 * 获得我的说说列表
	 */
	public void getMakeSpeech() {
		// Example: after page 2 has loaded, a load-more sends page_index 3.
		pageindex += 1;
		Map<String, String> pMap = new HashMap<String, String>();
		pMap.put("account_id", new StringBuilder(String.valueOf(LocalAccountInfo.accountID)).toString());
		pMap.put("follow_account_id", new StringBuilder(String.valueOf(userId)).toString());
		pMap.put("page_index", new StringBuilder(String.valueOf(pageindex)).toString());
		RestClient.getInstance().get("http://mclient.example/index.php?appcode=3000&Action=get_user_message_infos",
				pMap, new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String jsonStr) {
						Log.i(TAG, jsonStr);
						BaseJsonMode basejson = JSON.parseObject(jsonStr, BaseJsonMode.class);
						try {
							JSONObject res = new JSONObject(basejson.getData());
							// The server's page index replaces the local counter, so the next
							// request continues from what the server reports.
							pageindex=res.getInt("pageindex");
							String jsonarray = res.getString("messages");
							vcommentList.stopLoadMore();
							List<FriendCircleMsg> mycriclelistTemporary = JSON.parseArray(jsonarray,FriendCircleMsg.class);
							// An empty or missing page turns load-more off, which marks the end of
							// the timeline; the reload event turns it back on.
							if (mycriclelistTemporary != null && mycriclelistTemporary.size() > 0) {
								if (mycriclelist != null) {
									mycriclelist.addAll(mycriclelistTemporary);
								}
								if (timeadapter != null) {
									timeadapter.setDatasource(mycriclelist);
								}
							} else {
								vcommentList.setPullLoadEnable(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
							vcommentList.stopLoadMore();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						// Rolls the counter back so the next load-more asks for the same page
						// again.
						pageindex -= 1;
						vcommentList.stopLoadMore();
						ToastUtils.ShowToast(R.string.call_service_error);

					}
				});
	}
	/**
	 * 删除我的说说
	 */
	public void delMakeSpeech(final int message_id) {
		String messageid = new StringBuilder(String.valueOf(message_id)).toString();
		Map<String, String> pMap = new HashMap<String, String>();
		pMap.put("account_id", new StringBuilder(String.valueOf(LocalAccountInfo.accountID)).toString());
		pMap.put("message_id", messageid);
		RestClient.getInstance().post("http://mclient.example/index.php?appcode=3000&Action=del_message_info",
				pMap, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String jsonStr) {
						Log.i(TAG, jsonStr);
						BaseJsonMode basejson = JSON.parseObject(jsonStr, BaseJsonMode.class);
						// Code 0 means deleted; only the first entry with a matching id is
						// removed, and the loop breaks so removal cannot shift later indexes
						// mid-loop. Failures and other codes change nothing.
						if (basejson.getCode() == 0) {
							ToastUtils.showShort(MyCircleActivity.this,R.string.download_delete_text_success);
							if (mycriclelist != null && mycriclelist.size() > 0) {
								for (int i=0;i<mycriclelist.size(); i++) {
									FriendCircleMsg  mFriendCircleMsg=mycriclelist.get(i);
									if (mFriendCircleMsg.getId()==message_id) {
										mycriclelist.remove(i);
										timeadapter.setDatasource(mycriclelist);
										break;
									}
								}
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						
					}

				});
	}
	/***
	 * 刷新列表或删除说说
	 * @param ev
	 */
	public void onEvent(ImFriendCircleUpdate ev) {
		// EventBus calls onEvent on the posting thread. Type 0 reloads from page 1 by clearing the
		// list and re-enabling paging; type 1 deletes the given message; other types are ignored.
		if (ev.getType()==0) {
			pageindex=0;
			vcommentList.setPullLoadEnable(true);
			if(mycriclelist!=null){
				mycriclelist.clear();
			}
			if (timeadapter != null) {
				getMakeSpeech();
			}
		} else if(ev.getType()==1){
			delMakeSpeech(ev.getMessageId());
		}
	}
	
	/***
	 * 点赞、评论结果
	 * @param event
	 */
	public void onEventMainThread(FriendCircleUpEvent event) {
		// The result must be non-null JSON and the adapter must exist; otherwise only a generic
		// error toast is shown.
		if (event!=null&&event.getResult()!=null&&timeadapter!=null&&StringUtils.isJson(event.getResult())) {
			BaseModel baseModel=JSON.parseObject(event.getResult(), BaseModel.class);
			// On code 0 the adapter updates the matching item by message id and event type; the
			// server's message is toasted either way, and type 2 also closes the comment bar and
			// clears its text.
			if (baseModel.getCode()== 0 ) {
				timeadapter.changListItem(event.getMsgId(), event.getType());
			} 
			ToastUtils.ShowToast(baseModel.getMsg());
			if (event.getType()==2) {
				hideSendLayout();
				mEditText.setText(null);
			}
		}else{
			ToastUtils.ShowToast(R.string.call_service_error);
		}
	}


	private void addListeners() {
		text_left.setOnClickListener(this);
		text_right.setOnClickListener(this);
		mycir_ll_myhead.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks for the send button, the back and new-post buttons in the top bar, and
		// the profile header.
		switch (v.getId()) {
		case R.id.id_comment_activity_comment_send:
			sendComment();
			break;
		case R.id.id_top_bar_text_left:
			finish();
			break;
		case R.id.id_top_bar_text_right:
			StartActivityUtils.startMakeSpeechActivity(this);
			break;
		case R.id.activity_mycir_ll_myhead:
			// The profile card opens only when a user id was passed in.
			if(!StringUtils.isEmpty(userId)){
				StartActivityUtils.startFriendCardActivity(this, TAG, StringUtils.toLong(userId));
			}
			break;
		default:
			break;
		}
	}
	

	/**
	 * The background is shown together with the bar so a touch outside it can close it; focus is
	 * requested first so the keyboard attaches to the text field.
	 */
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
	public void onRefresh(View refreshView, boolean isLoadingMore) {

	}

	@Override
	public void onLoadMore(View loadmoreView) {
		getMakeSpeech();
	}


	private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			// The item is read from the adapter the list view reports, and a tap opens that post's
			// comment screen.
			FriendCircleMsg item = (FriendCircleMsg) ((Adapter) arg0.getAdapter()).getItem(pos);
			if (item != null) {
				StartActivityUtils.startFriendCircleComment(MyCircleActivity.this, item);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so no further events reach the finishing activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClickItem(FriendCircleMsg msg) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the comment bar is open, back closes the bar instead of leaving; the next press
		// reaches the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && mSendLayout.getVisibility() == View.VISIBLE) {// 阻止退出键
			hideSendLayout();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClickHeadIcon(FriendCircleMsg msg) {
		
	}

	@Override
	public void onClickUp(FriendCircleMsg msg) {
		if(msg != null) {
			// like_state 1 cancels the like and 0 adds one; any other value sends nothing. The
			// server's answer comes back as a FriendCircleUpEvent.
			if(msg.getLike_state() == 1) {
				FriendCircleMsgUtils.cancelUpMsg(msg.getId());
			} else if(msg.getLike_state() == 0) {
				FriendCircleMsgUtils.upMsg(msg.getId());
			}
		}
	}

	@Override
	public void onClickComment(FriendCircleMsg msg) {
		if(msg != null) {
			// Remembers the target post, and opens the bar only if it is hidden, so a second tap
			// just retargets it.
			tempMsg = msg;
			if(mSendLayout.getVisibility() == View.GONE) {
				showSendLayout();
			}
		}
	}

	@Override
	public void onClickShareLink(FriendCircleMsg msg) {
		// Only content that parses as JSON is treated as a shared link; its description, URL and
		// image are handed to the web screen, and other content is ignored.
		if (StringUtils.isJson(msg.getContent())) {
			MakeSpeechInfo info = JSON.parseObject(msg.getContent(), MakeSpeechInfo.class);
			StartActivityUtils.StartWebActivity(this, new WebIntentModel(info.getUrlDes(), info.getUrlStr(), "", "", info.getUrlImage(), 0, 0, 0), TAG, 0);
		}
	}
	
	public void sendComment() {
		// Sending needs at least two characters, as reported by lengthChanged. The comment is
		// serialized as JSON with the poster's id, name, avatar URL and text, then sent for
		// tempMsg's id; the outcome arrives as a FriendCircleUpEvent.
		if(mCanSendComment) {
			String content = mEditText.getText().toString();
			if(StringUtils.isNull(content)) {
				ToastUtils.showShort(this, getString(R.string.comment_input_please));
			} else {
				String mString = JSON.toJSONString(new CommentParam(LocalAccountInfo.accountID, LocalAccountInfo.getUserInfo(this).getUserName(),
						LocalAccountInfo.getHeadIconUrl(LocalAccountInfo.getUserInfo(this).getHeadicon()), content));
				FriendCircleMsgUtils.commentMsg(tempMsg.getId(), mString);
			}
		}
		
	}

	@Override
	public void overMaxLength(int max) {
		// Builds the warning from two strings placed around the limit, so with the limit set in
		// initViews the number shown is 100.
		ToastUtils.showShort(MyCircleActivity.this, new StringBuilder(this.getString(R.string.comment_input_chao1)).append(max).append(this.getString(R.string.comment_input_chao2)).toString());
	}

	@Override
	public void lengthChanged(int length) {
		// Example: one character leaves sending off and the button in its normal color; a second
		// character enables it and switches to the selected color.
		if(length > 1) {
			mCanSendComment = true;
			mSend.setTextColor(mSelectTextcolor);
		} else {
			mCanSendComment = false;
			mSend.setTextColor(mNormalTextcolor);
		}
	}
}
