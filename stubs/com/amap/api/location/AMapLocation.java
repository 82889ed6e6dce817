// Stand-in for the Gaode location SDK's AMapLocation (device service, not runnable here).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;

    private final int errorCode;

    public AMapLocation(Location fix, int errorCode) {
        super(fix == null ? new Location("lbs") : fix);
        this.errorCode = errorCode;
    }

    /**
     * This stub has no getErrorInfo, which the SDK's AMapLocation offers beside the code.
     */
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", " + super.toString() + "}";
    }
}
