/*
 * Contract a driving-navigation screen offers its presenter: access to the map navigation view,
 * plus finishing with a result intent.
 */
package com.jalnetro.tuochebang.activity.navi.view;

import android.content.Intent;

import com.amap.api.navi.AMapNaviView;
import com.jalnetro.tuochebang.base.classes.IBaseView;

public interface NaviDrivingView extends IBaseView {
    AMapNaviView getAMapNaviView();

    void finish();

    void setResult(int returnCode, Intent intent);
}
