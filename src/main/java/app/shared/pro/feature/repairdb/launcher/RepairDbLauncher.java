package app.shared.pro.feature.repairdb.launcher;

import android.app.Activity;

import app.cy.order.presenter.CyFlowHelper;

/**
 * Opens the repair database through the licence flow of CyFlowHelper; the arguments are those of
 * its checkLicense (flow: 1 query, 2 renew; then the database).
 */
public class RepairDbLauncher {

    private final Activity activity;

    private RepairDbLauncher(Activity activity) {
        this.activity = activity;
    }

    public static RepairDbLauncher with(Activity activity) {
        return new RepairDbLauncher(activity);
    }

    public void open(boolean check, int flow, int database) {
        CyFlowHelper.getInstance(activity).checkLicense(check, flow, database);
    }
}
