/*
 * Lists the VCI serial numbers stored in the local database, grouped by account binding (bound to
 * the user or only stored locally) and by type (car, heavy-duty, or both), and lets the user
 * choose which one is current. A choice is written into the preference slots carSerialNo,
 * heavydutySerialNo, carAndHeavydutySerialNo and serialNo. The current flag of every database
 * record is then synced to match, and the app's configuration and diagnosis are told to reload.
 * initViews binds the views, registers the broadcast receiver and then calls initSerialData, which
 * rebuilds every list and adapter; the receiver and the account listener call initViews again to
 * redraw. While logged in, picking a locally stored serial is held in pendingSerial and applied
 * only when a "logout" broadcast arrives. bindSerialItem fills a popup with registration date,
 * firmware and change history, fetching the registration date with request code 2203 when it is
 * not cached.
 */
package com.renvenix.x431pro.activity.mine;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.bluetooth.BluetoothActivity;
import com.renvenix.x431pro.module.rtu.HomeStartActivity;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import com.renvenix.x431pro.widget.ListViewForScrollView;

import app.ethernet.DeviceManager;
import app.ethernet.UsbModeStore;
import app.core.device.bluetooth.helper.PatternUtil;
import app.ethernet.DownloadRecord;
import app.core.device.info.DpuHardwareInfo;
import app.config.ConfigManager;
import app.ethernet.util.DebugLog;
import app.ethernet.util.DeviceUtils2;
import app.remote.AppConfig;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.userinfo.account.AccountListener;
import app.userinfo.account.AccountManager;
import app.adas.shell.ui.VciManagementAdapter;
import app.zenlano.CarIconListManager;
import app.config.DeviceModelUtils;
import app.config.PermissionChecker;
import app.core.pro.config.SerialConstants;
import app.core.pro.module.firstrun.UpdateListener;
import app.core.pro.module.firstrun.VersionQueryListener;
import app.service.DeviceBindApi;
import app.diag.dto.ProductRegDateDTO;
import app.diag.dto.ProductsRegDateResult;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.car.SerialRecord;
import app.db.session.DatabaseManager;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.CacheClearRestarter;
import app.core.pro.widget.dialog.LinkModeDialog;
import app.ui.dialog2.LoadingDialog;
import app.ui.dialog2.SerialInfoPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Serves as the item click listener for all eight list views wired in initViews, and as an
 * AccountListener so an account-type change rebuilds the screen. It is added to AccountManager in
 * onActivityCreated and removed in onDestroy.
 */
public class VCIManagementFragment extends BaseFragment implements AdapterView.OnItemClickListener, AccountListener {

    public static final String TAG = SerialNumberFragment.class.getSimpleName();
    /**
     * The two arrows and two list containers form collapsible "my device" and "other device"
     * groups; initSerialData sets their first state and the header-row click handlers in initViews
     * toggle them.
     */
    public ImageView myDeviceArrow, otherDeviceArrow;
    public LinearLayout myDeviceList, otherDeviceList;
    public RelativeLayout userSerialRow, otherSerialRow;
    public RelativeLayout activateVciRow;

    public TextView userSerialTitle, localSerialTitle;
    public TextView userHeavyTitle, localHeavyTitle;
    public TextView userCarAndHeavyTitle, localCarAndHeavyTitle;

    // 普通车 - 用户绑定
    public ListViewForScrollView userCarListView;
    /**
     * Each list view, adapter and record list triple is recreated together on every initSerialData
     * call, so these fields hold nothing until the first rebuild has run.
     */
    public VciManagementAdapter userCarAdapter;
    public List<SerialRecord> userCarSerials;
    // 普通车 - 本地
    public ListViewForScrollView localCarListView;
    public VciManagementAdapter localCarAdapter;
    public List<SerialRecord> localCarSerials;

    // 重卡 - 用户绑定
    public ListViewForScrollView userHeavyListView;
    public VciManagementAdapter userHeavyAdapter;
    public List<SerialRecord> userHeavySerials;
    // 重卡 - 本地
    public ListViewForScrollView localHeavyListView;
    public VciManagementAdapter localHeavyAdapter;
    public List<SerialRecord> localHeavySerials;
    //  车+重 - 用户绑定
    public ListViewForScrollView userCarAndHeavyListView;
    public VciManagementAdapter userCarAndHeavyAdapter;
    public List<SerialRecord> userCarAndHeavySerials;
    //  车+重 - 本地
    public ListViewForScrollView localCarAndHeavyListView;
    public VciManagementAdapter localCarAndHeavyAdapter;
    public List<SerialRecord> localCarAndHeavySerials;

    // 从配置文件读取细节
    public String currentSerial, carSerial, heavySerial;
    /**
     * Mirrors the "carAndHeavydutySerialNo" preference. Like carSerial and heavySerial, it is read
     * again from prefs before and after every selection, so the preference, not this field, is
     * what counts.
     */
    public String carAndHeavySerial;

    // 从数据库读取结果
    public SerialNumberDao serialNumberDao;
    /**
     * Holds the unfiltered result of getAllSerials from the last rebuild; the receiver and
     * handleSerialSelection use their own fresh loadAll result instead of this list.
     */
    public List<SerialRecord> allSerials; // 数据库所有记录
    public List<SerialRecord> validSerials; // 有效序列号
    /**
     * Set by onItemClick when a logged-in user taps a locally stored serial; only the "logout"
     * branch of serialChangeReceiver reads it, and that branch resets it to "" when done.
     */
    public String pendingSerial; // 待更换序列号

    /**
     * mineSerials and otherSerials feed the new-UI pair of lists. A record goes into mineSerials
     * when its serial equals carSerial or heavySerial, otherwise into otherSerials.
     */
    public ListViewForScrollView currentListView;
    public VciManagementAdapter currentAdapter;
    public List<SerialRecord> mineSerials;
    public ListViewForScrollView uncurrentListView;
    public VciManagementAdapter uncurrentAdapter;
    public List<SerialRecord> otherSerials;
    /**
     * serialPopup, itemView and selectedItem are set together by bindSerialItem and read later by
     * onSuccess and doInBackground, so a registration-date reply is always shown against the item
     * bound last.
     */
    public SerialInfoPopup serialPopup;
    public View itemView;
    public PreferenceStore prefs;
    public LinearLayout userSerialLayout;
    public LinearLayout otherSerialLayout;
    public LinearLayout newUiSerialLayout;
    public SerialRecord selectedItem;
    public DeviceBindApi serialInfoRequest;
    /**
     * Copied from the "login_state" preference with default "0"; the code treats "1" as logged in.
     */
    public String loginState;
    public BluetoothAdapter bluetoothAdapter;
    public LoadingDialog tipDialog;
    public String newCarPrefix;
    public ScrollView mySerialScroll;
    public View userSerialView;


    /**
     * Listens for two actions. "logout" applies pendingSerial with the same slot rules as
     * handleSerialSelection, calls checkFirstRun whenever a slot changes, clears every record's
     * checked flag and redraws. "login_change_serialno" only redraws and refreshes AppConfig.
     */
    public BroadcastReceiver serialChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("logout")) {
                String oldCarSerialNo = prefs.getString("carSerialNo");
                String OldHeavySerialNo = prefs.getString("heavydutySerialNo");
                String OldCarAndHeavySerialNo = prefs.getString("carAndHeavydutySerialNo");

                // The three type checks run in order car, heavy-duty, combined, and the first one
                // that passes decides the branch. An empty pendingSerial matches none of them, so
                // the slots stay as they are and only the recalculation below runs.
                if ((!TextUtils.isEmpty(pendingSerial) && AppUtils.isCarSerialNo(pendingSerial, mContext))) {
                    if (!pendingSerial.equals(oldCarSerialNo)) {
                        carSerial = pendingSerial;
                        prefs.putString("carSerialNo", pendingSerial);

                        String heavyNo = prefs.getString("heavydutySerialNo");
                        String cah = prefs.getString("carAndHeavydutySerialNo");
                        // A heavy slot equal to the combined slot was filled by an earlier
                        // combined choice, so it is cleared. Example: slots car=A, heavy=A,
                        // combined=A; choosing car serial B gives car=B, heavy="" and combined=""
                        // unless B also passes the combined check. When heavy and combined are
                        // both "", this rewrites "" and changes nothing.
                        if (heavyNo.equals(cah)) {
                            prefs.putString("heavydutySerialNo", "");
                        }
                        // The combined slot stays set when the chosen serial also passes the
                        // combined check, since the car check comes first.
                        if (AppUtils.isCarAndHeavydutySerialNo(pendingSerial, mContext)) {
                            prefs.putString("carAndHeavydutySerialNo", pendingSerial);
                        } else {
                            prefs.putString("carAndHeavydutySerialNo", "");
                        }
                        // need_refresh makes the block further down call changeSerial once and
                        // then reset the flag.
                        prefs.putBoolean("need_refresh", true);
                        checkFirstRun(pendingSerial);
                    }
                } else if ((!TextUtils.isEmpty(pendingSerial) && AppUtils.isHeavydutySerialNo(pendingSerial, mContext))) {
                    if (!pendingSerial.equals(OldHeavySerialNo)) {
                        heavySerial = pendingSerial;
                        prefs.putString("heavydutySerialNo", pendingSerial);
                        String carNo = prefs.getString("carSerialNo");
                        String cah = prefs.getString("carAndHeavydutySerialNo");
                        if (carNo.equals(cah)) {
                            prefs.putString("carSerialNo", "");
                        }
                        // A heavy-duty choice always empties the combined slot; the car slot is
                        // emptied too when it held the old combined serial.
                        prefs.putString("carAndHeavydutySerialNo", "");
                        prefs.putBoolean("need_refresh", true);
                        checkFirstRun(pendingSerial);
                    }
                } else if ((!TextUtils.isEmpty(pendingSerial) && AppUtils.isCarAndHeavydutySerialNo(pendingSerial, mContext))) {
                    if (!pendingSerial.equals(OldCarAndHeavySerialNo)) {
                        carAndHeavySerial = pendingSerial;
                        // A combined serial fills all three slots at once, so later car or heavy
                        // checks against those slots match it.
                        prefs.putString("carSerialNo", pendingSerial);
                        prefs.putString("carAndHeavydutySerialNo", pendingSerial);
                        prefs.putString("heavydutySerialNo", pendingSerial);
                        prefs.putBoolean("need_refresh", true);
                        checkFirstRun(pendingSerial);
                    }
                }

                // The slots are read again after the writes. The current serial is taken from the
                // combined slot when pendingSerial is a combined serial, otherwise from the car
                // slot if that is non-empty, else from the heavy slot. Example: car="C1",
                // heavy="H1" gives "C1"; car="", heavy="H1" gives "H1".
                carSerial = prefs.getString("carSerialNo");
                heavySerial = prefs.getString("heavydutySerialNo");
                carAndHeavySerial = prefs.getString("carAndHeavydutySerialNo");
                String currentSerialNo;
                if (AppUtils.isCarAndHeavydutySerialNo(pendingSerial, mContext)) {
                    currentSerialNo = carAndHeavySerial;
                } else {
                    if (!TextUtils.isEmpty(carSerial)) {
                        currentSerialNo = carSerial;
                    } else {
                        currentSerialNo = heavySerial;
                    }
                }
                DebugLog.d("kpr", "currentSerialNo=" + currentSerialNo + "    " + prefs.getBoolean("need_refresh", false));

                // serialNo is written even when nothing changed, so it always matches the slots as
                // they stand after this broadcast.
                prefs.putString("serialNo", currentSerialNo);

                if (prefs.getBoolean("need_refresh", false)) {
                    CarIconListManager.getInstance(mContext).changeSerial();
                    prefs.putBoolean("need_refresh", false);
                }
                // The broadcast depends on pendingSerial being non-empty, so this check must come
                // before pendingSerial is reset just below.
                if (AppUtils.needsSerialChangeBroadcast(mContext)) {
                    if (!TextUtils.isEmpty(pendingSerial)) sendSerialChangeBroadcast();
                } else if (GDApplication.isPartnerEdition()) {
                    if (!TextUtils.isEmpty(pendingSerial)) sendSerialChangeBroadcast();
                }
                // Resetting here keeps a later "logout" broadcast from applying the same choice
                // again.
                pendingSerial = "";
                List<SerialRecord> allSerials = serialNumberDao.loadAll();
                if (allSerials != null && !allSerials.isEmpty()) {
                    // Every record loses its checked flag, and the current flag is set only on
                    // records whose serial equals currentSerialNo; the whole list is then written
                    // back in one update.
                    for (SerialRecord r : allSerials) {
                        r.setIsChecked(false);
                        r.setIsCurrent(r.getSerialNo().equals(currentSerialNo) ? true : false);
                    }
                    serialNumberDao.updateAll(allSerials);
                }

                if (serialPopup != null && serialPopup.isShowing())
                    serialPopup.dismiss();

                // initViews looks up every view in mContentView, so the redraw is skipped while
                // there is no content view.
                if (mContentView != null) {
                    initViews();
                }
            } else if (action.equals("login_change_serialno")) {
                if (mContentView != null) {
                    initViews();
                    AppConfig.getInstance().refresh((Bundle) null);
                }
            }
        }
    };


    /**
     * 读取序列号并刷新列表
     */
    public final void initSerialData() {
        mySerialScroll.smoothScrollBy(0, 0);
        // prefs is assigned only here, and handleSerialSelection and the receiver rely on it, so
        // initSerialData must have run first; initViews calls it at its end.
        prefs = PreferenceStore.getInstance(mContext);
        currentSerial = prefs.getString("serialNo");
        carSerial = prefs.getString("carSerialNo");
        heavySerial = prefs.getString("heavydutySerialNo");
        newCarPrefix = prefs.getString("new_car_prefix");
        loginState = prefs.getString("login_state", "0");
        // A new DeviceBindApi is made on each rebuild; doInBackground uses it for request 2203.
        serialInfoRequest = new DeviceBindApi(mContext);

        // 从数据库读取设备记录
        serialNumberDao = DatabaseManager.getInstance(mContext).getDaoSession().getSerialNumberDao();
        // Records equal to AppConfig.pathPrefix are skipped, and only serials that pass at least
        // one of the three type checks are kept in validSerials; everything below works from
        // validSerials.
        allSerials = serialNumberDao.getAllSerials();
        validSerials = new ArrayList<SerialRecord>();
        for (SerialRecord r : allSerials) {
            if (AppConfig.pathPrefix.equals(r.getSerialNo())) continue;
            if (AppUtils.isCarSerialNo(r.getSerialNo(), mContext) || AppUtils.isHeavydutySerialNo(r.getSerialNo(), mContext) || AppUtils.isCarAndHeavydutySerialNo(r.getSerialNo(), mContext)) {
                validSerials.add(r); // 保留有效记录
            }
        }

        userCarSerials = new ArrayList<SerialRecord>();
        localCarSerials = new ArrayList<SerialRecord>();
        userHeavySerials = new ArrayList<SerialRecord>();
        localHeavySerials = new ArrayList<SerialRecord>();
        userCarAndHeavySerials = new ArrayList<SerialRecord>();
        localCarAndHeavySerials = new ArrayList<SerialRecord>();

        mineSerials = new ArrayList<SerialRecord>();
        otherSerials = new ArrayList<SerialRecord>();

        // Without multi-box support the checked flag of every valid record is cleared and saved
        // before the lists are built.
        if (!PermissionChecker.isMultiBoxSupported(mContext)) {
            // 清空本次选中状态
            for (SerialRecord r : validSerials) {
                r.setIsChecked(false);
            }
            serialNumberDao.updateAll(validSerials); // 更新数据库记录
        }

        // Each valid record goes into exactly one of the three typed lists for its side (user or
        // local), using the first type check that passes. With multi-box support only user-bound
        // records also feed the mine/other lists; without it only local records do. Example:
        // multi-box on, a user record equal to carSerial lands in userCarSerials and mineSerials,
        // while a local record lands only in its local list.
        for (SerialRecord r : validSerials) {
            if (r.isUserDevice()) {
                if (AppUtils.isCarSerialNo(r.getSerialNo(), mContext)) {
                    userCarSerials.add(r);
                } else if (AppUtils.isHeavydutySerialNo(r.getSerialNo(), mContext)) {
                    userHeavySerials.add(r);
                } else if (AppUtils.isCarAndHeavydutySerialNo(r.getSerialNo(), mContext)) {
                    userCarAndHeavySerials.add(r);
                }

                if (!PermissionChecker.isMultiBoxSupported(mContext)) continue; //是否支持多bbox

                // A combined serial selection writes itself into the car and heavy slots too, so
                // comparing against carSerial and heavySerial also catches it.
                if (r.getSerialNo().equals(carSerial) || r.getSerialNo().equals(heavySerial)) {
                    mineSerials.add(r);
                } else {
                    otherSerials.add(r);
                }
            } else {
                if (AppUtils.isCarSerialNo(r.getSerialNo(), mContext)) {
                    localCarSerials.add(r);
                } else if (AppUtils.isHeavydutySerialNo(r.getSerialNo(), mContext)) {
                    localHeavySerials.add(r);
                } else if (AppUtils.isCarAndHeavydutySerialNo(r.getSerialNo(), mContext)) {
                    localCarAndHeavySerials.add(r);
                }

                if (PermissionChecker.isMultiBoxSupported(mContext)) continue; //是否支持多bbox

                if (r.getSerialNo().equals(carSerial) || r.getSerialNo().equals(heavySerial)) {
                    mineSerials.add(r);
                } else {
                    otherSerials.add(r);
                }
            }
        }

        // Fresh adapters wrap the newly built lists; onResume reattaches six of these adapters to
        // their list views.
        userCarAdapter = new VciManagementAdapter(userCarSerials, mContext, this);
        userCarListView.setAdapter(userCarAdapter);

        userHeavyAdapter = new VciManagementAdapter(userHeavySerials, mContext, this);
        userHeavyListView.setAdapter(userHeavyAdapter);

        userCarAndHeavyAdapter = new VciManagementAdapter(userCarAndHeavySerials, mContext, this);
        userCarAndHeavyListView.setAdapter(userCarAndHeavyAdapter);

        localCarAdapter = new VciManagementAdapter(localCarSerials, mContext, this);
        localCarListView.setAdapter(localCarAdapter);

        localHeavyAdapter = new VciManagementAdapter(localHeavySerials, mContext, this);
        localHeavyListView.setAdapter(localHeavyAdapter);

        localCarAndHeavyAdapter = new VciManagementAdapter(localCarAndHeavySerials, mContext, this);
        localCarAndHeavyListView.setAdapter(localCarAndHeavyAdapter);

        currentAdapter = new VciManagementAdapter(mineSerials, mContext, this);
        currentListView.setAdapter(currentAdapter);

        uncurrentAdapter = new VciManagementAdapter(otherSerials, mContext, this);
        uncurrentListView.setAdapter(uncurrentAdapter);

        // 我的设备列表
        if (userCarSerials.size() == 0 && userHeavySerials.size() == 0 && userCarAndHeavySerials.size() == 0) {
            myDeviceList.setVisibility(View.GONE);
            myDeviceArrow.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.setting_detail_arrow_down)));
            myDeviceArrow.setVisibility(View.GONE);
        } else {
            myDeviceList.setVisibility(View.VISIBLE);
            myDeviceArrow.setVisibility(View.VISIBLE);
            myDeviceArrow.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.setting_detail_arrow_up)));
        }

        // 其他设备列表
        if (localCarSerials.size() == 0 && localHeavySerials.size() == 0 && localCarAndHeavySerials.size() == 0) {
            otherDeviceList.setVisibility(View.GONE);
            otherDeviceArrow.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.setting_detail_arrow_down)));
            otherDeviceArrow.setVisibility(View.GONE);
        } else {
            otherDeviceList.setVisibility(View.VISIBLE);
            otherDeviceArrow.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.setting_detail_arrow_up)));
            otherDeviceArrow.setVisibility(View.VISIBLE);
        }

        // The new-UI headings and lists are hidden whenever their list is empty or null.
        if (mineSerials != null && !mineSerials.isEmpty()) {
            mContentView.findViewById(R.id.tv_mine_device).setVisibility(View.VISIBLE);
            currentListView.setVisibility(View.VISIBLE);
        } else {
            mContentView.findViewById(R.id.tv_mine_device).setVisibility(View.GONE);
            currentListView.setVisibility(View.GONE);
        }
        if (otherSerials != null && !otherSerials.isEmpty()) {
            mContentView.findViewById(R.id.tv_other_device).setVisibility(View.VISIBLE);
            uncurrentListView.setVisibility(View.VISIBLE);
        } else {
            mContentView.findViewById(R.id.tv_other_device).setVisibility(View.GONE);
            uncurrentListView.setVisibility(View.GONE);
        }

        if (validSerials.isEmpty()) {
            localSerialTitle.setText(R.string.connector_need_activate);
        }
        // When logged in, the user section and its main title are always shown, while the heavy
        // and combined titles appear only when their lists have records. When logged out, the
        // whole user section is hidden and the local title asks the user to select a serial; the
        // local heavy and combined titles keep their layout text and only switch visibility.
        if (loginState != null && loginState.equals("1")) {
            if (loginState.equals("1")) { // 如果已登录
                userSerialView.setVisibility(View.VISIBLE);
                userSerialTitle.setVisibility(View.VISIBLE);
                userSerialTitle.setText(R.string.mine_tv_user_device);
                if (userHeavySerials.isEmpty()) {
                    userHeavyTitle.setVisibility(View.GONE);
                } else {
                    userHeavyTitle.setVisibility(View.VISIBLE);
                    userHeavyTitle.setText(R.string.mine_tv_user_heavy_device);
                }
                if (userCarAndHeavySerials.isEmpty()) {
                    userCarAndHeavyTitle.setVisibility(View.GONE);
                } else {
                    userCarAndHeavyTitle.setVisibility(View.VISIBLE);
                    userCarAndHeavyTitle.setText(R.string.mine_tv_user_car_and_heavy_device);
                }
                localSerialTitle.setVisibility(View.VISIBLE);
                localSerialTitle.setText(R.string.mine_tv_other_device);

                if (localHeavySerials.isEmpty()) {
                    localHeavyTitle.setVisibility(View.GONE);
                } else {
                    localHeavyTitle.setVisibility(View.VISIBLE);
                    localHeavyTitle.setText(R.string.mine_tv_user_heavy_device);
                }
                if (localCarAndHeavySerials.isEmpty()) {
                    localCarAndHeavyTitle.setVisibility(View.GONE);
                } else {
                    localCarAndHeavyTitle.setVisibility(View.VISIBLE);
                    localCarAndHeavyTitle.setText(R.string.mine_tv_user_car_and_heavy_device);
                }
            }
        } else {
            userSerialView.setVisibility(View.GONE);
            userSerialTitle.setVisibility(View.GONE);
            userHeavyTitle.setVisibility(View.GONE);
            userCarAndHeavyTitle.setVisibility(View.GONE);
            localSerialTitle.setVisibility(View.VISIBLE);
            localSerialTitle.setText(R.string.mine_tv_select_serialno);
            if (localHeavySerials.isEmpty()) {
                localHeavyTitle.setVisibility(View.GONE);
            } else {
                localHeavyTitle.setVisibility(View.VISIBLE);
            }
            if (localCarAndHeavySerials.isEmpty()) {
                localCarAndHeavyTitle.setVisibility(View.GONE);
            } else {
                localCarAndHeavyTitle.setVisibility(View.VISIBLE);
            }
        }

        // The new UI replaces the two old sections with newUiSerialLayout. It also hides that
        // layout when both mineSerials and otherSerials are empty, a check that initViews cannot
        // make because the lists are built here.
        if (AppUtils.isNewUi(mContext) || DeviceModelUtils.isPadNewUi(mContext)) {
            newUiSerialLayout.setVisibility(View.VISIBLE);
            userSerialLayout.setVisibility(View.GONE);
            otherSerialLayout.setVisibility(View.GONE);
            if (mineSerials == null || mineSerials.isEmpty()) {
                if (otherSerials == null || otherSerials.isEmpty()) {
                    newUiSerialLayout.setVisibility(View.GONE);
                }
            }
        } else {
            newUiSerialLayout.setVisibility(View.GONE);
            userSerialLayout.setVisibility(View.VISIBLE);
            otherSerialLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // *** 初始化视图 ***
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        initViews();
        AccountManager.getInstance().addListener(this);
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.text_dpu_link_manager);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_vci_management, container, false);
        // Kept so initSerialData can show or hide the user section by login state.
        userSerialView = view.findViewById(R.id.user_serial_number);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the failure is caught and logged rather than breaking teardown.
        try {
            mContext.unregisterReceiver(serialChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AccountManager.getInstance().removeListener(this);
    }

    @Override
    public void onFailure(int requestCode, int responseCode, Object responseObj) {
        super.onFailure(requestCode, responseCode, responseObj);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches by list view id. User-bound and new-UI lists apply the choice at once. The
        // local lists, when logged in, only store the serial in pendingSerial and show the logout
        // dialog. Example: a logged-in tap on row 2 of the local heavy list sets pendingSerial to
        // localHeavySerials.get(2).getSerialNo() and changes no preference yet.
        switch (parent.getId()) {
            //userSerial     用户绑定序列号
            //localSerial   本地序列号
            case R.id.lv_user_serial_number://用户绑定普通序列号列表
                handleSerialSelection(userCarSerials, position);
                break;
            case R.id.lv_local_serial_number://本地普通序列号列表
                String loginState = VCIManagementFragment.this.loginState;
                if (loginState != null && loginState.equals("1")) {
                    pendingSerial = localCarSerials.get(position).getSerialNo();
                    CacheClearRestarter dialog1 = new CacheClearRestarter(mContext);
                    dialog1.showSingleTextDialog(getActivity(), getActivity().getString(R.string.logout),
                            getActivity().getString(R.string.mine_change_serialno_tips), true);
                    break;
                }
                handleSerialSelection(localCarSerials, position);
                break;
            case R.id.lv_user_heavy_serial_number://重卡用户绑定序列号列表
                handleSerialSelection(userHeavySerials, position);
                break;
            case R.id.lv_local_heavy_serial_number://重卡本地序列号列表
                String loginState1 = VCIManagementFragment.this.loginState;
                if (loginState1 != null && loginState1.equals("1")) {
                    pendingSerial = localHeavySerials.get(position).getSerialNo();
                    CacheClearRestarter dialog1 = new CacheClearRestarter(mContext);
                    dialog1.showSingleTextDialog(getActivity(), getActivity().getString(R.string.logout),
                            getActivity().getString(R.string.mine_change_serialno_tips), true);
                    break;
                }
                handleSerialSelection(localHeavySerials, position);
                break;
            case R.id.lv_user_car_and_heavy_serial_number:// 车 + 重 用户绑定普通序列号列表
                handleSerialSelection(userCarAndHeavySerials, position);
                break;
            case R.id.lv_local_car_and_heavy_serial_number:// 车 + 重 本地序列号列表
                String loginStateCar = VCIManagementFragment.this.loginState;
                if (loginStateCar != null && loginStateCar.equals("1")) {
                    pendingSerial = localCarAndHeavySerials.get(position).getSerialNo();
                    CacheClearRestarter dialog1 = new CacheClearRestarter(mContext);
                    dialog1.showSingleTextDialog(getActivity(), getActivity().getString(R.string.logout),
                            getActivity().getString(R.string.mine_change_serialno_tips), true);
                    break;
                }
                handleSerialSelection(localCarAndHeavySerials, position);
                break;
            case R.id.lv_current_serial_number: // 当前连接车辆
                handleSerialSelection(mineSerials, position);
                break;
            case R.id.lv_uncurrent_serial_number: // 当前未连接车辆
                handleSerialSelection(otherSerials, position);

                break;
        }
    }

    /**
     * Makes the serial at position the current one. It updates the typed preference slots, works
     * out and stores serialNo and savedUpgradeSerialNo, and syncs each record's current flag. It
     * then refreshes AppConfig and the diagnosis serial, redraws, and may broadcast. position must
     * be a valid index into serials.
     */
    public final void handleSerialSelection(List<SerialRecord> serials, int position) {
        // 选择序列号
        String s = serials.get(position).getSerialNo();
        // The slots are read from prefs rather than the fields, because the receiver or another
        // screen may have written them since the last rebuild.
        carSerial = prefs.getString("carSerialNo");
        heavySerial = prefs.getString("heavydutySerialNo");
        carAndHeavySerial = prefs.getString("carAndHeavydutySerialNo");
        if (AppUtils.isCarSerialNo(s, mContext)) {
            // Choosing the serial that already fills its slot writes no slot and sets no
            // need_refresh flag, but serialNo, the database flags, the reloads and the broadcast
            // below still run.
            if (!s.equals(carSerial)) {// 选择一个不同的普通车型序列号
                carSerial = s;
                prefs.putString("carSerialNo", s);

                String heavyNo = prefs.getString("heavydutySerialNo");
                String cah = prefs.getString("carAndHeavydutySerialNo");
                if (heavyNo.equals(cah)) {
                    prefs.putString("heavydutySerialNo", "");
                }
                // A serial that passes both the car and combined checks takes this branch and is
                // also stored as the combined serial; any other car serial empties the combined
                // slot.
                if (AppUtils.isCarAndHeavydutySerialNo(s, mContext)) {
                    prefs.putString("carAndHeavydutySerialNo", s);
                } else {
                    prefs.putString("carAndHeavydutySerialNo", "");
                }
                prefs.putBoolean("need_refresh", true);
            }
        } else if (AppUtils.isHeavydutySerialNo(s, mContext)) {
            if (!s.equals(heavySerial)) {// 选择一个不同的重卡型序列号
                heavySerial = s;
                prefs.putString("heavydutySerialNo", s);
                String carNo = prefs.getString("carSerialNo");
                String cah = prefs.getString("carAndHeavydutySerialNo");
                if (carNo.equals(cah)) {
                    prefs.putString("carSerialNo", "");
                }
                // Same rule as the receiver: a heavy-duty choice empties the combined slot, and
                // the car slot too when it held the old combined serial.
                prefs.putString("carAndHeavydutySerialNo", "");
                prefs.putBoolean("need_refresh", true);
            }
        } else if (AppUtils.isCarAndHeavydutySerialNo(s, mContext)) {
            if (!s.equals(carAndHeavySerial)) {// 选择一个车+重的序列号
                carAndHeavySerial = s;
                prefs.putString("carAndHeavydutySerialNo", s);
                prefs.putString("carSerialNo", s);
                prefs.putString("heavydutySerialNo", s);
                prefs.putBoolean("need_refresh", true);
            }
        }

        // The current serial is chosen as in the receiver, except that the combined case is
        // decided by the tapped serial s. Example: car slot "", heavy slot "H1" and s = "H1" gives
        // currentSerialNo "H1".
        carSerial = prefs.getString("carSerialNo");
        heavySerial = prefs.getString("heavydutySerialNo");
        carAndHeavySerial = prefs.getString("carAndHeavydutySerialNo");
        String currentSerialNo;
        if (AppUtils.isCarAndHeavydutySerialNo(s, mContext)) {
            currentSerialNo = carAndHeavySerial;
        } else {
            if (!TextUtils.isEmpty(carSerial)) {
                currentSerialNo = carSerial;
            } else {
                currentSerialNo = heavySerial;
            }
        }
        prefs.putString("serialNo", currentSerialNo);// 当前序列号
        // The same value goes into savedUpgradeSerialNo, so the serial used for upgrades follows
        // the selection.
        prefs.putString("savedUpgradeSerialNo", currentSerialNo); // 升级使用的序列号
        if (prefs.getBoolean("need_refresh", false)) {
            CarIconListManager.getInstance(mContext).changeSerial();
            prefs.putBoolean("need_refresh", false);
        }
        // Only the current flag is rewritten here; checked flags are left as they are, unlike the
        // logout path in the receiver.
        List<SerialRecord> allSerials = serialNumberDao.loadAll();
        if (allSerials != null && !allSerials.isEmpty()) {
            for (SerialRecord r : allSerials) {
                r.setIsCurrent(r.getSerialNo().equals(currentSerialNo));
            }
            serialNumberDao.updateAll(allSerials); // 批量更新数据库
        }
        if (prefs.getBoolean("need_refresh", false)) {// 检查首次运行
            checkFirstRun(s);
        }
        // The rest of the app picks up the new serial through these two reloads before the lists
        // are redrawn.
        AppConfig.getInstance().refresh((Bundle) null);
        DiagnoseFlow.getInstance().reloadSerial(mContext, false);
        refreshLists();
        // The change broadcast goes out when any one of three conditions holds: the app needs it,
        // the "is_remind" preference is set, or this is the partner edition.
        if (AppUtils.needsSerialChangeBroadcast(mContext)) {
            sendSerialChangeBroadcast();
        } else if (PreferenceStore.getInstance(mContext).getBoolean("is_remind", false)) {
            sendSerialChangeBroadcast();
        } else if (GDApplication.isPartnerEdition()) {
            sendSerialChangeBroadcast();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (serialPopup != null && serialPopup.isShowing()) {
            serialPopup.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When focus adaptation is off, each list asks for focus in turn; each call moves the
        // focus, so it ends on the last list that accepts it.
        if (!GDApplication.isFocusAdapt()) {
            userCarListView.requestFocus();
            userHeavyListView.requestFocus();
            localHeavyListView.requestFocus();
            localCarListView.requestFocus();
            userCarAndHeavyListView.requestFocus();
            localCarAndHeavyListView.requestFocus();
            currentListView.requestFocus();
            uncurrentListView.requestFocus();
        }
        // Reattaches the adapters built by the last initSerialData so the lists show current data
        // after returning to the screen.
        userCarListView.setAdapter(userCarAdapter);
        userHeavyListView.setAdapter(userHeavyAdapter);
        localHeavyListView.setAdapter(localHeavyAdapter);
        localCarListView.setAdapter(localCarAdapter);
        userCarAndHeavyListView.setAdapter(userCarAndHeavyAdapter);
        localCarAndHeavyListView.setAdapter(localCarAndHeavyAdapter);
    }

    @Override
    public void onSuccess(int requestCode, Object responseObj) {
        super.onSuccess(requestCode, responseObj);
        // Replies that arrive after the fragment is detached are dropped, since the popup and
        // resources belong to a gone screen.
        try {
            if (!isAdded()) {
                return;
            }
            // 2203 is the request issued from bindSerialItem. On a success code, the first
            // registration date is stored in ConfigManager under selectedItem's serial and then
            // read back for display. A later bindSerialItem for the same serial therefore finds it
            // cached and sends no request. A cast failure or empty state ends in the catch below.
            if (requestCode == 2203) {// 查询注册日期
                if (responseObj == null) {
                    return;
                }
                ProductsRegDateResult regDateResult = (ProductsRegDateResult) responseObj;
                if (isSuccess(regDateResult.getCode())) {
                    if (regDateResult.getProductsRegDateDTOs().size() > 0) {
                        ConfigManager.getInstance().putRegDate(selectedItem.getSerialNo(), ((ProductRegDateDTO) regDateResult.getProductsRegDateDTOs().get(0)).getRegDate());
                        String regDate = ConfigManager.getInstance().getRegDate(selectedItem.getSerialNo());
                        serialPopup.showActivateTime(itemView, regDate);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * 初始化数据、初始化控件
     */
    public final void initViews() {
        // Runs on creation, on account type change and for both receiver actions. Each call finds
        // all views again, rewires the listeners, registers the receiver and ends with
        // initSerialData, so mContentView must exist.
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        registerSerialReceiver();
        mySerialScroll = (ScrollView) mContentView.findViewById(R.id.mySerialNo);

        userCarListView = (ListViewForScrollView) mContentView.findViewById(R.id.lv_user_serial_number);
        userCarListView.setOnItemClickListener(this);

        localCarListView = (ListViewForScrollView) mContentView.findViewById(R.id.lv_local_serial_number);
        localCarListView.setOnItemClickListener(this);

        userSerialTitle = (TextView) mContentView.findViewById(R.id.tv_user_serial_number);
        localSerialTitle = (TextView) mContentView.findViewById(R.id.tv_local_serial_number);

        userHeavyListView = (ListViewForScrollView) mContentView.findViewById(R.id.lv_user_heavy_serial_number);
        userHeavyListView.setOnItemClickListener(this);

        localHeavyListView = (ListViewForScrollView) mContentView.findViewById(R.id.lv_local_heavy_serial_number);
        localHeavyListView.setOnItemClickListener(this);

        userHeavyTitle = (TextView) mContentView.findViewById(R.id.tv_user_heavy_serial_number);
        localHeavyTitle = (TextView) mContentView.findViewById(R.id.tv_local_heavy_serial_number);

        userCarAndHeavyListView = (ListViewForScrollView) mContentView.findViewById(R.id.lv_user_car_and_heavy_serial_number);
        userCarAndHeavyListView.setOnItemClickListener(this);

        localCarAndHeavyListView = (ListViewForScrollView) mContentView.findViewById(R.id.lv_local_car_and_heavy_serial_number);
        localCarAndHeavyListView.setOnItemClickListener(this);

        userCarAndHeavyTitle = (TextView) mContentView.findViewById(R.id.tv_user_car_and_heavy_serial_number);
        localCarAndHeavyTitle = (TextView) mContentView.findViewById(R.id.tv_local_car_and_heavy_serial_number);
        localCarAndHeavyTitle = (TextView) mContentView.findViewById(R.id.tv_local_car_and_heavy_serial_number);

        userSerialRow = (RelativeLayout) mContentView.findViewById(R.id.rl_user_serial_number);
        otherSerialRow = (RelativeLayout) mContentView.findViewById(R.id.rl_other_serial_number);
        myDeviceArrow = (ImageView) mContentView.findViewById(R.id.btn_my_device_spinner_down);
        otherDeviceArrow = (ImageView) mContentView.findViewById(R.id.btn_other_device_spinner_down);
        myDeviceList = (LinearLayout) mContentView.findViewById(R.id.ll_my_device_list);
        // Tapping a header row toggles its group; the arrow shows down while collapsed and up
        // while expanded.
        userSerialRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myDeviceList.getVisibility() == View.VISIBLE) {
                    myDeviceList.setVisibility(View.GONE);
                    myDeviceArrow.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.setting_detail_arrow_down)));
                } else {
                    myDeviceList.setVisibility(View.VISIBLE);
                    myDeviceArrow.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.setting_detail_arrow_up)));
                }
            }
        });

        otherDeviceList = (LinearLayout) mContentView.findViewById(R.id.ll_other_device_list);
        otherSerialRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherDeviceList.getVisibility() == View.VISIBLE) {
                    otherDeviceList.setVisibility(View.GONE);
                    otherDeviceArrow.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.setting_detail_arrow_down)));
                } else {
                    otherDeviceList.setVisibility(View.VISIBLE);
                    otherDeviceArrow.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.setting_detail_arrow_up)));
                }
            }
        });

        activateVciRow = (RelativeLayout) mContentView.findViewById(R.id.rl_activate_vci);
        // The activate row is hidden for report builds and personal accounts; otherwise it opens
        // ConnectorActivateFragment.
        if (GDApplication.isReportFlag() || AccountManager.getInstance().isPersonalAccount(mContext)) {
            activateVciRow.setVisibility(View.GONE);
        } else {
            activateVciRow.setVisibility(View.VISIBLE);
        }

        activateVciRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(ConnectorActivateFragment.class.getName(), 1);
            }
        });

        // With the serial-port link switch on and multi-box support, the other-serial section is
        // hidden at this point.
        if (PreferenceStore.getInstance(mContext).getBoolean("link_mode_serialport_switch", false) && PermissionChecker.isMultiBoxSupported(mContext)) {
            mContentView.findViewById(R.id.other_serial_number).setVisibility(View.GONE);
        }

        userSerialLayout = (LinearLayout) mContentView.findViewById(R.id.user_serial_number);
        otherSerialLayout = (LinearLayout) mContentView.findViewById(R.id.other_serial_number);
        newUiSerialLayout = (LinearLayout) mContentView.findViewById(R.id.ll_new_ui_serial);
        // Same new-UI switch as in initSerialData; it is set here as well so the layout is right
        // before the lists are filled.
        if (AppUtils.isNewUi(mContext) || DeviceModelUtils.isPadNewUi(mContext)) {
            newUiSerialLayout.setVisibility(View.VISIBLE);
            userSerialLayout.setVisibility(View.GONE);
            otherSerialLayout.setVisibility(View.GONE);
        } else {
            newUiSerialLayout.setVisibility(View.GONE);
            userSerialLayout.setVisibility(View.VISIBLE);
            otherSerialLayout.setVisibility(View.VISIBLE);
        }
        currentListView = (ListViewForScrollView) mContentView.findViewById(R.id.lv_current_serial_number);
        currentListView.setOnItemClickListener(this);

        uncurrentListView = (ListViewForScrollView) mContentView.findViewById(R.id.lv_uncurrent_serial_number);
        uncurrentListView.setOnItemClickListener(this);

        // Must come after every list view above is found and has a click listener, because it sets
        // adapters on them and toggles their visibility.
        initSerialData();

        // The AIT equipment row appears only in the new UI with AIT support, and its click does
        // nothing unless PermissionChecker.hasPermission passes.
        if (AppUtils.isNewUi(mContext) && AppUtils.isAitEquipmentSupported(mContext)) {
            View view = mContentView.findViewById(R.id.rl_roxie);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!PermissionChecker.hasPermission(mContext, 1)) {
                        return;
                    }
                    replaceFragment(AITEquipmentFragment.class.getName(), 1);
                }
            });
        }
    }

    /**
     * 刷新序列号列表
     */
    public final void refreshLists() {
        // In the old UI list membership is not recomputed; the adapters only redraw their rows. In
        // the new UI the mine/other split depends on the slots just changed, so everything is
        // rebuilt.
        if (!AppUtils.isNewUi(mContext) && !DeviceModelUtils.isPadNewUi(mContext)) {
            userCarAdapter.notifyDataSetChanged();
            userHeavyAdapter.notifyDataSetChanged();
            localCarAdapter.notifyDataSetChanged();
            localHeavyAdapter.notifyDataSetChanged();
            userCarAndHeavyAdapter.notifyDataSetChanged();
            localCarAndHeavyAdapter.notifyDataSetChanged();
        } else {
            initSerialData();
        }
    }

    /**
     * 注册序列号更换广播接收器
     */
    public void registerSerialReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("logout");
        filter.addAction("login_change_serialno");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(serialChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(serialChangeReceiver, filter);
        }
    }

	/**
	 * 连接指定序列号的设备
	 */
    public final void connectToSerial(String actionSerial) {
        Log.e("janedoe", "serialNo " + actionSerial);
        // No connection is started while a diagnosis is running; a centered toast is shown
        // instead.
        if (MainActivity.isDiagnosing()) {
            ToastUtils.show(mContext, R.string.terminate_diag, Gravity.CENTER);
            return;
        }
        // The device manager and the connection status flag are reset before a new link is
        // attempted.
        DeviceManager.getInstance().reset();
        DiagnoseConstants.driviceConnStatus = false;
        // For serials that support link mode settings, in WiFi or serial-port mode and without the
        // dual-WiFi display setting, a serial with no stored link setting gets one saved and then
        // set to false before connecting.
        if (DeviceUtils2.supportsLinkModeSetting(mContext, actionSerial)) {
            if (DeviceUtils2.isWifiLinkMode(mContext) || DeviceUtils2.isSerialPortLinkMode(mContext)) {
                if (!PreferenceStore.getInstance(mContext).getBoolean("is_support_dual_wifi_with_display_link_setting", false)) {
                    if (!UsbModeStore.getInstance().hasLinkSetting(actionSerial)) {
                        UsbModeStore.getInstance().saveLinkSetting(actionSerial, true, 1, null);
                        UsbModeStore.getInstance().setLinkSetting(actionSerial, false);
                    }
                }
            }
        }
        // Link type 0 opens BluetoothActivity with isFix and stops here. Types 1 and 2 show a
        // blocking tip for the WiFi or serial-port link (24V wording on 24V devices) and then
        // connect; any other type connects without a tip. The tip shows the serialNo preference,
        // not actionSerial.
        int connectState = DeviceManager.getInstance().getLinkType(true, mContext, null);
        if (connectState == 0) {
            Intent intent = new Intent();
            intent.putExtra("isFix", true);
            intent.setClass(mContext, BluetoothActivity.class);
            mContext.startActivity(intent);
            return;
        } else if (connectState == 1 || connectState == 2) {
            String tipMsg = "";
            if (connectState == 1) {
                if (AppUtils.is24vDevice(mContext)) {
                    tipMsg = String.format("%1$s: %2$s......",
                            getResources().getString(R.string.connect_dpu_device_with_wifi_tip_message_24v), PreferenceStore.getInstance(mContext).getString("serialNo"));
                } else {
                    tipMsg = String.format("%1$s: %2$s......", getResources().getString(R.string.connect_dpu_device_with_wifi_tip_message), PreferenceStore.getInstance(mContext)
                            .getString("serialNo"));
                }
            } else {
                if (AppUtils.is24vDevice(mContext)) {
                    tipMsg = String.format("%1$s: %2$s......",
                            getResources().getString(R.string.connect_dpu_device_with_serialport_tip_message_24v), PreferenceStore.getInstance(mContext).getString("serialNo"));
                } else {
                    tipMsg = String.format("%1$s: %2$s......", getResources().getString(R.string.connect_dpu_device_with_serialport_tip_message), PreferenceStore.getInstance(mContext)
                            .getString("serialNo"));
                }
            }
            // Any earlier tip dialog is dismissed before a new one is made, so only one is ever
            // shown.
            if (tipDialog != null) {
                tipDialog.dismiss();
                tipDialog = null;
            }

            tipDialog = new LoadingDialog( mContext, true, getResources().getString(R.string.common_title_tips), tipMsg);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(false);
            tipDialog.show();
        }
        // If the connect state is still 0 after connect returns, the tip is dismissed and
        // BluetoothActivity with isFix opens as the fallback.
        DeviceManager.getInstance().connect(mContext, true);
        int result = DeviceManager.getInstance().getConnectState();
        if (result == 0) {
            if (tipDialog != null) {
                tipDialog.dismiss();
                tipDialog = null;
            }
            Intent intent = new Intent();
            intent.putExtra("isFix", true);
            intent.setClass(mContext, BluetoothActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Returns true only when sn is the current serialNo, Bluetooth exists and is enabled, and a
     * bonded device's name equals sn. Example: serialNo "X" with a bonded device named "X" gives
     * true; any other sn returns false without scanning. sn must be non-null.
     */
    public boolean isSerialPaired(String sn) {
        Logger.d("jsm", new Object[]{"mSerialNo = " + sn});
        String serialNo = PreferenceStore.getInstance(mContext).getString("serialNo");
        Logger.d("jsm", new Object[]{"serialNo = " + serialNo});
        if (sn.equals(serialNo) && this.bluetoothAdapter != null && this.bluetoothAdapter.isEnabled()) {
            Set<BluetoothDevice> set = this.bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device : set) {
                Logger.d("jsm", new Object[]{"paired device name = " + device.getName()});
                String deviceName = device.getName();
                if (deviceName != null && deviceName.equals(sn)) return true;
            }
        }
        return false;
    }

    public void confirmAndConnect(final String serialNumber) {
        final LinkModeDialog dialog = new LinkModeDialog(mContext);
        // In WiFi or serial-port mode the user picks a mode first: mode 1 connects directly and
        // any other mode opens the DPU link manager. In other modes the connection starts at once.
        if (DeviceUtils2.isWifiLinkMode(mContext) || DeviceUtils2.isSerialPortLinkMode(mContext)) {
            dialog.setPositiveButton(R.string.common_confirm, true, new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (dialog.getSelectedMode() == 1) {
                        connectToSerial(serialNumber);
                    } else {
                        openDpuLinkManager(serialNumber);
                    }
                }
            });
            dialog.setNegativeButton(R.string.common_cancel, true, null);
            dialog.show();
        } else {
            connectToSerial(serialNumber);
        }
    }

    /**
     * Removes the bond of every bonded device whose name equals sn. A failure on one device is
     * caught so the loop goes on to the rest.
     */
    public void unpairDevice(String sn) {
        if (this.bluetoothAdapter != null && this.bluetoothAdapter.isEnabled()) {
            Set<BluetoothDevice> set = this.bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device : set) {
                Logger.d("jsm", new Object[]{"paired device name = " + device.getName()});
                String name = device.getName();
                if (name != null && name.equals(sn)) try {
                    BluetoothDevice remoteDevice = this.bluetoothAdapter.getRemoteDevice(device.getAddress());
                    if (remoteDevice == null) continue;
                    PatternUtil.removeBond(BluetoothDevice.class, remoteDevice);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onAccountReset() {
    }

    @Override
    public void onAccountTypeChanged(int type) {
        // Skipped once detached, since initViews needs the fragment's views and context.
        if (!isAdded()) return;
        initViews();
    }

    /**
     * Applies only when home start is supported, not suppressed and not throttled. isFirstRun is
     * then false if the update listener has a task or a non-empty task list, else it is what
     * versionQuery reports. A true result opens HomeStartActivity with CLEAR_TOP. Example: no task
     * and versionQuery says first run gives isFirstRun=true and the activity opens. In any other
     * case isFirstRun is stored as false.
     */
    public final void checkFirstRun(String str) {
        boolean homeStartSupported = AppUtils.isHomeStartSupported(mContext);
        boolean homeStartSuppressed = AppUtils.isHomeStartSuppressed(mContext);
        if (homeStartSupported && !homeStartSuppressed && !GDApplication.isThrottle()) {
            VersionQueryListener versionQuery = new VersionQueryListener(mContext, str);
            UpdateListener updateListener = new UpdateListener(mContext, str);
            boolean firstRun = (updateListener.hasTask() || !updateListener.getTaskList().isEmpty()) ? false : versionQuery.isFirstRun();
            PreferenceStore.getInstance(mContext).putBoolean("isFirstRun", firstRun);
            if (firstRun) {
                Intent intent = new Intent(mContext, HomeStartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return;
            }
            return;
        }
        PreferenceStore.getInstance(mContext).putBoolean("isFirstRun", false);
    }

    @Override
    public int getSelectItem() {
        return 53;
    }

    @Override
    public Object doInBackground(int tag) throws RequestException {
        // For 2203 the request carries a single-element list with selectedItem's serial, and
        // onSuccess handles the reply under the same code. Other tags go to the base class.
        switch (tag) {
            case 2203:
                List<String> list = new ArrayList<String>();
                list.add(selectedItem.getSerialNo());
                return serialInfoRequest.getProductsRegDate(list);
        }

        return super.doInBackground(tag);
    }

    public final void sendSerialChangeBroadcast() {
        // Sends the "login_change_serialno" action, the same one serialChangeReceiver listens for.
        Intent intent = new Intent("login_change_serialno");
        mContext.sendBroadcast(intent);
    }

    public void openDpuLinkManager(String s) {
        replaceFragment(DPULinkManagerFragment.class.getName(), 1);
    }

    public void openFirmwareFix() {
        replaceFragment(FirmwareFixFragment.class.getName(), 1);
    }

    /**
     * Records the item and its row, then sizes a new popup to the row width. The registration date
     * comes from the ConfigManager cache; when it is missing and the user is logged in, an empty
     * date is shown and request 2203 fetches it. Car and combined serials show hardware and
     * version info only when both records exist and the hardware info carries the same serial.
     * Heavy-duty serials show a firmware string instead. Every non-empty serial also shows its
     * last change record.
     */
    public void bindSerialItem(View convertView, SerialRecord item) {
        itemView = convertView;
        serialPopup = new SerialInfoPopup(this.mContext, item);
        serialPopup.setWidth(itemView.getWidth());
        selectedItem = item;
        String regDate = ConfigManager.getInstance().getRegDate(item.getSerialNo());
        if (TextUtils.isEmpty(regDate)) {
            loginState = prefs.getString("login_state", "0");
            if (loginState != null && loginState.equals("1")) {
                serialPopup.showActivateTime(convertView, "");
                request(2203);
            } else {
                serialPopup.showActivateTime(convertView, "");
            }
        } else {
            serialPopup.showActivateTime(convertView, regDate);
        }
        String serial = item.getSerialNo();
        if (!TextUtils.isEmpty(serial)) {
            if (AppUtils.isCarSerialNo(serial, mContext) || AppUtils.isCarAndHeavydutySerialNo(serial, mContext)) {
                DpuHardwareInfo firmwareItem = ConfigManager.getInstance().getHardwareInfo(serial, PathUtils.getDownloadDir());
                DownloadRecord downloadRecord = ConfigManager.getInstance().getDownloadRecord(serial, PathUtils.getDownloadDir());
                if (firmwareItem != null && downloadRecord != null) {
                    if (serial.equals(firmwareItem.getSerialNo())) {
                        serialPopup.showSerialInfo(convertView, firmwareItem);
                        serialPopup.showVersionInfo(convertView, downloadRecord);
                    }
                }
            } else if (AppUtils.isHeavydutySerialNo(serial, mContext)) {
                String firmwareItem = ConfigManager.getInstance().getHeavyFirmwareInfo(serial, PathUtils.getDownloadDir());
                if (!TextUtils.isEmpty(firmwareItem)) {
                    serialPopup.showDownloadVersion(convertView, firmwareItem);
                }
            }
            String lastChangeRecord = DatabaseManager.getInstance(mContext).getDaoSession().getSerialNumberDao().getLastChangeRecord(serial);//上次更换记录
            serialPopup.showChangeRecord(convertView, lastChangeRecord, serial);
        }
    }
}
