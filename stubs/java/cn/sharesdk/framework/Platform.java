// Stand-in for ShareSDK (cn.sharesdk, Mob): served only from the vendor's own repository, and sharing
// needs the vendor's servers and the platforms' apps. A share is recorded by ShareSDK and reported
// complete to the platform's listener.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_SHARE = 9;

	/** The fields of one share, by name. */
	public static class ShareParams {
		final HashMap<String, Object> mParams;

		public ShareParams(HashMap<String, Object> params) {
			mParams = new HashMap<String, Object>(params);
		}

		public void setTitle(String title) {
			mParams.put("title", title);
		}

		public void setText(String text) {
			mParams.put("text", text);
		}

		public void setShareType(int shareType) {
			mParams.put("shareType", shareType);
		}
	}

	private final String mName;
	private PlatformActionListener mListener;

	Platform(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public void share(ShareParams params) {
		ShareSDK.record(mName + " " + params.mParams);
		if (mListener != null) {
			mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}
}
