// Stand-in for ShareSDK (cn.sharesdk, Mob): served only from the vendor's own repository, and sharing
// needs the vendor's servers and the platforms' apps.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** Lets the app change a share's fields for the platform just before it is sent. */
public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
