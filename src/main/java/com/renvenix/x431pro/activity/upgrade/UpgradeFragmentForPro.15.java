package com.renvenix.x431pro.activity.upgrade;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.mine.PayTypeFragment;
import com.renvenix.x431pro.activity.pay.renewals.OrderBaseActivity;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.ui.upgrade.UpgradeListAdapter;
import upgrade.zenlano.SoftUpgradeManager;
import app.upgrade.model.PadSoftItem;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import app.util5.AppUtils;
import app.car.SerialRecord;
import app.brandlist.AreaConstants;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.WaitDialog;
import app.home.HomePresenter;
import app.diag.readiness.SoftPayManager;
import app.userinfo.ApiCallback;
import app.config.AppConstants;
import e.h.h.g.j.LocaleUtils;
import app.util3.Logger;
import e.h.i.a.a.LanguageUtil;
import io.reactivex.disposables.Disposable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Upgrade screen for the device's software packages. Tab content comes from several PadSoftItem
 * lists, each shown through its own UpgradeListAdapter, and the bottom-bar buttons act on the tab
 * now shown in viewPager.
 */
@SuppressLint({"NewApi"}) public class UpgradeFragmentForPro extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public ExpandableListView firstListView;
    public ExpandableListView diagListView;
    public ExpandableListView extraListView;
    public ExpandableListView zenlaNoView;
    public UpgradeListAdapter firstExpandHelper;
    public UpgradeListAdapter watchAdapter;
    public final String tag = UpgradeFragmentForPro.class.getSimpleName();
    public List<PadSoftItem> padDtoZenlaNo;
    public List<SerialRecord> deviceList;
    public Disposable actionMode;
    public String serialNo;
    public boolean isPopupShowing;
    public Handler handler = null;
    public WaitDialog currentSoft = null;
    public boolean allSelected = false;
    public boolean hasError = false;
    public int checkedCount = 0;
    public List<PadSoftItem> allSoftwareList;
    public UpgradeListAdapter obdUpdateAdapter;
    public List<PadSoftItem> diagnoseSoftwareList;
    public UpgradeListAdapter diagnoseAdapter;
    public List<PadSoftItem> failedList;
    public int pageIndex;
    public List<PadSoftItem> checkedSoftwareList;
    public String currentSerialNo;
    public List<PadSoftItem> completedList;

    public List<PadSoftItem> expiredZenlaNo;

    public List<PadSoftItem> allSoftItems;

    public List<PadSoftItem> immUpgradeList;
    public MyViewPager viewPager;

    public List<PadSoftItem> olderVersionList;
    public List<PadSoftItem> carZenlaNo;
    public UpgradeListAdapter diagSoftAdapter;
    public UpgradeListAdapter availableVersion;
    public UpgradeListAdapter buyAdapter;
    public UpgradeListAdapter carSection;
    public UpgradeListAdapter deleteAdapter;
    public UpgradeListAdapter downloadableAdapter;
    public UpgradeListAdapter diagSection;
    public UpgradeListAdapter extraTabAdapter;
    public UpgradeListAdapter auxSoftAdapter;
    public UpgradeListAdapter spareSoftAdapter;
    public String selectedSoftwareIds;
    public SoftUpgradeManager downloadListBuilder;
    public AreaConstants licenseService;
    public ClearEditText searchEditText;
    public RelativeLayout bottomLayout2;
    public int retryCount;
    public boolean pendingFlag;
    public boolean firstEnter = true;
    public boolean pausedFlag = false;
    public boolean reloadFlag = false;
    public boolean hasExtraTab = false;

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    public List<PadSoftItem> getAllSoftwareList() {
        return allSoftwareList;
    }

    public BroadcastReceiver connectReceiver = null;

    public final Object lock = new Object();

    // Drops every cached software list and empties each adapter that exists, so a refresh never
    // shows rows from the last query. padDtoZenlaNo gets a new empty list instead of null, so
    // code that reads it can still iterate.
    public final void clearSoftwareLists() {
        allSoftItems = null;
        padDtoZenlaNo = new ArrayList<>();
        allSoftwareList = null;
        // An adapter can still be null if its tab was never built, so every adapter is checked
        // before it is cleared.
        if (diagSoftAdapter != null) {
            diagSoftAdapter.setData(null);
            diagSoftAdapter.notifyDataSetChanged();
        }
        olderVersionList = null;
        if (availableVersion != null) {
            availableVersion.setData(null);
            availableVersion.notifyDataSetChanged();
        }
        checkedSoftwareList = null;
        if (buyAdapter != null) {
            buyAdapter.setData(null);
            buyAdapter.notifyDataSetChanged();
        }
        carZenlaNo = null;
        if (carSection != null) {
            carSection.setData(null);
            carSection.notifyDataSetChanged();
        }
        expiredZenlaNo = null;
        if (deleteAdapter != null) {
            deleteAdapter.setData(null);
            deleteAdapter.notifyDataSetChanged();
        }
        diagnoseSoftwareList = null;
        if (diagnoseAdapter != null) {
            diagnoseAdapter.setData(null);
            diagnoseAdapter.notifyDataSetChanged();
        }
        failedList = null;
        if (downloadableAdapter != null) {
            downloadableAdapter.setData(null);
            downloadableAdapter.notifyDataSetChanged();
        }
        immUpgradeList = null;
        if (diagSection != null) {
            diagSection.setData(null);
            diagSection.notifyDataSetChanged();
        }
        completedList = null;
        if (extraTabAdapter != null) {
            extraTabAdapter.setData(null);
            extraTabAdapter.notifyDataSetChanged();
        }
    }

    public void markRefreshed() {
        isPopupShowing = true;
    }

    // Runs only on tab 2. Walking backwards lets remove(i) drop checked items without skipping the
    // next one. Each unchecked item's package id is added to a comma-separated string, which is
    // saved per serialNo as the unselected set. Example: unchecked ids A and B, seen in reverse
    // order, give ",B,A,".
    public final void removeUncheckedSoftware() {
        if (viewPager.getCurrentItem() == 2) {
            StringBuffer builder = new StringBuffer();
            for (int i = olderVersionList.size() - 1; i >= 0; i--) {
                if (!olderVersionList.get(i).isChecked()) {
                    // The first id gets a leading comma, so every id in the saved string sits
                    // between commas.
                    if (StringUtils2.isEmpty(builder.toString())) {
                        builder.append(",");
                    }
                    builder.append(olderVersionList.get(i).getSoftPackageID());
                    builder.append(",");
                } else {
                    olderVersionList.remove(i);
                }
            }
            availableVersion.notifyDataSetChanged();
            // Once every item has been removed there is nothing left to select. The select button
            // is reset to its unchecked "select" text, and buttons 2 and 3 are disabled.
            if (olderVersionList.size()==0) {
                // The select button is index 1 in the normal bottom layout and index 0 in the alt
                // layout. Each bottom-bar call here picks its index by that rule.
                setBottomRightCheck(!GDApplication.isAltBottomLayout() ? 1 : 0, false);
                getBottomRightView(!GDApplication.isAltBottomLayout() ? 1 : 0).setBackgroundDrawable(AppUtils.createBackgroundDrawable(mContext, new Object[0]));
                resetBottomRightEnable(!GDApplication.isAltBottomLayout() ? 1 : 0, false);
                resetBottomRightEnable(3, false);
                resetBottomRightViewText(!GDApplication.isAltBottomLayout() ? 1 : 0, getString(R.string.common_select));
                resetBottomRightEnable(2, false);
            } else {
                // Some items are still listed, so the select-all label and check follow
                // allSelected as recomputed from the remaining items.
                updateCheckedState();
                if (allSelected) {
                    resetBottomRightEnable(2, true);
                    resetBottomRightViewText(!GDApplication.isAltBottomLayout() ? 1 : 0, getString(R.string.common_unselect));
                    setBottomRightCheck(!GDApplication.isAltBottomLayout() ? 1 : 0, true);
                } else {
                    resetBottomRightEnable(2, false);
                    resetBottomRightViewText(!GDApplication.isAltBottomLayout() ? 1 : 0, getString(R.string.common_select));
                    setBottomRightCheck(!GDApplication.isAltBottomLayout() ? 1 : 0, false);
                }
            }
            selectedSoftwareIds = builder.toString();
            downloadListBuilder.saveUnselected(builder.toString(), serialNo);
        }
    }

    @Override
    public void rightBottomClickEvent(int btnIndex, View rightBottomView) {
        super.rightBottomClickEvent(btnIndex, rightBottomView);
        if (btnIndex != 0) {
            if (btnIndex == 1) {
                if (GDApplication.isAltBottomLayout()) {
                    clearSoftwareLists();
                    if (isLoggedIn()) {
                        refreshData();
                        // With no known device records, the device list is fetched through
                        // ApiCallback. Otherwise the search box is cleared and the latest software
                        // is queried behind a loading dialog.
                        if (deviceList.size() == 0) {
                            new ApiCallback(mContext).execute();
                        } else {
                            if (searchEditText != null) {
                                searchEditText.setText("");
                            }
                            LoadingDialog3.showDialog(mContext, mContext.getString(R.string.refresh_txt));
                            queryLatestSofts();
                        }
                    }
                } else {
                    toggleSelectAll(false);
                }
            } else if (btnIndex != 2) {
                if (btnIndex != 3) {
                    if (btnIndex == 4) {
                        // Button 4 shares one slot for two actions. Its current label decides
                        // between buying the EOBD software and renewing.
                        String renews = getBottomRightViewText(4);
                        if (getString(R.string.cy_buy).equals(renews)) {
                            new SoftPayManager(getActivity(), serialNo, null)
                                    .loadSoftState(serialNo, SoftPayManager.eobdSoftId);
                        } else {
                            if (GDApplication.isDirectPayMode()
                                    && !Boolean.parseBoolean(GDApplication.showBuyRenewal)) {
                                // The "refresh_upgrade" flag is set before the app goes to a
                                // payment screen, so the upgrade list can be reloaded on return.
                                // The branches below set it the same way.
                                PreferenceStore.getInstance(mContext).putBoolean("refresh_upgrade", true);

                                if (!GDApplication.isRenewalMode2()) {
                                    Intent it = new Intent(mContext, PayTypeActivity.class);
                                    Bundle bds = new Bundle();
                                    bds.putString("serialNo", serialNo);
                                    it.putExtras(bds);
                                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(it);
                                } else {
                                    HomePresenter.getCurrentInstance()
                                            .gotoShoppingRenewal2(serialNo);
                                }
                            } else {
                                // Renewal routes are tried in order and the first one that matches
                                // returns: dealer web shop, French web payment, order-based
                                // renewal, and then the buy-renewal flow.
                                if (GDApplication.isDealerWebRenewal()) {
                                    NormalWebActivity.start2(getActivity(),
                                            "https://www.dealer-shop.example/updates/",
                                            getString(R.string.producto_oficial));
                                    return;
                                }

                                if ("FR".equalsIgnoreCase(LocaleUtils.getCountry()) && (AppUtils.isFrWebPayDevice(mContext)
                                        || AppUtils.isFrWebPayModel(mContext)
                                        || GDApplication.isFrMarketVersion()
                                        || AppUtils.isFrWebPaySerial(mContext)
                                        || AppUtils.isFrWebPayProduct(mContext))) {
                                    String url = NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.frRenewPay);
                                    NormalWebActivity.start2(getActivity(), url, getString(R.string.mine_pay));
                                    return;
                                }

                                if (AppUtils.isOrderRenewalSupported(mContext) && AppUtils.isOrderRenewalEnabled()) {
                                    Intent intent = new Intent(mContext, OrderBaseActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(intent);
                                    return;
                                }
                                // While a diagnosis is running, the shopping renewal is not
                                // opened. A dialog asks instead, and confirming goes to
                                // DiagnoseActivity.
                                if (Boolean.parseBoolean(GDApplication.showBuyRenewal)) {
                                    if (!MainActivity.isDiagnosing() && !DiagnoseFlow.getInstance().isAutoDiagnoseScreen()) {
                                        PreferenceStore.getInstance(mContext).putBoolean("refresh_upgrade", true);
                                        if (GDApplication.isRenewalMode2()) {
                                            HomePresenter.getCurrentInstance()
                                                    .gotoShoppingRenewal2(serialNo);
                                        } else {
                                            HomePresenter.getCurrentInstance()
                                                    .gotoShoppingRenewal(serialNo);
                                        }
                                    } else {
                                        BaseDialog baseDialog = new MessageDialog(mContext,
                                                mContext.getString(R.string.common_title_tips),
                                                mContext.getString(R.string.is_quit_diag), false);
                                        baseDialog.setStyle(2);
                                        baseDialog.setButton(R.string.yes, true, new View.OnClickListener() {
                                            @Override public void onClick(View arg0) {
                                                AppUtils.launchActivity(UpgradeFragmentForPro.this.mContext,
                                                        DiagnoseActivity.class, null);
                                            }
                                        });

                                        baseDialog.show();
                                    }
                                    return;
                                } else {
                                    PreferenceStore.getInstance(mContext).putBoolean("refresh_upgrade", true);

                                    if ((GDApplication.isRenewalMode2()
                                            && !AppUtils.isPayTypeFragmentForced()
                                            && !AppUtils.isPayTypeFragmentPreferred())
                                            || AppUtils.isShoppingRenewalForced(mContext)) {
                                        HomePresenter.getCurrentInstance()
                                                .gotoShoppingRenewal2(serialNo);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("serialNo", serialNo);
                                        bundle.putBoolean("isShowExpirationBtn", true);

                                        this.addFragment(PayTypeFragment.class.getName(),
                                                bundle);
                                    }
                                }
                            }
                            // Reached only from the direct-pay branch and the final fallback
                            // branch. The earlier routes return before this point.
                            updateRenewalHint();
                        }
                    }
                } else if (AppUtils.isWifiOnlyUpgrade(mContext) && NetworkUtils.getNetworkType(mContext) != 1) {
                    ToastUtils.show(mContext, R.string.upgrade_software_need_wifi_tips);
                } else {
                    downloadSelectedSoftware(false, false);
                }
            } else {
                removeUncheckedSoftware();
            }
        } else if (GDApplication.isAltBottomLayout()) {
            toggleSelectAll(false);
        } else {
            clearSoftwareLists();
            if (isLoggedIn()) {
                refreshData();
                if (deviceList.size() == 0) {
                    new ApiCallback(mContext).execute();
                } else {
                    if (searchEditText != null) {
                        searchEditText.setText("");
                    }
                    LoadingDialog3.showDialog(mContext, mContext.getString(R.string.refresh_txt));
                    queryLatestSofts();
                }
            }
        }
    }

    @Override
    public void rightTitleClickEvent(int btnIndex, View btnView) {
        super.rightTitleClickEvent(btnIndex, btnView);
        if (btnIndex == 0) {
            // Closes the secondary bottom layout when it is visible, unless the app says to keep
            // it. A pending actionMode subscription is disposed first, so it cannot update the
            // hidden layout.
            if (bottomLayout2 != null && bottomLayout2.getVisibility() != View.GONE
                    && !GDApplication.keepBottomLayout()) {
                if (actionMode != null && !actionMode.isDisposed()) {
                    actionMode.dispose();
                }
                bottomLayout2.setVisibility(View.GONE);
                setBottomMenuVisibility(true);
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    public final synchronized void checkFreeTimeReminder() {
        if(!LanguageUtil.isDomesticVersion() || AppUtils.isFreeTrialDevice(mContext)){
            boolean expiredRemind = PreferenceStore.getInstance(mContext).getBoolean("expired_remind", true);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            long freeTime = PreferenceStore.getInstance(mContext).getLong("free_time", 0L);
            long freeNew = 0;
            // 0: nothing due, 1: expiring soon, 2: expiring within 7 days, 3: expired
            int state = 0;
            // Returns quietly before anything is stored while the software list has not been
            // loaded yet.
            if (allSoftItems == null) {
                return;
            } else {
                for (PadSoftItem item : allSoftItems) {
                    if (3 != item.getType())
                        continue;
                    if (GDApplication.isExpireCheckEnabled() && item.getExpired()) {
                        state = 3;
                        break;
                    }
                    try {
                        if (StringUtils2.isEmpty(item.getFreeUseEndTime()) || StringUtils2
                                .isEmpty(item.getServerCurrentTime()))
                            continue;
                        else {
                            // Dates are parsed as yyyy-MM-dd, so only whole days count. An end of
                            // 2024-05-10 against a server date of 2024-05-01 gives 9 days, which
                            // is state 1.
                            Date expiredDate = dateFormat.parse(item.getFreeUseEndTime());
                            Date todayDate  = dateFormat.parse(item.getServerCurrentTime());
                            freeNew = expiredDate.getTime() - todayDate.getTime();

                            if (freeNew <= (30L * 24 * 60 * 60 * 1000) && freeNew > (7L * 24
                                    * 60 * 60
                                    * 1000)) {
                                state = 1;
                                break;
                            } else if (freeNew <= (7L * 24 * 60 * 60 * 1000) && freeNew >= 0) {
                                // Expiry within 7 days (freeNew from 0 to 7 days) only becomes
                                // state 2 when expiry checks are on. Otherwise it is treated as
                                // "soon".
                                if (GDApplication.isExpireCheckEnabled()) {
                                    state = 2;
                                    break;
                                } else {
                                    state = 1;
                                    break;
                                }
                            } else if (freeNew < 0 && GDApplication.isExpireCheckEnabled()) {
                                state = 3;
                                break;
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            final long DAY30 = 30L * 24 * 60 * 60 * 1000;
            final long DAY7 = 7L * 24 * 60 * 60 * 1000;
            final long DAY1 = 24L * 60 * 60 * 1000;
            // checkedCount is reused to hold the whole days left, rounded toward zero. The same
            // value comes out negative once the date has passed.
            checkedCount = (int) (freeNew / (24L * 60 * 60 * 1000));
            Logger.debug(tag, "freeTime: " + freeTime + ", freeNew: " + freeNew + ", state: " + state);
            Logger.debug(tag, "DAY30: " + DAY30 + ", DAY7: " + DAY7 + ", DAY1: " + DAY1);
            Logger.debug(tag, "freeDay: " + checkedCount + ", freeTime - freeNew: " +
                    (freeTime - freeNew));
            // "free_time" keeps freeNew from the last reminder. A reminder is due again when the
            // remaining time has dropped by at least one day since then, or has grown, for example
            // after a renewal.
            boolean overOneDay = (freeTime - freeNew) >= DAY1 || (freeTime - freeNew) < 0;
            Logger.debug(tag, "overOneDay: " + overOneDay + ", remind: " + expiredRemind);
            switch (state) {
                case 0:
                    // With nothing due, the stored value is still updated to the current
                    // remainder, so the one-day throttle starts from now.
                    PreferenceStore.getInstance(mContext).putLong("free_time", freeNew);
                    break;
                case 1:
                    if (overOneDay && expiredRemind && !AppUtils.isFreeTrialDevice(mContext)) {
                        Message flagMsg = handler.obtainMessage(3, 0, 0);
                        handler.sendMessage(flagMsg);
                        PreferenceStore.getInstance(mContext).putLong("free_time", freeNew);
                    }
                    break;
                case 2:
                    if (!AppUtils.isFreeTrialDevice(mContext)) {
                        if (overOneDay && expiredRemind) {
                            Message flagMsg = handler.obtainMessage(3, 0, 0);
                            handler.sendMessage(flagMsg);
                            PreferenceStore.getInstance(mContext).putLong("free_time", freeNew);
                        } else if (freeNew <= DAY7 && freeTime > DAY7) {
                            Message flagMsg = handler.obtainMessage(3, 0, 0);
                            handler.sendMessage(flagMsg);
                            PreferenceStore.getInstance(mContext).putLong("free_time", freeNew);
                        }
                    }
                    break;
                case 3:
                    if (GDApplication.isExpireCheckEnabled()) {
                        // An expired state sends message 4 every time, with no throttle, and
                        // leaves "free_time" unchanged.
                        Message flagMsg = handler.obtainMessage(4, 0, 0);
                        handler.sendMessage(flagMsg);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override public boolean speechComfirm() {
        return downloadSelectedSoftware(false, false);
    }

    @Override public int speechDelete() {
        // Returns -3 on tab 1 and 0 on every other tab.
        int tabIndex = viewPager.getCurrentItem();
        if (1 == tabIndex) {
            return -3;
        }
        return 0;
    }

    /**
     * 删除语音命令
     *
     * @return 是否找到该语言的对应软件
     */
    @Override public boolean speechDeleteSth(String softName) {
        // A spoken delete always searches the diagnostic list, so the pager is moved off tab 1
        // first.
        if (1 == viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(0);
        }
        if (diagSoftAdapter.getData() != null && diagSoftAdapter.getData().size() > 0) {
            for (PadSoftItem softItem : diagSoftAdapter.getData()) {
                Logger.info("voice_debug", "delete" + softName + " list:" + softItem.getSoftName());
                // Mandatory items are never offered for spoken deletion.
                if (softItem.isMust()) {
                    continue;
                } else {
                    Logger.warn("voice_debug", "delete" + softName + " list:" + softItem.getSoftName());
                    // handleSoftNameMatch gets the first chance to match; an exact name match,
                    // ignoring case, is the fallback. The first hit selects that item and stops
                    // the search.
                    if (handleSoftNameMatch(softName, softItem, 2)) {
                        return true;
                    } else {
                        if (softItem.getSoftName().equalsIgnoreCase(softName)) {
                            selectItem(softItem);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 下载语音命令
     *
     * @return 是否找到该语言的对应软件
     */
    @Override public boolean speechDownLoadSoft(String softName) {
        // The diagnostic list is searched first and then the older-version list. The first name
        // match starts a download, so later matches are ignored.
        if (diagSoftAdapter.getData() != null && diagSoftAdapter.getData().size() > 0) {
            for (PadSoftItem softItem : diagSoftAdapter.getData()) {
                if (handleSoftNameMatch(softName, softItem, 1)) {
                    return true;
                } else {
                    if (softItem.getSoftName().equalsIgnoreCase(softName)) {
                        selectSoftwareAndDownload(softItem);
                        return true;
                    }
                }
            }
        }
        if (olderVersionList != null && olderVersionList.size() > 0) {
            for (PadSoftItem softItem : this.olderVersionList) {
                if (handleSoftNameMatch(softName, softItem, 1)) {
                    return true;
                } else {
                    if (softItem.getSoftName().equalsIgnoreCase(softName)) {
                        selectSoftwareAndDownload(softItem);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override public void speechRefresh() {
        // Refresh is index 1 in the alt layout and index 0 in the normal one.
        rightBottomClickEvent(GDApplication.isAltBottomLayout() ? 1 : 0, null);
    }

    @Override public void speechSelectAll() {
        // Select-all and unselect both call the same toggle. The button label is checked first, so
        // a spoken command cannot flip the selection the wrong way.
        String bottomRightViewText = getBottomRightViewText(GDApplication.isAltBottomLayout() ? 0 : 1);
        if (getString(R.string.common_select).equals(bottomRightViewText)) {
            toggleSelectAll(false);
        }
    }

    @Override public void speechUnSelect() {
        String bottomRightViewText = getBottomRightViewText(GDApplication.isAltBottomLayout() ? 0 : 1);
        if (getString(R.string.common_unselect).equals(bottomRightViewText)) {
            toggleSelectAll(false);
        }
    }

    /**
     * 判断是否有可勾选的软件
     */
    public final int hasSelectableSoftware() {
        int tab = viewPager.getCurrentItem();
        boolean checked = false;
        List<PadSoftItem> list = null;

        if (1 == tab) {
            UpgradeListAdapter listAdapter = hasExtraTab ? extraTabAdapter : diagSoftAdapter;

            list = listAdapter.getData();
            if (list != null && list.size() > 0) {
                for (PadSoftItem item : list) {
                    if (!item.isMust()) {
                        checked = true;
                        break;
                    }
                }
            }
        } else if (2 == viewPager.getCurrentItem()) {
            UpgradeListAdapter listAdapter = hasExtraTab ? diagSection : availableVersion;

            list = listAdapter.getData();
            if (list != null && list.size() > 0) {
                for (PadSoftItem item : list) {
                    if (!item.isMust()) {
                        checked = true;
                        break;
                    }
                }
            }
        } else if (3 == viewPager.getCurrentItem()) {
            UpgradeListAdapter listAdapter = null;

            if (hasExtraTab) {
                listAdapter = availableVersion;
            } else if (GDApplication.isBuyTabEnabled()) {
                listAdapter = buyAdapter;
            } else if (GDApplication.isCarSectionEnabled()) {
                listAdapter = carSection;
            }
            if (listAdapter != null) {
                list = listAdapter.getData();
            }
            if (list != null && list.size() > 0) {
                for (PadSoftItem item : list) {
                    if (!item.isMust()) {
                        checked = true;
                        break;
                    }
                }
            }
        }
        return checked ? 1 : 0;
    }

    // Resets error and retry state and applies a pending license refresh. It then empties the
    // shared lists in place, so holders of those references see them cleared. The return value
    // reports whether a user is logged in.
    public final boolean resetAndReload() {
        hasError = false;
        retryCount = 0;
        if (PreferenceStore.getInstance(mContext).getBoolean("need_refresh", false)) {
            String carSerialNo = PreferenceStore.getInstance(mContext).getString("carSerialNo");
            String heavySerialNo = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
            licenseService.refresh(carSerialNo, heavySerialNo, false);
            PreferenceStore.getInstance(mContext).putBoolean("need_refresh", false);
        }
        if (allSoftItems != null) {
            // Clearing is done inside a lock on the list itself. An unmodifiable list throws here,
            // and it is logged and left as it is.
            synchronized (allSoftItems) {
                try {
                    allSoftItems.clear();
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }
        } else {
            allSoftItems = new ArrayList<PadSoftItem>();
        }

        if (GDApplication.isCarSectionEnabled()) {
            if (carZenlaNo != null) {
                synchronized (carZenlaNo) {
                    try {
                        carZenlaNo.clear();
                    } catch (UnsupportedOperationException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                carZenlaNo = new ArrayList<>();
            }
        }
        return isLoggedIn();
    }
}
