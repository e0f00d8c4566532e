package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.scanner.JPCertificateDataShowActivity;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.button.IconButton;
import com.huawei.hms.ml.scan.HmsScan;

import app.core.util.PreferenceStore;
import app.util3.Logger;
import app.util3.ToastUtils;
import app.remote.AppConfig;
import app.util4.EventListener;
import app.config.ExitDialog;
import app.config.PermissionChecker;
import app.car.model.VinInputHelper;
import app.core.pro.feature.remote.web.WebRemoteManager;
import app.core.pro.feature.vin.check.CarInfoDatabase;
import diag.report.adapter2.CarIconAdapter2;
import diag.report.adapter2.MenuGridAdapter;
import app.can.host.KeyHandler;
import app.can.host.MessageCallback;
import app.diag.readiness.SoftPayManager;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.garmetra.scan.VehicleCertData;
import app.diag.dms.model.ErpRegisterTask;
import app.carprice.CarPriceManager;
import share.callback.DeviceStateListener;
import app.core.pro.util.AppUtils;
import app.util5.CarInfo;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.ShopInfoConfig;
import app.util5.StringUtils2;
import app.brandlist.AreaConstants;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.car.CarModel;
import app.db.session.DatabaseManager;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.InputDialog3;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.QrCodePayDialog;
import app.ui.dialog2.TipDialog;
import app.report.socket.AppSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Car icon screen for the BMS flow. It handles grid selection, package ordering, payment, version
 * selection, and scan results coming back from other activities.
 */
public class CarIconFragmentForBms extends BaseFragment implements KeyHandler, ActivityResultHandler, EventListener {
    public MenuGridAdapter carEnginePanel;
    public MenuGridAdapter firstListAdapter;
    public MenuGridAdapter carAdapter2;

    public GridView secondGridView;
    public GridView firstGrid;
    public GridView extraGrid;
    public ExitDialog carCallback = null;

    public View bottomView;

    public boolean isReplayMode;
    public ErpRegisterTask registerTask;

    public ClearEditText searchEditText;
    public TextView resetBrakeText;
    public IconButton rightButton;

    public RelativeLayout contentLayout;

    public int selectedIndex = -1;
    public int menuIndex;
    public String serialNo;
    public String carSerialNo;
    public String heavydutySerialNo;
    public Handler handler = new Handler();
    public MyViewPager viewPager;
    public MyViewPager secondViewPager;
    public String searchText = "";
    public boolean needRefresh = false;
    public boolean isFirstShow = false;
    public boolean isPaused = false;
    public boolean isRemoteSelect = false;
    public QrCodePayDialog payDialog;// 车型付费
    public boolean connectFlag = false;
    public boolean isLoaded = false;

    public VinInputHelper vinInputHelper;

    public Handler uiHandler;
    public CallbackRegistry activityCallback = null;

    public View contentView3;

    public StatusReceiver receiver;

    public AreaConstants carListManager;

    public int currentIndex = 0;
    public boolean isGuardTheft = false;
    public SparseArray<View> tabViews = null;
    public boolean hasPendingSelect = false;

    /**
     * Handles three request codes: 16 for the Japanese certificate scan, 17 for a multi-code scan,
     * and 18 for a single VIN scan. Codes 17 and 18 do nothing unless the result is RESULT_OK.
     */
    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 16:// 日本车型扫描回调
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ArrayList<String> arrayList = bundle.getStringArrayList("strRet");
                    Logger.debug("anqi", "二维码扫描结果是：\n" + arrayList);
                    VehicleCertData vehicleCertData = new VehicleCertData();
                    // If the scanned lines cannot fill the certificate data, no detail screen is
                    // opened.
                    boolean flag = vehicleCertData.fillData(arrayList);
                    Logger.debug("anqi", "客户完整信息为：" + vehicleCertData.toString(mContext));
                    if (!flag) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), JPCertificateDataShowActivity.class);
                    Bundle b2 = new Bundle();
                    b2.putSerializable("data", vehicleCertData);
                    intent.putExtras(b2);
                    getActivity().startActivity(intent);// 跳转到日本解析数据详情界面
                }
                break;
            case 17:
                // 多二维码扫描返回的回调
                if (resultCode == Activity.RESULT_OK) {
                    Parcelable[] obj = data.getParcelableArrayExtra("scanResult");
                    Logger.debug("chenyi", "obj.length:" + obj.length);
                    if (obj != null && obj.length > 0) {
                        // 多二维码扫描，只有一个
                        if (obj.length == 1) {
                            String vin = ((HmsScan) obj[0]).getOriginalValue().trim();
                            Logger.debug("chenyi", "vin:" + vin);
                            if (obj[0] != null && !TextUtils.isEmpty(vin)) {
                                if (!TextUtils.isEmpty(vin)) {
                                    if (CarInfoDatabase.isValidVin(vin)) {
                                        // The dialog shows the recognized VIN for editing. The
                                        // confirmed value, which may differ from the scan, becomes
                                        // the global VIN before the check starts.
                                        InputDialog3 inputDialog = new InputDialog3(mContext, mContext.getString(R.string.title_recognize_vin), vin, R.layout.layout_dialog_inputvin) {
                                            @Override
                                            public void onCancelInput(String value) {
                                            }

                                            @Override
                                            public void onConfirmInput(String value) {
                                                DiagnoseConstants.VIN_CODE = value;
                                                if (vinInputHelper == null) {
                                                    // The helper is created on first use and reused
                                                    // after that.
                                                    vinInputHelper = new VinInputHelper();
                                                }
                                                vinInputHelper.startVinCheck(CarIconFragmentForBms.this.getActivity(), DiagnoseConstants.VIN_CODE, false);
                                            }
                                        };
                                        inputDialog.showWithOptions(false, true);
                                    } else {
                                        ToastUtils.showMessage(getActivity(), getString(R.string.vin_wrong_result) + "\n" + vin);
                                    }
                                    return;
                                }
                                ToastUtils.showMessage(getActivity(), "扫描结果是空，无数据！");
                            }
                        } else {
                            // 多二维码扫描
                            Logger.debug("chenyi", "多二维码");
                        }
                    }

                }
                break;
            case 18:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle result = data.getExtras();
                    // Earlier diagnosis info is cleared on any OK result, even when the extras are
                    // missing. The VIN is then saved to the "vin_list" history before it is
                    // checked.
                    DiagnoseFlow.getInstance().clearDiagInfo();

                    if (result != null) {
                        String VinCodeContent = result.getString("result");
                        DiagnoseConstants.VIN_CODE = VinCodeContent;
                        AppUtils.saveHistory(mContext, VinCodeContent, "vin_list");
                        if (vinInputHelper == null) {
                            vinInputHelper = new VinInputHelper();
                        }
                        vinInputHelper.startVinCheck(getActivity(), DiagnoseConstants.VIN_CODE, false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The bundle is stored and listeners are notified before the activity finishes.
     */
    public final void saveAndFinish(Bundle bundle) {
        AppConfig.getInstance().putBundle(bundle);
        AppConfig.getInstance().notifyChanged();
        getActivity().finish();
    }

    /**
     * Walks the adapter list from the end, so a removal never shifts an index that has not been
     * visited yet. The scan stops at the first entry whose package id equals firstModel's and
     * removes it. Entries found later in the list that match softPackageList are removed along the
     * way.
     */
    public final void removeMatchingItems(CarModel firstModel, List<String> softPackageList) {
        if (carAdapter2.getList() == null) {
            return;
        }
        for (int i = carAdapter2.getList().size() - 1; i >= 0; i--) {
            CarModel model = (CarModel) carAdapter2.getList().get(i);
            if (firstModel.getSoftPackageId().equals(model.getSoftPackageId())) {
                carAdapter2.getList().remove(i);
                return;
            }
            if (softPackageList != null) {
                for (String id : softPackageList) {
                    if (id.equals(model.getSoftPackageId())) {
                        carAdapter2.getList().remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Inserts a package into the shared static list for one tab; the list is changed in place, so
     * every screen reading MainActivity.carSoftLists sees the result. DEMO always goes to index 2,
     * so that list must already hold at least two entries. ECUAID goes right after DEMO when DEMO
     * sits at index 2, and otherwise takes index 2 itself. Any other package is appended.
     * Examples: [A,B,DEMO,C] plus ECUAID gives [A,B,DEMO,ECUAID,C]; [A,B,C] plus ECUAID gives
     * [A,B,ECUAID,C]; [A,B] plus ECUAID gives [A,B,ECUAID].
     */
    public final void addSoftwareToList(int index, CarModel softPackageModel, List<String> softPackageList) {
        SparseArray<List<CarModel>> softLists = MainActivity.carSoftLists;
        if (softLists == null || softLists.get(index) == null) {
            return;
        }
        // DEMO 插到第 3 位，ECUAID 排在 DEMO 之后
        if (!"DEMO".equalsIgnoreCase(softPackageModel.getSoftPackageId())) {
            // With two entries or fewer there is no index 2 to compare against, so ECUAID is
            // simply appended.
            if (!"ECUAID".equalsIgnoreCase(softPackageModel.getSoftPackageId())
                    || MainActivity.carSoftLists.get(index).size() <= 2) {
                MainActivity.carSoftLists.get(index).add(softPackageModel);
                return;
            }
            if ("DEMO".equalsIgnoreCase(MainActivity.carSoftLists.get(index).get(2).getSoftPackageId())) {
                // When the size is exactly 3, appending puts ECUAID at index 3, the same place
                // add(3) would.
                if (MainActivity.carSoftLists.get(index).size() > 3) {
                    MainActivity.carSoftLists.get(index).add(3, softPackageModel);
                } else {
                    MainActivity.carSoftLists.get(index).add(softPackageModel);
                }
                return;
            }
        }
        MainActivity.carSoftLists.get(index).add(2, softPackageModel);
    }

    public void onGridItemClick(final CarIconAdapter2 carAdapter, View view, final int cardPosition) {
        handleGridItemClick(carAdapter, view, cardPosition, 0);
    }

    /**
     * Card 0 is the smart search tile, so data cards are shifted by one: cardPosition 3 reads
     * adapter item 2.
     */
    public void handleGridItemClick(final CarIconAdapter2 carAdapter, View view, final int cardPosition, final int dataType) {
        int index = cardPosition - 1;
        if (cardPosition == 0) {//智能搜索
            String carAndHeavydutySerialNo = PreferenceStore.getInstance(mContext).getString("carAndHeavydutySerialNo");
            String carSerial = PreferenceStore.getInstance(mContext).getString("carSerialNo");
            String heavydutySerial = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
            // The "serialNo" preference gets the serial for the current tab: tab 0 uses the car
            // serial, any other tab the heavy-duty serial. Either falls back to the combined
            // serial when it is empty. This is written before the disabled check below, so it is
            // stored even when smart search does not start.
            if (findTabIndex() == 0) {//乘用车
                PreferenceStore.getInstance(mContext).putString("serialNo", !TextUtils.isEmpty(carSerial) ? carSerial : carAndHeavydutySerialNo);
            } else {//重卡车
                PreferenceStore.getInstance(mContext).putString("serialNo", !TextUtils.isEmpty(heavydutySerial) ? heavydutySerial : carAndHeavydutySerialNo);
            }

            if (AppUtils.isSmartSearchDisabled(mContext)) {
                return;
            }
            if (!AppUtils.isDeviceReady(mContext)) {
                // When the device is not ready, a status request is made first. Smart search
                // starts from its callback whatever value comes back.
                DiagnoseFlow.getInstance().requestStatus(mContext, new MessageCallback() {
                    @Override
                    public void onValue(String result) {
                        startAiDiagnose(dataType);
                    }
                });
            } else {
                startAiDiagnose(dataType);
            }
        } else {
            // 恒速提示
            if (GDApplication.isThrottle()) {
                CarModel softPackageModel = (CarModel) carAdapter.getItemAt(index);
                int msgRes = R.string.throttle_heavy_tips;
                // While throttled, a package with an empty id never opens. It shows a tip dialog,
                // or nothing at all when no car serial is known.
                if ("".equals(softPackageModel.getSoftPackageId())) {
                    if (StringUtils2.isEmpty(carSerialNo)) {
                        return;
                    }
                    if ("X431_PADVII_Throttle3_APP".equals(PreferenceStore.getInstance(mContext).getString("apk_soft_name"))) {
                        BaseDialog baseDialog1 = new MessageDialog(getActivity(), R.string.common_title_tips, R.string.throttle_heavy_tips3, true, true);
                        baseDialog1.showButton1(R.string.btn_confirm, true, null);
                        baseDialog1.showButton2(getString(R.string.store), true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The store button jumps to the last tab page.
                                viewPager.setCurrentItem(tabViews.size() - 1);
                            }
                        });
                        baseDialog1.show();
                    } else {
                        if (!StringUtils2.isEmpty(heavydutySerialNo)) {
                            msgRes = R.string.throttle_heavy_tips2;
                        }
                        showThrottleTipsDialog(msgRes);
                    }
                    return;
                }
            }
            // Selection is refused while a remote diagnosis is waiting for the other side.
            if (MainActivity.isRemoteDiagWaiting()) {
                ToastUtils.showToast(getActivity(), R.string.remotediag_wait_for_other);
                return;
            }
            CarModel softPackageModel = (CarModel) carAdapter.getItemAt(index);
            carListManager.selectSoftPackage(softPackageModel, softPackageModel.getSerialNo(), true);

            // After selection, "serialNo" and the heavy-duty flag follow the chosen package's
            // area. The matching serial field is reloaded from preferences first, with an empty
            // default.
            if (softPackageModel.getAreaId().equalsIgnoreCase(AreaConstants.HEAVY_DUTY_AREA)) {
                heavydutySerialNo = PreferenceStore.getInstance(getActivity()).getString("heavydutySerialNo", "");
                PreferenceStore.getInstance(mContext).putBoolean("is_select_heavyduty_area", true);
                PreferenceStore.getInstance(getActivity()).putString("serialNo", heavydutySerialNo);

            } else {
                carSerialNo = PreferenceStore.getInstance(getActivity()).getString("carSerialNo", "");
                PreferenceStore.getInstance(mContext).putBoolean("is_select_heavyduty_area", false);
                PreferenceStore.getInstance(getActivity()).putString("serialNo", carSerialNo);
            }
            onCarIconSelected(carAdapter, index);
        }
    }

    /**
     * Only downloaded packages open; anything else shows the download tip. Paid packages go
     * through the pay dialog only when paused or in remote selection. AUTOSEARCH, DEMO, EOBD and
     * EOBD2 skip it. Otherwise a paused screen hands the bundle back and finishes, remote
     * selection finishes the version choice, and a normal screen starts diagnosis.
     */
    public void openSoftware(final CarModel softPackageModel) {
        if (softPackageModel.isDownloaded()) {
            final String versionList = softPackageModel.getVersionList();
            final String carName = softPackageModel.getCarName();
            // The Chinese name is used only for the two CHANGCHENG packages, and only when the app
            // language is Chinese. Every other package uses the localized name.
            String carName2 = AppUtils.isChineseLanguage(mContext)
                    && ("CHANGCHENGZY".equals(softPackageModel.getSoftPackageId()) || "CHANGCHENGNRJZY".equals(softPackageModel.getSoftPackageId()))
                    ? softPackageModel.getCarNameZh() : softPackageModel.getLocalCarName(mContext);
            final String softPackageId = softPackageModel.getSoftPackageId();
            final Bundle b = new Bundle();
            b.putString("versionlist", versionList);
            b.putString("carname", carName);
            b.putString("carname_zh", carName2);
            b.putString("softpackageid", softPackageId);
            b.putString("serialNum", softPackageModel.getSerialNo());
            b.putString("areaId", softPackageModel.getAreaId());
            // This sets a global input type as well as the bundle value, so later diagnosis reads
            // "4" even from DiagnoseConstants.
            if ("EOBDEVI".equalsIgnoreCase(softPackageId) && GDApplication.isAustriaEobdEnabled()) {
                DiagnoseConstants.DIAG_INPUT_TYPE = "4";
                b.putString("model", "4");
            }

            if (AppUtils.isPointPayEnabled(mContext) && !"AUTOSEARCH".equalsIgnoreCase(softPackageId) && !"DEMO".equalsIgnoreCase(softPackageId)
                    && !"EOBD".equalsIgnoreCase(softPackageId) && !"EOBD2".equalsIgnoreCase(softPackageId)
                    && (isPaused || isRemoteSelect)) {
                payDialog = new QrCodePayDialog(mContext);
                payDialog.setResultListener(new DeviceStateListener() {
                    @Override
                    public void onResult(int state, String version) {
                        // Only state 0 continues. Any other state leaves the selection unopened.
                        if (state == 0) {
                            if (CarIconFragmentForBms.isDirectOpen(CarIconFragmentForBms.this)) {
                                openFragment(b);
                            } else {
                                finishSelectVersion(softPackageModel, b);
                            }
                        }
                    }
                });
                String serialNum = softPackageModel.getSerialNo();
                payDialog.showPayDialog(true, CarPriceManager.getInstance().findPrice(serialNum, softPackageId), softPackageModel.getSerialNo(), softPackageId);
                ShopInfoConfig.getInstance().setProperty("chain_serial_no", serialNum);
                CarPriceManager.getInstance().setEngineId(softPackageId);
                // The current time, formatted to the second, is stored as the system id for this
                // purchase.
                CarPriceManager.getInstance().setSystemId(AppUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            } else if (isPaused) {
                saveAndFinish(b);
            } else if (isRemoteSelect) {
                finishSelectVersion(softPackageModel, b);
            } else {
                if (getActivity() instanceof CarIconActivity) {
                    if ("HD_DFLZSYOLZY".equalsIgnoreCase(softPackageId)) {//直接进诊断界面
                        AppUtils.startActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("write_vin", b));
                    } else {
                        DiagnoseFlow.getInstance().setSelectVersionArgs(b);
                        // The learning-diagnosis flow needs permission check 4. It returns early,
                        // so neither the generic launch nor the menu and search reset below run
                        // twice.
                        if (DiagnoseFlow.getInstance().isCurrentPackage("LEARN_DIAG")) {// 学习诊断流程的车系
                            if (!PermissionChecker.checkPermission(mContext, 4)) {
                                return;
                            }
                            // The tip is shown until the user ticks "not show again". Checkbox 1
                            // stores the inverse of its state, so ticking it sets the flag to
                            // false.
                            if (PreferenceStore.getInstance(getActivity()).getBoolean("is_show_tip_study_diag", true)) {
                                BaseDialog baseDialog = new TipDialog(getActivity(), R.string.common_title_tips, R.string.stduy_diag_tip, false, false, R.string.not_show_again) {
                                    @Override
                                    public void onCheckChanged(int which, boolean isChecked) {
                                        if (which == 1) {
                                            PreferenceStore.getInstance(CarIconFragmentForBms.this.getActivity()).putBoolean("is_show_tip_study_diag", !isChecked);
                                        }
                                    }
                                };
                                baseDialog.setTitleBarStyle(0);
                                baseDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setLetfMenuVisibility(View.VISIBLE);
                                        searchEditText.setVisibility(View.GONE);
                                        AppUtils.startActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", b));
                                    }
                                });
                                baseDialog.show();
                            } else {
                                setLetfMenuVisibility(View.VISIBLE);
                                searchEditText.setVisibility(View.GONE);
                                AppUtils.startActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", b));
                            }
                            return;
                        } else if (isGuardTheft) {// 防盗专用
                            DiagnoseFlow.getInstance().setTechAdvice("GUARD_THEFT");
                        } else {
                            // 其他车系的选车
                            DiagnoseFlow.getInstance().setTechAdvice(DiagnoseFlow.CAR_ICON_BMS_CLASS);
                        }
                        AppUtils.startActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", b));
                    }
                } else {
                    // Outside CarIconActivity, version selection replaces the container fragment
                    // instead of starting an activity. Allowing state loss keeps the commit from
                    // failing after the host has saved its state.
                    Fragment fragment = new SelectSoftVersionFragment();
                    fragment.setArguments(b);
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null) {
                        fragmentManager.beginTransaction().replace(R.id.layout_fragment_contanier, fragment).commitAllowingStateLoss();
                    }
                }
                setLetfMenuVisibility(View.VISIBLE);
                searchEditText.setVisibility(View.GONE);
            }
        } else {
            AppUtils.showDownloadTip(getActivity(), softPackageModel.getCarName());
        }
    }

    /**
     * When connectFlag is set, the bundle goes back to the caller as the activity result and
     * nothing else runs.
     */
    public final void finishSelectVersion(CarModel softPackageModel, Bundle b) {
        if (connectFlag) {
            Logger.debug("haizhi", "---选择车型后返回----");
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(b));
            getActivity().finish();
            return;
        }
        // Car info is looked up under the car serial first. Heavy-duty packages fall back to the
        // heavy-duty serial. The library path is changed only when a record is found.
        CarInfo carInfo = AreaConstants.getInstance(mContext).queryCarInfo(carSerialNo, softPackageModel.getSoftPackageId());

        if (carInfo == null && softPackageModel.getAreaId().equalsIgnoreCase(AreaConstants.HEAVY_DUTY_AREA)) {
            carInfo = AreaConstants.getInstance(mContext).queryCarInfo(heavydutySerialNo, softPackageModel.getSoftPackageId());
        }
        if (carInfo != null) {
            AppSession.libPath = PathUtils.toLibPath(carInfo.getLib_path());
        }
        WebRemoteManager.getInstance().setRemoteData(b);
        // The activity stays open only when AppConfig.keepActivity is set.
        if (!AppConfig.keepActivity) {
            getActivity().finish();
        }
    }

    /**
     * In replay mode, a bundle with the serial, package, language and current tab index is built
     * instead of a normal selection. Confirming the tip hands it back through saveAndFinish. With
     * the tip turned off, openFragment is used.
     */
    public final void onSoftwareClick(AdapterView<?> parent, int position, CarModel softPackageModel) {
        if (isReplayMode) {
            final Bundle b = new Bundle();
            b.putString("serialNum", softPackageModel.getSerialNo());
            b.putString("softPackageId", softPackageModel.getSoftPackageId());
            b.putString("software_language", softPackageModel.getSoftLanguage());
            b.putInt("dataType", currentIndex);
            if (PreferenceStore.getInstance(getActivity()).getBoolean("is_show_tip_study_diag_replay", true)) {
                BaseDialog baseDialog = new TipDialog(getActivity(), R.string.common_title_tips, R.string.stduy_diag_replay_tip, false, false, R.string.not_show_again) {
                    @Override
                    public void onCheckChanged(int which, boolean isChecked) {
                        if (which == 1) {
                            PreferenceStore.getInstance(CarIconFragmentForBms.this.getActivity()).putBoolean("is_show_tip_study_diag_replay", !isChecked);
                        }
                    }
                };
                baseDialog.setTitleBarStyle(0);
                baseDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveAndFinish(b);
                    }
                });
                baseDialog.show();
            } else {
                openFragment(b);
            }
        } else {
            onCarSelected(parent, position);
        }
    }

    /**
     * The locally stored EOBD package is used when it is already downloaded. Otherwise a network
     * connection and permission check 1 are required before any download or state query. Under
     * custom EOBD pay nothing happens unless the device is ready.
     */
    public final void downloadSoftware(SoftPayManager softPayManager, final String serialNum) {
        CarModel softPackage = DatabaseManager.getInstance(mContext).getDaoSession().getCarModelDao().findSoftPackage(serialNum, SoftPayManager.eobdSoftId, null);
        if (softPackage == null || !softPackage.isDownloaded()) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, R.string.abnormal_neterror, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!PermissionChecker.checkPermission(mContext, 1)) {
                return;
            }
            if (GDApplication.isCustomEobdPay()) {
                if (AppUtils.isDeviceReady(getActivity())) {
                    softPackage = AreaConstants.getInstance(mContext).getSoftPackage(SoftPayManager.eobdSoftId);
                    if (softPackage.isDownloaded()) {
                        Logger.debug("haizhi", " IsDownload");
                        startSoftPackage(softPackage);
                    } else {
                        softPayManager.downloadSoft(serialNum);
                        Logger.error("haizhi", "not IsDownload");
                    }
                }
            } else {
                softPayManager.loadSoftState(serialNum, SoftPayManager.eobdSoftId);
            }
        } else {
            startSoftPackage(softPackage);
        }
    }

    /**
     * Image loading is turned on at setup, turned off while a finger drags the grid, and turned
     * back on when scrolling stops. A fling changes nothing, so loading stays off from the drag
     * until the grid is idle.
     */
    public final void setupScrollPause(final GridView gridView) {
        MenuGridAdapter adapter = (MenuGridAdapter) gridView.getAdapter();
        adapter.setImageLoadEnabled(true);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    ((MenuGridAdapter) gridView.getAdapter()).setImageLoadEnabled(true);
                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    ((MenuGridAdapter) gridView.getAdapter()).setImageLoadEnabled(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
}
