/*
 * Collects licence plate, mileage and notes for a VIN and either submits them as a new service
 * record or asks for the record history. onActivityCreated reads the vin and the
 * VehicleOperationModel handed over by ConfirmVinFragment. It then prefills plate and mileage from
 * the diagnose car info and wires both buttons. Each button shows the loading dialog and starts
 * request 2206241 or 2206242. BaseFragment runs doInBackground, and both ids end in onSuccess,
 * which opens the returned URL, or in onFailure, which shows a toast.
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

import app.download.exception.RequestException;
import partner.api.ServiceRecordApi;
import partner.model.ServiceRecordModel;
import partner.model.ServiceRecordResult;
import partner.model.VehicleOperationModel;
import app.util5.CarInfo;
import app.config.DeviceModelUtils;
import app.ui.dialog2.LoadingDialog2;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.MaintenancePresenter;
import e.h.x.h.diagnose.DiagnoseFlow;

/**
 * 创建服务记录界面
 */
public class CreateServiceRecordFragment extends BaseFragment implements View.OnClickListener {
    public String vin;
    public VehicleOperationModel vehicleResponse;
    public ServiceRecordApi serviceApi;

    public ServiceRecordModel record;
    public EditText licencePlateInput, mileageInput, notesInput;
    public TextView confirmButton, queryButton;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_service_record, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getBundle is checked first, and the fragment arguments are read only when it is null.
        // With neither source, vin and vehicleResponse stay null.
        if (getBundle() != null) {
            vin = getBundle().getString("vin");
            vehicleResponse = (VehicleOperationModel) getBundle().getSerializable("VehicleOperationResponse");
        } else if (getArguments() != null) {
            vin = getArguments().getString("vin");
            vehicleResponse = (VehicleOperationModel) getArguments().getSerializable("VehicleOperationResponse");
        }
        serviceApi = new ServiceRecordApi(mContext);
        bindViews();
    }

    public final void bindViews() {
        confirmButton = (TextView) mContentView.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        queryButton = (TextView) mContentView.findViewById(R.id.tv_query_record);
        queryButton.setOnClickListener(this);
        // The history button is hidden, but still takes up its space, when the model says history
        // is not available. Without a model the button stays visible.
        if (vehicleResponse != null && !vehicleResponse.isRequest_service_record_history()) {
            queryButton.setVisibility(View.INVISIBLE);
        }
        licencePlateInput = (EditText) mContentView.findViewById(R.id.edit_licence_plate);
        mileageInput = (EditText) mContentView.findViewById(R.id.edit_mileage);
        notesInput = (EditText) mContentView.findViewById(R.id.edit_notes);
        // Plate and mileage are prefilled from the diagnose flow's car info when it exists. The
        // notes field always starts from the layout.
        CarInfo car = DiagnoseFlow.getInstance().getOrCreateCarInfo();
        if (car != null) {
            licencePlateInput.setText(car.getPlate());
            mileageInput.setText(car.getMileage());
        }
    }

    @Override
    public Object doInBackground(int actionId) throws RequestException {
        switch (actionId) {
            case 2206241:
                return serviceApi.createServiceRecord(record);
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
                submitRecord();
                break;
            case R.id.tv_query_record:
                LoadingDialog2.showSilently(mContext);
                // query service record history
                request(2206242);
                break;
        }
    }

    /**
     * A fresh model is built on each click from the current field texts, and the form is copied
     * only when a vehicleResponse was passed in. record is kept in a field because doInBackground
     * reads it during the background call.
     */
    public final void submitRecord() {
        record = new ServiceRecordModel();
        record.setVin(vin);
        record.setMileage(mileageInput.getText().toString());
        record.setLicencePlate(licencePlateInput.getText().toString());
        record.setNotes(notesInput.getText().toString());
        if (vehicleResponse != null) {
            record.setForm(vehicleResponse.getForm());
        }
        LoadingDialog2.showSilently(mContext);
        // create service record
        request(2206241);
    }

    @Override
    public void onSuccess(int actionId, Object responseData) {
        if (!isAdded()) {
            return;
        }
        if (responseData == null) {
            return;
        }
        switch (actionId) {
            // Create and history requests share this handling. Both return a ServiceRecordResult,
            // and on success its URL opens in the browser or in NormalWebActivity, as
            // AppUtils.shouldOpenInBrowser decides.
            case 2206241:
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
                    ToastUtils.showToast(mContext, result.getMessage());
                    // A 403 code with the message Unauthorized, compared without regard to case,
                    // drops the auth client and closes the activity.
                    if (result.getCode() == 403 && "Unauthorized".equalsIgnoreCase(result.getMessage())) {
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
        if (!isAdded()) {
            return;
        }
        LoadingDialog2.dismissAll(mContext);
        switch (actionId) {
            case 2206241:
                ToastUtils.showToast(mContext, R.string.create_service_record_error);
                break;
            case 2206242:
                ToastUtils.showToast(mContext, R.string.query_service_record_error);
                break;
        }
    }
}
