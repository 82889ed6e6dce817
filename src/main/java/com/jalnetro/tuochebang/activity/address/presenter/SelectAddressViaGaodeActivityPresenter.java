/*
 * Drives the map address picker. It sets up the AMap view, tracks the device location, and
 * reverse-geocodes the map centre each time a drag settles, writing province, city, district and
 * detail address into one shared GaodeMapLocationBean. A camera move sets
 * isMovingOrLoadingAddress, the end of the move calls getDetailAddressByLatLng, and the search
 * reply clears the flag and pushes the text to the view through setFullAddress. Only one search
 * runs at a time; a stop that arrives meanwhile is held and searched when the reply comes. Picking
 * an area in SelectAreaActivity replaces the bean and skips the geocode for the camera jump that
 * follows.
 */
package com.jalnetro.tuochebang.activity.address.presenter;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jalnetro.plugins.original.R;
import com.jalnetro.plugins.original.bean.GaodeMapLocationBean;
import com.jalnetro.tuochebang.activity.address.view.SelectAddressViaGaodeActivityView;
import com.jalnetro.tuochebang.activity.select.SelectAreaActivity;
import com.jalnetro.tuochebang.base.classes.IBasePresenter;
import com.jalnetro.tuochebang.base.constant.KeyConstant;
import com.jalnetro.tuochebang.base.utils.LogUtils;

import gov.anzong.lunzi.util.AnzongStringUtils;

public class SelectAddressViaGaodeActivityPresenter extends IBasePresenter<SelectAddressViaGaodeActivityView> implements AMap.OnMyLocationChangeListener {
    /**
     * Null until initGaodeMap runs. reLocation, setCenterAtCurrentLocation and
     * getAddLatLngGaodeMapLocationBean use it unchecked, so they need that call first.
     */
    private AMap mAmap;

    /**
     * Set once the first location callback has installed the camera listener, whether or not that
     * fix was valid, so the listener is installed only once.
     */
    private boolean firstLocation = false;
    /**
     * The one bean that is shown and returned. Geocode replies and camera reads edit it in place,
     * and an area pick replaces it whole.
     */
    private GaodeMapLocationBean mGaodeMapLocationBean;

    private GeocodeSearch mGeocodeSearch;
    /**
     * True once the camera has been centred on purpose by stored coordinates, a fix or reLocation.
     * While it is false, a valid fix recentres the map.
     */
    private boolean hasSettingCenterAtCurrentLocation;
    /**
     * Stays null until a fix passes the 0.005 check; until then reLocation only resets the
     * centring flag.
     */
    private Location currentLocation;
    /**
     * Keeps the searches one at a time: while it is set, new stops go to pendingStop instead of
     * starting a search.
     */
    private boolean lastGeocodeSearchRunning;
    /**
     * Set by an area pick and cleared by the next stop, so that stop's geocode cannot overwrite
     * the picked address.
     */
    private boolean inputByGuess;
    /**
     * True from the start of a camera move until the matching search reply or a skipped stop.
     * saveDataAndBack refuses to save while it is set.
     */
    private boolean isMovingOrLoadingAddress = false;
    /**
     * The latest stop seen during a running search. Each newer stop replaces it, so older stops
     * are dropped.
     */
    private LatLonPoint pendingStop;

    public SelectAddressViaGaodeActivityPresenter(SelectAddressViaGaodeActivityView view, Intent intent, Bundle savedInstanceState) {
        super(view);
        // Saved state wins over the intent, and an empty bean is the last fallback, so the bean is
        // non-null from here on.
        if (savedInstanceState != null && savedInstanceState.containsKey(GaodeMapLocationBean.class.getSimpleName())) {
            mGaodeMapLocationBean = (GaodeMapLocationBean) savedInstanceState.getSerializable(GaodeMapLocationBean.class.getSimpleName());
        }
        if (mGaodeMapLocationBean == null) {
            mGaodeMapLocationBean = (GaodeMapLocationBean) intent.getSerializableExtra(GaodeMapLocationBean.class.getSimpleName());
        }
        if (mGaodeMapLocationBean == null) {
            mGaodeMapLocationBean = new GaodeMapLocationBean();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key the constructor reads, so a recreated screen resumes with the same
        // bean.
        outState.putSerializable(GaodeMapLocationBean.class.getSimpleName(), mGaodeMapLocationBean);
    }

    public void initGaodeMap(MapView mapView) {
        mAmap = mapView.getMap();
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // 定位蓝点的展示模式
        myLocationStyle.myLocationType(5);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_current));
        myLocationStyle.radiusFillColor(ContextCompat.getColor(mView.getContext(), R.color.blue_30238df2));
        myLocationStyle.strokeColor(ContextCompat.getColor(mView.getContext(), R.color.blue_aa238df2));
        mAmap.setMyLocationStyle(myLocationStyle);
        mAmap.setMapType(AMap.MAP_TYPE_NORMAL);
        // Starts at zoom 15, the level both later camera jumps also use.
        mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
        mAmap.setMyLocationEnabled(true);
        UiSettings mUiSettings = mAmap.getUiSettings();
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setScrollGesturesEnabled(true);
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setZoomGesturesEnabled(true);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
        initGeocodeSearch();

        // Stored coordinates above 0.05 centre the map and set hasSettingCenterAtCurrentLocation,
        // so the first fix neither recentres the map nor geocodes its own position. The camera
        // listener is not installed yet, so this jump starts no search.
        if (mGaodeMapLocationBean.latitude != null && mGaodeMapLocationBean.latitude > 0.05 && mGaodeMapLocationBean.longitude != null && mGaodeMapLocationBean.longitude > 0.05) {
            setCenterAtCurrentLocation(mGaodeMapLocationBean.latitude, mGaodeMapLocationBean.longitude);
        }

        // Registered last, so location callbacks find mAmap and mGeocodeSearch ready.
        mAmap.setOnMyLocationChangeListener(this);
    }

    private void initGeocodeSearch() {
        mGeocodeSearch = new GeocodeSearch(getBaseActivity());
        mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                LogUtils.e("AAA", "BBBBBBBBBBBBBBBBBBBBBBBBB");
                LogUtils.e("AAA", String.valueOf(rCode));
                // A stop that came while this search ran makes this reply stale: the latest stop is
                // searched instead, and the save button waits for that reply.
                lastGeocodeSearchRunning = false;
                if (pendingStop != null) {
                    LatLonPoint stop = pendingStop;
                    pendingStop = null;
                    getDetailAddressByLatLng(stop.getLatitude(), stop.getLongitude());
                    return;
                }
                // Otherwise the loading flag is cleared on every reply, including failures. A
                // failed search therefore never blocks the next search or the save button.
                isMovingOrLoadingAddress = false;
                // Only a non-null result with rCode 1000 updates the bean; any other reply leaves
                // the previous address in place.
                if (result != null && rCode == 1000) {
                    RegeocodeAddress address = result.getRegeocodeAddress();
                    if (address == null) {
                        return;
                    }
                    // 地址
                    String addressName = address.getFormatAddress();

                    if (AnzongStringUtils.isBlank(addressName)) {
                        return;
                    }
                    // String.replace strips every occurrence of the country, province, city and
                    // district names. For example, a formatted address "ProvCityDistRoad 1" with
                    // those three parts becomes "Road 1", the detail address.
                    if (!AnzongStringUtils.isBlank(address.getCountry())) {
                        addressName = addressName.replace(address.getCountry(), "");
                    }
                    if (!AnzongStringUtils.isBlank(address.getProvince())) {
                        addressName = addressName.replace(address.getProvince(), "");
                    }
                    if (!AnzongStringUtils.isBlank(address.getCity())) {
                        addressName = addressName.replace(address.getCity(), "");
                    }
                    if (!AnzongStringUtils.isBlank(address.getDistrict())) {
                        addressName = addressName.replace(address.getDistrict(), "");
                    }
                    //定位
                    mGaodeMapLocationBean.provinceName = address.getProvince();
                    mGaodeMapLocationBean.cityName = address.getCity();
                    mGaodeMapLocationBean.areaName = address.getDistrict();
                    mGaodeMapLocationBean.address = addressName;
                    mView.setFullAddress(mGaodeMapLocationBean.getFullAddress());
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
    }

    private void getDetailAddressByLatLng(double latitude, double longitude) {
        // inputByGuess skips exactly one stop and is then cleared. Of the stops that arrive while a
        // search is running, the latest is kept for when that search replies.
        if (inputByGuess) {
            inputByGuess = false;
            isMovingOrLoadingAddress = false;
            return;
        }
        if (lastGeocodeSearchRunning) {
            pendingStop = new LatLonPoint(latitude, longitude);
            return;
        }
        // Marked as running before the asynchronous call, so stops that arrive before the reply
        // are queued rather than searched in parallel.
        lastGeocodeSearchRunning = true;
        // Searches a 500 metre radius around the point in AMap coordinates; the reply arrives in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 500f, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    public void reLocation() {
        // With no valid fix yet, the flag is cleared so that the next valid fix in
        // onMyLocationChange recentres the map.
        if (currentLocation == null) {
            hasSettingCenterAtCurrentLocation = false;
            return;
        }
        setCenterAtCurrentLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
    }

    private void setCenterAtCurrentLocation(double latitude, double longitude) {
        // Set before the move so that later location fixes leave the camera where this call or the
        // user put it.
        hasSettingCenterAtCurrentLocation = true;
        LatLng latLng = new LatLng(latitude, longitude);
        // The CameraPosition arguments are target, zoom 15, tilt 0 and bearing 0.
        mAmap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15f, 0, 0)));
    }

    public GaodeMapLocationBean getAddLatLngGaodeMapLocationBean() {
        // Each call overwrites the bean's coordinates with the camera centre and returns the same
        // instance that getGaodeMapLocationBean returns.
        mGaodeMapLocationBean.latitude = mAmap.getCameraPosition().target.latitude;
        mGaodeMapLocationBean.longitude = mAmap.getCameraPosition().target.longitude;
        return mGaodeMapLocationBean;
    }

    public GaodeMapLocationBean getGaodeMapLocationBean() {
        return mGaodeMapLocationBean;
    }

    public boolean hasSelectArea() {
        // An area counts as chosen only when cityName is non-blank; a province or district alone
        // does not count.
        return !AnzongStringUtils.isBlank(mGaodeMapLocationBean.cityName);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // A fix with latitude or longitude at or below 0.005, such as 0,0, is treated as invalid
        // and not stored. The first such callback still installs the camera listener, so dragging
        // geocodes even without a fix.
        if (!(location.getLatitude() > 0.005 && location.getLongitude() > 0.005)) {
            if (!firstLocation) {
                mAmap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        isMovingOrLoadingAddress = true;
                    }

                    @Override
                    public void onCameraChangeFinish(CameraPosition cameraPosition) {
                        getDetailAddressByLatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    }
                });
                firstLocation = true;
            }
            return;
        }
        currentLocation = location;
        if (!firstLocation) {
            //只需要第一次定位就好了
            if (!hasSettingCenterAtCurrentLocation) {
                // On the first valid fix, the fix itself is geocoded unless the map was already
                // centred on purpose. The recentring below then ends a camera move whose stop is
                // queued behind this search and searched when the reply arrives.
                getDetailAddressByLatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            }
            mAmap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    isMovingOrLoadingAddress = true;
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    getDetailAddressByLatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                }
            });
            firstLocation = true;
        }
        // setCenterAtCurrentLocation sets the flag, so fixes after the first recentre the map only
        // if reLocation cleared the flag while no fix existed.
        if (!hasSettingCenterAtCurrentLocation) {
            setCenterAtCurrentLocation(location.getLatitude(), location.getLongitude());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case KeyConstant.REQUEST_CODE_SELECT_CITY:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        GaodeMapLocationBean bean = (GaodeMapLocationBean) data.getSerializableExtra(GaodeMapLocationBean.class.getSimpleName());
                        if (bean == null) {
                            return;
                        }
                        // The picked bean replaces the current one whole, so
                        // getAddLatLngGaodeMapLocationBean and the save checks now work on it.
                        mGaodeMapLocationBean = bean;
                        mView.setFullAddress(bean.getFullAddress());
                        // Makes the stop after the camera jump below clear the loading flag
                        // without searching, which keeps the picked address from being replaced by
                        // a geocoded one.
                        inputByGuess = true;
                        mAmap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(mGaodeMapLocationBean.latitude, mGaodeMapLocationBean.longitude), 15f, 0, 0)));
                        break;
                    case Activity.RESULT_CANCELED:
                        break;
                }
                break;
        }
    }

    public void goInputArea() {
        Intent intent = new Intent(mView.getContext(), SelectAreaActivity.class);
        // Hands the current bean to the picker, which returns its choice under the same key.
        intent.putExtra(GaodeMapLocationBean.class.getSimpleName(), mGaodeMapLocationBean);
        // This request code must match the case handled in onActivityResult.
        mView.getBaseActivity().startActivityForResult(intent, KeyConstant.REQUEST_CODE_SELECT_CITY);
    }

    public boolean isMovingOrLoadingAddress() {
        return isMovingOrLoadingAddress;
    }
}
