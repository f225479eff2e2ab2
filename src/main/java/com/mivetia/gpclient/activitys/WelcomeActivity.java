/*
 * Shows a splash screen that starts several background tasks and then routes the user onward once.
 * onCreate requests the hot-new config and a start image, reads the last cached image URL,
 * schedules start() after two seconds and registers push on its own thread. When the image request
 * finishes, whether it succeeds or fails, the handler loads the image and fades it in over one
 * second. The end of that fade also calls start(), and hasStarted lets only the first call act.
 * start() chooses login, token auth or IndicatorActivity and closes this screen; onDestroy drops
 * any queued handler work.
 */
package com.mivetia.gpclient.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivetia.gpclient.application.GPApplication;
import com.mivetia.gpclient.bd.push.BDUtils;
import com.mivetia.gpclient.friend.circle.util.FriendCircleMsgUtils;
import com.mivetia.gpclient.im.model.HotNewConfig;
import com.mivetia.gpclient.model.StartImgJson;
import com.mivetia.gpclient.model.War3GameConfig;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.task.LoginAuth;
import com.mivetia.gpclient.update.ApkUpdate;
import com.mivetia.gpclient.utils.ACache;
import com.mivetia.gpclient.utils.SPUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.TimeUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.UrlUitls;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeActivity extends BaseActivity
{
	
	/**
	 * Sent when the start-image request finishes, on success or failure, to try displaying the
	 * image.
	 */
	private static final int SHOW_START_IMG = 0x1;
	
	private static final int LOGIN_TOKEN_ERROR = 0x2;
	
	@Bind(R.id.id_welcome_image)
	ImageView mImageView;
	
	private StartImgJson startImgJson = null;
	
	/**
	 * Set by the first start() call, so the delayed runnable and the fade-end listener cannot
	 * route the user twice.
	 */
	private boolean hasStarted = false;
	
	@SuppressLint("HandlerLeak")
	private Handler mhandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
				case SHOW_START_IMG:
					// Nothing is loaded when either the image view or the URL is null.
					if (mImageView != null && imgUrl != null)
					{
						dowloadImage();
					}
					break;
				case LOGIN_TOKEN_ERROR:
					LoginActivity.launch(WelcomeActivity.this, 2007);
					ToastUtils.showLong(Utils.applicationContext, R.string.login_token_error);
					break;
			}
		}
	};
	
	private String imgUrl;
	
	private Animation animation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Each printTimeInfo call logs a labelled checkpoint measured against the application's
		// start time.
		TimeUtils.printTimeInfo(TAG, "1", GPApplication.startTime);
		enableSystemBarTint(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		ButterKnife.bind(this);
		TimeUtils.printTimeInfo(TAG, "2", GPApplication.startTime);
		
		
		getHotNewConfig();
		
		TimeUtils.printTimeInfo(TAG, "3", GPApplication.startTime);
		
		FriendCircleMsgUtils.getNewMsgId(this);
		
		// This is the URL saved by the last successful request, so an image can still be shown if
		// this request fails.
		imgUrl = (String) SPUtils.get(this, "start_img", "");
		requestImg();
		// Fades from transparent to opaque. Its duration is set only once an image has loaded, and
		// its end triggers start().
		animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setAnimationListener(new RemoveAnimationListener());
		
		TimeUtils.printTimeInfo(TAG, "4", GPApplication.startTime);
		// Fallback that moves on after two seconds even if no image loads or the fade has not
		// ended.
		mhandler.postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				start();
			}
		}, 2 * 1000);
		
		TimeUtils.printTimeInfo(TAG, "5", GPApplication.startTime);
		// Push registration runs off the main thread so it does not hold up the splash.
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				openPush();
			}
		}).start();
		TimeUtils.printTimeInfo(TAG, "6", GPApplication.startTime);
	}
	
	private void openPush()
	{
		//打开百度Push
		try
		{
			// Starts push with the api_key meta-data value, then sets the channel and version
			// names as tags. Any exception is printed and otherwise ignored.
			PushManager.startWork(getApplicationContext(), 0, BDUtils.getMetaValue(this, "api_key"));
			
			List<String> tags = new ArrayList<String>();
			tags.add(Utils.channelName);
			tags.add(ApkUpdate.versionName);
			PushManager.setTags(getApplicationContext(), tags);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	private void dowloadImage()
	{
		
		ImageLoader.getInstance().displayImage(imgUrl, mImageView, Utils.getDisplayImageOption(), new ImageLoadingListener()
		{
			
			@Override
			public void onLoadingStarted(String imageUri, View view)
			{
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason)
			{
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
				// The fade lasts one second, so once an image has loaded the route can fire before
				// the two-second fallback. If loading fails or is cancelled, nothing animates and
				// the fallback decides.
				animation.setDuration(1000);
				mImageView.startAnimation(animation);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view)
			{
				
				
			}
		});
	}
	
	@Override
	protected void onDestroy()
	{
		// Removing all callbacks and messages stops the pending start() and any queued image
		// message from running on a destroyed activity.
		mhandler.removeCallbacksAndMessages(null);
		if (mImageView != null)
		{
			mImageView.clearAnimation();
		}
		if (animation != null)
		{
			animation.cancel();
		}
		super.onDestroy();
		TimeUtils.printTimeInfo(TAG, "onDestroy", GPApplication.startTime);
	}
	
	private void requestImg()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_type", "Android");
		params.put("channel", Utils.channelName);
		params.put("version", ApkUpdate.versionName);
		
		
		// The reply goes to MyTextHttpResponseHandler, which posts SHOW_START_IMG on both success
		// and failure.
		RestClient.getInstance().get("http://mclient.gamehost.example/index.php?appcode=1002&Action=get_app_loading_image", params, new MyTextHttpResponseHandler());
	}
	
	private class MyTextHttpResponseHandler extends TextHttpResponseHandler
	{
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3)
		{
			// Failure still posts SHOW_START_IMG, so the cached URL is displayed.
			Log.d(TAG, "onFailure arg2:" + arg2);
			if (mhandler != null)
			{
				mhandler.sendEmptyMessage(SHOW_START_IMG);
			}
		}
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2)
		{
			Log.d(TAG, "onSuccess arg2:" + arg2);
			if (mhandler != null)
			{
				// An empty reply, or one StartImgJson rejects, leaves the cached URL in place. A
				// parsed URL replaces imgUrl and is saved for the next launch.
				if (arg2 != null && !TextUtils.isEmpty(arg2))
				{
					startImgJson = new StartImgJson();
					if (startImgJson.parseJson(arg2))
					{
						imgUrl = startImgJson.getImgUrl();
						SPUtils.put(WelcomeActivity.this, "start_img", imgUrl);
					}
					
				}
				mhandler.sendEmptyMessage(SHOW_START_IMG);
			}
		}
	}
	
	
	private void start()
	{
		if (!hasStarted)
		{
			hasStarted = true;
			// A cached guide_version of "2" leads to the login or auth path; any other value, or
			// none, opens IndicatorActivity.
			String mGuideVersion = ACache.get(this).getAsString("guide_version");
			if (mGuideVersion != null && mGuideVersion.equals("2"))
			{
				SharedPreferences mUserPrefs = getSharedPreferences("yy.account.sp", MODE_PRIVATE);
				// When no time is stored this defaults to now, so the elapsed time is about zero
				// and auth is tried rather than login.
				long lastLoginTime = mUserPrefs.getLong("lastTime", System.currentTimeMillis());
				// force a fresh login after three days
				if ((System.currentTimeMillis() - lastLoginTime) > 3 * 24 * 60 * 60 * 1000L)
				{
					// The limit is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms. A last login older
					// than that opens the login screen with a token-error toast instead of auth.
					LoginActivity.launch(WelcomeActivity.this, 2007);
					ToastUtils.showLong(Utils.applicationContext, R.string.login_token_error);
				}
				else
				{
					new LoginAuth(WelcomeActivity.this).auth();
				}
			}
			else
			{
				startActivity(new Intent(this, IndicatorActivity.class));
				
			}
			// Reached in both branches, so the splash always closes once it has routed the user.
			WelcomeActivity.this.finish();
		}
	}
	
	private class RemoveAnimationListener implements Animation.AnimationListener
	{
		@Override
		public void onAnimationEnd(Animation arg0)
		{
			// This is the second trigger for start(); hasStarted turns whichever trigger comes
			// later into a no-op.
			start();
		}
		
		@Override
		public void onAnimationRepeat(Animation arg0)
		{
			
		}
		
		@Override
		public void onAnimationStart(Animation arg0)
		{
			
		}
	}
	
	
	private void getHotNewConfig()
	{
		String url = UrlUitls.GULU_CONFIG_URL + "yiyi_hot_new";
		
		RestClient.getInstance().get(url, new TextHttpResponseHandler()
		{
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3)
			{
				
				
			}
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2)
			{
				// The reply's config field is itself a JSON string, so it is parsed twice.
				// Utils.hotNewMsgItem is set only when the inner object's isShow() is true and its
				// data is non-null; otherwise, including on failure, it is left unchanged.
				if (StringUtils.isJson(arg2))
				{
					War3GameConfig gameConfig = JSON.parseObject(arg2, War3GameConfig.class);
					if (gameConfig != null && StringUtils.isJson(gameConfig.getConfig()))
					{
						HotNewConfig config = JSON.parseObject(gameConfig.getConfig(), HotNewConfig.class);
						if (config != null && config.isShow())
						{
							if (config.getData() != null)
							{
								Utils.hotNewMsgItem = config.getData();
							}
						}
					}
				}
				
				
			}
		});
		
		
	}
	
}
