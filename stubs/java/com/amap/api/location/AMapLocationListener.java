// Stand-in for the AMap location SDK (com.amap.api.location): the real client needs a device and
// AMap's servers.
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
