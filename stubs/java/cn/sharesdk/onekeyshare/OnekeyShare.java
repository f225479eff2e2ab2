// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk, Mob): served only from the vendor's own
// repository, and sharing needs the vendor's servers and the platforms' apps. Collects the share's
// fields; show() shares them to the platform set (ShareSDK records it and the callback hears
// onComplete). There is no platform grid here, so a share without a platform is reported cancelled.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
	private final HashMap<String, Object> mParams = new HashMap<String, Object>();
	private String mPlatform;
	private PlatformActionListener mCallback;
	private ShareContentCustomizeCallback mCustomizeCallback;

	public void setTheme(OnekeyShareTheme theme) {
		mParams.put("theme", theme);
	}

	public void disableSSOWhenAuthorize() {
		mParams.put("disableSSO", true);
	}

	public void setTitle(String title) {
		mParams.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		mParams.put("titleUrl", titleUrl);
	}

	public void setSite(String site) {
		mParams.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		mParams.put("siteUrl", siteUrl);
	}

	public void setText(String text) {
		mParams.put("text", text);
	}

	public void setUrl(String url) {
		mParams.put("url", url);
	}

	public void setImageUrl(String imageUrl) {
		mParams.put("imageUrl", imageUrl);
	}

	public void setVenueName(String venueName) {
		mParams.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription) {
		mParams.put("venueDescription", venueDescription);
	}

	public void setLatitude(float latitude) {
		mParams.put("latitude", latitude);
	}

	public void setLongitude(float longitude) {
		mParams.put("longitude", longitude);
	}

	public void setSilent(boolean silent) {
		mParams.put("silent", silent);
	}

	public void setPlatform(String platform) {
		mPlatform = platform;
	}

	public void setCallback(PlatformActionListener callback) {
		mCallback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		mCustomizeCallback = callback;
	}

	public void show(Context context) {
		ShareSDK.initSDK(context);
		Platform platform = ShareSDK.getPlatform(mPlatform);
		if (platform == null) {
			if (mCallback != null) mCallback.onCancel(null, Platform.ACTION_SHARE);
			return;
		}
		platform.setPlatformActionListener(mCallback);
		Platform.ShareParams params = new Platform.ShareParams(mParams);
		if (mCustomizeCallback != null) mCustomizeCallback.onShare(platform, params);
		platform.share(params);
	}
}
