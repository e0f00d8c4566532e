/*
 * Reports a transport failure from RawResponseCallback, such as a timeout or a refused connection,
 * to onResult as a failure with the exception's text and the request code.
 */
package com.renvenix.x431pro.module.base;

import java.io.IOException;

/**
 * 请求失败 不关心是哪个错误
 */
public class RawFailureRunnable implements Runnable {
    public final IOException e;
    public final RawResponseCallback owner;

    public RawFailureRunnable(RawResponseCallback owner, IOException e) {
        this.owner = owner;
        this.e = e;
    }

    @Override
    public void run() {
        owner.presenter.onResult(false,e.toString(),owner.requestCode);
    }
}
