/*
 * Passes every OkHttp outcome to the presenter's onResult on mainHandler without interpreting the
 * body. Transport errors go through RawFailureRunnable. Otherwise the body is read and sent to
 * RawSuccessRunnable for a 2xx status or to RawFailureBodyRunnable for any other.
 */
package com.renvenix.x431pro.module.base;

import app.util4.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

/**
 * 原始的 不做任何处理 只关心http是否失败
 */
public class RawResponseCallback implements Callback {
    public final BaseOkHttpPresenter presenter;
    public final int requestCode;

    public RawResponseCallback(BaseOkHttpPresenter presenter, int requestCode) {
        this.presenter = presenter;
        this.requestCode = requestCode;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        Logger.info("lumora", "onFailure:"+e.toString());
        presenter.mainHandler.post(new RawFailureRunnable(this,e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read before the status check so that both branches receive its text.
        String json=response.body().string();

        if(response.isSuccessful()){
            presenter.mainHandler.post(new RawSuccessRunnable(this,json));
        }else{
            presenter.mainHandler.post(new RawFailureBodyRunnable(this,json));
        }


    }
}
