// Stand-in for the AMap location SDK (com.amap.api.location): the real client needs a device and
// AMap's servers.
package com.amap.api.location;

/** How the client locates; it reads the option when it reports. */
public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	AMapLocationMode mMode = AMapLocationMode.Hight_Accuracy;
	boolean mNeedAddress = true, mGpsFirst, mOnceLocation;

	public void setLocationMode(AMapLocationMode mode) {
		mMode = mode;
	}

	public void setNeedAddress(boolean needAddress) {
		mNeedAddress = needAddress;
	}

	public void setGpsFirst(boolean gpsFirst) {
		mGpsFirst = gpsFirst;
	}

	public void setOnceLocation(boolean onceLocation) {
		mOnceLocation = onceLocation;
	}
}
