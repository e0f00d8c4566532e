/*
 * Reports a non-2xx reply from CodeResponseCallback to onResult as a failure, with an empty string
 * and the request code.
 */
package com.renvenix.x431pro.module.base;

public class EmptyResultRunnable implements Runnable{
    public final CodeResponseCallback owner;

    public EmptyResultRunnable(CodeResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.presenter.onResult(false,"",owner.requestCode);
    }
}
