/*
 * Passes a transport failure from CodeResponseCallback to onResult as a failure, carrying the
 * exception's toString text (class name and message) and the request code.
 */
package com.renvenix.x431pro.module.base;

import java.io.IOException;

public class FailureRunnable implements Runnable {
    public final CodeResponseCallback owner;
    public final IOException e;

    public FailureRunnable(CodeResponseCallback owner, IOException e) {
        this.owner = owner;
        this.e = e;
    }

    @Override
    public void run() {
        owner.presenter.onResult(false,e.toString(),owner.requestCode);
    }
}
