package com.renvenix.x431pro.activity.upgrade;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import app.upgrade.dialog.UpgradeCallback;
import app.ui.upgrade.UpgradeListAdapter;
import e.h.x.diag.SimpleTextWatcher;
import app.upgrade.model.DiagSoftSubPack;
import app.upgrade.model.PadSoftItem;
import app.upgrade.model.PadZenlaNoResult;
import app.upgrade.model.SmartSelectionItem;
import app.util5.StringUtils2;
import app.car.SerialRecord;
import base.shared.app.widget.dialog.SoftDialog;
import app.ui.dialog2.SpinnerPopup;
import app.ui.dialog2.SpinnerPopup2;
import app.ui.dialog2.UpgradeDialog;
import g.b.m.b_2;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@SuppressLint("NewApi")
public class UpgradeFragmentForPro extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static boolean isUpgradeChecked;
    public TextView serialNoText;
    public View contentView;
    public ExpandableListView downloadedList;
    public List<DiagSoftSubPack> diagSubPackList;
    public ExpandableListView immoList;
    public ExpandableListView firstListView;
    public ExpandableListView expandableList;
    public MyViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    public boolean isDataLoaded;
    public ArrayList<View> pageViews;
    public UpgradeDialog upgradeTask;
    public String deviceModel;
    public String downloadVersion;
    public String carModel;
    public int currentIndex;
    public Map<String, SmartSelectionItem> smartSelections;
    public SpinnerPopup spinnerPopup;
    public List<PadSoftItem> padDtoZenlaNo;
    public SpinnerPopup2 spinnerPopup2;
    public List<PadSoftItem> allSoftItems;
    public b_2 subscription;
    public List<PadSoftItem> allSoftwareList;
    public boolean isPopupShowing;
    public List<PadSoftItem> baseList;
    public List<PadSoftItem> pendingList;
    public List<PadSoftItem> allItems;
    public RelativeLayout bottomLayout;
    public List<PadSoftItem> checkedSoftwareList;
    public List<PadSoftItem> expiredZenlaNo;
    public UpgradeListAdapter diagSoftAdapter;
    public List<PadSoftItem> completedList;
    public UpgradeListAdapter diagSection;
    public List<PadSoftItem> failedList;
    public UpgradeListAdapter availableVersion;
    public List<PadSoftItem> immOlderList;
    public UpgradeListAdapter diagSoftwareUpdater;
    public List<PadSoftItem> immUpgradeList;
    public UpgradeListAdapter buyAdapter;
    public List<PadSoftItem> diagnoseSoftwareList;
    public UpgradeListAdapter diagTabAdapter;
    public String downloadUrl;
    public UpgradeListAdapter firstExpandHelper;
    public String backupUrl;
    public UpgradeListAdapter carSoftAdapter;
    public String mirrorUrl;
    public UpgradeListAdapter obdUpdateAdapter;
    public String deviceSerialNo;
    public UpgradeListAdapter deleteAdapter;
    public String currentSerialNo;
    public UpgradeListAdapter downloadableAdapter;
    public UpgradeListAdapter immoAdapter;
    public int retryCount;
    public int pageIndex;
    public List<SerialRecord> deviceList;
    public UpgradeListAdapter carSection;
    public ExpandableListView diagListView;
    public boolean isRefreshing;
    public SerialNumberDao serialNumberDao;
    public ClearEditText searchEditText;
    public TextView scalableSoftText;
    public SimpleTextWatcher searchTextWatcher;
    public final String tag = UpgradeFragmentForPro.class.getSimpleName();
    public Handler handler = null;
    public SoftDialog currentSoft = null;
    public boolean allSelected = false;
    public boolean hasError = false;
    public int checkedCount = 0;
    public BroadcastReceiver connectReceiver = null;
    public CountDownLatch latch = null;
    public boolean isFirstLoad = true;
    public boolean isChinaRegion = false;
    public boolean hasExpiredSoft = false;
    public boolean hasExtraTab = false;

    public static ExpandableListView getExpandableList(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.expandableList;
    }

    public static Context getContext1(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext2(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext3(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext4(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static boolean isDataLoaded(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.isDataLoaded;
    }

    public static Context getContext5(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext6(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext7(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static void triggerShowExpiredDialog(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.showExpiredDialog();
    }

    public static Context getContext8(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static List getPendingList(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.pendingList;
    }

    public static Context getContext9(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static int getCheckedCount(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.checkedCount;
    }

    public static int setCurrentIndex(UpgradeFragmentForPro fragmentForPro, int value) {
        return fragmentForPro.currentIndex = value;
    }

    public static View setContentView(UpgradeFragmentForPro fragmentForPro, View value) {
        return fragmentForPro.contentView = value;
    }

    public static MyViewPager getViewPager(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.viewPager;
    }

    public static UpgradeListAdapter setDiagSoftAdapter(UpgradeFragmentForPro fragmentForPro, UpgradeListAdapter value) {
        return fragmentForPro.diagSoftAdapter = value;
    }

    public static UpgradeDialog setUpgradeTask(UpgradeFragmentForPro fragmentForPro, UpgradeDialog value) {
        return fragmentForPro.upgradeTask = value;
    }

    public static SoftDialog setCurrentSoft(UpgradeFragmentForPro fragmentForPro, SoftDialog value) {
        return fragmentForPro.currentSoft = value;
    }

    public static b_2 setSubscription(UpgradeFragmentForPro fragmentForPro, b_2 value) {
        return fragmentForPro.subscription = value;
    }

    public static String setCarModel(UpgradeFragmentForPro fragmentForPro, String value) {
        return fragmentForPro.carModel = value;
    }

    public static List setAllSoftItems(UpgradeFragmentForPro fragmentForPro, List value) {
        return fragmentForPro.allSoftItems = value;
    }

    public static CountDownLatch setLatch(UpgradeFragmentForPro fragmentForPro, CountDownLatch value) {
        return fragmentForPro.latch = value;
    }

    public static void triggerSendHandlerMessage(UpgradeFragmentForPro fragmentForPro, int i, int i1) {
        fragmentForPro.sendHandlerMessage(i, i1);
    }

    public static void triggerUpdateItemInfo(UpgradeFragmentForPro fragmentForPro, UpgradeListAdapter upgradeListAdapter,
            PadSoftItem padSoftItem, int itemPosition) {
        fragmentForPro.updateItemInfo(upgradeListAdapter, padSoftItem, itemPosition);
    }

    public static void triggerOpenUpgradeInfo(UpgradeFragmentForPro fragmentForPro, PadSoftItem padSoftItem, String url) {
        fragmentForPro.openUpgradeInfo(padSoftItem, url);
    }

    public static void triggerShowVersionInfo(UpgradeFragmentForPro fragmentForPro, PadZenlaNoResult padZenlaNoResult) {
        fragmentForPro.showVersionInfo(padZenlaNoResult);
    }

    public static boolean setHasError(UpgradeFragmentForPro fragmentForPro, boolean value) {
        return fragmentForPro.hasError = value;
    }

    public static Context getContext10(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static int getCurrentIndex(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.currentIndex;
    }

    public static Context getContext11(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext12(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static int setRetryCount(UpgradeFragmentForPro fragmentForPro, int value) {
        return fragmentForPro.retryCount = value;
    }

    public static ExpandableListView getImmoList(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.immoList;
    }

    public static UpgradeListAdapter setAvailableVersion(UpgradeFragmentForPro fragmentForPro, UpgradeListAdapter value) {
        return fragmentForPro.availableVersion = value;
    }

    public static String setDownloadVersion(UpgradeFragmentForPro fragmentForPro, String value) {
        return fragmentForPro.downloadVersion = value;
    }

    public static List setPadDtoZenlaNo(UpgradeFragmentForPro fragmentForPro, List value) {
        return fragmentForPro.padDtoZenlaNo = value;
    }

    public static boolean setFirstLoad(UpgradeFragmentForPro fragmentForPro, boolean value) {
        return fragmentForPro.isFirstLoad = value;
    }

    public static Context getContext13(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static View getContentView(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.contentView;
    }

    public static void triggerSaveUpgradeCount(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.saveUpgradeCount();
    }

    public static Context getContext14(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static int setPageIndex(UpgradeFragmentForPro fragmentForPro, int value) {
        return fragmentForPro.pageIndex = value;
    }

    public static ClearEditText getSearchEditText(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.searchEditText;
    }

    public static UpgradeListAdapter setBuyAdapter(UpgradeFragmentForPro fragmentForPro, UpgradeListAdapter value) {
        return fragmentForPro.buyAdapter = value;
    }

    public static List setAllItems(UpgradeFragmentForPro fragmentForPro, List value) {
        return fragmentForPro.allItems = value;
    }

    public static void triggerUpdateLayoutForOrientation(UpgradeFragmentForPro fragmentForPro, boolean value) {
        fragmentForPro.updateLayoutForOrientation(value);
    }

    public static Context getContext15(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext16(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static List getDiagnoseSoftwareList(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.diagnoseSoftwareList;
    }

    public static Context getContext17(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static int setCheckedCount(UpgradeFragmentForPro fragmentForPro, int value) {
        return fragmentForPro.checkedCount = value;
    }

    public static Context getContext18(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static UpgradeListAdapter setCarSoftAdapter(UpgradeFragmentForPro fragmentForPro, UpgradeListAdapter value) {
        return fragmentForPro.carSoftAdapter = value;
    }

    public static boolean setDataLoaded(UpgradeFragmentForPro fragmentForPro, boolean value) {
        return fragmentForPro.isDataLoaded = value;
    }

    public static Context getContext19(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext20(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext21(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext22(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext23(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static UpgradeListAdapter setDownloadableAdapter(UpgradeFragmentForPro fragmentForPro, UpgradeListAdapter value) {
        return fragmentForPro.downloadableAdapter = value;
    }

    public static Context getContext24(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext25(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext26(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext27(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext28(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext29(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext30(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static UpgradeListAdapter getDiagSoftAdapter(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.diagSoftAdapter;
    }

    public static Handler getHandler(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.handler;
    }

    public static Context getContext31(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext32(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext33(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static UpgradeCallback getListener(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.listener;
    }

    public static Context getContext34(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext35(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext36(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static ExpandableListView getDiagListView(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.diagListView;
    }

    public static boolean hasExtraTab(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.hasExtraTab;
    }

    public static Context getContext37(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static SoftDialog getCurrentSoft(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.currentSoft;
    }

    public static Context getContext38(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static List getAllSoftItems(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.allSoftItems;
    }

    public static UpgradeListAdapter getAvailableVersion(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.availableVersion;
    }

    public static Context getContext39(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext40(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext41(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext42(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static UpgradeListAdapter getBuyAdapter(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.buyAdapter;
    }

    public static Context getContext43(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext44(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext45(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext46(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static UpgradeListAdapter getCarSection(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.carSection;
    }

    public static Context getContext47(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext48(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext49(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext50(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static UpgradeListAdapter getCarSoftAdapter(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.carSoftAdapter;
    }

    public static UpgradeDialog getUpgradeTask(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.upgradeTask;
    }

    public static Context getContext51(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext52(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext53(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static UpgradeListAdapter getDownloadableAdapter(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.downloadableAdapter;
    }

    public static Context getContext54(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static boolean hasErrorFlag(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.hasError;
    }

    public static Context getContext55(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static boolean checkLoggedIn(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.isLoggedIn();
    }

    public static Context getContext56(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext57(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext58(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext59(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext60(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static ExpandableListView getFirstListView(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.firstListView;
    }

    public static Context getContext61(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext62(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext63(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext64(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static MainActivity getMainActivity(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mainActivity;
    }

    public static Context getContext65(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext66(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static boolean isRefreshing(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.isRefreshing;
    }

    public static Context getContext67(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static MainActivity getMainActivity2(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mainActivity;
    }

    public static Context getContext68(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext69(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static void triggerSendRefreshMessage(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.sendRefreshMessage();
    }

    public static MainActivity getMainActivity3(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mainActivity;
    }

    public static Context getContext70(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext71(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static List getPadDtoZenlaNo(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.padDtoZenlaNo;
    }

    public static TextView getSerialNoText(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.serialNoText;
    }

    public static Context getContext72(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext73(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext74(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext75(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext76(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext77(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext78(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static TextView getScalableSoftText(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.scalableSoftText;
    }

    public static Context getContext79(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext80(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static void triggerUpdateCheckedState(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.updateCheckedState();
    }

    public static List readAllSoftwareList(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.allSoftwareList;
    }

    public static Context getContext81(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext82(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static boolean isAllSelected(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.allSelected;
    }

    public static void triggerUpdateUpgradeCountText(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.updateUpgradeCountText();
    }

    public static Context getContext83(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static Context getContext84(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }

    public static View getContentRoot(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContentView;
    }

    public static boolean isChinaRegion(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.isChinaRegion;
    }

    public static void triggerResetViews(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.resetViews();
    }

    public static CountDownLatch getLatch(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.latch;
    }

    public static View getContentRoot2(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContentView;
    }

    public static boolean hasExpiredSoft(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.hasExpiredSoft;
    }

    public static PagerSlidingTabStrip getTabStrip(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.tabStrip;
    }

    public static List getDiagSubPackList(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.diagSubPackList;
    }

    public static void triggerClearVersionTexts(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.clearVersionTexts();
    }

    public static ExpandableListView getDownloadedList(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.downloadedList;
    }

    // Sets up the list on the third page; tapping a group toggles the item and its optional sub-packs.
    public final void initDownloadedList() {
        carSection = new UpgradeListAdapter(mContext, listener);
        (diagListView = (ExpandableListView) pageViews.get(2).findViewById(com.renvenix.x431.diag.R.id.pull_refresh_downloaded_list_view))
                .setGroupIndicator(null);
        diagListView.setAdapter(carSection);
        carSection.bindListView(diagListView);
        diagListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                try {
                    PadSoftItem softItem = (PadSoftItem) UpgradeFragmentForPro.getCarSection(UpgradeFragmentForPro.this).getDataList().get(groupPosition);
                    if (softItem != null) {
                        // Required items can't be unchecked
                        if (softItem.isMust()) {
                            return true;
                        }
                        softItem.setChecked(!softItem.isChecked());
                        if (softItem.getCarDivisionSoftDtoList() != null && !softItem.getCarDivisionSoftDtoList().isEmpty()) {
                            for (DiagSoftSubPack subPack : softItem.getCarDivisionSoftDtoList()) {
                                if (!subPack.isMust() && StringUtils2.isNewerVersion(subPack.getvNum(), subPack.getMaxOldVersion())) {
                                    subPack.setChecked(softItem.isChecked());
                                }
                            }
                        }
                        UpgradeFragmentForPro.getCarSection(UpgradeFragmentForPro.this).notifyDataSetChanged();
                        UpgradeFragmentForPro.getListener(UpgradeFragmentForPro.this).onSelectionChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }
}
