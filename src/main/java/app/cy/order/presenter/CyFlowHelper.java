package app.cy.order.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.info.CyActivity;
import com.renvenix.x431pro.module.pay.Cy8848.Vw8848WebFragment;

import app.core.util.PreferenceStore;
import app.main.client.module.cyorder.presenter.CyOrderPresenter;
import app.ui.dialog2.MessageDialog;
import app.util4.Logger;
import app.util5.AppUtils;
import payment.dto.CyUserInfo;

/**
 * The licence flow of the repair databases (1: the repair information site, 2: the 8848
 * database). The server is asked for the cy user of the serial number (getCyUserInfo, with tpType
 * for the 8848 database); only a user the server returns opens the database, with the serial
 * number the server holds valid. A failed or refused query shows the server's message and opens
 * nothing.
 */
public class CyFlowHelper {
    private static CyFlowHelper instance;
    private final Activity activity;

    public CyFlowHelper(Activity activity) {
        this.activity = activity;
    }

    /** The shared helper, bound to the latest activity that asks for it. */
    public static synchronized CyFlowHelper getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new CyFlowHelper(activity);
        }
        return instance;
    }

    /** The serial number the repair databases are asked for. */
    public static String getSerialNumber(Context context) {
        return AppUtils.getSerialNo(context);
    }

    /**
     * check: the licence is asked before the database opens (without it nothing opens); flow: 1
     * query, 2 query and renew; database: 1 repair information, 2 the 8848 database.
     */
    public void checkLicense(boolean check, final int flow, final int database) {
        if (!check || activity == null) {
            return;
        }
        new CyOrderPresenter(activity).getCyUserInfo(getSerialNumber(activity), database == 2,
                new CyOrderPresenter.UpdateListener() {
                    @Override
                    public void onSuccess(Object result) {
                        Logger.d("cyorder", "checkLicense flow=" + flow + " database=" + database);
                        openDatabase(database, (CyUserInfo) result);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showError(errorCode, msg);
                    }
                });
    }

    private void openDatabase(int database, CyUserInfo info) {
        String serialNo = info.getValidSerialNo() != null && info.getValidSerialNo().length() > 0
                ? info.getValidSerialNo() : getSerialNumber(activity);
        PreferenceStore store = PreferenceStore.getInstance(activity);
        if (database == 2) {
            Intent intent = new Intent(activity, MineModelActivity.class);
            intent.putExtra("fragmentName", Vw8848WebFragment.class.getName());
            intent.putExtra("title", activity.getString(R.string.s_8848_database));
            intent.putExtra("token", store.getString("token"));
            activity.startActivity(intent);
        } else {
            CyActivity.launch(activity, "", serialNo, store.getString("launchToken", ""), "");
        }
    }

    /** The server's (or the request's) failure, told in a dialog. */
    public void showError(int code, String msg) {
        Logger.e("cyorder", "code=" + code + " msg=" + msg);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        MessageDialog dialog = new MessageDialog(activity, activity.getString(R.string.dialog_title_default),
                msg == null ? "" : msg, true);
        dialog.showButton1(R.string.common_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }
}
