package com.renvenix.x431pro.activity.upgrade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.upgrade.model.RemindList;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import app.core.util.PreferenceStore;
import app.core.util.ServiceActions;
import app.core.net.RequestException;
import app.util3.ToastUtils;
import app.ui.upgrade.TitledPagerAdapter;
import app.ui.upgrade.UpgradeListAdapter;
import app.ui.zenlano.SoftRecordStore;
import upgrade.zenlano.SoftUpgradeManager;
import app.upgrade.model.SmartSelectionItem;
import app.upgrade.model.SmartSelectionResponse;
import app.upgrade.model.DiagSoftSubPack;
import app.upgrade.model.SysFuncZenlaNo;
import app.upgrade.model.SoftUpdateInfo;
import app.upgrade.model.UpdateInfoResponse;
import app.upgrade.model.ZenlaNoResponse;
import app.upgrade.model.PadSoftItem;
import app.upgrade.model.LatestDivisionSoftsResponse;
import app.upgrade.model.LatestPublicSoftsResponse;
import app.update.model.LicenseResponse;
import app.update.model.PadSoftStatusResponse;
import app.update.model.StatusResponse;
import app.update.model.SubscribeTokenResponse;
import app.common.model.BaseResponse;
import app.config.ConfigStore;
import app.util5.StringUtils2;
import app.util5.AppUtils;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.SpinnerPopup;
import app.ui.dialog2.SpinnerPopup2;
import app.ui.dialog2.UpgradeTipDialog;
import g.b.m.b_2;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;

@SuppressLint("NewApi")
public class UpgradeFragmentForPro extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static boolean upgradeChecked;
    public View versionAnchorView;
    public boolean pageRefreshed;
    public List<DiagSoftSubPack> diagSoftSubPackList;
    public SoftUpgradeManager softUpgradeManager;
    public ExpandableListView upgradeListView;
    public TitledPagerAdapter pagerAdapter;
    public String license;
    public String currentSoftName;
    public String serialNumber;
    public String selectedSerialNo;
    public TextView countTextView;
    public ScheduledThreadPoolExecutor scheduledExecutor;
    public Map<String, SmartSelectionItem> smartSelections;
    public SpinnerPopup versionPopup;
    public List<PadSoftItem> sysFuncZenlaNo;
    public SpinnerPopup2 secondaryPopup;
    public List<PadSoftItem> allSoftItems;
    public b_2 disposable;
    public boolean hasLoadedOnce;
    public List<PadSoftItem> historyVersionList;
    public List<PadSoftItem> extraZenlaNo;
    public RelativeLayout bottomLayout;
    public List<PadSoftItem> updatableZenlaNo;
    public UpgradeListAdapter allSoftAdapter;
    public UpgradeListAdapter diagSoftAdapter;
    public List<PadSoftItem> remindZenlaNo;
    public UpgradeListAdapter carSoftAdapter;
    public UpgradeListAdapter sysFuncAdapter;
    public UpgradeListAdapter remindAdapter;
    public String currentVersion;
    public UpgradeListAdapter downloadedAdapter;
    public String currentPackageId;
    public UpgradeListAdapter monitorAdapter;
    public int currentTab;
    public UpgradeListAdapter searchAdapter;
    public ExpandableListView remindListView;
    public SerialNumberDao serialNumberDao;
    public final String TAG = UpgradeFragmentForPro.class
            .getSimpleName();
    public Handler handler = null;
    public UpgradeTipDialog tipDialog = null;
    public boolean pendingRefresh = false;
    public boolean hasError = false;
    public CountDownLatch requestLatch = null;

    @Override
    public void onSuccess(int actionCode, Object data) {
        switch (actionCode) {
            case 2099:
                LicenseResponse licenseResponse = (LicenseResponse) data;
                // The license is assigned and tested in one step. A non-null license is stored
                // under a key that includes the serial number, so each device keeps its own entry.
                if ((license = licenseResponse.getLicense()) != null) {
                    PreferenceStore.getInstance(mContext).putString("MATCO_LICENSE" + serialNumber, license);
                    if (GDApplication.isLicenseMode()) {
                        // License mode continues with request 2100. Otherwise the latest versions
                        // are queried directly.
                        request(2100);
                    } else {
                        queryLatestSofts();
                    }
                } else {
                    // This fallback text is chosen when licenseResponse is null. Setting hasError
                    // lets later steps close the loading dialog.
                    Toast.makeText(mContext, licenseResponse == null ? "sign error,perhaps subscribeToken is Expired." : licenseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    hasError = true;
                    LoadingDialog3.dismissDialog(mContext);
                }
                break;
            case 2100:
                // The success check reads getStatus() or getCode() depending on which API mode is
                // active. The response is cast to a different type in each mode.
                if (data != null && isSuccess(GDApplication.isStatusApi() ? ((StatusResponse) data).getStatus()
                        : ((BaseResponse) data).getCode())) {
                    List<PadSoftItem> padZenlaNo;
                    if (GDApplication.isStatusApi()) {
                        padZenlaNo = ((PadSoftStatusResponse) data).getX431PadZenlaNo();
                    } else {
                        padZenlaNo = ((LatestPublicSoftsResponse) data).getX431PadZenlaNo();
                    }
                    // The list is created lazily so the merge below and the 3003 merge share one
                    // instance. They synchronize on that same instance.
                    if (allSoftItems == null) {
                        allSoftItems = new ArrayList<>();
                    }
                    if (padZenlaNo != null) {
                        List<PadSoftItem> softItems = allSoftItems;
                        if (softItems == null) {
                            return;
                        }
                        synchronized (softItems) {
                            for (int i = 0; i < padZenlaNo.size(); i++) {
                                PadSoftItem item = padZenlaNo.get(i);
                                // An item is added only if it is not already present, is not a
                                // type 1 item whose detail id is already recorded, and its version
                                // number is not already recorded. Repeated responses therefore add
                                // no duplicates.
                                if (!allSoftItems.contains(item) && (item.getType() != 1
                                        || !SoftRecordStore.getInstance(mContext).containsDetailId(item.getVersionDetailId()))
                                        && !SoftRecordStore.getInstance(mContext).containsVersion(item.getVersionNo())) {
                                    if (GDApplication.isExtraSoftTracking()) {
                                        // When extra-soft tracking is on, extraZenlaNo must
                                        // already exist. Nothing in this method creates it.
                                        extraZenlaNo.add(item);
                                    }
                                    allSoftItems.add(item);
                                }
                            }
                        }
                    }
                }
                // The latch is counted down even when the response is null or unsuccessful, so
                // waiting threads are not blocked forever.
                if (requestLatch != null) {
                    requestLatch.countDown();
                }
                // Request 2101 follows only when license mode and status-API mode are both on.
                // This chains 2099, then 2100, then 2101.
                if (GDApplication.isLicenseMode() && GDApplication.isStatusApi()) {
                    request(2101);
                }
                break;
            case 2101:
                if (GDApplication.isStatusApi()) {
                    // parseZenlaNo gets the latch and the handler, so in status-API mode it may
                    // be what releases waiting threads for this response.
                    softUpgradeManager.parseZenlaNo(data, allSoftItems, requestLatch, handler, 5);
                    if (GDApplication.isLicenseMode()) {
                        refreshSoftLists();
                        updateTabTitles();
                        if (!pageRefreshed) {
                            sendRefreshMessage(1, 0);
                        }
                        // hasError is set here on a normal finish too. Later, the 2201 branch
                        // dismisses the loading dialog only when this flag is true.
                        hasError = true;
                        Activity activity = getActivity();
                        if (activity != null) {
                            // Dismissing the dialog and switching pages touch views, so this work
                            // is posted to the UI thread. If the fragment is already detached,
                            // getActivity() is null and the UI update is skipped.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialog3.dismissDialog(UpgradeFragmentForPro.getLoadingContext(UpgradeFragmentForPro.this));
                                    // On the first load from tab 0, the pager jumps to page 1 when
                                    // there are updatable items, and the first-load flag is
                                    // cleared. On any later call only the count for the current
                                    // page is refreshed.
                                    if (UpgradeFragmentForPro.getStartTab(UpgradeFragmentForPro.this) == 0
                                            && UpgradeFragmentForPro.isFirstLoad(UpgradeFragmentForPro.this)) {
                                        if (UpgradeFragmentForPro.getUpdatableSofts(UpgradeFragmentForPro.this) != null
                                                && UpgradeFragmentForPro.getUpdatableSofts(UpgradeFragmentForPro.this).size() > 0) {
                                            UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).setCurrentItem(1);
                                            if (GDApplication.isCountShown()) {
                                                UpgradeFragmentForPro.getUpgradeManager(UpgradeFragmentForPro.this)
                                                        .updateCount(1, UpgradeFragmentForPro.getCountView(UpgradeFragmentForPro.this));
                                            }
                                        }
                                        UpgradeFragmentForPro.setFirstLoad(UpgradeFragmentForPro.this, false);
                                    } else if (GDApplication.isCountShown()) {
                                        UpgradeFragmentForPro.getUpgradeManager(UpgradeFragmentForPro.this)
                                                .updateCount(UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this)
                                                        .getCurrentItem(),
                                                        UpgradeFragmentForPro.getCountView(UpgradeFragmentForPro.this));
                                    }
                                }
                            });
                        }
                    }
                    // In status-API mode this early return skips handlePublicZenlaNo below, so
                    // only the non-status path falls through to it.
                    return;
                }
                handlePublicZenlaNo(actionCode, data);
                break;
            case 2102:
                if (data != null) {
                    LatestDivisionSoftsResponse diagEntity = (LatestDivisionSoftsResponse) data;
                    if (isSuccess(diagEntity.getCode())) {
                        diagSoftSubPackList = diagEntity.getDiagSoftSubPackList();
                        if (diagSoftSubPackList != null && diagSoftSubPackList.size() > 0) {
                            // An empty configured value, or a RequestException while reading the
                            // config, falls back to the built-in download address.
                            String diagUrl = "";
                            try {
                                diagUrl = ConfigStore.getInstance(mContext).getValue(ServiceActions.dlDiagSoftPack);
                            } catch (RequestException e) {
                                e.printStackTrace();
                            }
                            if (TextUtils.isEmpty(diagUrl)) {
                                diagUrl = "https://downloads.example/diag/dlDiagSoftPack.action";
                            }
                            // Every sub-pack is marked as type 4 and given the same download URL,
                            // so the list can treat the packs uniformly.
                            for (DiagSoftSubPack pack : diagSoftSubPackList) {
                                pack.setType(4);
                                pack.setUrl(diagUrl);
                            }
                        }
                    }
                }
                if (requestLatch != null) {
                    requestLatch.countDown();
                }
                break;
            case 2103:
            case 2104:
            case 2105:
            case 2106:
            case 2107:
            case 2108:
            case 2109:
            case 2110:
            case 2111:
            case 2112:
            case 2113:
            case 2114:
            case 2115:
            case 2116:
            case 2117:
            case 2118:
            case 2119:
            case 2120:
            case 2205:
            case 2206:
            case 2207:
            case 2208:
            case 2212:
            case 2213:
            case 2214:
            case 2215:
            case 2216:
            case 2217:
            case 2218:
            case 2219:
            case 3001:
            case 3002:
            case 3007:
                onLatestVersionResult(actionCode, data);
                break;
            case 3003:
                if (data != null) {
                    SysFuncZenlaNo sysFuncResponse = (SysFuncZenlaNo) data;
                    // sysFuncZenlaNo is assigned inside the condition. It keeps the server list
                    // even when allSoftItems is null and nothing is merged.
                    if (isSuccess(sysFuncResponse.getCode())
                            && (sysFuncZenlaNo = sysFuncResponse.getX431PadDtoZenlaNo()) != null) {
                        if (allSoftItems != null) {
                            synchronized (allSoftItems) {
                                for (PadSoftItem item : sysFuncZenlaNo) {
                                    // contains() relies on PadSoftItem equality, which is how
                                    // repeated entries are skipped.
                                    if (allSoftItems.contains(item)) {
                                        continue;
                                    }
                                    allSoftItems.add(item);
                                }
                            }
                        }
                    }
                }
                if (requestLatch != null) {
                    requestLatch.countDown();
                }
                break;
            case 3004:
                if (data != null) {
                    SmartSelectionResponse smartRsp = (SmartSelectionResponse) data;
                    if (smartRsp != null && isSuccess(smartRsp.getCode())) {
                        smartSelections = smartRsp.getSmartSelections();
                    }
                }
                if (requestLatch != null) {
                    requestLatch.countDown();
                }
                break;
            case 3005:
                if (data != null) {
                    SubscribeTokenResponse sts = (SubscribeTokenResponse) data;
                    // The status is compared as a string, so an integer 1 and a string "1" both
                    // count as subscribed.
                    if (!"1".equals(String.valueOf(sts.getStatus()))) {
                        request(2206);
                        request(2109);
                        return;
                    }
                }
                if (requestLatch == null) {
                    return;
                }
                // The latch is counted down twice for this response
                requestLatch.countDown();
                requestLatch.countDown();
                break;
            case 3006:
                if (data != null) {
                    UpdateInfoResponse infoRsp = (UpdateInfoResponse) data;
                    if (isSuccess(infoRsp.getCode())) {
                        List updateInfos = infoRsp.getUpdateInfos();
                        if (updateInfos != null) {
                            for (int i = 0; i < updateInfos.size(); i++) {
                                PadSoftItem item = new PadSoftItem();
                                item.setVersionDetailId(((SoftUpdateInfo) updateInfos.get(i)).getCurrentVersionDetialId());
                                item.setSoftName(((SoftUpdateInfo) updateInfos.get(i)).getSoftName());
                                item.setSoftPackageID(((SoftUpdateInfo) updateInfos.get(i)).getSoftPackageId());
                                // The server version gets a "V" prefix, so "3.12" becomes "V3.12".
                                // This matches the form used when comparing against the local
                                // version below.
                                item.setVersionNo("V" + ((SoftUpdateInfo) updateInfos.get(i)).getCurrentVersionNo());
                                item.setSoftId(((SoftUpdateInfo) updateInfos.get(i)).getSoftId());
                                if (((SoftUpdateInfo) updateInfos.get(i)).getRemindList() != null
                                        && ((SoftUpdateInfo) updateInfos.get(i)).getRemindList().size() > 0) {
                                    // The outline of the first remind entry becomes the
                                    // explanation. An empty or null remind list leaves the
                                    // explanation unset.
                                    item.setSoftExplain(((RemindList) ((SoftUpdateInfo) updateInfos.get(i))
                                            .getRemindList().get(0)).getOutline());
                                }
                                item.setExpiredSoftDtoList(((SoftUpdateInfo) updateInfos.get(i)).getRemindList());
                                if (this.remindZenlaNo == null) {
                                    this.remindZenlaNo = new ArrayList<>();
                                }
                                List<PadSoftItem> remindList = this.remindZenlaNo;
                                if (remindList != null) {
                                    synchronized (remindList) {
                                        // The local version is looked up by package id and serial
                                        // numbers. A blank result, or a server version that is not
                                        // newer, leaves the item out of the remind list.
                                        String localVersion = getSoftVersion(item.getSoftPackageID(), selectedSerialNo, "", item.getSoftPackageID(), serialNumber);
                                        if (!StringUtils2.isBlank(localVersion)
                                                && StringUtils2.isNewerVersion(item.getVersionNo(), localVersion)) {
                                            // Keep only the remind entries newer than the local version
                                            List expiredSoftDtoList = new ArrayList<>();
                                            for (int j = 0; j < item.getExpiredSoftDtoList().size(); j++) {
                                                if (StringUtils2.isNewerVersion(((RemindList) item.getExpiredSoftDtoList()
                                                        .get(j)).getVersionNo(), localVersion)) {
                                                    expiredSoftDtoList.add(item.getExpiredSoftDtoList().get(j));
                                                }
                                            }
                                            // Both branches store the local version and the
                                            // filtered list. Only the expansion flag differs: it
                                            // is true only when at least one newer remind entry
                                            // remains.
                                            if (expiredSoftDtoList.size() > 0) {
                                                item.setMaxOldVersion(localVersion);
                                                item.setExpiredSoftDtoList(expiredSoftDtoList);
                                                item.setExpansion(true);
                                            } else {
                                                item.setMaxOldVersion(localVersion);
                                                item.setExpiredSoftDtoList(expiredSoftDtoList);
                                                item.setExpansion(false);
                                            }
                                            // Type 3 marks the item as a remind entry.
                                            item.setType(3);
                                            this.remindZenlaNo.add(item);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (requestLatch != null) {
                    requestLatch.countDown();
                }
                break;
            case 2201:
                if (data != null) {
                    ZenlaNoResponse response = (ZenlaNoResponse) data;
                    if (isSuccess(response.getCode())) {
                        List<String> lists = new ArrayList<>();
                        // historyVersionList is replaced and sorted before its version numbers are
                        // copied, so the popup rows and list indices stay in the same order. The
                        // item listener relies on that when it uses position.
                        if ((historyVersionList = response.getX431PadZenlaNo()) != null) {
                            sortByVersion();
                            for (PadSoftItem item : historyVersionList) {
                                lists.add(item.getVersionNo());
                            }
                        }
                        // Without an anchor view the popup cannot be sized or placed. This return
                        // also skips the dialog dismissal at the end of the branch.
                        if (versionAnchorView == null) {
                            return;
                        }
                        versionPopup = new SpinnerPopup(mContext);
                        versionPopup.setPopupWidth(versionAnchorView.getWidth());
                        versionPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // The clicked row's position indexes the sorted history list.
                                    // Any exception, such as an out-of-range group position, is
                                    // caught and only printed.
                                    PadSoftItem item = (PadSoftItem) UpgradeFragmentForPro.getVersionItems(UpgradeFragmentForPro.this).get(position);
                                    UpgradeFragmentForPro pro;
                                    UpgradeListAdapter adapter;
                                    int selectedTab = UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem();
                                    // In monitor mode, pages 1 and 2 use the monitor adapters and
                                    // page 3 uses the third-page adapter. In normal mode, pages 1
                                    // to 3 use the second, third and fourth adapters. Any other
                                    // page index does nothing.
                                    if (UpgradeFragmentForPro.isMonitorMode(UpgradeFragmentForPro.this)) {
                                        if (selectedTab == 0) {
                                            // Choosing the version that is already shown for the
                                            // selected group is ignored, so no switch happens. The
                                            // comparison ignores case.
                                            if (((PadSoftItem) UpgradeFragmentForPro.getFirstPageAdapter(UpgradeFragmentForPro.this).getZenlaNo()
                                                    .get(UpgradeFragmentForPro.getSelectedGroupPosition(UpgradeFragmentForPro.this))).getVersionNo()
                                                    .compareToIgnoreCase(item.getVersionNo()) == 0) {
                                                return;
                                            }
                                            pro = UpgradeFragmentForPro.this;
                                            adapter = UpgradeFragmentForPro.getFirstPageAdapter(UpgradeFragmentForPro.this);
                                        } else if (1 == selectedTab) {
                                            if (((PadSoftItem) UpgradeFragmentForPro.getMonitorSecondPageAdapter(UpgradeFragmentForPro.this).getZenlaNo()
                                                    .get(UpgradeFragmentForPro.getSelectedGroupPosition(UpgradeFragmentForPro.this))).getVersionNo()
                                                    .compareToIgnoreCase(item.getVersionNo()) == 0) {
                                                return;
                                            }
                                            pro = UpgradeFragmentForPro.this;
                                            adapter = UpgradeFragmentForPro.getMonitorSecondPageAdapter(UpgradeFragmentForPro.this);
                                        } else if (2 == selectedTab) {
                                            if (((PadSoftItem) UpgradeFragmentForPro.getMonitorThirdPageAdapter(UpgradeFragmentForPro.this).getZenlaNo()
                                                    .get(UpgradeFragmentForPro.getSelectedGroupPosition(UpgradeFragmentForPro.this))).getVersionNo()
                                                    .compareToIgnoreCase(item.getVersionNo()) == 0) {
                                                return;
                                            }
                                            pro = UpgradeFragmentForPro.this;
                                            adapter = UpgradeFragmentForPro.getMonitorThirdPageAdapter(UpgradeFragmentForPro.this);
                                        } else {
                                            if (3 != selectedTab) {
                                                return;
                                            }
                                            if (((PadSoftItem) UpgradeFragmentForPro.getThirdPageAdapter(UpgradeFragmentForPro.this).getZenlaNo()
                                                    .get(UpgradeFragmentForPro.getSelectedGroupPosition(UpgradeFragmentForPro.this))).getVersionNo()
                                                    .compareToIgnoreCase(item.getVersionNo()) == 0) {
                                                return;
                                            }
                                            pro = UpgradeFragmentForPro.this;
                                            adapter = UpgradeFragmentForPro.getThirdPageAdapter(UpgradeFragmentForPro.this);
                                        }
                                    } else if (selectedTab == 0) {
                                        if (((PadSoftItem) UpgradeFragmentForPro.getFirstPageAdapter(UpgradeFragmentForPro.this).getZenlaNo()
                                                .get(UpgradeFragmentForPro.getSelectedGroupPosition(UpgradeFragmentForPro.this))).getVersionNo()
                                                .compareToIgnoreCase(item.getVersionNo()) == 0) {
                                            return;
                                        }
                                        pro = UpgradeFragmentForPro.this;
                                        adapter = UpgradeFragmentForPro.getFirstPageAdapter(UpgradeFragmentForPro.this);
                                    } else if (1 == selectedTab) {
                                        if (((PadSoftItem) UpgradeFragmentForPro.getSecondPageAdapter(UpgradeFragmentForPro.this).getZenlaNo()
                                                .get(UpgradeFragmentForPro.getSelectedGroupPosition(UpgradeFragmentForPro.this))).getVersionNo()
                                                .compareToIgnoreCase(item.getVersionNo()) == 0) {
                                            return;
                                        }
                                        pro = UpgradeFragmentForPro.this;
                                        adapter = UpgradeFragmentForPro.getSecondPageAdapter(UpgradeFragmentForPro.this);
                                    } else if (2 == selectedTab) {
                                        if (((PadSoftItem) UpgradeFragmentForPro.getThirdPageAdapter(UpgradeFragmentForPro.this).getZenlaNo()
                                                .get(UpgradeFragmentForPro.getSelectedGroupPosition(UpgradeFragmentForPro.this))).getVersionNo()
                                                .compareToIgnoreCase(item.getVersionNo()) == 0) {
                                            return;
                                        }
                                        pro = UpgradeFragmentForPro.this;
                                        adapter = UpgradeFragmentForPro.getThirdPageAdapter(UpgradeFragmentForPro.this);
                                    } else {
                                        if (3 != selectedTab) {
                                            return;
                                        }
                                        if (((PadSoftItem) UpgradeFragmentForPro.getFourthPageAdapter(UpgradeFragmentForPro.this).getZenlaNo()
                                                .get(UpgradeFragmentForPro.getSelectedGroupPosition(UpgradeFragmentForPro.this))).getVersionNo()
                                                .compareToIgnoreCase(item.getVersionNo()) == 0) {
                                            return;
                                        }
                                        pro = UpgradeFragmentForPro.this;
                                        adapter = UpgradeFragmentForPro.getFourthPageAdapter(UpgradeFragmentForPro.this);
                                    }
                                    // Only one version switch happens per click. It runs with the
                                    // adapter of the page that is showing.
                                    UpgradeFragmentForPro.switchSoftVersion(pro, adapter, item, position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        versionPopup.setDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // When the popup closes, the toggle's arrow drawable is reset.
                                // Which drawable is used depends on the custom theme and the PadX
                                // style.
                                if (UpgradeFragmentForPro.getVersionToggle(UpgradeFragmentForPro.this) != null
                                        && UpgradeFragmentForPro.getVersionToggle(UpgradeFragmentForPro.this) instanceof CheckBox) {
                                    Drawable dw = UpgradeFragmentForPro.getResourceContext(UpgradeFragmentForPro.this).getResources()
                                            .getDrawable(AppUtils.isCustomTheme()
                                                    ? (GDApplication.isPadXStyle()
                                                    ? com.renvenix.x431.diag.R.drawable.padx_upgrade_down
                                                    : com.renvenix.x431.diag.R.drawable.matco_arrow_down)
                                                    : com.renvenix.x431.diag.R.drawable.upgrade_vesion_down_selector);
                                    // setCompoundDrawables uses the drawable's bounds, so they
                                    // must be set first or the arrow would not show.
                                    dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                                    ((CheckBox) UpgradeFragmentForPro.getVersionToggle(UpgradeFragmentForPro.this))
                                            .setCompoundDrawables(null, null, dw, null);
                                }
                            }
                        });
                        // The dropdown is shown only when the fragment manager's back stack is
                        // empty, so it does not open while another fragment is stacked on top.
                        if (getFragmentManager().getBackStackEntryCount() == 0) {
                            versionPopup.showDropDownWithOffset(versionAnchorView, lists, 0, new boolean[0]);
                        }
                    } else {
                        // A code of -1 is passed to the handler as message 5. Any other failure
                        // code shows the server's message as a toast.
                        if (-1 == response.getCode()) {
                            Message msg = handler.obtainMessage(5,
                                    0, 0);
                            handler.sendMessage(msg);
                        } else {
                            ToastUtils.showMessage(mContext, response.getMessage());
                        }
                    }
                }
                // The loading dialog is dismissed here only when hasError was set earlier.
                if (!this.hasError) {
                    return;
                }
                LoadingDialog3.dismissDialog(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Returning true consumes every touch on the root view, so touches do not reach views
        // behind this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }
}
