/*
 * Adapts an RxJava observer to three hooks. A non-null item goes to onSuccess, while a null item
 * or an error goes to onFailure with code -1. Completion goes to onFinish.
 */
package sytevex.callback;

import app.util4.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class SytevexObserver implements Observer<Object> {

    private String TAG = "ykw";

    @Override
    public void onSubscribe(Disposable d) {

        Logger.d(TAG, "-------onSubscribe---------");
    }

    @Override
    public void onNext(Object value) {

        Logger.d(TAG, "-------onNext---------");
        if (value == null) {
            onFailure(-1, "请求发生未知错误，请重试");
            return;
        }
        onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {
        Logger.d(TAG, "-------onError---------");
        // RxJava delivers onError instead of onComplete, so onFinish does not run after a failure.
        onFailure(-1, e.toString());
    }

    @Override
    public void onComplete() {
        Logger.d(TAG, "-------onComplete---------");
        onFinish();

    }

    public abstract void onSuccess(Object o);

    public abstract void onFinish();

    public abstract void onFailure(int code, String msg);

}
