/*
 * Shows the vehicle that diagnosis identified (VIN, plate, brand, model, year, engine) and sends
 * the user on to diagnosis, quick diagnosis, repair records, plate scanning, data-collection
 * instructions or the health-diagnosis buttons. setupLayout inflates one of several layouts,
 * chosen by edition, history mode, device model and window size. It binds click handlers, puts the
 * view as the only page of the ViewPager and ends with loadVehicleInfo. loadVehicleInfo fills the
 * fields from the fragment bundle or the shared CarInfo, mirrors them into DiagnoseConstants and
 * calls refreshCarInfo, which resolves the brand, loads ini text and saves the vehicle to the VIN
 * library. Actions that need the vehicle software go through checkSoftwarePurchase or
 * requestSoftwareDownload, whose results are posted to messageHandler as dialogs. needRefresh,
 * instructionOpening and hasValidData coordinate these steps across lifecycle callbacks.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.mine.DataCollectInstructionFragment;
import com.google.android.flexbox.FlexboxLayout;

import app.util2.CommonUtils;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util5.CarInfo;
import app.diagnose.report.HistoryQueryTask;
import app.diagnose.report.IniTextLoadTask;
import app.diagnose.report.PlateImageUploader;
import app.diagnose.report.UserInfoIniTask;
import diag.report.adapter2.ViewPagerAdapter;
import app.can.host.DiagnoseController;
import app.can.host.KeyHandler;
import app.diagnose.drawer.DrawerManager;
import app.upgrade.listener.AbstractUpgradeCallback;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.config.DeviceModelUtils;
import app.data.model2.SystemInfoResponse;
import app.net.DataCallback;
import app.melberia.MelbeRiaHelper;
import app.car.model.DiagSystemItem;
import app.car.model.RepairRecord;
import app.car.model.VehicleInfo2;
import app.car.model.VinInputHelper;
import app.car.db.CarInfoDatabase;
import app.util5.AppUtils;
import app.util5.DialogHelper;
import app.util5.FeatureCheckUtils;
import app.util5.NetworkUtils;
import app.brandlist.AreaConstants;
import app.car.CarModel;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.base.pro.utils.diagnose.HealthDiagManager;
import app.ui.dialog2.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class VehiclesInfoFragment extends BaseFragment implements KeyHandler, View.OnClickListener, ActivityResultHandler {

    /**
     * Root of the layout chosen by setupLayout; it is replaced on every rebuild and is the only
     * page placed in pager.
     */
    private View contentView;
    private TextView vinInfoText, plateInfoText, brandInfoText, modelInfoText, yearInfoText, diagInfoText;
    private View diagnoseButton, repairRecordButton, quickDiagnoseButton;
    private View melbeRiaButton;
    /**
     * vinPlateMultiView is a combined VIN and plate row; in history mode it replaces vinView and
     * plateView when the window is narrower than full screen.
     */
    private LinearLayout scanPlateButton, plateView, vinView, vinPlateMultiView;
    // 多窗显示
    private TextView vinMultiText, plateMultiText;
    /**
     * The vehicle fields start empty but can become null, because loadVehicleInfo copies
     * Bundle.getString results, which are null for absent keys; packageId starts null.
     */
    private String vin = "", plate = "", carBrand = "", model = "", year = "", packageId;
    /**
     * Host activity seen as a result registry; set in onActivityCreated and cleared again by
     * unregisterCallbacks.
     */
    private CallbackRegistry parentCallback = null;
    private ViewPagerAdapter pagerAdapter;
    private ViewPager pager = null;
    /**
     * Both parameters use zero width with weights 1 and 2, so on the matching device model view_2
     * gets two thirds of the row and view_1 one third.
     */
    private LinearLayout.LayoutParams fpLayout = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
    private LinearLayout.LayoutParams wcLayout = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.0F);
    /**
     * Recomputed by each setupLayout; it picks the layout family, decides whether ini text loads
     * and whether refreshCarInfo uses the localized or the plain car name.
     */
    private boolean historyMode = true;
    /**
     * Cleared by refreshCarInfo when no available CarModel matches packageId; onResume then
     * retries, and a successful install message sets it back to true.
     */
    private boolean hasValidData = true;
    private DiagnoseController fragmentCallback = null;
    /**
     * When false, the next onResume skips setupLayout once, so a freshly scanned plate or a layout
     * already built in onActivityCreated is kept; onResume always resets it to true.
     */
    private boolean needRefresh = true;
    private DialogHelper exitDialog;
    private MessageDialog confirmDialog;
    private TextView usDiagInfoText;
    private TextView diagnoseText;
    private TextView scanHistoryText;
    private TextView quickDiagText;
    /**
     * Only engineSize has an initial value; the other four are read from the bundle or CarInfo and
     * joined into engineSize by loadVehicleInfo.
     */
    private String engine, displacement, cylinders, camshaft, engineSize = "";
    private TextView engineInfoText;
    private TextView engineSizeInfoText;
    private TextView healthSearchText;

    /**
     * Read from the private-mode flag in onActivityCreated; when true, the diagnose and
     * repair-record buttons request data-collection permission instead of their normal actions.
     */
    private boolean isDataCollection = false;

    private View healthCenterView;
    /**
     * Stays 0 unless the bundle carries diagnose_mode; 0 wires the quick-diagnose button and 70
     * changes how the back key leaves the screen.
     */
    private int diagnoseMode = 0;
    /**
     * Copied from the hidden-mode flag in onActivityCreated; when true, setupLayout swaps the
     * normal diagnose buttons for the health buttons.
     */
    private boolean healthCenterEnabled = false;

    private String softwareName = "";

    /**
     * Last reply from the permission query; cleared before each query and passed to the
     * instructions screen as a serializable extra.
     */
    private SystemInfoResponse dataCollectResponse = null;
    /**
     * Blocks a second launch of the instructions screen until onActivityResult2 receives request
     * 4867.
     */
    private boolean instructionOpening = false;

    /**
     * Handles results for the two request codes this fragment uses: 4866 for startScannerActivity
     * in onClick and 4867 for the instructions screen in openInstructions.
     */
    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4866: {
                // Set before the result check, so even a cancelled scan keeps onResume from
                // rebuilding the layout and resetting the plate text.
                needRefresh = false;
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        plate = bundle.getString("result");
                        // An invalid plate clears the field and returns before the global constant
                        // is written, so DiagnoseConstants.LICENSEPLATE keeps its previous value.
                        if (!CommonUtils.isValidLicensePlate(plate)) {
                            plate = "";
                            ToastUtils.show(mContext, mContext.getString(R.string.input_plate_number_tip));
                            return;
                        }
                        // Stored globally because loadVehicleInfo takes the displayed plate from
                        // DiagnoseConstants.LICENSEPLATE, so the scanned plate survives later
                        // layout rebuilds.
                        DiagnoseConstants.LICENSEPLATE = plate;
                        DiagnoseConstants.LICENSEPLATE_PIC_PATH = bundle.getString("resultPath");
                        updatePlateText(plate);
                        // Uploads the scanner's image together with the plate only after
                        // validation has passed.
                        new PlateImageUploader(getActivity()).uploadPlateImage(DiagnoseConstants.LICENSEPLATE_PIC_PATH, plate);
                    }
                }
                break;
            }
            case 4867: {
                // Cleared on every result, including cancel, so the instructions screen can be
                // opened again.
                instructionOpening = false;
                if (resultCode == Activity.RESULT_OK && data.hasExtra("type")) {
                    // The returned type becomes the diagnose type; a nonzero type checks purchase
                    // status (isPlate true), while 0 checks download status with download type 1.
                    DiagnoseFlow.getInstance().setDiagType(data.getIntExtra("type", 0));
                    checkSoftwarePurchase(data.getIntExtra("type", 0) != 0, 1);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Wires four health buttons plus the optional health-center image and vehicle-search text to
     * HealthDiagManager, each passing its own code string ("1", "2", "3", "6", "7") and the
     * current vin. Buttons 1, 3, 4 and the health center first save the vehicle to the VIN
     * library, then run the network and login check, and continue only when it reports success.
     * The registered action callback and button 2 take the same purchase-check path as the
     * diagnose button. getInstance(mContext) runs first so the later peekInstance calls find an
     * instance.
     */
    private void bindHealthButtons(LinearLayout healthButtonLayout) {
        HealthDiagManager.getInstance(mContext).setActionCallback(new HealthDiagManager.ActionCallback() {
            @Override
            public void onAction() {
                checkSoftwarePurchase(false, 1);
            }
        });
        healthButtonLayout.findViewById(R.id.view_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToVinLibrary();
                HealthDiagManager.peekInstance().checkNetworkAndLogin("2", new HealthDiagManager.BoolCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if(success) {
                            HealthDiagManager.peekInstance().checkVehicleInfo("2", vin);
                        }
                    }
                });
            }
        });

        healthButtonLayout.findViewById(R.id.view_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button 2 resets the manager's timestamp and then starts normal diagnosis, with
                // no VIN-library save or login check.
                HealthDiagManager.peekInstance().resetTimestamp();
                checkSoftwarePurchase(false, 1);
            }
        });
        healthButtonLayout.findViewById(R.id.view_btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToVinLibrary();
                HealthDiagManager.peekInstance().checkNetworkAndLogin("1", new HealthDiagManager.BoolCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if(success) {
                            HealthDiagManager.peekInstance().checkVehicleInfo("1", vin);
                        }
                    }
                });
            }
        });
        healthButtonLayout.findViewById(R.id.view_btn4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToVinLibrary();
                HealthDiagManager.peekInstance().checkNetworkAndLogin("3", new HealthDiagManager.BoolCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if(success) {
                            HealthDiagManager.peekInstance().openDensoWebDiag("3", vin, null, false);
                        }
                    }
                });
            }
        });

        // The health-center view and the search text exist only in some layouts, so each is bound
        // only if setupLayout found it.
        if (healthCenterView != null) {
            healthCenterView.setVisibility(View.VISIBLE);
            healthCenterView.findViewById(R.id.btn_health_center_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveToVinLibrary();
                    HealthDiagManager.peekInstance().checkNetworkAndLogin("6", new HealthDiagManager.BoolCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if(success) {
                                HealthDiagManager.peekInstance().openDensoWebDiag("6", vin, null, false);
                            }
                        }
                    });
                }
            });
        }
        if (healthSearchText != null) {
            healthSearchText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveToVinLibrary();
                    // The search action saves to the VIN library and checks vehicle info directly,
                    // without the network and login step.
                    HealthDiagManager.peekInstance().checkVehicleInfo("7", vin);
                }
            });
        }
        HealthDiagManager.peekInstance().bindHelpButtons(healthButtonLayout);
    }

    /**
     * Replaces any open confirm dialog with one whose confirm button opens the instructions for
     * the given data-collection type; cancel only closes it. Shown when the permission query
     * returns 10007.
     */
    private void showConfirmDialog(String msg, int type) {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        confirmDialog = new MessageDialog(getActivity(), getString(R.string.dialog_title_default), msg, true);
        confirmDialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                openInstructions(type);
            }
        });
        confirmDialog.showButton2(R.string.cancel, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Runs only when the plate-visible flag is on: isPlate selects purchase status (package id
     * only), otherwise download status with downloadType. Example: the diagnose button calls
     * (false, 1), which queries getDownloadStatus(activity, "", packageId, 1). A status of 2 opens
     * the purchase dialog with the package's area id, and any other status does nothing here. With
     * the flag off, a software download starts with its loading view shown.
     */
    private void checkSoftwarePurchase(boolean isPlate, int downloadType) {
        if (DiagnoseFlow.getInstance().isPlateVisibleOn()) {
            int status;
            if (isPlate) {
                status = AppUtils.getPurchaseStatus(getActivity(), packageId, "");
            } else {
                status = AppUtils.getDownloadStatus(getActivity(), "", packageId, downloadType);
            }
            // 2代表该软件未购买
            if (status == 2) {
                Logger.debug("devuser", "该软件未购买 AreaId：" + AreaConstants.getInstance(mContext).getAreaInfo(packageId).getAreaId());
                showPurchaseDialog(getString(R.string.did_not_purchase_this_car_software),
                        AreaConstants.getInstance(mContext).getAreaInfo(packageId).getAreaId());
            }
        } else {
            requestSoftwareDownload(true);
        }
    }

    /**
     * Returns false for every key, so key events passed through KeyHandler are not handled here;
     * the back key is handled in onKeyDown.
     */
    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    /**
     * With a non-empty area id and a MainActivity parent, confirm tears down all diagnose state,
     * destroys this activity in the parent's local activity manager and opens CarIconActivity for
     * that area. With a null area id, which the download results and the denied-collection path
     * pass, confirm only closes the dialog.
     */
    private void showPurchaseDialog(String msg, String carAreaId) {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        confirmDialog = new MessageDialog(getActivity(), getString(R.string.dialog_title_default), msg, true);
        confirmDialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                if (!TextUtils.isEmpty(carAreaId) && getActivity() != null && getActivity().getParent() != null && getActivity().getParent() instanceof MainActivity) {
                    //需要重新进入选择车型页面，清除掉原来diagnose的所有信息
                    DiagnoseFlow.getInstance().exitDiagnose();
                    DiagnoseFlow.getInstance().setPendingArguments(null);
                    DiagnoseFlow.getInstance().onRecordStateChanged(false);
                    // Unregisters before the activity is destroyed, so the host stops routing
                    // results and keys to this fragment.
                    unregisterCallbacks();

                    MainActivity parentActivity = (MainActivity) getActivity().getParent();
                    // The activity is destroyed under its simple class name, the id it must carry
                    // in the parent's activity group.
                    parentActivity.getLocalActivityManager().destroyActivity(getActivity().getClass().getSimpleName(), true);
                    Intent intent = new Intent().putExtra("package_area_id", carAreaId);
                    AppUtils.startActivityInGroup(parentActivity, CarIconActivity.class, intent);
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * 请求软件包下载
     */
    private void requestSoftwareDownload(boolean showLoading) {
        // Registers one callback with DiagnoseFlow. An install result of 0 posts 8705 and any
        // other install result posts 8704; a failed download posts 8704, and a successful download
        // waits for the install callback. Messages go through messageHandler so dialogs are built
        // on its looper. isAdded guards drop results that arrive after the fragment is detached.
        // onActivityCreated calls this with false to register silently; user actions pass true.
        DiagnoseFlow.getInstance().setLoadingCallbackAndShow(showLoading, new AbstractUpgradeCallback() {
            @Override
            public void onUpgradeSelected() {

            }

            @Override
            public void onInstallFinished(String msg, int code) {
                if (!isAdded()) {
                    return;
                }
                //服务软件下载结果
                messageHandler.sendEmptyMessage(code == 0 ? 8705 : 8704);
            }

            @Override
            public void onDownloadFinished(String msg, int code) {
                if (!isAdded()) {
                    return;
                }
                //服务软件下载失败
                if (code != 0) {
                    // A download result of 0 posts nothing here; success is reported only through
                    // onInstallFinished.
                    messageHandler.sendEmptyMessage(8704);
                }
            }
        });
    }

    /**
     * The parameter shadows the field, so formatting changes only the displayed text and never the
     * stored plate.
     */
    private void updatePlateText(String plate) {

        if (plateInfoText == null)
            return;

        if (!TextUtils.isEmpty(plate)) {
            // Keeps the first two characters, adds two spaces, then puts a space before each
            // remaining character, e.g. "AB123" becomes "AB" + "  " + " 1 2 3" = "AB   1 2 3". The
            // multi-window copy is updated only on this branch; plates of one or two characters
            // are shown as they are.
            if(plate.length() > 2) {
                String tempPlate = plate.substring(0,2);
                // 在字符之间加空格，避免换行显示
                String tempPlate2 = plate.substring(2);
                String tempPlate3 = "";
                for (int i = 0;i < tempPlate2.length();i++) {
                    tempPlate3 += " " + tempPlate2.charAt(i);
                }
                plate = tempPlate + "  " + tempPlate3;
                plateInfoText.setText(plate);
                if (plateMultiText != null) {
                    plateMultiText.setText(plateInfoText.getText().toString());
                }
            } else {
                plateInfoText.setText(plate);
            }
        } else {
            // An empty or null plate shows the scanning placeholder string instead.
            plateInfoText.setText(R.string.diagnose_car_scanning);
        }
    }

    public long getKeyTimeout() {
        return 0;
    }

    public void onKeyHandlerRemoved() {
    }

    @Override
    public void inOrOutWindow(boolean in) {
        super.inOrOutWindow(in);
    }

    /**
     * Detaches this fragment as the host's result handler and key handler; called when the view is
     * destroyed, on back navigation and before switching to the car icon page.
     */
    private void unregisterCallbacks() {
        if (parentCallback != null) {
            parentCallback.setResultHandler(null);
        }
        if (fragmentCallback != null) {
            fragmentCallback.setKeyHandler((KeyHandler) null);
        }
    }

    /**
     * 检查采集权限
     *
     * @param type 采集类型
     */
    private void checkDataCollectPermission(final int type) {

        // With the plate-visible flag on and a network available, queries permission for
        // packageId, brand, model, year and type (0 from the diagnose button, 1 from repair
        // records). Code 10000 opens the instructions at once, 10007 asks for confirmation first,
        // and any other code shows the not-allowed dialog with a null area id, so confirm only
        // closes it. A query failure or no network shows a toast; with the flag off a software
        // download starts instead.
        if (DiagnoseFlow.getInstance().isPlateVisibleOn()) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                dataCollectResponse = null;
                new UserInfoIniTask(mContext).queryIniFile(packageId, carBrand, model, year, type, new UserInfoIniTask.IniCallback() {
                    @Override
                    public void onInfoLoaded(SystemInfoResponse response) {
                        // The reply can arrive after the fragment is removed; without this check
                        // getString and dialog creation would run without an attached activity.
                        if (!isAdded()) {
                            return;
                        }
                        int resultCode = response.getCode();
                        dataCollectResponse = response;
                        Logger.debug("devuser", "resultCode = " + resultCode);
                        if (10000 == resultCode) {
                            openInstructions(type);
                        } else {
                            if (10007 == resultCode) {
                                showConfirmDialog(getString(R.string.allow_collect_tip), type);
                            } else {
                                showPurchaseDialog(getString(R.string.not_allow_collect_tip), null);
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.showLong(mContext, mContext.getString(R.string.common_network_error));
                    }
                });
            } else {
                ToastUtils.showLong(mContext, mContext.getString(R.string.network));
            }
        } else {
            requestSoftwareDownload(true);
        }
    }

    /**
     * Prefers the fragment bundle; only when there is none does it fall back to the shared
     * CarInfo, a path that never changes diagnoseMode.
     */
    private void loadVehicleInfo() {
        Bundle bun = getBundle();
        if (bun != null) {
            vin = bun.getString("vin");
            plate = bun.getString("plate");
            model = bun.getString("market_car_model");
            carBrand = bun.getString("carBrand");
            year = bun.getString("year");
            engine = bun.getString("engine");
            displacement = bun.getString("displacement");
            cylinders = bun.getString("cylinders");
            camshaft = bun.getString("camshaft");
            packageId = bun.getString("autoCode");

            if(bun.containsKey("diagnose_mode")) {
                diagnoseMode = bun.getInt("diagnose_mode");
            }
        } else {
            CarInfo info = DiagnoseFlow.getInstance().getOrCreateCarInfo();
            if (info != null) {
                vin = info.getVin();
                plate = info.getPlate();
                model = info.getModel();
                year = info.getYear();
                engine = info.getEngine();
                displacement = info.getDisplacement();
                cylinders = info.getCylinders();
                camshaft = info.getCamshaft();
                carBrand = info.getCar_series();
                packageId = info.getPackageId();
            }
        }

        Logger.debug("devuser", "DIAGNOSE_MODE:" + diagnoseMode + " isDataCollection:" + isDataCollection);
        // Runs before the plate is replaced on the next line, so the VIN-library save inside
        // refreshCarInfo stores the plate from the bundle or CarInfo, not the global one.
        refreshCarInfo();
        // The displayed plate always comes from DiagnoseConstants.LICENSEPLATE, which
        // onActivityResult2 writes after a scan, so a plate in the bundle is not shown.
        plate = DiagnoseConstants.LICENSEPLATE;
        // Each chained assignment writes the global constant and then stores the same value back
        // into the field.
        vin = DiagnoseConstants.VIN_CODE = vin;
        model = DiagnoseConstants.MARKET_CAR_MODEL = model;
        year = DiagnoseConstants.RECORD_YEAR = year;
        vinInfoText.setText(vin);
        if (vinMultiText != null) {
            vinMultiText.setText(vin);
        }
        if (plateInfoText != null) {
            // The raw plate set here is overwritten at once by updatePlateText below with the
            // spaced format.
            plateInfoText.setText(plate);
        }
        modelInfoText.setText(model);
        yearInfoText.setText(year);
        if (engineInfoText != null) {
            // Null or empty engine text becomes "" so the view is cleared rather than keeping the
            // previous layout's text.
            if (CommonUtils.isNullOrEmpty(engine))
                engine = "";
            engineInfoText.setText(engine);
        }

        if (engineSizeInfoText != null) {
            // Joins the non-empty parts with spaces, e.g. "2.0L", "4", "DOHC" gives "2.0L 4 DOHC";
            // with only cylinders "4" the result is "4 " with a trailing space.
            engineSize = "";
            if (!CommonUtils.isNullOrEmpty(displacement))
                engineSize = displacement + " ";
            if (!CommonUtils.isNullOrEmpty(cylinders))
                engineSize = engineSize + cylinders + " ";
            if (!CommonUtils.isNullOrEmpty(camshaft))
                engineSize = engineSize + camshaft;
            engineSizeInfoText.setText(engineSize);
        }

        updatePlateText(plate);
        DiagnoseFlow.getInstance().setCurrentFragmentName(VehiclesInfoFragment.class.getName());
        if (healthCenterEnabled) {
            // Queries health info with the VIN just written to DiagnoseConstants.VIN_CODE.
            HealthDiagManager.peekInstance().queryVehicleInfo(vin);
        }
    }

    /**
     * Returns without action while a launch is pending or the fragment is detached. Otherwise
     * opens MineModelActivity hosting DataCollectInstructionFragment with the type and the last
     * permission reply. It starts from the activity with request code 4867, the code
     * onActivityResult2 handles.
     */
    private void openInstructions(int type) {
        if (getActivity() == null || instructionOpening) {
            return;
        }
        instructionOpening = true;
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", DataCollectInstructionFragment.class.getName());
        bundle.putString("title", mContext.getString(R.string.operation_instructions));
        bundle.putInt("type", type);
        bundle.putSerializable("dataCollectIsAllowResponse", dataCollectResponse);
        Intent intent = new Intent(mContext, MineModelActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, 4867);
    }

    // 获取ini文本内容
    private void loadIniText() {
        //历史记录模式不显示ini
        if (!historyMode) {
            //ECU连接诊断时不显示ini文本
            if ("ECUAID".equalsIgnoreCase(packageId)) {
                // The ECU package hides the US info text; this view exists only in the non-compact
                // US layouts.
                if (usDiagInfoText != null) {
                    usDiagInfoText.setVisibility(View.GONE);
                }
                return;
            }

            // onCode shows a download tip naming the brand; onBundle shows ini_title directly
            // followed by ini_text. loadIniText runs again after a successful install message.
            IniTextLoadTask task = new IniTextLoadTask(mContext);
            task.loadIniText(packageId, new DataCallback() {
                @Override
                public void onCode(int code) {
                    if (diagInfoText != null)
                        diagInfoText.setText(getString(R.string.vinscan_download_tip, carBrand));
                }

                @Override
                public void onBundle(Bundle bundle) {
                    if (diagInfoText != null)
                        diagInfoText.setText(bundle.getString("ini_title") + bundle.getString("ini_text"));
                }
            });
        }
    }

    /**
     * Rebuilds the whole screen and is called from onActivityCreated in multi-window, onResume,
     * orientation changes and multi-window changes, so each call inflates a new view and rebinds
     * every listener. History mode uses the Pad X Pro or the default history layout. VIN-result
     * editions use the mm5 or matco layout. Other editions use the throttle, US or compact layout,
     * with multi-window variants below 60 percent width.
     */
    private void setupLayout() {
        historyMode = AppUtils.isHistoryMode();
        // VIN-result editions never use the history layout, whatever the stored history setting
        // says.
        if (GDApplication.isVinResultEdition()) historyMode = false;
        LayoutInflater inflater = getActivity().getLayoutInflater();

        if (historyMode) {
            setTitle(R.string.Historical_records_title_txt);
            if (GDApplication.isPadxPro()) {
                contentView = inflater.inflate(R.layout.fragment_vehicles_info_pax23, null);
            } else {
                contentView = inflater.inflate(R.layout.fragment_vehicles_info, null);
                if (DeviceModelUtils.isBztModel()) {
                    View view_1 = contentView.findViewById(R.id.view_1);
                    View view_2 = contentView.findViewById(R.id.view_2);
                    if (view_1 != null && view_2 != null) {
                        view_1.setLayoutParams(fpLayout);
                        view_2.setLayoutParams(wcLayout);
                    }
                }
                // On this device model every direct TextView child of the two containers is
                // recoloured white; nested views are not reached.
                if (DeviceModelUtils.isX431PadIxApp(mContext)) {
                    FlexboxLayout viewFlexboxlayout = (FlexboxLayout) contentView.findViewById(R.id.view_flexboxlayout);
                    LinearLayout viewLayout = (LinearLayout) contentView.findViewById(R.id.view_layout);
                    if (viewFlexboxlayout != null) {
                        for (int i = 0; i < viewFlexboxlayout.getChildCount(); i++) {
                            View childView = viewFlexboxlayout.getChildAt(i);
                            if (childView instanceof TextView) {
                                ((TextView) childView).setTextColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
                            }
                        }
                    }

                    if (viewLayout != null) {
                        for (int i = 0; i < viewLayout.getChildCount(); i++) {
                            View childView = viewLayout.getChildAt(i);
                            if (childView instanceof TextView) {
                                ((TextView) childView).setTextColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
                            }
                        }
                    }
                }
            }

            plateInfoText = (TextView) contentView.findViewById(R.id.tv_plate_info);
            scanPlateButton = (LinearLayout) contentView.findViewById(R.id.btn_scan_plate);
            plateView = (LinearLayout) contentView.findViewById(R.id.view_plate);
            vinView = (LinearLayout) contentView.findViewById(R.id.view_vin);
            vinPlateMultiView = (LinearLayout) contentView.findViewById(R.id.view_vin_plate_multi);
            if (plateView != null)
                plateView.setVisibility(FeatureCheckUtils.isPlateScanEnabled() ? View.VISIBLE : View.GONE);
            // windowPercent and isMultiWindow are not declared here; this check reads the field,
            // not the value passed to onMultiWindowChange.
            if (windowPercent < 100 && plateView != null && vinView != null && vinPlateMultiView != null) {
                vinMultiText = (TextView) contentView.findViewById(R.id.tv_vin_multi);
                plateMultiText = (TextView) contentView.findViewById(R.id.tv_plate_multi);
                vinView.setVisibility(View.GONE);
                plateView.setVisibility(View.GONE);
                vinPlateMultiView.setVisibility(View.VISIBLE);
            }
        } else {
            if (GDApplication.isVinResultEdition() && !GDApplication.isSimpleResultEdition()) {
                int layoutId = GDApplication.useMm5Layout() ? R.layout.fragment_vehicles_info_mm5 : R.layout.fragment_vehicles_info_matco;
                contentView = inflater.inflate(layoutId, null);
                engineInfoText = (TextView) contentView.findViewById(R.id.tv_engine_info);
                engineSizeInfoText = (TextView) contentView.findViewById(R.id.tv_engine_size_info);
                diagInfoText = (TextView) contentView.findViewById(R.id.tv_diag_info);
                // diagInfoText must exist in the mm5 and matco layouts, because it is used here
                // without a null check.
                diagInfoText.setMovementMethod(new ScrollingMovementMethod());
                // Each button label exists in a single and a multi-window version, and exactly one
                // of each pair is made visible.
                boolean multi = isMultiWindow;
                contentView.findViewById(R.id.tv_diagnose_multi).setVisibility(multi ? View.VISIBLE : View.GONE);
                contentView.findViewById(R.id.tv_diagnose).setVisibility(multi ? View.GONE : View.VISIBLE);
                contentView.findViewById(R.id.tv_scan_history_multi).setVisibility(multi ? View.VISIBLE : View.GONE);
                contentView.findViewById(R.id.tv_scan_history).setVisibility(multi ? View.GONE : View.VISIBLE);
                contentView.findViewById(R.id.tv_quick_diagnose_multi).setVisibility(multi ? View.VISIBLE : View.GONE);
                contentView.findViewById(R.id.tv_quick_diagnose).setVisibility(multi ? View.GONE : View.VISIBLE);
                setTitle(GDApplication.isHdVinEdition() ? R.string.max_vin_hd_result : R.string.max_vin_result);
            } else {
                setTitle(R.string.intelligent_recognition_result);
                if (GDApplication.isSimpleResultEdition()) {
                    int throttleLayoutId = R.layout.fragment_vehicles_info_throttle;
                    // The throttle and US layouts switch to their compact variants only when
                    // multi-window is active and the window is under 60 percent.
                    if (isMultiWindow && windowPercent < 60) {
                        throttleLayoutId = R.layout.fragment_vehicles_info_throttle_multi;
                    }
                    contentView = inflater.inflate(throttleLayoutId, null);
                } else if (!GDApplication.isCompactEdition()) {
                    int layoutId = R.layout.fragment_vehicles_info_us;
                    if (isMultiWindow && windowPercent < 60) {
                        layoutId = R.layout.fragment_vehicles_info_us_multiwindow;
                    }
                    contentView = inflater.inflate(layoutId, null);
                    usDiagInfoText = (TextView) contentView.findViewById(R.id.tv_diag_info);
                } else {
                    contentView = inflater.inflate(R.layout.fragment_vehicles_info_ourauto, null);
                }
                diagInfoText = (TextView) contentView.findViewById(R.id.tv_diag_info);
                diagInfoText.setMovementMethod(new ScrollingMovementMethod());
                engineInfoText = (TextView) contentView.findViewById(R.id.tv_engine_info);
                engineSizeInfoText = (TextView) contentView.findViewById(R.id.tv_engine_size_info);
                diagnoseText = (TextView) contentView.findViewById(R.id.tv_diagnose);
                scanHistoryText = (TextView) contentView.findViewById(R.id.tv_scan_history);
                quickDiagText = (TextView) contentView.findViewById(R.id.tv_quick_diag);
            }
        }

        // Health mode hides the regular diagnose buttons when the layout has them and shows the
        // health buttons, which bindHealthButtons then wires.
        if (healthCenterEnabled) {
            if (contentView.findViewById(R.id.view_diag_btns) != null) {
                contentView.findViewById(R.id.view_diag_btns).setVisibility(View.GONE);
            }
            healthCenterView = contentView.findViewById(R.id.btn_health_center);
            healthSearchText = (TextView) contentView.findViewById(R.id.btn_health_applicable_vehicle_search);
            LinearLayout healthButtonLayout = (LinearLayout) contentView.findViewById(R.id.view_health_diag_btns);
            if (healthButtonLayout != null) {
                healthButtonLayout.setVisibility(View.VISIBLE);
                bindHealthButtons(healthButtonLayout);
            }
        }

        vinInfoText = (TextView) contentView.findViewById(R.id.tv_vin_info);
        brandInfoText = (TextView) contentView.findViewById(R.id.tv_brand_info);
        modelInfoText = (TextView) contentView.findViewById(R.id.tv_mode_info);
        yearInfoText = (TextView) contentView.findViewById(R.id.tv_year_info);

        // 隐藏车型年款信息
        if (AppUtils.isModelYearHidden(mContext)) {
            ((View) modelInfoText.getParent()).setVisibility(View.GONE);
            ((View) yearInfoText.getParent()).setVisibility(View.GONE);
            // Engine rows exist only in the non-history layouts, so their parents are hidden only
            // when the views were found.
            if (engineInfoText != null) {
                ((View) engineInfoText.getParent()).setVisibility(View.GONE);
            }

            if (engineSizeInfoText != null) {
                ((View) engineSizeInfoText.getParent()).setVisibility(View.GONE);
            }
        }

        diagnoseButton = contentView.findViewById(R.id.btn_diagnose);
        diagnoseButton.setOnClickListener(this);
        repairRecordButton = contentView.findViewById(R.id.btn_repair_record);
        repairRecordButton.setOnClickListener(this);

        // Only diagnoseMode 0 touches the quick-diagnose button; when hidden, the two remaining
        // buttons get the homepage item background instead.
        if (diagnoseMode == 0) {
            quickDiagnoseButton = contentView.findViewById(R.id.btn_quick_diagnose);
            if (GDApplication.isQuickDiagnoseHidden()) {
                quickDiagnoseButton.setVisibility(View.GONE);
                diagnoseButton.setBackgroundResource(AppUtils.getAttrResId(mContext, R.attr.backgroud_homepage_item));
                repairRecordButton.setBackgroundResource(AppUtils.getAttrResId(mContext, R.attr.backgroud_homepage_item));
            } else {
                quickDiagnoseButton.setVisibility(View.VISIBLE);
                if (quickDiagnoseButton != null)
                    quickDiagnoseButton.setOnClickListener(this);
            }
        }

        // Data-collection mode relabels the diagnose and history buttons as the two collection
        // types, matching the permission types 0 and 1 passed in onClick.
        if (isDataCollection) {
            ImageView imageDiagnose = (ImageView) contentView.findViewById(R.id.image_diagnose);
            ImageView imageHistory = (ImageView) contentView.findViewById(R.id.image_scan_history);
            diagnoseText = (TextView) contentView.findViewById(R.id.tv_diagnose);
            scanHistoryText = (TextView) contentView.findViewById(R.id.tv_scan_history);
            if (imageDiagnose != null && imageHistory != null && diagnoseText != null && scanHistoryText != null) {
                imageDiagnose.setImageResource(R.drawable.data_collect_model);
                imageHistory.setImageResource(R.drawable.ui_collect_icon);
                diagnoseText.setText(getString(R.string.data_collection_1));
                scanHistoryText.setText(getString(R.string.data_collection_2));
            }
        }

        if (GDApplication.isPadx()) {
            diagnoseButton.setBackgroundResource(AppUtils.getAttrResId(mContext, R.attr.home_page_item_bg));
            repairRecordButton.setBackgroundResource(AppUtils.getAttrResId(mContext, R.attr.home_page_item_bg));
        }

        // The dark themes need all three button images and labels in the layout, because they are
        // used without null checks.
        if (AppUtils.isDarkButtonTheme(mContext) || AppUtils.isDarkHomeTheme(mContext)) {
            ImageView imageDiagnose = (ImageView) contentView.findViewById(R.id.image_diagnose);
            ImageView imageHistory = (ImageView) contentView.findViewById(R.id.image_scan_history);
            ImageView imageQuickDiag = (ImageView) contentView.findViewById(R.id.image_quick_diag);
            diagnoseText = (TextView) contentView.findViewById(R.id.tv_diagnose);
            scanHistoryText = (TextView) contentView.findViewById(R.id.tv_scan_history);
            quickDiagText = (TextView) contentView.findViewById(R.id.tv_quick_diag);
            imageDiagnose.setImageResource(R.drawable.ai_diag_btn_topdon);
            imageHistory.setImageResource(R.drawable.ai_diag_repair_topdon);
            diagnoseText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
            scanHistoryText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
            quickDiagText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
        }

        if (AppUtils.useAiDiagIcon(mContext)) {
            ImageView imageDiagnose = (ImageView) contentView.findViewById(R.id.image_diagnose);
            imageDiagnose.setImageResource(R.drawable.ai_diag_btn);
        }

        if ("RED".equals(PreferenceStore.getInstance(mContext).getString("red_ai_progrees", ""))) {
            ImageView imageDiagnose = (ImageView) contentView.findViewById(R.id.image_diagnose);
            // The drawable is looked up by name at runtime, so its absence is not caught at
            // compile time.
            if (imageDiagnose != null)
                imageDiagnose.setImageResource(mContext.getResources().getIdentifier("ai_diag_icon_green", "drawable", mContext.getPackageName()));
        }

        if (scanPlateButton != null) {
            scanPlateButton.setOnClickListener(this);
            scanPlateButton.setVisibility(FeatureCheckUtils.isPlateScanEnabled() ? View.VISIBLE : View.GONE);
        }

        melbeRiaButton = contentView.findViewById(R.id.second_hand_car);

        // In data-collection mode the button is neither shown nor hidden here, so it keeps its
        // layout visibility and has no listener.
        if (melbeRiaButton != null && !isDataCollection) {
            melbeRiaButton.setVisibility(MelbeRiaHelper.isFeatureEnabled() ? View.VISIBLE : View.GONE);
            if (MelbeRiaHelper.isFeatureEnabled()) {
                melbeRiaButton.setOnClickListener(this);
            }
        }

        // A new single-page adapter replaces the previous one, which is how a rebuilt layout
        // reaches the screen.
        ArrayList<View> views = new ArrayList<View>();
        views.add(contentView);
        pagerAdapter = new ViewPagerAdapter(views);
        pager.setAdapter(pagerAdapter);

        // Called last because it writes to the text views found above.
        loadVehicleInfo();
    }

    /**
     * Records the data-collection and health flags before any setupLayout run, since setupLayout
     * reads both. The silent requestSoftwareDownload registers the result callback at startup. In
     * multi-window the layout is built here, and needRefresh stops the first onResume from
     * building it again.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // A host that is not a CallbackRegistry makes the cast throw; the exception is logged
            // and the fragment continues without result delivery.
            parentCallback = (CallbackRegistry) getActivity();
            if (parentCallback != null)
                parentCallback.setResultHandler(this);
        } catch (Exception e) {
            Logger.error("XEE", "infaceFragmentParent Error:" + e.toString());
        }

        isDataCollection = DiagnoseFlow.getInstance().isPrivateMode();
        healthCenterEnabled = DiagnoseFlow.getInstance().isHiddenModeOn();

        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        setBottomMenuVisibility(false);
        // Detaches any repair-record fragment left from an earlier visit.
        DiagnoseFlow.getInstance().detachFragment(getActivity(), RepariRecordFragment.class.getName());

        requestSoftwareDownload(false);
        DiagnoseFlow.getInstance().onRecordStateChanged(true);
        if (GDApplication.isPadx()) {
            setBackGround(R.attr.some_page_of_background_theme);
        }
        if (isMultiWindow) {
            needRefresh = false;
            setupLayout();
        }
    }

    /**
     * The host must implement DiagnoseController; otherwise the ClassCastException is rethrown
     * with the activity name. This runs before onCreateFragmentView, which registers the key
     * handler through it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
            fragmentCallback = (DiagnoseController) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FragmentCallback.OnMenuOnClickListener");
        }
    }

    /**
     * Routes every button set up in setupLayout; speech commands also call it with stored views,
     * and only getId is read from the view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_diagnose:
                if (isDataCollection) {
                    checkDataCollectPermission(0);
                } else {
                    checkSoftwarePurchase(false, 1);
                }
                break;
            case R.id.btn_quick_diagnose:
                // For any package other than the ECU package with the plate-visible flag on, the
                // history query by VIN either submits the vehicle with the loaded system list or
                // reports a code. -1 shows a network toast, 0 re-runs the diagnose button, and
                // other codes do nothing. The ECU package takes the normal purchase check.
                if (!"ECUAID".equals(packageId)) {
                    if (DiagnoseFlow.getInstance().isPlateVisibleOn()) {
                        HistoryQueryTask task = new HistoryQueryTask(mContext);
                        task.queryHistory(vin, new HistoryQueryTask.HistoryCallback() {
                            @Override
                            public void onHistoryLoaded(RepairRecord repairData, List<DiagSystemItem> models) {
                                VinInputHelper.submitVehicleInfo(VehiclesInfoFragment.this.getActivity(), vin, carBrand, year, models, packageId);
                            }

                            @Override
                            public void onResult(int code) {
                                if (code == -1) {
                                    ToastUtils.showRes(mContext, R.string.common_network_unavailable);
                                } else if (code == 0) {
                                    diagnoseButton.performClick();
                                }
                            }
                        });
                    } else {
                        requestSoftwareDownload(true);
                    }
                } else {
                    checkSoftwarePurchase(false, 1);
                }
                break;
            case R.id.btn_repair_record:
                if (isDataCollection) {
                    checkDataCollectPermission(1);
                } else {
                    // Outside data-collection mode, the repair-record page is opened with the
                    // current vehicle fields under the keys RepariRecordFragment reads.
                    Bundle bundle = new Bundle();
                    bundle.putString("vin", vin);
                    bundle.putString("plate", plate);
                    bundle.putString("brand", carBrand);
                    bundle.putString("model", model);
                    bundle.putString("year", year);
                    bundle.putString("package_id", packageId);
                    deleteAndAddFragment(RepariRecordFragment.class.getName(), bundle, true);
                }
                break;
            case R.id.btn_scan_plate:
                // Uses request code 4866, which onActivityResult2 handles; a false return means no
                // scanner could be launched, so an install tip is shown.
                if (!CommonUtils.startScannerActivity(getActivity(), 4866, 1)) {
                    AppUtils.showInstallTip(getActivity(), getActivity().getString(R.string.license_plate_scanapk));
                }
                break;
            case R.id.second_hand_car:
                MelbeRiaHelper.openMelbeRiaDialog(getActivity(), vin, year);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real orientation change rebuilds the layout; screen_switch holds the last
        // orientation seen.
        if (screen_switch != newConfig.orientation) {
            screen_switch = newConfig.orientation;
            setupLayout();
        }
    }

    /**
     * Creates only the ViewPager container; its single page is added later by setupLayout.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_viewpager, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);

        if (fragmentCallback != null)
            fragmentCallback.setKeyHandler(VehiclesInfoFragment.this);

        if (GDApplication.isPadxPro() && !GDApplication.isCompactEdition()) {
            view.findViewById(R.id.view_bottom_margin).setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Leaves the record state, detaches from the host and closes any exit dialog so it does not
     * outlive the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DiagnoseFlow.getInstance().onRecordStateChanged(false);
        unregisterCallbacks();
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    @Override
    public void onExit() {
    }

    /**
     * Acts only on back key down. With exit confirmation on, shows a dialog and returns true. On
     * confirm, an expired session finishes the diagnosis with 3, otherwise diagnosis is reset.
     * Without confirmation, the app-diagnosis package returns to the main page and returns true.
     * diagnoseMode 70 resets and releases the DiagnoseActivity host and finishes with 5. Any other
     * mode exits diagnosis and returns to the main page. The last two paths return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (MainActivity.needExitConfirm()) {
                if (exitDialog != null) {
                    exitDialog.dismiss();
                }

                exitDialog = new DialogHelper(mContext);
                exitDialog.showDialog(R.string.btn_confirm, R.string.btn_canlce, R.string.dialog_diagnose_exit, true, new DialogHelper.AlertCallback() {
                    @Override
                    public void onConfirm() {
                        if (isAdded()) {
                            if (DiagnoseFlow.getInstance().isExpiredOn()) {
                                DiagnoseFlow.getInstance().finishDiagnoseForResult(3, null);
                            } else {
                                DiagnoseFlow.getInstance().resetDiagnose();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                return true;
            } else {
                unregisterCallbacks();
                if (DiagnoseFlow.getInstance().isCurrentPackage(DiagnoseFlow.APP_DIAG_FLAG)) {
                    VinInputHelper.returnToMainPage(getActivity(), true);
                    return true;
                }

                // This branch casts the host to DiagnoseActivity, so mode 70 requires that host.
                if (diagnoseMode == 70 || diagnoseMode == 70) {
                    DiagnoseFlow.getInstance().setPendingArguments(null);
                    ((DiagnoseActivity) getActivity()).resetDiagnoseUi();
                    ((DiagnoseActivity) getActivity()).releaseDiagnose();
                    DiagnoseFlow.getInstance().finishDiagnoseForResult(5, "");
                } else {
                    DiagnoseFlow.getInstance().exitDiagnose();
                    DiagnoseFlow.getInstance().setPendingArguments(null);
                    VinInputHelper.returnToMainPage(getActivity(), false);
                }
            }
        }
        return false;
    }

    /**
     * The windowPercent parameter is only logged; setupLayout reads the inherited fields.
     */
    @Override
    public void onMultiWindowChange(int windowPercent, int multipMode) {
        Logger.error("devuser", "---v onMultiWindowChange:" + isMultiWindow + " windowPercent:" + windowPercent);
        setupLayout();
    }

    /**
     * Rebuilds on every resume unless needRefresh was cleared just before, then re-arms the
     * rebuild for the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (needRefresh) {
            setupLayout();
        }
        needRefresh = true;

        // 数据无效时重新获取车型信息
        if (!hasValidData) {
            refreshCarInfo();
        }
    }

    /**
     * 访问过的车辆保存到Vin库
     */
    private void saveToVinLibrary() {
        // Builds a snapshot from the current fields, which may be null or empty, and saves it to
        // the VIN library; called from refreshCarInfo and before most health actions.
        VehicleInfo2 info = new VehicleInfo2();
        info.setVin(vin);
        info.setPlate(plate);
        info.setPackage_id(packageId);
        info.setModel(model);
        info.setYear(year);
        info.setCar_brand(carBrand);
        info.setDataCollection(isDataCollection);
        Logger.debug("XEE", "车辆信息界面更新VIN库：" + vin + " " + packageId + " " + plate + " " + carBrand + " " + model + " " + year);
        CarInfoDatabase.getInstance(mContext).save(info);
    }

    /**
     * Looks up the CarModel by the stored serialNo and packageId. A found, available model fills
     * an empty brand: the localized name in history mode, otherwise the plain car name. The ECU
     * package never gets a brand from the model. hasValidData records whether a model was found.
     */
    private void refreshCarInfo() {
        PreferenceStore store = PreferenceStore.getInstance(mContext);
        String tempSerialNo = store.get("serialNo");
        CarModel originCar = AreaConstants.getInstance(mContext).findCar(tempSerialNo, packageId);
        if (originCar != null && originCar.isAvailable()) {
            if (!"ECUAID".equals(packageId)) {
                if (CommonUtils.isNullOrEmpty(carBrand)) {
                    carBrand = historyMode ? originCar.getLocalizedName(mContext) : originCar.getCarName();
                }
            }

            hasValidData = true;
        } else {
            hasValidData = false;
        }

        if ("ECUAID".equalsIgnoreCase(packageId)) {
            // For the ECU package the brand is shown only if it is not the package's own name in
            // either form; otherwise the text view keeps whatever it already shows.
            if (!"ECUAID".equalsIgnoreCase(carBrand) && !"电控助手".equals(carBrand)) {
                brandInfoText.setText(carBrand);
            }
        } else {
            // Without a brand, the package id is shown so the field is not blank.
            if (TextUtils.isEmpty(carBrand)) {
                brandInfoText.setText(packageId);
            } else {
                brandInfoText.setText(carBrand);
            }
        }
        // Each refresh reloads the ini text and saves the vehicle, so onResume retries repeat
        // both.
        loadIniText();
        saveToVinLibrary();
    }

    /**
     * Acts like a tap on the diagnose button; requires setupLayout to have run, because
     * diagnoseButton is assigned there.
     */
    @Override
    public void speechGotoAiDiagnose() {
        onClick(diagnoseButton);
    }

    @Override
    public void speechGotoRepairReport() {
        onClick(repairRecordButton);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * messages after detachment are dropped.
     */
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) {
                return;
            }
            // The software name is looked up again for every message, so the dialog text matches
            // the current packageId.
            softwareName = AreaConstants.getInstance(mContext).getSoftName(mContext, packageId);

            switch (msg.what) {
                //服务软件下载成功 显示诊断界面的ini
                case 8705:
                    // A successful install marks the data valid so onResume stops retrying, then
                    // reloads the ini text now that the package is installed.
                    hasValidData = true;
                    showPurchaseDialog(getString(R.string.soft_download_ok_tip, softwareName), null);

                    loadIniText();
                    break;
                //服务软件下载失败 提示服务软件下载失败
                case 8704:
                    // The failure dialog has a null area id, so its confirm button only closes it.
                    showPurchaseDialog(getString(R.string.soft_download_tip, softwareName), null);
                    break;
            }
        }
    };

}
