// Stand-in for the AMap location SDK (com.amap.api.location): the real client needs a device and
// AMap's servers.
package com.amap.api.location;

import android.location.Location;

/**
 * A fix: an android Location plus the address fields (empty unless an address was asked for). The
 * stand-in only makes successful fixes (error code 0) of no particular location type.
 */
public class AMapLocation extends Location {
	String mCountry = "", mProvince = "", mCity = "", mCityCode = "", mDistrict = "", mAdCode = "",
			mAddress = "", mPoiName = "";

	public AMapLocation(String provider) {
		super(provider);
	}

	public int getErrorCode() {
		return 0;
	}

	public String getErrorInfo() {
		return "";
	}

	public String getLocationDetail() {
		return "";
	}

	public int getLocationType() {
		return 0;
	}

	public String getCountry() {
		return mCountry;
	}

	public String getProvince() {
		return mProvince;
	}

	public String getCity() {
		return mCity;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public String getAdCode() {
		return mAdCode;
	}

	public String getAddress() {
		return mAddress;
	}

	public String getPoiName() {
		return mPoiName;
	}
}
