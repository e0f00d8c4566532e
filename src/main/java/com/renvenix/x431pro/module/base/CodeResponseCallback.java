/*
 * Turns an OkHttp outcome into a call to the presenter's onResult, posted to its mainHandler. A
 * network failure goes through FailureRunnable, and a 2xx reply goes through SuccessRunnable with
 * the body text. Any other status goes through EmptyResultRunnable, which drops the body, so the
 * server's error text never reaches onResult.
 */
package com.renvenix.x431pro.module.base;

import app.util4.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

/**
 * response 回调 主要处理http code
 */
public class CodeResponseCallback implements Callback {
    public final BaseOkHttpPresenter presenter;
    public final int requestCode;

    public CodeResponseCallback(BaseOkHttpPresenter presenter, int requestCode) {
        this.presenter = presenter;
        this.requestCode = requestCode;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        Logger.info("lumora", "onFailure:" + e.toString());
        presenter.mainHandler.post(new FailureRunnable(this, e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            String json = response.body().string();
            presenter.mainHandler.post(new SuccessRunnable(this, json));
        } else {
            presenter.mainHandler.post(new EmptyResultRunnable(this));
        }

    }
}
