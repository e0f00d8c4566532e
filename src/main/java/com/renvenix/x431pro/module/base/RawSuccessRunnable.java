/*
 * Reports a 2xx reply from RawResponseCallback to onResult as a success, carrying the body text
 * that was read on the worker thread.
 */
package com.renvenix.x431pro.module.base;

//请求成功
public class RawSuccessRunnable implements Runnable{
    public final RawResponseCallback owner;
    public final String json;

    public RawSuccessRunnable(RawResponseCallback owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        owner.presenter.onResult(true,json,owner.requestCode);
    }
}
