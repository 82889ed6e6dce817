// Stand-in for the Gaode location SDK's AMapLocationClient (device service, not runnable here):
// startLocation answers the listener with the device's last known location, or an error code when
// the device has no fix.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        Location fix = DeviceLocation.lastKnown(context);
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(fix, fix == null ? AMapLocation.ERROR_CODE_FAILURE_LOCATION : AMapLocation.LOCATION_SUCCESS));
        }
    }

    public void onDestroy() {
        listener = null;
    }
}
