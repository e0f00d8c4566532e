/*
 * Binds or unbinds a ShopBoss account, switching between a verify form and an existing-account
 * panel. onActivityCreated creates the requester and binds the views. Each onResume shows a
 * loading dialog and queries the current binding. Tapping activate checks the inputs and sends a
 * verify request, and tapping cancel sends an unbind request. Each request code maps to one
 * ShopBossApi call in doInBackground, and onSuccess swaps the two layouts' visibility according to
 * the result.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.playback.api.ShopBossApi;
import ui.item.ItemDataModel;
import ui.item.ModelDataHolder;
import app.net.BaseResponse;
import app.ui.dialog2.LoadingDialog2;

public class ShopbossFragmen extends BaseFragment implements View.OnClickListener {
    public TextView activateButton;
    public TextView cancelButton;
    public EditText shopbossIdEdit;
    public EditText shopbossPasswordEdit;
    public TextView shopbossIdText;
    /**
     * Created in onActivityCreated and used only from doInBackground.
     */
    public ShopBossApi shopbossRequester;
    /**
     * Filled by submitActivation before the verify request. It is reused on success to fill
     * shopbossIdText, so the id shown is the one typed when the request was submitted.
     */
    public String shopbossId;
    public String shopbossPassword;
    public View existAccountLayout;
    public View verifyLayout;

    @Override
    public String getFragmentTitle() {
        return getString(R.string.shopboss);
    }

    @Override
    public int getSelectItem() {
        return 68;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopboss, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both the requester and the views must exist before onResume sends its first query and
        // the result updates the layouts.
        shopbossRequester = new ShopBossApi(mContext);
        bindViews();

    }

    public final void bindViews() {
        shopbossIdEdit = (EditText) mContentView.findViewById(R.id.et_shopboss_id);
        shopbossPasswordEdit = (EditText) mContentView.findViewById(R.id.et_shopboss_password);
        shopbossIdText = (TextView) mContentView.findViewById(R.id.tv_shopboss_id);
        activateButton = (TextView) mContentView.findViewById(R.id.btn_activate);
        activateButton.setOnClickListener(this);
        cancelButton = (TextView) mContentView.findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);
        existAccountLayout = mContentView.findViewById(R.id.layout_exist_account);
        verifyLayout = mContentView.findViewById(R.id.layout_verify);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The query runs on every resume, so coming back to this screen refreshes which layout is
        // shown.
        LoadingDialog2.showSilently(mContext);
        request(2204261);
    }

    @Override
    public Object doInBackground(int what) throws RequestException {
        // Each request code calls one ShopBossApi method; any other code is passed to the base
        // class.
        Object obj = null;
        switch (what) {
            case 2204261:
                obj = shopbossRequester.queryShopBossAccount();
                break;
            case 2204262:
                obj = shopbossRequester.verifyShopBossAccount(shopbossId, shopbossPassword);
                break;
            case 2204263:
                obj = shopbossRequester.cancelShopBossRelation();
                break;
            default:
                obj = super.doInBackground(what);
                break;
        }
        return obj;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The fragment may already be detached when the result arrives, so it returns early
        // without touching views or the context.
        if (!isAdded()) {
            return;
        }
        LoadingDialog2.dismissAll(mContext);
        ItemDataModel data;
        switch (requestCode) {
            case 2204261:
                // Only a successful result that carries a non-null user name switches to the
                // existing-account panel. Any other result leaves the layouts as they are.
                if (result != null && ((ModelDataHolder) result).isSuccess()) {
                    data = ((ModelDataHolder) result).getData();
                    if (data != null && data.getUser_name() != null) {
                        verifyLayout.setVisibility(View.GONE);
                        existAccountLayout.setVisibility(View.VISIBLE);
                        shopbossIdText.setText(data.getUser_name());
                    }
                }
                break;
            case 2204262:
                // A successful verify clears both inputs and shows the submitted id; a failure
                // passes its code to showVerifyError. A null result changes nothing.
                if (result != null) {
                    BaseResponse baseResult2 = (BaseResponse) result;
                    if (baseResult2.isSuccess()) {
                        shopbossIdEdit.setText("");
                        shopbossPasswordEdit.setText("");
                        existAccountLayout.setVisibility(View.VISIBLE);
                        verifyLayout.setVisibility(View.GONE);
                        shopbossIdText.setText(shopbossId);
                    } else {
                        showVerifyError(baseResult2.getCode());
                    }
                }
                break;
            case 2204263:
                // A successful unbind clears both inputs and brings back the verify form.
                if (result != null) {
                    BaseResponse baseResult3 = (BaseResponse) result;
                    if (baseResult3.isSuccess()) {
                        shopbossIdEdit.setText("");
                        shopbossPasswordEdit.setText("");
                        existAccountLayout.setVisibility(View.GONE);
                        verifyLayout.setVisibility(View.VISIBLE);
                    } else {
                        showVerifyError(baseResult3.getCode());
                    }
                }
                break;
        }
        // The base class is called only after the views have been updated.
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object errorMsg) {
        if (!isAdded()) {
            return;
        }
        LoadingDialog2.dismissAll(mContext);
        super.onFailure(requestCode, errorCode, errorMsg);
    }

    public final void showVerifyError(int errorCode) {
        // Zero means no message, so codes other than 10001 and 10002 show no toast.
        int messageId = 0;
        switch (errorCode) {
            case 10001:
                messageId = R.string.failed_to_get_user_info;
                break;
            case 10002:
                messageId = R.string.verify_error;
                break;
        }
        if (messageId != 0) {
            ToastUtils.showToast(mContext, messageId);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_activate:// 提交
                submitActivation();
                break;
            // The unbind request is sent straight away, without a confirmation step.
            case R.id.btn_cancle:
                request(2204263);
                break;
        }

    }

    public final void submitActivation() {
        // The fields are overwritten before validation, so even a rejected attempt replaces the
        // stored values.
        shopbossId = shopbossIdEdit.getText().toString();
        shopbossPassword = shopbossPasswordEdit.getText().toString();

        // The id is checked first, so when both inputs are empty only the id toast appears.
        if (TextUtils.isEmpty(shopbossId)) {
            ToastUtils.showToast(mContext, R.string.shopboss_id_empty);
            return;
        }
        if (TextUtils.isEmpty(shopbossPassword)) {
            ToastUtils.showToast(mContext, R.string.shopboss_password_empty);
            return;
        }
        // The loading dialog opens before the request; onSuccess or onFailure dismisses it.
        LoadingDialog2.showSilently(mContext);
        request(2204262);
    }
}
