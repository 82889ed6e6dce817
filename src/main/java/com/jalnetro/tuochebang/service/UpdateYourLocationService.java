/*
 * Keeps a started service uploading the device position: each start command runs a timer that, on
 * every tick, builds a fresh one-shot high-accuracy location client. When a fix succeeds, its
 * coordinates are posted with the saved access token, and the client is then released. The timer
 * and upload observers are kept in fields so that a new start, onDestroy or unObserver can dispose
 * them. mLocationClient is shared between the tick handler and the location listener, and either
 * of them may release it.
 */
package com.jalnetro.tuochebang.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.navi.model.NaviLatLng;
import com.jalnetro.plugins.original.utils.EnvConfiguration;
import com.jalnetro.tuochebang.api.URLInterface;
import com.jalnetro.tuochebang.api.bean.BaseJsonResult;
import com.jalnetro.tuochebang.base.utils.UserUtils;

import gov.anzong.lunzi.util.AnzongStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UpdateYourLocationService extends Service {

    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mAMapLocationClientOption;
    /**
     * The timer subscription, held so that it can be disposed when the service restarts or is
     * destroyed.
     */
    private ResourceObserver<Long> getLocationObserver;
    /**
     * Only the most recent upload is held here, so unObserver disposes that upload alone.
     */
    private ResourceObserver<BaseJsonResult<String>> postObserver;

    public static final String ServiceIntent = "com.jalnetro.ywt.service.LOCATION_SERVICE";

    public UpdateYourLocationService() {
    }

    @Override
    public void onDestroy() {
        unObserver();
        super.onDestroy();
    }

    /**
     * Both fields are checked for null because either may never have been created, for example
     * when no fix has yet been posted.
     */
    protected void unObserver() {
        if (getLocationObserver != null && !getLocationObserver.isDisposed()) {
            getLocationObserver.dispose();
        }
        if (postObserver != null && !postObserver.isDisposed()) {
            postObserver.dispose();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        //app 被滑动移除的时候回调此方法
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command goes through here, so the timer starts again from tick zero.
        uploadPosition();
        return super.onStartCommand(intent, flags, startId);
    }

    private void uploadPosition() {
        // A repeated start command replaces the running timer instead of adding a second one.
        if (getLocationObserver != null && !getLocationObserver.isDisposed()) {
            getLocationObserver.dispose();
        }
        getLocationObserver = new ResourceObserver<Long>() {
            @Override
            public void onNext(@NonNull Long aLong) {
                // A client that has not answered by the next tick is released before it is replaced.
                if (mLocationClient != null) {
                    mLocationClient.onDestroy();
                }
                mLocationClient = new AMapLocationClient(UpdateYourLocationService.this);
                // The options are built once and reused by every later client, because the field
                // outlives each tick.
                if (mAMapLocationClientOption == null) {
                    mAMapLocationClientOption = new AMapLocationClientOption();
                    mAMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式.
                    mAMapLocationClientOption.setNeedAddress(false);// 设置是否需要显示地址信息
                    // Each client answers once, so the timer alone supplies the repetition.
                    mAMapLocationClientOption.setOnceLocation(true);// 设置是否只定位一次
                    mAMapLocationClientOption.setMockEnable(false);// 设置是否允许模拟位置
                }

                mLocationClient.setLocationListener(aMapLocation -> {
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        // 定位成功回调信息，设置相关消息
                        Log.e("TAG", aMapLocation.toString());
                        // Only successful fixes are posted; a failed fix is dropped, and the next
                        // tick tries again.
                        postDriverInPlace(new NaviLatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                    }
                    // The client is released once it has answered, whether the fix came or failed.
                    mLocationClient.onDestroy();
                    mLocationClient = null;
                });
                //设置定位参数
                mLocationClient.setLocationOption(mAMapLocationClientOption);
                // 启动定位
                mLocationClient.startLocation();
            }

            // An error ends the timer and nothing here restarts it until the next start command.
            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };

        // The first tick fires at once and then every ten seconds, so ticks 0, 1 and 2 arrive at 0
        // s, 10 s and 20 s. Both the ticks and onNext run on io threads.
        Observable.interval(0, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(getLocationObserver);
    }

    private void postDriverInPlace(NaviLatLng naviLatLng) {
        // With no token, nothing is sent and the fix is discarded.
        String token = UserUtils.getAccessToken(this);
        if (AnzongStringUtils.isEmpty(token)) {
            return;
        }
        Log.e("TAG", "postDriverInPlace");
        // The coordinates are sent as decimal strings, so a latitude of 31.2 becomes "31.2".
        Map<String, String> map = new HashMap<>();
        map.put("lat", String.valueOf(naviLatLng.getLatitude()));
        map.put("lng", String.valueOf(naviLatLng.getLongitude()));
        // The result and any error of the post are ignored; the observer exists only so that it
        // can be disposed.
        postObserver = new ResourceObserver<BaseJsonResult<String>>() {
            @Override
            public void onNext(@NonNull BaseJsonResult<String> stringBaseJsonResult) {

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // The request runs on an io thread, and its result is delivered on the main thread.
        EnvConfiguration.getInstance().apiService
                .postLocation(URLInterface.postLocation, token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(postObserver);
    }
}
