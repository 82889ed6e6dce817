/*
 * Hosts a map screen where the user drags the map to choose a point, sees the reverse-geocoded
 * address, and confirms to return a GaodeMapLocationBean to the caller. The activity owns the
 * views and forwards the MapView lifecycle. SelectAddressViaGaodeActivityPresenter owns the bean,
 * the map and the geocoding, calls back into setFullAddress, and receives forwarded activity
 * results. The presenter must exist before initView runs, and the MapView must be created before
 * the presenter takes its map.
 */
package com.jalnetro.tuochebang.activity.address;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.MapView;
import com.jaeger.library.StatusBarUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jalnetro.plugins.original.R;
import com.jalnetro.plugins.original.bean.GaodeMapLocationBean;
import com.jalnetro.tuochebang.activity.address.presenter.SelectAddressViaGaodeActivityPresenter;
import com.jalnetro.tuochebang.activity.address.view.SelectAddressViaGaodeActivityView;
import com.jalnetro.tuochebang.base.BaseActivity;
import com.jalnetro.tuochebang.base.constant.KeyConstant;

import gov.anzong.lunzi.util.AnzongStringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class SelectAddressActivity extends BaseActivity<SelectAddressViaGaodeActivityPresenter> implements SelectAddressViaGaodeActivityView {
    TextView rightActionButton;
    ImageButton backImageButton;
    MapView mMapView;
    ListView addressGuessListView;
    ImageView reLocationImageView;
    TextView areaTextView;
    LinearLayout searchLinearLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_address_via_baidu;
    }

    @Override
    public void beforeCreate(@Nullable Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
        }
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, android.R.color.white), 0);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Built first because initView reads the presenter's bean to fill the area text. The bean
        // comes from saved state, then from the launching intent, and otherwise starts empty.
        mPresenter = new SelectAddressViaGaodeActivityPresenter(this, getIntent(), savedInstanceState);
        initView();
        // MapView.onCreate must run after initView has found the view and before initGaodeMap asks
        // it for its map.
        mMapView.onCreate(savedInstanceState);
        mPresenter.initGaodeMap(mMapView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        backImageButton = findViewById(R.id.close_btn);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rightActionButton = findViewById(R.id.action_save);
        addressGuessListView = findViewById(R.id.address_guess_lv);
        mMapView = findViewById(R.id.amapView);
        reLocationImageView = findViewById(R.id.re_location_iv);
        // Each throttled click stream passes only the first click in each
        // DEFAULT_CLICK_THROTTLE_SHORT-second window and is disposed on DESTROY, so rapid taps do
        // not start several relocations or area pickers.
        RxView.clicks(reLocationImageView).compose(bindUntilEvent(ActivityEvent.DESTROY)).throttleFirst(KeyConstant.DEFAULT_CLICK_THROTTLE_SHORT, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> mPresenter.reLocation());
        areaTextView = findViewById(R.id.area_tv);
        // Shows any area the incoming bean already carries, or empty text when getFullAreaName
        // returns null.
        areaTextView.setText(AnzongStringUtils.nullStrToEmpty(mPresenter.getGaodeMapLocationBean().getFullAreaName()));
        RxView.clicks(areaTextView).compose(bindUntilEvent(ActivityEvent.DESTROY)).throttleFirst(KeyConstant.DEFAULT_CLICK_THROTTLE_SHORT, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> mPresenter.goInputArea());
        rightActionButton.setOnClickListener(v -> saveDataAndBack());
        searchLinearLayout = findViewById(R.id.search_ll);
    }

    /**
     * The checks run in a fixed order and stop at the first failure, each with its own error hud:
     * address still loading, no usable coordinates, no city chosen, then blank detail address.
     */
    private void saveDataAndBack() {
        if (mPresenter.isMovingOrLoadingAddress()) {
            showErrorHud("\u8bf7\u7b49\u5f85\u5730\u5740\u52a0\u8f7d\u5b8c\u6210");
            return;
        }
        // This call first copies the camera centre into the bean, so the coordinates tested below
        // are the map centre, not the last geocoded point.
        GaodeMapLocationBean bean = mPresenter.getAddLatLngGaodeMapLocationBean();
        // A centre of 0.0, 0.0 fails the 0.05 bound, and so does a null coordinate.
        if (bean.latitude == null || bean.longitude == null || bean.latitude < 0.05 || bean.longitude < 0.05) {
            showErrorHud("\u8bf7\u62d6\u52a8\u91cd\u65b0\u9009\u62e9\u5730\u5740");
            return;
        }
        if (!mPresenter.hasSelectArea()) {
            showErrorHud("\u8bf7\u9009\u62e9\u5730\u533a");
            return;
        }
        if (AnzongStringUtils.isBlank(bean.address)) {
            showErrorHud("\u8bf7\u8f93\u5165\u8be6\u7ec6\u5730\u5740");
            return;
        }
        save();
    }

    private void save() {
        // Reads the camera centre again and returns the same bean instance under its simple class
        // name, the key the presenter also uses for intents.
        GaodeMapLocationBean bean = mPresenter.getAddLatLngGaodeMapLocationBean();
        Intent intent = new Intent();
        intent.putExtra(GaodeMapLocationBean.class.getSimpleName(), bean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        if (mMapView != null)
            mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        if (mMapView != null)
            mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mMapView != null)
            mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mMapView stays null until initView runs in afterCreate, which is why every lifecycle
        // forward checks it first.
        if (mMapView != null) {
            //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set to cancelled explicitly, so the caller gets RESULT_CANCELED for both
        // the close button and the system back key.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void setFullAddress(String addressString) {
        // Calls that arrive before the view is bound, or that carry a blank address, are ignored,
        // and the previous text stays.
        if (areaTextView == null || AnzongStringUtils.isBlank(addressString)) {
            return;
        }
        // The address follows a fixed prefix inside a font tag, which Html.fromHtml renders in
        // blue.
        areaTextView.setText(Html.fromHtml("\u5df2\u9009\u62e9 <font color='#328df2'>" + addressString + "</font>"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The presenter sees the result first; it handles the area picker's request code and
        // ignores all others.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
