/*
 * Reports a non-2xx reply from RawResponseCallback to onResult as a failure but still passes the
 * server's body text, so error payloads stay readable.
 */
package com.renvenix.x431pro.module.base;

//请求成功 但是服务器返回的code不是2xx
public class RawFailureBodyRunnable implements Runnable{
    public final RawResponseCallback owner;
    public final String json;

    public RawFailureBodyRunnable(RawResponseCallback owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        owner.presenter.onResult(false,json,owner.requestCode);
    }
}
