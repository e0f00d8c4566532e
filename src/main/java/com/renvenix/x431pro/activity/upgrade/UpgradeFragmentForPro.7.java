package com.renvenix.x431pro.activity.upgrade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;
import app.util3.Logger;
import app.core.common.util.lang.LanguageUtils;
import app.config.DeviceModelUtils;
import app.diag.dms.model.UpdateUtils;
import app.upgrade.model.DiagSoftSubPack;
import app.upgrade.model.PadSoftItem;
import app.upgrade.model.SmartSelectionItem;
import app.core.main.feature.vendor.VendorEdition;
import app.core.main.ui.dialog.ConfirmDialog;
import app.ui.dialog2.LoadingDialog3;
import app.core.main.ui.dialog.SpinnerPopup;
import app.ui.dialog2.UpgradeDialog;
import app.core.main.utils.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import app.car.CarModel;
import app.car.CarVersion;
import app.car.SerialRecord;
import app.brandlist.AreaConstants;
import app.diagnose.support.ini.FileUtils2;
import app.core.main.view.upgrade.list.SoftGroupAdapter;
import app.ui.upgrade.UpgradeListAdapter;
import app.ui.upgrade.TitledPagerAdapter;
import app.core.main.view.widget.menu.OptionMenu;
import app.core.platform.device.DeviceUtils2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;

@SuppressLint("NewApi")
public class UpgradeFragmentForPro extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public TextView titleView;
    public RelativeLayout bottomContainer;
    public View contentView;
    public TextView downloadedTab;
    public TextView availableTab;
    public boolean isLoading;
    public ExpandableListView availableList;
    public ExpandableListView firstListView;
    public List<DiagSoftSubPack> diagSubPackList;
    public ExpandableListView immoList;
    public ExpandableListView downloadableList;
    public TitledPagerAdapter pagerAdapter;
    public ExpandableListView downloadedList;
    public boolean isRefreshing;
    public MyViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    public PagerSlidingTabStripMatco tabStripMatco;
    public boolean hasPendingUpdate;
    public ArrayList<View> pageViews;
    public SoftGroupAdapter groupAdapter;
    public boolean isSearching;
    public String license;
    public SpinnerPopup spinnerPopup;
    public String brandName;
    public String areaName;
    public String serialNo;
    public String languageCode;
    public String carModelName;
    public TextView renewTitleTxt;
    public TextView renewCodeTxt;
    public String downloadUrl;
    public TextView bottomRightText;
    public int selectedPosition;
    public ScheduledThreadPoolExecutor executor;
    public Map<String, SmartSelectionItem> smartSelections;
    public List<PadSoftItem> allSoftItems;
    public ConfirmDialog confirmDialog;
    public List<PadSoftItem> coSoftItems;
    public List<PadSoftItem> allItems;
    public List<PadSoftItem> pendingList;
    public List<PadSoftItem> failedList;
    public List<PadSoftItem> completedList;
    public RelativeLayout bottomLayout;
    public List<PadSoftItem> expiredZenlaNo;
    public List<PadSoftItem> immUpgradeList;
    public UpgradeListAdapter zenlaNo1;
    public List<PadSoftItem> immOlderList;
    public UpgradeListAdapter zenlaNo2;
    public List<PadSoftItem> baseList;
    public UpgradeListAdapter zenlaNo3;
    public List<PadSoftItem> diagnoseSoftwareList;
    public List<PadSoftItem> padSoftItemList;
    public List<PadSoftItem> renewZenlaNo;
    public String backupUrl;
    public UpgradeListAdapter zenlaNo7;
    public String earliestExpireDate;
    public String downloadUrl2;
    public UpgradeListAdapter zenlaNo9;
    public String currentSoftName;
    public UpgradeListAdapter zenlaNo14;
    public UpgradeListAdapter zenlaNo11;
    public int checkedCount;
    public List<SerialRecord> deviceList;
    public UpgradeListAdapter zenlaNo12;
    public ExpandableListView diagListView;
    public boolean isEditing;
    public SerialNumberDao serialNumberDao;
    public ClearEditText searchEditText;
    public TextView serialNoText;
    public OptionMenu optionMenu;
    public final String tag = UpgradeFragmentForPro.class.getSimpleName();
    public Handler handler = null;
    public UpgradeDialog upgradeDialog = null;
    public boolean allSelected = false;
    public boolean hasError = false;
    public int pageIndex = 0;
    public BroadcastReceiver upgradeReceiver = null;
    public final Object lock = new Object();
    public boolean isFirstLoad = true;
    public boolean isDataLoaded = false;
    public boolean divisionUpgradeShown = false;
    public boolean isChinaRegion = false;
    public boolean hasExpiredSoft = false;
    public boolean hasExpiringSoft = false;
    public boolean hasExpiringSoft2 = false;

    /**
     *	查询最新版本列表
     */
    public final synchronized void queryLatestSofts() {
        // The lists are cleared before the serial check, so an empty serial leaves them empty.
        clearSoftwareLists();

        // With no serial, nothing is queried. The loading dialog is closed here because the query
        // thread would otherwise be the one to close it.
        if (StringUtils2.isEmpty(serialNo)) {
            LoadingDialog3.dismissDialog(mContext);
            return;
        }
        Runnable queryThread = new Runnable() {
            @Override
            public void run() {
                // The runnable runs on the executor thread, so the method's own synchronized
                // modifier does not cover it. Holding lock means only one query pass builds the
                // lists at a time. When isDataLoaded is false, the pass only shows the bottom bar.
                synchronized (lock) {
                    if (isDataLoaded) {
                        // counts the requests sent; each one counts the latch down when it finishes
                        int latchCount = 0;
                        // The upper bound depends on the edition: 2106 when VendorEdition is
                        // enabled, otherwise 2108. Every id that passes the filters below is
                        // requested once and counted once.
                        for (int i = 2100; i <= (VendorEdition.isEnabled() ? 2106 : 2108); i++) {
                            if (i == 2113 || i == 2112 || i == 2111) {
                                if (!DeviceModelUtils.isMainModel() && UpdateUtils.isRestricted(mContext)
                                        && !(AppUtils.isLightListEnabled() && AppUtils.supportsLightSoft(mContext))) {
                                    continue;
                                }
                            }
                            if (i == 2115 && DeviceModelUtils.isMainModel() && AppUtils.isBasicEdition(mContext)) {
                                continue;
                            }
                            // This id is requested only for the China region.
                            if (i == 2102 && !isChinaRegion) {
                                continue;
                            }
                            if (AppUtils.needsVehicleData(mContext) && i == 2206) {
                                continue;
                            }
                            if (DeviceModelUtils.isReducedModel() && i == 2108) {
                                continue;
                            }
                            latchCount++;
                            request(i);
                        }
                        if (AppUtils.needsQuickSoft(mContext)) {
                            latchCount++;
                            request(2219);
                        }
                        if (AppUtils.isVciProduct(mContext) || AppUtils.isVciKitProduct(mContext)
                                || AppUtils.isVciBoxProduct(mContext)) {
                            latchCount++;
                            request(2212);
                        }
                        if (AppUtils.isGlobalProduct(mContext) || AppUtils.isGlobalPlusProduct(mContext)
                                || AppUtils.isGlobalMaxProduct(mContext) || AppUtils.isGlobalLiteProduct(mContext)
                                || AppUtils.isGlobalMiniProduct(mContext) || AppUtils.isGlobalOnlyProduct(mContext)) {
                            latchCount++;
                            request(2108);
                        }

                        if (!AppUtils.isNoPushProduct(mContext) && !AppUtils.isBasicEdition(mContext)
                                && DeviceModelUtils.isStandardModel()
                                && !GDApplication.isRestrictedBuild() && !DeviceModelUtils.isLiteModel()
                                && !AppUtils.isNoHintProduct(mContext)
                                && !GDApplication.isNoPushBuild() && !GDApplication.isPartnerBuild()
                                && !AppUtils.isPartnerProduct(mContext)
                                && !AppUtils.isGlobalOnlyProduct(mContext) && !AppUtils.needsServiceSoft(mContext)
                                && !GDApplication.isOemBuild()) {
                            // The same ids can be requested again by later blocks when several
                            // conditions hold at once. Each call is counted separately, so the
                            // count still matches the number of requests sent.
                            latchCount += 3;
                            request(2109);
                            request(2110);
                            request(2216);
                        }

                        // This block is independent of the one above. On a push build that also
                        // meets the earlier conditions, these three ids are requested twice and
                        // counted twice.
                        if (GDApplication.isPushBuild()) {
                            latchCount += 3;
                            request(2109);
                            request(2110);
                            request(2216);
                        }
                        if (GDApplication.isPartnerBuild() || AppUtils.isPartnerProduct(mContext)) {
                            if (DeviceModelUtils.isStandardModel()) {
                                latchCount += 2;
                                request(2109);
                                request(2216);
                            }
                        }
                        if (DeviceModelUtils.hasSoftBundle(mContext)) {
                            latchCount += 2;
                            request(2215);
                            request(2214);
                        }
                        if (GDApplication.isChassisBuild() && !GDApplication.isNoChassisBuild()
                                && !AppUtils.needsQuickSoft(mContext)) {
                            latchCount += 3;
                            request(2216);
                            request(2215);
                            request(2214);
                        }
                        if (AppUtils.needsSmartSoft(mContext)) {
                            latchCount += 1;
                            request(2216);
                        }
                        if (AppUtils.needsSmartLightSoft(mContext) && DeviceModelUtils.isMainModel()) {
                            latchCount += 3;
                            request(2216);
                            request(2109);
                            request(2111);
                        }
                        if (AppUtils.needsServiceBoxSoft(mContext)) {
                            latchCount += 2;
                            request(2216);
                            request(2218);
                        }

                        if (DeviceModelUtils.hasExtraSoftBundle(mContext)) {
                            latchCount += 2;
                            request(2215);
                            request(2214);
                        }
                        if (DeviceModelUtils.isStandardModel() && !GDApplication.isRestrictedBuild()
                                && !AppUtils.isGlobalOnlyProduct(mContext)) {
                            latchCount += 3;
                            request(2215);
                            request(2214);
                            request(2213);
                        }
                        if (!AppUtils.isBasicEdition(mContext) && DeviceModelUtils.isLiteModel()) {
                            latchCount += 2;
                            request(2110);
                            request(2106);
                        }

                        if (GDApplication.isLightBuild() && !DeviceModelUtils.isLiteModel()) {
                            latchCount += 1;
                            request(2111);
                        }
                        if (AppUtils.needsVehicleData(mContext)) {
                            latchCount += 2;
                            request(3005);
                        }
                        // These two requests use the two-argument form with false. They are still
                        // counted, like every other request.
                        if (DeviceUtils2.isSupported(mContext, selectedSerialNo)) {
                            if (DeviceUtils2.hasLocalData(mContext) || DeviceUtils2.hasRemoteData(mContext)) {
                                latchCount += 2;
                                request(3001, false);
                                request(3002, false);
                            }
                        }
                        if (GDApplication.isPackageBuild()) {
                            latchCount += 1;
                            request(3003);
                        }

                        if (!AppUtils.isPadProduct(mContext)) {
                            latchCount += 1;
                            request(3004);
                        }

                        if (!GDApplication.isNoPaidDataBuild() && !AppUtils.isNoPaidModelProduct(mContext)
                                && !AppUtils.isNoPaidDataProduct(mContext)
                                && !AppUtils.isBasicEdition(mContext)) {
                            latchCount += 1;
                            request(3006);
                        }

                        if (isChinaRegion || GDApplication.isPaidDataBuild()
                                || (DeviceModelUtils.isMainModel() || AppUtils.isGlobalProduct(mContext)
                                || AppUtils.isPartnerProduct(mContext) || DeviceModelUtils.isExtendedModel()
                                || DeviceModelUtils.isLiteModel() || DeviceModelUtils.isRegionalModel()
                                || DeviceModelUtils.isTabletModel())
                                && !AppUtils.isNoPaidRecordProduct(mContext) && !GDApplication.isRestrictedBuild()
                                && !GDApplication.isSimpleBuild() && !AppUtils.isRemoteProduct(mContext)) {
                            latchCount += 1;
                            request(3007);
                        }
                        // This request is sent only on API 21 (Lollipop) and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            latchCount += 1;
                            request(2119);
                        }
                        // This request is sent unconditionally, so the latch count is always at
                        // least one.
                        latchCount += 1;
                        request(2118);
                        if (AppUtils.isPadProduct(mContext)) {
                            latchCount += 1;
                            request(2205);
                        }
                        if (AppUtils.needsServiceSoft(mContext)) {
                            latchCount += 1;
                            request(2218);
                        }
                        // wait until every request above has finished
                        downloadLatch = new CountDownLatch(latchCount);
                        try {
                            downloadLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        Logger.log(tag, new Object[]{"queryLatestSofts: sortUpgradeList"});

                        // The sort key is stored through setIsBuy. Checked items get 1000 + i,
                        // unchecked must-have items get 9000 + i, and other unchecked items get
                        // 8500 + i. For example, a checked item at index 3 gets "1003" and an
                        // unchecked must-have item at index 3 gets "9003". The original order is
                        // kept within each group.
                        if (GDApplication.usesIndexSort()) {
                            for (int i = 0; i < allSoftItems.size(); i++) {
                                PadSoftItem padSoftItem = allSoftItems.get(i);
                                String padsofitemStr = !padSoftItem.isChecked() ?
                                        padSoftItem.isMust() ? String.valueOf(i + 9000) : String.valueOf(i + 8500) :
                                        String.valueOf(i + 1000);
                                padSoftItem.setIsBuy(padsofitemStr);
                            }
                        }
                        // Smart selection is applied before the merge so that the merged list
                        // carries the selected state.
                        downloadListBuilder.applySmartSelection(allSoftItems, smartSelections);

                        Logger.log(tag, new Object[]{"queryLatestSofts: sortUpgradeList: end"});

                        // The merge runs only after every request has counted down, so
                        // allSoftItems holds every response.
                        downloadListBuilder.mergeZenlaNo(allSoftItems, allSoftwareList);

                        updateRenewalHint();

                        // The cleanup of stale local vehicle software runs only when auto update
                        // is enabled and currentSerialNo is empty. sb collects the names of
                        // removed software, and it decides below whether message 14 is sent.
                        if (AppUtils.isAutoUpdateEnabled(mContext) && StringUtils2.isEmpty(currentSerialNo)) {
                            StringBuffer sb = new StringBuffer();
                            // type 3 and type 6 items, keyed by soft package id
                            Map<String, PadSoftItem> softItemMap = new HashMap<>();
                            Map<String, CarModel> serverCarModelHashMap =
                                    AreaConstants.getInstance(mContext).getCarModels(selectedSerialNo);
                            List<PadSoftItem> serverSoftItems = allSoftItems;
                            if (serverSoftItems != null) {
                                for (int i = 0; i < serverSoftItems.size(); i++) {
                                    if (serverSoftItems.get(i).getType() == 3
                                            || serverSoftItems.get(i).getType() == 6) {
                                        softItemMap.put(serverSoftItems.get(i).getSoftPackageID(), serverSoftItems.get(i));
                                    }
                                }
                            }
                            // With no type 3 or 6 items from the server, no local files are
                            // touched.
                            if (softItemMap.size() != 0) {
                                String oldFilePath;
                                PathUtils pathUtils = new PathUtils(mContext);
                                List<CarVersion> latestVersions;
                                for (Map.Entry<String, CarModel> entry : serverCarModelHashMap.entrySet()) {
                                    List<CarVersion> localCarVersionList = carVersionDao.queryVersions(selectedSerialNo,
                                            entry.getValue().getSoftPackageId());
                                    // If the local package has no server entry of type 3 or 6,
                                    // every local version is deleted from disk and a fresh
                                    // download is requested. Its name is added to sb.
                                    if (softItemMap.get(entry.getValue().getSoftPackageId()) == null) {
                                        if (localCarVersionList != null) {
                                            sb.append(LanguageUtils.getLanguage().equalsIgnoreCase("zh")
                                                    ? entry.getValue().getName(mContext) + ","
                                                    : entry.getValue().getDisplayName() + ",");
                                            for (int i = 0; i < localCarVersionList.size(); i++) {
                                                oldFilePath = pathUtils.getCarPath(mContext, selectedSerialNo,
                                                        entry.getValue().getSoftPackageId(),
                                                        localCarVersionList.get(i).getVersion());
                                                FileUtils2.deleteFile(oldFilePath);
                                            }
                                            NetworkUtils.requestDownload(entry.getValue(),
                                                    mContext, false);
                                        }

                                    } else if (localCarVersionList != null) {
                                        // number of local versions removed as expired and outdated
                                        int number = 0;
                                        for (int i = 0; i < localCarVersionList.size(); i++) {
                                            oldFilePath = pathUtils.getCarPath(mContext, selectedSerialNo,
                                                    entry.getValue().getSoftPackageId(),
                                                    localCarVersionList.get(i).getVersion());
                                            if (softItemMap.get(entry.getValue().getSoftPackageId()).getExpired()
                                                    && StringUtils2.isVersionBehind(
                                                    localCarVersionList.get(i).getVersion(),
                                                    softItemMap.get(entry.getValue().getSoftPackageId()).getVersionNo())) {
                                                // The file is deleted and the record is removed from
                                                // carVersionDao, so the local record list stays in
                                                // step with the disk.
                                                FileUtils2.deleteFile(oldFilePath);
                                                carVersionDao.delete(localCarVersionList.get(i));
                                                number++;

                                                sb.append(LanguageUtils.getLanguage().equalsIgnoreCase("zh")
                                                        ? entry.getValue().getName(mContext)
                                                        + localCarVersionList.get(i).getVersion() + ","
                                                        : entry.getValue().getDisplayName()
                                                        + localCarVersionList.get(i).getVersion() + ",");

                                                // For related ids, only database records behind the
                                                // server version are removed. Their files are left
                                                // in place.
                                                List<String> ecuFileNames = AppUtils.getRelatedSoftIds(
                                                        entry.getValue().getCategory(),
                                                        entry.getValue().getSoftPackageId());
                                                if (ecuFileNames != null && !ecuFileNames.isEmpty()) {
                                                    for (String str : ecuFileNames) {
                                                        latestVersions = carVersionDao.queryVersions(selectedSerialNo, str);
                                                        for (int j = 0; j < latestVersions.size(); j++) {
                                                            if (StringUtils2.isVersionBehind(latestVersions.get(j).getVersion(),
                                                                    softItemMap.get(entry.getValue().getSoftPackageId())
                                                                            .getVersionNo())) {
                                                                carVersionDao.delete(latestVersions.get(j));
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                        // A new download is requested only when every local
                                        // version was removed. An empty local list also gives 0 ==
                                        // 0, so it triggers a download as well.
                                        if (number == localCarVersionList.size()) {
                                            NetworkUtils.requestDownload(entry.getValue(),
                                                    mContext, false);
                                        }
                                    }

                                }
                            }
                            // Message 14 is sent only if at least one package or version was
                            // removed.
                            if (!StringUtils2.isEmpty(sb.toString())) {
                                handler.sendEmptyMessage(14);
                            }
                        }

                        // The count text is refreshed after the merge, so it reflects the final
                        // list.
                        updateUpgradeCountText();
                        // Message 1 is skipped while an upgrade is running.
                        if (!isUpgradeRunning) {
                            sendHandlerMessage(1, 0);
                        }
                        // The first load does not save the count, unless the product requires it
                        // to be saved.
                        if (!isFirstLoad || AppUtils.shouldSaveUpgradeCount(mContext)) {
                            saveUpgradeCount();
                        }
                        setShowBottomBar(true);
                        // A null activity means the fragment is no longer attached. In that case
                        // all UI updates and the finish broadcast are skipped.
                        final Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // When there are upgradable items, page 0 is shown. Otherwise
                                    // page 1 is shown, and the first tab or bottom bar is hidden.
                                    if (GDApplication.isProLayout()) {
                                        if (allSoftItems != null && allSoftItems.size() > 0) {
                                            bottomLayout.setVisibility(View.VISIBLE);
                                            viewPager.setCurrentItem(0);
                                        } else {
                                            bottomLayout.setVisibility(View.GONE);
                                            viewPager.setCurrentItem(1);
                                        }
                                    } else {
                                        if (allSoftItems != null && allSoftItems.size() > 0) {
                                            tabStrip.setTabVisibility(0, View.VISIBLE);
                                            viewPager.setCurrentItem(0);
                                        } else {
                                            tabStrip.setTabVisibility(0, View.GONE);
                                            viewPager.setCurrentItem(1);
                                        }
                                    }
                                    // Focus is removed from the search field after every load.
                                    if (searchEditText != null) {
                                        searchEditText.clearFocus();
                                        searchEditText.setFocusable(false);
                                    }
                                    // reset the search filter on the visible lists
                                    if (isChinaRegion) {
                                        ((Filterable) firstListView.getAdapter()).getFilter().filter("");
                                        ((Filterable) immoList.getAdapter()).getFilter().filter("");
                                    } else {
                                        ((Filterable) firstListView.getAdapter()).getFilter().filter("");
                                        ((Filterable) availableList.getAdapter()).getFilter().filter("");
                                    }
                                    // The loading dialog closes only after the lists and pages are
                                    // set, so the user never sees half-built lists.
                                    LoadingDialog3.dismissDialog(mContext);

                                    // This evaluates as (no expired and no expiring software) or
                                    // (expiredZenlaNo is null). In either case the red dot is
                                    // hidden.
                                    if (!hasExpiredSoft && !hasExpiringSoft || expiredZenlaNo == null) {
                                        if (GDApplication.isProLayout()) {
                                            contentView.findViewById(com.renvenix.x431.diag.R.id.red_textview)
                                                    .setVisibility(View.GONE);
                                        } else {
                                            tabStrip.setTabRedPoint(2, false);
                                        }
                                    } else {
                                        if (GDApplication.isProLayout()) {
                                            // With no upgradable items, the page depends on
                                            // expiredZenlaNo. If that list is empty, page 2 is
                                            // shown; otherwise page 1. The bottom bar is updated
                                            // to match the page being shown.
                                            if (allSoftItems.size() == 0) {
                                                if (expiredZenlaNo.size() == 0) {
                                                    downloadListBuilder.updateBottomBar(2, contentView);
                                                    viewPager.setCurrentItem(2);
                                                } else {
                                                    downloadListBuilder.updateBottomBar(1, contentView);
                                                    viewPager.setCurrentItem(1);
                                                }
                                            } else {
                                                downloadListBuilder.updateBottomBar(0, contentView);
                                                viewPager.setCurrentItem(0);
                                            }
                                            if (hasRedPoint) {
                                                contentView.findViewById(com.renvenix.x431.diag.R.id.red_textview)
                                                        .setVisibility(View.VISIBLE);
                                            } else {
                                                contentView.findViewById(com.renvenix.x431.diag.R.id.red_textview)
                                                        .setVisibility(View.GONE);
                                            }
                                        } else {
                                            // China region decides by pendingList, other regions
                                            // by expiredZenlaNo. Page 1 is forced only when that
                                            // list and allSoftItems are both empty.
                                            if (isChinaRegion) {
                                                if (pendingList.size() == 0 && allSoftItems.size() == 0) {
                                                    viewPager.setCurrentItem(1);
                                                }
                                            } else {
                                                if (expiredZenlaNo.size() == 0 && allSoftItems.size() == 0) {
                                                    viewPager.setCurrentItem(1);
                                                }
                                            }
                                            if (hasRedPoint) {
                                                tabStrip.setTabRedPoint(2, true);
                                            } else {
                                                tabStrip.setTabRedPoint(2, false);
                                            }
                                        }
                                    }
                                    // When index 0 has the extra tab, every item is deselected.
                                    // Otherwise the bottom bar is refreshed for the current page,
                                    // on the pro layout with no expired or expiring software.
                                    if (currentIndex == 0 && hasExtraTab) {
                                        toggleSelectAll(false);
                                    } else if (GDApplication.isProLayout() && !hasExpiredSoft && !hasExpiringSoft) {
                                        downloadListBuilder.updateBottomBar(viewPager.getCurrentItem(), contentView);
                                    }
                                    // This broadcast is the signal to listeners that the query and
                                    // UI update have finished.
                                    activity.sendBroadcast(new Intent("queryLatestSoftsOver"));
                                }
                            });
                        }
                        Logger.log(tag, new Object[]{"queryLatestSofts: end"});
                        return;
                    }
                    setShowBottomBar(true);
                }
            }
        };

        // The executor is created lazily with a single thread, so repeated calls queue up and run
        // one after another.
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1);
        }
        executor.execute(queryThread);
    }
}
