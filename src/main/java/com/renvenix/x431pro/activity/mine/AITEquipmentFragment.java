/*
 * Lists the AIT device serials bound to the signed-in user and lets the user bind a device, unbind
 * a chosen serial, or open the AIT web management page. Every server call is tied to one of the
 * action ID constants: request(id) is issued, doInBackground maps that ID to an AitReportService
 * call, and onSuccess or onFailure handles the result under the same ID. The service calls read
 * their arguments from fields, so userId, the dialog inputs and selectedSerial must be set before
 * the request is made. onCreateFragmentView binds the views, onActivityCreated wires the adapter
 * and listeners, and onResume refetches the list when the stored user changed or needRefresh was
 * set. updateListUi either shows the list or swaps in AITSNBindingFragment.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.util2.CommonUtils;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.adas.shell.ui.EquipmentSerialAdapter;
import app.config.PermissionChecker;
import app.diagnose.ItemClickListener;
import app.diag.dto.CardInfoResponse;
import app.diag.dto.SimCardInfo;
import app.diag.dto.SimCardListResponse;
import app.cloud.service.AitReportService;
import app.net.BaseResponse;
import app.ui.dialog2.AitBindingDialog;
import app.ui.dialog2.AitInfoPopup;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备序列号
 */
public class AITEquipmentFragment extends BaseFragment implements View.OnClickListener {

    // 绑定其他账户的设备
    private static final int ACTION_ID_BIND_OTHER_ACCOUNT = 38419;

    // 绑定当前账户
    private static final int ACTION_ID_BIND_ACCOUNT = 38420;

    // 取消绑定
    private static final int ACTION_ID_UNBIND = 38421;

    // 获取当前账户绑定的设备列表
    private static final int ACTION_ID_GET_SNLIST = 38418;

    // 获取当前账户绑定的账户体系
    private static final int ACTION_ID_GET_ACCOUNT = 38422;

    public Button bindButton;

    public Button gotoWebButton;

    public RelativeLayout activateAitView;

    public PullToRefreshListView snListView;

    public EquipmentSerialAdapter adapter;

    /**
     * Serial entered in the binding dialog; kept so the dialog can be refilled and read by
     * doInBackground for ACTION_ID_BIND_ACCOUNT.
     */
    public String sn;

    public String verificationCode;

    /**
     * Replaced by the response list object on a successful fetch, not copied into, so it is the
     * same list the adapter receives.
     */
    public List<SimCardInfo> serialList = new ArrayList<SimCardInfo>();

    /**
     * Index into serialList of the single checked row, or -1 after a checked row is tapped again.
     */
    public int selectedIndex;

    public MessageDialog unbindDialog;

    /**
     * Serial passed to the unbind call; set by selectSerial and reset to empty when the unbind
     * dialog is cancelled.
     */
    public String selectedSerial;

    public RelativeLayout bindingTipView;

    public RelativeLayout loadingTipView;

    public RelativeLayout serialNumberView;

    public RelativeLayout noAitTipView;

    public String webUrl = "";

    public AitInfoPopup infoPopup;

    /**
     * False only when the last list response was null or had code 2; decides both the binding
     * dialog mode and whether updateListUi can show the list.
     */
    public boolean hasBindings = false;

    /**
     * Re-read from the "user_id" preference before each request; reloadOnResume compares it with
     * the stored value to detect a user switch.
     */
    public String userId = "";

    /**
     * Set before leaving for the binding page or the web page, so the next onResume refetches the
     * list even when the user did not change.
     */
    public boolean needRefresh = false;

    public LinearLayout bottomLayout;

    public PreferenceStore preferences;

    /**
     * Account name from ACTION_ID_GET_ACCOUNT; compared with "cc_" + userId to choose which
     * argument the web URL is built with.
     */
    public String userName = "";

    public AitReportService reportService;

    public View listItemDivider;

    public AitBindingDialog bindingDialog;

    /**
     * These three account inputs survive dialog dismissal and are written back through fillFields
     * until clearInputs runs.
     */
    public String accountName;

    public String accountPassword;

    public String accountCode;

    /**
     * Bottom-right menu action with the same web-page flow as the go-to-web button; only position
     * 0 does anything.
     */
    public ItemClickListener enterManagerListener = new ItemClickListener() {

        @Override
        public void onItemClick(final int position, View view) {
            switch (position) {
                case 0:
                    if (!PermissionChecker.check(mContext, 1)) {
                        return;
                    }
                    // Example: with userId "123" and userName "cc_123" the URL is built from
                    // "123"; any other name gives getAitWebUrl an empty argument.
                    if (userName.equals("cc_" + userId)) {
                        webUrl = reportService.getAitWebUrl(userId);
                    } else {
                        webUrl = reportService.getAitWebUrl("");
                    }
                    Logger.debug("lanfeng", "获取AIT WEB:" + webUrl);
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentName", WebRemoteDiagReportFragment.class.getName());
                    bundle.putString("ait_web_urlkey", webUrl);
                    bundle.putBoolean("showShare", false);
                    Intent intent = new Intent(mContext, MineModelActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    // Makes the list refetch when this fragment resumes after the web page closes.
                    needRefresh = true;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public String getFragmentTitle() {
        return getString(R.string.mine_ait_equipment);
    }

    @Override
    public int getSelectItem() {
        // Defers to VCIManagementFragment's selection when that fragment is registered under its
        // class name, otherwise returns 40.
        Fragment fragment = getFragmentManager().findFragmentByTag(VCIManagementFragment.class.getName());
        if (fragment != null && fragment instanceof BaseFragment) {
            return ((BaseFragment) fragment).getSelectItem();
        }
        return 40;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Runs for every request code before the isAdded checks, so a spinner never outlives a
        // detached fragment.
        LoadingDialogUtil.dismissAll(mContext);
        switch (requestCode) {
            case ACTION_ID_GET_SNLIST:
                if (!isAdded()) {
                    return;
                }
                snListView.onRefreshComplete();
                // Cleared before parsing, so a null response or a nonzero code leaves the list
                // empty.
                serialList.clear();
                hasBindings = false;
                SimCardListResponse simCardListResponse = (SimCardListResponse) result;
                if (simCardListResponse != null) {
                    // Only code 0 with a non-empty data list replaces the list contents.
                    if (simCardListResponse.getCode() == 0 && simCardListResponse.getData() != null && simCardListResponse.getData().size() > 0) {
                        serialList = simCardListResponse.getData();
                    }
                    // Any code other than 2 counts as bound; for example code 0 with an empty list
                    // gives hasBindings true and an empty list, which updateListUi sends to the
                    // binding page.
                    hasBindings = simCardListResponse.getCode() == 2 ? false : true;
                    if (hasBindings) {
                        // Chained fetch of the bound account name; with no bindings the name is
                        // dropped so the web URL check cannot match an old account.
                        request(ACTION_ID_GET_ACCOUNT);
                    } else {
                        userName = "";
                    }
                }
                updateListUi();

                break;
            case ACTION_ID_BIND_OTHER_ACCOUNT:
            case ACTION_ID_BIND_ACCOUNT:
                if (!isAdded()) {
                    return;
                }
                BaseResponse baseResponse = (BaseResponse) result;
                if (baseResponse != null) {
                    if (baseResponse.getCode() == 0) {
                        // Inputs are cleared only on success; on failure they stay and refill the
                        // next binding dialog.
                        clearInputs();
                        LoadingDialogUtil.showWithCancelable(mContext, mContext.getString(R.string.ait_binding_success_tip), true);
                        userId = PreferenceStore.getInstance(mContext).getString("user_id");
                        request(ACTION_ID_GET_SNLIST);
                        // Sets a shared preference flag so other screens that read
                        // is_need_refresh_ait_sn can see that the bindings changed.
                        preferences.putBoolean("is_need_refresh_ait_sn", true);
                    } else {
                        ToastUtils.showText(mContext, mContext.getString(R.string.ait_binding_failed_tip) + " " + baseResponse.getMsg());
                    }
                } else {
                    ToastUtils.showTextRes(mContext, R.string.ait_binding_failed_tip);
                }
                break;
            // Has no isAdded check because it only stores a field and touches no views.
            case ACTION_ID_GET_ACCOUNT:
                CardInfoResponse cardInfoResponse = (CardInfoResponse) result;
                if (cardInfoResponse != null && cardInfoResponse.getData() != null) {
                    userName = cardInfoResponse.getData().getUser_name();
                }
                break;
            case ACTION_ID_UNBIND:
                if (!isAdded()) {
                    return;
                }
                // The unbind service result is a boolean, not a BaseResponse.
                boolean result_ = (boolean) result;
                if (result_) {
                    LoadingDialogUtil.showWithCancelable(mContext, mContext.getString(R.string.unbinding_success_tip), true);
                    userId = PreferenceStore.getInstance(mContext).getString("user_id");
                    request(ACTION_ID_GET_SNLIST);
                    preferences.putBoolean("is_need_refresh_ait_sn", true);
                } else {
                    ToastUtils.showTextRes(mContext, R.string.ait_unbinding_failed_tip);
                }
                break;
            default:
                break;
        }
        // The early returns taken when the fragment is not added skip this call.
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int status, Object result) {
        LoadingDialogUtil.dismissAll(mContext);
        // Unlike onSuccess, the attachment check covers every request code here.
        if (!isAdded()) {
            return;
        }
        switch (requestCode) {
            case ACTION_ID_GET_SNLIST:
                // Only stops the pull indicator; the list and hasBindings keep their last values.
                snListView.onRefreshComplete();
                break;
            case ACTION_ID_BIND_OTHER_ACCOUNT:
            case ACTION_ID_BIND_ACCOUNT:
                ToastUtils.showTextRes(mContext, R.string.ait_binding_failed_tip);
                break;
            case ACTION_ID_UNBIND:
                ToastUtils.showTextRes(mContext, R.string.ait_unbinding_failed_tip);
                break;
            // A failed account lookup shows nothing and leaves userName unchanged.
            default:
                break;
        }
        super.onFailure(requestCode, status, result);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created once; a later call keeps the existing instance.
        if (preferences == null) {
            preferences = PreferenceStore.getInstance(mContext);
        }
        adapter = new EquipmentSerialAdapter(mContext);
        adapter.setFragment(this);
        snListView.setAdapter(adapter);
        infoPopup = new AitInfoPopup(mContext);
        reportService = new AitReportService(mContext);
        // An empty list means nothing is loaded yet, so a fetch starts; a non-empty list is data
        // already held from an earlier load, so only the bottom menu is restored.
        if (serialList.size() == 0) {
            loadSerialList();
        } else {
            resetBottomRightMenuByFragment(bottomLayout, enterManagerListener,
                    R.string.ait_enter_manager_center);
        }
        snListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long id) {
                // The list's positions run one ahead of serialList, so row 1 maps to index 0.
                position = position - 1;
                // Tapping the checked row unchecks it; tapping another row unchecks every row
                // first, so at most one row is checked.
                if (serialList.get(position).isCheck()) {
                    serialList.get(position).setCheck(false);
                    selectedIndex = -1;
                } else {
                    for (SimCardInfo info : serialList) {
                        info.setCheck(false);
                    }
                    serialList.get(position).setCheck(true);
                    selectedIndex = position;
                }
                adapter.notifyDataSetChanged();
            }

        });

        snListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh fetches without the loading dialog; onSuccess or onFailure ends
                // the refresh animation.
                userId = PreferenceStore.getInstance(mContext).getString("user_id");
                request(ACTION_ID_GET_SNLIST);
            }
        });
        resetTitleRightMenu(new int[] {R.drawable.select_right_top_btn_home});
    }

    @Override
    public void onClick(View v) {
        // Taps within 1000 ms of the previous one are ignored.
        if (CommonUtils.isRapidRepeat(1000L, 4674)) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_ait_bingding:
                // hasBindings is passed as the dialog's isNoSerial flag, so the dialog mode
                // follows whether any binding exists.
                showBindingDialog(hasBindings);
                break;
            case R.id.rl_activate_ait:
                if (!PermissionChecker.check(mContext, 1)) {
                    return;
                }
                needRefresh = true;
                // needRefresh lets the list refetch when the user comes back from the binding
                // fragment.
                replaceFragment(AITSNBindingFragment.class.getName(), 1);
                break;
            case R.id.btn_goto_ait_web:
                if (!PermissionChecker.check(mContext, 1)) {
                    return;
                }
                if (userName.equals("cc_" + userId)) {
                    webUrl = reportService.getAitWebUrl(userId);
                } else {
                    webUrl = reportService.getAitWebUrl("");
                }
                Logger.debug("lanfeng", "获取AIT WEB:" + webUrl);
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", WebRemoteDiagReportFragment.class.getName());
                bundle.putString("ait_web_urlkey", webUrl);
                bundle.putBoolean("showShare", false);
                Intent intent = new Intent(mContext, MineModelActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                needRefresh = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bottomLayout != null) {
            // The bottom menu is laid out again after rotation; it is null only before the view is
            // created.
            resetBottomRight(bottomLayout);
        }
    }

    // Shows the validity details of the serial at the given list position
    public void showInfoPopup(View view, int position) {
        SimCardInfo info = serialList.get(position);
        infoPopup.show(view, info.getBtime(), info.getExpire_status(), info.getLanguage_key());
    }

    /**
     * Records the serial at that list index and asks for confirmation; the unbind call itself
     * waits for the dialog.
     */
    public void selectSerial(int position) {
        selectedSerial = serialList.get(position).getSerial_number();
        showUnbindDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dropped when paused; its typed values survive only where a dialog callback
        // or fillFields has stored them in fields.
        if (bindingDialog != null) {
            bindingDialog.dismiss();
            bindingDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches only when needed; see reloadOnResume.
        reloadOnResume();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_ait_equipment, container, false);
        bindingTipView = (RelativeLayout) view.findViewById(R.id.view_binding_tip);
        serialNumberView = (RelativeLayout) view.findViewById(R.id.view_ait_serial_number);
        // The serial list stays hidden until updateListUi finds at least one serial.
        serialNumberView.setVisibility(View.GONE);
        noAitTipView = (RelativeLayout) view.findViewById(R.id.view_no_ait_tip);
        loadingTipView = (RelativeLayout) view.findViewById(R.id.view_loading_tip);
        loadingTipView.setVisibility(View.GONE);
        activateAitView = (RelativeLayout) view.findViewById(R.id.rl_activate_ait);
        snListView = (PullToRefreshListView) view.findViewById(R.id.list_view_ait_sn);
        bindButton = (Button) view.findViewById(R.id.btn_ait_bingding);
        gotoWebButton = (Button) view.findViewById(R.id.btn_goto_ait_web);
        bindButton.setOnClickListener(this);
        gotoWebButton.setOnClickListener(this);
        gotoWebButton.setVisibility(View.GONE);
        activateAitView.setOnClickListener(this);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        // The bottom bar stays hidden until resetBottomRightMenuByFragment sets it up.
        bottomLayout.setVisibility(View.GONE);
        listItemDivider = view.findViewById(R.id.ait_list_item_divider);
        return view;
    }

    /**
     * Stops without a dialog when the permission check fails; any open dialog is dismissed so only
     * one exists at a time.
     */
    public final void showBindingDialog(final boolean isNoSerial) {
        if (!PermissionChecker.check(mContext, 1)) {
            return;
        }
        if (bindingDialog != null) {
            bindingDialog.dismiss();
            bindingDialog = null;
        }
        bindingDialog = new AitBindingDialog(mContext, isNoSerial) {

            @Override
            public void bindAccount(String sn, String verificationCode) {
                AITEquipmentFragment.this.sn = sn;
                AITEquipmentFragment.this.verificationCode = verificationCode;
                LoadingDialogUtil.showWithCancelable(AITEquipmentFragment.this.mContext,
                        AITEquipmentFragment.this.mContext.getString(R.string.ait_binding_start_tip), true);
                AITEquipmentFragment.this.request(ACTION_ID_BIND_ACCOUNT);
                dismiss();
            }

            @Override
            public void bindSerial(String accountName, String accountPassword, String accountCode) {
                AITEquipmentFragment.this.accountName = accountName;
                AITEquipmentFragment.this.accountPassword = accountPassword;
                AITEquipmentFragment.this.accountCode = accountCode;
                LoadingDialogUtil.showWithCancelable(AITEquipmentFragment.this.mContext,
                        AITEquipmentFragment.this.mContext.getString(R.string.ait_binding_start_tip), true);
                AITEquipmentFragment.this.request(ACTION_ID_BIND_OTHER_ACCOUNT);
                dismiss();
            }
        };
        // Refills the dialog with the last entered values, so a failed attempt can be retried
        // without retyping.
        bindingDialog.fillFields(accountName, accountPassword, accountCode, sn, verificationCode);
        bindingDialog.showDialog();
    }

    @Override
    public Object doInBackground(int what) throws RequestException {
        switch (what) {
            case ACTION_ID_BIND_OTHER_ACCOUNT:
                // Arguments go in the order userId, password, code, name, unlike the field order
                // elsewhere.
                return reportService.bindAitDeviceBySn(userId, accountPassword, accountCode, accountName);
            case ACTION_ID_GET_SNLIST:
                return reportService.getAitBindingDevices(userId);
            case ACTION_ID_BIND_ACCOUNT:
                return reportService.bindAitDeviceByAccount(userId, sn, verificationCode);
            case ACTION_ID_UNBIND:
                return reportService.unbindAitDevice(userId, selectedSerial);
            case ACTION_ID_GET_ACCOUNT:
                return reportService.getAitBindingAccount(userId);
            default:
                return super.doInBackground(what);
        }
    }

    /**
     * Called after a successful bind and when reloadOnResume sees a different user, so one user's
     * inputs are not offered to the next.
     */
    public final void clearInputs() {
        sn = "";
        verificationCode = "";
        accountName = "";
        accountPassword = "";
        accountCode = "";
    }

    /**
     * Initial fetch with a loading dialog; it also sets userId, so the first onResume sees no user
     * change and does not fetch again.
     */
    public final void loadSerialList() {
        LoadingDialogUtil.showWithCancelable(mContext, mContext.getString(R.string.ait_loading_tip), true);
        userId = PreferenceStore.getInstance(mContext).getString("user_id");
        request(ACTION_ID_GET_SNLIST);
    }

    /**
     * Example: stored "A" and preference "B" clears the inputs, switches to "B", shows the spinner
     * and fetches; equal IDs with needRefresh set clear the flag and fetch without a spinner;
     * otherwise nothing is requested.
     */
    public final void reloadOnResume() {
        String newUserId = PreferenceStore.getInstance(mContext).getString("user_id");
        if (!userId.equalsIgnoreCase(newUserId)) {
            clearInputs();
            userId = newUserId;
            LoadingDialogUtil.showWithCancelable(mContext,
                    mContext.getString(R.string.ait_loading_tip), true);
        } else if (needRefresh) {
            needRefresh = false;
            userId = newUserId;
        } else {
            return;
        }
        request(ACTION_ID_GET_SNLIST);
    }

    public final void updateListUi() {
        // Skipped when the fragment has no activity, since the views and fragment swap need one.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The list is shown only when bindings exist and at least one serial came back.
                if (hasBindings) {
                    adapter.setSerials(serialList);
                    bindingTipView.setVisibility(View.GONE);
                    loadingTipView.setVisibility(View.GONE);
                    if (serialList.size() != 0) {
                        noAitTipView.setVisibility(View.GONE);
                        serialNumberView.setVisibility(View.VISIBLE);
                        resetBottomRightMenuByFragment(bottomLayout, enterManagerListener,
                                R.string.ait_enter_manager_center);
                        return;
                    }
                }
                // No bindings, or bindings with an empty list, replace this fragment with the
                // binding page, but only after the permission check passes.
                if (!PermissionChecker.check(mContext, 1)) {
                    return;
                }
                // Set so a return to this fragment refetches the list.
                needRefresh = true;
                deleteAndAddFragment(AITSNBindingFragment.class.getName(), null);
            }
        });
    }

    public final void showUnbindDialog() {
        // Any earlier confirmation dialog is closed first, so only one is shown at a time.
        if (unbindDialog != null) {
            unbindDialog.dismiss();
            unbindDialog = null;
        }
        unbindDialog = new MessageDialog(mContext,
                mContext.getString(R.string.dialog_title_default),
                mContext.getString(R.string.ait_unbinding_sn_notice, selectedSerial), true);
        unbindDialog.showButton1(
                R.string.yes, false, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        unbindDialog.dismiss();
                        LoadingDialogUtil.showWithCancelable(mContext, mContext.getString(R.string.ait_binding_start_tip), true);
                        // The user ID is read again at confirmation time so the unbind goes to the
                        // current account.
                        userId = PreferenceStore.getInstance(mContext).getString("user_id");
                        request(ACTION_ID_UNBIND);
                    }
                });
        unbindDialog.showButton2(
                R.string.cancel, false, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        unbindDialog.dismiss();
                        // Cancelling forgets the chosen serial, so a later unbind needs a new
                        // selection.
                        selectedSerial = "";
                    }
                });
        unbindDialog.show();
    }
}
