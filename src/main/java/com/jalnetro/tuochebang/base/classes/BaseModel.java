package com.jalnetro.tuochebang.base.classes;

import com.trello.rxlifecycle2.android.ActivityEvent;

import gov.anzong.lunzi.constract.FinalBasePresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs one request on an io thread and delivers it to the observer on the main thread, until the
 * presenter's screen is destroyed.
 */
public class BaseModel<T> {

    public BaseModel(FinalBasePresenter presenter, Observable<T> request, Observer<T> observer) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((IBasePresenter<?>) presenter).getBaseActivity().<T>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(observer);
    }
}
