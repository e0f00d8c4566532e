/*
 * Handles the completion dialog: confirm creates the report, and cancel starts a rescan on the
 * fragment held by the updater's callback.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import app.util5.DialogHelper;

/**
 * check report 取消，确认回调
 */

public class ReportDialogCallback implements DialogHelper.AlertCallback {
    public final VehicleInfoUpdater updater;

    public ReportDialogCallback(VehicleInfoUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onCancel() {
        MulODOFragment.callRescan(updater.callback.fragment);
    }

    @Override
    public void onConfirm() {
        MulODOFragment.callCreateReport(updater.callback.fragment);
    }
}
