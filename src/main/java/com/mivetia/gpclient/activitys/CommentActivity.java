/*
 * Shows a paged list of comments for one item, chosen by the id and type from the launching
 * intent, and lets the user post a new comment. onCreate binds views, init sets up the adapter,
 * cooldown timer and length watcher, then getData loads the first page. Pull-to-refresh resets to
 * page 1, and load-more advances mNowPage while it is below mPageCount. Sending needs
 * mCanSendComment, which the length watcher sets, and sendFlag, which a successful send clears and
 * a 10-second CountDownTimer restores.
 */
package com.mivetia.gpclient.activitys;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.adapter.CommonAdapter;
import com.mivetia.gpclient.adapter.ViewHolder;
import com.mivetia.gpclient.intent.CommentIntent;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.interfaces.MaxLengthWatcherListener;
import com.mivetia.gpclient.model.CommonCheckModel;
import com.mivetia.gpclient.model.SendCommentJson;
import com.mivetia.gpclient.model.StoreCommentParse;
import com.mivetia.gpclient.model.VideoComment;
import com.mivetia.gpclient.model.VideoCommentRoot;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.ui.CircleImageView;
import com.mivetia.gpclient.ui.CommonTopBar;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends BaseActivity implements
		CommonTopBarClick, XListView.IXListViewListener,
		MaxLengthWatcherListener {

	@Bind(R.id.id_comment_activity_topbar)
	CommonTopBar mTopBar;
	@Bind(R.id.id_comment_activity_listview)
	XListView mListView;
	@Bind(R.id.id_loading_view)
	RelativeLayout mLoadingLoayput;
	@Bind(R.id.id_comment_activity_no_comment_tip)
	ImageView mNoComment;
	@Bind(R.id.id_comment_activity_comment_edittext_write)
	EditText mCommentEdit;
	@Bind(R.id.id_comment_activity_comment_send)
	TextView mSendConmment;
	private ColorStateList mNormalTextcolor;
	private ColorStateList mSelectTextcolor;
	private CommonAdapter<VideoComment> mAdapter;
	/**
	 * mNowPage is the page last requested and mPageCount the total pages the server reported;
	 * load-more only advances while mNowPage < mPageCount.
	 */
	private int mPageCount = 1;
	private int mNowPage = 1;
	/**
	 * Passed to the adapter's addData: refreshData sets it true and onLoadMore sets it false.
	 */
	private boolean mIsClearAll = true;
	/**
	 * Id 1 and type 1 stay in use when the intent carries no JSON.
	 */
	private long mCurrentId = 1L;
	private int mType = 1;

	/**
	 * Set by lengthChanged once the input holds more than one character.
	 */
	private boolean mCanSendComment = false;
	/**
	 * sendFlag stays false from a successful send until the timer finishes; times counts the
	 * seconds shown in the wait toast and is reset to 10 on finish.
	 */
	private boolean sendFlag = true;
	private int times = 10;
	private CountDownTimer timer;
	private String title;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_layout);
		// Views must be bound before init, which dereferences them right away.
		ButterKnife.bind(this);
		init();
		mLoadingLoayput.setVisibility(View.VISIBLE);
		getData();
	}

	/**
	 * 重写父类方法
	 */
	@Override
	protected void parseIntent() {
		super.parseIntent();
		String json = getIntentJsonParam();
		if (json != null) {
			CommentIntent commentIntent = JSON.parseObject(json,
					CommentIntent.class);
			mCurrentId = commentIntent.getId();
			mType = commentIntent.getComment_type();
			title = commentIntent.getTitle();
			url = commentIntent.getUrl();
		}
	}

	private void init() {
		// Runs 10 s with 1 s ticks; each tick lowers times, so the wait toast shows roughly the
		// seconds left.
		timer = new CountDownTimer(10 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				times--;
			}

			@Override
			public void onFinish() {
				sendFlag = true;
				times = 10;
			}
		};
		// Caps input at 100 characters and reports overMaxLength and lengthChanged back to this
		// activity.
		MaxLengthWatcher danmuSmallMaxLengthWatcher = new MaxLengthWatcher(100,
				mCommentEdit);
		danmuSmallMaxLengthWatcher.setMaxLengthWatcherListener(this);
		mCommentEdit.addTextChangedListener(danmuSmallMaxLengthWatcher);
		mNormalTextcolor = getResources().getColorStateList(
				R.color.send_comment_text_normal);
		mSelectTextcolor = getResources().getColorStateList(
				R.color.bottom_tab_text_select_color);

		mTopBar.mLeftTextView
				.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
		mTopBar.mMidTextView.setText(getString(R.string.mobile_game_comment));
		mTopBar.setmCommonTopBarClick(this);

		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		// The footer starts in its no-more state until a loaded page reports further pages.
		mListView.UpdateFooterText(false);
		mAdapter = new CommonAdapter<VideoComment>(this,
				R.layout.mobile_game_detail_comment_listview_item) {

			@Override
			public void convert(ViewHolder helper, final VideoComment item,
					int position) {
				if (helper == null || item == null) {
					return;
				}

				helper.setImageByUrlNoScal(
						R.id.id_mobile_game_dettail_comment_user_photo,
						item.getCmtUserImg())
						.setText(
								R.id.id_mobile_game_dettail_comment_user_name,
								item.getCmtUserName())
						.setText(R.id.id_mobile_game_dettail_comment_time,
								item.getCmtTimeStr());
				final TextView text = (TextView) helper
						.getView(R.id.id_mobile_game_dettail_comment_content);
				final ImageView moreText = (ImageView) helper
						.getView(R.id.id_mobile_game_dettail_comment_more_content);
				CircleImageView headicon = (CircleImageView) helper
						.getView(R.id.id_mobile_game_dettail_comment_user_photo);
				headicon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (item != null) {
							StartActivityUtils.startOtherCommentsActivity(
									CommentActivity.this, item.getCmtUserId());
						}
					}
				});
				// Reset the expander and text to the uncollapsed state first, because a reused row
				// can still carry a previous item's two-line collapse.
				moreText.setOnClickListener(null);
				moreText.setVisibility(View.GONE);
				text.setEllipsize(null);
				text.setSingleLine(false);
				text.setText(item.getCmtContent());
				// Collapse long comments to two lines once the layout is known
				text.post(new Runnable() {

					@Override
					public void run() {
						// Collapse only when the text runs past two lines and this item has not
						// been expanded; the expand flag lives on the item, so a rebound row stays
						// open.
						if (text.getLineCount() > 2 && !item.isExpand()) {
							moreText.setVisibility(View.VISIBLE);
							text.setMaxLines(2);
							text.setEllipsize(TextUtils.TruncateAt.END);

							moreText.setOnClickListener(new View.OnClickListener() {
								boolean flag = true;

								@Override
								public void onClick(View v) {
									// flag makes the expansion run once; passing it, now false, to
									// setSingleLine puts the view back into multi-line mode.
									if (flag) {
										flag = false;
										text.setEllipsize(null);
										text.setSingleLine(flag);
										item.setExpand(true);
										moreText.setVisibility(View.GONE);
									}

								}
							});
						}
					}
				});
			}
		};
		mListView.setAdapter(mAdapter);
	}

	private void getData() {
		// Page, type and id are path segments; for example page 2, type 1, id 55 ends the path in
		// /2/10/1/55.
		String url = "http://api.comments.example/YYMEAppSrv/Comment/QueryCommentListPagerById/"
				+ mNowPage + "/10/" + mType + "/" + mCurrentId;
		RestClient.getInstance().get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				if (StringUtils.isJson(responseString)) {
					if (mLoadingLoayput.getVisibility() == View.VISIBLE) {
					}
					mLoadingLoayput.setVisibility(View.GONE);
					VideoCommentRoot videoCommentRoot = JSON.parseObject(
							responseString, VideoCommentRoot.class);
					// Only code 0 with non-null data and a non-null list is treated as success;
					// anything else just shows the no-comment tip.
					if (videoCommentRoot.getCode() == 0
							&& videoCommentRoot.getData() != null
							&& videoCommentRoot.getData().getCmt_list() != null) {
						mPageCount = videoCommentRoot.getData().getTotal_page();
						if (mNoComment.getVisibility() == View.VISIBLE) {
							mNoComment.setVisibility(View.GONE);
						}
						// A non-empty list goes to the adapter; an empty one shows the no-comment
						// tip instead.
						if (videoCommentRoot.getData().getCmt_list().size() > 0) {
							mAdapter.addData(videoCommentRoot.getData()
									.getCmt_list(), mIsClearAll, false);
						} else {
							mNoComment.setVisibility(View.VISIBLE);
						}
						// Page 1 of 3 turns the footer's more text on; page 3 of 3 turns it off.
						if (mNowPage < mPageCount) {
							mListView.UpdateFooterText(true);
						} else {
							mListView.UpdateFooterText(false);
						}
					} else {
						mNoComment.setVisibility(View.VISIBLE);
					}

				} else {
					// A body that is not JSON is handled like a network failure: loading is hidden
					// and the tip is shown.
					StatisticalWrapper.getInstance().onEvent(
							CommentActivity.this, "send_comment_erro");
					mLoadingLoayput.setVisibility(View.GONE);
					mNoComment.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				StatisticalWrapper.getInstance().onEvent(CommentActivity.this,
						"send_comment_erro");
				mLoadingLoayput.setVisibility(View.GONE);
				mNoComment.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onClickLeft() {
		finish();
	}

	@Override
	public void onClickRight() {

	}

	@Override
	public void refreshData() {
		// These must be reset before getData, because the URL reads mNowPage.
		mIsClearAll = true;
		mNowPage = 1;
		mPageCount = 1;
		getData();
	}

	@Override
	public void onRefresh(View fromView, boolean isUpdateTime) {
		// When isUpdateTime is true only the last-refresh label changes and nothing is reloaded;
		// in both cases the header is closed after a fixed 3.5 s, whether or not the request has
		// finished.
		if (!isUpdateTime) {
			refreshData();
		} else {
			mListView.setRefreshTime(Utils.getRefreshTime(this,
					R.id.id_comment_activity_listview));
		}
		Utils.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Guards against the view field having been cleared by unbind before the delay
				// runs.
				if (mListView != null) {
					mListView.stopRefresh();
				}

			}
		}, 3500L);
	}

	@Override
	public void onLoadMore(View fromView) {
		// With mNowPage 1 and mPageCount 3, page 2 is requested; on the last page the footer is
		// closed at once.
		if (mNowPage < mPageCount) {
			mIsClearAll = false;
			mNowPage++;
			getData();
			Utils.handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mListView != null) {
						mListView.stopLoadMore();
					}
				}
			}, 3500L);
		} else {
			if (mListView != null) {
				mListView.stopLoadMore();
			}
		}
	}

	@OnClick(R.id.id_comment_activity_comment_send)
	public void clickSendComment() {
		// Below two characters the tap does nothing, not even a toast.
		if (mCanSendComment) {
			String content = mCommentEdit.getText().toString();
			if (StringUtils.isNull(content)) {
				ToastUtils.showShort(this,
						getString(R.string.comment_input_please));
			} else {
				// Within the cooldown after a successful send, the user is told how many seconds
				// remain instead.
				if (!sendFlag) {
					ToastUtils.showShort(this, getString(R.string.comment_interval1)
							+ times + getString(R.string.comment_interval2));
				} else {
					sendComment(content);
				}
			}
		}

	}

	private void sendComment(String content) {
		Map<String, String> pMap = new HashMap<String, String>();
		// The item's id, title, url and type are serialized to a JSON string and nested as
		// jsonData inside the outer payload.
		StoreCommentParse strcomment = new StoreCommentParse(mCurrentId, title,
				url, null, mType, null);
		String jsondata = JSON.toJSONString(strcomment);
		SendCommentJson sendcommentjson = new SendCommentJson();
		sendcommentjson.setToken(LocalAccountInfo.accountToken);
		sendcommentjson.setContent(content.trim());
		// The long id is narrowed to int for this field.
		sendcommentjson.setId((int) mCurrentId);
		sendcommentjson.setJsonData(jsondata);
		sendcommentjson.setType(mType);
		sendcommentjson
				.setUserId(LocalAccountInfo.getAccountInfoId(CommentActivity.this));
		sendcommentjson
				.setUserName(LocalAccountInfo.getUserInfo(CommentActivity.this)
						.getUserName());
		sendcommentjson.setHeadId(LocalAccountInfo.getHeadIcon(this));
		try {
			URLEncoder.encode(JSON.toJSONString(sendcommentjson), "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The whole payload is serialized and sent as the single data parameter of a GET request.
		String commonurl = JSON.toJSONString(sendcommentjson);
		pMap.put("data", commonurl);
		String url = "http://api.comments.example/YYMEAppSrv/Comment/SendComment";
		RestClient.getInstance().get(url, pMap,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						if (StringUtils.isJson(responseString)) {
							CommonCheckModel checkModelRoot = JSON.parseObject(
									responseString, CommonCheckModel.class);
							// On code 0 the input is cleared, page 1 is reloaded, the keyboard is
							// hidden and the cooldown starts; any other code shows the server's
							// message.
							if (checkModelRoot.getCode() == 0) {
								mCommentEdit.setText(null);
								ToastUtils.showShort(
										CommentActivity.this,
										getString(R.string.comment_send_ok));
								refreshData();
								KeyBoardUtils.closeKeybord(mCommentEdit,
										CommentActivity.this);
								// sendFlag must drop before the timer starts, since onFinish is
								// what sets it back to true.
								sendFlag = false;
								timer.start();
							} else {
								ToastUtils.showShort(CommentActivity.this,
										checkModelRoot.getMsg());
							}

						} else {
							ToastUtils.showShort(CommentActivity.this,
									getString(R.string.comment_send_no));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtils.showShort(CommentActivity.this,
								getString(R.string.comment_send_no));

					}
				});
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the timer from calling onFinish after the activity is destroyed.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void overMaxLength(int max) {
		// The limit is placed between two resource strings, e.g. 100 for this watcher.
		ToastUtils.showShort(this, getString(R.string.comment_input_chao1)
				+ max + getString(R.string.comment_input_chao2));

	}

	@Override
	public void lengthChanged(int length) {
		// One character keeps sending disabled and the normal color; two or more enable it and
		// switch to the selected color.
		if (length > 1) {
			mCanSendComment = true;
			mSendConmment.setTextColor(mSelectTextcolor);
		} else {
			mCanSendComment = false;
			mSendConmment.setTextColor(mNormalTextcolor);
		}
	}

}
