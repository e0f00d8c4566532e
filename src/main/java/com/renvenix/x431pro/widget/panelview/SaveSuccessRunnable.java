/*
 * Reports a successful save with the view's fixed save path; SaveTask posts it to the view's
 * handler after the PNG is written.
 */
package com.renvenix.x431pro.widget.panelview;

public class SaveSuccessRunnable implements Runnable {
    public final SaveTask saveTask;

    public SaveSuccessRunnable(SaveTask task) {
        saveTask = task;
    }

    @Override
    public void run() {
        saveTask.callback.onSaveResult(true, SignView.getSavePath(saveTask.signView));
    }
}
