/*
 * Reports a 2xx reply from CodeResponseCallback to onResult as a success, with the body text and
 * the request code.
 */
package com.renvenix.x431pro.module.base;

public class SuccessRunnable implements Runnable {
    public final CodeResponseCallback owner;
    public final String json;

    public SuccessRunnable(CodeResponseCallback owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        owner.presenter.onResult(true,json,owner.requestCode);
    }
}
