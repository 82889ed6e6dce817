/*
 * Base class for the plugin's screens. The activity serves as its own IBaseView, so a presenter
 * reaches both the Context and the RxActivity lifecycle binding through it. BaseModel uses that
 * binding to stop delivering results after DESTROY, and errors surface as short toasts through
 * showErrorHud.
 */
package com.jalnetro.tuochebang.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jalnetro.tuochebang.base.classes.IBasePresenter;
import com.jalnetro.tuochebang.base.classes.IBaseView;
import com.trello.rxlifecycle2.components.RxActivity;

/**
 * Base screen: beforeCreate runs before the layout is set, afterCreate after it. The subclass
 * creates mPresenter in afterCreate; saved state is handed on to it.
 */
public abstract class BaseActivity<P extends IBasePresenter<?>> extends RxActivity implements IBaseView {
    protected P mPresenter;

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    public abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeCreate(savedInstanceState);
        // Views exist only from this point on, so beforeCreate cannot look them up.
        setContentView(getLayoutId());
        afterCreate(savedInstanceState);
    }

    public void beforeCreate(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mPresenter is still null if state is saved before afterCreate has set it, or when a
        // subclass never sets one.
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
    }

    public void showErrorHud(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public BaseActivity<?> getBaseActivity() {
        return this;
    }
}
