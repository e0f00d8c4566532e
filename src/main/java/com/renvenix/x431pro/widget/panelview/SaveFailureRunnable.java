/*
 * Reports a failed save to the task's callback with an empty path; SaveTask posts it to the view's
 * handler.
 */
package com.renvenix.x431pro.widget.panelview;

public class SaveFailureRunnable implements Runnable {
    public final SaveTask saveTask;

    public SaveFailureRunnable(SaveTask task) {
        this.saveTask = task;
    }

    @Override
    public void run() {
        saveTask.callback.onSaveResult(false, "");
    }
}
