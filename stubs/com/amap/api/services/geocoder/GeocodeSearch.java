// Stand-in for the Gaode search SDK's GeocodeSearch (a server, not runnable here): reverse
// geocoding over the stand-in's place file. It answers later on the main thread with code 1000
// and the nearest place within the query's radius, or an empty address when none is that near.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceFile;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        PoiItem nearest = null;
        float nearestMetres = query.radius;
        for (PoiItem place : PlaceFile.places()) {
            float[] metres = new float[1];
            Location.distanceBetween(query.point.getLatitude(), query.point.getLongitude(),
                    place.getLatLonPoint().getLatitude(), place.getLatLonPoint().getLongitude(), metres);
            if (metres[0] <= nearestMetres) {
                nearest = place;
                nearestMetres = metres[0];
            }
        }
        RegeocodeAddress address = nearest == null ? new RegeocodeAddress("", "", "", "", "")
                : new RegeocodeAddress("中国", nearest.getProvinceName(), nearest.getCityName(), nearest.getAdName(),
                nearest.getSnippet() == null ? "" : nearest.getSnippet());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(new RegeocodeResult(address), 1000);
            }
        });
    }
}
