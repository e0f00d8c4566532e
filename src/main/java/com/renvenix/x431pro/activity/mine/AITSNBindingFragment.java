/*
 * Lets the user bind a device by serial number: the form takes a language from a drop-down, a
 * 12-character serial and a verification code. A click on the bind button validates these, copies
 * them into fields and passes id 38419 to request, and doInBackground then sends those fields
 * through AitReportService. When that response has code 0, onSuccess clears the fields, starts
 * request 38418 to reload the bound devices and sets a refresh flag in preferences. When 38418
 * succeeds, it pops the back stack or shows AITEquipmentFragment. The fields must be set before
 * 38419 runs, because the background call reads them rather than taking parameters.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.ListDropDownEditText;

import app.util2.CommonUtils;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.config.PermissionChecker;
import app.net.BaseResponse;
import app.cloud.service.AitReportService;
import app.ui.dialog2.LoadingDialog2;

import java.util.ArrayList;

/**
 * ait设备绑定sn fragment
 *
 */
public class AITSNBindingFragment extends BaseFragment implements View.OnClickListener {
    public View rootView;

    //语言下拉框
    public ListDropDownEditText languageDropDown;

    /**
     * The two lists share positions: the drop-down shows languageNames, but the value sent is the
     * entry of languageNamesEn at the same index. Both resource arrays must therefore have the
     * same order, and the English one must be at least as long, or get throws.
     */
    public ArrayList<String> languageNames = new ArrayList<>();
    public ArrayList<String> languageNamesEn = new ArrayList<>();

    /**
     * Read again from the "user_id" preference before each bind request and after a successful
     * bind.
     */
    public String userId = "";

    // 用于用户绑定sn
    public ClearEditText snEdit, verificationCodeEdit;

    public Button bindButton;
    public PreferenceStore preferences;

    //绑定辅助类
    public AitReportService bindingHelper;


    /**
     * Set only in onClick after every check passes, so a rejected attempt keeps the previous
     * values; doInBackground reads these for request 38419.
     */
    public String selectedLanguage;
    public String sn;
    public String verificationCode;

    /**
     * 清除输入内容
     *
     */
    public final void clearInputs() {
        // Resets only the stored fields; the text in the edit views is left as typed.
        selectedLanguage = "";
        sn = "";
        verificationCode = "";
    }

    @Override
    public int getSelectItem() {
        // Uses the selected item of whichever host fragment is found, checking
        // VCIManagementFragment before AITEquipmentFragment. It returns 40 when neither tag is
        // present or neither is a BaseFragment.
        Fragment fragment = getFragmentManager().findFragmentByTag(VCIManagementFragment.class.getName());
        if (fragment != null && fragment instanceof BaseFragment)
            return ((BaseFragment) fragment).getSelectItem();

        fragment = getFragmentManager().findFragmentByTag(AITEquipmentFragment.class.getName());
        if (fragment != null && fragment instanceof BaseFragment)
            return ((BaseFragment) fragment).getSelectItem();
        return 40;
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.mine_ait_equipment);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                        ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mine_ait_bind, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created only when not already set; onSuccess writes the refresh flag through this
        // instance.
        if (preferences == null) {
            preferences = PreferenceStore.getInstance(mContext);
        }

        userId = PreferenceStore.getInstance(mContext).getString("user_id");

        languageDropDown = (ListDropDownEditText) rootView.findViewById(R.id.edit_select_language);
        snEdit = (ClearEditText) rootView.findViewById(R.id.edit_ait_sn);
        verificationCodeEdit = (ClearEditText) rootView.findViewById(R.id.edit_verification_code);
        bindButton = (Button) rootView.findViewById(R.id.btn_binging_sn);
        bindButton.setOnClickListener(this);
        //引入绑定辅助类
        bindingHelper = new AitReportService(mContext);
        languageDropDown.setView(languageDropDown);
        String[] ait_language_arrays = mContext.getResources().getStringArray(R.array.ait_language_array);//读取字符串数组
        if (ait_language_arrays != null) {
            for (String language : ait_language_arrays) {
                languageNames.add(language);
            }
        }

        String[] ait_language_arrays_all = mContext.getResources().getStringArray(R.array.ait_language_en_array);//读取字符串数组
        if (ait_language_arrays_all != null) {
            for (String language : ait_language_arrays_all) {
                languageNamesEn.add(language);
            }
        }

        // Only the localized names are shown; the English list is used just to look up the value
        // that is sent.
        languageDropDown.setList(languageNames);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_binging_sn) {
            // 防止重复点击
            if (CommonUtils.isRapidRepeat(2000L, 37250)) return;
            if (!PermissionChecker.getPermission(
                    mContext,
                    1
            )) return;

            // -1 means no language has been chosen yet.
            if (languageDropDown.getSelectItemPostion() == -1) {
                ToastUtils.showMessageRes(mContext, R.string.ait_input_language_tip);
                return;
            }

            String a_selectedLanguage = languageNamesEn.get(languageDropDown.getSelectItemPostion());
            String a_sn = snEdit.getText().toString();

            // The serial must be exactly 12 characters; for example, 11 or 13 characters shows the
            // tip and stops.
            if (TextUtils.isEmpty(a_sn) || a_sn.length() != 12) {
                ToastUtils.showMessageRes(mContext, R.string.ait_intput_sn_tip);
                return;
            }

            String a_verificationCode = verificationCodeEdit.getText().toString();

            if (TextUtils.isEmpty(a_verificationCode)) {
                ToastUtils.showMessageRes(mContext, R.string.ait_input_verification_code_tip);
                return;
            }

            if (!PermissionChecker.getPermission(
                    mContext,
                    1
            )) return;

            this.selectedLanguage = a_selectedLanguage;
            this.sn = a_sn;
            this.verificationCode = a_verificationCode;
            // This loading dialog stays open until onSuccess or onFailure dismisses all dialogs.
            LoadingDialog2.showWithCancelable(mContext, mContext.getString(R.string.ait_binding_start_tip), true);

            userId = PreferenceStore.getInstance(mContext).getString("user_id");
            request(38419);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 38418:
                // 获取绑定的设备
                return bindingHelper.getAitBindingDevices(userId);
            case 38419:
                //获取绑定新设备
                return bindingHelper.bindAitDeviceBySn(userId, sn, verificationCode, selectedLanguage);
        }

        return super.doInBackground(id);
    }

    @Override
    public void onSuccess(int id, Object result) {
        // Dismissed before the isAdded check, so the dialog closes even when the fragment has
        // already been detached.
        LoadingDialog2.dismissAll(mContext);
        switch (id) {
            case 38418:
                if (!isAdded()) {
                    return;
                }
                // The result of 38418 is not read; its success only navigates back to the device
                // list, either by popping or by replacing this fragment.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    Bundle bundle = new Bundle();
                    replaceFragment(AITEquipmentFragment.class.getName(), bundle, false);
                }
                break;
            case 38419:
                if (!isAdded()) {
                    return;
                }
                BaseResponse response = (BaseResponse) result;
                if (response != null) {
                    // A code of 0 is treated as a successful bind; any other code shows the
                    // failure text followed by the server message.
                    if (response.getCode() == 0) {
                        clearInputs();
                        // A second dialog carrying the success text stays up until request 38418
                        // finishes and dismisses it.
                        LoadingDialog2.showWithCancelable(mContext, mContext.getString(R.string.ait_binding_success_tip), true);
                        request(38418);//绑定成功刷新绑定设备列表
                        userId = PreferenceStore.getInstance(mContext).getString("user_id");
                        // Sets the shared flag so that readers of "is_need_refresh_ait_sn" know
                        // the bound serials have changed.
                        preferences.putBoolean("is_need_refresh_ait_sn", true);
                    } else {
                        ToastUtils.showMessage(mContext, mContext.getString(R.string.ait_binding_failed_tip) + " " + response.getMsg());
                    }
                } else {
                    ToastUtils.showMessageRes(mContext, R.string.ait_binding_failed_tip);
                }
                break;
        }
        super.onSuccess(id, result);
    }

    @Override
    public void onFailure(int id, int errorCode, Object msg) {
        LoadingDialog2.dismissAll(mContext);
        // Nothing is shown once the fragment is detached, but super.onFailure is then skipped too.
        if (!isAdded()) {
            return;
        }
        switch (id) {
            case 38418:
                ToastUtils.showMessageRes(mContext, R.string.personal_infomation_load_failed);
                break;
            case 38419:
                ToastUtils.showMessageRes(mContext, R.string.ait_binding_failed_tip);
                break;
        }

        super.onFailure(id, errorCode, msg);
    }
}
