/*
 * Asks for a VIN, prefilled from the current diagnose car info, and uses it to choose the next
 * step of the service-record flow. A confirm click validates the VIN and starts request 2206231
 * while a loading dialog is shown. BaseFragment runs doInBackground with that id and passes the
 * result to onSuccess or onFailure. Depending on the flags in the returned vehicle operation
 * model, onSuccess either opens CreateServiceRecordFragment, chains request 2206242 and opens the
 * history URL it returns, or shows a not-supported toast.
 */
package com.renvenix.x431pro.activity.digitalerservice.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.util5.CarInfo;
import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.config.DeviceModelUtils;
import partner.api.ServiceRecordApi;
import partner.model.ServiceRecordResult;
import partner.model.VehicleOperationModel;
import app.ui.dialog2.LoadingDialog2;
import app.util5.AppUtils;
import app.util5.MaintenancePresenter;
import e.h.x.h.diagnose.DiagnoseFlow;

/**
 * 确认VIN界面
 */
public class ConfirmVinFragment extends BaseFragment implements View.OnClickListener {
    public EditText vinInput;
    public TextView confirmButton;
    public ServiceRecordApi serviceApi;
    /**
     * Set in submitVin before the request starts. doInBackground reads it for both action ids, and
     * it is passed on in the bundle for the next fragment.
     */
    public String vin;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirm_vin, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        serviceApi = new ServiceRecordApi(mContext);
        bindViews();
    }

    /**
     * When AppUtils.isValidVin rejects the text, no request starts and no dialog is shown.
     */
    public final void submitVin() {
        vin = vinInput.getText().toString();
        if (AppUtils.isValidVin(mContext, vin)) {
            // query vehicle operation
            request(2206231);
            LoadingDialog2.showSilently(mContext);
        }
    }

    public final void bindViews() {
        confirmButton = (TextView) mContentView.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        vinInput = (EditText) mContentView.findViewById(R.id.et_vin);
        // Prefills the VIN from the diagnose flow's car info when one is available; otherwise the
        // field keeps whatever the layout gives it.
        CarInfo info = DiagnoseFlow.getInstance().getOrCreateCarInfo();
        if (info != null) {
            vinInput.setText(info.getVin());
        }
    }

    /**
     * Runs the network call for the action id that was given to request. Any other id goes to
     * BaseFragment.
     */
    @Override
    public Object doInBackground(int actionId) throws RequestException {
        switch (actionId) {
            case 2206231:
                return serviceApi.getVehicleOperation(vin);
            case 2206242:
                return serviceApi.createServiceRecordHistoryRequest(vin);
            default:
                return super.doInBackground(actionId);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.confirm:
                submitVin();
                break;
        }
    }

    @Override
    public void onSuccess(int actionId, Object responseData) {
        if (!isAdded()) {
            return;
        }
        // A null response (the request failed) closes the loading dialog as a failure does.
        if (responseData == null) {
            onFailure(actionId, 0, null);
            return;
        }
        switch (actionId) {
            // Result of the history request. On success the returned URL opens either in an
            // external browser or in NormalWebActivity, as AppUtils.shouldOpenInBrowser decides.
            case 2206242:
                LoadingDialog2.dismissAll(mContext);
                ServiceRecordResult result = (ServiceRecordResult) responseData;
                if (result.isSuccess()) {
                    if (AppUtils.shouldOpenInBrowser(mContext)) {
                        DeviceModelUtils.openInBrowser(getActivity(), Uri.parse(result.getUrl()));
                    } else {
                        NormalWebActivity.start(mContext, result.getUrl(), getString(R.string.digitaler_service));
                    }
                } else {
                    LoadingDialog2.dismissAll(mContext);
                    ToastUtils.showToast(mContext, result.getMessage());
                    // A 403 code together with the message Unauthorized, compared without regard
                    // to case, drops the auth client and closes the activity. The user therefore
                    // leaves the flow instead of staying on this screen.
                    if (result.getCode() == 403 && "Unauthorized".equalsIgnoreCase(result.getMessage())) {
                        MaintenancePresenter.getInstance().disposeAuthClient();
                        getActivity().finish();
                    }
                    return;
                }
                break;
            case 2206231:
                VehicleOperationModel model = (VehicleOperationModel) responseData;
                // Every branch dismisses the loading dialog except the chained history request.
                // That one keeps the dialog up until its own result arrives under 2206242.
                if (model.isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("vin", vin);
                    bundle.putSerializable("VehicleOperationResponse",
                            model);
                    if (model.isCreate_service_record()) {
                        LoadingDialog2.dismissAll(mContext);
                        // The VIN and the whole model go to the next fragment, which reads them
                        // back under the same keys.
                        replaceFragment(CreateServiceRecordFragment.class
                                .getName(), bundle);
                    } else if (model.isRequest_service_record_history()) {
                        request(2206242);
                    } else {
                        LoadingDialog2.dismissAll(mContext);
                        ToastUtils.showToast(mContext, R.string.service_record_not_support);
                    }
                } else {
                    LoadingDialog2.dismissAll(mContext);
                    ToastUtils.showToast(mContext, model.getMessage());
                    if (model.getCode() == 403 && "Unauthorized".equalsIgnoreCase(model.getMessage())) {
                        MaintenancePresenter.getInstance().disposeAuthClient();
                        getActivity().finish();
                    }
                    return;
                }
                break;
        }
    }

    @Override
    public void onFailure(int actionId, int resultCode, Object responseData) {
        super.onFailure(actionId, resultCode, responseData);
        if (!isAdded()) {
            return;
        }
        LoadingDialog2.dismissAll(mContext);
        switch (actionId) {
            case 2206231:
                ToastUtils.showToast(mContext, R.string.vehicle_operation_error);
                break;
            case 2206242:
                ToastUtils.showToast(mContext, R.string.query_service_record_error);
                break;
        }
    }
}
