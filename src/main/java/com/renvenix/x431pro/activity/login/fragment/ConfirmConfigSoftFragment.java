/*
 * Displays the software chosen in the host ChooseSysConfigSoftActivity as a grid and submits the
 * chosen software IDs for that activity's serial number. Tapping a tile removes it, and the
 * confirm button is enabled only while the count equals the allowed size. Confirm shows a loading
 * dialog and requests action 2301071. doInBackground builds the request through ConfigSoftAction,
 * and onSuccess or onFailure dismisses the dialog and reports the outcome. On success it clears a
 * per-serial preference flag, broadcasts "show_update" and finishes the activity.
 */
package com.renvenix.x431pro.activity.login.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.login.ChooseSysConfigSoftActivity;

import app.core.common.storage.PreferencesManager;
import app.download.exception.RequestException;
import app.util2.CommonUtils;
import app.util3.ToastUtils;
import common.core.app.adapter.login.config.ConfigSoftAdapter;
import common.core.app.module.config.action.ConfigSoftAction;
import app.upgrade.model.DiagSoftVersionListResult;
import app.upgrade.model.DiagSoftVersionDetail;
import app.net.BaseResponse;
import com.renvenix.diagnosemodule.wiget.LoadDialog;

import java.util.List;

/**
 * 界面：确认配置软件
 *
 */
public class ConfirmConfigSoftFragment extends BaseFragment {

    public TextView tipsText;
    /**
     * 提交接口
     */
    public ConfigSoftAction commitHelper;

    /**
     * 显示软件列表控件
     */
    public GridView gridView;
    /**
     * Read from the host activity in initViews and handed to the adapter; getSoftIds also reads
     * it, so the IDs submitted are whatever remains after the user's taps.
     */
    public List<DiagSoftVersionDetail> selectedSofts;
    public ConfigSoftAdapter adapter;

    /**
     * Needs mContentView to be inflated and the fragment attached, because it reads views and the
     * activity's selection; onActivityCreated calls it before commitHelper is created.
     */
    public final void initViews() {
        tipsText = (TextView) mContentView.findViewById(R.id.tv_tips);
        tipsText.setVisibility(View.VISIBLE);

        gridView = (GridView) mContentView.findViewById(R.id.gridview);
        selectedSofts = getSelectedSofts();
        adapter = new ConfigSoftAdapter(mContext, selectedSofts, 1);
        gridView.setAdapter(adapter);
        // Three columns in landscape and two otherwise; onConfigurationChanged repeats this choice
        // after rotation.
        if (CommonUtils.isLandscape(mContext)) {
            gridView.setNumColumns(3);

        } else {
            gridView.setNumColumns(2);

        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resets the item's check status to 0 before it leaves the list, so the item
                // object no longer carries a checked state.
                selectedSofts.get(position).setCheckStatus(0);
                // selectedSofts is the list returned by the activity, so this removal also shrinks
                // the activity's selection and getSelectedSofts() below sees the new size.
                selectedSofts.remove(position);
                adapter.notifyDataSetChanged();
                // Only an exact match enables confirm: with an allowed size of 3 and 4 picked, one
                // tap leaves 3 and enables it, and a second tap leaves 2 and disables it again.
                resetBottomRightEnable(0, getSelectedSofts().size() == getSoftConfig().getAllowSelectSoftSize());
            }
        });
        resetRightTitleMenuVisible(false);
        // Index 0 is confirm and index 1 is back, which are the positions rightBottomClickEvent
        // handles.
        resetBottomRightMenu(new int[]{com.renvenix.location.R.string.confirm, R.string.common_back});
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getString(R.string.confirm_soft_title));
        initViews();
        // doInBackground dereferences this helper, so it must be assigned before action 2301071 is
        // requested.
        commitHelper = new ConfigSoftAction(mContext);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_config_soft, container, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (CommonUtils.isLandscape(mContext)) {
            gridView.setNumColumns(3);
        } else {
            gridView.setNumColumns(2);
        }
    }

    @Override
    public void rightBottomClickEvent(int position, View view) {
        super.rightBottomClickEvent(position, view);
        switch (position) {
            case 0:
                LoadDialog.show(mContext);
                // The same id must appear in doInBackground, onSuccess and onFailure for the
                // result to be handled.
                request(2301071);
                break;
            case 1:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public Object doInBackground(int actionId) throws RequestException {
        switch (actionId) {
            case 2301071:
                // Passes the activity's serial number and the comma-joined IDs from getSoftIds,
                // together with two fixed string arguments.
                return commitHelper.commitConfigSoft(getSysConfigId(), getSoftIds(), "newApk", "32");
            default:
                break;
        }
        return super.doInBackground(actionId);
    }

    @Override
    public void onSuccess(int actionId, Object result) {
        // Drops results that arrive after the fragment is detached, because getActivity() would
        // then return null and the UI calls below would fail.
        if (!isAdded()) {
            return;
        }
        switch (actionId) {
            case 2301071: {
                LoadDialog.dismiss(mContext);
                if (result != null) {
                    BaseResponse response = (BaseResponse) result;
                    if (response.isSuccess()) {
                        // The key ends with the serial number, so the flag is stored separately
                        // for each serial.
                        PreferencesManager.getInstance(mContext).putBoolean("is_need_choose_config_soft" + getSysConfigId(), false);
                        ToastUtils.showToast(mContext, R.string.complete_user_info_success);
                        Intent intent = new Intent("show_update");
                        mContext.sendBroadcast(intent);
                        getActivity().finish();
                    } else {
                        // The response is non-null but not successful, so the message shown
                        // depends on its code.
                        showCommitError(response);
                    }
                } else {
                    // A null result gets only the generic commit error toast.
                    ToastUtils.showToast(mContext, R.string.commit_error);
                }
                break;
            }
        }
    }

    public final void showCommitError(BaseResponse response) {
        // The listed codes map to fixed localized strings; any other code shows the response's own
        // message text.
        switch (response.getCode()) {
            case 603: {
                ToastUtils.showToast(mContext, R.string.confirm_soft_603);
                break;
            }
            case 405: {
                ToastUtils.showToast(mContext, R.string.confirm_soft_405);
                break;
            }
            case 401: {
                ToastUtils.showToast(mContext, R.string.confirm_soft_401);
                break;
            }
            case 383: {
                ToastUtils.showToast(mContext, R.string.confirm_soft_383);
                break;
            }
            case 650: {
                ToastUtils.showToast(mContext, R.string.confirm_soft_650);
                break;
            }
            case 658: {
                ToastUtils.showToast(mContext, R.string.confirm_soft_658);
                break;
            }
            case 659: {
                ToastUtils.showToast(mContext, R.string.confirm_soft_659);
                break;
            }
            default:
                ToastUtils.showToast(mContext, response.getMessage());
                break;
        }
    }

    @Override
    public void onFailure(int actionId, int result, Object exception) {
        if (!isAdded()) {
            return;
        }
        // The dialog is dismissed before the action id is checked, so it closes on every failure;
        // onSuccess dismisses it only inside the 2301071 case.
        LoadDialog.dismiss(mContext);
        switch (actionId) {
            case 2301071: {
                ToastUtils.showToast(mContext, R.string.commit_error);
                break;
            }
        }

    }


    /**
     * This cast, and the ones in the getters below, require the host to be
     * ChooseSysConfigSoftActivity; any other host throws ClassCastException.
     */
    public DiagSoftVersionListResult getSoftConfig() {
        return ((ChooseSysConfigSoftActivity) getActivity()).getConfResponse();
    }

    public final List<DiagSoftVersionDetail> getSelectedSofts() {
        return ((ChooseSysConfigSoftActivity) getActivity()).getSelectedSoftVersions();
    }

    public final String getSysConfigId() {
        return ((ChooseSysConfigSoftActivity) getActivity()).getSerialNo();
    }

    /**
     * Joins IDs with commas and no trailing comma, so IDs 12, 7 and 30 give "12,7,30". A null or
     * empty list yields an empty string.
     */
    public final String getSoftIds() {
        StringBuilder softIds = new StringBuilder();
        if (selectedSofts != null && !(selectedSofts.isEmpty())) {
            for (int i = 0; i < selectedSofts.size(); i++) {
                if (i != selectedSofts.size() - 1) {
                    softIds.append(selectedSofts.get(i).getSoftId()).append(",");
                } else {
                    softIds.append(selectedSofts.get(i).getSoftId());
                }
            }
        }
        return softIds.toString();
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
