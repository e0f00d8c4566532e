/*
 * Collects a user's support request (name, phone, serial number and a reason picked from a
 * spinner) and sends it as one text message through DtcGuideService. When the activity is created,
 * the fields are prefilled from stored preferences and the saved user profile. Tapping send checks
 * the reason, shows a loading dialog and issues request code 600047. doInBackground builds and
 * sends the message for that code, and onSuccess or onFailure for the same code close the loading
 * dialog and report the result. The spinner listener, the send check and the message builder share
 * the chosen reason through selectedReason.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import app.config.DeviceModelUtils;
import app.dtc.service.DtcGuideService;
import app.net.BaseResponse;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.user.model.UserInfo;
import app.util3.ToastUtils;
import app.util4.Logger;
import app.util5.ResetNameResolver;
import app.download.exception.RequestException;

/**
 * 用户需求表
 */
public class UserDemandCollectionFragment extends BaseFragment implements View.OnClickListener {


    public EditText nameEdit;
    public EditText phoneEdit;
    public EditText serialEdit;
    public Spinner reasonSpinner;
    public Button sendButton;
    public ImageView dcImage;
    /**
     * Text of the chosen spinner entry, taken from reason_uk_item; it stays null until the
     * listener first fires, and entry 0 counts as no choice.
     */
    public String selectedReason;

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Views are kept in fields because onActivityCreated, onClick and the request callbacks
        // use them later.
        View inflate = layoutInflater.inflate(R.layout.fragment_user_demand_collection, viewGroup, false);
        nameEdit = inflate.findViewById(R.id.et_name);
        phoneEdit = inflate.findViewById(R.id.et_phone);
        serialEdit = inflate.findViewById(R.id.et_serial);
        reasonSpinner = inflate.findViewById(R.id.sp_reason);
        sendButton = inflate.findViewById(R.id.bt_send_table);
        dcImage = inflate.findViewById(R.id.iv_dc);
        return inflate;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resetTitleLeftMenu(R.string.tech_support);
        sendButton.setOnClickListener(this);
        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the position to text through the same string array, so the array must list
                // its entries in the spinner's order.
                selectedReason = getActivity().getResources().getStringArray(R.array.reason_uk_item)[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        dcImage.setBackgroundResource(ResetNameResolver.resolveDrawableId(getActivity(), "user_demand_collection"));
        // The serial field is prefilled from the stored serialNo preference, and the user may
        // still edit it before sending.
        String SerialNo = PreferenceStore.getInstance(getActivity()).getString("serialNo");
        serialEdit.setText(SerialNo);

        // Name and phone come from the UserInfo bean stored in preferences.
        nameEdit.setText(PreferenceStore.getInstance(GDApplication.getAppContext()).getBean(UserInfo.class).getUser_name());
        phoneEdit.setText(PreferenceStore.getInstance(GDApplication.getAppContext()).getBean(UserInfo.class).getMobile());


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public Object doInBackground(int requestCode) throws RequestException {
        String SerialNo = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
        String modelName = DeviceModelUtils.getRegionModelName();
        switch (requestCode) {
            case 600047:
                // Builds one semicolon-separated string in which each value follows its localized
                // label and a colon, except the reason, which follows its label directly; name A,
                // phone 555, serial 98 and reason R give
                // "NameLabel:A;PhoneLabel:555;SerialLabel:98;ReasonLabelR;".
                String content = getResources().getString(R.string.personal_infomation_username) + ":" + nameEdit.getText().toString() + ";" +
                        getResources().getString(R.string.contents_phone) + ":" + phoneEdit.getText().toString() + ";" +
                        getResources().getString(R.string.joint_activate_hint_seria_number) + ":" + serialEdit.getText().toString() + ";" +
                        getResources().getString(R.string.data_collection_check_fail_reason) + selectedReason + ";";

                // The service's response is returned as the result that onSuccess casts to
                // BaseResponse.
                return new DtcGuideService(getActivity()).sendSoftwareSupportEmail(content);
        }
        // Any other request code is left to the base handling.
        return super.doInBackground(requestCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_send_table) {
            // Blocks sending while no reason has been chosen or while the first entry, which acts
            // as a placeholder, is still selected.
            if (TextUtils.isEmpty(selectedReason) || selectedReason.equals(getActivity().getResources().getStringArray(R.array.reason_uk_item)[0])) {
                ToastUtils.showToast(getActivity(), R.string.select_reason);
                return;
            }
            // The loading dialog is shown before the request and dismissed in onSuccess or
            // onFailure.
            LoadingDialogUtil.showResId(mContext, R.string.custom_diaglog_message);
            request(600047);
            Logger.log("cycode", "bt_send_table");
        }
    }


    public void showSuccessDialog() {
        // Resets the spinner to the placeholder entry, so another send needs a new reason choice.
        reasonSpinner.setSelection(0);
        final MessageDialog dialog = new MessageDialog(mContext, getString(R.string.dialog_title_default),
                getString(R.string.complete_user_info_success), true, true);
        View.OnClickListener lis = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        // The single confirm button only closes the dialog.
        dialog.showButton1(R.string.common_confirm, false, lis);
       dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(int requestCode, Object result) {

        switch (requestCode) {
            case 600047:
                // Dismissed before the response is checked, so a null result still clears the
                // loading dialog but shows nothing else.
                LoadingDialogUtil.dismissAll(getActivity());
                final BaseResponse response =
                        (BaseResponse) result;
                if (response == null) {
                    break;
                }
                // Code 0 means success; any other code shows the server's message as an error
                // toast.
                if (response.getCode() == 0) {
                    showSuccessDialog();
                    Logger.log("cycode", "获取服务器【SEND_SOFTWARE_SUPPORT_EMAIL】 成功 " + "非空");

                } else {
                    ToastUtils.showErrorToast(getActivity(), response.getMessage());
                    Logger.log("cycode", "获取服务器【SEND_SOFTWARE_SUPPORT_EMAIL】 " + response.getMessage());
                }
                break;

            default:
                super.onSuccess(requestCode, result);
                break;
        }
    }


    @Override
    public void onFailure(int requestCode, int responseCode, Object result) {
        // Every failure gets the same generic error toast, whatever the response code.
        super.onFailure(requestCode, responseCode, result);
        ToastUtils.showErrorToast(getActivity(), getString(R.string.commit_error));
        LoadingDialogUtil.dismissAll(getActivity());

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
