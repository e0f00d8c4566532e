/*
 * Click handler for the store-setting button of the dialog StoreQueryCallback shows when the store
 * query fails; it opens StoreSettingActivity through openWithLocationCheck from the callback's
 * activity, then dismisses that dialog.
 */
package e.h.x.h.diagnose;

import android.app.Activity;
import android.view.View;

import com.renvenix.x431pro.activity.ecology.workOrder.StoreSettingActivity;

import app.ui.dialog2.MessageDialog;

public class GoToStoreSettingListener implements View.OnClickListener {
    public final StoreQueryCallback queryCallback;
    public final MessageDialog dialog;

    public GoToStoreSettingListener(StoreQueryCallback queryCallback, MessageDialog dialog) {
        this.queryCallback = queryCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        StoreSettingActivity.openWithLocationCheck(queryCallback.activity);
        dialog.dismiss();
    }
}
