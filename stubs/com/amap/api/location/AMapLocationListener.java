// Stand-in for the Gaode location SDK's AMapLocationListener (device service, not runnable here).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
