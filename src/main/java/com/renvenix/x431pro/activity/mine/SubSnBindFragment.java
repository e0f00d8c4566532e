/*
 * Shows whether the stored device serial number has a bound sub serial, and starts a sub-copy
 * diagnose with or without that binding. When the view is ready, it requests the binding info
 * through DeviceBindApi with request code 1000. It also registers a "sub_sn" task whose callback
 * repeats that request. onSuccess switches the screen between the bound and unbound states and
 * sets isBound and bindInfo, which onClick then reads to pick the sub-copy type and arguments.
 * onDestroy releases the request and the task.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LcButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.adas.shell.ShellControllerHolder;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.base.event.bus.CallbackResult;
import app.base.event.bus.ResultCallback;
import app.config.PermissionChecker;
import app.base.network.state.check.NetworkChecker;
import app.service.DeviceBindApi;
import app.diag.dto.VwKeyActivation;
import app.base.event.bus.TaskManager;
import app.base.event.bus.TaskRequest;
import app.util3.ToastUtils;
import app.util2.CommonUtils;
import app.util4.StringUtil2;
import app.util5.AppUtils;
import app.util5.PathUtil;
import app.ui.dialog2.LoadingDialogUtil;

import java.io.File;

@SuppressWarnings("all")
public class SubSnBindFragment extends BaseFragment implements View.OnClickListener {
    public TextView serialNumberText, tipsText, tipsHowText;
    public LcButton bindButton;
    public LinearLayout bindLayout;
    public CheckBox checkBox;
    public ImageView image;
    public DeviceBindApi subSnService;
    // 是否已绑定
    public boolean isBound = false;
    /**
     * Stays null when onActivityCreated returns early for lack of network, which is why onDestroy
     * checks it before unregistering.
     */
    public TaskRequest subSnTask;

	/**
	 * subSN信息
	 */
    public VwKeyActivation bindInfo;

    /**
     * Only request 1000 is handled here: it fetches binding info for the stored serial number with
     * the fixed extra arguments null, null and 3, and the result reaches onSuccess. Other codes go
     * to the base class.
     */
    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        LoadingDialogUtil.dismiss(mContext);
        switch (requestCode) {
            case 1000:
                String deviceSN = PreferenceStore.getInstance(mContext).get("serialNo");
                return subSnService.getSubSn(deviceSN, null, null, 3);
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_bind_subsn_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.bind_subsn);
        }
        // These views are looked up through the activity rather than mContentView, so the ids must
        // be present in the activity's view tree.
        serialNumberText = (TextView) getActivity().findViewById(R.id.tv_serial_number);
        tipsText = (TextView) getActivity().findViewById(R.id.tips);
        tipsHowText = (TextView) getActivity().findViewById(R.id.tips_how);
        tipsHowText.setVisibility(View.GONE);
        checkBox = (CheckBox) getActivity().findViewById(R.id.iv_checkbox);
        bindLayout = (LinearLayout) getActivity().findViewById(R.id.bind_layout);
        bindButton = (LcButton) getActivity().findViewById(R.id.bind);
        image = (ImageView) getActivity().findViewById(R.id.img);
        checkBox.setChecked(true);
        bindButton.setOnClickListener(this);
        subSnService = new DeviceBindApi(mContext);
        final String sn = PreferenceStore.getInstance(mContext).get("serialNo");
        // Binding info is requested only when a serial number is stored. With no network the
        // method returns before the task below is registered, so subSnTask stays null and no later
        // refresh comes from it.
        if (!StringUtil2.isEmpty(sn)) {
            if (!NetworkChecker.isConnected(GDApplication.getAppContext())) {
                ToastUtils.show(mContext, R.string.common_network_unavailable);
                return;
            }
            LoadingDialogUtil.show(mContext);
            request(1000);
        }
        // Each result delivered for this task sets the ShellControllerHolder step and requests the
        // binding info again, using the serial number read at that moment.
        subSnTask = new TaskRequest("sub_sn", 800);
        TaskManager.getInstance().register(subSnTask, new ResultCallback() {
            @Override
            public void onResult(CallbackResult<?> result) {
                ShellControllerHolder.getInstance().updateStep(45);
                final String sn = PreferenceStore.getInstance(mContext).get("serialNo");
                if (!StringUtil2.isEmpty(sn)) {
                    LoadingDialogUtil.show(mContext);
                    request(1000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The guards run in order and each one ends the click: a running diagnosis (with a toast),
        // missing permission 1 or an empty serial (silently), AppUtils.shouldInterceptAction, and
        // no network (with a toast). The launch happens only when checkDiagnoseCondition also
        // passes.
        if (MainActivity.isDiagnosing()) {
            ToastUtils.show(mContext, R.string.terminate_diag, Gravity.CENTER);
            return;
        }
        String serialNo = PreferenceStore.getInstance(mContext).get("serialNo");
        // 无权限或设备序列号为空时不处理
        if (!PermissionChecker.hasPermission(mContext, 1) || StringUtil2.isEmpty(serialNo)) {
            return;
        }
        if (AppUtils.shouldInterceptAction(mContext))
            return;
        if (!NetworkChecker.isConnected(GDApplication.getAppContext())) {
            ToastUtils.show(mContext, R.string.common_network_unavailable);
            return;
        }
        if (AppUtils.checkDiagnoseCondition(getActivity())) {
            // Builds the AUTOSEARCH package directory for the installed version and collapses
            // doubled slashes. libPath is then the root path plus that directory plus FunPara.so,
            // collapsed again. libPath is used only for the VW_IMMO check, while the launch
            // receives the directory prefixed with the root path.
            PathUtil pathUtil = new PathUtil(mContext);
            String autoSearchVersion = AppUtils.getSoftVersion(mContext, "AUTOSEARCH");
            String diagSoPath = pathUtil.getSoftPackagePath(mContext, serialNo, "AUTOSEARCH", autoSearchVersion);
            diagSoPath = diagSoPath.replaceAll("//", "/");
            String soName = diagSoPath + File.separator + "FunPara.so";
            String libPath = PathUtil.getRootPath() + soName;
            libPath = libPath.replaceAll("//", "/");
            // Bound case: the launch passes getVwkeycoperSN() and getVwkeyRndCode(), and only when
            // bindInfo has a non-empty random code. Otherwise nothing happens and no toast is
            // shown.
            if (isBound) {
                // SUBCOPY_TYPE is set before the VW_IMMO check, so it changes even when only the
                // unsupported toast is shown.
                DiagnoseConstants.SUBCOPY_TYPE = 2;
                if (PathUtil.containsFunction(libPath, "VW_IMMO")) {
                    if (bindInfo != null && !StringUtil2.isEmpty(bindInfo.getVwkeyRndCode())) {
                        diagSoPath = PathUtil.getRootPath() + diagSoPath;
                        AppUtils.startSubCopyDiagnose(getActivity(), diagSoPath, bindInfo.getVwkeycoperSN(),
                                bindInfo.getVwkeyRndCode());
                    }
                } else {
                    ToastUtils.show(mContext, R.string.is_support_sub_adapter);
                }
            } else {
                // Unbound case: type 1, with empty strings in place of the binding values.
                DiagnoseConstants.SUBCOPY_TYPE = 1;
                diagSoPath = PathUtil.getRootPath() + diagSoPath;
                if (PathUtil.containsFunction(libPath, "VW_IMMO")) {
                    AppUtils.startSubCopyDiagnose(getActivity(), diagSoPath, "", "");
                } else {
                    ToastUtils.show(mContext, R.string.is_support_sub_adapter);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        // Releases what onActivityCreated set up: request 1000 and, if it was registered, the task
        // callback.
        super.onDestroy();
        cancelRequest(1000);
        if (subSnTask != null) {
            TaskManager.getInstance().unregister(subSnTask);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the same step value that the task callback sets.
        ShellControllerHolder.getInstance().updateStep(45);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object message) {
        // Only hides the dialog; isBound and bindInfo keep whatever values they had before.
        super.onFailure(requestCode, errorCode, message);
        LoadingDialogUtil.dismiss(mContext);
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        super.onSuccess(requestCode, response);
        LoadingDialogUtil.dismiss(mContext);
        bindInfo = (VwKeyActivation) response;
        // Code "602" counts as bound: the returned getVwkeycoperSN() is shown with the unbind
        // label. Any other code, or a null response, shows the image, the tips and the bind label,
        // and sets isBound to false.
        if (bindInfo != null && bindInfo.getCode().equals("602")) {
            serialNumberText.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.VISIBLE);
            bindButton.setText(R.string.roxie_unbind);
            serialNumberText.setText(bindInfo.getVwkeycoperSN());
            image.setVisibility(View.GONE);
            tipsText.setVisibility(View.GONE);
            isBound = true;
        } else {
            image.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.VISIBLE);
            serialNumberText.setVisibility(View.GONE);
            bindLayout.setVisibility(View.GONE);
            bindButton.setText(R.string.btn_ait_binding);
            isBound = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Same rule as in onActivityCreated: the title is set only when not in landscape.
        super.onConfigurationChanged(newConfig);
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.bind_subsn);
        }
    }

}
