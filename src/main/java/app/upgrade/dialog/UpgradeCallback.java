/*
 * Defines the callbacks through which upgrade dialogs report status changes, item selections, view
 * actions and upgrade completion to their host.
 */
package app.upgrade.dialog;

import android.view.View;

import app.upgrade.model.PadSoftItem;

public interface UpgradeCallback {
    
    void onStatusChanged(int type, Object data, String id);
    
    void onItemSelected(PadSoftItem item,View inView);
    
    void onViewAction(View view, String action, int position);
    
    void onUpgradeComplete();
}
