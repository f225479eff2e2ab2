// Stand-in for ShareSDK (cn.sharesdk, Mob): served only from the vendor's own repository, and sharing
// needs the vendor's servers and the platforms' apps.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}
