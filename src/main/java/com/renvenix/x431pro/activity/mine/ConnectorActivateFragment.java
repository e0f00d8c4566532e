package com.renvenix.x431pro.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.login.ActivateJointActivity;

import app.car.SerialRecord;
import app.core.util.PreferenceStore;
import app.db.session.DatabaseManager;
import app.download.exception.RequestException;
import app.net.JsonResponse;
import app.service.DeviceBindApi;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.StringUtils2;

/**
 * Activates a connector from the connector page: its serial number and verify code go to the
 * activation service as on the registration's activation screen (ActivateJointActivity). An
 * activated serial is stored as the user's activated serial, current serial, upgrade serial and
 * serial of its kind, and the connector page hears of it ("login_change_serialno").
 */
public class ConnectorActivateFragment extends BaseFragment implements View.OnClickListener {

    public static final int ACTIVATE = 2301;

    public EditText serialEdit;
    public EditText verifyEdit;
    public String serialNo;
    public String verifyCode;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_activate_joint, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.connector_activate);
        mContentView.findViewById(R.id.text_skip).setVisibility(View.GONE);
        serialEdit = (EditText) mContentView.findViewById(R.id.edit_serianumber);
        verifyEdit = (EditText) mContentView.findViewById(R.id.edit_verify_dcode);
        serialEdit.setHint(R.string.connector_fill_in_serialno);
        verifyEdit.setHint(R.string.connector_fill_in_vercode);
        mContentView.findViewById(R.id.btn_activate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        serialNo = serialEdit.getText().toString().trim();
        verifyCode = verifyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(serialNo)) {
            ToastUtils.show(mContext, R.string.connector_fill_in_serialno);
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.show(mContext, R.string.connector_fill_in_vercode);
        } else if (serialNo.length() != 12 || !StringUtils2.isValidFormat(serialNo)
                || (!AppUtils.isCarSerialNo(serialNo, mContext) && !AppUtils.isHeavydutySerialNo(serialNo, mContext)
                && !AppUtils.isCarAndHeavydutySerialNo(serialNo, mContext))) {
            ToastUtils.show(mContext, R.string.connector_serialno_wrong);
        } else if (!"1".equals(PreferenceStore.getInstance(mContext).getString("login_state", "0"))) {
            ToastUtils.show(mContext, R.string.login_tip);
        } else {
            request(ACTIVATE, true);
        }
    }

    @Override
    public Object doInBackground(int methodId) throws RequestException {
        if (methodId == ACTIVATE) {
            String vendorCode = PreferenceStore.getInstance(mContext).getString("venderCode");
            return new DeviceBindApi(mContext).activateConnector(serialNo, vendorCode, verifyCode, 0, 0, "");
        }
        return super.doInBackground(methodId);
    }

    @Override
    public void onSuccess(int methodId, Object result) {
        super.onSuccess(methodId, result);
        if (methodId != ACTIVATE) {
            return;
        }
        JsonResponse response = (JsonResponse) result;
        if (response == null || response.getCode() != 0) {
            showActivateError(response == null ? -1 : response.getCode(), response == null ? null : response.getMessage());
            return;
        }
        PreferenceStore store = PreferenceStore.getInstance(mContext);
        SerialRecord record = new SerialRecord();
        record.setUserId(store.getString("user_id"));
        record.setRegistered(true);
        record.setActivated(true);
        record.setSerialNo(serialNo);
        DatabaseManager.getInstance(mContext).getDaoSession().getSerialNumberDao().saveSerial(record);
        store.putString("savedUpgradeSerialNo", serialNo);
        store.putString("serialNo", serialNo);
        // Stored by kind as the registration's activation screen does.
        ActivateJointActivity.storeSerialByKind(store, serialNo, mContext);
        ToastUtils.show(mContext, R.string.activate_joint_succeed);
        mContext.sendBroadcast(new Intent("login_change_serialno"));
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    /** The server's code told as the registration's activation screen tells it (ActivateJointActivity.showActivateError). */
    private void showActivateError(int code, String message) {
        int resId;
        switch (code) {
            case 656: resId = R.string.vendercode_incorrect; break;
            case 405: resId = R.string.connector_product_notexists; break;
            case 655:
                resId = R.string.connector_vercode_error;
                verifyEdit.setText("");
                verifyEdit.requestFocus();
                break;
            case 650: resId = R.string.connector_no_sales_record; break;
            case 651: resId = R.string.connector_registered; break;
            case 659: resId = R.string.connector_registered_by_others; break;
            case 660: resId = R.string.connector_config_null; break;
            case 500: resId = R.string.server_error; break;
            case 851:
                ToastUtils.show(mContext, getString(R.string.activite_connector_failure_hd_model, getString(com.calleza.cybersdk.R.string.app_name)));
                return;
            default:
                if (!StringUtils2.isEmpty(message)) {
                    ToastUtils.show(mContext, message);
                }
                return;
        }
        ToastUtils.show(mContext, resId);
    }
}
