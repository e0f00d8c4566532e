package com.renvenix.x431pro.activity.diagnose;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.button.IconButton;

import app.core.util.PreferenceStore;
import app.userinfo.ApiCallback;
import app.util3.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.util4.EventListener;
import app.can.host.CarCategory;
import app.can.host.KeyHandler;
import app.can.loader.SoftLoader;
import app.can.panel.CarPanel;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.diag.remote.WebRemoteManager;
import app.car.CarModel;
import app.config.ExitDialog;
import app.diag.dms.model.DmsConfig;
import app.diag.dms.model.UpdateUtils;
import app.util5.NetworkUtils;
import app.util5.ThirdPartyDataUtil;
import app.util5.AppUtils;
import app.util5.config.FeatureConfig;
import app.util5.manager.CarIconManager;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.zenlano.GridItemListener;
import app.zenlano.ZenlaNoAdapter;
import app.zenlano.ZenlaNoManager;
import app.diagnose.data.VehicleBrandCodes;
import app.util5.FileUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid screen for vehicle soft icons. Its click listener routes a tap through remote, network,
 * commonly-used, selection and VDS checks before opening a soft, and a long press leads to
 * deleting the soft.
 */
public class CarIconFragmentForBms extends BaseFragment implements KeyHandler, ActivityResultHandler, EventListener {
    public CarPanel firstPanel;
    public CarPanel secondPanel;
    public CarPanel thirdPanel;
    public SparseArray<CarCategory> carCategories;
    public SoftLoader softLoader;
    public GridView firstGrid;
    public GridView secondGrid;
    public GridView thirdGrid;
    public GridView fourthGrid;
    public GridView fifthGrid;
    public GridView sixthGrid;
    public GridView seventhGrid;
    public GridView eighthGrid;
    public GridView ninthGrid;
    public WebRemoteManager remoteManager;
    public GridView tenthGrid;
    public GridView eleventhGrid;
    public GridView twelfthGrid;
    public GridView thirteenthGrid;
    public GridView fourteenthGrid;
    public GridView fifteenthGrid;
    public GridView sixteenthGrid;
    public View firstTabView;
    public MyViewPager viewPager;
    public View secondTabView;
    public MyViewPager secondViewPager;
    public View thirdTabView;
    public String carSerialNo;
    public AdapterView<?> currentAdapterView;
    public View fourthTabView;
    public int selectedIndex;
    public View fifthTabView;
    public View sixthTabView;
    public String serialNo;
    public View seventhTabView;
    public View eighthTabView;
    public View ninthTabView;
    public ZenlaNoAdapter zenlaNoAdapter;
    public View tenthTabView;
    public StatusReceiver receiver;
    public View eleventhTabView;
    public View twelfthTabView;
    public CarIconManager carIconManager;
    public View thirteenthTabView;
    public View fourteenthTabView;
    public View fifteenthTabView;
    public View sixteenthTabView;
    public View seventeenthTabView;
    public View eighteenthTabView;
    public View nineteenthTabView;
    public CarPanel fourthPanel;
    public CarPanel fifthPanel;
    public IconButton leftButton;
    public CarPanel sixthPanel;
    public CarPanel seventhPanel;
    public ExitDialog carCallback = null;
    public int menuIndex = -1;
    public String searchText = "";
    public boolean isLoaded = false;
    public boolean isPaused = false;
    public boolean isConnected = false;
    public boolean hasPendingTask = false;
    public boolean isRefreshing = false;
    public CallbackRegistry activityCallback = null;

    /**
     * Container for all tab views; key is the tab id, value is the tab view.
     */
    public SparseArray<View> tabViews = null;
    public Map<String, CarModel> itemMap = new HashMap<String, CarModel>();
    public boolean hasPendingSoftSelection = false;

    /**
     * The shared listener for every grid. State it changes is kept on the fragment, so all tabs
     * share one selection and one current position.
     */
    public GridItemListener itemClickListener = new GridItemListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // A running remote session blocks every tap before any fragment state is touched.
            if (MainActivity.isRemoteActive()) {
                // 当前是远程诊断
                ToastUtils.show(CarIconFragmentForBms.this.getActivity(), R.string.remotediag_wait_for_other);
                return;
            }
            // This check runs before the adapter view and position are recorded, so a tap blocked
            // for lack of network leaves the previous selection untouched.
            if (AppUtils.needsNetwork(CarIconFragmentForBms.getNetworkCheckContext(CarIconFragmentForBms.this))
                    && !NetworkUtils.isNetworkAvailable(CarIconFragmentForBms.getNetworkStateContext(CarIconFragmentForBms.this))) {
                ToastUtils.showShort(CarIconFragmentForBms.getToastContext(CarIconFragmentForBms.this),
                        R.string.common_network_unavailable);
                return;
            }

            // Recorded before any branch can return, so selection-mode taps and tab-4 entries also
            // update the current view and position.
            CarIconFragmentForBms.setCurrentAdapterView(CarIconFragmentForBms.this, parent);
            CarIconFragmentForBms.setSelectedIndex(CarIconFragmentForBms.this, position);

            CarModel info = (CarModel) parent.getItemAtPosition(position);

            // Tab 4 is the commonly used list with its add and remove entries
            if (tabViews.keyAt(CarIconFragmentForBms.getCurrentPage(CarIconFragmentForBms.this)) == 4) {
                if ("Commonly_used_add".equals(info.getCode())) {
                    // In edit mode the add entry is inert, so a selection in progress cannot be
                    // left for the picker screen.
                    if (CarIconFragmentForBms.isEditMode(CarIconFragmentForBms.this)) {
                        return;
                    }
                    Intent intent = new Intent(CarIconFragmentForBms.this.getActivity(), CommonlyUsedSelectActivity.class);
                    intent.putExtra("CommonlyUsed", "CommonlyUsed");
                    if (CarIconFragmentForBms.isFromGuardTheft(CarIconFragmentForBms.this)) {
                        intent.putExtra("guard_theft", "guard_theft");
                    }
                    CarIconFragmentForBms.this.getActivity().startActivity(intent);
                    // Marks the picker as opened only after startActivity has been called.
                    CarIconFragmentForBms.setCommonlyUsedOpened(CarIconFragmentForBms.this, true);
                    return;
                } else if ("Commonly_used_remove".equals(info.getCode())) {
                    if (CarIconFragmentForBms.isEditMode(CarIconFragmentForBms.this)) {
                        return;
                    }
                    // Entering remove mode turns on the adapter's select mode and shows the bottom
                    // menu. Flag 0x2 starts disabled and is enabled again below once the selected
                    // map holds at least one entry.
                    CarIconFragmentForBms.setRemoveMode(CarIconFragmentForBms.this, true);
                    CarIconFragmentForBms.getCommonlyUsedAdapter(CarIconFragmentForBms.this).setSelectMode(true);
                    setBottomMenuVisibility(true);
                    resetBottomRightEnable(0x2, false);
                    return;
                }
            }
            // In select-car mode, or in edit mode on tab 4, a tap toggles selection and never
            // opens the soft.
            if (CarIconFragmentForBms.isSelectCarMode(CarIconFragmentForBms.this)
                    || (CarIconFragmentForBms.isEditMode(CarIconFragmentForBms.this)
                    && tabViews.keyAt(CarIconFragmentForBms.getCurrentPage(CarIconFragmentForBms.this)) == 4)) {
                // DEMO and ECUAID cannot be picked in edit mode. getCode() must be non-null here.
                if (CarIconFragmentForBms.isEditMode(CarIconFragmentForBms.this)
                        && ("DEMO".equals(info.getCode().toUpperCase()) || "ECUAID".equalsIgnoreCase(info.getCode()))) {
                    return;
                }
                // The list for the current tab id. Its first element carries the checked flag that
                // mirrors whether anything is selected, so the list must not be empty.
                List<CarModel> itemList = (List<CarModel>) CarIconFragmentForBms.getSelectCarItems(CarIconFragmentForBms.this)
                        .get(tabViews.keyAt(CarIconFragmentForBms.getCurrentPage(CarIconFragmentForBms.this)));
                // The selected map is keyed by code. Two items with the same code share one entry,
                // so deselecting either removes it for both.
                if (info.isSelected()) {
                    info.setSelected(false);
                    CarIconFragmentForBms.getSelectedSoftMap(CarIconFragmentForBms.this).remove(info.getCode());
                    // Only when the last entry goes does the bottom button go back to "select",
                    // get unchecked and have 0x2 disabled.
                    if (CarIconFragmentForBms.getSelectedSoftMap(CarIconFragmentForBms.this).size() == 0) {
                        itemList.get(0).setChecked(false);
                        resetBottomRightViewText(0, R.string.common_select);
                        setBottomRightCheck(0, false);
                        resetBottomRightEnable(0x2, false);
                    }
                } else {
                    CarIconFragmentForBms.getSelectedSoftMap(CarIconFragmentForBms.this).put(info.getCode(), info);
                    info.setSelected(true);
                    // Always true right after put. It keeps the button text, check state and 0x2
                    // in step with the map.
                    if (CarIconFragmentForBms.getSelectedSoftMap(CarIconFragmentForBms.this).size() > 0) {
                        itemList.get(0).setChecked(true);
                        resetBottomRightViewText(0, R.string.common_unselect);
                        setBottomRightCheck(0, true);
                        resetBottomRightEnable(0x2, true);
                    }
                }
                // Refresh whichever adapter is showing the selection: the commonly-used one in
                // edit mode, the soft list otherwise.
                if (CarIconFragmentForBms.isEditMode(CarIconFragmentForBms.this)) {
                    CarIconFragmentForBms.getCommonlyUsedAdapter(CarIconFragmentForBms.this).notifyDataSetChanged();
                } else {
                    CarIconFragmentForBms.notifyZenlaNoChanged(CarIconFragmentForBms.this);
                }
                return;
            }

            // Usage is recorded for every opened soft except in heavy-duty or restricted mode.
            if (!CarIconFragmentForBms.isHeavyDutyMode(CarIconFragmentForBms.this)
                    && !CarIconFragmentForBms.isRestrictedMode(CarIconFragmentForBms.this)) {
                CarIconFragmentForBms.getCarIconManager(CarIconFragmentForBms.this).markUsed(info, info.getSerialNo(), true);
            }

            // The item's category decides which stored serial becomes the active "serialNo" and
            // sets the heavy-duty flag to match. A missing stored serial becomes "". getCategory()
            // must be non-null.
            if (info.getCategory().equalsIgnoreCase(CarIconManager.HEAVY_DUTY_AREA)) {
                CarIconFragmentForBms.setHeavyDutySerialNo(CarIconFragmentForBms.this,
                        PreferenceStore.getInstance(CarIconFragmentForBms.this.getActivity()).getString("heavydutySerialNo", ""));
                PreferenceStore.getInstance(CarIconFragmentForBms.getHeavyDutyPrefContext(CarIconFragmentForBms.this))
                        .putBoolean("is_select_heavyduty_area", true);
                PreferenceStore.getInstance(CarIconFragmentForBms.this.getActivity()).putString("serialNo",
                        CarIconFragmentForBms.getHeavyDutySerialNo(CarIconFragmentForBms.this));

            } else {
                CarIconFragmentForBms.setCarSerialNo(CarIconFragmentForBms.this,
                        PreferenceStore.getInstance(CarIconFragmentForBms.this.getActivity()).getString("carSerialNo", ""));
                PreferenceStore.getInstance(CarIconFragmentForBms.getCarPrefContext(CarIconFragmentForBms.this))
                        .putBoolean("is_select_heavyduty_area", false);
                PreferenceStore.getInstance(CarIconFragmentForBms.this.getActivity()).putString("serialNo",
                        CarIconFragmentForBms.getCarSerialNo(CarIconFragmentForBms.this));
            }

            // Third-party data is cleared before the soft is opened, so none carries over from an
            // earlier session.
            if (AppUtils.needsThirdPartyReset(CarIconFragmentForBms.getThirdPartyContext(CarIconFragmentForBms.this))) {
                ThirdPartyDataUtil.setThirdPartyData("");
            }

            /**
             * chery VDS special system check
             */
            if (UpdateUtils.isSpecialVehicle(CarIconFragmentForBms.getVdsCheckContext(CarIconFragmentForBms.this))
                    && UpdateUtils.updateBrandFlags(CarIconFragmentForBms.getVdsBrandContext(CarIconFragmentForBms.this), info.getCode())) {
                String message = "";
                // Authentication needs both a login and a network. With no network the network
                // message wins, even if the user is also logged out.
                if (!ApiCallback.isLoggedIn(CarIconFragmentForBms.getLoginCheckContext(CarIconFragmentForBms.this))
                        || !NetworkUtils.isNetworkAvailable(CarIconFragmentForBms.getLoginNetworkContext(CarIconFragmentForBms.this))) {
                    if (!NetworkUtils.isNetworkAvailable(CarIconFragmentForBms.getNetworkErrorContext(CarIconFragmentForBms.this))) {
                        message = CarIconFragmentForBms.this.getString(R.string.chery_vds_authenticate_net_error);
                    } else
                        message = CarIconFragmentForBms.this.getString(R.string.chery_vds_authenticate_not_login_error);

                    // The failed result is stored before the error dialog is shown, so nothing
                    // reads a stale success.
                    PreferenceStore.getInstance(CarIconFragmentForBms.getAuthFailPrefContext(CarIconFragmentForBms.this))
                            .putBoolean("CHERY_AUTHENTICATE_RESULT", false);
                    CarIconFragmentForBms.getVdsAuthHelper(CarIconFragmentForBms.this).showError(
                            CarIconFragmentForBms.getAuthFailDialogContext(CarIconFragmentForBms.this),
                            CarIconFragmentForBms.this.getString(R.string.common_title_tips), message);
                    return;
                }

                String serviceStationCode = PreferenceStore.getInstance(CarIconFragmentForBms.getErpCodeContext(CarIconFragmentForBms.this))
                        .getString("ERP_SERVICE_STATION_CODE_LOGIN");
                // With no ERP station code the result is stored as false. An online, logged-in
                // session still opens the soft. A pending, offline or trial login only gets the
                // tip.
                if (TextUtils.isEmpty(serviceStationCode)) {
                    PreferenceStore.getInstance(CarIconFragmentForBms.getAuthResultContext(CarIconFragmentForBms.this))
                            .putBoolean("CHERY_AUTHENTICATE_RESULT", false);
                    //判断登陆状态
                    if (!AppUtils.isLoginPending(CarIconFragmentForBms.getLoginStateContext(CarIconFragmentForBms.this))
                            && !AppUtils.isOfflineMode() && !AppUtils.isTrialMode()) {//在线登录需要访问erp认证
                        CarIconFragmentForBms.openCarItem(CarIconFragmentForBms.this, parent, position, info);
                    } else {
                        //未输入erp,弹框提示
                        message = CarIconFragmentForBms.this.getString(R.string.chery_vds_authenticate_not_input_erp);
                        CarIconFragmentForBms.getVdsAuthHelper(CarIconFragmentForBms.this).showTip(
                                CarIconFragmentForBms.getTipDialogContext(CarIconFragmentForBms.this),
                                CarIconFragmentForBms.this.getString(R.string.common_title_tips), message);
                    }

                } else {
                    // The DMS environment is set up for this brand before registering with the
                    // stored serial and ERP code. This branch shows the loading dialog and does
                    // not call openCarItem.
                    DmsConfig.configureDmsEnvironment(info.getCode(), CarIconFragmentForBms.getDmsContext(CarIconFragmentForBms.this));
                    CarIconFragmentForBms.getVdsAuthHelper(CarIconFragmentForBms.this).register(
                            PreferenceStore.getInstance(CarIconFragmentForBms.getSerialPrefContext(CarIconFragmentForBms.this)).getString("serialNo"),
                            PreferenceStore.getInstance(CarIconFragmentForBms.getErpPrefContext(CarIconFragmentForBms.this)).getString("ERP_SERVICE_STATION_CODE_LOGIN"));
                    LoadingDialog2.showResId(CarIconFragmentForBms.getLoadingContext(CarIconFragmentForBms.this), R.string.chery_vds_registerting);
                }
            } else {
                CarIconFragmentForBms.openCarItem(CarIconFragmentForBms.this, parent, position, info);
            }

        }

        // Long press leads to deleting a soft. It returns true on every path, so the press is
        // consumed and no normal click follows it.
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            final CarModel temContxt = (CarModel) parent.getItemAtPosition(position);
            // Deleting is not offered while selecting cars or editing the commonly-used tab.
            if (CarIconFragmentForBms.isSelectCarMode(CarIconFragmentForBms.this)
                    || (CarIconFragmentForBms.isEditMode(CarIconFragmentForBms.this)
                    && tabViews.keyAt(CarIconFragmentForBms.getCurrentPage(CarIconFragmentForBms.this)) == 4)) {
                return true;
            }
            // The add and remove entries of tab 4 are not softs and cannot be deleted.
            if ("Commonly_used_add".equals(temContxt.getCode())
                    || "Commonly_used_remove".equals(temContxt.getCode())) {
                return true;
            }

            if (AppUtils.needsNetwork(CarIconFragmentForBms.getLongClickContext(CarIconFragmentForBms.this))) {
                return true;
            }
            final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.caricon);

            // Delete dialogs are shown only while tab 29 is absent from tabViews.
            View secondaryCarView = CarIconFragmentForBms.this.tabViews.get(29, null);
            if (secondaryCarView == null) {
                // A child of a merged soft cannot be deleted on its own. The user only gets a tip
                // naming its parent.
                boolean isChild = AppUtils.isChildSoft(temContxt.getCode(), temContxt.getGroup());

                if (isChild) {
                    String mergedKey = AppUtils.buildMergedKey(temContxt.getSerialNo(), temContxt.getGroup(), temContxt.getCategory());
                    CarModel parentItem = CarIconFragmentForBms.getCarIconManager(CarIconFragmentForBms.this)
                            .findItem(temContxt.getSerialNo(), mergedKey);
                    Logger.log("carIcon", new Object[]{"parentCarIcon=" + parentItem});
                    if (parentItem != null) {
                        String name;
                        // Chinese uses the localized name from the context. Every other language
                        // uses the English name.
                        if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                            name = parentItem.getName(CarIconFragmentForBms.getParentNameContext(CarIconFragmentForBms.this));
                        } else {
                            name = parentItem.getNameEn();
                        }
                        // The new-energy suffix is added when the key is in evBrandCodes, or when
                        // it starts with "EV_" and the name lacks the suffix. The same rule is
                        // repeated below for child, parent and single-soft names.
                        if (VehicleBrandCodes.evBrandCodes.get(mergedKey) != null || (mergedKey.startsWith("EV_")
                                && !name.contains(CarIconFragmentForBms.getParentEnergyCheckContext(CarIconFragmentForBms.this)
                                .getString(R.string.diagnose_new_energy_text)))) {
                            name = name + CarIconFragmentForBms.getParentEnergyTextContext(CarIconFragmentForBms.this)
                                    .getString(R.string.diagnose_new_energy_text);
                        }
                        String message = String.format(CarIconFragmentForBms.this.getString(R.string.delete_merge_child_tip), name);

                        MessageDialog messageDialog = new MessageDialog(CarIconFragmentForBms.getChildTipDialogContext(CarIconFragmentForBms.this));
                        if (GDApplication.isAdas1()) {
                            messageDialog.setDisplayMode(0);
                        }
                        messageDialog.showMessage(CarIconFragmentForBms.getChildTipResContext(CarIconFragmentForBms.this).getResources()
                                .getString(R.string.dialog_title_default), message);
                    }
                } else {
                    // A parent with merged children is deleted together with them. A null or empty
                    // list falls to the single-soft dialog.
                    final List<String> children = AppUtils.findChildSofts(temContxt.getGroup(), temContxt.getCode());
                    if (children != null && !children.isEmpty()) {
                        StringBuffer strContent = new StringBuffer();
                        for (int i = 0; i < children.size(); i++) {
                            CarModel childItem = CarIconFragmentForBms.getCarIconManager(CarIconFragmentForBms.this)
                                    .findItem(temContxt.getSerialNo(), children.get(i));
                            if (childItem != null) {
                                String childName;
                                if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                                    childName = childItem.getName(CarIconFragmentForBms.getChildNameContext(CarIconFragmentForBms.this));
                                } else {
                                    childName = childItem.getNameEn();
                                }
                                if (VehicleBrandCodes.evBrandCodes.get(children.get(i)) != null || (children.get(i).startsWith("EV_")
                                        && !childName.contains(CarIconFragmentForBms.getChildEnergyCheckContext(CarIconFragmentForBms.this)
                                        .getString(R.string.diagnose_new_energy_text)))) {
                                    childName = childName + CarIconFragmentForBms.getChildEnergyTextContext(CarIconFragmentForBms.this)
                                            .getString(R.string.diagnose_new_energy_text);
                                }
                                // Children whose item cannot be found are skipped. Names are
                                // joined with "、" and the last one ends with "。", e.g. children A,
                                // B, C give "A、B、C。".
                                strContent.append(childName).append((i == children.size() - 1) ? "。" : "、");
                            }
                        }
                        String tem = "";
                        if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                            tem = temContxt.getName(CarIconFragmentForBms.getMergedNameContext(CarIconFragmentForBms.this));
                        } else {
                            tem = temContxt.getNameEn();
                        }
                        if (VehicleBrandCodes.evBrandCodes.get(temContxt.getCode()) != null || (temContxt.getCode().startsWith("EV_")
                                && !tem.contains(CarIconFragmentForBms.getMergedEnergyCheckContext(CarIconFragmentForBms.this)
                                .getString(R.string.diagnose_new_energy_text)))) {
                            tem = tem + CarIconFragmentForBms.getMergedEnergyTextContext(CarIconFragmentForBms.this)
                                    .getString(R.string.diagnose_new_energy_text);
                        }
                        // tip1 is followed by the child list, and tip2 adds a second sentence that
                        // uses the parent name twice.
                        String tip1 = String.format(CarIconFragmentForBms.this.getString(R.string.delete_merge_parent_tip1), tem) + strContent.toString();
                        String tip2 = tip1 + String.format(CarIconFragmentForBms.this.getString(R.string.delete_merge_parent_tip2), tem, tem);
                        DialogHelper deleteDialog = new DialogHelper() {

                            @Override
                            public void onConfirm() {
                                LoadingDialog2.showSecondary(CarIconFragmentForBms.getMergedLoadingContext(CarIconFragmentForBms.this),
                                        CarIconFragmentForBms.this.getResources().getString(R.string.delete_now));
                                // File and entry removal runs on the io scheduler. The list
                                // refresh comes back on the main thread.
                                Observable.create(new ObservableOnSubscribe<String>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                                        // Remove the merged child softs first, then the parent itself
                                        for (String k : children) {
                                            CarIconFragmentForBms.getCarIconManager(CarIconFragmentForBms.this)
                                                    .removeItem(temContxt.getSerialNo(), k);
                                        }
                                        // The group's files are cleared after the children's
                                        // entries are removed and before the parent's entry.
                                        FileUtils2.clearFiles(temContxt.getGroup());
                                        CarIconFragmentForBms.getCarIconManager(CarIconFragmentForBms.this)
                                                .removeItem(temContxt.getSerialNo(), temContxt.getCode());
                                        // A single onNext with no onComplete; all follow-up work
                                        // lives in onNext. If removal throws, onError runs and no
                                        // refresh happens.
                                        e.onNext("");
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(String s) {
                                        // Online, the list is refetched, filtered in heavy-duty or
                                        // restricted mode. Offline, only the energy lists are
                                        // requested again.
                                        CarIconFragmentForBms.setDeleted(CarIconFragmentForBms.this, true);
                                        if (AppUtils.isNetworkConnected((Context) CarIconFragmentForBms.this.getActivity())) {
                                            if (!CarIconFragmentForBms.isHeavyDutyMode(CarIconFragmentForBms.this)
                                                    && !CarIconFragmentForBms.isRestrictedMode(CarIconFragmentForBms.this)) {
                                                CarIconFragmentForBms.this.refreshZenlaNo();
                                            } else {
                                                CarIconFragmentForBms.this.refreshFilteredZenlaNo();
                                            }
                                        } else {
                                            ZenlaNoManager.getInstance(CarIconFragmentForBms.this.getActivity()).requestEnergyLists();
                                        }
                                        // The brand search box loses focus so the refreshed list
                                        // is not hidden behind it.
                                        if (CarIconFragmentForBms.getBrandSearch(CarIconFragmentForBms.this) != null) {
                                            CarIconFragmentForBms.getBrandSearch(CarIconFragmentForBms.this).clearFocus();
                                            CarIconFragmentForBms.getBrandSearch(CarIconFragmentForBms.this).setFocusable(false);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });

                            }

                            @Override
                            public void onCancel() {

                            }
                        };
                        // The dialog is tied to the pressed icon's layout. Display mode 0 is used
                        // only on ADAS builds with LEARN_DIAG enabled, while the child tip above
                        // switches on isAdas1 alone.
                        deleteDialog.setCarDialog(CarIconFragmentForBms.getMergedDialogContext(CarIconFragmentForBms.this), layout,
                                CarIconFragmentForBms.getMergedDialogResContext(CarIconFragmentForBms.this).getResources()
                                        .getString(R.string.dialog_title_default), tip2, true);
                        if (GDApplication.isAdas1() && FeatureConfig.getInstance().isEnabled("LEARN_DIAG")) {
                            deleteDialog.setDisplayMode(0);
                        }
                    } else {
                        // A soft with no merged children: only its own group files and entry are
                        // removed.
                        String comtemt = "";
                        if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                            comtemt = temContxt.getName(CarIconFragmentForBms.getSoftNameContext(CarIconFragmentForBms.this));
                        } else {
                            comtemt = temContxt.getNameEn();
                        }
                        if (VehicleBrandCodes.evBrandCodes.get(temContxt.getCode()) != null || (temContxt.getCode().startsWith("EV_")
                                && !comtemt.contains(CarIconFragmentForBms.getSoftEnergyCheckContext(CarIconFragmentForBms.this)
                                .getString(R.string.diagnose_new_energy_text)))) {
                            comtemt = comtemt + CarIconFragmentForBms.getSoftEnergyTextContext(CarIconFragmentForBms.this)
                                    .getString(R.string.diagnose_new_energy_text);
                        }
                        final String message = String.format(CarIconFragmentForBms.this.getString(R.string.dialog_content_delthissoftfile), comtemt);

                        DialogHelper deleteDialog = new DialogHelper() {

                            @Override
                            public void onConfirm() {
                                LoadingDialog2.showSecondary(CarIconFragmentForBms.getSoftLoadingContext(CarIconFragmentForBms.this),
                                        CarIconFragmentForBms.this.getResources().getString(R.string.delete_now));
                                Observable.create(new ObservableOnSubscribe<String>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                                        FileUtils2.clearFiles(temContxt.getGroup());
                                        CarIconFragmentForBms.getCarIconManager(CarIconFragmentForBms.this)
                                                .removeItem(temContxt.getSerialNo(), temContxt.getCode());
                                        e.onNext("");
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(String s) {

                                        CarIconFragmentForBms.setDeleted(CarIconFragmentForBms.this, true);
                                        if (AppUtils.isNetworkConnected((Context) CarIconFragmentForBms.this.getActivity())) {
                                            if (!CarIconFragmentForBms.isHeavyDutyMode(CarIconFragmentForBms.this)
                                                    && !CarIconFragmentForBms.isRestrictedMode(CarIconFragmentForBms.this))
                                                CarIconFragmentForBms.this.refreshZenlaNo();
                                            else {
                                                CarIconFragmentForBms.this.refreshFilteredZenlaNo();
                                            }
                                        } else {
                                            ZenlaNoManager.getInstance(CarIconFragmentForBms.this.getActivity()).requestEnergyLists();
                                        }
                                        if (CarIconFragmentForBms.getBrandSearch(CarIconFragmentForBms.this) != null) {
                                            CarIconFragmentForBms.getBrandSearch(CarIconFragmentForBms.this).clearFocus();
                                            CarIconFragmentForBms.getBrandSearch(CarIconFragmentForBms.this).setFocusable(false);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                            }
                        };
                        deleteDialog.setCarDialog(CarIconFragmentForBms.getSoftDialogContext(CarIconFragmentForBms.this), layout,
                                CarIconFragmentForBms.getSoftDialogResContext(CarIconFragmentForBms.this).getResources()
                                        .getString(R.string.dialog_title_default), message, true);
                        if (GDApplication.isAdas1() && FeatureConfig.getInstance().isEnabled("LEARN_DIAG")) {
                            deleteDialog.setDisplayMode(0);
                        }
                    }

                }

            }
            // Reached from every non-early branch, including when tab 29 exists or no parent item
            // is found, so the press is always consumed.
            return true;
        }

    };

}
