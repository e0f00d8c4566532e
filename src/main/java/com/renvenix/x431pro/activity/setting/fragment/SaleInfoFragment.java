/*
 * Collects a sale record and posts it for the serial number given in the arguments. The record
 * holds a sale item chosen from a spinner, a customer name and address, and a satisfaction level.
 * onCreate sets up the dialog style, context, request manager and SaleApi; onActivityCreated then
 * calls initViews to read the arguments and bind the views. Confirm runs commit, which checks the
 * fields, shows a loading dialog and queues request 0x67. DownloadManager2 runs doInBackground for
 * it and reports back through onSuccess or onFailure. The isFragment argument switches between
 * embedded mode, with no own title, no cancel and no dismiss on success, and dialog mode.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.util2.CommonUtils;
import app.download.DownloadManager2;
import app.download.DownloadListener2;
import app.download.exception.RequestException;
import app.diag.adapter.SpinnerAdapter;
import app.data.model2.NamedItem;
import app.util5.AppUtils;
import app.util5.ShopInfoConfig;
import app.ui.dialog2.LoadingDialog2;
import app.util3.ToastUtils;
import app.net.BaseResponse;
import e.h.x.f.t0.sale.SaleApi;

import java.util.ArrayList;
import java.util.List;

public class SaleInfoFragment extends DialogFragment implements
        RadioGroup.OnCheckedChangeListener, DownloadListener2, View.OnClickListener {
    public RadioGroup rgAppraise;
    /**
     * Stays 0 until a radio button is checked, so a record sent without a choice carries the same
     * level as "very satisfied".
     */
    public int appraiseLevel;
    public EditText etCustomName, etCustomAddress;
    public String customName, customAddress;
    public TextView tvTitle, tvConfirm, tvCancle;
    public Spinner spSaleInfo;
    public SpinnerAdapter saleInfoAdapter;
    /**
     * Stays null until the spinner reports a selection, and is passed as it stands to
     * commitSaleRecord.
     */
    public NamedItem saleInfo;
    public List<NamedItem> saleInfoList = new ArrayList<NamedItem>();
    public View view, layoutTitle;
    public Context mContext;
    public DownloadManager2 appraiseManager;
    public SaleApi saleInfoStore;
    public String serialNo;
    public boolean isFragment;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                commit();
                break;
            case R.id.tv_cancle:
                dismissAllowingStateLoss();
                break;
        }

    }

    /**
     * Post sale info
     */
    public final void commit() {
        // The inputs are kept in fields because doInBackground reads customName and customAddress
        // later, when the request runs.
        customName = etCustomName.getText().toString();
        customAddress = etCustomAddress.getText().toString();
        if (TextUtils.isEmpty(customName)) {
            ToastUtils.show(mContext, R.string.input_custom_name);
            return;
        }

        if (TextUtils.isEmpty(customAddress)) {
            ToastUtils.show(mContext, R.string.input_custom_address);
            return;
        }
        // The loading dialog shown here is dismissed in onSuccess or onFailure, but only when the
        // fragment is still added and visible.
        LoadingDialog2.show(mContext);
        sendRequest(0x67, true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int level;
        // The three radio ids map to levels 0, 1 and 2. Any other id returns and leaves the
        // previous level unchanged.
        switch (checkedId) {
            case R.id.rb_very_staisfied:
                level = 0;
                break;
            case R.id.rb_staisfied:
                level = 1;
                break;
            case R.id.rb_disstaisfied:
                level = 2;
                break;
            default:
                return;
        }
        appraiseLevel = level;
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        // Only request code 0x67 posts anything. Other codes return null, which onSuccess ignores.
        switch (requestCode) {
            case 0x67:
                return saleInfoStore.commitSaleRecord(
                        serialNo, saleInfo, customName, customAddress,
                        appraiseLevel);
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    public final void setActivityTitle(int resId) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTitle(resId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!CommonUtils.isPadMode(mContext)) {
            setActivityTitle(R.string.sale_info);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(
                DialogFragment.STYLE_NORMAL,
                android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        // The dialog cannot be dismissed by back or an outside tap; only the cancel button or a
        // successful commit in dialog mode closes it.
        setCancelable(false);
        // The activity serves as the context for the toasts, dialogs, request manager and
        // broadcasts. It is captured here, before initViews runs.
        mContext = getActivity();
        appraiseManager = DownloadManager2.getInstance(mContext);
        saleInfoStore = new SaleApi(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sale_info, container, false);
        return view;
    }

    @Override
    public void onFailure(int requestCode, int status, Object error) {
        // Results that arrive after the fragment has left its activity, or while it is hidden,
        // return here before any UI is touched.
        if (!isAdded() || isHidden()) {
            return;
        }
        LoadingDialog2.dismiss(mContext);

        // Status -400 shows a network-unavailable message, -999 and -200 a network error, and any
        // other status a generic commit error.
        switch (status) {
            case -400:
                ToastUtils.showText(mContext,
                        getString(R.string.common_network_unavailable), 0, true);
                break;

            case -999:
            case -200:
                ToastUtils.show(mContext, R.string.common_network_error);
                break;

            default:
                ToastUtils.show(mContext, R.string.commit_error);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressWarnings("unchecked")
    public final void initViews() {
        Bundle bundle = getArguments();
        // Without arguments, isFragment is false, serialNo is null and saleInfoList keeps its
        // empty list. If arguments exist but lack "saleInfoList", the list becomes null.
        if (null != bundle) {
            isFragment = bundle.getBoolean("isFragment", false);
            serialNo = bundle.getString("serialNo");
            saleInfoList = (ArrayList<NamedItem>) bundle
                    .getSerializable("saleInfoList");
        }
        layoutTitle = view.findViewById(R.id.layout_title);
        // Embedded mode hides this layout's own title bar and, on non-pad layouts, sets the host
        // activity's title instead; dialog mode shows its own title.
        if (isFragment) {
            layoutTitle.setVisibility(View.GONE);
            if (!CommonUtils.isPadMode(mContext)) {
                setActivityTitle(R.string.sale_info);
            }
        } else {
            layoutTitle.setVisibility(View.VISIBLE);
        }
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.sale_info);
        spSaleInfo = (Spinner) view.findViewById(R.id.sp_sale_info);
        saleInfoAdapter = new SpinnerAdapter(saleInfoList);
        spSaleInfo.setAdapter(saleInfoAdapter);
        spSaleInfo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The position indexes saleInfoList, the same list the adapter was built from.
                saleInfo = saleInfoList.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        rgAppraise = (RadioGroup) view.findViewById(R.id.rg_appraise);
        rgAppraise.setOnCheckedChangeListener(this);
        etCustomName = (EditText) view.findViewById(R.id.et_custom_name);
        etCustomAddress = (EditText) view.findViewById(R.id.et_custom_address);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        tvCancle.setOnClickListener(this);
        // Cancel exists only in dialog mode, where it also gets the app's button background.
        if (isFragment) {
            tvCancle.setVisibility(View.GONE);
        } else {
            tvCancle.setVisibility(View.VISIBLE);
            Drawable drBtnPng = AppUtils.getButtonBackground(mContext);
            tvCancle.setBackground(drBtnPng);
        }

    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (!isAdded() || isHidden()) {
            return;
        }
        LoadingDialog2.dismiss(mContext);
        switch (requestCode) {
            case 0x67:
                // A null result is dropped silently once the loading dialog is dismissed.
                if (null != result) {
                    BaseResponse response = (BaseResponse) result;
                    // Codes 0 and 6 count as success. The app shows a toast, stores
                    // has_sale_appraise=true in ShopInfoConfig, dismisses only in dialog mode, and
                    // broadcasts "action_sale_appraise" with result true. Codes 11 and 12 share
                    // one specific error message.
                    if (response.getCode() == 0
                            || response.getCode() == 6) {
                        ToastUtils.show(mContext, R.string.commit_success);
                        ShopInfoConfig.getInstance().setProperty("has_sale_appraise", String.valueOf(true));
                        if (!isFragment) {
                            dismissAllowingStateLoss();
                        }
                        Intent intent = new Intent("action_sale_appraise");
                        intent.putExtra("result", true);
                        mContext.sendBroadcast(intent);
                    } else if (response.getCode() == 11
                            || response.getCode() == 12) {
                        ToastUtils.show(mContext,
                                R.string.sale_commit_error_12);
                    } else {
                        ToastUtils.show(mContext, R.string.commit_error);
                    }

                }
                break;

        }
    }

    public void sendRequest(int requestCode, boolean showLoading) {
        // DownloadManager2 runs the request with this fragment as listener, calling doInBackground
        // and then onSuccess or onFailure with the same request code.
        appraiseManager.execute(requestCode, showLoading, this);
    }

}
