/*
 * Turns an AMapLocation into a multi-line, human-readable report, and defines three integer
 * message codes named for location start, finish and stop.
 */
package com.mivetia.gpclient.utils;

import com.amap.api.location.AMapLocation;

public class AmapUtil {

	public static final int MSG_LOCATION_START = 0;
	public static final int MSG_LOCATION_FINISH = 1;
	public static final int MSG_LOCATION_STOP= 2;
	
	/**
	 * 将定位结果用StringBuffer组合成字符串
	 * @param location
	 * @return
	 */
	public synchronized static String getLocationStr(AMapLocation location) {

		// A null location yields null, not an empty string, so callers must check the result.
		if (null == location) {
			return null;
		}
		// The buffer is local, so the synchronized modifier only serializes callers on the class
		// lock.
		StringBuffer sb = new StringBuffer();
		// errCode等于0代表定位成功，其他的为定位失败
		if (location.getErrorCode() == 0) {
			sb.append("定位成功" + "\n");
			sb.append("定位类型: " + location.getLocationType() + "\n");
			sb.append("经    度    : " + location.getLongitude() + "\n");
			sb.append("纬    度    : " + location.getLatitude() + "\n");
			sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
			sb.append("提供者    : " + location.getProvider() + "\n");

			// The provider is compared case-insensitively, so GPS and gps both take this branch;
			// getProvider() must not return null here.
			if (location.getProvider().equalsIgnoreCase("gps")) {
				// 以下信息只有提供者是GPS时才会有
				sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
				sb.append("角    度    : " + location.getBearing() + "\n");
				// 获取当前提供定位服务的卫星个数
				sb.append("星    数    : "
						+ location.getExtras().getInt("satellites", 0) + "\n");
			} else {
				// 提供者是GPS时是没有以下信息的
				sb.append("国    家    : " + location.getCountry() + "\n");
				sb.append("省            : " + location.getProvince() + "\n");
				sb.append("市            : " + location.getCity() + "\n");
				sb.append("城市编码 : " + location.getCityCode() + "\n");
				sb.append("区            : " + location.getDistrict() + "\n");
				sb.append("区域 码   : " + location.getAdCode() + "\n");
				sb.append("地    址    : " + location.getAddress() + "\n");
				sb.append("兴趣点    : " + location.getPoiName() + "\n");
			}
		} else {
			// 定位失败
			sb.append("定位失败" + "\n");
			// A failure report has four lines: the header, the numeric code, the error text and
			// the detail.
			sb.append("错误码:" + location.getErrorCode() + "\n");
			sb.append("错误信息:" + location.getErrorInfo() + "\n");
			sb.append("错误描述:" + location.getLocationDetail() + "\n");
		}
		return sb.toString();
	}
}
