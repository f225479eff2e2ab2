// Stand-in for the AMap location SDK (com.amap.api.location): the real client needs a device and
// AMap's servers. startLocation reports, on the main looper, the fix the system properties give:
// gpclient.location.lat / .lng (degrees, default 0), and with the address asked for
// gpclient.location.address / .country / .province / .city / .cityCode / .district / .adCode /
// .poiName (default ""). Unless the option says once, it reports again every 2 s until onDestroy.
package com.amap.api.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private static final long INTERVAL_MS = 2000;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AMapLocationClientOption mOption = new AMapLocationClientOption();
	private AMapLocationListener mListener;

	private final Runnable mReport = new Runnable() {
		public void run() {
			if (mListener != null) mListener.onLocationChanged(locate());
			if (!mOption.mOnceLocation) mHandler.postDelayed(this, INTERVAL_MS);
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationOption(AMapLocationClientOption option) {
		mOption = option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		mListener = listener;
	}

	public void startLocation() {
		mHandler.removeCallbacks(mReport);
		mHandler.post(mReport);
	}

	public void onDestroy() {
		mHandler.removeCallbacks(mReport);
		mListener = null;
	}

	private AMapLocation locate() {
		AMapLocation loc = new AMapLocation(mOption.mGpsFirst ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
		loc.setLatitude(Double.parseDouble(System.getProperty("gpclient.location.lat", "0")));
		loc.setLongitude(Double.parseDouble(System.getProperty("gpclient.location.lng", "0")));
		loc.setTime(System.currentTimeMillis());
		if (mOption.mNeedAddress) {
			loc.mAddress = prop("address");
			loc.mCountry = prop("country");
			loc.mProvince = prop("province");
			loc.mCity = prop("city");
			loc.mCityCode = prop("cityCode");
			loc.mDistrict = prop("district");
			loc.mAdCode = prop("adCode");
			loc.mPoiName = prop("poiName");
		}
		return loc;
	}

	private static String prop(String key) {
		return System.getProperty("gpclient.location." + key, "");
	}
}
