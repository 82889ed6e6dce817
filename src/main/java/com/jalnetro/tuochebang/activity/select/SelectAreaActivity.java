/*
 * Screen where the user picks a city and a detailed address and gets them back as a
 * GaodeMapLocationBean in the result intent. The presenter owns the location bean and the city
 * adapter; the activity writes each edit of the address field into the bean and asks the presenter
 * to search, then shows the returned POIs and hands a tapped one back to the presenter. Two
 * stacked panels are used: step0 for address entry and step1, a city list laid over it and shown
 * or hidden through setStep. The presenter must exist before initView, because both panels read
 * its bean and adapter, and start() runs only once the views are bound. Saving checks city,
 * coordinates and address before returning RESULT_OK.
 */
package com.jalnetro.tuochebang.activity.select;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.services.core.PoiItem;
import com.jaeger.library.StatusBarUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzj.sidebar.SideBarLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jalnetro.plugins.original.R;
import com.jalnetro.plugins.original.bean.GaodeMapLocationBean;
import com.jalnetro.tuochebang.activity.select.adapter.SelectAreaAdapter;
import com.jalnetro.tuochebang.activity.select.presenter.SelectAreaActivityPresenter;
import com.jalnetro.tuochebang.activity.select.view.SelectAreaActivityView;
import com.jalnetro.tuochebang.base.BaseActivity;
import com.jalnetro.tuochebang.base.constant.KeyConstant;

import gov.anzong.lunzi.util.AnzongStringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 选择地址Activity
 */
public class SelectAreaActivity extends BaseActivity<SelectAreaActivityPresenter> implements SelectAreaActivityView {

    ImageButton backImageButton;
    View rightActionButton;

    /**
     * step0Fl holds the address entry; step1Fl is the city list panel, whose visibility is
     * switched by setStep and by a tap on the city name.
     */
    FrameLayout step0Fl;
    FrameLayout step1Fl;

    TextView cityNameTv;
    EditText detailAddressEditText;
    ListView addressGuessListView;

    ListView cityListView;
    SideBarLayout sideBarLayout;

    /**
     * Built lazily once and then reused, so removeTextChangedListener in setDetailAddress detaches
     * the same instance that was added.
     */
    TextWatcher detailAddressWatcher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_area;
    }

    @Override
    public void beforeCreate(Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The light status bar flag only exists from API 23, so older devices keep the default
        // status bar text colour.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, android.R.color.white), 0);//白色状态栏，文字深色
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Created before initView because initViewStep0 and initViewStep1 read the presenter's
        // bean and city adapter.
        mPresenter = new SelectAreaActivityPresenter(this, getIntent(), savedInstanceState);
        initView();
        mPresenter.start();
    }

    @Override
    @SuppressLint("CheckResult")
    public void initView() {
        backImageButton = findViewById(R.id.close_btn);
        backImageButton.setOnClickListener(view -> onBackPressed());

        rightActionButton = findViewById(R.id.action_save);
        // throttleFirst keeps only the first save tap in each throttle window, and bindUntilEvent
        // disposes the subscription when the activity is destroyed.
        RxView.clicks(rightActionButton)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(KeyConstant.DEFAULT_CLICK_THROTTLE_LONG, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> saveDataAndBack());

        initViewStep0();
        initViewStep1();
    }

    private void initViewStep0() {
        step0Fl = findViewById(R.id.step0_fl);
        // Clears both the bean's address and the field; setDetailAddress detaches the watcher, so
        // clearing starts no search.
        findViewById(R.id.clear_iv).setOnClickListener(view -> {
            mPresenter.getGaodeMapLocationBean().address = "";
            setDetailAddress("");
            detailAddressEditText.requestFocus();
        });

        cityNameTv = findViewById(R.id.city_name_tv);
        // A blank city name shows a "please select a city" prompt instead.
        cityNameTv.setText(AnzongStringUtils.isBlank(mPresenter.getGaodeMapLocationBean().cityName) ? "请选择城市"
                : mPresenter.getGaodeMapLocationBean().cityName);
        cityNameTv.setOnClickListener(view -> {
            // step1Fl is only assigned in initViewStep1, which runs after this method, so a tap
            // before that is ignored.
            if (step1Fl == null) {
                return;
            }
            step1Fl.setVisibility(View.VISIBLE);
            mPresenter.setStep(1);
        });

        addressGuessListView = findViewById(R.id.address_guess_lv);

        detailAddressEditText = findViewById(R.id.detail_address_et);
        detailAddressEditText.setText(AnzongStringUtils.nullStrToEmpty(mPresenter.getGaodeMapLocationBean().address));
        detailAddressEditText.addTextChangedListener(getDetailAddressWatcher());
    }

    private void initViewStep1() {
        step1Fl = findViewById(R.id.step1_fl);

        cityListView = findViewById(R.id.city_lv);
        sideBarLayout = findViewById(R.id.sideBarLayout);
        cityListView.setAdapter(mPresenter.getSelectCityAdapter());
        cityListView.setOnItemClickListener((adapterView, view, i, l) -> mPresenter.onCityItemClick(i));
        // Scans the cities in order for the first whose initial matches the touched letter,
        // ignoring case, and jumps there; with no match the list stays where it is.
        sideBarLayout.setSideBarLayout(new SideBarLayout.OnSideBarLayoutListener() {
            @Override
            public void onSideBarScrollUpdateItem(String item) {
                for (int i = 0; i < mPresenter.getSelectCityAdapter().getCount(); i++) {
                    if (mPresenter.getSelectCityAdapter().getItem(i).firstInitial.toUpperCase().equals(item.toUpperCase())) {
                        cityListView.setSelection(i);
                        break;
                    }
                }
            }
        });
        cityListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Guards the getItem call below; with an empty adapter, count 0 and first visible
                // position 0 make this return before any lookup.
                if (cityListView.getFirstVisiblePosition() >= mPresenter.getSelectCityAdapter().getCount()) {
                    return;
                }
                sideBarLayout.OnItemScrollUpdateText(mPresenter.getSelectCityAdapter().getItem(cityListView.getFirstVisiblePosition()).firstInitial);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity only when the presenter's canFinish allows it; otherwise this
        // method does nothing further.
        if (mPresenter.canFinish()) {
            super.onBackPressed();
        }
    }

    @Override
    public void setDetailAddress(String address) {
        // Does nothing before the field is bound. The watcher is removed around setText so this
        // programmatic change is not written back into the bean and starts no new search; the
        // cursor is then moved to the end of the text.
        if (detailAddressEditText != null) {
            detailAddressEditText.removeTextChangedListener(getDetailAddressWatcher());
            detailAddressEditText.setText(AnzongStringUtils.nullStrToEmpty(address));
            detailAddressEditText.setSelection(detailAddressEditText.getText().toString().length());
            detailAddressEditText.addTextChangedListener(getDetailAddressWatcher());
        }
    }

    @Override
    public void showSearchList(List<PoiItem> poiItems) {
        // Each call builds a fresh adapter and resets the click listener; a tapped POI is passed
        // to the presenter after the address field loses focus.
        SelectAreaAdapter selectAreaAdapter = new SelectAreaAdapter(mPresenter);
        selectAreaAdapter.setData(poiItems);
        addressGuessListView.setAdapter(selectAreaAdapter);
        addressGuessListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                detailAddressEditText.clearFocus();
                PoiItem poiItem = (PoiItem) adapterView.getItemAtPosition(i);
                mPresenter.setSelectTip(poiItem);
            }
        });
    }

    @Override
    public void setStep(int step) {
        // Any step other than 1 hides the city panel.
        if (step == 1) {
            step1Fl.setVisibility(View.VISIBLE);
        } else {
            step1Fl.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCityName(String cityName) {
        cityNameTv.setText(AnzongStringUtils.nullStrToEmpty(cityName));
    }

    private TextWatcher getDetailAddressWatcher() {
        if (detailAddressWatcher != null) {
            return detailAddressWatcher;
        }
        detailAddressWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit stores the raw text in the bean before searching with the same text.
                mPresenter.getGaodeMapLocationBean().address = editable.toString();
                mPresenter.startSearch(editable.toString());
            }
        };
        return detailAddressWatcher;
    }

    @Override
    public void saveDataAndBack() {
        GaodeMapLocationBean locationBean = mPresenter.getGaodeMapLocationBean();
        // Checks run in order (city, coordinates, address), and the first failure shows an error
        // and returns without setting a result.
        if (AnzongStringUtils.isEmpty(locationBean.cityName)) {
            showErrorHud("请选择城市");
            return;
        }
        // A latitude or longitude that is missing or below 0.05 fails, so an unset 0.0 is refused
        // along with null.
        if (locationBean.latitude == null || locationBean.longitude == null || locationBean.latitude < 0.05 || locationBean.longitude < 0.05) {
            showErrorHud("请重新输入并选择地址");
            return;
        }
        if (AnzongStringUtils.isBlank(locationBean.address)) {
            showErrorHud("请输入详细地址");
            return;
        }
        if (AnzongStringUtils.isEmpty(locationBean.cityName) && !AnzongStringUtils.isEmpty(cityNameTv.getText().toString())) {
            locationBean.cityName = cityNameTv.getText().toString();
        }
        Intent intent = new Intent();
        // Stored under the bean's simple class name, which the caller must use as the key to read
        // it back.
        intent.putExtra(GaodeMapLocationBean.class.getSimpleName(), locationBean);
        setResult(RESULT_OK, intent);
        finish();
    }
}
