/*
 * Shows one video's detail page around the player inherited from BasePlayerActivity: uploader,
 * description, play and like counts, related game, comment box and download buttons. onCreate
 * binds views, sets up the player, builds the comment and related-video tabs and registers for
 * download events. getVideoDetail then fetches the video; on success it fills the page through
 * setVideoDetail and chains requests for play counting, favourite status, game info (then its
 * rating) and gift availability. mCurrentVideoId and mCurGameId are the shared state those
 * requests read. Click handlers toggle favourite and follow state, like once, queue downloads in
 * DownloadManager and send comments under a cooldown.
 */
package com.mivetia.gpclient.activitys;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.adapter.VideoPlayerViewPagerAdapter;
import com.mivetia.gpclient.config.SrvConfig;
import com.mivetia.gpclient.config.SrvConfigWrapper;
import com.mivetia.gpclient.download.DownloadEventReceiver;
import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.fragment.VideoCommentFragment;
import com.mivetia.gpclient.fragment.VideoRelatedFragment;
import com.mivetia.gpclient.intent.VideoPlayerIntent;
import com.mivetia.gpclient.interfaces.IHttpDownloadNotify;
import com.mivetia.gpclient.interfaces.MaxLengthWatcherListener;
import com.mivetia.gpclient.interfaces.OnClickRelatedVideo;
import com.mivetia.gpclient.model.AttentionUp;
import com.mivetia.gpclient.model.CheckModelRoot;
import com.mivetia.gpclient.model.CommonCheckModel;
import com.mivetia.gpclient.model.DownloadTask;
import com.mivetia.gpclient.model.GameStarRoot;
import com.mivetia.gpclient.model.HasGiftRoot;
import com.mivetia.gpclient.model.LikeVideoParam;
import com.mivetia.gpclient.model.MobileGameDetail;
import com.mivetia.gpclient.model.MobileGameDetailRoot;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.model.SendCommentJson;
import com.mivetia.gpclient.model.StoreCommentParse;
import com.mivetia.gpclient.model.VideoDetailRoot;
import com.mivetia.gpclient.model.VideoDetails;
import com.mivetia.gpclient.model.VideoPlayNum;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.ui.BadgeView;
import com.mivetia.gpclient.ui.CircleImageView;
import com.mivetia.gpclient.ui.ExpandableTextView;
import com.mivetia.gpclient.ui.PagerSlidingTabStrip;
import com.mivetia.gpclient.ui.RoundImageViewByXfermode;
import com.mivetia.gpclient.ui.StickyNavLayout;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.DensityUtils;
import com.mivetia.gpclient.utils.KeyBoardUtils;
import com.mivetia.gpclient.utils.MaxLengthWatcher;
import com.mivetia.gpclient.utils.ShareUtils;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.TypeConstant;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides the player base class, the activity is the comment fragment's callback, the download
 * event listener, the related-video click target and the comment length watcher's listener. The
 * watcher and both fragments are hooked up in innit, and the download listener in onCreate.
 */
public class VideoPlayerAcivity extends BasePlayerActivity
		implements VideoCommentFragment.ShowComment, IHttpDownloadNotify, OnClickRelatedVideo, MaxLengthWatcherListener {

	@Bind(R.id.id_video_play_game_icon)
	RoundImageViewByXfermode mGameIcon;

	@Bind(R.id.id_video_player_des)// 介绍
	ExpandableTextView mVideoDes;

	@Bind(R.id.id_stickynavlayout_indicator) // 导航
	PagerSlidingTabStrip mTab;

	@Bind(R.id.id_stickynavlayout_viewpager) // 视图
	ViewPager mViewPager;

	@Bind(R.id.id_video_play_user_layout) // 用户布局
	LinearLayout mTopLinearLayout;

	@Bind(R.id.id_video_des_layout)
	LinearLayout mDesLayout;

	@Bind(R.id.id_video_up_line_view)
	View mUpLineView;

	@Bind(R.id.id_game_line_view)
	View mGameLineView;

	@Bind(R.id.id_video_player_user_img)
	CircleImageView mUserPhoto;

	@Bind(R.id.video_player_user_name)
	TextView mUserName;

	@Bind(R.id.video_player_user_des)
	TextView mUserDes;

	@Bind(R.id.id_video_play_attention_user)
	TextView mAttention;

	@Bind(R.id.id_video_play_user_video_num)
	TextView mUpLoaderVideoNum;

	@Bind(R.id.id_video_player_play_num)
	TextView mVideoPlayNum;

	@Bind(R.id.id_video_like_num)
	TextView mVideoLikeNum;

	@Bind(R.id.id_video_play_small_collect)
	TextView mCollectImg;

	/**
	 * Local mirror of the server's favourite state for this video. Only checkIfCollect and replies
	 * with code 0 to add or cancel change it, and cilckCollectBtn reads it to pick the request.
	 */
	private boolean hasCollectVideo = false;
	/**
	 * Set from the detail and after a successful like. Once true, clickLikeVieo does nothing, so a
	 * like cannot be undone on this screen.
	 */
	private boolean hasLikedVideo = false;

	@Bind(R.id.id_video_play_send_comment_layout)
	RelativeLayout mCommentLayout;

	@Bind(R.id.id_video_play_comment_edittext_write)
	EditText mCommentEdit;

	@Bind(R.id.id_video_play_comment_send)
	TextView mSendConmment;

	@Bind(R.id.id_video_play_sticky_layout)
	StickyNavLayout mStickyNavLayout;

	@Bind(R.id.id_video_play_game_name)
	TextView mGameName;

	@Bind(R.id.id_video_play_game_type)
	TextView mGameType;

	@Bind(R.id.id_video_play_game_des)
	TextView mGameDes;

	@Bind(R.id.id_video_play_game_detail_game_rating)
	RatingBar mGameRatingBar;

	@Bind(R.id.id_video_play_game_gift)
	ImageView mGameGift;

	@Bind(R.id.id_video_play_more_video)
	ImageView mTopMoreVideo;

	@Bind(R.id.id_video_play_top_download)
	ImageView mTopDownload;

	@Bind(R.id.id_video_play_top_download_layout)
	RelativeLayout mTopDownloadLayout;

	@Bind(R.id.id_video_play_small_download)
	TextView mDownloadImageView;

	@Bind(R.id.id_video_player_send_comment_image)
	ImageView mSendCommentImageView;

	@Bind(R.id.id_video_play_game_layout)
	LinearLayout mGameLayout;
	/**
	 * Send button colours: the normal colour while lengthChanged reports a length of 1 or less,
	 * the selected colour above that.
	 */
	private ColorStateList mNormalTextcolor;
	private ColorStateList mSelectTextcolor;
	@Bind(R.id.id_video_play_video_name)
	TextView mVideoName;

	/**
	 * Game id read by the game, gift and star requests, game downloads and game clicks. setDetail
	 * replaces this starting value with the video's game id before getVideoDetail's handler starts
	 * the game requests.
	 */
	private long mCurGameId = 1005;

	private BadgeView mBageView = null; // 消息提示角标

	/**
	 * Both start as empty objects, so handlers that run before the first response read an object
	 * instead of null. getVideoDetail's and getGameDetail's success paths replace them.
	 */
	private VideoDetails mCurVideoDetail = new VideoDetails();
	private MobileGameDetail mCurGameDetail = new MobileGameDetail();

	private VideoCommentFragment mVideoCommentFragment;
	private VideoRelatedFragment mVideoRelatedFragment;
	private VideoPlayerViewPagerAdapter mViewPagerAdapter;

	/**
	 * Pages for the view pager; their order sets the tab positions that onPageSelected and
	 * fullsrceenChanged check.
	 */
	private List<Fragment> list;

	/**
	 * Follow state for the uploader. attentionUp flips it on each successful reply, so it has to
	 * match the server beforehand, which setDetail ensures from the detail.
	 */
	private boolean hasAttentionUp = false;

	/**
	 * Comment cooldown: sendComment sets sendFlag false and starts timer. times drops on each
	 * tick, and onFinish re-enables sending and resets times to 10. times is only used in the wait
	 * message.
	 */
	private CountDownTimer timer;
	/**
	 * True only while lengthChanged reports more than one character typed. Until then,
	 * clickSendComment ignores taps without any message.
	 */
	private boolean mCanSendComment = false;
	private boolean sendFlag = true;
	private int times = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		// Fields must be bound before innit reads mCommentEdit, mViewPager, mTab and the other
		// bound views.
		ButterKnife.bind(this);
		initPlayer();
		innit();
		// Registered here and unregistered in onDestroy, so download callbacks can update the
		// badge for the activity's whole life.
		DownloadEventReceiver.getInstance().RegisiterHttpDownloadEventListener(this);
		// Detail loading starts after innit because its success path calls into both fragments,
		// which innit creates.
		getVideoDetail();
		SrvConfigWrapper.getInstance().getConfig("yiyi_player_config");
	}

	private void innit() {
		// A 10000 ms timer with 1000 ms ticks counts times down by one roughly each second, giving
		// the seconds left shown in the wait toast. onFinish reopens sending and restores 10 for
		// the next cooldown.
		timer = new CountDownTimer(10000, 1000) {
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

		// The watcher gets a limit of 100 and reports overMaxLength and lengthChanged back to this
		// activity, which drive the warning toast and the send button state.
		MaxLengthWatcher danmuSmallMaxLengthWatcher = new MaxLengthWatcher(100, mCommentEdit);

		danmuSmallMaxLengthWatcher.setMaxLengthWatcherListener(this);
		mCommentEdit.addTextChangedListener(danmuSmallMaxLengthWatcher);

		mNormalTextcolor = getResources().getColorStateList(R.color.send_comment_text_normal);
		mSelectTextcolor = getResources().getColorStateList(R.color.bottom_tab_text_select_color);

		list = new ArrayList<Fragment>();
		mVideoCommentFragment = new VideoCommentFragment();
		mVideoCommentFragment.setOnShowComment(this);
		mVideoRelatedFragment = new VideoRelatedFragment();
		mVideoRelatedFragment.setOnClickRelatedVideo(this);
		// Adding comments first and related videos second makes position 0 the comments tab and 1
		// the related tab.
		list.add(mVideoCommentFragment);
		list.add(mVideoRelatedFragment);

		mViewPagerAdapter = new VideoPlayerViewPagerAdapter(getSupportFragmentManager(), list);
		mViewPager.setAdapter(mViewPagerAdapter);
		// With only two pages, a limit of 1 keeps the page that is not showing alive next to the
		// visible one.
		mViewPager.setOffscreenPageLimit(1);

		mTab.setViewPager(mViewPager);
		mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Only the comments tab shows the floating comment button; any position other than
				// 0 or 1 leaves it unchanged.
				switch (position) {
				case 0:
					mSendCommentImageView.setVisibility(View.VISIBLE);
					break;
				case 1:
					mSendCommentImageView.setVisibility(View.GONE);
					break;
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// The badge is attached to mTopDownloadLayout and shows the pending download count set by
		// checkIfHasDownload.
		mBageView = new BadgeView(VideoPlayerAcivity.this, mTopDownloadLayout);
		mBageView.setBadgePosition(1);
		mBageView.setPadding(15, 1, 15, 1);
		mBageView.setBadgeMargin(DensityUtils.dp2px(VideoPlayerAcivity.this, 15f), 0);
	}

	/**
	 * 查询视频详情
	 */
	private void getVideoDetail() {

		// The cache button is hidden while loading; setDetail or OnUrlGetReturn shows it again if
		// this video may be cached. This also covers reloads for a related video.
		mDownloadImageView.setVisibility(View.GONE);

		// The path carries the video id, then the local account id, so the reply includes per-user
		// flags such as liked and following.
		RestClient.getInstance().get(
				"http://api.videoapp.example/YYMEAppSrv/Video/QueryVideoDetailById/" + mCurrentVideoId + "/"
						+ LocalAccountInfo.getAccountInfoId(this),
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						Log.d(TAG, "arg2:" + arg2);
						// A body that is not JSON is only counted as an analytics error; the page
						// keeps whatever it showed before.
						if (StringUtils.isJson(arg2)) {
							VideoDetailRoot videoDetail = JSON.parseObject(arg2, VideoDetailRoot.class);
							// Code 0 with data is the only success case. setVideoDetail must run
							// first because it sets mCurVideoDetail and mCurGameId, which every
							// following call reads.
							if (videoDetail.getCode() == 0 && videoDetail.getData() != null) {
								setVideoDetail(videoDetail.getData());
								mVideoCommentFragment.refreshData(mCurrentVideoId);
								mVideoRelatedFragment.refreshVideo(mCurGameId);
								addVideoNum();
								checkIfCollect();
								getGameDetail();
								checkIfHasGift();
							} else {
								// Any other code shows the server's message and starts none of the
								// follow-up requests.
								ToastUtils.showShort(VideoPlayerAcivity.this, videoDetail.getMsg());
							}
						} else {

							StatisticalWrapper.getInstance().onEvent(VideoPlayerAcivity.this,
									"get_video_detail_erro");

						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

						StatisticalWrapper.getInstance().onEvent(VideoPlayerAcivity.this, "get_video_detail_erro");
					}
				});
	}

	protected void checkIfHasGift() {
		Map<String, String> pMap = new HashMap<String, String>();
		// The game id is sent as a decimal string; for example, 42 becomes "42".
		pMap.put("gameId", new StringBuilder(String.valueOf(mCurGameId)).toString());

		RestClient.getInstance().get("http://open.videoapp.example/app/HasGift", pMap, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				if (StringUtils.isJson(arg2)) {
					HasGiftRoot gift = JSON.parseObject(arg2, HasGiftRoot.class);
					// The gift icon shows only for code 0, non-null data and hasgift true. Any
					// other reply, a non-JSON body or a failure hides it.
					if (gift.getCode() == 0 && gift.getData() != null && gift.getData().isHasgift()) {
						mGameGift.setVisibility(View.VISIBLE);
					} else {
						mGameGift.setVisibility(View.GONE);
					}
				} else {

					mGameGift.setVisibility(View.GONE);
					StatisticalWrapper.getInstance().onEvent(VideoPlayerAcivity.this,
							"check_if_has_gift_from_video_erro");

				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				mGameGift.setVisibility(View.GONE);
				StatisticalWrapper.getInstance().onEvent(VideoPlayerAcivity.this,
						"check_if_has_gift_from_video_erro");
			}
		});
	}

	/**
	 * 获取游戏详情
	 */
	private void getGameDetail() {
		Map<String, String> pMap = new HashMap<String, String>();
		pMap.put("gameId", new StringBuilder(String.valueOf(mCurGameId)).toString());
		RestClient.getInstance().get("http://open.videoapp.example/app/GetGameInfo", pMap, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {

				if (StringUtils.isJson(arg2)) {
					MobileGameDetailRoot mobileGameDetail = JSON.parseObject(arg2, MobileGameDetailRoot.class);
					// This success check does not look at the code, only that data and info exist.
					// When they do, the game block is filled and the rating request follows.
					if (mobileGameDetail.getData() != null && mobileGameDetail.getData().getInfo() != null) {
						setGameValue(mobileGameDetail.getData().getInfo());
						getGameStar();
					} else {
						// Without game info the game block and its divider are hidden.
						// clickUpLayout later reads this visibility to pick the list type.
						mGameLayout.setVisibility(View.GONE);
						mGameLineView.setVisibility(View.GONE);
					}
				} else {
					StatisticalWrapper.getInstance().onEvent(VideoPlayerAcivity.this,
							"get_game_detail_from_video_erro");
					mGameLayout.setVisibility(View.GONE);
					mGameLineView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				mGameLayout.setVisibility(View.GONE);
				mGameLineView.setVisibility(View.GONE);
				StatisticalWrapper.getInstance().onEvent(VideoPlayerAcivity.this,
						"get_game_detail_from_video_erro");
			}
		});
	}

	protected void setGameValue(MobileGameDetail info) {
		mGameLayout.setVisibility(View.VISIBLE);
		mGameLineView.setVisibility(View.VISIBLE);
		// Kept for clickGameLayout and the game download, which read name, icon, package and
		// download URL from it.
		mCurGameDetail = info;
		ImageLoader.getInstance().displayImage(info.getGameicon(), mGameIcon, Utils.getDisplayImageOption());
		mGameName.setText(info.getGamename());
		mGameDes.setText(info.getGamedesc());
		// The rating starts at 0 and stays there unless getGameStar gets a reply with code 0.
		mGameRatingBar.setRating(0);
		mGameType.setText(info.getGametype());
	}

	/**
	 * 获取游戏评分
	 */
	protected void getGameStar() {
		Map<String, String> pMap = new HashMap<String, String>();
		pMap.put("appcode", "1007");
		pMap.put("Action", "get_apps_star_info");
		pMap.put("appid", new StringBuilder(String.valueOf(mCurGameId)).toString());
		RestClient.getInstance().get("http://mclient.videoapp.example/index.php", pMap, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {

				if (StringUtils.isJson(arg2)) {
					GameStarRoot gameStar = JSON.parseObject(arg2, GameStarRoot.class);
					if (gameStar.getCode() == 0 && gameStar.getData() != null) {
						mGameRatingBar.setRating(gameStar.getData().getApp_star());
					}
				} else {
					StatisticalWrapper.getInstance().onEvent(VideoPlayerAcivity.this,
							"get_game_star_from_video_erro");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				StatisticalWrapper.getInstance().onEvent(VideoPlayerAcivity.this,
						"get_game_star_from_video_erro");

			}
		});
	}

	@OnClick(R.id.id_video_play_small_collect)
	public void cilckCollectBtn() {
		// The choice comes from the local flag, which changes only when a reply with code 0
		// arrives.
		if (!hasCollectVideo) {
			collectVideo();
		} else {
			cancelcollectVideo();
		}
	}

	/**
	 * 取消收藏
	 */
	private void cancelcollectVideo() {
		Map<String, String> pMap = new HashMap<String, String>();
		// The favourite is identified by video id, the video collect type and account id, the same
		// three values that checkIfCollect and collectVideo send.
		pMap.put("source_id", new StringBuilder(String.valueOf(mCurrentVideoId)).toString());
		pMap.put("source_type", new StringBuilder(String.valueOf(TypeConstant.COLLECT_VIDEO_TYPE)).toString());
		pMap.put("account_id", new StringBuilder(String.valueOf(LocalAccountInfo.getAccountInfoId(this))).toString());

		RestClient.getInstance().post(
				"http://mclient.videoapp.example/index.php?appcode=1005&Action=cancel_account_favorite", pMap,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						if (StringUtils.isJson(arg2)) {
							CheckModelRoot modelRoot = JSON.parseObject(arg2, CheckModelRoot.class);
							// On code 0 the button returns to the normal icon and the collect
							// label; otherwise the server's message is shown and the state is
							// kept.
							if (modelRoot.getCode() == 0) {
								hasCollectVideo = false;
								Drawable drawable = ContextCompat.getDrawable(VideoPlayerAcivity.this,
										R.drawable.war3_spxq_sc01_normal);
								// setCompoundDrawables uses the drawable's own bounds, so they are
								// set to the minimum size first; without bounds the icon would not
								// be drawn at the intended size.
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								mCollectImg.setCompoundDrawables(null, drawable, null, null);
								mCollectImg.setText(getString(R.string.top_menu_message_shou));
							} else {
								ToastUtils.showLong(VideoPlayerAcivity.this, modelRoot.getMsg());
							}
						} else {
							StatisticalWrapper.getInstance().onEvent(VideoPlayerAcivity.this,
									"cancel_collect_video_from_video_erro");
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
						StatisticalWrapper.getInstance().onEvent(VideoPlayerAcivity.this,
								"cancel_collect_video_from_video_erro");
					}
				});
	}

	/**
	 * 查询是否收藏
	 */
	protected void checkIfCollect() {
		Map<String, String> pMap = new HashMap<String, String>();
		// Unlike the add and cancel calls, this request sends its action in the query parameters
		// of a GET request rather than in the URL of a POST.
		pMap.put("appcode", "1005");
		pMap.put("Action", "get_account_favorite_status");

		pMap.put("source_id", new StringBuilder(String.valueOf(mCurrentVideoId)).toString());
		pMap.put("source_type", new StringBuilder(String.valueOf(TypeConstant.COLLECT_VIDEO_TYPE)).toString());
		pMap.put("account_id", new StringBuilder(String.valueOf(LocalAccountInfo.getAccountInfoId(this))).toString());

		RestClient.getInstance().get("http://mclient.videoapp.example/index.php", pMap, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {

				if (StringUtils.isJson(arg2)) {
					CheckModelRoot checkRoot = JSON.parseObject(arg2, CheckModelRoot.class);
					if (checkRoot.getCode() == 0 && checkRoot.getData() != null) {
						// Status 1 means collected and any other status means not collected. A
						// code other than 0, or missing data, leaves the button unchanged.
						if (checkRoot.getData().getStatus() == 1) {
							hasCollectVideo = true;
							Drawable drawable = ContextCompat.getDrawable(VideoPlayerAcivity.this,
									R.drawable.war3_spxq_sc01_click);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							mCollectImg.setCompoundDrawables(null, drawable, null, null);
							mCollectImg.setText(getString(R.string.cancel_top_menu_message_shou));

						} else {
							hasCollectVideo = false;
							Drawable drawable = ContextCompat.getDrawable(VideoPlayerAcivity.this,
									R.drawable.war3_spxq_sc01_normal);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							mCollectImg.setCompoundDrawables(null, drawable, null, null);
							mCollectImg.setText(getString(R.string.top_menu_message_shou));
						}
					}
				} else {
					StatisticalWrapper.getInstance().onEvent(VideoPlayerAcivity.this,
							"check_if_has_collect_video_from_video_erro");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				StatisticalWrapper.getInstance().onEvent(VideoPlayerAcivity.this,
						"check_if_has_collect_video_from_video_erro");
			}
		});
	}

	/***
	 * 收藏视频
	 */
	private void collectVideo() {
		// The video name and cover go into source_text as JSON, alongside the same three id values
		// used by the other favourite calls.
		StoreCommentParse strcomment = new StoreCommentParse(mCurrentVideoId, mCurVideoDetail.getVideoName(), null,
				null, TypeConstant.COLLECT_VIDEO_TYPE, mCurVideoDetail.getVideoImg());
		String jsondata = JSON.toJSONString(strcomment);

		Map<String, String> pMap = new HashMap<String, String>();
		pMap.put("source_id", new StringBuilder(String.valueOf(mCurrentVideoId)).toString());
		pMap.put("source_type", new StringBuilder(String.valueOf(TypeConstant.COLLECT_VIDEO_TYPE)).toString());
		pMap.put("account_id", new StringBuilder(String.valueOf(LocalAccountInfo.getAccountInfoId(this))).toString());

		try {
			// The only thing the catch handles is this String constructor's checked encoding
			// exception; in that case source_text is left out of the request.
			pMap.put("source_text", new String(jsondata.getBytes(), "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		RestClient.getInstance().post(
				"http://mclient.videoapp.example/index.php?appcode=1005&Action=add_account_favorite", pMap,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						if (StringUtils.isJson(arg2)) {
							CheckModelRoot modelRoot = JSON.parseObject(arg2, CheckModelRoot.class);
							if (modelRoot.getCode() == 0) {
								hasCollectVideo = true;
								Drawable drawable = ContextCompat.getDrawable(VideoPlayerAcivity.this,
										R.drawable.war3_spxq_sc01_click);
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								mCollectImg.setCompoundDrawables(null, drawable, null, null);
								mCollectImg.setText(getString(R.string.cancel_top_menu_message_shou));
							} else {
								ToastUtils.showLong(VideoPlayerAcivity.this, modelRoot.getMsg());
							}
						} else {
							StatisticalWrapper.getInstance().onEvent(VideoPlayerAcivity.this,
									"collect_video_from_video_erro");
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
						StatisticalWrapper.getInstance().onEvent(VideoPlayerAcivity.this,
								"collect_video_from_video_erro");
					}
				});
	}

	/**
	 * 设置playurl
	 */
	@Override
	public void OnUrlGetReturn(String videoSrcUrl, String realVideoUrl) {
		
		// The base class handles the URL first. The cache button then shows only when a non-empty
		// real URL came back and the server config allows caching.
		super.OnUrlGetReturn(videoSrcUrl, realVideoUrl);

		if (realVideoUrl != null && !realVideoUrl.isEmpty()) {
			if (SrvConfig.isSupportVideoCache()) {
				mDownloadImageView.setVisibility(View.VISIBLE);
			} else {
				mDownloadImageView.setVisibility(View.GONE);
			}
		} else {
			mDownloadImageView.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置视频详情
	 * 
	 * @param videoDetails
	 */
	protected void setDetail(VideoDetails videoDetails) {
		mCurVideoDetail = videoDetails;
		// mCurGameId is taken from the detail here, before getVideoDetail's handler starts the
		// game, gift and star requests that read it.
		mCurGameId = mCurVideoDetail.getGameId();
		mVideoName.setText(videoDetails.getVideoName());

		// Only video type 0 can offer the cache button, and only when caching is supported.
		// OnUrlGetReturn may change this again once the play URL resolves.
		if (videoDetails.getVideoType() == 0) {
			if (SrvConfig.isSupportVideoCache()) {
				mDownloadImageView.setVisibility(View.VISIBLE);
			} else {
				mDownloadImageView.setVisibility(View.GONE);
			}
		} else {
			mDownloadImageView.setVisibility(View.GONE);
		}

		// A positive uploader id shows the uploader block. Zero or a negative id hides it and its
		// divider, and clickUpLayout then does nothing.
		if (videoDetails.getUploaderId() > 0) {
			mTopLinearLayout.setVisibility(View.VISIBLE);
			mUpLineView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(videoDetails.getUploaderImg(), mUserPhoto,
					Utils.getDisplayImageOption());
			mUserName.setText(videoDetails.getUploaderName());
			if (StringUtils.isBlank(videoDetails.getUploaderDes())) {
				// Builds the formatted video count and its label, followed by an orange " | " and
				// text. With no uploader description, the no-introduction string is used as that
				// text.
				mUserDes.setText(Html.fromHtml(new StringBuilder()
						.append(Utils.formatNumber(videoDetails.getUploaderVideoNum()))
						.append(getString(R.string.video_counts)).append("<font color='#fd6800'> | ")
						.append(getString(R.string.video_no_introduce)).append("</font>").toString()));
			} else {
				// The uploader's own text is HTML-escaped, so characters like < and & show as
				// written instead of being read as markup by Html.fromHtml.
				mUserDes.setText(Html.fromHtml(new StringBuilder()
						.append(Utils.formatNumber(videoDetails.getUploaderVideoNum()))
						.append(getString(R.string.video_counts)).append("<font color='#fd6800'> | ")
						.append(TextUtils.htmlEncode(videoDetails.getUploaderDes())).append("</font>").toString()));
			}

		} else {
			mTopLinearLayout.setVisibility(View.GONE);
			mUpLineView.setVisibility(View.GONE);
		}

		// Both helpers set hasAttentionUp as well as the button, keeping the flag attentionUp
		// toggles in step with the server's value.
		if (videoDetails.isHasAttentionUploader()) {
			hasAttentionUIp();
		} else {
			noAttentionUp();
		}

		if (StringUtils.isBlank(videoDetails.getVideoDes())) {
			mVideoDes.setText(getString(R.string.video_no_introduce));
		} else {
			mVideoDes.setText(videoDetails.getVideoDes());
		}
		mVideoPlayNum.setText(Utils.formatNumber(videoDetails.getVideoWatchedNum()));
		// The like count comes straight from the detail. likeVideo later shows this value plus one
		// without changing the detail.
		mVideoLikeNum.setText(Utils.formatNumber(videoDetails.getHasLikedVideoNum()));
		if (videoDetails.isHasLikedVideo()) {
			hasLikedVideo = true;
			Drawable drawable = ContextCompat.getDrawable(this, R.drawable.war3_spxq_z_click);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mVideoLikeNum.setCompoundDrawables(drawable, null, null, null);
		} else {
			hasLikedVideo = false;
			Drawable drawable = ContextCompat.getDrawable(this, R.drawable.war3_spxq_z_normal);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mVideoLikeNum.setCompoundDrawables(drawable, null, null, null);
		}
	}

	private void noAttentionUp() {
		// The flag and the button look always change together here and in hasAttentionUIp. Setting
		// hasAttentionUp alone would leave the button showing the wrong state.
		hasAttentionUp = false;
		Drawable upDrawable = ContextCompat.getDrawable(this, R.drawable.war3_spxq_sc_normal);
		upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
		mAttention.setCompoundDrawables(null, upDrawable, null, null);
		mAttention.setText(R.string.attention);
	}

	private void hasAttentionUIp() {
		hasAttentionUp = true;
		Drawable upDrawable = ContextCompat.getDrawable(this, R.drawable.war3_spxq_sc_click);
		upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
		mAttention.setCompoundDrawables(null, upDrawable, null, null);
		mAttention.setText(R.string.cancel_attention);
	}

	@Override
	protected boolean reqData(int player_status, int view_id) {

		return super.reqData(player_status, view_id);
	}

	/**
	 * 获取整个视频的buffercache百分比
	 */
	@Override
	protected int getBufferCachePercent() {

		return super.getBufferCachePercent();
	}

	/**
	 * 存储历史观看信息
	 */
	@Override
	protected void saveHistoryVideo() {

		super.saveHistoryVideo();
	}

	@Override
	protected boolean setVideoDetail(VideoDetails detail) {

		// The base class stores the detail first, then this page refreshes its views; the base
		// result is returned unchanged.
		boolean result = super.setVideoDetail(detail);
		setDetail(detail);
		return result;
	}

	@Override
	protected void playNextGameVideo(boolean iserror) {
		super.playNextGameVideo(iserror);
	}

	@Override
	protected void showShare() {
		super.showShare();
		// The share item takes name, description and cover from the current detail. The message id
		// is curPlayItem's video id cast to int, so ids beyond int range wrap.
		if (mCurVideoDetail != null) {
			MsgItem item = new MsgItem();
			item.setDescription(mCurVideoDetail.getVideoDes());
			item.setImgurl(mCurVideoDetail.getVideoImg());
			// The share link carries the video id and the sharing account id as query parameters.
			item.setShareUrl("http://www.videoapp.example/App_android/videoshare.html?videoid=" + mCurrentVideoId
					+ "&userid=" + LocalAccountInfo.getAccountInfoId(this));
			item.setTitle(mCurVideoDetail.getVideoName());
			item.setMessageId((int) curPlayItem.getnVideoId());
			item.setDescription(mCurVideoDetail.getVideoDes());
			item.setMessageType(2);
			ShareUtils.getInstance().showShare(this, getSupportFragmentManager(), item);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the listener added in onCreate before the base teardown, so download
		// callbacks stop reaching this activity.
		DownloadEventReceiver.getInstance().UnRegisiterHttpDownloadEventListener(VideoPlayerAcivity.this);
		LocalAccountInfo.updateMyCollectNum();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Downloads may have started or finished on other screens, so the badge is recounted each
		// time the page comes back.
		checkIfHasDownload();
	}

	private void checkIfHasDownload() {
		// With tasks present, the download icon shows and the badge displays the count; for
		// example, 3 tasks show "3". With 0, the icon is gone and the badge hidden.
		int num = DownloadManager.getInstance().getDownloadTaskNum();
		if (num > 0) {
			mTopDownload.setVisibility(View.VISIBLE);
			mBageView.setText(new StringBuilder(String.valueOf(num)).toString());
			mBageView.show();
		} else {
			mTopDownload.setVisibility(View.GONE);
			mBageView.setText(new StringBuilder(String.valueOf(num)).toString());
			mBageView.hide();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPageFinished(WebView view, String url) {

		super.onPageFinished(view, url);
	}

	@Override
	protected void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	protected void fullsrceenChanged(boolean isfromsys) {

		// is_fullscreen is read before super runs, so this method acts on whatever value the base
		// class holds at call time.
		mStickyNavLayout.setVisibility(is_fullscreen ? View.GONE : View.VISIBLE);
		mTopMoreVideo.setVisibility(is_fullscreen ? View.GONE : View.VISIBLE);

		// Fullscreen hides the download area, badge and comment UI and closes the keyboard.
		// Leaving it restores the download area, recounts the badge and brings the comment button
		// back only on the comments tab.
		if (is_fullscreen) {
			mTopDownloadLayout.setVisibility(View.GONE);
			mBageView.setText("0");
			mBageView.hide();
			mSendCommentImageView.setVisibility(View.GONE);
			mCommentLayout.setVisibility(View.GONE);
			KeyBoardUtils.closeKeybord(mCommentEdit, this);
		} else {
			mTopDownloadLayout.setVisibility(View.VISIBLE);
			checkIfHasDownload();
			if (mViewPager.getCurrentItem() == 0) {
				mSendCommentImageView.setVisibility(View.VISIBLE);
			}
		}
		super.fullsrceenChanged(isfromsys);
	}

	@OnClick(R.id.id_video_play_bg_view)
	public void dismissCommentLayout() {
		// Tapping the dimmed background closes the editor and restores the floating comment
		// button, like pressing back in onKeyDown.
		mCommentLayout.setVisibility(View.GONE);
		mSendCommentImageView.setVisibility(View.VISIBLE);
		KeyBoardUtils.closeKeybord(mCommentEdit, this);
	}

	@Override
	public void onShowComment() {
	}

	@OnClick(R.id.id_video_player_send_comment_image)
	public void showComment() {
		mCommentLayout.setVisibility(View.VISIBLE);
		// The keyboard is opened and focus requested on the edit field. setText(null) then clears
		// any earlier draft, so each opening starts empty.
		KeyBoardUtils.openKeybord(mCommentEdit, this);
		mCommentEdit.requestFocus();
		mCommentEdit.setText(null);
		mSendCommentImageView.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back first closes an open comment editor and is consumed. Only when the editor is hidden
		// does back reach the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mCommentLayout.getVisibility() == View.VISIBLE) {
				mCommentLayout.setVisibility(View.GONE);
				mSendCommentImageView.setVisibility(View.VISIBLE);
				KeyBoardUtils.closeKeybord(mCommentEdit, this);
				flag = true;
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@OnClick(R.id.id_video_play_comment_send)
	public void clickSendComment() {
		if (mCanSendComment) {
			String content = mCommentEdit.getText().toString();
			// A blank content check still runs, although lengthChanged has already required more
			// than one character.
			if (StringUtils.isNull(content)) {
				ToastUtils.showShort(VideoPlayerAcivity.this, getString(R.string.comment_input_please));
			} else {
				// During the cooldown the toast places times between two interval strings; for
				// example, times 7 gives interval1 + "7" + interval2, and nothing is sent.
				if (!sendFlag) {
					ToastUtils.showShort(VideoPlayerAcivity.this,
							getString(R.string.comment_interval1) + times + getString(R.string.comment_interval2));
					return;
				}
				sendComment(content);
			}
		}

	}

	// 提交评论
	private void sendComment(String content) {
		Map<String, String> pMap = new HashMap<String, String>();
		// The comment carries the video name and the uploader's image as JSON. It also carries the
		// token, account id, user name and head icon from LocalAccountInfo.
		StoreCommentParse strcomment = new StoreCommentParse(mCurrentVideoId, mCurVideoDetail.getVideoName(), null,
				null, TypeConstant.COMMENT_VIDEO_TYPE, mCurVideoDetail.getUploaderImg());
		String jsondata = JSON.toJSONString(strcomment);
		SendCommentJson sendcommentjson = new SendCommentJson();
		sendcommentjson.setToken(LocalAccountInfo.accountToken);
		sendcommentjson.setContent(content.trim());
		// The video id is cast to int for the comment payload, so ids beyond int range wrap.
		sendcommentjson.setId((int) mCurrentVideoId);
		sendcommentjson.setJsonData(jsondata);
		sendcommentjson.setType(TypeConstant.COMMENT_VIDEO_TYPE);
		sendcommentjson.setUserId(LocalAccountInfo.accountID);
		sendcommentjson.setUserName(LocalAccountInfo.getUserInfo(VideoPlayerAcivity.this).getUserName());
		sendcommentjson.setHeadId(LocalAccountInfo.getHeadIcon(VideoPlayerAcivity.this));

		try {
			URLEncoder.encode(JSON.toJSONString(sendcommentjson), "utf-8");

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// The object is serialized again, and that plain JSON string is sent as the data
		// parameter.
		String commonurl = JSON.toJSONString(sendcommentjson);

		pMap.put("data", commonurl);
		RestClient.getInstance().get("http://api.videoapp.example/YYMEAppSrv/Comment/SendComment", pMap,
				new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				if (StringUtils.isJson(arg2)) {
					CommonCheckModel checkModelRoot = JSON.parseObject(arg2, CommonCheckModel.class);
					// On code 0 the editor closes, the comment list reloads, and sendFlag false
					// with timer.start begins the cooldown. A server refusal shows its message and
					// starts no cooldown.
					if (checkModelRoot.getCode() == 0) {
						KeyBoardUtils.closeKeybord(mCommentEdit, VideoPlayerAcivity.this);
						mCommentEdit.setText(null);
						ToastUtils.showShort(VideoPlayerAcivity.this, getString(R.string.video_comment_send_ok));
						mVideoCommentFragment.refreshData(mCurrentVideoId);
						mCommentLayout.setVisibility(View.GONE);
						mSendCommentImageView.setVisibility(View.VISIBLE);
						sendFlag = false;
						timer.start();
					} else {
						ToastUtils.showShort(VideoPlayerAcivity.this, checkModelRoot.getMsg());
					}
				} else {
					// A non-JSON reply counts as a failed send, both in the toast and in
					// analytics.
					ToastUtils.showShort(VideoPlayerAcivity.this, R.string.comment_send_no);
					StatisticalWrapper.getInstance().onEvent(VideoPlayerAcivity.this,
							"send_comment_from_video_erro");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				ToastUtils.showShort(VideoPlayerAcivity.this, R.string.comment_send_no);
				StatisticalWrapper.getInstance().onEvent(VideoPlayerAcivity.this, "send_comment_from_video_erro");

			}
		});
	}

	/**
	 * 下载视频
	 * 
	 * @param view
	 */
	@OnClick({ R.id.id_video_play_small_download, R.id.id_video_play_game_download })
	public void clickDownload(View view) {
		DownloadTask task = null;
		// Both download buttons share this handler, and the clicked view's id picks the branch;
		// any other id does nothing.
		switch (view.getId()) {
		case R.id.id_video_play_small_download:
			// Videos are looked up as task type 2 by video id, and games as type 1 by game id.
			// These are the two types IsHttpDownloadInterested accepts.
			task = DownloadManager.getInstance().getDownloadItem(2, (int) mCurrentVideoId);

			// An existing task or a missing video code both lead to the already-downloaded toast.
			if (task == null && mCurVideoDetail.getVideoCode() != null) {
				// External sources and real URLs containing "/m3u8?" are queued by the resolved
				// realExternalVideoUrl. Other videos are queued by video code and CDN channel
				// type.
				if (curPlayItem.isExternal() || (curPlayItem.getsRealUrl() != null && curPlayItem.getsRealUrl().indexOf("/m3u8?") != -1)) {
					DownloadManager.getInstance().AddTask(mCurVideoDetail.getVideoImg(), mCurVideoDetail.getVideoName(),
							mCurVideoDetail.getVideoName(), realExternalVideoUrl, mCurrentVideoId);
				} else {
					DownloadManager.getInstance().AddTask(mCurVideoDetail.getVideoCode(), mCurVideoDetail.getVideoImg(),
							mCurVideoDetail.getVideoName(), mCurVideoDetail.getVideoName(), mCurrentVideoId,
							mCurVideoDetail.getCdnChannelType());
				}
				// The badge is recounted right away so the new task shows without waiting for a
				// download event.
				checkIfHasDownload();
				HashMap<String,String> map = new HashMap<>();
				map.put("download_video_id", new StringBuilder(String.valueOf(mCurrentVideoId)).toString());
				StatisticalWrapper.getInstance().onEvent(this, "click_download_video_from_video",map);
			} else {
				ToastUtils.showShort(VideoPlayerAcivity.this, getString(R.string.video_downloaded));
			}
			break;
		case R.id.id_video_play_game_download:
			task = DownloadManager.getInstance().getDownloadItem(1, (int) mCurGameId);
			// A game download needs a package name. Without one, or when a task already exists,
			// the toast is shown instead.
			if (task == null && mCurGameDetail.getGamepackage() != null) {
				DownloadManager.getInstance().AddTask(mCurGameDetail.getDownloadurl(), mCurGameDetail.getGameicon(),
						mCurGameDetail.getGamename(), mCurGameDetail.getGamedesc(), mCurGameId,
						mCurGameDetail.getGamepackage());
				HashMap<String,String> map = new HashMap<>();
				map.put("download_game_id", new StringBuilder(String.valueOf(mCurGameId)).toString());
				StatisticalWrapper.getInstance().onEvent(this, "click_download_game_from_video",map);
			} else {
				ToastUtils.showShort(VideoPlayerAcivity.this, getString(R.string.video_downloaded));
			}
			break;
		}
	}

	@OnClick(R.id.id_video_play_small_share)
	public void share() {
		showShare();
	}

	@OnClick(R.id.id_video_play_game_gift)
	public void clickGameGift() {
		StartActivityUtils.startMyGiftBageActivity(this);
	}

	@OnClick(R.id.id_video_play_more_video)
	public void clickToVideoList() {
		StartActivityUtils.startVideoListActivity(this, 1, 0L, 0L);
	}

	@Override
	public boolean IsHttpDownloadInterested(int nTaskType) {

		// Accepts task types 1 and 2, the same types clickDownload queries.
		return nTaskType == 1 || nTaskType == 2;
	}

	@Override
	public void HttpDownloadEventNotify(int nHttpDownloadtype, int nState, Object obj) {

	}

	@Override
	public void httpDownloadTaskBegin(int nTaskType, long nTaskId) {
		// Start and end events both recount the badge; error and generic events change nothing
		// here.
		checkIfHasDownload();
	}

	@Override
	public void httpDownloadError(int TaskType, long nTaskId) {

	}

	@Override
	public void httpDownloadEnd(int nTaskType, long nTaskId) {
		checkIfHasDownload();
	}

	@OnClick(R.id.id_video_play_top_download)
	public void clickDonloadGame() {
		StartActivityUtils.startDownloadActivity(this, 0);
		StatisticalWrapper.getInstance().onEvent(this, "click_download_cenetr_from_video");
	}

	@OnClick(R.id.id_video_like_num)
	public void clickLikeVieo() {
		// A liked video ignores taps, so likes only go one way from this screen.
		if (!hasLikedVideo) {
			likeVideo();
		}
	}

	@OnClick(R.id.id_video_play_attention_user)
	public void clickAttentionUp() {
		attentionUp();
	}

	private void attentionUp() {
		long headImg = LocalAccountInfo.getHeadIcon(this);

		// The follow request carries the uploader id, the account id and name, the token and the
		// head icon. They are serialized to JSON and URL-encoded into the path.
		AttentionUp attentionUp = new AttentionUp(mCurVideoDetail.getUploaderId(),
				LocalAccountInfo.getAccountInfoId(this), LocalAccountInfo.getInstance(this).getAccount_name(),
				LocalAccountInfo.accountToken, headImg);
		String param = null;
		try {
			// If encoding fails, param stays null and the path ends in "null".
			param = java.net.URLEncoder.encode(JSON.toJSONString(attentionUp), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RestClient.getInstance().get("http://api.videoapp.example/YYMEAppSrv/Video/AttentFamou/" + param,
				new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				if (StringUtils.isJson(arg2)) {
					CommonCheckModel checkModel = JSON.parseObject(arg2, CommonCheckModel.class);
					if (checkModel.getCode() == 0) {
						// The same request is sent to follow and to unfollow. On code 0 the local
						// flag is flipped and the matching helper redraws the button, so the flag
						// must match the server before the tap.
						hasAttentionUp = !hasAttentionUp;
						if (hasAttentionUp) {
							hasAttentionUIp();
						} else {
							noAttentionUp();
						}

					} else {
						ToastUtils.showShort(VideoPlayerAcivity.this, checkModel.getMsg());
					}
				} else {
					StatisticalWrapper.getInstance().onEvent(VideoPlayerAcivity.this, "attention_up_from_video_erro");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				StatisticalWrapper.getInstance().onEvent(VideoPlayerAcivity.this, "attention_up_from_video_erro");
			}
		});
	}

	private void likeVideo() {
		LikeVideoParam likeVideoParam = new LikeVideoParam(mCurrentVideoId, //
				LocalAccountInfo.getAccountInfoId(VideoPlayerAcivity.this), //
				LocalAccountInfo.getInstance(VideoPlayerAcivity.this).getAccount_name(), //
				LocalAccountInfo.accountToken, 1);
		try {
			RestClient.getInstance()
					.get("http://api.videoapp.example/YYMEAppSrv/Video/UpVideo/"
							+ java.net.URLEncoder.encode(JSON.toJSONString(likeVideoParam), "utf-8"),
							new TextHttpResponseHandler() {

								@Override
								public void onSuccess(int arg0, Header[] arg1, String arg2) {
									if (StringUtils.isJson(arg2)) {
										CheckModelRoot checkModelRoot = JSON.parseObject(arg2, CheckModelRoot.class);
										if (checkModelRoot.getCode() == 0) {

											hasLikedVideo = true;
											// The shown count is the detail's count plus one; for
											// example, 41 becomes 42. mCurVideoDetail keeps the
											// old count.
											mVideoLikeNum.setText(Utils.formatNumber(
													mCurVideoDetail.getHasLikedVideoNum() + 1L));
											Drawable drawable = ContextCompat.getDrawable(VideoPlayerAcivity.this,
													R.drawable.war3_spxq_z_click);
											drawable.setBounds(0, 0, drawable.getMinimumWidth(),
													drawable.getMinimumHeight());
											mVideoLikeNum.setCompoundDrawables(drawable, null, null, null);
											ToastUtils.showLong(VideoPlayerAcivity.this,
													getString(R.string.video_thanks));
										} else {
											ToastUtils.showLong(VideoPlayerAcivity.this, checkModelRoot.getMsg());
										}

									}
								}

								// Failures, like non-JSON replies, leave the page unchanged and
								// show nothing.
								@Override
								public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

								}
							});

		} catch (UnsupportedEncodingException e) {
			// If encoding throws, the like request is never sent.
			e.printStackTrace();
		}
	}

	@Override
	public void onClickRelatedVideo(long videoId, int position) {
		// Switches the page to another video by changing mCurrentVideoId and reloading the detail,
		// which reruns every chained request and refreshes both tabs.
		mCurrentVideoId = videoId;
		getVideoDetail();
	}

	@OnClick(R.id.id_video_play_user_layout)
	public void clickUpLayout() {
		if (mCurVideoDetail.getUploaderId() > 0) {
			// The list type is 1 when the game block is hidden and 2 when it shows, so the result
			// depends on whether getGameDetail has finished and found a game.
			StartActivityUtils.startVideoListActivity(this,
					mGameLayout.getVisibility() == View.GONE ? 1 : 2,
					mCurVideoDetail.getUploaderId(), mCurVideoDetail.getGameId());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The intent's json_param holds the requested video. An intent without it is ignored.
		String result = intent.getStringExtra("json_param");
		if (result != null) {
			VideoPlayerIntent paramIntent = JSON.parseObject(result, VideoPlayerIntent.class);
			// A different video id starts a fresh player screen and finishes this one with a slide
			// animation; the same id leaves the page as it is.
			if (paramIntent.getVideo_id() != mCurrentVideoId) {
				StartActivityUtils.startVideoPlayActivity(VideoPlayerAcivity.this, paramIntent.getVideo_id(),
						paramIntent.getVideo_title(), paramIntent.isVideo_islocal(), paramIntent.getVideo_code());
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			}
		}
	}

	@Override
	public void overMaxLength(int maxLength) {
		// The warning places maxLength between two strings; for example, with the watcher's limit
		// of 100 the toast reads chao1 + "100" + chao2.
		ToastUtils.showShort(VideoPlayerAcivity.this, new StringBuilder(getString(R.string.comment_input_chao1))
				.append(maxLength).append(getString(R.string.comment_input_chao2)).toString());
	}

	@Override
	public void lengthChanged(int length) {
		// Sending needs a length above 1: a length of 1 keeps the button grey and mCanSendComment
		// false, while 2 enables both.
		if (length > 1) {
			mCanSendComment = true;
			mSendConmment.setTextColor(mSelectTextcolor);
		} else {
			mCanSendComment = false;
			mSendConmment.setTextColor(mNormalTextcolor);
		}
	}

	@OnClick(R.id.id_video_play_game_layout)
	public void clickGameLayout() {
		// The game id is cast to int for the detail screen; the name and icon come from the last
		// game info received.
		StartActivityUtils.startMobileGameDetailActivity(VideoPlayerAcivity.this, (int) mCurGameId,
				mCurGameDetail.getGamename(), mCurGameDetail.getGameicon());
	}

	// 用来统计播放数
	private void addVideoNum() {
		// Reports a watch for the current video and account once per successful detail load. The
		// reply is ignored either way.
		VideoPlayNum videoPlayNum = new VideoPlayNum(mCurrentVideoId, //
				LocalAccountInfo.getAccountInfoId(this), //
				LocalAccountInfo.accountToken);

		String urlParam = "";
		try {
			// If serialization or encoding throws, urlParam stays empty and the path ends at
			// WatchVideo/.
			urlParam = java.net.URLEncoder.encode(JSON.toJSONString(videoPlayNum), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		RestClient.getInstance().get("http://api.videoapp.example/YYMEAppSrv/Video/WatchVideo/" + urlParam,
				new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			}
		});
	}
}
