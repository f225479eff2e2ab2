/*
 * Drives a video playback screen. It reads the launch intent, finds a playable address for the
 * item (a local path, a cached real URL, a POST to the video URL service, or a third-party page
 * that ExternalVideoUrl parses), and plays it in VideoViewEx or in an embedded WebView. The field
 * nPlayedVideoStatus moves through NO_START, GET_URL, STARTED, PLAYING, PAUSED and FINISHED only
 * via SetPlayerStatus, which also starts and stops the media and the myHandler timers. Those
 * timers refresh progress, auto-hide the controls, poll for the duration, count down to the next
 * video and send one delayed play report. Touch gestures change volume, brightness and seek
 * position, and the full-screen switch changes orientation and layout. All of this shares the
 * static curPlayItem, which outlives any one activity instance.
 */
package com.mivetia.gpclient.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.config.SrvConfig;
import com.mivetia.gpclient.download.ExternalVideoUrl;
import com.mivetia.gpclient.im.event.VideoRealUrlEvent;
import com.mivetia.gpclient.intent.VideoPlayerIntent;
import com.mivetia.gpclient.json.JsonVideoUrlReq;
import com.mivetia.gpclient.logic.HttpClientForPlayer;
import com.mivetia.gpclient.model.PlayerStatus;
import com.mivetia.gpclient.model.VideoDetails;
import com.mivetia.gpclient.model.playItem;
import com.mivetia.gpclient.net.ClientNetStatus;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.ui.VideoViewEx;
import com.mivetia.gpclient.utils.SettingType;
import com.mivetia.gpclient.utils.UrlUitls;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放器父类
 */

public class BasePlayerActivity extends BaseWebActicity implements ClientNetStatus.OnClientNetStatusChangedListener,
		View.OnClickListener, MediaPlayer.OnErrorListener, VideoViewEx.MySizeChangeLinstener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener,
		ExternalVideoUrl.OnUrlGetReturnListener {
	/**
	 * Direction of the current one-finger drag. InitGestureDirection fixes it once per drag, and
	 * ACTION_UP resets it. Horizontal drives seeking; vertical drives volume on the right half of
	 * the player and brightness on the left half.
	 */
	private static final int GESTURE_TYPE_NO = 0;
	private static final int GESTURE_TYPE_HRO = 1;
	private static final int GESTURE_TYPE_VER = 2;
	/**
	 * The player area is split into twentieths, and gestures are ignored in the outer twentieth on
	 * each side. For example, a width of 1080 gives an active horizontal band from 1080/20 = 54 to
	 * 1080*19/20 = 1026.
	 */
	private static final int X_NUM = 20;
	private static final int Y_NUM = 20;
	
	/**
	 * Holds one of the PLAY_STATUS_* values. Change it only through SetPlayerStatus, which skips a
	 * repeat of the current value, so that media calls and handler timers stay in step with it.
	 */
	protected int nPlayedVideoStatus = PLAY_STATUS_NO_START;
	/**
	 * Flags for setVideoScale. Within this class it is called only with SCREEN_DEFAULT, which fits
	 * the video inside the player box and keeps its aspect ratio.
	 */
	protected static final int SCREEN_DEFAULT = 1;
	protected static final int SCREEN_FULL = 0;
	
	
	/**
	 * Normal order is NO_START, then GET_URL while waiting for the URL service, then STARTED once
	 * a path is set and preparing, then PLAYING and PAUSED back and forth, and FINISHED on
	 * completion. Every error path goes back to NO_START through showExceptionDes.
	 */
	protected static final int PLAY_STATUS_NO_START = 1;
	protected static final int PLAY_STATUS_GET_URL = 2;
	protected static final int PLAY_STATUS_STARTED = 3;
	protected static final int PLAY_STATUS_PLAYING = 4;
	protected static final int PLAY_STATUS_PAUSED = 5;
	protected static final int PLAY_STATUS_FINISHED = 6;

	//播放结束后相关视频默认时间
	private int nCurNextTime = 5;
	/**
	 * Holds the lifecycle code (1 is set in initData and onResume, 2 in onDestroy, 3 in onStop),
	 * the resume position saved in onStop and the playback start time in seconds.
	 */
	protected PlayerStatus playerStatus = new PlayerStatus();

	/**
	 * Chooses which middle overlay updateMidContentViewStatus shows. Any value not handled there
	 * only hides the title, the play button, the guide and the next-video views.
	 */
	protected static final int MID_SHOW_LOADING = 0;// "加载缓冲相关";
	protected static final int MID_SHOW_FINISHED = 1;// "播放完成";
	protected static final int MID_SHOW_CACHE = 2;// "缓冲状态";
	protected static final int MID_SHOW_LOGO_ONLY = 3;// "只显示logo";
	protected static final int MID_SHOW_EXCEPTION = 4;// "错误和WIFI信息";
	protected static final int MID_SHOW_NULL = -1;// 啥也不显示

	/**
	 * The play report waits 3 * 60 * 1000 = 180000 ms after the intent is accepted. The progress
	 * loop repeats every 600 ms while playing.
	 */
	protected static final int INTERVAL_STATISTICAL_VIDEOPLAY = 3 * 60 * 1000;
	protected static final int INTERVAL_PROGRESS_CHANGE = 600;

	
	/**
	 * Refreshed by getScreenSize. They are the base for the player height, the gesture bands and
	 * video scaling, and they swap after a rotation.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;

	//视频缓冲相关
	private boolean bIsShowCache = false;
	
	public boolean mHasready = false;
	public int currentPlayingVideoPosition = 0;
	

	
	/**
	 * True while the full-screen layout is active. It is set by the full-screen button, the web
	 * view corner tap and rotation to landscape, and cleared by back, pinch-in and the big back
	 * button.
	 */
	protected boolean is_fullscreen = false;
	private GestureDetector mGestureDetector = null;
	/**
	 * Lets a confirmed single tap toggle the control bars. hideController and
	 * hideControllernoreason clear it; showController sets it only when the bottom bar exists.
	 */
	private boolean isControllerShow = true;
	private AudioManager mAudioManager = null;
	private int currentVolume = 0;
	private int maxVolume = 0;
	/**
	 * Records that the user tapped the middle play button while the network status was 1. After
	 * that, onResume and updatePlayerPlayData play on that network without showing the prompt
	 * again.
	 */
	private boolean play_in_mobile_net = false;

	//上一次的坐标信息
	private float nLastX = 0;
	/**
	 * Anchor of the current drag. Zero means unset: InitGestureDirection takes the first move
	 * point as the anchor, and ACTION_UP resets it. The web view corner tap uses the same pair.
	 */
	private float nLastY = 0;
	
	
	/**
	 * 视频控件
	 */
	private VideoViewEx mVideoView;
	/**
	 * 控制器显示定时器
	 */
	private static final int HIDE_CONTROLER = 1;
	/**
	 * Message codes handled by myHandler. Each is removed by code when its phase ends, and
	 * onDestroy clears them all.
	 */
	private static final int START_PLAYE_VIDEO = 2;
	private static final int LOADING_STEP = 3;
	private static final int GETVIDEO_LEN = 4;
	private static final int NEXT_TIME = 5;
	private static final int DELAY_LOCK_TIP = 11;
	private static final int VIDEO_TASK = 12;
	/**
	 * 进度改变定时器
	 */
	private static final int PROGRESS_CHANGED = 0;
	private static final int HTTP_SUBMIT_UP = 9;
	/**
	 * The loading marker reposts itself every 300 ms. The duration poll runs every 200 ms until a
	 * nonzero length appears.
	 */
	protected static final int INTERVAL_STEP_TIME = 300;
	protected static final int INTERVAL_GETVIDEOLEN_TIME = 200;
	

	/**
	 * 进度条
	 */
	private SeekBar mSeekBar;
	/**
	 * 分享按钮
	 */
	private ImageView smallShareImageView, bigShareImageView;
	/**
	 * 点赞按钮
	 */
	private ImageView bigLikeImageView;
	private RelativeLayout mGiftLayout, mActivityLayout;

	/**
	 * Delay in milliseconds before the control bars auto-hide after being shown or after the seek
	 * bar is released.
	 */
	private static final int TIME = 4000;
	
	/*******以下为控制status的view*************/
	private ImageView iv_back_samll = null;//返回按钮
	private ImageView iv_fullScreen = null;//半 全屏按钮
	private RelativeLayout rl_player_view = null;//播放view
	private RelativeLayout rl_player_top_bar_big = null;//顶部条
	private RelativeLayout rl_player_bottom_bar = null;//底部状态
	private RelativeLayout video_Brightness = null;//音量，亮度变化提醒
	private RelativeLayout rl_player_backforward = null;//前进，后退提醒
	private RelativeLayout ll_player_midstatus_view = null;//中间显示内容
	private LinearLayout ll_mid_finishedview = null;//已播完显示界面
	private LinearLayout ll_next_view;  //下一集
	private RelativeLayout ll_mid_cacheview = null;//加载缓冲
	private TextView tv_video_loadstatus = null;
	/*********************************/
	private ImageView tip_ikown=null;
	///////////////////////////////////
	private ImageView iv_back_big = null;
	private ImageView iv_mid_play = null;
	private TextView tv_mid_video_title = null;//视频主题
	private TextView tvbigtitle = null;
	private TextView tvTime = null;//时间显示框
	private TextView videonext_time = null;
	
	//播放资源相关
	public static playItem curPlayItem = new playItem();
	protected boolean hasLiked = false;
	
	//相关其它业务
	protected long mCurrentVideoId = 1012769;
	/**
	 * When true, third-party videos play inside the WebView page. When false, the page is only
	 * parsed for the real address, and playback continues in VideoViewEx through OnUrlGetReturn.
	 */
	protected boolean useWeb = SrvConfig.isUseWeb();


	/**
	 * 视频code
	 */
	private String videoCode = null;

	/**
	 * Created in a field initializer, so it binds to the looper of the thread that builds the
	 * activity and runs every case on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Polls curPlayItem until it holds a nonzero length. onPrepared stores the duration,
			// and the progress loop refreshes it. Once the length is known, it stops the loading
			// marker, clears the placeholder background, resets the seek bar maximum and hides the
			// overlay.
			case GETVIDEO_LEN:
				if (mVideoView != null) {
					// 视频长度相关
					long lTotalVideoLen = curPlayItem.getVideoLen();
					if (lTotalVideoLen == 0) {
						sendEmptyMessageDelayed(GETVIDEO_LEN, INTERVAL_GETVIDEOLEN_TIME);
						break;
					} else {
						if (myHandler != null) {
							myHandler.removeMessages(LOADING_STEP);
						}
						mVideoView.setBackgroundResource(0x0);
						curPlayItem.setlVideoTotalLen(lTotalVideoLen);
						SetPlayTime(mVideoView.getCurrentPosition(),true);
						updateMidContentViewStatus(false, MID_SHOW_NULL);
					}
				}
				break;
			// Does nothing but repost itself. updatePlayerPlayData, stopPlayVideo, onPrepared and
			// the length poll remove it.
			case LOADING_STEP:
				sendEmptyMessageDelayed(LOADING_STEP, INTERVAL_STEP_TIME);
				break;
			// While playing, reads the position, refreshes the stored duration, the seek bar and
			// the time text, then reposts itself. When neither the status nor the view reports
			// playing, the loop ends without reposting, and a later switch to PLAYING restarts it.
			case PROGRESS_CHANGED:// 更新进度条
				if (nPlayedVideoStatus == PLAY_STATUS_PLAYING || mVideoView.isPlaying()) {
					if (bIsShowCache) {
						updateloadStatus(sLoadText + ": " + getBufferCachePercent() + "%");
					}
					
					int nTmpnCurPlayTime = mVideoView.getCurrentPosition();
					nCurPlayTime = nTmpnCurPlayTime;
					
					// 视频长度相关
					long lTotalVideoLen = mVideoView.getDuration();
					if (lTotalVideoLen != curPlayItem.getVideoLen()) {
						curPlayItem.setlVideoTotalLen(lTotalVideoLen);
					}
					
					mSeekBar.setProgress(nTmpnCurPlayTime);
					// The first tick after a seek passes true, so the seek bar maximum is reset
					// from the stored length. Clearing the flag stops later ticks from doing the
					// same.
					SetPlayTime(nTmpnCurPlayTime,isSeeked);
					isSeeked = false;
					sendEmptyMessageDelayed(PROGRESS_CHANGED, INTERVAL_PROGRESS_CHANGE);
				} 
				break;
			case HIDE_CONTROLER:// 隐藏控制器
				hideController();
				break;
			// Posted 90 ms after onEvent stores a resolved URL. Clearing the external flag makes
			// StartPlayVideo take the direct-play branch.
			case START_PLAYE_VIDEO:// 开始播放视频
				curPlayItem.setExternal(false);
				StartPlayVideo(false);
				break;
			// MID_SHOW_FINISHED starts this countdown at 5. Each tick one second apart lowers the
			// count and shows it. The fifth tick reaches 0 and calls playNextGameVideo instead of
			// reposting.
			case NEXT_TIME://下一个视频倒计时
				nCurNextTime--;
				if (nCurNextTime == 0) {
					playNextGameVideo(false);
				} else {
					videonext_time.setText(nCurNextTime + "");
					if (myHandler != null) {
						myHandler.sendEmptyMessageDelayed(NEXT_TIME, 1000);
					}
				}
				break;
			// Hides the lock or unlock tip 2000 ms after onClick shows it.
			case DELAY_LOCK_TIP:
				lockScreenTipLayout.setVisibility(View.GONE);
				break;
			// Sends the single play report for mCurrentVideoId. If the activity is destroyed
			// first, removeCallbacksAndMessages in onDestroy cancels it.
			case VIDEO_TASK:
				Log.d(TAG, "statisticalVideoPlay:" + mCurrentVideoId);
				StatisticalWrapper.statisticalVideoPlay(mCurrentVideoId,
						new MyTextHttpResponseHandler());
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Called when the next-video countdown reaches zero. This class only clears the resume
	 * position, the start time and curPlayItem; the method is protected, so a subclass can
	 * override it.
	 */
	protected void playNextGameVideo(boolean hasError) {
		ResetPlayStatus();
	}

	/**
	 * Logs the result of the play report and does nothing else with it.
	 */
	private class MyTextHttpResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Log.d(TAG, "onFailure arg2:" + arg2);
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			Log.d(TAG, "onSuccess arg2:" + arg2);
		}
	}

	protected String realExternalVideoUrl = "";
	private WebView externalWebUI;
	private ExternalVideoUrl externalVideoDownloadHelper;
	/**
	 * Callback from ExternalVideoUrl with the direct address parsed from a third-party page. It
	 * clears the external flag so the item now takes the direct-play path. Unless the WebView is
	 * the chosen player, playback starts at once; passing true also keeps StartPlayVideo out of
	 * its page-loading branch.
	 */
	@Override
	public void OnUrlGetReturn(String sUrl, String realVideoUrl) {
		Log.d(TAG, "GetVideoUrlRtn:" + realVideoUrl);
		realExternalVideoUrl = realVideoUrl;
		curPlayItem.setExternal(false);//如果获取到第三方的视频地址，那么把这个动作转到我们自己播放的逻辑
		curPlayItem.setsRealUrl(realExternalVideoUrl);
		if(!useWeb){
			StartPlayVideo(true);
		}
	}

	private ImageView ivPlay;
	private LinearLayout ll_guide_view;
	private ImageView ivLoading;

	

	/**
	 * 功能：初始化播放器
	 * 参数：无
	 * 异常：无
	 * 说明：
	 */
	protected void initPlayer(){	
		// 初始化数据
		initData();
		// 初始化webview相关设置
		InitWebView();
		//初始化所有控件
		initView();
		
		// 网络相关
		ClientNetStatus.RegisiterListener(this);

		// 检查参数
		if (handleIntent()) {
			// A valid intent only shows the loading overlay here. Loading itself starts later,
			// through setVideoDetail or another call to updatePlayerPlayData.
			updateMidContentViewStatus(true, MID_SHOW_LOADING);
		} else {
			Log.w(TAG,"showExceptionDes2");
			showExceptionDes(true, 0);
		}
	}

	/**
	 * 功能：初始化数据
	 * 参数：无
	 * 异常：无
	 * 说明：
	 */
	private void initData(){
		// Runs before the views are looked up. curPlayItem is static and survives earlier player
		// screens, so its lock flag and play state are cleared here. The local flag comes from the
		// "video_islocal" extra, with the current value as the default.
		mHasready = false;
		Intent intent = getIntent();
		if(intent != null){
			curPlayItem.setFromLocal(intent.getBooleanExtra("video_islocal", curPlayItem.isFromLocal()));
		}
		ResetPlayStatus();
		
		getScreenSize();
		currentPlayingVideoPosition = 0;
		curPlayItem.setLocked(false);
		playerStatus.setHasPlayed(false);
		playerStatus.setActivityStatus(1);
	}
	
	/**
	 * 功能：初始化控件
	 * 参数：无
	 * 异常：无
	 * 说明：
	 */
	private void initView() {
		// Every method that touches these view fields assumes initView has already run; most of
		// them use the fields without null checks.
		mGiftLayout = (RelativeLayout) findViewById(R.id.video_play_gift_layout);
		mGiftLayout.setOnClickListener(this);
		mActivityLayout = (RelativeLayout) findViewById(R.id.video_play_activity_layout);
		mActivityLayout.setOnClickListener(this);
		smallShareImageView = (ImageView) findViewById(R.id.item_list_video_share_view);
		smallShareImageView.setOnClickListener(this);
		bigShareImageView = (ImageView) findViewById(R.id.id_playerex_top_big_share);
		bigShareImageView.setOnClickListener(this);
		bigLikeImageView = (ImageView) findViewById(R.id.id_playerex_top_big_like);
		iv_mid_play = (ImageView) this.findViewById(R.id.id_player_btn_mid_play);
		iv_mid_play.setOnClickListener(this);
		bigLikeImageView.setOnClickListener(this);
		tvbigtitle = (TextView) this.findViewById(R.id.id_player_big_video_title);
		tv_mid_video_title = (TextView) this.findViewById(R.id.id_playerex_cur_video_title);
		tv_mid_video_title.setOnClickListener(this);
		// Cached so the progress loop can build "text: NN%" without reading the resource on each
		// tick.
		sLoadText = getResources().getText(R.string.video_player_load_video).toString();
		
		mVideoView = (VideoViewEx) findViewById(R.id.id_gamevideoex_player);
		mSeekBar = (SeekBar) findViewById(R.id.id_video_player_seekbar);
		tvTime = (TextView) findViewById(R.id.id_video_player_time);
		videonext_time = (TextView) findViewById(R.id.id_playerex_start_play_next_time);
		ivLoading = (ImageView) findViewById(R.id.item_list_video_playlist_load_image);
		ll_next_view = (LinearLayout) findViewById(R.id.id_player_b_next_view);

		// The activity receives the size-change, error, prepared and completion callbacks of the
		// video view, which drive the state changes.
		mVideoView.setMySizeChangeLinstener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnCompletionListener(this);

		lockScreen = (ImageView) findViewById(R.id.id_video_player_lock_screen);
		lockScreen.setOnClickListener(this);
		lockScreenLike = (ImageView) findViewById(R.id.id_video_player_lock_screen_collect);
		lockScreenLike.setOnClickListener(this);
		lockScreenTipLayout = (RelativeLayout) findViewById(R.id.video_player_lock_screen_tip);
		lockScreenTipText = (TextView) findViewById(R.id.video_player_lock_screen_tip_text);
		
		gesture_light = (ImageView) findViewById(R.id.id_video_play_gesture_light);
		gesture_back = (ImageView) findViewById(R.id.id_video_play_gesture_back);
		gesture_progress = (ImageView) findViewById(R.id.id_video_play_gesture_progress);
		gesture_voice = (ImageView) findViewById(R.id.id_video_play_gesture_voice);
		fullScreenTip = (LinearLayout) findViewById(R.id.id_video_play_full_creen_first_tip);
		tip_ikown = (ImageView) findViewById(R.id.id_video_play_ikown);
		tip_ikown.setOnClickListener(this);
		/* view controller init */
		mAudioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		iv_back_samll = (ImageView) this.findViewById(R.id.id_playerex_top_small_back);
		iv_back_samll.setOnClickListener(this);
		iv_back_big = (ImageView) this.findViewById(R.id.id_playerex_top_big_back);
		iv_back_big.setOnClickListener(this);
		ivPlay = (ImageView) this.findViewById(R.id.id_video_player_btn);
		ivPlay.setOnClickListener(this);
		is_fullscreen = false;
		iv_fullScreen = (ImageView) this
				.findViewById(R.id.id_video_player_full);
		iv_fullScreen.setOnClickListener(this);
		ll_guide_view = (LinearLayout) this.findViewById(R.id.id_player_guide_view);
		
		rl_player_view = (RelativeLayout) this
				.findViewById(R.id.id_video_small_player);
		// Touches on the player container go to onTouch, which feeds the gesture detector and the
		// swipe gestures.
		rl_player_view.setOnTouchListener(this);
		// is_fullscreen was set false just above, so getVideoHeight returns a 16:9 height. For
		// example, a width of 1080 gives 1080*9/16 = 607.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_player_view
				.getLayoutParams();
		lp.width = screenWidth ;
		lp.height = getVideoHeight(lp.width);
		rl_player_view.setLayoutParams(lp);

		rl_player_top_bar_big = (RelativeLayout) this
				.findViewById(R.id.id_relative_videoplayer_top_big);
		rl_player_bottom_bar = (RelativeLayout) this
				.findViewById(R.id.id_relative_videoplayer_bottom);
		video_Brightness = (RelativeLayout) this
				.findViewById(R.id.video_player_voiceortranparent_change);
		rl_player_backforward = (RelativeLayout) this
				.findViewById(R.id.id_video_player_mid_status);

		ll_player_midstatus_view = (RelativeLayout) this
				.findViewById(R.id.id_playerex_mid_status_view);
		ll_mid_finishedview = (LinearLayout) this
				.findViewById(R.id.id_playerex_play_finished_view);
		ll_mid_cacheview = (RelativeLayout) this
				.findViewById(R.id.id_playerex_mid_cache_view);
		tv_video_loadstatus = (TextView) this
				.findViewById(R.id.id_playerex_cache_status);

		// Dragging the thumb cancels the pending auto-hide, and releasing it schedules the hide
		// again. The release also seeks and sets isSeeked, so the next progress tick resets the
		// seek bar maximum.
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStartTrackingTouch(SeekBar arg0) {
				if (myHandler != null) {
					myHandler.removeMessages(HIDE_CONTROLER);
				}
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				if (myHandler != null) {
					myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
				}
				isSeeked = true;
				mVideoView.seekTo(seekBar.getProgress());
			}

			public void onProgressChanged(SeekBar seekbar, int progress,
					boolean fromUser) {

			}
		});

		// A double tap toggles between PLAYING and PAUSED unless the screen is locked. A confirmed
		// single tap hides visible controls, or shows hidden ones only when not locked.
		mGestureDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {

					public void onLongPress(MotionEvent e) {

					}

					public boolean onDoubleTap(MotionEvent e) {
						if (curPlayItem.isLocked()) {
							return true;
						}
						if (nPlayedVideoStatus == PLAY_STATUS_PLAYING) {
							SetPlayerStatus(PLAY_STATUS_PAUSED);
						} else if (nPlayedVideoStatus == PLAY_STATUS_PAUSED) {
							SetPlayerStatus(PLAY_STATUS_PLAYING);
						}
						return true;
					}

					public boolean onSingleTapConfirmed(MotionEvent e) {
						if (!isControllerShow) {
							if (!curPlayItem.isLocked()) {
								showController();
							}
						} else {
							cancelDelayHide();
							hideController();
						}
						return true;
					}
				});
	

	}

	private boolean isSeeked = false;
	private TextView lockScreenTipText;
	private ImageView lockScreen;
	private ImageView lockScreenLike;
	private RelativeLayout lockScreenTipLayout;
	private ImageView gesture_light,gesture_voice,gesture_progress,gesture_back;
	private LinearLayout fullScreenTip;
	private String sLoadText = "";


	
    /**
     * The system bar tint is turned off before super.onCreate, and the keep-screen-on flag stops
     * the display from sleeping during playback.
     */
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
    	enableSystemBarTint(false); 
        super.onCreate(savedInstanceState);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isHandleWhileDestory = false;
    }
	/**
	 * HTML text for the exception overlay. It must be set before updateMidContentViewStatus is
	 * called with MID_SHOW_EXCEPTION, which renders it with Html.fromHtml.
	 */
	private String sExceptionDes = "";

	/**
	 * 功能：注册WEBVIEW相关监听器
	 * 参数：无
	 * 异常：无
	 * 说明：初始化外部播放器和第三方视频地址解析
	 */
	@Override
	protected void InitWebView() {
		// The helper is created and the inherited webView field is pointed at the external player
		// view before super.InitWebView runs.
		externalVideoDownloadHelper = new ExternalVideoUrl();
		//保留父类的
		webView = (WebView) this.findViewById(R.id.id_external_player);
		externalWebUI = (WebView) this.findViewById(R.id.id_external_web);
		webView.setOnTouchListener(new MyWebViewTouchListener());
		webView.setVisibility(View.GONE);
		super.InitWebView();

		// A second, separate WebView is handed to the helper for page parsing. Its results come
		// back through OnUrlGetReturn to this activity.
		externalVideoDownloadHelper.initWebView(externalWebUI);
		//注册相关参数
		externalVideoDownloadHelper.setOnUrlGetReturnListener(this);
	}

	/**
	 * 功能：开始请求相应质量的视频链接
	 * 参数：formexternal 是否来自第三方地址解析
	 * 异常：无
	 */
	private void StartPlayVideo(boolean formexternal) {

		// The address for the current quality decides the branch below. An empty string means it
		// has not been resolved yet.
		String sRealPlayUrl = curPlayItem.getsRealUrl(curPlayItem.getnCurVideoQuality());

		Log.d(TAG, "********质量:" + curPlayItem.getnCurVideoQuality()
				+ " 的地址为:" + sRealPlayUrl);

		// A remote third-party item not yet resolved either shows its page in the WebView or keeps
		// the video view, depending on useWeb. In both cases the helper parses the page for a
		// direct address.
		if (!curPlayItem.isFromLocal() && curPlayItem.isExternal() && !formexternal) {
			if (useWeb) {
				mVideoView.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				webView.loadUrl(curPlayItem.getsRealUrl());
			} else {
				webView.setVisibility(View.GONE);
				mVideoView.setVisibility(View.VISIBLE);
			}
			if (externalVideoDownloadHelper != null) {
				externalVideoDownloadHelper.startLoad(curPlayItem.getsRealUrl());
			}
			saveHistoryVideo();
		} else if (sRealPlayUrl.length() == 0) {
			// Asks the URL service for this item's address at the chosen clarity and CDN type. The
			// reply is not handled here: onEvent takes a VideoRealUrlEvent and checks it against
			// sVideo_id before playing.
			Map<String, String> params = new HashMap<String, String>();
			params.put("key", curPlayItem.getsVideo_id());
			params.put("client", "Android");
			params.put("clarity",curPlayItem.getVideoSopQuality() + "");
			params.put("cdn", curPlayItem.getCurCndType() + "");
			params.put("pversion", "2");
			HttpClientForPlayer.getInstance().post(1,UrlUitls.GAME_VIDEO_URL_REQ,
					curPlayItem.getVideoFromType(), params);
			SetPlayerStatus(PLAY_STATUS_GET_URL);
		} else {
			// 开始播放
			webView.setVisibility(View.GONE);
			mVideoView.setVisibility(View.VISIBLE);
			// The start time is stored in whole seconds. setVideoPath begins preparation, and
			// onPrepared continues from there. Any exception here shows the error overlay and sets
			// NO_START.
			try {
				playerStatus.setStartTime(System.currentTimeMillis() / 1000);
				SetPlayerStatus(PLAY_STATUS_STARTED);
				if (myHandler != null) {
					myHandler.sendEmptyMessageDelayed(LOADING_STEP,INTERVAL_STEP_TIME);
				}
				Log.d(TAG, "StartPlayVideo sRealPlayUrl:" + sRealPlayUrl);
				mVideoView.setVideoPath(sRealPlayUrl);
				saveHistoryVideo();
			} catch (Exception e) {
				Log.w(TAG, "showExceptionDes10");
				showExceptionDes(true, 0);
			}
		}
	}

	protected void saveHistoryVideo() {

	}

	/**
	 * 功能：获取视频缓冲百分比
	 * 参数：无
	 * 异常：无
	 * 说明：
	 */
	protected int getBufferCachePercent() {
		int percent = 56;
		return Math.min(percent, 100);
	}

	/**
	 * Null-guarded, so it is harmless before initView has found the status text.
	 */
	void updateloadStatus(String sDes) {
		if (tv_video_loadstatus != null) {
			tv_video_loadstatus.setText(sDes);
		}
	}

	/**
	 * 功能：处理进入播放器的相关参数
	 * 参数：无
	 * 异常：无
	 * 说明：
	 */
	@Override
	protected void parseIntent() {
		// The JSON parameter supplies the video code for handleIntent and the id, title and local
		// flag for curPlayItem. Without JSON these keep their earlier values.
		super.parseIntent();
		String json = getIntentJsonParam();
		if(json != null){
			VideoPlayerIntent videoPlayerIntent = JSON.parseObject(json, VideoPlayerIntent.class);
			videoCode = videoPlayerIntent.getVideo_code();
			mCurrentVideoId = videoPlayerIntent.getVideo_id();
			curPlayItem.setnVideoId(mCurrentVideoId);
			curPlayItem.setsPlayTitle(videoPlayerIntent.getVideo_title());
			curPlayItem.setFromLocal(videoPlayerIntent.isVideo_islocal());
		}
	}
	
	/**
	 * 功能：初始化设置参数
	 * 参数：无
	 * 异常：无
	 * 说明：
	 */
	protected boolean handleIntent() {
		// Accepts the launch only when curPlayItem holds a nonzero id. The video code is copied
		// into sVideo_id even when it is null.
		Intent intent = getIntent();
		if (intent != null) {
			curPlayItem.setsVideo_id(videoCode);
			if (curPlayItem.getnVideoId() != 0) {
				Log.d(TAG, "is from local:"+curPlayItem.isFromLocal());
				Log.d(TAG, "videocode:"+videoCode);
				// For local items the video code itself is the playable address, and it is marked
				// as already resolved, so StartPlayVideo plays it without asking the URL service.
				if(curPlayItem.isFromLocal()){
					curPlayItem.setsRealUrl(videoCode);
					curPlayItem.setHasReqRealUrl(true);
					curPlayItem.SaveToCache();
				}
				// Schedules the single play report 180000 ms from now. It is sent only if the
				// activity is still alive then.
				if(myHandler!=null){
					myHandler.sendEmptyMessageDelayed(VIDEO_TASK, INTERVAL_STATISTICAL_VIDEOPLAY);
				}
				return true;
			}
		}

		return false;
	}

	/**
	 * 功能：根据视频信息设置播放器数据
	 * 参数：videoDetails视频信息
	 * 异常：无
	 * 说明：
	 */
	protected boolean setVideoDetail(VideoDetails videoDetails) {
		boolean ret = false;
		// Accepts details when the type is nonzero (a third-party video) or a video code is
		// present. Anything else, including null, shows the error overlay and returns false.
		if (videoDetails != null  && (videoDetails.getVideoType() != 0 || (videoDetails.getVideoCode()!=null && !videoDetails.getVideoCode().isEmpty()))) {
			curPlayItem.setsVideo_id(videoDetails.getVideoCode());//此处为必要参数
			curPlayItem.setsPlayTitle(videoDetails.getVideoName());
			curPlayItem.setGameid(videoDetails.getGameId());
			curPlayItem.setUserid(videoDetails.getUploaderId());
			curPlayItem.setUserName(videoDetails.getUploaderName());
			curPlayItem.setVideoDes(videoDetails.getVideoDes());
			curPlayItem.setUpNum(videoDetails.getHasLikedVideoNum());
			curPlayItem.setPlaynum(videoDetails.getVideoWatchedNum());
			curPlayItem.setCurCndType(videoDetails.getCdnChannelType());
			curPlayItem.setHasCountPlayNum(false);
			curPlayItem.setExternal(false);

			// Only remote items with a nonzero type are treated as external. A local item always
			// takes the direct-play branch.
			if (videoDetails.getVideoType() != 0 && !curPlayItem.isFromLocal()) {
				curPlayItem.setExternal(true);
				curPlayItem.setsRealUrl(videoDetails.getVideoUrl());
				if (videoDetails.getVideoUrl() != null) {
					// The address is taken from "http:" up to the last double quote in the string.
					// If either is missing or out of order, the raw address is kept.
					int nUrlStart = videoDetails.getVideoUrl().indexOf("http:");
					int nUrlEnd = videoDetails.getVideoUrl().lastIndexOf("\"");
					if (nUrlStart >= 0 && nUrlEnd > nUrlStart) {
						curPlayItem.setsRealUrl(videoDetails
								.getVideoUrl()
								.substring(nUrlStart, nUrlEnd));
					}
				}

				curPlayItem.setExternalFrom(this.getString(R.string.external_youku));
				// For external items sVideo_id holds the raw page value instead of a video code.
				curPlayItem.setsVideo_id(videoDetails.getVideoUrl());

				if(useWeb){
					mVideoView.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
				}else{
					mVideoView.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
				}
				hideController();
			} else {
				// Own-service remote items lose any earlier address, so StartPlayVideo asks the
				// URL service again. Local items keep the path set in handleIntent.
				if (!curPlayItem.isFromLocal()) {
					curPlayItem.setsRealUrl("");
				}
				mVideoView.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}

			mActivityLayout.setVisibility(View.GONE);
			
			Log.d(TAG,videoDetails.toString());
			Log.d(TAG,curPlayItem.toString());
			tv_mid_video_title.setText(this.getResources().getText(R.string.video_player_play_now).toString()+curPlayItem.getsPlayTitle());
			tvbigtitle.setText(curPlayItem.getsPlayTitle());
			// Starts a full reload. The return value reports only whether curPlayItem now counts
			// as valid.
			updatePlayerPlayData();
			ret = curPlayItem.isValid();
		} else {
			showExceptionDes(true, 0);
		}
		return ret;
	}

	public void onClick(View v) {

		// Checked before the switch, so a tap on the mobile-network prompt records consent first.
		// The NO_START case below then reloads with that consent in place.
		if (v.getId() == R.id.id_player_btn_mid_play) {
			if (play_in_mobile_net == false && ClientNetStatus.GetNetStatus() == 1) {
				play_in_mobile_net = true;
			}
		}

		switch (v.getId()) {
	
		// The title shows the no-network message with a check-network hint, so a tap there opens
		// the system settings when the status is 0.
		case R.id.id_playerex_cur_video_title:
			if (ClientNetStatus.GetNetStatus() == 0) {
				this.openNetworkSettings();
			}
			break;
		// Toggles between playing and paused. From FINISHED or NO_START it reloads from the start.
		// A tap while waiting for the URL service is only logged.
		case R.id.id_player_btn_mid_play:
		case R.id.id_video_player_btn:
			cancelDelayHide();
			if (nPlayedVideoStatus == PLAY_STATUS_PLAYING) {
				SetPlayerStatus(PLAY_STATUS_PAUSED);
			} else if (nPlayedVideoStatus == PLAY_STATUS_PAUSED) {
				SetPlayerStatus(PLAY_STATUS_PLAYING);
			}else if(nPlayedVideoStatus == PLAY_STATUS_FINISHED){
				updatePlayerPlayData();
			}else if(nPlayedVideoStatus == PLAY_STATUS_NO_START){
				updatePlayerPlayData();
			}else if(nPlayedVideoStatus == PLAY_STATUS_GET_URL){
				Log.e(TAG,"error status");
			}
			break;
		case R.id.item_list_video_share_view:
			showShare();
			break;
		case R.id.id_playerex_top_small_back:
			if (this.mVideoView.isPlaying()){
				this.mVideoView.stopPlayback();
			}
			finish();
			break;
		// In the big top bar, back closes the player for local items. For remote items it only
		// leaves full screen.
		case R.id.id_playerex_top_big_back:
			if(curPlayItem.isFromLocal()){
				if (this.mVideoView.isPlaying()){
					this.mVideoView.stopPlayback();
				}
				finish();
			}else{
			
				is_fullscreen = false;
				lockScreen.setVisibility(View.GONE);
				fullsrceenChanged(false);
			}
			break;
		case R.id.id_playerex_top_big_share:
			showShare();
			break;
		// Saves the setting so the first-time full-screen tip does not show again. Playback
		// resumes only if the tip had paused it.
		case R.id.id_video_play_ikown:
			fullScreenTip.setVisibility(View.GONE);
			Utils.saveSettings(this, SettingType.ISFIRSTFULLSCREEN, false);
			mVideoView.setBackgroundResource(0x0);
			if (nPlayedVideoStatus == PLAY_STATUS_PAUSED) {
				SetPlayerStatus(PLAY_STATUS_PLAYING);
			}
			break;
		// Locking forces landscape and hides the controls while keeping the lock icon visible.
		// Unlocking returns to sensor orientation, shows the controls and hides them 2000 ms
		// later. Either way, the lock tip shows for 2000 ms.
		case R.id.id_video_player_lock_screen:
			curPlayItem.setLocked(!curPlayItem.isLocked());
			lockScreen.setBackgroundResource(curPlayItem.isLocked() ? R.drawable.videoplay_lock : R.drawable.videoplay_unlock);
			if(curPlayItem.isLocked()){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				hideController();
				lockScreen.setVisibility(View.VISIBLE);
			}else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
				if (!curPlayItem.isLocked()) {
					showController();
				}
				if (myHandler != null) {
					myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, 2000);
				}
			}
			lockScreenTipLayout.setVisibility(View.VISIBLE);
			lockScreenTipText.setText(curPlayItem.isLocked() ? this.getString(R.string.video_player_lock) :this.getString(R.string.video_player_unlock));
			if (myHandler != null) {
				myHandler.sendEmptyMessageDelayed(DELAY_LOCK_TIP, 2000);
			}
			break;
		// For local items this button closes the player. For remote items it flips full screen;
		// leaving full screen also hides the lock icon.
		case R.id.id_video_player_full:
			if(curPlayItem.isFromLocal()){
				if (this.mVideoView.isPlaying()){
					this.mVideoView.stopPlayback();
				}
				finish();
			}else{
			
				is_fullscreen = !is_fullscreen;
				if (!is_fullscreen){
					lockScreen.setVisibility(View.GONE);
				}
				fullsrceenChanged(false);
			}
			break;
		}
	}

	/**
	 * Cancels every playback timer. It stops the view only if onPrepared has marked playback as
	 * started. Passing true (from onStop) keeps the resume position that onStop just saved.
	 */
	private void stopPlayVideo(boolean isfromStop){
		if (myHandler != null) {
			myHandler.removeMessages(PROGRESS_CHANGED);
			myHandler.removeMessages(HIDE_CONTROLER);
			myHandler.removeMessages(START_PLAYE_VIDEO);
			myHandler.removeMessages(LOADING_STEP);
		}
		
		if(playerStatus.isHasPlayed()){
			mVideoView.stopPlayback();
		}
		
		if(!isfromStop){
			playerStatus.setLastPauseTime(0);
			playerStatus.setStartTime(0);
		}
		
		playerStatus.setHasPlayed(false);
	}

	public void onCompletion(MediaPlayer mp) {
		SetPlayerStatus(PLAY_STATUS_FINISHED);
	}

	/**
	 * A zero duration starts the 200 ms length poll. Otherwise the loading phase ends here.
	 */
	public void onPrepared(MediaPlayer mp) {
		bIsShowCache = false;
		// 视频长度相关
		long lTotalVideoLen = mVideoView.getDuration();
		curPlayItem.setlVideoTotalLen(lTotalVideoLen);
		Log.d(TAG, "lTotalVideoLen " + lTotalVideoLen);
		if (lTotalVideoLen==0) {

			if (myHandler != null) {
				myHandler.sendEmptyMessageDelayed(GETVIDEO_LEN, INTERVAL_GETVIDEOLEN_TIME);
			}
		} else {
			if (myHandler != null) {
				myHandler.removeMessages(LOADING_STEP);
			}
			mVideoView.setBackgroundResource(0x0);
			updateMidContentViewStatus(false, MID_SHOW_NULL);
			SetPlayTime(mVideoView.getCurrentPosition(), true);
		}
		

		// If onDestroy has already set status 2 while the video was preparing, playback stops
		// instead of starting. hasPlayed tells stopPlayVideo that the view needs stopping.
		if (playerStatus != null &&playerStatus.getActivityStatus() != 2) {
			playerStatus.setHasPlayed(true);
			SetPlayerStatus(PLAY_STATUS_PLAYING);
		} else {
			mVideoView.stopPlayback();
		}

		webView.setVisibility(View.GONE);
	}

	/**
	 * Refits the video into the current player box with the default aspect-preserving scale.
	 */
	public void doMyThings() {
		setVideoScale(SCREEN_DEFAULT);
	}

	/**
	 * Returning true marks the error as handled, so the completion listener is not called and the
	 * error overlay stays up.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mVideoView.stopPlayback();
		Log.e(TAG, "显示异常信息,系统返回错误");
		Log.w(TAG,"showExceptionDes8");
		showExceptionDes(true, 0);
		return true;
	}

	/**
	 * The helper's listener is detached before it stops, so no parsed address can reach this
	 * activity after this point. Status 2 makes a late onPrepared stop playback instead of
	 * starting it.
	 */
	protected void onDestroy() {
		if (externalVideoDownloadHelper != null) {
			externalVideoDownloadHelper.setOnUrlGetReturnListener(null);
			externalVideoDownloadHelper.stop();
		}

		Log.d(TAG, "onDestroy");
		playerStatus.setActivityStatus(2);
		ClientNetStatus.UnRegisiterListener(this);
		if (myHandler != null) {
			myHandler.removeCallbacksAndMessages(null);
		}

		// Clears the shared static item only if playback had actually started with a known length.
		if(curPlayItem.isValid() && playerStatus.getStartTime() > 0 && curPlayItem.getVideoLen() > 0){
			playerStatus.setStartTime(0);
			curPlayItem.reset();
		}
		stopPlayVideo(false);
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Only pauses. The real resume position is saved later in onStop, which runs after onPause.
	 */
	protected void onPause() {
		Log.d(TAG, "onPause");
		ClientNetStatus.UnRegisiterListener(this);
		playerStatus.setLastPauseTime(0);
		if (mVideoView.isPlaying()) {
			SetPlayerStatus(PLAY_STATUS_PAUSED);
		}

		
		super.onPause();
	}

	/**
	 * After onStop (status 3), a non-external item reloads from the start. onPrepared then seeks
	 * to the position onStop saved when it switches to PLAYING.
	 */
	protected void onResume() {
		Log.d(TAG, "onResume");
		if (playerStatus.getActivityStatus() == 3
				&& !curPlayItem.isExternal()) {
			updateMidContentViewStatus(true, MID_SHOW_LOADING);
			updatePlayerPlayData();
			playerStatus.setActivityStatus(1);
			isSeeked = true;
		}
		
		// If the reload above moved the status to another state, this check does nothing.
		// Otherwise it resumes a pause made in onPause.
		if (nPlayedVideoStatus == PLAY_STATUS_PAUSED) {
			SetPlayerStatus(PLAY_STATUS_PLAYING);
		} 

		if (!curPlayItem.isExternal()) {
			ClientNetStatus.RegisiterListener(this);
			int nNetStatus = ClientNetStatus.GetNetStatus();
			// Shows the network prompt unless the user has already agreed to play on network
			// status 1. showExceptionDes acts only on statuses 0 and 1 for remote items.
			if (!(play_in_mobile_net && nNetStatus == 1)) {
				showExceptionDes(false, nNetStatus);
			}
		}

		super.onResume();
	}

	protected void onStop() {
		Log.d(TAG, "onStop");
		// Status 3 tells onResume to reload. The position is saved only when the duration is
		// known, and stopPlayVideo(true) keeps it.
		playerStatus.setActivityStatus(3);
		if (mVideoView.getDuration() > 0) {
			playerStatus.setLastPauseTime(mVideoView.getCurrentPosition());
		}
		stopPlayVideo(true);

		ClientNetStatus.UnRegisiterListener(this);

		super.onStop();
	}

	//外置播放器加载完毕则显示
	protected void onPageFinished(WebView view, String url) {
		// Reacts only to the external player view showing an external item. With useWeb the page
		// itself becomes the player, so the loading overlay is removed.
		if(view.getId() == R.id.id_external_player && curPlayItem.isExternal()){
			Log.d(TAG,"onPageFinished");
			if(useWeb){
				updateMidContentViewStatus(false, MID_SHOW_NULL);
				webView.setVisibility(View.VISIBLE);
			}else{
				webView.setVisibility(View.GONE);
			}
		}
	}

	protected void onPageStarted(WebView view, String url,Bitmap favicon) {
		// The loading overlay covers the page while it loads. The WebView's visibility follows
		// useWeb whichever view started loading.
		if(view.getId() == R.id.id_external_player && curPlayItem.isExternal()){
			updateMidContentViewStatus(true, MID_SHOW_LOADING);
			Log.d(TAG, "onPageStarted");
		}
		if(useWeb){
			webView.setVisibility(View.VISIBLE);
		}else{
			webView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Handles a URL service reply. A null event, an empty body or JSON that fails to parse all
	 * show the error overlay.
	 */
	public void onEvent(VideoRealUrlEvent ev) {
		if (ev == null) {
			Log.w(TAG, "showExceptionDes4");
			showExceptionDes(true, 0);
		} else {
			String sRealVideoUrl = ev.getUrl();
			Log.d(TAG, "json :" + sRealVideoUrl);
			JsonVideoUrlReq videoUrl = new JsonVideoUrlReq();
			if (sRealVideoUrl.length() == 0
					|| !videoUrl.parseUrlJson(sRealVideoUrl)) {
				Log.e(TAG, "显示异常信息, m3u8地址为空");
				Log.w(TAG,"showExceptionDes5");
				showExceptionDes(true, 0);
			} else {
				// The reply must contain the current sVideo_id. If it does not, the user has moved
				// to another video, and the stale address is dropped.
				if (curPlayItem.getsVideo_id() == null
						|| curPlayItem.getsVideo_id().length() == 0
						|| sRealVideoUrl
								.indexOf(curPlayItem.getsVideo_id()) == -1) {
					Log.e(TAG, "已经换播放视频了");
				} else {
					// The normal-quality address is stored and cached, and playback is posted 90
					// ms later through START_PLAYE_VIDEO.
					curPlayItem.setsRealUrl(videoUrl.normalUrl);
					curPlayItem.setHasReqRealUrl(true);
					curPlayItem.SaveToCache();
					if (myHandler != null) {
						myHandler.sendEmptyMessageDelayed(START_PLAYE_VIDEO,	90);
					}
				}
			}
		}
	}

	/**
	 * 功能：网络状态改变
	 * 参数：无
	 * 异常：无
	 * 说明：1.播放中切到移动网络则暂停播放
	 * 2.停留在播放状态下，当连wifi则开始播放
	 */
	public void OnClientNetStatusChanged(int nClientNetStatus) {
		// On status 1, a remote video that is playing is paused and the mobile-data notice is
		// shown. On status 2, an idle valid item reloads. Other statuses are ignored.
		Log.d(TAG,"OnClientNetStatusChanged");
		if (nClientNetStatus == 1 && !curPlayItem.isFromLocal()) {
			if (this.mVideoView.isPlaying() && nPlayedVideoStatus == PLAY_STATUS_PLAYING) {
				SetPlayerStatus(PLAY_STATUS_PAUSED);
				sExceptionDes = getResources().getText(R.string.video_player_wifi).toString();
				updateMidContentViewStatus(true, MID_SHOW_EXCEPTION);
			}

		} else if (nClientNetStatus == 2) {
			if (!this.mVideoView.isPlaying() && curPlayItem.isValid()) {
				updatePlayerPlayData();
			}
		}
	}

	/**
	 * A tap whose down and up both land within 100 px of the bottom-right corner of the player
	 * toggles full screen. For example, with a half-screen width of 1080 and height 607, the
	 * corner is x above 980 and y above 507. It returns false so the WebView still gets every
	 * touch.
	 */
	private class MyWebViewTouchListener implements View.OnTouchListener{

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(!curPlayItem.isFromLocal()){
				float nX = event.getX();
				float nY = event.getY();
				int nWidth = screenWidth;
				int nHeight = getVideoHeight(screenWidth);
				if(nX >= nWidth - 100 && nY >= nHeight - 100){
					Log.d(TAG,"onTouch 4");
					if(curPlayItem.isExternal() && event.getAction() == MotionEvent.ACTION_DOWN){
						nLastX = nX;
						nLastY = nY;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d(TAG,"onTouch 5");
					if(curPlayItem.isExternal() && nLastX != 0 && nLastX > nWidth - 100 && nLastY > nHeight - 100 && nX > nWidth - 100 && nY > nHeight - 100){
						Log.d(TAG, "onclick screen chenage");
						is_fullscreen = !is_fullscreen;
						fullsrceenChanged(false);
					}
					nLastX = 0;
					nLastY = 0;
					
				}
			}
			
			
			return false;
		}
		
	}

	/**
	 * 功能：物理按键相关处理，主要处理返回键
	 * 参数：keyCode键盘值，event按键对象
	 * 异常：无
	 * 说明：
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While locked, back is swallowed. In full screen on a remote item, back only leaves full
		// screen. Otherwise it stops playback, finishes the activity and still passes the key to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (curPlayItem.isLocked()) {
				return true;
			}

			if (is_fullscreen && !curPlayItem.isFromLocal()) {
				Log.d(TAG, "KEYCODE_BACK");

				is_fullscreen = !is_fullscreen;
				lockScreen.setVisibility(View.GONE);
				fullsrceenChanged(false);
				return true;
			} else {
				if (this.mVideoView.isPlaying()){
					this.mVideoView.stopPlayback();
				}
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 功能：改变全屏
	 * 参数：isfromsys是否是系统屏幕方向改变
	 * 异常：无
	 * 说明：
	 */
	protected void fullsrceenChanged(boolean isfromsys) {
		// Called with false for a user request, which may ask for a rotation. Called with true
		// from onConfigurationChanged, where the rotation has already happened and only the layout
		// is redone.
		Log.d(TAG,"fullsrceenChanged step1:"+getRequestedOrientation());
		if(curPlayItem.isLocked()){
			hideController();
		}
		// A user request for full screen first asks for sensor orientation. ChangePlayerShowStatus
		// below may then force landscape.
		if(getRequestedOrientation() !=  ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR && is_fullscreen && !isfromsys){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}
		getScreenSize();
		if (!isfromsys) {

			if (is_fullscreen) {// 横屏后才作相关处理
				Log.d(TAG, "想转为全屏：" + this.getRequestedOrientation());
				// Forces landscape only when the length is unknown, the frame is wider than tall
				// or its height is unknown, and the screen is still portrait. A taller-than-wide
				// video stays in portrait full screen.
				if (curPlayItem.getVideoLen() <= 0 || mVideoView.getVideoHeight() < mVideoView.getVideoWidth()
						|| mVideoView.getVideoHeight() == 0) {
					if (screenHeight > screenWidth) {
						ChangePlayerShowStatus();
					} else {
						Log.e(TAG, "error");
					}
				}
			} else {// 竖屏后才作相关处理
				Log.d(TAG, "想转为半屏：" + this.getRequestedOrientation());
				if (screenHeight > screenWidth) {
					Log.d(TAG, "当前为竖屏");
				} else {
					Log.d(TAG, "当前为横屏");
					ChangePlayerShowStatus();
				}
			}
		}
		// Read again because a requested rotation happens later. The layout below uses the current
		// size, and the onConfigurationChanged that follows lays it out again.
		getScreenSize();
		if (is_fullscreen) {
			rl_player_top_bar_big.setVisibility(View.VISIBLE);
			iv_back_samll.setVisibility(View.GONE);
			mGiftLayout.setVisibility(View.GONE);
			mActivityLayout.setVisibility(View.GONE);
			
			// The full-screen player fills its parent, and the bottom bar uses the full-screen
			// height. FLAG_FULLSCREEN hides the status bar.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_player_view.getLayoutParams();
			lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
			lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
			rl_player_view.setLayoutParams(lp);
			
			RelativeLayout.LayoutParams lpbtcontrol = (RelativeLayout.LayoutParams) rl_player_bottom_bar.getLayoutParams();
			lpbtcontrol.height = getResources().getDimensionPixelSize(R.dimen.video_play_bottom_control_full_height);
			lpbtcontrol.width = LinearLayout.LayoutParams.MATCH_PARENT;
			rl_player_bottom_bar.setLayoutParams(lpbtcontrol);

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// On the first full-screen play, the tip is shown and playback is paused until the
			// user dismisses it.
			if (nPlayedVideoStatus == PLAY_STATUS_PLAYING && Utils.getSettings(this, SettingType.ISFIRSTFULLSCREEN)) {
				fullScreenTip.setVisibility(View.VISIBLE);
				if (nPlayedVideoStatus == PLAY_STATUS_PLAYING) {
					SetPlayerStatus(PLAY_STATUS_PAUSED);
				}
				mVideoView.setBackgroundResource(R.color.video_player_default_bg);
			}
			ivPlay.setBackgroundResource(nPlayedVideoStatus == PLAY_STATUS_PLAYING ? R.drawable.btn_selector_player_pause_big : R.drawable.btn_selector_player_play_big);
		} else {
			// Back in half screen, the gift and activity entries reappear only when the item has
			// them. The player returns to a 16:9 box at screen width.
			if (curPlayItem.isHasActivity()) {
				mActivityLayout.setVisibility(View.VISIBLE);
			}else {
				mActivityLayout.setVisibility(View.GONE);
			}
			
			if (curPlayItem.isHasGift()) {
				mGiftLayout.setVisibility(View.VISIBLE);
			}else {
				mGiftLayout.setVisibility(View.GONE);
			}
			fullScreenTip.setVisibility(View.GONE);
			rl_player_top_bar_big.setVisibility(View.GONE);
			iv_back_samll.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_player_view.getLayoutParams();
			lp.width = screenWidth;
			lp.height = getVideoHeight(lp.width);
			rl_player_view.setLayoutParams(lp);
			
			RelativeLayout.LayoutParams lpbtcontrol = (RelativeLayout.LayoutParams) rl_player_bottom_bar.getLayoutParams();
			lpbtcontrol.height = getResources().getDimensionPixelSize(R.dimen.video_play_bottom_control_small_height);
			lpbtcontrol.width = LinearLayout.LayoutParams.MATCH_PARENT;
			rl_player_bottom_bar.setLayoutParams(lpbtcontrol);

			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ivPlay.setBackgroundResource(nPlayedVideoStatus == PLAY_STATUS_PLAYING ? R.drawable.btn_selector_player_pause_small : R.drawable.btn_selector_player_play_small);
		}

		setVideoScale(SCREEN_DEFAULT);
		showController();
		// In the finished view the share icon switches between the big and small artwork.
		if(nPlayedVideoStatus == PLAY_STATUS_FINISHED){
			smallShareImageView.setBackgroundResource(is_fullscreen ? R.drawable.btn_selector_player_share_big : R.drawable.btn_selector_player_share_small);
		}

			iv_fullScreen
					.setBackgroundResource(is_fullscreen ? R.drawable.btn_selector_player_nofull_big
							: R.drawable.btn_selector_player_full_small);
	}
	
	/**
	 * Requests landscape in full screen and portrait otherwise, and only when that orientation is
	 * not already requested, so no redundant configuration change is triggered.
	 */
	void ChangePlayerShowStatus() {
		Log.d(TAG, "ChangePlayerShowStatus: " + is_fullscreen);

		if (is_fullscreen) {
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else {
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	/**
	 * false hides the whole middle overlay. true shows one variant chosen by showType, and every
	 * variant ends with the container visible.
	 */
	protected void updateMidContentViewStatus(boolean bshow, int showType) {
		if (bshow) {
			// The error overlay keeps the middle play button visible, so a tap retries through
			// onClick, and it hides the control bars.
			if (showType == MID_SHOW_EXCEPTION) {// 错误信息
				tv_video_loadstatus.setVisibility(View.GONE);
				ll_mid_finishedview.setVisibility(View.GONE);
				ll_guide_view.setVisibility(View.GONE);

				tv_mid_video_title.setVisibility(View.GONE);
				ll_next_view.setVisibility(View.GONE);

				StopLoadAnim();
				iv_mid_play.setVisibility(View.VISIBLE);
				tv_mid_video_title.setText (Html.fromHtml(sExceptionDes));
				tv_mid_video_title.setVisibility(View.VISIBLE);
				ll_mid_cacheview.setVisibility(View.VISIBLE);	
				hideControllernoreason();

			} else if (showType == MID_SHOW_LOADING) {
				tv_video_loadstatus.setVisibility(View.VISIBLE);
				String sHtmlText = curPlayItem.getsPlayTitle();
				// The title is HTML-escaped before Html.fromHtml, so markup characters in it
				// display as plain text.
				tv_mid_video_title.setText(Html.fromHtml(TextUtils.htmlEncode(sHtmlText)));
				tv_mid_video_title.setVisibility(View.VISIBLE);
				updateloadStatus(sLoadText
						+ this.getResources().getText(R.string.video_player_load_video_dot).toString());
				StopLoadAnim();
				ll_mid_finishedview.setVisibility(View.GONE);
				iv_mid_play.setVisibility(View.GONE);
				ll_next_view.setVisibility(View.GONE);
				ll_guide_view.setVisibility(View.GONE);
				
				// The gesture hint icons use the large set in full screen and the small set in
				// half screen.
				if(is_fullscreen){
					gesture_back.setVisibility(View.VISIBLE);
					gesture_light.setImageResource(R.drawable.gesture_light);
					gesture_progress.setImageResource(R.drawable.gesture_progres);
					gesture_voice.setImageResource(R.drawable.gesture_voice);
				}else {
					gesture_back.setVisibility(View.GONE);
					gesture_light.setImageResource(R.drawable.gesture_light_s);
					gesture_progress.setImageResource(R.drawable.gesture_progres_s);
					gesture_voice.setImageResource(R.drawable.gesture_voice_s);
				}
				ll_mid_cacheview.setVisibility(View.VISIBLE);
				hideControllernoreason();

			} else if (showType == MID_SHOW_CACHE) {
				tv_video_loadstatus.setVisibility(View.VISIBLE);
				String sHtmlText = curPlayItem.getsPlayTitle();
				tv_mid_video_title.setText(Html.fromHtml(TextUtils.htmlEncode(sHtmlText)));
				tv_mid_video_title.setVisibility(View.VISIBLE);
				updateloadStatus(sLoadText
						+ this.getResources().getText(
								R.string.video_player_load_video_dot).toString());
				// The spinning loader starts only once a length is known.
				if (curPlayItem.getVideoLen() > 0){
					ivLoading.setBackgroundResource(R.drawable.video_player_load);
					StartLoadAnim();
				}
				ll_mid_finishedview.setVisibility(View.GONE);
				iv_mid_play.setVisibility(View.GONE);
				ll_next_view.setVisibility(View.GONE);
				ll_guide_view.setVisibility(View.GONE);
				
				
				if(is_fullscreen){
					gesture_back.setVisibility(View.VISIBLE);
					gesture_light.setImageResource(R.drawable.gesture_light);
					gesture_progress.setImageResource(R.drawable.gesture_progres);
					gesture_voice.setImageResource(R.drawable.gesture_voice);
				}else {
					gesture_back.setVisibility(View.GONE);
					gesture_light.setImageResource(R.drawable.gesture_light_s);
					gesture_progress.setImageResource(R.drawable.gesture_progres_s);
					gesture_voice.setImageResource(R.drawable.gesture_voice_s);
				}
				ll_mid_cacheview.setVisibility(View.VISIBLE);
				hideControllernoreason();			
			} else if (showType == MID_SHOW_LOGO_ONLY) {
				tv_video_loadstatus.setVisibility(View.GONE);
				ll_mid_finishedview.setVisibility(View.GONE);
				tv_mid_video_title.setVisibility(View.GONE);
				ll_guide_view.setVisibility(View.GONE);
				ll_next_view.setVisibility(View.GONE);
				iv_mid_play.setVisibility(View.GONE);
				StopLoadAnim();
				ll_mid_cacheview.setVisibility(View.VISIBLE);
			}
			else if (showType == MID_SHOW_FINISHED) {// 播放完成
				this.mVideoView.setBackgroundResource(R.color.video_player_default_bg);
				smallShareImageView.setBackgroundResource(is_fullscreen ? R.drawable.btn_selector_player_share_big : R.drawable.btn_selector_player_share_small);
				
				
				ll_mid_finishedview.setVisibility(View.VISIBLE);
				// Restarts the five-second next-video countdown. Any pending tick is removed
				// first, so two countdowns cannot run at once.
				nCurNextTime = 5;
				ll_mid_cacheview.setVisibility(View.GONE);
				tv_mid_video_title.setVisibility(View.GONE);
				ll_guide_view.setVisibility(View.GONE);
				iv_mid_play.setVisibility(View.GONE);
				StopLoadAnim();
				if(myHandler!=null){
					myHandler.removeMessages(NEXT_TIME);
				}
				videonext_time.setText(nCurNextTime+"");
					if (myHandler != null) {
						myHandler.sendEmptyMessageDelayed(NEXT_TIME, 1000);
					}
				ll_next_view.setVisibility(View.VISIBLE);
				
			} else {
				ll_next_view.setVisibility(View.GONE);
				tv_mid_video_title.setVisibility(View.GONE);
				iv_mid_play.setVisibility(View.GONE);
				ll_guide_view.setVisibility(View.GONE);
			}
			ll_player_midstatus_view.setVisibility(View.VISIBLE);
		} else {
			StopLoadAnim();
			ll_player_midstatus_view.setVisibility(View.GONE);
			ll_next_view.setVisibility(View.GONE);
			iv_mid_play.setVisibility(View.GONE);
			ll_guide_view.setVisibility(View.GONE);
		}

	}

	private Animation AMloadainimtion=null;
	
	void StartLoadAnim() {
		if (AMloadainimtion!=null&&ivLoading!=null) {
			LinearInterpolator lin = new LinearInterpolator();
			AMloadainimtion.setInterpolator(lin);
			ivLoading.startAnimation(AMloadainimtion);
		}
	}

	void StopLoadAnim() {
		if (AMloadainimtion!=null&&ivLoading!=null&&AMloadainimtion.hasStarted()) {
			ivLoading.clearAnimation();
		}
	}

	// 第二步改变规格
	public void onConfigurationChanged(Configuration newConfig) {
		// A rotation to landscape always counts as full screen. A rotation to portrait leaves the
		// flag as the caller set it.
		Log.d(TAG, "onConfigurationChanged, is_fullscreen:" + is_fullscreen
				+ " newConfig.orientation:" + newConfig.orientation);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏后才作相关处理
			is_fullscreen = true;
		}
		fullsrceenChanged(true);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * A call with the current status does nothing, so repeated events cannot start a second
	 * progress loop or repeat a pause.
	 */
	void SetPlayerStatus(int nVideoStatus) {
		if (nPlayedVideoStatus != nVideoStatus) {
			nPlayedVideoStatus = nVideoStatus;
			if (nPlayedVideoStatus == PLAY_STATUS_NO_START) {
				if (myHandler != null) {
					myHandler.removeMessages(PROGRESS_CHANGED);
					myHandler.removeMessages(HIDE_CONTROLER);
				}
				updateMidContentViewStatus(true, MID_SHOW_LOGO_ONLY);
				showController();
				ivPlay.setBackgroundResource(is_fullscreen ? R.drawable.btn_selector_player_play_big:R.drawable.btn_selector_player_play_small);
			} else if (nPlayedVideoStatus == PLAY_STATUS_GET_URL
					|| nPlayedVideoStatus == PLAY_STATUS_STARTED) {// 请求url
				Log.d(TAG, "SetPlayerStatus:" + nPlayedVideoStatus);
			} else if (nPlayedVideoStatus == PLAY_STATUS_PLAYING) {
				// On the first full-screen play, the tip is shown and the nested call switches the
				// status to PAUSED. That call runs the paused branch instead of starting playback.
				if(is_fullscreen && nPlayedVideoStatus == PLAY_STATUS_PLAYING && Utils.getSettings(this, SettingType.ISFIRSTFULLSCREEN)){
					fullScreenTip.setVisibility(View.VISIBLE);
					if (nPlayedVideoStatus == PLAY_STATUS_PLAYING) {
						SetPlayerStatus(PLAY_STATUS_PAUSED);
					}
					mVideoView.setBackgroundResource(R.color.video_player_default_bg);
				}else{
					Log.d(TAG, "start()");
					// The position saved by onStop is applied once and then cleared, so a later
					// resume starts from the current point.
					if (playerStatus.getLastPauseTime() > 0) {
						mVideoView.seekTo(playerStatus.getLastPauseTime());
					}
					playerStatus.setLastPauseTime(0);
					mVideoView.start();
	
					if (myHandler != null) {
						myHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED,
								INTERVAL_PROGRESS_CHANGE);
					}
					ivPlay.setBackgroundResource(is_fullscreen ? R.drawable.btn_selector_player_pause_big : R.drawable.btn_selector_player_pause_small);
				}
			} else if (nPlayedVideoStatus == PLAY_STATUS_PAUSED) {
				Log.d(TAG, "pause()");
				if (myHandler != null) {
					myHandler.removeMessages(PROGRESS_CHANGED);
					myHandler.removeMessages(HIDE_CONTROLER);
				}
				
				mVideoView.pause();
				ivPlay.setBackgroundResource(is_fullscreen ? R.drawable.btn_selector_player_play_big:R.drawable.btn_selector_player_play_small);
				showController();
			} else if (nPlayedVideoStatus == PLAY_STATUS_FINISHED) {
				// Clears the play time and the resume position, stops the timers and shows the
				// finished view, which starts the next-video countdown.
				nCurPlayTime= 0;
				playerStatus.setLastPauseTime(0);
				if (myHandler != null) {
					myHandler.removeMessages(PROGRESS_CHANGED);
					myHandler.removeMessages(HIDE_CONTROLER);
				}
				updateMidContentViewStatus(true, MID_SHOW_FINISHED);
				showController();
				ivPlay.setBackgroundResource(is_fullscreen ? R.drawable.btn_selector_player_play_big:R.drawable.btn_selector_player_play_small);
			} else {
				Log.e(TAG, "wrong status");
			}
		}
	}

	/**
	 * With haserr, the generic error text is shown. Otherwise only remote items react: status 1
	 * shows the mobile-data prompt, status 0 the no-network message, and other statuses nothing.
	 * Every case that shows an overlay also sets NO_START.
	 */
	protected void showExceptionDes(boolean haserr, int nNetStatus) {
		if (haserr) {// 加载信息
			SetPlayerStatus(PLAY_STATUS_NO_START);
			sExceptionDes = getResources().getText(R.string.video_player_play_error).toString();
			updateMidContentViewStatus(true, MID_SHOW_EXCEPTION);
		} else if (!curPlayItem.isFromLocal()) {
			if (nNetStatus == 1) {// 流量相关
				SetPlayerStatus(PLAY_STATUS_NO_START);
				sExceptionDes = getResources().getText(R.string.video_player_wifi).toString();
				updateMidContentViewStatus(true, MID_SHOW_EXCEPTION);
			} else if (nNetStatus == 0) {// 网络错误
				SetPlayerStatus(PLAY_STATUS_NO_START);
				showNoNetInfo();
			}
		}
	}

	/**
	 * Appends a coloured check-network hint to the no-network text as HTML. A tap on the title
	 * then opens the settings through onClick.
	 */
	void showNoNetInfo() {
		sExceptionDes = getResources().getText(R.string.video_player_nonet).toString();
		String newMessageInfo = sExceptionDes
				+ ",<font color='#4A90E2'>"	+ getResources().getText(R.string.video_player_check_net).toString() + "</font>";
		sExceptionDes = newMessageInfo;

		updateMidContentViewStatus(true, MID_SHOW_EXCEPTION);

	}


	/**
	 * Full reload. It resets the time display, drops a stale own-service address, stops playback
	 * and timers, shows the loading overlay, then either starts playback or shows the prompt for
	 * the current network.
	 */
	protected void updatePlayerPlayData() {
		nCurPlayTime= 0;
		isSeeked = false;
		SetPlayTime(0, true);
		getScreenSize();
		if(!curPlayItem.isFromLocal() && !curPlayItem.isExternal()){
			curPlayItem.setHasReqRealUrl(false);
			curPlayItem.setsRealUrl("");
		}

		if (curPlayItem.isValid()) {
			webView.setVisibility(View.GONE);
			webView.stopLoading();
			// Blanks any third-party page left in the WebView.
			webView.loadData("", "text/html", "utf-8");
			// A zero length keeps showController hidden until the new video reports its duration.
			curPlayItem.setlVideoTotalLen(0);
			if (myHandler != null) {
				myHandler.removeMessages(LOADING_STEP);
				myHandler.removeMessages(PROGRESS_CHANGED);
				myHandler.removeMessages(START_PLAYE_VIDEO);
				myHandler.removeMessages(GETVIDEO_LEN);
				myHandler.removeMessages(HIDE_CONTROLER);
				myHandler.removeMessages(NEXT_TIME);
			}
			
			if (this.mVideoView.isPlaying()){
				this.mVideoView.stopPlayback();
			}
			mVideoView.setBackgroundResource(R.color.video_player_default_bg);
			hideController();
			updateMidContentViewStatus(true, MID_SHOW_LOADING);
			int nNetStatus = ClientNetStatus.GetNetStatus();
			//视频ID为空，直接显示错误
			if (curPlayItem.getnVideoId() <= 0) {
				Log.w(TAG,"showExceptionDes12");
				showExceptionDes(true, 0);
			} else if (curPlayItem.isFromLocal() || nNetStatus == 2 || (play_in_mobile_net && nNetStatus == 1)) {
				if (curPlayItem.isValid()) {
					StartPlayVideo(false);
				}
			} else {
				showExceptionDes(false, nNetStatus);
			}
		}
	}

	protected boolean reqData(int type, int reqType) {
		return true;
	}

	private void ResetPlayStatus() {
		playerStatus.setLastPauseTime(0);
		playerStatus.setStartTime(0);
		curPlayItem.reset();
	}
	/**
	 * The Display getters report the size in the current orientation, so the values swap after a
	 * rotation.
	 */
	private void getScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
	}

	private double lastFingerDis;


	/**
	 * While locked, every touch is consumed. In full screen, a two-finger pinch that shrinks the
	 * finger distance by more than 300 px leaves full screen; for example, 800 px down to 450 px
	 * is a drop of 350.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		if(curPlayItem.isLocked()){
			result = true;
		}else{
			
			if(is_fullscreen){
				/** 双指缩小半屏幕*/
				if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN && event.getPointerCount() == 2) {
					lastFingerDis = distanceBetweenFingers(event);
				}
				
				if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 2) {
					double fingerDis = distanceBetweenFingers(event);
					if (lastFingerDis - fingerDis > 300) {
						is_fullscreen = false;
						fullsrceenChanged(false);
						lockScreen.setVisibility(View.GONE);
					}
				}
				
			}
			
			// A multi-finger touch in half screen goes straight to the activity's default
			// handling. Single-finger touches go to the gesture detector and then to the swipe
			// logic.
			if(event.getPointerCount() == 1 || !is_fullscreen){
				if (event.getPointerCount() != 1) {
					result = super.onTouchEvent(event);
					return result;
				}
				result = mGestureDetector.onTouchEvent(event);
				
				float nX = event.getX();
				float nY = event.getY();
				int nWidth = this.screenWidth;
				int nHeight = getVideoHeight(screenWidth);
				
				// Swipes count only while playing (status 4) and inside the inner band. For
				// example, a player height of 607 gives a vertical band from 30 to 576.
				float nMaxBottom = nHeight * (Y_NUM - 1) / Y_NUM;
				float nMinTop = nHeight / Y_NUM;
				float nMaxRight = nWidth * (X_NUM - 1) / X_NUM;
				float nMinLeft = nWidth / X_NUM;
				
				if (4 == nPlayedVideoStatus && nX >= nMinLeft && nX<=nMaxRight && nY >= nMinTop && nY <= nMaxBottom){
					// On finger down, the current position and volume become the drag baselines,
					// and the touch point becomes the anchor.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						nCurPlayTime = mVideoView.getCurrentPosition();
						if(nCurPlayTime > 0 && mVideoView.isPlaying()){
							nTmpPlayTime = nCurPlayTime;
						}
						
						tmpCurVolume = currentVolume;
						fPerOffset = 0;
						InitGestureDirection( nX, nY);
					}else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						
						// Each move re-checks the direction until it is decided. A vertical drag
						// on the right half changes volume, and on the left half brightness. A
						// horizontal drag moves the seek preview.
						InitGestureDirection(nX, nY);
						if (cur_gesture_type == GESTURE_TYPE_VER){
							if(nX >= nWidth / 2){
								OnMoveVolumeChange(nX, nY);
							}else{
								OnMoveBrightnessChange(nX, nY);
							}
						}else if(cur_gesture_type == GESTURE_TYPE_HRO){
							OnMoveForwardBackChange(nX, nY);
						}
						
					}
				}
				
				// On finger up, the volume and brightness reached become the new baselines, and a
				// changed seek preview is applied. The temporary values go back to -1 and the
				// indicators are hidden.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					nLastX = 0;
					nLastY = 0;
					fPerOffset = 0;
					if(tmpCurVolume != -1){
						currentVolume = tmpCurVolume;
					}
					
					//亮度设置
					if(mTmpCurBrightness != -1){
						mCurBrightness = mTmpCurBrightness;
					}
					
					//播放进度设置
					if(isPlayTimeChanged){
						isPlayTimeChanged = false;
						isSeeked = true;
						SetPlayTime((int) nTmpPlayTime, false);
						mVideoView.seekTo((int) nTmpPlayTime);
					}
					
					tmpCurVolume = -1;
					mTmpCurBrightness = -1;//一旦离开，则进行清除使用
					
					nTmpPlayTime = -1;
					cur_gesture_type = GESTURE_TYPE_NO;
					UpdateVolumeBrightnessStatus(0, "", false);
					UpdateVideoBackForwardStatus("", false, false);
					
				}
				
			} 
			
			// Any touch not consumed above falls back to the activity's onTouchEvent.
			if (!result) {
				result = super.onTouchEvent(event);
			}
		}
		return result;
	}
	
	/**
	 * 功能：播放器大小
	 * 参数：无
	 * 异常：无
	 * 说明：
	 */
	private int getVideoHeight(int nWidth){
		// A width of 0 falls back to the screen width. Full screen uses the whole screen height;
		// otherwise the height is 16:9 of the width.
		if(nWidth == 0){
			nWidth = screenWidth;
		}
		
		return is_fullscreen ? screenHeight : nWidth*9/16;
	}

	/**
	 * While locked in full screen, the lock icon stays visible so the user can still unlock.
	 */
	void hideController() {
		if(is_fullscreen){
			if (rl_player_top_bar_big != null) {
				rl_player_top_bar_big.setVisibility(View.GONE);
			}
			if(!curPlayItem.isLocked()){
				lockScreen.setVisibility(View.GONE);
			}
		}else{
			lockScreen.setVisibility(View.GONE);
		}
		 
			if (rl_player_bottom_bar != null) {
				rl_player_bottom_bar.setVisibility(View.GONE);
			}
		isControllerShow = false;
	}
	
	/**
	 * Runs the same hiding steps as hideController. The overlay variants use it when they take
	 * over the player area.
	 */
	void hideControllernoreason() {
		if (is_fullscreen) {
			if (rl_player_top_bar_big != null) {
				rl_player_top_bar_big.setVisibility(View.GONE);
			}
			if (!curPlayItem.isLocked()) {
				lockScreen.setVisibility(View.GONE);
			}
		} else {
			lockScreen.setVisibility(View.GONE);
		}

		if (rl_player_bottom_bar != null) {
			rl_player_bottom_bar.setVisibility(View.GONE);
		}
		isControllerShow = false;
	}
	
	/**
	 * No controls are shown while loading or playing with an unknown length, or while the screen
	 * is locked. Otherwise the bars appear and the 4000 ms auto-hide is scheduled again.
	 */
	private void showController() {
		if ((nPlayedVideoStatus == PLAY_STATUS_GET_URL
				|| nPlayedVideoStatus == PLAY_STATUS_STARTED
				|| nPlayedVideoStatus == PLAY_STATUS_NO_START || nPlayedVideoStatus == PLAY_STATUS_PLAYING)
				&& curPlayItem.getVideoLen() == 0) {
			// 加载中或者没有长度信息的的，不显示控制器
			return;
		}
		if(!curPlayItem.isLocked()){
			if (is_fullscreen && rl_player_top_bar_big!=null) {
				rl_player_top_bar_big.setVisibility(View.VISIBLE);
				lockScreen.setVisibility(View.VISIBLE);
			}
				
			if (rl_player_bottom_bar!=null) {
				rl_player_bottom_bar.setVisibility(View.VISIBLE);
				isControllerShow = true;
				cancelDelayHide();
				hideControllerDelay();	
			}
		}
			
	}

	private void cancelDelayHide() {
		if (myHandler != null) {
			myHandler.removeMessages(HIDE_CONTROLER);
		}
	}

	private void hideControllerDelay() {
		if (myHandler != null) {
			myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
		}
	}

	// 跳转到网络设置界面
	private void openNetworkSettings() {
		// On API levels above 10 this opens the main settings screen; on older versions, the
		// wireless settings.
		if (Build.VERSION.SDK_INT > 10) {
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		} else {
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
	}

	protected void showShare() {
	}
	
	/**
	 * The seek bar maximum is reset from the stored length when either flag is set. The text shows
	 * played and total time as mm:ss, with played capped at total. For example, 75500 of 200000 ms
	 * shows 01:15/03:20.
	 */
	void SetPlayTime(int nPlayed ,boolean needResetSeekBarMax) {
		if((isSeeked?true:needResetSeekBarMax)&&mSeekBar!=null){
			mSeekBar.setMax((int)curPlayItem.getVideoLen());
		}
		
		int nTotalLen = (int)curPlayItem.getVideoLen() / 1000;
		if(tvTime!=null){
			int min = Math.min(nPlayed/1000,nTotalLen);
			tvTime.setText(Html.fromHtml(String.format("<font color='#ffffff'>%02d:%02d</font>/%02d:%02d",min / 60 ,min % 60, nTotalLen / 60 , nTotalLen % 60)));
		}	
	}

	// 设置视频比例
	private void setVideoScale(int flag) {
		
		
		// Does nothing until the video reports its frame size.
		int videoWidth = mVideoView.getVideoWidth();
		int videoHeight = mVideoView.getVideoHeight();
		if (videoWidth == 0 || videoHeight == 0){
			return;
		}
		switch (flag) {
		case SCREEN_FULL:// 全屏
			mVideoView.setVideoScale(screenWidth, screenHeight);
			break;
		case SCREEN_DEFAULT:// 默认分辨率
			// The box is the screen width by the screen height minus 25 in full screen, or the
			// 16:9 height in half screen. The video is fitted inside it with its aspect kept. For
			// example, a 1080x607 box with a 640x480 video gives width 607*640/480 = 809 and the
			// result 809x607.
			int mWidth = screenWidth;
			int mHeight = screenHeight - 25;
			if(!is_fullscreen){
				mHeight = getVideoHeight(mWidth);
			}
			
			if (videoWidth > 0 && videoHeight > 0) {
				if (videoWidth * mHeight > mWidth * videoHeight) {
					mHeight = mWidth * videoHeight / videoWidth;
				} else if (videoWidth * mHeight < mWidth * videoHeight) {
					mWidth = mHeight * videoWidth / videoHeight;
				}
			}
			mVideoView.setVideoScale(mWidth, mHeight);
			break;
		default:
			break;
		}
	}

	/**
	 * Straight-line distance in pixels between the first two pointers.
	 */
	private double distanceBetweenFingers(MotionEvent event) {
		float disX = Math.abs(event.getX(0) - event.getX(1));
		float disY = Math.abs(event.getY(0) - event.getY(1));
		return Math.sqrt(disX * disX + disY * disY);
	}
	
	/** 亮度*/
	private int mCurBrightness = 70;
	/**
	 * -1 means no drag is in progress. During a drag it holds the value reached, and ACTION_UP
	 * copies it into the baseline.
	 */
	private int mTmpCurBrightness = -1;
	
	//增量
	private float fPerOffset= 0;
	/**
	 * Stays GESTURE_TYPE_NO until InitGestureDirection sees a clear direction. It keeps that value
	 * for the rest of the drag.
	 */
	private int cur_gesture_type = GESTURE_TYPE_NO;
	
	//手势_声音管理
	private int tmpCurVolume = -1;
	//视频时间
	private long nTmpPlayTime = -1;
	/**
	 * Position in ms at the start of a seek drag. Offsets during the drag are measured from it,
	 * not added step by step.
	 */
	private long nCurPlayTime = -1;
	/**
	 * Set when the seek preview differs from the live position. ACTION_UP then seeks.
	 */
	private boolean isPlayTimeChanged = false;
	
	/**
	 * A pure vertical move needs more than 15 px, and a pure horizontal move more than 5 px. A
	 * mixed move needs one axis more than three times the other in integer division. For example,
	 * 40 px across and 10 px down gives 4, so it is horizontal; 20 across and 7 down gives 2, so
	 * it stays undecided.
	 */
	private void InitGestureDirection(float nX, float nY) {
		if(nLastX == 0){
			nLastX = nX;
		}
		
		if(nLastY == 0){
			nLastY = nY;
		}
		int MovePosY = (int)Math.abs(nY - nLastY);
		int MovePosX = (int)Math.abs(nX - nLastX);
		if (cur_gesture_type == GESTURE_TYPE_NO){
			if(MovePosX == 0){
				if(MovePosY > 15){
					cur_gesture_type = GESTURE_TYPE_VER;
				} 
			}else if(MovePosY == 0){
				 if(MovePosX > 5){
					 cur_gesture_type = GESTURE_TYPE_HRO;
				 }  
			}else if (MovePosX / MovePosY > 3) {
				cur_gesture_type = GESTURE_TYPE_HRO;
			} else if(MovePosY / MovePosX > 3){
				cur_gesture_type = GESTURE_TYPE_VER;
			}
		}
	}
	
	/** 功能：屏幕亮度变化
	 * 参数：nX, nY为当前触摸坐标
	 * 异常：无
	 * 说明：
	 */
	private void OnMoveBrightnessChange(float nX, float nY) {
		// Pixels per percent come from the distance between the anchor and the band edge in the
		// drag direction. For example, with the bottom edge at 576, anchor y 300 and brightness
		// 70, a downward drag gives 276/70 = 3.94 px per percent. Moving 100 px gives 25.4,
		// rounded up to 26, so brightness becomes 44.
		int nWidth = this.screenWidth;
		int nHeight = getVideoHeight(screenWidth);
		float nMaxBottom = nHeight * (Y_NUM - 1) / Y_NUM;
		float nMinTop = nHeight / Y_NUM;
		boolean isTop2Bottom = false; 
		if (nY > nLastY){
			isTop2Bottom = true;
		}
		if(mTmpCurBrightness == -1){
			mTmpCurBrightness = mCurBrightness;
		}
		int CurBrightness = mCurBrightness;
		if (isTop2Bottom) {
			if(mCurBrightness > 0){
				fPerOffset = (nMaxBottom - nLastY) / mCurBrightness;
			}
		} else {
			if(mCurBrightness < 100){
				fPerOffset = (nLastY - nMinTop) / (100 - mCurBrightness);
			}
		}
		if(fPerOffset != 0){
			float fBrightnessOffset= Math.abs(nY - nLastY) / fPerOffset;
			int nBrightnessOffset = (int)fBrightnessOffset;
			if(fBrightnessOffset > nBrightnessOffset && fBrightnessOffset < nBrightnessOffset + 1){
				nBrightnessOffset += 1;
			}
			if (isTop2Bottom) {
				CurBrightness = mCurBrightness - nBrightnessOffset;
			} else {
				CurBrightness = mCurBrightness + nBrightnessOffset;
			}
		}
		//防止超出最大值和最小值
		if(CurBrightness > 100){
			CurBrightness = 100;
		}
		if(CurBrightness < 0){
			CurBrightness = 0;
		}
		if(mTmpCurBrightness != CurBrightness){
			mTmpCurBrightness = CurBrightness;
			//更新状态
			UpdateVolumeBrightnessStatus(2, CurBrightness + "%",true);

			//修改亮度
			WindowManager.LayoutParams lpa = this.getWindow().getAttributes();
			// The 0–100 value becomes a window brightness of 0.0–1.0, which affects only this
			// window.
			lpa.screenBrightness = CurBrightness/100f;
			Log.d(TAG, "percent: " + lpa.screenBrightness);
			this.getWindow().setAttributes(lpa);
		}
		
	}
	
	/** 功能：声音改变
	 * 参数：nX, nY为当前触摸坐标
	 * 异常：无
	 * 说明：
	 */
	private void OnMoveVolumeChange(float nX, float nY) {
		// Same scheme as brightness, over the music stream range. For example, with maxVolume 15,
		// volume 5, anchor y 300 and top edge 30, an upward drag gives 270/10 = 27 px per step.
		// Moving 60 px gives 2.2, rounded up to 3, so volume becomes 8, shown as 8*100/15 = 53%.
		int nWidth = this.screenWidth;
		int nHeight = getVideoHeight(screenWidth);
		float nMaxBottom = nHeight * (Y_NUM - 1) / Y_NUM;
		float nMinTop = nHeight / Y_NUM;
		boolean isTop2Bottom = false; 
		if (nY > nLastY){
			isTop2Bottom = true;
		}
		if(nX >= nWidth / 2){
			if(tmpCurVolume == -1){
				tmpCurVolume = currentVolume;
			}
			int CurVolumeValue = currentVolume;
			if (isTop2Bottom) {
				if(currentVolume > 0){
					fPerOffset = (nMaxBottom - nLastY) / currentVolume;
				}
			} else {
				if(currentVolume < maxVolume){
					fPerOffset = (nLastY - nMinTop) / (maxVolume - currentVolume);
				}
			}
			if(fPerOffset != 0){
				float fVolumeOffset = Math.abs(nY - nLastY) / fPerOffset;
				int nVolumeOffset = (int)fVolumeOffset;
				if(fVolumeOffset > nVolumeOffset && fVolumeOffset < nVolumeOffset + 1){
					nVolumeOffset += 1;
				}
				if (isTop2Bottom) {
					CurVolumeValue = currentVolume - nVolumeOffset;
				} else {
					CurVolumeValue = currentVolume + nVolumeOffset;
				}
			}
			
			//防止超出最大值和最小值
			if(CurVolumeValue > maxVolume){
				CurVolumeValue = maxVolume;
			}
			if(CurVolumeValue < 0){
				CurVolumeValue = 0;
			}
			if(tmpCurVolume != CurVolumeValue){
				tmpCurVolume = CurVolumeValue;
				updateVolume(CurVolumeValue);
				//更新状态
				UpdateVolumeBrightnessStatus(1, (CurVolumeValue * 100 / maxVolume) + "%", true);
			}
		}
	}
	
	@SuppressLint("DefaultLocale")
	private void OnMoveForwardBackChange(float nX, float nY) {
		int nWidth = this.screenWidth;
		if(mVideoView != null && mVideoView.getDuration() != 0 && mVideoView.isPlaying()){
			float nMaxRight = nWidth * (X_NUM - 1) / X_NUM;
			float nMinLeft = nWidth / X_NUM;
			boolean isLeft2Right = false; 
			long nMaxTime = mVideoView.getDuration();
			if (nX > nLastX){
				isLeft2Right = true;
			}
			if(nTmpPlayTime == -1){
				nCurPlayTime = mVideoView.getCurrentPosition();
				nTmpPlayTime = nCurPlayTime;
			}
			long Curplaytime = nCurPlayTime;
			if (isLeft2Right) {
				if(nCurPlayTime < nMaxTime){
					fPerOffset = (nMaxRight - nLastX) / (nMaxTime - nCurPlayTime);
				}
			} else {
				if(nCurPlayTime > 0 ){
					fPerOffset = (nLastX - nMinLeft) / nCurPlayTime;
				}
			}
			if(fPerOffset != 0){
				float fPlaytimeOffset = Math.abs(nX - nLastX) / fPerOffset;
				int nPlaytimeOffset = (int)fPlaytimeOffset;
				if(fPlaytimeOffset > nPlaytimeOffset  && fPlaytimeOffset < nPlaytimeOffset + 1){
					nPlaytimeOffset += 1;
				}
				if (isLeft2Right) {
					Curplaytime = nCurPlayTime + nPlaytimeOffset;
				} else {
					Curplaytime = nCurPlayTime - nPlaytimeOffset;
				}
			}
			
			//防止超出最大值和最小值
			if(Curplaytime > nMaxTime){
				Curplaytime = nMaxTime;
			}
			if(Curplaytime < 0){
				Curplaytime = 0;
			}
			if(nTmpPlayTime != Curplaytime){
				nTmpPlayTime = Curplaytime;
				int nTotal = (int)curPlayItem.getVideoLen() / 1000;
				int TmpPlayTime = (int)nTmpPlayTime / 1000;
				String strText = String.format("%02d:%02d/",TmpPlayTime / 60 ,TmpPlayTime % 60) + String.format("%02d:%02d", nTotal / 60,nTotal % 60);
				UpdateVideoBackForwardStatus(strText, !isLeft2Right, true);
				if(nTmpPlayTime != mVideoView.getCurrentPosition()){
					isPlayTimeChanged = true;
				}
			}
		}
	}
	
	private boolean isVolumeBrightVisiable = false;
	private boolean isPlayForwardVisiable = false;
	/**功能：更新界面
	 * 参数：type:类型 1 音量 2 亮度； sText:改变值
	 * 异常：无
	 * 说明：
	 */
	private void UpdateVolumeBrightnessStatus(int type, String sText, boolean isshow){
		// Type 1 picks the volume icon and type 2 the brightness icon; the icon is set only when
		// the panel first appears. The visibility flag avoids repeated visibility changes during a
		// drag.
		if(video_Brightness!= null){
			ImageView img ;
			TextView tvStatusContent;
			if(isshow){
				int nResId = 0;
				if(type == 1){
					nResId = R.drawable.video_player_voice;
				}else if(type == 2){
					nResId = R.drawable.video_player_bright;
				}
				
				if(nResId != 0 && !isVolumeBrightVisiable){
					img = (ImageView) this.findViewById(R.id.video_player_voiceortranparent_img);
					img.setBackgroundResource(nResId);
					video_Brightness.setVisibility(View.VISIBLE);
					isVolumeBrightVisiable = true;
				}
				
				tvStatusContent = (TextView) this.findViewById(R.id.video_player_voiceortranparent_value); 
				if(sText.length() > 0 && tvStatusContent != null){
					tvStatusContent.setText(sText);
				}
				
			}else{
				if(isVolumeBrightVisiable){
					isVolumeBrightVisiable = false;
					video_Brightness.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Flag 0 sets the stream volume without showing the system volume panel.
	 */
	private void updateVolume(int index) {

		if (mAudioManager != null) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
		}
	}
	
	/**功能：更新界面
	 * 参数:sText：改变值， isBack是否后退，isShow是否显示
	 * 异常：无
	 * 说明：
	 */
	private void UpdateVideoBackForwardStatus(String sText, boolean isBack, boolean isShow){
		// isBack picks the backward arrow. The panel is shown once per drag and hidden when isShow
		// is false.
		if(rl_player_backforward != null){
			if(isShow){
				ImageView ivDirection = (ImageView) this.findViewById(R.id.id_video_player_arrow);
				TextView tvStatus = (TextView) this.findViewById(R.id.id_video_player_step_time); 
				if(ivDirection != null){
					if(isBack){
						ivDirection.setBackgroundResource(R.drawable.video_player_forback);
					}else{
						ivDirection.setBackgroundResource(R.drawable.video_player_forward);
					}
				}
				
				if(tvStatus != null && sText.length() > 0){
					tvStatus.setText(sText);
				}
				
				if(!isPlayForwardVisiable){
					rl_player_backforward.setVisibility(View.VISIBLE);
					isPlayForwardVisiable = true;
				}
			}else{
				if(isPlayForwardVisiable){
					isPlayForwardVisiable = false;
					rl_player_backforward.setVisibility(View.GONE);
				}
			}
		}
	}
}
