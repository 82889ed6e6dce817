/*
 * What a presenter needs from its screen: a Context and the activity.
 */
package com.jalnetro.tuochebang.base.classes;

import android.content.Context;

import com.jalnetro.tuochebang.base.BaseActivity;

public interface IBaseView {
    Context getContext();

    BaseActivity<?> getBaseActivity();
}
