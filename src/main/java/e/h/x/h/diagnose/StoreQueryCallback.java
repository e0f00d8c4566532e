/*
 * Receives the result of a store lookup and routes the user on: a returned bundle opens the
 * pick-up or work-order screen, while a failure code shows a network toast or a dialog offering
 * store settings. Both paths first dismiss every loading dialog on the activity.
 */
package e.h.x.h.diagnose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.ecology.pickup.PickUpActivity;
import com.renvenix.x431pro.activity.ecology.workOrder.WorkOrderActivity;

import app.net.DataCallback;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util5.AppUtils;

public class StoreQueryCallback implements DataCallback {
    public final Activity activity;
    public final String type;

    public StoreQueryCallback(DiagnoseFlow diagnoseFlow, Activity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onCode(int code) {
        LoadingDialogUtil.dismissAll(activity);
        // Code 1 only shows the network message; any other code is treated as no store being set
        // up and shows the two-button dialog.
        if (code == 1) {
            ToastUtils.showToast(activity, activity.getString(R.string.network));
            return;
        }
        Logger.d("haizhi", "门店查询信息失败");
        final MessageDialog dialog = new MessageDialog(activity, R.string.dialog_title_default, R.string.ecology_no_store_tip, true);
        dialog.showButton1(R.string.ecology_goto_set, false, new GoToStoreSettingListener(this, dialog));
        dialog.showButton2(R.string.cancel, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBundle(Bundle bundle) {
        LoadingDialogUtil.dismissAll(activity);

        Intent intent = new Intent();
        intent.putExtras(bundle);

        // Type "1" opens PickUpActivity; any other value, null included, opens WorkOrderActivity,
        // both carrying the bundle as extras.
        if ("1".equals(type)) {
            AppUtils.startActivity(activity, PickUpActivity.class, intent);
        } else {
            AppUtils.startActivity(activity, WorkOrderActivity.class, intent);
        }
    }

}
