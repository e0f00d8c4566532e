/*
 * Runs an ADAS diagnosis screen: a left column of function items, a five-page pager and a bottom
 * bar of buttons that are found by their label text. System data comes from the
 * SysListTopViewUtils singleton. refreshTopoViewData reloads sysInfoList, derives adasSystemList
 * and systemTypeMap from it, and pushes them into the topology view and the list adapters. User
 * actions become "82" commands to the diagnose manager or flags set on the singleton, and the
 * resulting scan state returns as uiShowType, which decides which bottom buttons show. onAttach
 * and onActivityCreated set up the maps, lists and views every other method relies on, and
 * fault-code translation runs as background request 10086 that reports to the UI through
 * translateHandler.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.SysListTopViewUtils;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.module.dataStatistics.DtcHelpActivity;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.progress.TextProgressBar;
import com.google.android.flexbox.FlexboxLayout;

import app.util2.CommonUtils;
import app.download.exception.RequestException;
import app.core.common.storage.PreferencesManager;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.home.ViewFactory;
import app.diagnose.data.ReportDialogManager;
import diag.report.adapter2.CalibrationAdapter;
import diag.report.adapter2.SystemSelectAdapter;
import diag.report.adapter2.AdasSystemSelectAdapter;
import diag.report.adapter2.SystemStatusAdapter4;
import diag.report.adapter2.SystemStatusCodeAdapter;
import app.core.pro.activity.diagnose.adapter.SystemViewPagerAdapter;
import app.device.model.AdasCaliFuncBean;
import app.device.model.CalibrationItem;
import app.diagnose.drawer.SystemTopView;
import app.core.pro.activity.diagnose.topview.TopViewHelper;
import app.report.pdf.ReportUtils;
import app.host.ActivityResultHandler;
import app.config.DeviceCapability;
import app.config.DeviceModelUtils;
import app.diag.model.CarSoftInfo;
import app.diag.model.DataStreamMapHolder;
import app.diag.model.ReportData2;
import app.core.pro.module.launcher.ExternalAppLauncher;
import app.core.pro.module.lookup.FaultCodeLookupHelper;
import app.diag.qrcode.QrCodeDialogHelper;
import app.core.pro.module.qrcode.QrCodeFallbackHelper;
import app.core.pro.module.search.engine.FaultCodeSearchHelper;
import app.diag.stats.EventStats;
import app.util5.AppUtils;
import app.util5.DiagStatistic;
import app.util5.NetworkUtils;
import app.common.config.DateFormats;
import app.common.config.DateUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import e.h.x.h.diagnose.TranslationUtil;
import app.ui.dialog2.LoadingDialog;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.remote.RemoteCommandHub;
import app.report.socket.AppSession;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import app.util4.DensityUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdasSysListTopViewFragment extends BaseDiagnoseFragment implements ActivityResultHandler, View.OnClickListener, ReportDialogManager.OnReportFormatListener {
    public View scanView;
    /**
     * Set by any translation failure callback or by the handler's failure message.
     * translateFaultCodes stops at the next code when it is set, and doInBackground then skips
     * caching the result. It is reset to false only when the translation button starts a new
     * request.
     */
    public boolean translationCancelled;
    public View caliView;
    public LoadingDialog translateDialog;
    public View systemScanView;
    public ProgressBar translateProgressBar;
    public ExpandableListView stateCodeList;
    /**
     * Created by initTranslateDialog on the thread that calls it. Translation callbacks send
     * progress (what 121212, arg1 a percent) and failure (what 131313) through it, so the dialog
     * and buttons are touched only on that thread.
     */
    public Handler translateHandler;
    public GridView systemGrid;
    public GridView caliGrid;
    public GridView caliSubGrid;
    public ListView systemScanList;
    public ListView systemListView;
    public ListView caliSubList;
    public ListView caliList;
    public SystemTopView systemTopoView;
    public TextProgressBar scanProgressBar;
    public LinearLayout functionListLayout;
    public LinearLayout systemScanItemLayout;
    public CheckBox adasSwitch;
    public TextView adasSystemSelectText;
    public TextView adasSystemScanText;
    public TextView adasCaliFuncText;
    public TextView adasHealthReportText;
    public TextView adasPreflightText;
    public TextView bottomLeftText1;
    public TextView bottomLeftText2;
    public TextView bottomLeftText3;
    public RelativeLayout bottomAdasLayout;
    public LinearLayout bottomLeftLayout;
    public FlexboxLayout bottomRightFlexLayout;
    public ViewFactory viewFactory;
    public LayoutInflater inflater;
    /**
     * The selected left-column item as numbered in refreshCurrentItem: 0 system select, 1 system
     * scan, 2 calibration, 3 health report. Every select method also writes it into
     * SysListTopViewUtils, so a recreated fragment reads it back in onActivityCreated.
     */
    public int currentFuncItem;
    public ReportDialogManager reportDialogManager;
    public RadioButton rbTop;
    /**
     * Assigned only in showReportFormatDialog, as the current time, and read by
     * onSelectReportFormatBack as the key of the saved report.
     */
    public String reportKey;
    public RadioButton rbList;
    public MessageDialog messageDialog;
    /**
     * Records which item started the last scan: 0 when Start was pressed on system scan, 1 when it
     * was pressed on health report. Continue, Clear codes and the complete-scan dialog use it to
     * pick the item a scan belongs to.
     */
    public int systemScanStyle;
    /**
     * Bit mask from the singleton. hasScanButtonType tests it to decide whether the scan and
     * health items appear.
     */
    public int scanButtonType;
    /**
     * Every system from the singleton, ADAS or not. It is replaced on each refreshTopoViewData,
     * and every other system list in this class is derived from it.
     */
    public ArrayList<BasicSysListTopSystemInfoBean> sysInfoList;
    public LinearLayout adasSystemSelectLayout;
    public LinearLayout adasSystemScanLayout;
    /**
     * Root node of the topology view, named "ADAS" by initAdasSystem. updateAdasChoice sets its
     * choice flag to mirror whether every ADAS system is chosen.
     */
    public BasicSysListTopSystemInfoBean adasSystem;
    public LinearLayout adasCaliLayout;
    /**
     * ADAS systems grouped by type name. It is rebuilt together with adasSystemList and handed to
     * the topology view.
     */
    public HashMap<String, ArrayList<BasicSysListTopSystemInfoBean>> systemTypeMap;
    public LinearLayout adasHealthLayout;
    /**
     * Current scan state, one of the SysListTopViewUtils.UIShowType_ values. It first comes from
     * the "dataType" argument in onAttach and later from refreshTopoViewData, which reruns
     * refreshBottomButtons whenever it changes.
     */
    public int uiShowType;
    public SystemStatusCodeAdapter stateAdapter;
    public LinearLayout adasPreflightLayout;
    /**
     * The switch's left margin as laid out. Checking the switch sets it to zero, and unchecking
     * restores this saved value.
     */
    public int switchMarginLeft;
    public AdasSystemSelectAdapter gridAdapter;
    public SystemSelectAdapter caliAdapter;
    public TextView showMessageText;
    public CalibrationAdapter subItemAdapter;
    /**
     * ADAS systems sorted by scan status. It feeds the fault-code list, translation and
     * findSystem, and refreshList rebuilds it.
     */
    public ArrayList<BasicSystemStatusBean> reportStatusList;
    /**
     * On tablets initSelectAndCaliViews first assigns this to the system list. initSystemScanList
     * runs after it and reassigns it, so it ends up on the full scan list that refreshList
     * updates.
     */
    public SystemStatusAdapter4 scanListAdapter;
    public FrameLayout menuTopoContainer;
    public RadioGroup tabGroup;
    public LayoutInflater layoutInflater;
    public MyViewPager viewPager;
    public View topView;
    public View stateCodeView;
    /**
     * Cache of translated descriptions, mapping original text to translation, stored after a
     * translation run that was not cancelled. While it is non-null, the translation button shows
     * it again instead of translating anew.
     */
    public DataStreamMapHolder dataStreamMap;
    /**
     * key是故障码状态
     */
    public HashMap<Integer, Integer> statusColorMap = new LinkedHashMap<Integer, Integer>();
    public HashMap<Integer, Integer> topoColorMap = new LinkedHashMap<Integer, Integer>();
    // ADAS系统列表
    public ArrayList<BasicSysListTopSystemInfoBean> adasSystemList = new ArrayList<>();
    /**
     * Pager pages in index order: 0 topology, 1 fault-code list, 2 system select, 3 calibration, 4
     * full scan list. The select methods, setProgressVisible and the orientation handlers all rely
     * on these indices.
     */
    public List<View> pageViews = new ArrayList<View>();
    /**
     * Cleared when a clear-codes command is sent, so refreshBottomButtons hides Stop. It is set
     * again by Start, or when refreshTopoViewData sees a state that is neither scanning nor DTC
     * reading.
     */
    public boolean stopEnabled = true;
    /**
     * Set once in onAttach. It picks lists over grids for the select and calibration pages, and
     * enables the left-column message line and the tab backgrounds.
     */
    public boolean tabletLayout = false;

    /**
     * Opening a calibration group swaps the group view for the sub-item view on the same page and
     * loads that group's items. The back key in onKeyDown swaps them back, so both views must
     * exist for the current layout.
     */
    public AdapterView.OnItemClickListener groupClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            AdasCaliFuncBean itemData = (AdasCaliFuncBean) arg0
                    .getItemAtPosition(arg2);
            List<CalibrationItem> dataList = itemData.getBeanList();
            if (subItemAdapter != null) {
                if (tabletLayout) {
                    caliSubList.setVisibility(View.VISIBLE);
                    caliList.setVisibility(View.GONE);
                } else {
                    caliSubGrid.setVisibility(View.VISIBLE);
                    caliGrid.setVisibility(View.GONE);
                }
                subItemAdapter.setItems(dataList);
            }
        }
    };

    public AdapterView.OnItemClickListener subItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos,
                                long arg3) {
            // Drops a second click on the same view within 1000 ms, so one calibration is not sent
            // twice.
            if (AppUtils.isFastDoubleClick(1000L, view.getId())) {
                return;
            }
            CalibrationItem calibrationItem = (CalibrationItem) parent
                    .getItemAtPosition(pos);
            DiagStatistic.getInstance().recordClick("" + calibrationItem.getName());
            // The payload is 0x00 0x00 0x01 followed by 0x80 plus the item's position. Position 3,
            // for example, sends 0x83 as the last byte, and the byte cast keeps only the low eight
            // bits.
            getDiagnoseManager().sendCommand(
                    "82",
                    new byte[]{0x00, 0x00, 0x01,
                            (byte) (0x80 + (calibrationItem.getPos()))});
        }
    };

    public HashMap<Integer, Integer> buttonStringIds = new HashMap<Integer, Integer>();

    /**
     * Receives the remote peer's reply to the menu message sent in initFunctionList. It dismisses
     * the silent loading dialog shown there and reveals the preflight item when the peer reports
     * it visible. A malformed payload is only logged, and other command types only dismiss the
     * dialog.
     */
    public RemoteCommandHub.RemoteCommandCallback remoteMenuCallback = new RemoteCommandHub.RemoteCommandCallback() {

        @Override
        public void onCommand(String type, Object object) {
            LoadingDialog2.dismissAll(mContext);
            if ("remote_sys_top_adas_left_menu".equalsIgnoreCase(type)) {
                try {
                    JSONObject jsonObject = new JSONObject((String) object);
                    if (jsonObject.has("is_show_prefilght") && jsonObject.getBoolean("is_show_prefilght")) {
                        adasPreflightLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public List<View> bottomButtons = new ArrayList<View>();// 添加到右边的按钮列表
    /**
     * Number of bottom buttons currently visible. addBottomButtons sets it to the total, and
     * setBottomButtonVisible changes it by one only when a button's visibility actually flips.
     */
    public int bottomButtonCount = 0;
    /**
     * Whether the fault-code list is in translated mode. The translation button toggles it, and
     * the saved report copies it.
     */
    public boolean translationShown = false;
    /**
     * Percent of the current system's codes handled. It restarts for each system in
     * translateFaultCodes.
     */
    public int translateProgress = 0;

    /**
     * Sets the root node's choice flag to true only when every ADAS system is chosen. With an
     * empty adasSystemList the loop never runs, so the flag becomes true.
     */
    public void updateAdasChoice() {
        boolean selectAll = true;
        for (BasicSysListTopSystemInfoBean unit : adasSystemList) {
            if (!unit.isbChoice()) {
                selectAll = false;
                break;
            }
        }
        adasSystem.setbChoice(selectAll);
    }

    /**
     * Clears the highlight on all five items so the caller can then activate exactly one.
     */
    public final void clearFuncItemActivated() {
        adasSystemSelectLayout.setActivated(false);// 系统选择
        adasSystemScanLayout.setActivated(false);// 系统扫描
        adasCaliLayout.setActivated(false);// 标定功能
        adasHealthLayout.setActivated(false);// 健康报告

        adasPreflightLayout.setActivated(false);
    }

    /**
     * 标定功能按钮
     */
    public final void selectCaliFunc() {
        // Calibration shows pager page 3 and hides both the scan header and the progress bar,
        // since no scan progress belongs to this item.
        if (tabletLayout) {
            showMessageText.setVisibility(View.VISIBLE);
        }
        // Stored both here and in the singleton so the selection survives recreation of the
        // fragment.
        currentFuncItem = 2;
        SysListTopViewUtils.getInstance().setCurrentFuncItem(2);
        clearFuncItemActivated();
        adasCaliLayout.setActivated(true);
        viewPager.setCurrentItem(3);
        systemScanItemLayout.setVisibility(View.GONE);
        scanProgressBar.setVisibility(View.GONE);
        refreshBottomButtons();
    }

    /**
     * 健康报告按钮
     */
    public final void selectHealthReport() {
        // Health report uses page 4, the full scan list. A scan may be running there, so
        // setProgressVisible decides about the progress bar instead of hiding it.
        if (tabletLayout) {
            showMessageText.setVisibility(View.GONE);
        }
        currentFuncItem = 3;
        SysListTopViewUtils.getInstance().setCurrentFuncItem(3);
        clearFuncItemActivated();
        adasHealthLayout.setActivated(true);
        viewPager.setCurrentItem(4);
        systemScanItemLayout.setVisibility(View.GONE);

        setProgressVisible(true);
        refreshBottomButtons();
    }

    /**
     * 系统扫描按钮
     */
    public final void selectSystemScan() {
        // System scan leaves the pager page as it is; switchTab then moves it to the topology page
        // or the list page depending on orientation.
        if (tabletLayout) {
            showMessageText.setVisibility(View.GONE);
        }
        currentFuncItem = 1;
        SysListTopViewUtils.getInstance().setCurrentFuncItem(1);
        clearFuncItemActivated();
        adasSystemScanLayout.setActivated(true);
        systemScanItemLayout.setVisibility(View.VISIBLE);
        setProgressVisible(true);
        refreshBottomButtons();
    }

    /**
     * 系统选择按钮
     */
    public final void selectSystemSelect() {
        // System select shows page 2, the ADAS system grid or list. On tablets the message line
        // prompts the user to pick a system.
        if (tabletLayout) {
            if (null != showMessageText) {
                showMessageText.setText(R.string.adas_systop_sel_item);
            }
            showMessageText.setVisibility(View.VISIBLE);
        }
        currentFuncItem = 0;
        SysListTopViewUtils.getInstance().setCurrentFuncItem(0);
        clearFuncItemActivated();
        adasSystemSelectLayout.setActivated(true);
        viewPager.setCurrentItem(2);
        systemScanItemLayout.setVisibility(View.GONE);
        scanProgressBar.setVisibility(View.GONE);
        refreshBottomButtons();
    }

    /**
     * Fills the three left texts from the current car info and creates the six bottom buttons, all
     * visible at first. refreshBottomButtons later hides the ones that do not apply.
     */
    public final void initBottomLayout() {
        bottomAdasLayout = (RelativeLayout) getActivity().findViewById(R.id.bottom_layout_adas);
        bottomLeftLayout = (LinearLayout) getActivity().findViewById(R.id.bottom_left_layout);
        bottomLeftText1 = (TextView) getActivity().findViewById(R.id.bottom_left_text_one);
        bottomLeftText2 = (TextView) getActivity().findViewById(R.id.bottom_left_text_two);
        bottomLeftText3 = (TextView) getActivity().findViewById(R.id.bottom_left_text_three);
        app.util5.CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
        String plate = carInfo.getPlate();
        // The plate text is blank when plates are not to be shown, and setBottomLeftTexts hides a
        // blank entry.
        String plateText = !AppUtils.isShowPlate() ? "" : plate;
        updataBottomLeftText(new String[]{plateText,
                carInfo.getCar_series() + " " + carInfo.getModel() + " " + carInfo.getYear(),
                !TextUtils.isEmpty(carInfo.getVin())
                        ? getActivity().getResources().getString(R.string.vin_code) + " " + carInfo.getVin()
                        : ""});
        addBottomButtons(R.string.btn_start_scan, R.string.btn_stop_reportrecord,
                R.string.btn_report, R.string.btn_clear_code,
                R.string.btn_system_scan_continue,
                R.string.btn_translation);
        // Each index here must match the position of the same string id in the addBottomButtons
        // call above. Each button's tag is its index, and rightBottomClickEvent maps the button id
        // back to a string id through this map; an index missing from the map fails on intValue.
        buttonStringIds.clear();
        buttonStringIds.put(0, R.string.btn_start_scan);
        buttonStringIds.put(1, R.string.btn_stop_reportrecord);
        buttonStringIds.put(2, R.string.btn_report);
        buttonStringIds.put(3, R.string.btn_clear_code);
        buttonStringIds.put(4, R.string.btn_system_scan_continue);
        buttonStringIds.put(5, R.string.btn_translation);
    }

    public final ArrayList<BasicSysListTopSystemInfoBean> getAdasSystemList() {
        // Keeps only ADAS systems from sysInfoList, gives each the sort rank of its type, and
        // sorts by ascending rank. Collections.sort is stable, so systems of equal rank keep their
        // sysInfoList order. The system type must be a decimal string, or parseInt throws
        // NumberFormatException.
        ArrayList<BasicSysListTopSystemInfoBean> ret = new ArrayList<>();
        for (BasicSysListTopSystemInfoBean item : sysInfoList) {
            if (item.isADASSytem()) {
                item.setSysTypeSort(AppUtils.getSystemTypeSort(Integer.parseInt(item.getSystemType())));
                ret.add(item);
            }
        }
        Collections.sort(ret, new Comparator<BasicSysListTopSystemInfoBean>() {
            @Override
            public int compare(BasicSysListTopSystemInfoBean lhs,
                               BasicSysListTopSystemInfoBean rhs) {
                return lhs.getSysTypeSort() - rhs.getSysTypeSort();
            }
        });
        return ret;
    }

    /**
     * get theme color
     **/
    public final int getThemeTextColor() {
        // Theme id 15 gives white text; any other id, including the default 4, gives black. The
        // result is a color resource id, not a color value.
        int themeId = PreferencesManager.getInstance(mContext).getInt("theme_type", 4);
        return themeId == 15 ? com.calleza.cybersdk.R.color.white : com.calleza.cybersdk.R.color.black;
    }

    /**
     * Split windows get one column per third of the screen: 33 percent gives 1, 50 gives 2, 67
     * gives 3, and anything else 4. Full screen gives 4 columns in landscape and 2 in portrait,
     * and a hidden function list adds one more. For example, a 50 percent split window with the
     * ADAS switch checked gives 2 + 1 = 3 columns.
     */
    public final int getGridColumns() {
        int columns;

        if (AppUtils.isSplitWindow(mContext)) {
            if (windowPercent == 33) {
                columns = 1;
            } else if (windowPercent == 50) {
                columns = 2;
            } else if (windowPercent == 67) {
                columns = 3;
            } else {
                columns = 4;
            }
        } else {
            if (CommonUtils.isLandscape(mContext)) {
                columns = 4;
            } else {
                columns = 2;
            }
        }
        // The function list is hidden while the ADAS switch is checked, which frees width for one
        // more column.
        if (functionListLayout.getVisibility() != View.VISIBLE) {
            columns++;
        }
        return columns;
    }

    public final ArrayList<BasicSysListTopSystemInfoBean> getSortedAdasSystemList() {
        // Sorts a copy, so adasSystemList itself keeps its type-rank order for the topology map
        // while the select page orders by scan status.
        ArrayList<BasicSysListTopSystemInfoBean> ret = new ArrayList<>(adasSystemList);
        Collections.sort(ret, new ScanStatusComparator());
        return ret;
    }

    public ArrayList<BasicSystemStatusBean> getScannedSystemList() {
        // Draws from the whole sysInfoList, not only ADAS systems, keeping those whose scan
        // finished normally or abnormally. Each bean is added as its BasicSystemStatusBean
        // supertype, and the result becomes the system list of the saved report.
        ArrayList<BasicSystemStatusBean> ret = new ArrayList<>();
        for (BasicSysListTopSystemInfoBean item : sysInfoList) {
            int state = item.getScanStatus();
            if (state == BasicSysListTopSystemInfoBean.STATUS_FINISH_NORMAL
                    || state == BasicSysListTopSystemInfoBean.STATUS_FINISH_ABNORMAL) {
                ret.add(item);
            }
        }
        return ret;
    }

    public final HashMap<String, ArrayList<BasicSysListTopSystemInfoBean>> buildSystemTypeMap() {
        // Groups adasSystemList by the display name of each system type. Each group keeps the
        // order of adasSystemList, but the HashMap has no key order. For example, two systems
        // whose types map to the same name land in one list of two.
        HashMap<String, ArrayList<BasicSysListTopSystemInfoBean>> newHashMap = new HashMap<>();
        for (int i = 0; i < adasSystemList.size(); i++) {
            String systemName = AppUtils.getSystemTypeName(Integer.parseInt(adasSystemList.get(i).getSystemType()));
            if (newHashMap.containsKey(systemName)) {
                newHashMap.get(systemName).add(adasSystemList.get(i));
            } else {
                ArrayList<BasicSysListTopSystemInfoBean> arrList = new ArrayList<>();
                arrList.add(adasSystemList.get(i));
                newHashMap.put(systemName, arrList);
            }
        }
        return newHashMap;
    }

    public final void initColorMaps() {
        // topoColorMap gets twelve entries keyed 1 to 12, and statusColorMap one color per scan
        // status. statusColorMap is handed to the topology view in initViews, so it must be filled
        // before that; onAttach calls this first.
        topoColorMap.clear();
        topoColorMap.put(1, 14161173);
        topoColorMap.put(2, 2586048);
        topoColorMap.put(3, 2075745);
        topoColorMap.put(4, 15569152);
        topoColorMap.put(5, 1687999);
        topoColorMap.put(6, 9811726);
        topoColorMap.put(7, 10174901);
        topoColorMap.put(8, 11564366);
        topoColorMap.put(9, 13181359);
        topoColorMap.put(10, 14538261);
        topoColorMap.put(11, 16733060);
        topoColorMap.put(12, 2845489);
        statusColorMap.clear();
        statusColorMap.put(BasicSysListTopSystemInfoBean.STATUS_NOT_SCAN,
                getResources().getColor(com.calleza.cybersdk.R.color.white));
        statusColorMap.put(BasicSysListTopSystemInfoBean.STATUS_FINISH_NORMAL, -14701471);
        statusColorMap.put(BasicSysListTopSystemInfoBean.STATUS_FINISH_ABNORMAL, -3394765);
        statusColorMap.put(BasicSysListTopSystemInfoBean.STATUS_NOT_EQUIP, -5329234);
        statusColorMap.put(BasicSysListTopSystemInfoBean.STATUS_SCANNED_NO_CHECK_DTC, -16776961);
    }

    public final void initFunctionList() {
        // Binds the left column, sets each item's visibility from the ADAS list, the scan button
        // mask and a config flag, and in remote sessions exchanges the visible menu with the peer.
        // The visibility has to be settled before the remote block, which reads it.
        functionListLayout = (LinearLayout) getActivity().findViewById(R.id.ll_function_list);
        if (AppUtils.isTabletLayout()) {
            functionListLayout.setPadding(10, 0, 10, 0);
        }
        systemScanItemLayout = (LinearLayout) getActivity().findViewById(R.id.ll_system_scan_item);
        //adas开关
        adasSwitch = (CheckBox) getActivity().findViewById(R.id.img_adas_switch);
        // params is the switch's own layout params object. It is captured once and reused by the
        // listener for both switch states.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adasSwitch.getLayoutParams();
        switchMarginLeft = params.leftMargin;
        adasSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the switch hides the function list and moves the switch to the left
                // edge, and the topology view is rescaled into the freed space. Unchecking
                // reverses both and asks the topology view to lay out again.
                if (isChecked) {
                    functionListLayout.setVisibility(View.GONE);
                    adasSwitch.setBackgroundResource(R.drawable.adas_switch_on);
                    params.setMargins(0, 0, 0, (int) mContext.getResources().getDimension(R.dimen.dp_70));//view需要距离底部的距离
                    adasSwitch.setLayoutParams(params);
                    if (null != systemTopoView) {
                        systemTopoView.rescale();
                    }
                } else {
                    functionListLayout.setVisibility(View.VISIBLE);
                    adasSwitch.setBackgroundResource(R.drawable.adas_switch_off);
                    params.setMargins(switchMarginLeft, 0, 0, (int) mContext.getResources().getDimension(R.dimen.dp_70));//view需要距离底部的距离
                    adasSwitch.setLayoutParams(params);
                    if (null != systemTopoView) {
                        systemTopoView.refreshLayout();
                    }
                }
                // The grid column count depends on whether the function list is visible, so it is
                // recomputed after every toggle.
                updateGridColumns();
            }
        });

        adasSystemSelectText = (TextView) getActivity().findViewById(R.id.tv_adas_system_select);
        adasSystemSelectLayout = (LinearLayout) getActivity().findViewById(R.id.ll_adas_system_select);
        adasSystemSelectLayout.setOnClickListener(this);

        adasSystemScanText = (TextView) getActivity().findViewById(R.id.tv_adas_system_scan);
        adasSystemScanLayout = (LinearLayout) getActivity().findViewById(R.id.ll_adas_system_scan);
        adasSystemScanLayout.setOnClickListener(this);

        adasCaliFuncText = (TextView) getActivity().findViewById(R.id.tv_adas_cali_func);
        adasCaliLayout = (LinearLayout) getActivity().findViewById(R.id.ll_adas_cali_func);
        adasCaliLayout.setOnClickListener(this);

        adasHealthReportText = (TextView) getActivity().findViewById(R.id.tv_adas_health_report);
        adasHealthLayout = (LinearLayout) getActivity().findViewById(R.id.ll_adas_health_report);
        adasHealthLayout.setOnClickListener(this);

        adasPreflightText = (TextView) mContentView.findViewById(R.id.tv_adas_preflight);
        adasPreflightLayout = (LinearLayout) mContentView.findViewById(R.id.ll_adas_preflight);
        adasPreflightLayout.setOnClickListener(this);

        // System select appears only when at least one ADAS system exists.
        adasSystemSelectLayout.setVisibility(adasSystemList.size() != 0 ? View.VISIBLE : View.GONE);

        // Scan needs every bit of SS_SCAN_SELECT in scanButtonType, and health needs every bit of
        // SS_SCAN_ALL. Preflight depends on a configuration flag instead.
        adasSystemScanLayout.setVisibility(hasScanButtonType(SysListTopViewUtils.SS_SCAN_SELECT) ? View.VISIBLE : View.GONE);
        adasHealthLayout.setVisibility(hasScanButtonType(SysListTopViewUtils.SS_SCAN_ALL) ? View.VISIBLE : View.GONE);
        adasPreflightLayout.setVisibility(AppUtils.hasConfigFlag(mContext, "AdasTypeButt4") ? View.VISIBLE : View.GONE);

        // Calibration is made visible when titles exist; otherwise its visibility stays as the
        // layout defines it.
        if (SysListTopViewUtils.getInstance().getArrTitle().size() != 0) {
            adasCaliLayout.setVisibility(View.VISIBLE);
        }

        if (GDApplication.isThemeSkinEnabled()) {
            applyTextStyle(adasSystemSelectText, R.drawable.adas_system_select_black);
            applyTextStyle(adasSystemScanText, R.drawable.adas_system_scan_black);
            applyTextStyle(adasCaliFuncText, R.drawable.adas_cali_func_black);
            applyTextStyle(adasHealthReportText, R.drawable.adas_health_report_black);

            TextView textView = (TextView) getActivity().findViewById(R.id.tv_divider_bg);
            textView.setBackgroundResource(R.drawable.adas_tab_bottom_line_black);
        }

        // 远程交互
        if (isRemoteTechFlag()) {
            // 如果是远程模式，那么增加监听
            RemoteCommandHub.getInstance().setCommandCallback(remoteMenuCallback);
            // The silent loading dialog stays up until remoteMenuCallback receives the peer's
            // reply.
            LoadingDialog2.showSilently(mContext);
        }
        if (isRemoteCarUserFlag()) {
            // The host sends the labels of the visible items in column order, together with the
            // heavy-duty flag, as a special command over the session. The other side only reports
            // whether preflight is visible, which the peer's remoteMenuCallback turns into a shown
            // item.
            if (MainActivity.isRemoteDiagnoseHost()) {
                // 将menuList发送给车端
                try {
                    JSONObject menuObject = new JSONObject();
                    menuObject.put("isHeavyDuty", SysListTopViewUtils.isHeavyDuty);

                    JSONArray menuList = new JSONArray();
                    if (adasSystemSelectLayout.getVisibility() == View.VISIBLE) {
                        menuList.put(adasSystemSelectText.getText().toString());
                    }
                    if (adasSystemScanLayout.getVisibility() == View.VISIBLE) {
                        menuList.put(adasSystemScanText.getText().toString());
                    }
                    if (adasCaliLayout.getVisibility() == View.VISIBLE) {
                        menuList.put(adasCaliFuncText.getText().toString());
                    }
                    if (adasHealthLayout.getVisibility() == View.VISIBLE) {
                        menuList.put(adasHealthReportText.getText().toString());
                    }
                    if (adasPreflightLayout.getVisibility() == View.VISIBLE) {
                        menuList.put(adasPreflightText.getText().toString());
                    }
                    menuObject.put("menu_list", menuList);

                    JSONObject object = new JSONObject();
                    object.put("", 3);
                    object.put("type", "special_cmd");
                    object.put("cmd", "show_adas_menu_list");
                    object.put("data", menuObject);
                    AppSession.getInstance().sendMessage(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("is_show_prefilght", adasPreflightLayout.getVisibility() == View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RemoteCommandHub.getInstance().sendRemoteMessage("remote_sys_top_adas_left_menu", jsonObject.toString());
            }
        }
    }

    public final void initAdasSystem() {
        // Must run before initViews, because the topology view is built around this root node. The
        // name "ADAS" is also what the topology press listener checks to ignore taps on the root.
        adasSystem = new BasicSysListTopSystemInfoBean();
        adasSystem.setSystemName("ADAS");
    }

    public final void initViewPager() {
        // Swiping is disabled on the pager below, so pages change only through setCurrentItem
        // calls here, in the select methods and in the orientation handlers.
        tabGroup = (RadioGroup) getActivity().findViewById(R.id.tabs);
        rbTop = (RadioButton) getActivity().findViewById(R.id.rb_top);
        rbList = (RadioButton) getActivity().findViewById(R.id.rb_list);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The topology tab hides scan progress and redraws the topology; the list tab may
                // show progress and refreshes the fault-code list. Both tabs first resync the
                // root's choice flag.
                switch (checkedId) {
                    case R.id.rb_top:
                        rbTop.setTypeface(Typeface.DEFAULT_BOLD);
                        rbList.setTypeface(Typeface.DEFAULT);
                        if (viewPager.getCurrentItem() != 0) {
                            viewPager.setCurrentItem(0);
                        }
                        setProgressVisible(false);
                        // 同步选中状态
                        updateAdasChoice();
                        // 刷新TOPO
                        systemTopoView.invalidate();
                        break;
                    case R.id.rb_list:
                        rbTop.setTypeface(Typeface.DEFAULT);
                        rbList.setTypeface(Typeface.DEFAULT_BOLD);
                        if (viewPager.getCurrentItem() != 1) {
                            viewPager.setCurrentItem(1);
                        }
                        setProgressVisible(true);
                        // 同步选中状态
                        updateAdasChoice();
                        stateAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }

                // Translation needs the list tab, so every tab change rechecks the translation
                // button.
                updateTranslateButton();
            }
        });
        viewPager = (MyViewPager) getActivity().findViewById(R.id.viewPager);
        viewPager.setScrollable(false);
        topView = layoutInflater.inflate(R.layout.fragment_sys_list_top_view, null);
        stateCodeView = layoutInflater.inflate(R.layout.layout_systemstatecode_list_topo, null);
        // Page 2 is a list on tablets and a grid elsewhere. initSelectAndCaliViews looks up the
        // matching child id for each case.
        if (tabletLayout) {
            scanView = layoutInflater.inflate(R.layout.adas_system_scan_list, null);
        } else {
            scanView = layoutInflater.inflate(R.layout.item_grid_diagnose_viewpage, null);
        }
        caliView = layoutInflater.inflate(R.layout.item_cali_grid_viewpage, null);
        systemScanView = layoutInflater.inflate(R.layout.adas_system_scan_list, null);

        pageViews.clear();
        pageViews.add(topView);
        pageViews.add(stateCodeView);
        pageViews.add(scanView);
        pageViews.add(caliView);
        pageViews.add(systemScanView);
        SystemViewPagerAdapter pageAdapter = new SystemViewPagerAdapter(mContext, pageViews);
        viewPager.setAdapter(pageAdapter);
        // A limit equal to the page count keeps all five pages attached. Adapters and listeners
        // set up once therefore stay live while paging.
        viewPager.setOffscreenPageLimit(pageViews.size());
    }

    @SuppressLint("HandlerLeak")
    public final void initTranslateDialog() {
        translateDialog = new LoadingDialog(getActivity(),
                false, "",
                getString(R.string.diag_tip_translating), true);
        translateDialog.setCanceledOnTouchOutside(false);
        translateProgressBar = translateDialog.getProgressBar();
        translateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Progress message: arg1 is a percent from 0 to 100.
                    case 121212:
                        translateProgressBar.setProgress(msg.arg1);
                        break;
                    // Failure message: closes the dialog, marks translation cancelled and returns
                    // the translation button to its unpressed look with an enabled label color.
                    case 131313:
                        ToastUtils.showShortText(mContext, R.string.translation_failure);
                        /** 直接关闭dialog **/
                        if (translateDialog != null && translateDialog.isShowing()) {
                            translateDialog.dismiss();
                        }
                        translationCancelled = true;
                        setBottomButtonPressed(getString(R.string.btn_translation), false);
                        setBottomButtonTextColor(getString(R.string.btn_translation), true);
                        break;

                    default:
                        break;
                }
            }
        };
    }

    public final void initSystemScanList() {
        // Page 4 lists every system, not only ADAS systems, sorted by scan status, and shows the
        // current scan state.
        systemScanList = (ListView) systemScanView.findViewById(R.id.systemScanList);
        ArrayList<BasicSystemStatusBean> arrSystemStatus = getStatusList(true);
        scanListAdapter = new SystemStatusAdapter4(mContext, arrSystemStatus);
        scanListAdapter.setFragment(this);
        scanListAdapter.setShowType(uiShowType);
        systemScanList.setAdapter(scanListAdapter);
    }

    public final void initSelectAndCaliViews() {
        // Fills page 2 with ADAS systems sorted by scan status, and page 3 with calibration groups
        // built from the singleton's titles and system types. Tapping a system calls
        // sendSystemSelect, which sends only while no scan runs.
        ArrayList<BasicSysListTopSystemInfoBean> systemInfoList = getSortedAdasSystemList();
        if (tabletLayout) {
            ArrayList<BasicSystemStatusBean> systemInfoLists = new ArrayList<>();
            for (int i = 0; i < systemInfoList.size(); i++) {
                systemInfoLists.add(systemInfoList.get(i));
            }
            systemListView = (ListView) scanView.findViewById(R.id.systemScanList);
            scanListAdapter = new SystemStatusAdapter4(mContext, systemInfoLists);
            scanListAdapter.setFragment(this);
            // This list leaves out the extra content that the full scan list on page 4 shows.
            scanListAdapter.setShowExtra(false);
            systemListView.setAdapter(scanListAdapter);
            systemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BasicSysListTopSystemInfoBean unit = (BasicSysListTopSystemInfoBean) parent.getItemAtPosition(position);
                    String szSys = unit.getSystemID();
                    sendSystemSelect(szSys);
                }
            });
        } else {
            systemGrid = (GridView) scanView.findViewById(R.id.gridview);
            systemGrid.setNumColumns(getGridColumns());
            gridAdapter = new AdasSystemSelectAdapter(mContext, systemInfoList);

            systemGrid.setAdapter(gridAdapter);
            systemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    BasicSysListTopSystemInfoBean unit = (BasicSysListTopSystemInfoBean) arg0.getItemAtPosition(position);
                    String szSys = unit.getSystemID();
                    sendSystemSelect(szSys);
                }
            });
        }
        ArrayList<String> arrTitle = SysListTopViewUtils.getInstance().getArrTitle();
        ArrayList<Integer> arrSystemType = SysListTopViewUtils.getInstance().getArrSystemType();

        ArrayList<AdasCaliFuncBean> selCaliFuncList = AppUtils.buildCaliFuncList(mContext, arrSystemType, arrTitle);
        caliAdapter = new SystemSelectAdapter(mContext,
                selCaliFuncList);

        if (tabletLayout) {
            caliList = (ListView) caliView.findViewById(abbi.io.abbisdk.R.id.list_item);
            caliList.setAdapter(caliAdapter);
            caliList.setOnItemClickListener(groupClickListener);
            caliList.setVisibility(View.VISIBLE);

        } else {
            caliGrid = (GridView) caliView.findViewById(R.id.gridview);
            caliGrid.setNumColumns(getGridColumns());
            caliGrid.setAdapter(caliAdapter);
            caliGrid.setOnItemClickListener(groupClickListener);
            caliGrid.setVisibility(View.VISIBLE);
        }

        // A single sub-item adapter serves whichever group was opened; groupClickListener swaps in
        // that group's items.
        subItemAdapter = new CalibrationAdapter(mContext);

        if (tabletLayout) {
            caliSubList = (ListView) caliView.findViewById(R.id.list_subitem);
            caliSubList.setAdapter(subItemAdapter);
            caliSubList.setOnItemClickListener(subItemClickListener);

        } else {
            caliSubGrid = (GridView) caliView.findViewById(R.id.gv_subitem);
            caliSubGrid.setNumColumns(getGridColumns());
            caliSubGrid.setAdapter(subItemAdapter);
            caliSubGrid.setOnItemClickListener(subItemClickListener);
        }

        updateGridColumns();
    }

    public final void initStateCodeList() {

        // Page 1 lists ADAS systems with their fault codes in abnormal mode and compact form. The
        // adapter is given this fragment and starts with no selection mode.
        stateCodeList = (ExpandableListView) stateCodeView
                .findViewById(R.id.systemStateCodeList);
        reportStatusList = getStatusList(false);
        stateAdapter = new SystemStatusCodeAdapter(
                getActivity(), reportStatusList, SystemStatusCodeAdapter.MODE_ABNORMAL,
                false, (BaseActivity) getActivity());

        /** 设置紧凑型界面 **/
        stateAdapter.setCompact(true);
        stateAdapter.setAdasFragment(this);
        stateAdapter.setSelectMode(false);
        stateCodeList.setAdapter(stateAdapter);
    }

    /**
     * Order matters here. initFunctionList and initBottomLayout create the items and buttons, and
     * initViewPager creates tabGroup; only then can refreshBottomButtons run, since
     * updateTranslateButton reads tabGroup. The topology view needs adasSystem, systemTypeMap and
     * statusColorMap from onAttach and onActivityCreated. The drawer is locked closed, so only the
     * topology press handler opens it.
     */
    public final void initViews() {
        ((DrawerLayout) mContentView).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // 设置标题
        setTitle(R.string.adas_diag);
        initFunctionList();
        initBottomLayout();
        initViewPager();

        refreshBottomButtons();

        // The progress bar is bound here; setProgressVisible and refreshTopoViewData use it, so
        // neither may run before initViews.
        scanProgressBar = (TextProgressBar) mContentView.findViewById(R.id.pbbar);
        showMessageText = (TextView) getActivity().findViewById(R.id.show_messege);
        showMessageText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
        initProgressBar();

        menuTopoContainer = (FrameLayout) topView.findViewById(R.id.fl_menu_topo);
        systemTopoView = new SystemTopView(mContext, adasSystem, systemTypeMap, statusColorMap);
        systemTopoView.setShowChoice(false);
        menuTopoContainer.addView(systemTopoView);
        systemTopoView.setonDownActionListener(new SystemTopView.OnPressListener() {
            @Override
            public void onPressAt(float x, float y) {
                // Taps are ignored while a scan runs and on the ADAS root node. Otherwise the
                // right drawer opens with a fault-code fragment for the tapped system, replacing
                // any earlier one under the same tag. commitAllowingStateLoss lets the commit go
                // through even after the activity has saved its state.
                if (uiShowType == SysListTopViewUtils.UIShowType_CurrScanning) {
                    return;
                }
                BasicSysListTopSystemInfoBean sysInfo = systemTopoView.getSelectedBean();
                if ((sysInfo == null) || sysInfo.getSystemName().equals("ADAS")) {
                    return;
                }
                DrawerLayout drawerLayout = (DrawerLayout) mContentView;
                drawerLayout.setScrimColor(0x33000000);
                // 打开右边的Panel
                drawerLayout.openDrawer(Gravity.RIGHT);
                SysListTopViewRightDTCFragment rightFragment = new SysListTopViewRightDTCFragment();
                rightFragment.setSystemInfo(sysInfo);
                getActivity().getFragmentManager().beginTransaction()
                        .replace(R.id.drawer_topoview_fragment_contanier_right, rightFragment,
                                SysListTopViewRightDTCFragment.class.getName())
                        .commitAllowingStateLoss();
            }
        });

        initStateCodeList();

        initSelectAndCaliViews();

        // Runs last so scanListAdapter ends up on the full scan list, as refreshList expects.
        initSystemScanList();
    }

    /**
     * Lays the bottom bar out again after the visible count changes. With more than five buttons,
     * all of them are re-added to the flex layout in list order. When the visible count passes the
     * per-line limit, each button is given an equal share of the screen width.
     */
    public final void layoutBottomButtons() {
        int textsize = RelativeLayout.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams flowLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        flowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        flowLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (bottomLeftLayout != null) {
            bottomLeftLayout.setVisibility(View.VISIBLE);
        }
        if (bottomRightFlexLayout != null) {
            if (bottomButtons.size() > 5) {
                bottomRightFlexLayout.removeAllViews();
                for (View v : bottomButtons) {
                    bottomRightFlexLayout.addView(v);
                }
            }
        }
        if (bottomRightFlexLayout != null) {
            bottomRightFlexLayout.setLayoutParams(flowLayoutParams);
        }
        String str = AppUtils.getLocaleCode(getActivity());
        boolean isFourMode = false;
        if (((!"".equalsIgnoreCase(str) && !"".equalsIgnoreCase(str)) && !"".equalsIgnoreCase(str))) {
            isFourMode = true;
        }
        // The per-line limit is 4 or 6, depending on the locale check above.
        int defaultlinenum = isFourMode ? 4 : 6;
        if (bottomButtonCount > defaultlinenum) {
            // 屏幕宽度减去边距后按按钮个数平分
            int totalLength = DensityUtil.getScreenSize(getActivity())[0];
            // Screen width, less a margin on both sides of every gap, is split evenly. For
            // example, a width of 1280, a margin of 8 and 7 visible buttons give (1280 - 8 * 2 *
            // 8) / 7 = 1152 / 7 = 164 pixels each.
            int screen_length = (totalLength - ((int) getResources().getDimension(R.dimen.home_page_item_margin_value) * 2 * (bottomButtonCount + 1))) / bottomButtonCount;

            textsize = screen_length;
            // When GDApplication.isPros2() holds, a fixed width of 148 is used instead.
            if (GDApplication.isPros2()) {
                textsize = 148;
            }
        }

        // Within the limit, textsize stays WRAP_CONTENT, so buttons size to their labels. Widths
        // are written unless the layout is restricted, or always when GDApplication.isMaxlite()
        // holds.
        if ((null != bottomRightFlexLayout && !GDApplication.isRestrictedLayout())
                || (null != bottomRightFlexLayout && GDApplication.isMaxlite())) {
            for (int i = 0; i < bottomButtons.size(); i++) {
                View view = bottomButtons.get(i);
                ViewGroup.LayoutParams vl = view.getLayoutParams();
                vl.width = textsize;
                view.setLayoutParams(vl);
            }
        }
    }

    public final String buildFaultTitle(boolean titleOnly, String systemId, int faultCodeIndex) {
        // Needs a selected row in the fault-code list, meaning the first selected position is
        // above -1. Otherwise it shows a tip and returns null, which openFaultHelp treats as
        // nothing to do. With titleOnly false, the car software name is prefixed unless it is
        // DEMO; a code titled P0100 under software X becomes "X P0100".
        if (stateAdapter.getSelectedPosition()[0] > -1) {
            BasicFaultCodeBean bean = getFaultCodeBean(systemId, faultCodeIndex);
            if (titleOnly) {
                return bean.getTitle();
            }
            StringBuilder builder = new StringBuilder();
            String carSoftName = getDiagnoseManager().getDiagnoseInfo().getCarSoftName();
            if (!carSoftName.equalsIgnoreCase("DEMO") && !carSoftName.equalsIgnoreCase("")
                    && !carSoftName.equalsIgnoreCase("")) {
                builder.append(carSoftName);
                builder.append(" ");
            }
            return builder.append(bean.getTitle()).toString();
        }
        new MessageDialog(mContext).showTip(getString(R.string.dialog_title_default),
                getString(R.string.toast_need_select_before));
        return null;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 4898 is the request code that searchFaultCode opens both helpers with. A cancelled or
        // empty result does nothing; otherwise both helpers receive the same result string.
        if (requestCode == 4898) {
            Bundle extras;
            String result;
            if (resultCode == Activity.RESULT_OK && (extras = data.getExtras()) != null) {
                result = extras.getString("result");
            } else {
                result = "";
            }
            if (!CommonUtils.isNullOrEmpty(result)) {
                FaultCodeSearchHelper.getInstance(mContext).handleResult(result);
                FaultCodeLookupHelper.getInstance(mContext).handleResult(result);
            }
        }
    }

    public void handleBottomButtonClick(int index, View view) {
        // Bottom button taps arrive with the button's tag index and are forwarded to the base
        // class's rightBottomClickInterface, when one is set.
        if (null != rightBottomClickInterface) {
            rightBottomClickInterface.onItemClick(index, view);
        }
    }

    public void sendSelectedSystems(int diapType, ArrayList<String> selectedSystemList) {
        // Payload layout: byte 0 is zero, bytes 1-2 hold big-endian the number of bytes after them
        // (count + 3), byte 3 is diapType, and bytes 4-5 hold big-endian the system count. Each
        // system id follows as 4 bytes. For example, two ids give count 8, a 14-byte array, length
        // bytes 00 0B and count bytes 00 02. Each id must decode to at least 4 bytes, or arraycopy
        // throws.
        int count = (selectedSystemList.size()) * 4;
        byte[] middles = new byte[6 + count];
        middles[0] = 0x00;
        middles[1] = (byte) (((count + 3) >> 8) & 0xff);
        middles[2] = (byte) ((count + 3) & 0xff);
        middles[3] = (byte) diapType;
        middles[4] = (byte) ((selectedSystemList.size() >> 8) & 0xff);
        middles[5] = (byte) (selectedSystemList.size() & 0xff);
        count = 6;
        for (int i = 0; i < selectedSystemList.size(); i++) {
            byte[] systemIds = ByteHexHelper
                    .hexStringToBytes(selectedSystemList.get(i));
            System.arraycopy(systemIds, 0, middles, count, 4);
            count += 4;
        }
        getDiagnoseManager().sendCommand("82", middles);

    }

    public void clearChildViews(ViewGroup ll_1) {
        if (ll_1 != null) {
            ll_1.removeAllViews();
        }
    }

    public final void applyTextStyle(TextView textView, int drawableId) {
        // No extra styling is applied here.
    }

    public void setBottomButtonPressed(String text, boolean changeColor) {
        // Finds buttons by the text of their first child and swaps the background between pressed
        // and normal, picking the drawable by new style, focus adaptation and theme. Every bottom
        // button is cast to RelativeLayout with its label as child 0, as addBottomButtons' views
        // are expected to be.
        for (int i = 0; i < bottomButtons.size(); i++) {
            // 确定找到的View是一个按钮
            RelativeLayout itemView = (RelativeLayout) bottomButtons.get(i);
            TextView tv = (TextView) itemView.getChildAt(0);
            // 如果按钮上的文字匹配,则显示
            if (null != tv) {
                if (text.equals(tv.getText().toString())) {
                    View view = bottomButtons.get(i);
                    if (view != null) {
                        boolean newStyle = AppUtils.isNewStyle();
                        if (changeColor) {
                            int color = 0;
                            if (newStyle) {
                                if (GDApplication.isFocusAdapt()) {
                                    color = R.drawable.bottom_btn_bg_press_selector;
                                    Drawable drawable = ContextCompat.getDrawable(mContext, color);
                                    view.setBackground(drawable);
                                    // The focus-adapt style sets the drawable directly and skips
                                    // the shared setBackgroundResource call below.
                                    continue;
                                } else {
                                    color = AppUtils.getAttrResId(mContext, R.attr.bottom_button_bg_pressed);
                                }
                            } else {
                                if (AppUtils.useThemeButtonBg(mContext) || AppUtils.useAltThemeButtonBg(mContext)) {
                                    color = AppUtils.getAttrResId(mContext, R.attr.bottom_button_bg_pressed);
                                } else {
                                    color = R.drawable.bottom_button_bg_pressed;
                                }
                            }
                            view.setBackgroundResource(color);
                        } else {
                            if (newStyle) {
                                Drawable drawable = AppUtils.getBottomButtonBackground(getActivity(), new Object[0]);
                                view.setBackgroundDrawable(drawable);
                            } else {
                                int color = 0;
                                if (AppUtils.useThemeButtonBg(mContext) || AppUtils.useAltThemeButtonBg(mContext)) {
                                    color = AppUtils.getAttrResId(mContext, R.attr.bottom_button_bg);
                                } else {
                                    color = R.drawable.bottom_button_bg;
                                }
                                view.setBackgroundResource(color);
                            }
                            if (!view.isEnabled()) {
                                view.setEnabled(false);
                            }
                        }
                    }
                }
            }
        }
    }

    public final void addBottomButtons(int... buttonStringID) {
        // Rebuilds the bottom bar from scratch with one view per string id, each tagged with its
        // index. All buttons start visible, and bottomButtonCount is set to the total before
        // layoutBottomButtons sizes them.
        bottomButtons.clear();
        int length = buttonStringID == null ? 0 : buttonStringID.length;
        bottomRightFlexLayout = (FlexboxLayout) mContentView.findViewById(R.id.bottom_right_layout);
        //每次都清空，防止有空间，出现意想不到的按钮
        clearChildViews(bottomRightFlexLayout);
        if (null != bottomRightFlexLayout) {
            bottomAdasLayout.setVisibility(View.VISIBLE);
            bottomRightFlexLayout.setVisibility(length > 0 ? View.VISIBLE : View.GONE);

            // Button height is the menu bar height less 5 dp above and below.
            int bottomHeight = (int) getResources().getDimension(R.dimen.home_page_bottom_menu_height)
                    - (int) (getResources().getDimension(R.dimen.dp_5) * 2.0F);
            for (int i = 0; i < length; i++) {
                View view = viewFactory.createItemView(buttonStringID[i], length);
                view.setMinimumWidth(150);
                view.setTag(Integer.valueOf(i));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdasSysListTopViewFragment.this.handleBottomButtonClick(
                                ((Integer) v.getTag()).intValue(), v);
                    }

                });
                LinearLayout.LayoutParams adasLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        bottomHeight);
                int rightMargin;
                // Every button except the last gets a 10 dp right gap; the last keeps a plain 10
                // pixel margin to the edge.
                if (i != length - 1) {
                    view.setLayoutParams(adasLayoutParams);
                    rightMargin = DensityUtil.dp2px(10.0F);
                } else {
                    rightMargin = 10;
                }
                adasLayoutParams.setMargins(0, 5, rightMargin, 5);
                bottomButtons.add(view);

                bottomRightFlexLayout.addView(view, adasLayoutParams);
            }
            bottomButtonCount = bottomButtons.size();
        }

        layoutBottomButtons();
    }

    public void setBottomLeftTexts(String[] leftTexts) {
        // Entries 0, 1 and 2 go to the three left texts in order. A null or empty entry hides its
        // view, and any non-empty one also makes the left block visible.
        TextView tmpView = null;
        for (int i = 0; i < leftTexts.length; i++) {
            String text = leftTexts[i];
            if (i == 0) {
                tmpView = bottomLeftText1;
            } else if (i == 1) {
                tmpView = bottomLeftText2;
            } else if (i == 2) {
                tmpView = bottomLeftText3;
            }
            if (tmpView != null) {
                if (text != null && !CommonUtils.isNullOrEmpty(text)) {
                    tmpView.setText(text.trim());
                    tmpView.setVisibility(View.VISIBLE);
                    bottomLeftLayout.setVisibility(View.VISIBLE);
                } else {
                    tmpView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Returns false so key events are not consumed here; the back key is handled in onKeyDown.
        return false;
    }

    public final void updateGridColumns() {
        // Applies one column count to all three grids. Each grid is null until created, and on
        // tablets they stay null because lists are used instead.
        int currentColumns = getGridColumns();
        if (systemGrid != null) {
            systemGrid.setNumColumns(currentColumns);
        }
        if (caliGrid != null) {
            caliGrid.setNumColumns(currentColumns);
        }
        if (caliSubGrid != null) {
            caliSubGrid.setNumColumns(currentColumns);
        }
    }

    public final void openFaultHelp(String systemId, int faultCodeIndex) {
        // With the support-site setting, a fixed help page opens in a browser. Otherwise the fault
        // title with its software prefix becomes a QR code, through the dialog helper when it is
        // enabled and through the fallback helper otherwise.
        if (AppUtils.useSupportSite(mContext)) {
            Uri uri = Uri.parse("https://www.help-portal.example/");
            DeviceModelUtils.openInBrowser(mContext, uri);
        } else {
            String request = buildFaultTitle(false, systemId, faultCodeIndex);
            if (request != null) {
                if (QrCodeDialogHelper.isEnabled()) {
                    QrCodeDialogHelper.showQrCodeDialog(getActivity(), request);
                } else {
                    QrCodeFallbackHelper.show(getActivity(), request);
                }
            }
        }
    }

    public void searchFaultCode(String systemId, int faultCodeIndex, int searchType) {
        // searchType 0 opens the search helper and any other value opens the lookup helper. Both
        // use request code 4898, so the result returns to handleActivityResult. An unknown system
        // id gives a null bean, and nothing opens.
        BasicFaultCodeBean bean = getFaultCodeBean(systemId, faultCodeIndex);
        if (bean != null) {
            if (searchType == 0) {
                FaultCodeSearchHelper.getInstance(mContext).openSearch(getActivity(), 4898, bean.getTitle(), bean.getContext());
            } else {
                FaultCodeLookupHelper.getInstance(mContext).openLookup(getActivity(), 4898, bean.getTitle(), bean.getContext());
            }
        }
    }

    public void setBottomButtonTextColor(String text, boolean changeColor) {
        // An enabled label gets a theme color in the new style (getThemeTextColor when
        // GDApplication.isThrottle() holds, a theme attribute otherwise) and black in the old
        // style. A disabled label gets a gray for its style.
        for (int i = 0; i < bottomButtons.size(); i++) {
            RelativeLayout itemView = (RelativeLayout) bottomButtons.get(i);
            TextView tv = (TextView) itemView.getChildAt(0);
            if (text.equals(tv.getText().toString())) {
                View view = bottomButtons.get(i);
                if (view != null) {
                    Resources resource = mContext.getResources();
                    boolean newStyle = AppUtils.isNewStyle();
                    int color = 0;
                    if (changeColor) {
                        if (newStyle) {
                            if (GDApplication.isThrottle()) {
                                color = getThemeTextColor();
                            } else {
                                color = AppUtils.getAttrResId(mContext, R.attr.matco_theme_shade_font_color);
                            }
                        } else {
                            color = com.calleza.cybersdk.R.color.black;
                        }
                    } else {
                        if (newStyle) {
                            color = R.color.dark_gray_matco;
                        } else {
                            color = R.color.bottom_text_disable;
                        }
                    }
                    tv.setTextColor(resource.getColor(color));
                }
            }
        }
    }

    public final void updateTabBackgrounds() {
        // Tablets only: activated items get the title background and the rest get the normal item
        // background.
        if (!tabletLayout) {
            return;
        }
        Resources res = getResources();
        Drawable selectedDrawable = res.getDrawable(AppUtils.getAttrResId(mContext, R.attr.diagnoseListViewTitleBackground));
        Drawable normalDrawable = res.getDrawable(AppUtils.getAttrResId(mContext, R.attr.setting_left_item_bg));
        adasSystemSelectLayout.setBackground(adasSystemSelectLayout.isActivated() ? selectedDrawable : normalDrawable);
        adasSystemScanLayout.setBackground(adasSystemScanLayout.isActivated() ? selectedDrawable : normalDrawable);
        adasCaliLayout.setBackground(adasCaliLayout.isActivated() ? selectedDrawable : normalDrawable);
        adasHealthLayout.setBackground(adasHealthLayout.isActivated() ? selectedDrawable : normalDrawable);
    }

    public final BasicFaultCodeBean getFaultCodeBean(String systemId, int faultCodeIndex) {
        // Searches adasSystemList, while findSystem searches reportStatusList; after a refresh
        // both hold the same ADAS beans. It returns null when no system has the id, and a code
        // index outside the system's list throws.
        for (BasicSystemStatusBean bean : adasSystemList) {
            if (bean.getSystemID().equals(systemId)) {
                return bean.getSystemFaultCodeBean().get(faultCodeIndex);
            }
        }
        return null;
    }

    /**
     * 用特定的字符串,查找对应的按钮,并且设置是否显示
     */
    public void setBottomButtonVisible(String text, boolean isvisible) {
        // bottomButtonCount changes only when visibility actually flips, so repeated calls with
        // the same value keep the count right. The bar is hidden when no button is left on a
        // restricted layout, or when none is left and the diagnose activity reports its bottom
        // layout hidden. Otherwise it is shown while buttons remain, except for remote car users,
        // where it is left as it is.
        for (int i = 0; i < bottomButtons.size(); i++) {
            RelativeLayout itemView = (RelativeLayout) bottomButtons.get(i);
            TextView tv = (TextView) itemView.getChildAt(0);
            if (text.equals(tv.getText().toString())) {
                View view = bottomButtons.get(i);
                if (view != null) {
                    int state = view.getVisibility();
                    if (isvisible) {
                        if (state != View.VISIBLE) {
                            bottomButtonCount += 1;
                        }
                        view.setVisibility(View.VISIBLE);
                        layoutBottomButtons();
                    } else {
                        if (state == View.VISIBLE) {
                            bottomButtonCount -= 1;
                        }
                        view.setVisibility(View.GONE);
                        layoutBottomButtons();
                        if (AppUtils.isCompactBottomBar(mContext) && bottomButtonCount == 3) {
                            layoutBottomButtons();
                        }
                    }
                    if ((bottomButtonCount == 0 && GDApplication.isRestrictedLayout())) {

                        bottomAdasLayout.setVisibility(View.GONE);
                    } else {
                        if (bottomButtonCount <= 0 || isRemoteCarUserFlag()) {
                            if (bottomButtonCount == 0 && (getActivity() instanceof DiagnoseActivity) && ((DiagnoseActivity) getActivity()).isBottomLayoutHidden()) {
                                bottomAdasLayout.setVisibility(View.GONE);
                            }
                            // continue leaves the bar's visibility unchanged in this case.
                            continue;
                        }
                        bottomAdasLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    public final void initProgressBar() {
        // Stays hidden until setProgressVisible finds a scan running on page 1 or 4.
        scanProgressBar.setLabelTextSize(14.0F);
        scanProgressBar.setVisibility(View.GONE);
    }

    public void showFaultDetail(String systemId, int faultCodeIndex) {
        // Three routes depend on the device capability. One starts an external app with the device
        // serial, VIN and code title. Another reports an event and opens the built-in DTC help
        // screen. Otherwise openFaultHelp runs. Any exception along the way is logged and
        // swallowed.
        try {
            if (DeviceCapability.isDtcLookupMode()) {
                ExternalAppLauncher.startDiagnosticActivity(mContext, AppUtils.getDeviceSerial(mContext), DiagnoseFlow.getInstance().getOrCreateCarInfo().getVin(), buildFaultTitle(true, systemId, faultCodeIndex));
            } else if (DeviceCapability.isDtcHelpMode()) {
                String dtcDetail = buildFaultTitle(true, systemId, faultCodeIndex);
                EventStats.reportEvent(mContext, dtcDetail);
                DtcHelpActivity.start(getActivity(), dtcDetail);
            } else {
                openFaultHelp(systemId, faultCodeIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateTitleText() {
        // Only for input type "10" does the header show the car software name in upper case,
        // followed by its version.
        if (DiagnoseConstants.DIAG_INPUT_TYPE.equals("10")) {
            TextView modelInfo = (TextView) getActivity().findViewById(
                    R.id.tv_head_title);
            CarSoftInfo sysInfo = DiagnoseFlow.getInstance().getStatusMonitor();

            modelInfo.setText(sysInfo.getCarSoftName().toUpperCase(Locale
                    .getDefault()) + " " + sysInfo.getSoftVersion());
        }

    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        // Request 10086 is the translation job started by the translation button. It runs
        // translateFaultCodes and caches the map only if the run was not cancelled, and onSuccess
        // or onFailure then close the dialog. Every request returns 0.
        if (requestCode == 10086) {
            Map<String, String> map = translateFaultCodes();
            if (!translationCancelled) {
                /** 用于本地翻译后临时显示 **/
                dataStreamMap = new DataStreamMapHolder();
                dataStreamMap.setMap(map);
            }
        }
        return 0;
    }

    public final void showStopScanDialog() {
        // Used by the back key while scanning. Confirming asks the scan to back out through the
        // singleton flag, and cancelling just closes the dialog. Any dialog already showing is
        // dismissed first, so only one is open.
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = new MessageDialog(mContext,
                R.string.dialog_title_default, R.string.stop_current_scanning,
                false);
        messageDialog.showButton1(R.string.btn_confirm, true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SysListTopViewUtils.getInstance()
                                .setBtnClickedInScanning(
                                        SysListTopViewUtils.Ret_IN_SCANNING_BACKUP);
                    }
                });
        messageDialog.showButton2(R.string.btn_canlce, true, null);
        messageDialog.show();
    }

    /**
     * 获取扫描状态
     *
     * @return
     */
    public final ArrayList<BasicSystemStatusBean> getStatusList(boolean isSystemScan) {
        // true takes every system and false only ADAS systems. Both are ordered by ascending scan
        // status and returned as BasicSystemStatusBean for the status adapters. An empty
        // sysInfoList gives an empty list.
        ArrayList<BasicSystemStatusBean> ret = new ArrayList<>();

        ArrayList<BasicSysListTopSystemInfoBean> newSysInfoList = new ArrayList<>();
        if (isSystemScan) {
            for (BasicSysListTopSystemInfoBean bean : sysInfoList) {
                newSysInfoList.add(bean);
            }
        } else {
            for (BasicSysListTopSystemInfoBean bean : sysInfoList) {
                if (bean.isADASSytem()) {
                    newSysInfoList.add(bean);
                }
            }
        }
        Collections.sort(newSysInfoList, new ScanStatusComparator());
        for (BasicSysListTopSystemInfoBean item : newSysInfoList) {
            ret.add(item);
        }
        return ret;
    }

    /**
     * 刷新界面数据
     *
     * @param type UIShowType的值_CurrScanning _ScannEnd UIShowType_SelectItem
     */
    @Override
    public void refreshTopoViewData(int type) {
        Logger.debug("", "refreshTopoViewtData data status:" + type);
        // Bottom buttons are recomputed only when the scan state changes. The old state is kept
        // for refreshList, which scrolls to the top on the change to ScannEnd.
        int oldType = uiShowType;
        if (oldType != type) {
            uiShowType = type;
            refreshBottomButtons();
        }
        // While scanning, progress is the current scan number as a percent: of all systems being
        // scanned for the health report, and of the ADAS systems otherwise. For example, system 3
        // of 12 gives 3 * 100 / 12 = 25.
        if (uiShowType == SysListTopViewUtils.UIShowType_CurrScanning) {
            if (currentFuncItem == 3) {
                scanProgressBar.setProgress(SysListTopViewUtils.getInstance()
                        .getCurrScanSn()
                        * 100
                        / SysListTopViewUtils.getInstance()
                        .getSumScanSystemNumber());
            } else {
                if (adasSystemList.size() != 0) {
                    scanProgressBar.setProgress(SysListTopViewUtils.getInstance()
                            .getCurrScanSn()
                            * 100
                            / adasSystemList.size());
                }
            }
        }
        // The topology animates while scanning and stops when DTC reading ends. Any other state
        // dismisses the stop-scanning loading dialog from showStopSystemScanDialog and allows Stop
        // again.
        if (uiShowType == SysListTopViewUtils.UIShowType_CurrScanning) {
            systemTopoView.StartTask();
        } else if (uiShowType == SysListTopViewUtils.UIShowType_ScannDTCEND) {
            systemTopoView.StopTask();
        } else {
            LoadingDialog2.dismissAll(mContext);
            stopEnabled = true;
        }

        /** 防止显示偏移 **/
        systemTopoView.setShowChoice(false);
        // The reload order matters: adasSystemList derives from sysInfoList and systemTypeMap from
        // adasSystemList, and refreshList then pushes all of them to the views.
        sysInfoList = SysListTopViewUtils.getInstance()
                .getArrSysListTopSystemInfo();
        adasSystemList = getAdasSystemList();
        systemTypeMap = buildSystemTypeMap();
        setProgressVisible(true);
        refreshList(oldType);
        refreshCurrentItem(currentFuncItem);
    }

    public final void refreshBottomButtons() {
        // Stop shows while a scan is active on the scan or health item, unless a clear-codes
        // command has disabled it. Report shows once a scan has ended.
        boolean showStop = (
                uiShowType != SysListTopViewUtils.UIShowType_SelectItem
                        && uiShowType != SysListTopViewUtils.UIShowType_ScannEnd)
                && (currentFuncItem == 1 || currentFuncItem == 3) && stopEnabled;
        setBottomButtonVisible(getString(R.string.btn_stop_reportrecord), showStop);

        boolean showReport = uiShowType == SysListTopViewUtils.UIShowType_ScannEnd;
        setBottomButtonVisible(getString(R.string.btn_report), showReport);

        // Continue and Clear codes need an ended scan, their bit in the scanned button mask, and
        // the item that started the scan: system scan with style 0, or health report with style 1.
        boolean showContinue = (uiShowType == SysListTopViewUtils.UIShowType_ScannEnd && hasScanedButtonType(SysListTopViewUtils.SLTOP_CONT)) && ((currentFuncItem == 1 && systemScanStyle == 0) || (currentFuncItem == 3 && systemScanStyle == 1));
        setBottomButtonVisible(getString(R.string.btn_system_scan_continue), showContinue);
        boolean showClear = (uiShowType == SysListTopViewUtils.UIShowType_ScannEnd && hasScanedButtonType(SysListTopViewUtils.SLTOP_OCD)) && ((currentFuncItem == 1 && systemScanStyle == 0) || (currentFuncItem == 3 && systemScanStyle == 1));
        setBottomButtonVisible(getString(R.string.btn_clear_code), showClear);

        // Start shows on the scan and health items when nothing has been scanned yet, or when no
        // scan runs and Continue does not apply to this item. For example, an ended scan with the
        // CONT bit set on item 1 with style 0 shows Continue and hides Start, while the same state
        // on item 3 shows Start.
        boolean isPause = (currentFuncItem == 1 || currentFuncItem == 3)
                && (uiShowType == SysListTopViewUtils.UIShowType_SelectItem
                || (!(uiShowType == SysListTopViewUtils.UIShowType_CurrScanning
                || uiShowType == SysListTopViewUtils.UIShowType_ScannDTCEND)
                && (!hasScanedButtonType(SysListTopViewUtils.SLTOP_CONT) || (currentFuncItem != 1 || systemScanStyle != 0) && (currentFuncItem != 3 || systemScanStyle != 1))));
        setBottomButtonVisible(getString(R.string.btn_start_scan), isPause);

        updateTranslateButton();
    }

    public final void setProgressVisible(boolean isPad) {
        // Progress shows only while scanning or reading DTCs, when the caller allows it, and when
        // the pager is on the fault-code list or the full scan list (page 1 or 4).
        if ((uiShowType == SysListTopViewUtils.UIShowType_CurrScanning || uiShowType == SysListTopViewUtils.UIShowType_ScannDTCEND) && isPad && (viewPager.getCurrentItem() == 1 || viewPager.getCurrentItem() == 4)) {
            scanProgressBar.setVisibility(View.VISIBLE);
        } else {
            scanProgressBar.setVisibility(View.GONE);
        }
    }

    public final void showStopSystemScanDialog() {
        // Shown when the user picks another item during a scan. The state is checked again at
        // confirm time, since the scan may have ended while the dialog was open. Only then is the
        // stop flag set and a loading dialog shown, which refreshTopoViewData dismisses once the
        // state leaves scanning.
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = new MessageDialog(mContext,
                R.string.dialog_title_default, R.string.stop_system_scanning,
                false);
        messageDialog.showButton1(R.string.btn_confirm, true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((uiShowType == SysListTopViewUtils.UIShowType_CurrScanning)
                                || (uiShowType == SysListTopViewUtils.UIShowType_ScannDTCEND)) {
                            SysListTopViewUtils.getInstance()
                                    .setBtnClickedInScanning(
                                            SysListTopViewUtils.Ret_IN_SCANNING_STOP);
                            LoadingDialog2.showResId(mContext, R.string.stop_scanning_loading);
                        }
                    }
                });
        messageDialog.showButton2(R.string.btn_canlce, true, null);
        messageDialog.show();
    }

    @Override
    public long getRequestId() {
        return 0L;
    }

    /** The system row of the code list enters that system. */
    public void enterSystem(String systemId) {
        sendSystemSelect(systemId);
    }

    /** A code tool of the code list: 0 shows the code's help, 1 its entry in the code library. */
    public void openCodeTool(String systemId, int codeIndex, int tool) {
        // findSystem returns an empty bean rather than null for an unknown id. Any tool value
        // other than 0 sends feedback built from the code id's bytes in the platform default
        // charset.
        BasicFaultCodeBean code = findSystem(systemId).getSystemFaultCodeBean().get(codeIndex);
        if (tool == 0) {
            getDiagnoseManager().showMessage(code.getTitle() + "\n" + code.getHelp(), -1);
        } else {
            getDiagnoseManager().sendFeedback("82", code.getId().getBytes());
        }
    }

    public void searchCode(String systemId, int codeIndex) {
        BasicFaultCodeBean code = findSystem(systemId).getSystemFaultCodeBean().get(codeIndex);
        // Asks for online help with the system id, the code title, the software package id and the
        // code's online arguments.
        getDiagnoseManager().requestOnlineHelp("2500", systemId, code.getTitle(),
                getDiagnoseManager().getDiagnoseInfo().getSoftPackageid(), code.getOnlineArgs());
    }

    public void refreshSelection() {
        stateAdapter.notifyDataSetChanged();
    }

    public final BasicSystemStatusBean findSystem(String systemId) {
        // Searches reportStatusList and returns a new empty bean rather than null when nothing
        // matches.
        for (BasicSystemStatusBean system : reportStatusList) {
            if (systemId.equals(system.getSystemID())) {
                return system;
            }
        }
        return new BasicSystemStatusBean();
    }

    public void sendSystemSelect(String szSystemID) {
        // Sends only when no scan runs. The payload has the same layout sendSelectedSystems builds
        // for one system with type 1: zero, 0x00 0x07 as the count of bytes that follow, 0x01, a
        // system count of 0x00 0x01, then the id's first 4 bytes. An id shorter than 4 bytes
        // throws.
        if ((uiShowType == SysListTopViewUtils.UIShowType_SelectItem) ||
                (uiShowType == SysListTopViewUtils.UIShowType_ScannEnd)) {
            byte[] systemId = ByteHexHelper.hexStringToBytes(szSystemID);

            getDiagnoseManager().sendCommand(
                    "82",
                    new byte[]{0, 0, 0x07, 0x01, 0x00, 0x01, systemId[0],
                            systemId[1], systemId[2], systemId[3]});
        }
    }

    public void showReportFormatDialog() {
        // The manager is created once and reused. Each call stamps reportKey with the current
        // time, which the dialog shows and onSelectReportFormatBack later uses.
        if (reportDialogManager == null) {
            reportDialogManager = new ReportDialogManager(getActivity(),
                    this, 1);
        }
        String curtime = reportKey = DateUtils
                .formatNow(DateFormats.dateTimePattern);
        reportDialogManager.showDialog(0, new String[]{curtime});
    }

    @Override
    public void hideBottomLeftText() {
        bottomLeftText1.setVisibility(View.GONE);
        bottomLeftText2.setVisibility(View.GONE);
        bottomLeftText3.setVisibility(View.GONE);
    }

    public final void showCompleteScanDialog() {
        // Offered when Start is pressed after a scan ended with Continue available. Confirming
        // opens the item that started the scan: style 0 goes to system scan, style 1 to health
        // report, and any other style does nothing.
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = new MessageDialog(mContext,
                R.string.dialog_title_default, R.string.please_complete_scanning,
                false);
        messageDialog.showButton1(R.string.btn_confirm, true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int selection = 0;
                        if (systemScanStyle == 0) {
                            selection = 1;
                        } else {
                            if (systemScanStyle != 1) {
                                return;
                            } else {
                                selection = 3;
                            }
                        }
                        switchTab(selection);
                    }
                });
        messageDialog.showButton2(R.string.btn_canlce, true, null);
        messageDialog.show();
    }

    public final void updateTranslateButton() {
        // Needs a diagnose status above 1 and the translation preference. Beyond that, the
        // condition combines the list tab, an ended scan, a non-empty system list and checks on
        // the language code; in every other case the button is hidden.
        if (getDiagnoseManager().getDiagnoseInfo().getDiagnoseStatue() > 1
                && PreferencesManager.getInstance(getActivity()).getBoolean("is_provides_translation", false)) {
            String langCode = LocaleUtils.getLanguage();
            if (tabGroup.getCheckedRadioButtonId() == R.id.rb_list
                    && uiShowType == SysListTopViewUtils.UIShowType_ScannEnd
                    && reportStatusList != null && !reportStatusList.isEmpty()
                    && !langCode.equalsIgnoreCase("") && !langCode.equalsIgnoreCase("")
                    && !langCode.equalsIgnoreCase("") && !langCode.equalsIgnoreCase("")
                    || langCode.equalsIgnoreCase("")) {
                setBottomButtonVisible(getString(R.string.btn_translation), true);
                return;
            }
        }
        setBottomButtonVisible(getString(R.string.btn_translation), false);
    }

    public final Map<String, String> translateFaultCodes() {
        // Runs on the background request thread. The header title is translated through its own
        // listener, and a failure there cancels the run just like a failure on any code.
        TranslationUtil.getInstance().translateView(mContentView.findViewById(R.id.tv_head_title), new TranslationUtil.TranslateListener() {
            @Override
            public void onFailure() {
                translationCancelled = true;
                Message msg = translateHandler.obtainMessage(131313);
                translateHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String translation) {
            }

            @Override
            public void onComplete() {
            }
        });

        // Maps original descriptions to their translations; entries are added in the onSuccess
        // callbacks.
        final Map<String, String> map = new HashMap<>();
        translateProgress = 0;
        // Progress restarts for each system and is the share of that system's codes handled. For
        // example, the second of four codes reports (1 + 1) * 100 / 4 = 50.
        for (int i = 0; i < reportStatusList.size(); i++) {
            final ArrayList<BasicFaultCodeBean> list = reportStatusList.get(i)
                    .getSystemFaultCodeBean();
            for (int j = 0; j < list.size(); j++) {
                // A failure from any callback stops the loop here and returns null, and
                // doInBackground then stores nothing.
                if (translationCancelled) {
                    return null;
                }
                final BasicFaultCodeBean bean = list.get(j);
                /** 故障码描述部分 **/
                final String description = bean.getContext();
                // Empty descriptions and descriptions already in the map are not sent again; they
                // only advance progress.
                if (!"".equals(description) && !map.containsKey(description)) {
                    final int finalJ = j;
                    TranslationUtil.getInstance().translateAsync(description.trim(), new TranslationUtil.TranslateListener() {
                        @Override
                        public void onFailure() {
                            translationCancelled = true;
                            Message msg = translateHandler.obtainMessage(131313);
                            translateHandler.sendMessage(msg);
                        }

                        @Override
                        public void onSuccess(String result) {
                            map.put(description, result);
                            // The translation is also kept on the code bean itself.
                            bean.setTranslateContent(result);
                        }

                        @Override
                        public void onComplete() {
                            translateProgress = (finalJ + 1) * 100 / list.size();
                            Message msg = translateHandler.obtainMessage(121212, translateProgress, 0);
                            translateHandler.sendMessage(msg);
                        }
                    });
                } else {
                    translateProgress = (j + 1) * 100 / list.size();
                    Message msg = translateHandler.obtainMessage(121212, translateProgress, 0);
                    translateHandler.sendMessage(msg);
                }
            }
        }
        return map;
    }

    public final boolean hasScanButtonType(int flagBit) {
        // True only when every bit of flagBit is set. With scanButtonType 0b0110, flag 0b0010
        // passes and flag 0b1010 does not. hasScanedButtonType applies the same test to the
        // singleton's scanned mask.
        return (scanButtonType & flagBit) == flagBit;
    }

    public final boolean hasScanedButtonType(int flagBit) {
        return (SysListTopViewUtils.getInstance().getScanedBtnType()
                & flagBit) == flagBit;
    }

    public final void switchTab(int currentTabId) {
        // Selects the item first. For system scan it then puts the pager on the topology page, or,
        // in portrait or when the parent is in multi-window mode, on the fault-code list with the
        // topology tab hidden. The other items set their pages in their select methods.
        refreshCurrentItem(currentTabId);
        if (currentTabId == 1) {
            viewPager.setCurrentItem(0);
            boolean isMultiMode = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (getActivity().getParent() != null && getActivity().getParent().isInMultiWindowMode()) {
                    isMultiMode = true;
                }
            }
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || isMultiMode) {
                // 如果是竖屏幕,则不显示竖屏的切换
                int viewPagerCurrentItem = viewPager.getCurrentItem();
                if (viewPagerCurrentItem == 0) {
                    viewPager.setCurrentItem(1);
                    RadioButton rl = (RadioButton) mContentView.findViewById(R.id.rb_list);
                    rl.setChecked(true);
                    setProgressVisible(true);
                }
                mContentView.findViewById(R.id.rb_top).setVisibility(View.GONE);
            } else {
                ((RadioButton) mContentView.findViewById(R.id.rb_top)).setChecked(true);
                setProgressVisible(false);
                systemTopoView.invalidate();
                mContentView.findViewById(R.id.rb_top).setVisibility(View.VISIBLE);
            }
            updateAdasChoice();
        }
    }

    /**
     * 刷新当前项
     *
     * @param currentItem 当前功能项,按钮依次对应数字
     */
    public final void refreshCurrentItem(int currentItem) {
        // Values outside 0 to 3 select nothing but still refresh the tab backgrounds.
        Logger.info("", "refreshCurrentItem:" + currentItem);
        switch (currentItem) {
            case 0:// 系统选择
                selectSystemSelect();
                break;
            case 1://系统扫描
                selectSystemScan();
                // The scan item also resyncs the root's choice flag with the ADAS systems.
                updateAdasChoice();
                break;
            case 2:// 标定功能
                selectCaliFunc();
                break;
            case 3:// 健康报告
                selectHealthReport();
                break;
            default:
                break;
        }
        updateTabBackgrounds();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers with the diagnose manager, then loads state from the singleton in dependency
        // order before initViews builds views on it.
        getDiagnoseManager().registerFragment(this);
        resetRightEnable(PRINT_BUTTON, false);
        layoutInflater = LayoutInflater.from(mContext);
        systemScanStyle = SysListTopViewUtils.getInstance().getSystemScanStyle();
        currentFuncItem = SysListTopViewUtils.getInstance().getCurrentFuncItem();
        Logger.info("", "onActivityCreated systemScanStyle:" + systemScanStyle + ",currentFuncItem:" + currentFuncItem);
        sysInfoList = SysListTopViewUtils.getInstance().getArrSysListTopSystemInfo();
        adasSystemList = getAdasSystemList();
        scanButtonType = SysListTopViewUtils.getInstance().getScanModuleButtonType();
        systemTypeMap = buildSystemTypeMap();
        inflater = LayoutInflater.from(mContext);
        viewFactory = new ViewFactory(getActivity(), inflater);
        setBottomMenuVisibility(false);
        initAdasSystem();
        initViews();
        // The topology tab is offered only in landscape outside multi-window mode; otherwise the
        // list page is shown instead.
        boolean isMultiMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().getParent() != null
                && getActivity().getParent().isInMultiWindowMode();
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT && !isMultiMode) {
            mContentView.findViewById(R.id.rb_top).setVisibility(View.VISIBLE);
        } else {
            if (viewPager.getCurrentItem() == 0) {
                viewPager.setCurrentItem(1);
                ((RadioButton) mContentView.findViewById(R.id.rb_list)).setChecked(true);
                setProgressVisible(true);
            }
            mContentView.findViewById(R.id.rb_top).setVisibility(View.GONE);
        }
        // 系统选择不可见时，切换到第一个可见的功能项
        if (currentFuncItem == 0 && adasSystemSelectText.getVisibility() == View.GONE) {
            // Falls back from system select to scan, then calibration, then health report, taking
            // the first visible one. If none is visible, it stays 0.
            if (adasSystemScanText.getVisibility() == View.GONE) {
                if (adasCaliFuncText.getVisibility() == View.GONE) {
                    if (adasHealthReportText.getVisibility() == View.VISIBLE) {
                        currentFuncItem = 3;
                    }
                } else {
                    currentFuncItem = 2;
                }
            } else {
                currentFuncItem = 1;
            }
        }
        refreshCurrentItem(currentFuncItem);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onActivityCreated, so uiShowType, the color maps and tabletLayout are ready
        // for the view setup there.
        Bundle arguments = getArguments();
        if (arguments != null) {
            uiShowType = arguments.getInt("dataType", SysListTopViewUtils.UIShowType_SelectItem);
            Logger.info("", "data status:" + uiShowType);
        }
        initColorMaps();
        tabletLayout = AppUtils.isTabletLayout();
    }

    @Override
    public void onClick(View view) {
        // Switching items during a scan or DTC read asks to stop the scan instead. Scan and health
        // ignore a tap on the item already selected, while select and calibration always rerun
        // switchTab. Preflight opens its own fragment without checking the scan state.
        switch (view.getId()) {
            case R.id.ll_adas_cali_func:
                if (uiShowType == SysListTopViewUtils.UIShowType_CurrScanning
                        || uiShowType == SysListTopViewUtils.UIShowType_ScannDTCEND) {
                    showStopSystemScanDialog();
                    return;
                }
                switchTab(2);
                break;
            case R.id.ll_adas_health_report:
                if (currentFuncItem == 3) {
                    return;
                }
                if (uiShowType == SysListTopViewUtils.UIShowType_CurrScanning
                        || uiShowType == SysListTopViewUtils.UIShowType_ScannDTCEND) {
                    showStopSystemScanDialog();
                    return;
                }
                switchTab(3);
                break;
            case R.id.ll_adas_preflight:
                clearFuncItemActivated();
                adasPreflightLayout.setActivated(true);
                ADASPreflightFragment fragment = new ADASPreflightFragment();
                getDiagnoseManager().addFragment(fragment, ADASPreflightFragment.class.getName(), true);
                break;
            case R.id.ll_adas_system_scan:
                if (currentFuncItem == 1) {
                    return;
                }
                if (uiShowType == SysListTopViewUtils.UIShowType_CurrScanning
                        || uiShowType == SysListTopViewUtils.UIShowType_ScannDTCEND) {
                    showStopSystemScanDialog();
                    return;
                }
                switchTab(1);
                break;
            case R.id.ll_adas_system_select:
                if (uiShowType == SysListTopViewUtils.UIShowType_CurrScanning
                        || uiShowType == SysListTopViewUtils.UIShowType_ScannDTCEND) {
                    showStopSystemScanDialog();
                    return;
                }
                switchTab(0);
                break;
            default:
                break;
        }
        super.onClick(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait has no topology tab, so an open drawer is closed and the list page shown.
        // Columns are recomputed for the new width in both orientations.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (viewPager.getCurrentItem() == 0) {
                if (mContentView != null && ((DrawerLayout) mContentView).isDrawerOpen(Gravity.RIGHT)) {
                    ((DrawerLayout) mContentView).closeDrawer(Gravity.RIGHT);
                }
                viewPager.setCurrentItem(1);
                ((RadioButton) mContentView.findViewById(R.id.rb_list)).setChecked(true);
                setProgressVisible(true);
            }
            mContentView.findViewById(R.id.rb_top).setVisibility(View.GONE);
        } else {
            mContentView.findViewById(R.id.rb_top).setVisibility(View.VISIBLE);
        }
        updateGridColumns();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sys_list_show_adas, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the singleton this screen is gone; onResume sets the flag back.
        SysListTopViewUtils.getInstance().setShowSystemTopView(false);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // A translation failure closes the dialog and returns the button to its unpressed look
        // with an enabled label color. Other requests go only to the base class.
        if (requestCode == 10086) {
            if (translateDialog != null && translateDialog.isShowing()) {
                translateDialog.dismiss();
            }
            setBottomButtonPressed(getString(R.string.btn_translation), false);
            setBottomButtonTextColor(getString(R.string.btn_translation), true);
        }
        super.onFailure(requestCode, state, result);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back unwinds in steps: an open calibration sub-list returns to its groups, then an open
        // drawer closes, then the scan state decides. Scanning or DTC reading asks to confirm
        // stopping, any other active state signals backup directly, and with no scan running an
        // empty command goes to the diagnose manager. The key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentFuncItem == 2) {
                if (tabletLayout) {
                    if (caliSubList.getVisibility() == View.VISIBLE) {
                        caliSubList.setVisibility(View.GONE);
                        caliList.setVisibility(View.VISIBLE);
                        return true;
                    }
                } else if (caliSubGrid.getVisibility() == View.VISIBLE) {
                    caliSubGrid.setVisibility(View.GONE);
                    caliGrid.setVisibility(View.VISIBLE);
                    return true;
                }
            }
            if (mContentView != null && ((DrawerLayout) mContentView).isDrawerOpen(Gravity.RIGHT)) {
                ((DrawerLayout) mContentView).closeDrawer(Gravity.RIGHT);
                return true;
            }
            if (uiShowType != SysListTopViewUtils.UIShowType_SelectItem
                    && uiShowType != SysListTopViewUtils.UIShowType_ScannEnd) {
                if (uiShowType != SysListTopViewUtils.UIShowType_CurrScanning
                        && uiShowType != SysListTopViewUtils.UIShowType_ScannDTCEND) {
                    SysListTopViewUtils.getInstance()
                            .setBtnClickedInScanning(SysListTopViewUtils.Ret_IN_SCANNING_BACKUP);
                } else {
                    showStopScanDialog();
                }
            } else {
                getDiagnoseManager().sendCommand("82", new byte[]{});
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMultiWindowChange(int percent, int height) {
        super.onMultiWindowChange(percent, height);
        // Below full screen the topology page is replaced by the list page, as in portrait.
        if (percent < 100) {
            if (viewPager.getCurrentItem() == 0) {
                if (mContentView != null && ((DrawerLayout) mContentView).isDrawerOpen(Gravity.RIGHT)) {
                    ((DrawerLayout) mContentView).closeDrawer(Gravity.RIGHT);
                }
                viewPager.setCurrentItem(1);
                ((RadioButton) mContentView.findViewById(R.id.rb_list)).setChecked(true);
                setProgressVisible(true);
            }
            mContentView.findViewById(R.id.rb_top).setVisibility(View.GONE);
        } else {
            mContentView.findViewById(R.id.rb_top).setVisibility(View.VISIBLE);
        }
        updateGridColumns();
    }

    @Override
    public void onResume() {
        super.onResume();
        TopViewHelper.getInstance().attach(getActivity(), false);
        SysListTopViewUtils.getInstance().setShowSystemTopView(true);
    }

    @Override
    public void onSelectReportFormatBack() {
        // The report takes every system whose scan finished, not only ADAS systems, plus whether
        // the translation is shown. It is saved on a computation thread, then the report viewer
        // opens on the main thread, or a toast reports the failure.
        ArrayList<BasicSystemStatusBean> systemStatuses = getScannedSystemList();
        ReportData2 reportData = ReportUtils.createReportData(mContext, reportKey, "", 1, null, reportDialogManager);
        reportData.setSystemStateBeanList(systemStatuses);
        reportData.setShowTranslationText(translationShown);
        ReportUtils.saveReport(mContext, reportData).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                ReportShowActivity.startNewReport(getActivity());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.showShortText(mContext, R.string.diagnose_report_create_pdf_file_err);
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        updateTitleText();
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Shows the cached translations in the fault-code list and restores the label color. The
        // button stays pressed, as it was set when translation started.
        if (requestCode == 10086) {
            if (translateDialog != null && translateDialog.isShowing()) {
                translateDialog.dismiss();
            }
            stateAdapter.setDescriptionMap(dataStreamMap);
            stateAdapter.notifyDataSetChanged();
            setBottomButtonTextColor(getString(R.string.btn_translation), true);
        }
        super.onSuccess(requestCode, result);
    }

    /**
     * 更新系统列表
     *
     * @param type 刷新前的列表type
     */
    public final void refreshList(int type) {
        // All adapters get freshly built lists. The scan list then follows the scanning row while
        // a scan runs, and jumps to the top once when the state first becomes ScannEnd; the post
        // delays that jump until the list has handled its new data.
        systemTopoView.setUpdateData(systemTypeMap);
        reportStatusList = getStatusList(false);
        stateAdapter.setSelectMode(false);
        stateAdapter.setSystems(reportStatusList);
        ArrayList<BasicSystemStatusBean> scanStatusList = getStatusList(true);
        scanListAdapter.setStatusList(scanStatusList);
        scanListAdapter.setShowType(uiShowType);
        updateTranslateButton();
        if (uiShowType == SysListTopViewUtils.UIShowType_CurrScanning ||
                uiShowType == SysListTopViewUtils.UIShowType_ScannDTCEND) {
            systemScanList.setSelection(scanListAdapter.getScanningPos());
        } else if (uiShowType != type && uiShowType == SysListTopViewUtils.UIShowType_ScannEnd) {
            systemScanList.post(new Runnable() {
                @Override
                public void run() {
                    systemScanList.setSelection(0);
                }
            });

        }
    }

    @Override
    public void rightBottomClickEvent(int buttonID, View view) {
        super.rightBottomClickEvent(buttonID, view);
        // Clicks within 1500 ms of the last one are ignored. buttonID is the tag index, and
        // buttonStringIds turns it into the label's string id.
        if (AppUtils.isFastClick(1500L)) {
            return;
        }
        switch (buttonStringIds.get(buttonID).intValue()) {
            case R.string.btn_start_scan:
                if (uiShowType != SysListTopViewUtils.UIShowType_CurrScanning && uiShowType != SysListTopViewUtils.UIShowType_ScannDTCEND) {
                    // After an ended scan with Continue available, Start asks the user to complete
                    // that scan instead of starting a new one.
                    if (hasScanedButtonType(SysListTopViewUtils.SLTOP_CONT)) {
                        // 已经扫描，还没有报告
                        if (uiShowType == SysListTopViewUtils.UIShowType_ScannEnd) {
                            showCompleteScanDialog();
                            break;
                        }
                    }
                    // The style records which item started the scan. refreshBottomButtons and
                    // showCompleteScanDialog later use it to place Continue and Clear codes on
                    // that item.
                    if (currentFuncItem == 1) {
                        systemScanStyle = 0;
                        SysListTopViewUtils.getInstance().setSystemScanStyle(0);
                        getDiagnoseManager().sendCommand("82", new byte[]{});
                    } else if (currentFuncItem == 3) {
                        /*** 开始全系统扫描 ***/
                        DiagStatistic.getInstance().recordClick("SSB_ADAS_SCAN");
                        systemScanStyle = 1;
                        SysListTopViewUtils.getInstance().setSystemScanStyle(1);
                        getDiagnoseManager().sendCommand("82", new byte[]{});
                    }
                    stopEnabled = true;
                }
                break;
            case R.string.btn_stop_reportrecord:
                // 暂停扫描
                SysListTopViewUtils.getInstance()
                        .setBtnClickedInScanning(
                                SysListTopViewUtils.Ret_IN_SCANNING_PAUSE);
                break;
            case R.string.btn_system_scan_continue:
                // 继续扫描
                getDiagnoseManager().sendCommand("82", new byte[]{});
                break;
            case R.string.btn_clear_code:
                DiagStatistic.getInstance().recordClick("SRB_CLEAR");
                // For a system scan, clear codes is sent for all ADAS systems with type 4;
                // otherwise an empty command goes out. Both hide Stop until Start is pressed or
                // refreshTopoViewData sees a state that is not scanning.
                if (currentFuncItem == 1 && systemScanStyle == 0) {
                    ArrayList<String> selectedSystemList = new ArrayList<>();
                    for (BasicSysListTopSystemInfoBean unit : adasSystemList) {
                        selectedSystemList.add(unit.getSystemID());
                    }
                    if (selectedSystemList.size() != 0) {
                        stopEnabled = false;
                        sendSelectedSystems(4, selectedSystemList);
                    }
                } else {
                    stopEnabled = false;
                    getDiagnoseManager().sendCommand("82", new byte[]{});
                }
                break;
            case R.string.btn_report:
                // Nothing happens while the report is locked. When renaming is allowed, the format
                // dialog is skipped and the report is saved at once.
                if (NetworkUtils.isReportLocked()) {
                    break;
                }
                DiagStatistic.getInstance().recordClick("SRB_REPORT");
                if (AppUtils.allowReportRename(getActivity())) {
                    onSelectReportFormatBack();
                } else {
                    showReportFormatDialog();
                }
                break;
            case R.string.btn_translation:
                // When translation is shown, the list and header revert to the original text.
                // Otherwise, if there are systems to show, the cached translations are reused, or
                // request 10086 starts with a fresh dialog and the button is disabled until it
                // finishes.
                if (translationShown) {
                    stateAdapter.setDescriptionMap((DataStreamMapHolder) null);
                    stateAdapter.notifyDataSetChanged();
                    setBottomButtonTextColor(getString(R.string.btn_translation), true);
                    setBottomButtonPressed(getString(R.string.btn_translation), false);
                    translationShown = false;
                    TranslationUtil.getInstance().showOriginalText(mContentView.findViewById(R.id.tv_head_title));
                    break;
                }
                if (reportStatusList == null || reportStatusList.size() == 0) {
                    return;
                }
                translationShown = true;
                setBottomButtonPressed(getString(R.string.btn_translation), true);
                if (dataStreamMap == null) {
                    translationCancelled = false;
                    initTranslateDialog();
                    translateProgressBar.setProgress(0);
                    translateDialog.show();
                    request(10086);
                    resetBottomRightEnableByText(getString(R.string.btn_translation), false);
                } else {
                    TranslationUtil.getInstance().showTranslatedText(mContentView.findViewById(R.id.tv_head_title));
                    stateAdapter.setDescriptionMap(dataStreamMap);
                    stateAdapter.notifyDataSetChanged();
                    resetBottomRightEnableByText(getString(R.string.btn_translation), true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updataBottomLeftText(String[] leftTexts) {
        // Hides all three texts first, so a shorter or null array leaves no old text behind.
        hideBottomLeftText();
        if (leftTexts == null) {
            return;
        }
        setBottomLeftTexts(leftTexts);
    }

    /**
     * 系统状态比较器
     *
     */
    public class ScanStatusComparator implements Comparator<BasicSysListTopSystemInfoBean> {

        /**
         * Orders by ascending scan status value; Collections.sort keeps equal statuses in their
         * input order.
         */
        @Override
        public int compare(BasicSysListTopSystemInfoBean arg0,
                           BasicSysListTopSystemInfoBean arg1) {
            // 状态排序
            int state0 = arg0.getScanStatus();
            int state1 = arg1.getScanStatus();
            return state0 - state1;
        }
    }
}
