// Stand-in for the Gaode map SDK's AMap (a renderer, not rebuilt). It keeps the camera: moveCamera
// tells the camera listener of the change and of the stop. With my-location enabled it reports the
// device's last known location (or 0,0 without a fix) to the my-location listener every second.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DeviceLocation;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    static final long MY_LOCATION_INTERVAL_MS = 1000;

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private OnCameraChangeListener cameraListener;
    private OnMyLocationChangeListener myLocationListener;

    private final Runnable reportMyLocation = new Runnable() {
        @Override
        public void run() {
            if (myLocationListener != null) {
                Location fix = DeviceLocation.lastKnown(context);
                myLocationListener.onMyLocationChange(fix != null ? fix : new Location("lbs"));
            }
            handler.postDelayed(this, MY_LOCATION_INTERVAL_MS);
        }
    };

    AMap(Context context) {
        this.context = context;
    }

    /**
     * The style is ignored here. The SDK's AMap uses it to draw the own-location marker.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /**
     * The type is ignored here, while the SDK's AMap switches the displayed map layer.
     */
    public void setMapType(int type) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.change.apply(camera);
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            cameraListener.onCameraChangeFinish(camera);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        handler.removeCallbacks(reportMyLocation);
        if (enabled) {
            handler.post(reportMyLocation);
        }
    }

    void destroy() {
        setMyLocationEnabled(false);
    }
}
