package com.jalnetro.tuochebang.base.classes;

import android.os.Bundle;

import com.jalnetro.tuochebang.base.BaseActivity;

import gov.anzong.lunzi.constract.FinalBasePresenter;

/**
 * A presenter holds its view; the screen hands its saved state on through onSaveInstanceState.
 */
public abstract class IBasePresenter<V extends IBaseView> extends FinalBasePresenter {
    public V mView;

    public IBasePresenter(V view) {
        mView = view;
    }

    public BaseActivity<?> getBaseActivity() {
        return mView.getBaseActivity();
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
