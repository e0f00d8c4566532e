package com.renvenix.x431pro.activity.upgrade;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import app.core.util.PreferenceStore;
import app.util3.Logger;
import app.util3.ToastUtils;
import app.ui.upgrade.UpgradeListAdapter;
import upgrade.zenlano.SoftUpgradeManager;
import app.userinfo.ApiCallback;
import app.upgrade.model.DiagSoftSubPack;
import app.upgrade.model.PadSoftItem;
import app.valvavio.ValvaVioManager;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import app.core.pro.util.AppUtils;
import app.car.SerialRecord;
import app.brandlist.AreaConstants;
import app.config.DeviceModelUtils;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.SpinnerPopup;
import app.ui.dialog2.SpinnerPopup2;
import app.core.pro.widget.dialog.UpgradeDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@SuppressLint("NewApi")
public class UpgradeFragmentForPro extends BaseFragment implements
        View.OnClickListener, ViewPager.OnPageChangeListener {

    public MyViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    public TextView bottomRightText;
    public final String tag = UpgradeFragmentForPro.class.getSimpleName();
    public Handler handler = null;
    public SpinnerPopup spinnerPopup = null;
    public TextView serialNoText;
    public UpgradeListAdapter diagSoftAdapter;
    public UpgradeListAdapter availableVersion;
    public UpgradeListAdapter diagTabAdapter;
    public String selectedSerialNo;
    public List<SerialRecord> deviceList;
    public UpgradeDialog currentSoft;

    public SpinnerPopup2 autoDownloadCallback;

    public boolean isPopupShowing;

    public boolean allSelected = false;
    public ExpandableListView expandableList;
    public ExpandableListView diagListView;
    public boolean hasError = false;
    public List<PadSoftItem> allSoftwareList;
    public List<PadSoftItem> allSoftItems;
    public List<PadSoftItem> olderVersionList;
    public AreaConstants licenseService;
    public int pageIndex;

    public List<PadSoftItem> diagnoseSoftwareList;
    public List<PadSoftItem> checkedSoftwareList;
    public String brandName;
    public SoftUpgradeManager downloadListBuilder;
    public List<PadSoftItem> padDtoZenlaNo;
    public String packageId;
    public boolean hasPendingUpdate;
    public RelativeLayout bottomLayout2;
    public UpgradeListAdapter diagSection;
    public BroadcastReceiver connectReceiver = null;
    public CountDownLatch latch = null;
    public boolean divisionUpgradeShown = false;
    public boolean isUpgradeRunning;
    public boolean hasExpiringSoft2 = false;
    public boolean hasExtraTab = false;
    public UpgradeListAdapter buyAdapter;
    public UpgradeListAdapter carSoftAdapter;
    public UpgradeListAdapter downloadableAdapter;
    public UpgradeListAdapter carSection;
    public UpgradeListAdapter obdUpdateAdapter;
    public ExpandableListView downloadedList;
    public ExpandableListView immoList;
    public List<PadSoftItem> pendingList;
    public List<PadSoftItem> failedList;
    public List<PadSoftItem> immUpgradeList;
    public List<PadSoftItem> immOlderList;
    public List<PadSoftItem> baseList;
    public List<PadSoftItem> expiredZenlaNo;
    public List<PadSoftItem> completedList;

    /**
     * Sorts every entry of allSoftItems into the tab lists. Returns without touching anything when
     * allSoftItems is null. All target lists are created lazily here, and none of them is cleared,
     * so calling it again on the same data appends duplicates to every list except
     * allSoftwareList.
     */
    public final void splitSoftLists() {
        if (allSoftItems == null) {
            return;
        }
        if (diagnoseSoftwareList == null) {
            diagnoseSoftwareList = new ArrayList<>();
        }
        if (allSoftwareList == null) {
            allSoftwareList = new ArrayList<>();
        }
        if (olderVersionList == null) {
            olderVersionList = new ArrayList<>();
        }
        if (checkedSoftwareList == null) {
            checkedSoftwareList = new ArrayList<>();
        }
        if (completedList == null) {
            completedList = new ArrayList<>();
        }
        if (expiredZenlaNo == null) {
            expiredZenlaNo = new ArrayList<>();
        }
        if (failedList == null) {
            failedList = new ArrayList<>();
        }
        if (immUpgradeList == null) {
            immUpgradeList = new ArrayList<>();
        }
        if (baseList == null) {
            baseList = new ArrayList<>();
        }
        if (immOlderList == null) {
            immOlderList = new ArrayList<>();
        }
        // Index of package IDs already in allSoftwareList when the pass starts. It is built once,
        // so two entries in allSoftItems with the same ID, both missing from the index, are both
        // added to allSoftwareList or olderVersionList.
        Map<String, PadSoftItem> tempMap = new HashMap<>();
        for (int i = 0; i < allSoftwareList.size(); i++) {
            PadSoftItem item = allSoftwareList.get(i);
            tempMap.put(item.getSoftPackageID(), item);
        }
        // Reset before the pass, so the flag only reflects entries added to olderVersionList
        // during this call.
        hasExpiringSoft2 = false;
        // Locks on the list object itself, so any other code that changes allSoftItems must
        // synchronize on the same instance for this iteration to be safe.
        synchronized (allSoftItems) {
            for (PadSoftItem padDto : allSoftItems) {
                // Type 1 entries with one of these package IDs are forced to required.
                // updateCheckedState ignores required items when deciding whether a selection
                // exists on tabs 2 and 3.
                if (padDto.getType() == 1) {
                    if (NetworkUtils.isSpecialPackage(padDto.getSoftPackageID()) || "LICENSEPLATE_RECOGNITION_APP".equals(padDto.getSoftPackageID())) {
                        padDto.setMust(true);
                    }
                }
                // With the extra tab, every entry lands in exactly one of two groups. IDs starting
                // with "IMM_", or equal to "RESETPROG" ignoring case, go to expiredZenlaNo. All
                // others go to completedList. Each group is then split by the version check.
                if (hasExtraTab) {
                    List<PadSoftItem> versionListType;
                    if (padDto.getSoftPackageID().startsWith("IMM_") || padDto.getSoftPackageID().equalsIgnoreCase("RESETPROG")) {
                        expiredZenlaNo.add(padDto);
                        // checkVersion(versionNo, maxOldVersion) chooses the upgrade list when
                        // true and the older list when false. The same test is repeated below to
                        // decide between allSoftwareList and olderVersionList.
                        if (StringUtils2.checkVersion(padDto.getVersionNo(), padDto.getMaxOldVersion())) {
                            versionListType = immUpgradeList;
                        } else {
                            versionListType = immOlderList;
                        }
                    } else {
                        completedList.add(padDto);
                        if (StringUtils2.checkVersion(padDto.getVersionNo(), padDto.getMaxOldVersion())) {
                            versionListType = failedList;
                        } else {
                            versionListType = baseList;
                        }
                    }
                    versionListType.add(padDto);
                    // Only IDs that were absent from allSoftwareList at the start are added to the
                    // general lists, whatever their group.
                    if (tempMap.get(padDto.getSoftPackageID()) == null) {
                        if (StringUtils2.checkVersion(padDto.getVersionNo(), padDto.getMaxOldVersion())) {
                            allSoftwareList.add(padDto);
                        } else {
                            olderVersionList.add(padDto);
                            // Only entries placed in olderVersionList can raise the flag. Expired
                            // or expiring entries that pass the version check leave it unchanged.
                            if (padDto.getExpired() || padDto.isExpiring()) {
                                hasExpiringSoft2 = true;
                            }
                        }
                    }
                } else {
                    if (tempMap.get(padDto.getSoftPackageID()) == null) {
                        if (StringUtils2.checkVersion(padDto.getVersionNo(), padDto.getMaxOldVersion())) {
                            allSoftwareList.add(padDto);
                        } else {
                            olderVersionList.add(padDto);
                            if (padDto.getExpired() || padDto.isExpiring()) {
                                hasExpiringSoft2 = true;
                            }
                        }
                    }
                    // Without the extra tab, ADAS builds also collect diagnostic entries that have
                    // an order number. Each is cloned, so changing the checked state in
                    // checkedSoftwareList does not change the entry in allSoftItems.
                    if (GDApplication.isAdas1() && padDto.isDiagSoft() && !StringUtils2.isEmpty(padDto.getOrderSn())) {
                        PadSoftItem item = padDto.clone();
                        checkedSoftwareList.add(item);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hasPendingUpdate = false;
        if (getBundle() != null && getBundle().containsKey("softPackageId")) {
            brandName = getBundle().getString("softPackageId");
        }
        licenseService = AreaConstants.getInstance(mContext);
        downloadListBuilder = new SoftUpgradeManager(mContext, licenseService);
        divisionUpgradeShown = PreferenceStore.getInstance(mContext).getBoolean("is_division_upgrade_show", false);
        // The division-upgrade view is turned off for this app name on the special model, whatever
        // the stored preference says.
        boolean isPro3V5 = "X431_PRO3_V5_APP".equals(PreferenceStore.getInstance(mContext).getString("apk_soft_name")) && DeviceModelUtils.isSpecialModel();
        divisionUpgradeShown = divisionUpgradeShown && !isPro3V5;
        isUpgradeRunning = PreferenceStore.getInstance(mContext).getBoolean("is_certificate_separation", false);
        // The return value is not used. This line only reads the preference.
        PreferenceStore.getInstance(mContext).getBoolean("enable_breakpointresume", false);
        setBGNoTransparent(false);
        Logger.d("devtrace", "onActivityCreated，isDivisionUpgradeShow=" + divisionUpgradeShown);
        initView();
        setupTabStripLayout();
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps, so the serial popup is not built twice.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.tv_spinner_serialNo) {
            updateSerialView();
            // The popup is only shown when at least one device record exists. deviceList must not
            // be null here.
            if (deviceList.size() >= 1) {
                Drawable spErt = mContext.getResources().getDrawable(GDApplication.isMatco() ? R.drawable.matco_arrow_up
                        : R.drawable.down_orange_arrow);
                spErt.setBounds(0, 0, spErt.getMinimumWidth(), spErt.getMinimumHeight());
                serialNoText.setCompoundDrawables(null, null, spErt, null);
                serialNoText.setOnClickListener(this);
                final List<String> serialNumbers = new ArrayList<>();
                for (SerialRecord record : deviceList) {
                    serialNumbers.add(record.getSerialNo());
                }
                autoDownloadCallback = new SpinnerPopup2(mContext);
                autoDownloadCallback.setMode(serialNoText.getWidth());
                autoDownloadCallback.setVerticalOffset(serialNoText.getHeight());
                autoDownloadCallback.setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        try {
                            // A logged-out user gets the refresh dialog and a toast, and the
                            // selection is dropped.
                            if (!UpgradeFragmentForPro.checkLogin(UpgradeFragmentForPro.this)) {
                                LoadingDialog3.showDialog(UpgradeFragmentForPro.getLoginDialogContext(UpgradeFragmentForPro.this),
                                        UpgradeFragmentForPro.getLoginStringContext(UpgradeFragmentForPro.this).getString(R.string.refresh_txt));
                                ToastUtils.show(UpgradeFragmentForPro.getToastContext(UpgradeFragmentForPro.this),
                                        UpgradeFragmentForPro.this.getString(R.string.refresh_txt));
                                return;
                            }
                            // Only a position that differs from the serial shown now triggers a
                            // switch. Picking the current serial again does nothing.
                            if (arg2 >= 0) {
                                String selectedSerialNo = serialNumbers.get(arg2);
                                if (!selectedSerialNo.equals(UpgradeFragmentForPro.getSerialNoText(UpgradeFragmentForPro.this).getText().toString())) {
                                    UpgradeFragmentForPro.setSelectedSerialNo(UpgradeFragmentForPro.this, selectedSerialNo);
                                    AppUtils.changeSerialNo(selectedSerialNo, UpgradeFragmentForPro.getSerialChangeContext(UpgradeFragmentForPro.this),
                                            UpgradeFragmentForPro.getSerialChangeHandler(UpgradeFragmentForPro.this), 1, true);

                                    if (AppUtils.isValvaVioDevice(UpgradeFragmentForPro.getValvaVioContext(UpgradeFragmentForPro.this))) {
                                        ValvaVioManager.checkAndSetCode(0);
                                        ValvaVioManager.refresh();
                                    }
                                    if (UpgradeFragmentForPro.getSerialEditText(UpgradeFragmentForPro.this) != null) {
                                        UpgradeFragmentForPro.getSerialEditText(UpgradeFragmentForPro.this).setText("");
                                    }
                                    // In report mode, a cached license stored under
                                    // "MATCO_LICENSE" plus the serial lets the list reload at
                                    // once. Without it, request 2099 is issued instead.
                                    if (GDApplication.isReportFlag()) {
                                        String matcoLic = PreferenceStore.getInstance(UpgradeFragmentForPro.getPreferenceContext(UpgradeFragmentForPro.this))
                                                .getString("MATCO_LICENSE"
                                                + UpgradeFragmentForPro.getLicenseSerialNo(UpgradeFragmentForPro.this));
                                        LoadingDialog3.showDialog(UpgradeFragmentForPro.getMatcoDialogContext(UpgradeFragmentForPro.this),
                                                UpgradeFragmentForPro.getMatcoStringContext(UpgradeFragmentForPro.this).getString(R.string.refresh_txt));
                                        if (!StringUtils2.isEmpty(matcoLic)) {
                                            UpgradeFragmentForPro.reloadZenlaNo(UpgradeFragmentForPro.this);
                                        } else {
                                            UpgradeFragmentForPro.this.request(2099);
                                        }
                                    } else {
                                        // When the division view is shown and devices exist, the
                                        // list is reloaded and user info is not fetched. User info
                                        // is only loaded when the device list is empty.
                                        UpgradeFragmentForPro.resetSerialState(UpgradeFragmentForPro.this);
                                        if (UpgradeFragmentForPro.isDivisionUpgradeShown(UpgradeFragmentForPro.this)) {
                                            if (UpgradeFragmentForPro.getDeviceList(UpgradeFragmentForPro.this).size() != 0) {
                                                if (UpgradeFragmentForPro.getSerialEditText(UpgradeFragmentForPro.this) != null) {
                                                    UpgradeFragmentForPro.getSerialEditText(UpgradeFragmentForPro.this).setText("");
                                                }
                                                LoadingDialog3.showDialog(UpgradeFragmentForPro.getReloadDialogContext(UpgradeFragmentForPro.this),
                                                        UpgradeFragmentForPro.getReloadStringContext(UpgradeFragmentForPro.this).getString(R.string.refresh_txt));
                                                UpgradeFragmentForPro.reloadZenlaNo(UpgradeFragmentForPro.this);
                                                return;
                                            }
                                            new ApiCallback(UpgradeFragmentForPro.getUserInfoContext(UpgradeFragmentForPro.this)).loadUserInfo();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                autoDownloadCallback.setDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        UpgradeFragmentForPro.onSerialPopupDismissed(UpgradeFragmentForPro.this);
                    }
                });
                // Opens the list with item 0 selected, anchored below the serial text. Its width
                // and offset come from the text view's size.
                autoDownloadCallback.showSpinnerDefault(serialNoText, serialNumbers, 0, true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the layout for the new orientation. An open upgrade dialog is closed rather
        // than kept across the change.
        updateLayoutForOrientation(true);
        if (currentSoft != null) {
            currentSoft.dismiss();
        }
        setupTabStripLayout();
        // The first tab is hidden when there is no diagnostic software, including before any list
        // has been loaded.
        if (diagnoseSoftwareList == null || (diagnoseSoftwareList != null && diagnoseSoftwareList.size() == 0)) {
            if (tabStrip != null) {
                tabStrip.setTabVisibility(0, View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(tag, "onCreate");

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        // Layout choice order: OurAuto first, then Audatex, then Matco (throttle or standard), and
        // finally the default pro layout.
        if (GDApplication.isOurAuto()) {
            return inflater.inflate(R.layout.upgrade_fragment_for_ourauto, container, false);
        } else if (AppUtils.isAudatex(mContext)) {
            return inflater.inflate(R.layout.upgrade_fragment_for_audatexnew, container, false);
        }
        int layout = R.layout.upgrade_fragment_for_pro;
        if (GDApplication.isMatco()) {
            if (GDApplication.isThrottle()) {
                layout = R.layout.upgrade_fragment_for_throttle;
            } else {
                layout = R.layout.upgrade_fragment_for_matco;
            }
        }
        return inflater.inflate(layout, container, false);

    }

    @Override
    public void onDestroy() {
        // The receiver may already have been unregistered in onDestroyView. Clearing the field
        // here keeps it from being unregistered twice.
        if (connectReceiver != null && mContext != null) {
            mContext.unregisterReceiver(connectReceiver);
            connectReceiver = null;
            Logger.d(tag, "onDestroy: unregisterReceiver:mBroadcast");
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Both flags are set once the view is gone, which marks the fragment as finished for
        // whatever checks them.
        hasPendingUpdate = true;
        hasError = true;
        Logger.d(tag, "onDestroyView");
        if (connectReceiver != null && mContext != null) {
            mContext.unregisterReceiver(connectReceiver);
            connectReceiver = null;
            Logger.d(tag, "onDestroyView: unregisterReceiver:mBroadcast");
        }
        super.onDestroyView();
    }

    public void logPosition(int position) {
        Logger.d(tag, "position: " + position);

    }

    /**
     * Sets allSelected if any item on the current page is checked. Page 1 uses the diagnostic
     * adapter, page 2 the available adapter, and page 3 combines several adapters. The extra tab
     * swaps which adapters are read. On pages 2 and 3, a checked required item does not count, but
     * a checked division sub-pack always does.
     */
    public final void updateCheckedState() {
        allSelected = false;
        if (1 == viewPager.getCurrentItem()) {
            UpgradeListAdapter adapter = diagSoftAdapter;
            if (hasExtraTab) {
                adapter = carSoftAdapter;
            }
            List<PadSoftItem> itemsList = adapter.getItems();
            if (itemsList != null && itemsList.size() > 0) {
                for (PadSoftItem dto : itemsList) {
                    if (dto.isChecked()) {
                        allSelected = true;
                        return;
                    } else {
                        if (dto.isHaveDivisions() && dto.getCarDivisionSoftDtoList() != null) {
                            for (DiagSoftSubPack subPack : dto.getCarDivisionSoftDtoList()) {
                                if (subPack.isChecked()) {
                                    allSelected = true;
                                    // This break only leaves the sub-pack loop. The outer loop
                                    // keeps going, even though allSelected is already true.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else if (2 == viewPager.getCurrentItem()) {
            UpgradeListAdapter adapter = availableVersion;
            if (hasExtraTab) {
                adapter = downloadableAdapter;
            }
            List<PadSoftItem> itemsList = adapter.getItems();
            if (itemsList != null && itemsList.size() > 0) {
                for (PadSoftItem dto : itemsList) {
                    if (dto.isChecked() && !dto.isMust()) {
                        allSelected = true;
                        return;
                    } else {
                        if (dto.isHaveDivisions() && dto.getCarDivisionSoftDtoList() != null) {
                            for (DiagSoftSubPack subPack : dto.getCarDivisionSoftDtoList()) {
                                if (subPack.isChecked()) {
                                    allSelected = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else if (3 == viewPager.getCurrentItem()) {
            if (hasExtraTab) {
                if (availableVersion.getItems() != null && availableVersion.getItems().size() > 0) {
                    for (PadSoftItem dto : availableVersion.getItems()) {
                        if (dto.isChecked() && !dto.isMust()) {
                            allSelected = true;
                            break;
                        } else {
                            if (dto.isHaveDivisions() && dto.getCarDivisionSoftDtoList() != null) {
                                for (DiagSoftSubPack subPack : dto.getCarDivisionSoftDtoList()) {
                                    if (subPack.isChecked()) {
                                        allSelected = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // On ADAS builds, page 3 also checks the purchase list. The adapter must be set
            // whenever isAdas1 is true.
            if (GDApplication.isAdas1() && buyAdapter.getItems() != null && buyAdapter.getItems().size() > 0) {
                for (PadSoftItem dto : buyAdapter.getItems()) {
                    if (dto.isChecked() && !dto.isMust()) {
                        allSelected = true;
                        break;
                    } else {
                        if (dto.isHaveDivisions() && dto.getCarDivisionSoftDtoList() != null) {
                            for (DiagSoftSubPack subPack : dto.getCarDivisionSoftDtoList()) {
                                if (subPack.isChecked()) {
                                    allSelected = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (GDApplication.isGranularDiagnosis()) {
                if (carSection.getItems() != null && carSection.getItems().size() > 0) {
                    for (PadSoftItem dto : carSection.getItems()) {
                        if (dto.isChecked() && !dto.isMust()) {
                            allSelected = true;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates the enabled state, check state and text of the bottom buttons for the current page.
     * It does nothing once the fragment is detached. The select button's index is 1, or 0 on
     * Maxlite builds, and the first call below uses the opposite index.
     */
    public final void updateBottomBar() {
        if (!isAdded()) {
            return;
        }
        updateCheckedState();
        resetBottomRightEnable(GDApplication.isMaxlite() ? 1 : 0, true);
        int hasSelect = hasSelectableSoftware();
        if (allSelected) {
            resetBottomRightEnable(!GDApplication.isMaxlite() ? 1 : 0, true);
            resetBottomRightEnable(3, true);
            resetBottomRightEnable(2, true);

            setBottomRightCheck(!GDApplication.isMaxlite() ? 1 : 0, true);
            resetBottomRightViewText(!GDApplication.isMaxlite() ? 1 : 0, getString(R.string.common_unselect));
        } else {
            // With nothing selectable, button 3 stays usable only while there is older-version
            // software.
            if (hasSelect == 0) {
                resetBottomRightEnable(!GDApplication.isMaxlite() ? 1 : 0, false);
                if (olderVersionList != null && olderVersionList.size() > 0) {
                    resetBottomRightEnable(3, true);
                } else {
                    resetBottomRightEnable(3, false);
                }
                resetBottomRightEnable(2, false);
            } else {
                resetBottomRightEnable(!GDApplication.isMaxlite() ? 1 : 0, true);
                resetBottomRightEnable(3, true);
                resetBottomRightEnable(2, true);
                setBottomRightCheck(!GDApplication.isMaxlite() ? 1 : 0, false);
            }
            resetBottomRightViewText(!GDApplication.isMaxlite() ? 1 : 0, getString(R.string.common_select));
        }
        // Page-specific overrides apply only without the extra tab. An empty list on the current
        // page forces the select button to unchecked and disabled.
        if (!hasExtraTab) {
            if (2 == viewPager.getCurrentItem()) {
                // A null olderVersionList skips both branches, which leaves the general state set
                // above.
                if (olderVersionList != null && olderVersionList.size() == 0) {
                    setBottomRightCheck(!GDApplication.isMaxlite() ? 1 : 0, false);
                    getBottomRightView(!GDApplication.isMaxlite() ? 1 : 0).setBackgroundDrawable(AppUtils.getUncheckedDrawable(mContext));
                    resetBottomRightEnable(!GDApplication.isMaxlite() ? 1 : 0, false);
                    resetBottomRightEnable(3, false);
                    resetBottomRightViewText(!GDApplication.isMaxlite() ? 1 : 0, getString(R.string.common_select));
                } else {
                    if (olderVersionList != null && olderVersionList.size() > 0) {
                        if (allSelected) {
                            resetBottomRightEnable(2, true);
                        } else {
                            resetBottomRightEnable(2, false);
                        }
                    }
                }
            } else if (3 == viewPager.getCurrentItem()) {
                if (GDApplication.isAdas1()) {
                    if (checkedSoftwareList != null && checkedSoftwareList.size() == 0) {
                        setBottomRightCheck(!GDApplication.isMaxlite() ? 1 : 0, false);
                        getBottomRightView(!GDApplication.isMaxlite() ? 1 : 0).setBackgroundDrawable(AppUtils.getUncheckedDrawable(mContext));
                        resetBottomRightEnable(!GDApplication.isMaxlite() ? 1 : 0, false);
                        resetBottomRightViewText(!GDApplication.isMaxlite() ? 1 : 0, getString(R.string.common_select));
                    }
                }
                if (GDApplication.isGranularDiagnosis()) {
                    if (padDtoZenlaNo != null && padDtoZenlaNo.size() == 0) {
                        setBottomRightCheck(!GDApplication.isMaxlite() ? 1 : 0, false);
                        getBottomRightView(!GDApplication.isMaxlite() ? 1 : 0).setBackgroundDrawable(AppUtils.getUncheckedDrawable(mContext));
                        resetBottomRightEnable(!GDApplication.isMaxlite() ? 1 : 0, false);

                        resetBottomRightViewText(!GDApplication.isMaxlite() ? 1 : 0, getString(R.string.common_select));
                    }
                }
            }
        }
    }

    /**
     * Treats the user as logged in only if both user_id and token are non-empty and not the text
     * "null", and login_state is not "0". A missing login_state defaults to "0", which counts as
     * logged out.
     */
    public final boolean isLoggedIn() {
        String userId = PreferenceStore.getInstance(mContext).getString("user_id");
        String token = PreferenceStore.getInstance(mContext).getString("token");
        String loginState = PreferenceStore.getInstance(mContext).getString("login_state", "0");

        boolean isLoggedIn = userId != null &&
                token != null &&
                !token.isEmpty() &&
                !token.equals("null") &&
                !userId.isEmpty() &&
                !userId.equals("null");

        if (loginState != null && loginState.equals("0")) {
            isLoggedIn = false;
        }

        // Report mode returns without sending a relogin message.
        if (isLoggedIn || GDApplication.isReportFlag()) {
            return isLoggedIn;
        }

        // When the stored conflict flag is set, handler message 5 is sent, guarded against double
        // clicks. Otherwise message 6 is sent. Either way the handler must not be null at this
        // point.
        if (PreferenceStore.getInstance(mContext).getBoolean("isconflict", false)) {
            if (!AppUtils.isFastDoubleClick()) {
                handler.sendMessage(handler.obtainMessage(5, 0, 0));
            }
        } else {
            Logger.d(tag, "checkUserAndToken:MSG_RELOGINEX");
            handler.sendMessage(handler.obtainMessage(6, 0, 0));
        }

        return isLoggedIn;
    }
}
