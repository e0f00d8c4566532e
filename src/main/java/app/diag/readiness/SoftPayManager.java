/*
 * Takes a device serial number to either launching the EOBDEVI diagnostic software or buying it.
 * start() picks the serial, and loadVersionInfo either opens diagnosis from the local car model
 * record, downloads the package, or asks the server for the order state. loadSoftState chains into
 * loadSoftInfo, and loadSoftInfo then opens diagnosis from an installed copy, downloads, opens
 * SoftPayActivity for an existing order, or first creates an order through submitSoftOrder. Server
 * calls run on the RxJava io scheduler, and their results are handled on the main thread. The
 * steps share the softState and softInfo fields, so each one depends on the step before it having
 * stored them.
 */
package app.diag.readiness;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.upgrade.SoftPayActivity;

import app.core.util.PreferenceStore;
import app.car.CarModel;
import app.brandlist.AreaConstants;
import app.config.PermissionChecker;
import app.db.session.DatabaseManager;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.diag.socket.HttSocketManager;
import app.mycar.action.MyCarAction;
import app.util2.CommonUtils;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.SerialSelectDialog;
import app.upgrade.listener.AbstractUpgradeCallback;
import app.upgrade.model.PadSoftItem;
import app.userinfo.account.AccountManager;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import app.util5.ThirdPartyDataUtil;
import payment.dto.CreateOrderResult;
import payment.dto.DiagSoftPriceList;
import payment.dto.SoftOrderState;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Several paths cast context to BaseActivity, so the context passed in must be a BaseActivity for
 * those paths to work.
 */
public class SoftPayManager {
    /**
     * Software id used for every database lookup, download, scan-mode setting and local path built
     * in this class.
     */
    public static String eobdSoftId = "EOBDEVI";
    /**
     * Price list stored by loadSoftInfo; submitSoftOrder reads its first entry when it opens the
     * payment screen.
     */
    public DiagSoftPriceList softInfo;
    /**
     * Order state stored by loadSoftState before it calls loadSoftInfo, which branches on it.
     */
    public SoftOrderState softState;
    public Context context;
    public Fragment fragment;
    public MyCarAction diagnoseApi;
    /**
     * Serial used for the order and payment requests and for the final model lookup; setSn
     * replaces it when the user picks a serial in the dialog.
     */
    public String sn;
    /**
     * Starts as the "serialNo" preference read at construction and is changed only by
     * checkSerialNumbers, so it can differ from sn until a selection sets both.
     */
    public String serialNo;

    public SoftPayManager(Context context, String sn, Fragment fragment) {
        this.context = context;
        diagnoseApi = new MyCarAction(context);
        this.sn = sn;
        this.fragment = fragment;
        this.serialNo = PreferenceStore.getInstance(context).getString("serialNo");
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /** Starts the flow: picks the serial number, then loads its version info. */
    public void start() {
        checkSerialNumbers();
    }

    /**
     * Reads the car and heavy-duty serials. If both are empty, it broadcasts
     * "broadcast_no_connector" and stops. If both are set and different, the user picks one in a
     * dialog. In every other case the stored "serialNo" preference is used, not carSn or hdSn.
     */
    public void checkSerialNumbers() {
        String carSn = PreferenceStore.getInstance(context).getString("carSerialNo");
        String hdSn = PreferenceStore.getInstance(context).getString("heavydutySerialNo");

        if (StringUtils2.isEmpty(carSn) && StringUtils2.isEmpty(hdSn)) {
            Intent cmd = new Intent("broadcast_no_connector");
            context.sendBroadcast(cmd);
            return;
        }

        if (!StringUtils2.isEmpty(carSn) && !StringUtils2.isEmpty(hdSn) && !carSn.equals(hdSn)) {
            new SerialSelectDialog(context, carSn, hdSn, true) {
                @Override
                public void onRegionSelected(String selectedSn) {
                    // A rejected selection only shows a toast and leaves the stored serial,
                    // serialNo and sn unchanged.
                    boolean checkFlag = true;
                    // Serial numbers of unsupported devices are rejected
                    if (AppUtils.isSpecialCode(selectedSn, context)
                            && !selectedSn.startsWith("98649") || selectedSn.startsWith("98524")
                            || selectedSn.startsWith("98454")) {
                        checkFlag = false;
                    }
                    if (checkFlag) {
                        // Persisting the choice means later calls and new instances, which read
                        // "serialNo", use the same device.
                        PreferenceStore.getInstance(context).putString("serialNo", selectedSn);
                        serialNo = selectedSn;
                        setSn(selectedSn);
                        loadVersionInfo(selectedSn);
                    } else {
                        Toast.makeText(context, R.string.not_support_not_hd3, Toast.LENGTH_SHORT).show();
                    }
                }
            }.showWithConfirm(true);
        } else {
            // The prefix test uses the field value, which comes from construction or the last
            // dialog selection.
            if (serialNo.startsWith("98524") || serialNo.startsWith("98454")) {
                Toast.makeText(context, R.string.not_support_not_hd3, Toast.LENGTH_SHORT).show();
            } else {
                // Re-reads the preference so that a serial persisted since construction is the one
                // that gets loaded.
                serialNo = PreferenceStore.getInstance(context).getString("serialNo");
                loadVersionInfo(serialNo);
            }
        }
    }

    /**
     * When a usable model record exists for this serial, it goes straight to handleVersionInfo.
     * Otherwise a network connection and permission check 1 are required. Outside socket device
     * mode it asks the server for the order state. In socket device mode it needs storage
     * permission and uses the downloaded package record, downloading the package when that record
     * is not available.
     */
    public final void loadVersionInfo(String sn) {
        CarModel carModel = DatabaseManager.getInstance(context).getDaoSession().getCarModelDao().findCarModel(sn, eobdSoftId, null);
        if (carModel == null || !carModel.isAvailable()) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, R.string.abnormal_neterror, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!PermissionChecker.checkPermission(context, 1)) {
                return;
            }
            if (!GDApplication.isSocketDeviceMode()) {
                loadSoftState(sn, eobdSoftId);
                return;
            }
            if (!AppUtils.checkStoragePermission((BaseActivity) context)) {
                return;
            }
            // In socket device mode the server order check is skipped entirely; only the locally
            // downloaded package decides what happens next.
            carModel = AreaConstants.getInstance(context).findDownloadedModel(eobdSoftId);
            if (!carModel.isAvailable()) {
                downloadSoft(sn);
                Logger.d("diagtrace", "not IsDownload");
                return;
            }
            Logger.i("diagtrace", " IsDownload");
        }
        handleVersionInfo(carModel);
    }

    /**
     * In socket device mode diagnosis opens only after connectPlate reports success. A failed
     * result or an error callback does nothing, so the user gets no message. Otherwise, with
     * scanning supported, the plate-scan dialog replaces the direct launch, and openDiagnose is
     * not called from this path.
     */
    public final void handleVersionInfo(CarModel carModel) {
        if (GDApplication.isSocketDeviceMode()) {
            HttSocketManager.getInstance(context).connectPlate(new HttSocketManager.ConnectCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        openDiagnose(carModel);
                    }
                }

                @Override
                public void onError(int code, String message) {

                }
            });
            return;
        }
        if (AppUtils.isScanSupported(context)) {
            showScanPlateDialog();
        } else {
            openDiagnose(carModel);
        }
    }

    /**
     * "No" dismisses the dialog and, while scanning is supported, sets the scan mode for EOBDEVI
     * to "0". "Yes" starts the scanner activity and shows the scan-app message if it could not be
     * started.
     */
    public final void showScanPlateDialog() {
        MessageDialog dialog = new MessageDialog(context, context.getString(R.string.scan_plate_tips));
        dialog.setButtonStyle(2);
        dialog.showButton2(R.string.no, false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (AppUtils.isScanSupported(context)) {
                            AppUtils.setScanMode((BaseActivity) context, eobdSoftId, "0");
                        }
                    }
                });
        dialog.showButton1(R.string.yes, true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The dialog is already dismissed here, so a blocked click simply ends
                        // with nothing started.
                        if (MainActivity.isClickBlocked()) {
                            return;
                        }
                        boolean success = CommonUtils.startScannerActivity(
                                (BaseActivity) context, 0x1302, 1);
                        if (!success) {
                            AppUtils.showMessage((BaseActivity) context, context.getString(R.string.license_plate_scanapk));
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Copies the model's fields into a Bundle. The Bundle goes to DiagnoseFlow and, under the
     * "select_version" extra, to DiagnoseActivity. An unavailable model shows its car name as a
     * message instead.
     */
    public void openDiagnose(CarModel carModel) {
        if (carModel.isAvailable()) {
            Bundle args = new Bundle();
            args.putString("versionlist", carModel.getVersionList());
            args.putString("carname", carModel.getCarName());
            args.putString("carname_zh", carModel.getCarNameZh(context));
            args.putString("softpackageid", carModel.getSoftPackageId());
            args.putString("serialNum", carModel.getSerialNum());
            args.putString("areaId", carModel.getAreaId());
            String softPackage = carModel.getSoftPackageId();
            // Input type "4" is used for EOBDEVI when Austria EOBD is enabled, or for the OBFCM
            // package on the EU OBFCM model. If neither condition holds, the global
            // DIAG_INPUT_TYPE is not written here and keeps its earlier value.
            if (("EOBDEVI".equalsIgnoreCase(softPackage) && GDApplication.isAustriaEobdEnabled()) || (SoftwarePurchaseHelper.SOFT_TYPE_OBFCM.equalsIgnoreCase(softPackage) && GDApplication.isEuObfcmModel())) {
                DiagnoseConstants.DIAG_INPUT_TYPE = "4";
                args.putString("model", "4");
            }
            // 如果开启扫码，则DIAG_INPUT_TYPE赋值为3，并传给参数model
            if ("EOBDEVI".equalsIgnoreCase(softPackage) && AppUtils.isScanSupported(context)) {
                DiagnoseConstants.DIAG_INPUT_TYPE = "3";
                args.putString("model", "3");
                ThirdPartyDataUtil.setThirdPartyData("");
            }
            DiagnoseFlow.getInstance().setSelectVersionArgs(args);
            DiagnoseFlow.getInstance().setTechAdvice(DiagnoseFlow.APP_DIAG_FLAG);
            PreferenceStore.getInstance(context).putBoolean("refresh_diagnostics", true);
            AppUtils.openActivity((BaseActivity) context, DiagnoseActivity.class, new Intent().putExtra("select_version", args));
        } else {
            AppUtils.showMessage((BaseActivity) context, carModel.getCarName());
        }
    }

    /**
     * Hands the download to DiagnoseFlow. The callbacks return early once the fragment is
     * detached. Loading dialogs are dismissed only when installFinished reports progress 0.
     */
    public void downloadSoft(String sn) {

        DiagnoseFlow.getInstance().downloadSoftware(context, sn, eobdSoftId, new AbstractUpgradeCallback() {
            @Override
            public void onDownloadProgress(String versionId, int maxCount) {
                super.onDownloadProgress(versionId, maxCount);
            }

            @Override
            public void onInstallFinished(String versionId, int currentProgeress) {
                if (fragment != null && !fragment.isAdded()) {
                    return;
                }
                if (currentProgeress == 0) {
                    LoadingDialogUtil.dismissAll(context);
                }
            }

            @Override
            public void onDownloadFinished(String versionId, int errorCode) {
                super.onDownloadFinished(versionId, errorCode);
                // This toast comes before the detached-fragment check, so it is shown even after
                // the fragment has left.
                if (errorCode == -200) {
                    Toast.makeText(context, R.string.down_state_8, Toast.LENGTH_SHORT).show();
                }
                if (fragment != null && !fragment.isAdded()) {
                    return;
                }
            }

            @Override
            public void onDownloadStart(String versionId) {
                super.onDownloadStart(versionId);
            }

            @Override
            public void onUpgradeSelected() {
                if (fragment != null && !fragment.isAdded()) {
                    return;
                }
            }
        }, true);
    }

    /**
     * Shows a loading dialog, then runs getSoftState off the main thread. A null result or a
     * nonzero code closes the dialog and shows the server message when there is one. An exception
     * thrown inside subscribe reaches onError through Observable.create, which shows
     * get_data_fail.
     */
    public void loadSoftState(final String sn, final String softId) {
        LoadingDialogUtil.showWithCancelable(context, context.getString(R.string.common_loading_tips), false);

        Observable.create(new ObservableOnSubscribe<SoftOrderState>() {
            @Override
            public void subscribe(ObservableEmitter<SoftOrderState> emitter) {
                SoftOrderState ret = diagnoseApi.getSoftState(sn, softId);
                emitter.onNext(ret);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SoftOrderState>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SoftOrderState actionResult) {
                        LoadingDialogUtil.dismissAll(context);
                        if (actionResult == null || actionResult.getCode() != 0) {
                            if (actionResult != null && actionResult.getMessage() != null) {
                                LoadingDialogUtil.dismissAll(context);
                                Toast.makeText(context, actionResult.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        // Must be stored before loadSoftInfo runs, because its result handler
                        // branches on softState.
                        softState = actionResult;
                        // Passes the server's numeric soft id as a string, not eobdSoftId, for the
                        // price request.
                        loadSoftInfo(String.valueOf(softState.getSoftId()), sn);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
                        LoadingDialogUtil.dismissAll(context);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the price list off the main thread, then branches on the softState stored earlier.
     * State 0 checks the installed copy. State 2 pays an existing order. State 1 creates a new
     * order. Any other state does nothing after the dialog closes.
     */
    public void loadSoftInfo(final String softId, final String sn) {
        LoadingDialogUtil.showWithCancelable(context, context.getString(R.string.common_loading_tips), false);

        Observable.create(new ObservableOnSubscribe<DiagSoftPriceList>() {
            @Override
            public void subscribe(ObservableEmitter<DiagSoftPriceList> emitter) {
                DiagSoftPriceList ret = diagnoseApi.getSoftPrice(sn, softId);
                emitter.onNext(ret);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DiagSoftPriceList>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DiagSoftPriceList actionResult) {
                        LoadingDialogUtil.dismissAll(context);
                        if (actionResult == null || actionResult.getCode() != 0) {
                            if (actionResult != null && actionResult.getMessage() != null) {
                                LoadingDialogUtil.dismissAll(context);
                                Toast.makeText(context, actionResult.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }

                        softInfo = actionResult;
                        if (softInfo == null) {
                            return;
                        }

                        // Worked path: the directory is the soft directory for sn joined with
                        // "EOBDEVI". An empty version means it downloads. A version whose
                        // directory is missing means it returns silently. If the current app
                        // version is in that version's list, it records the soft path and opens
                        // diagnosis; otherwise it downloads.
                        if (softState.getSoftState() == 0) {
                            String path = PathUtils.joinPaths(PathUtils.getSoftDirectory(context, sn), eobdSoftId);
                            AreaConstants instance = AreaConstants.getInstance(context);
                            String version = instance.getSoftVersion(path, eobdSoftId);
                            if (!TextUtils.isEmpty(version)) {
                                File versionFile = new File(path);
                                if (!versionFile.exists()) {
                                    return;
                                }
                                String versionName = AppUtils.getAppVersion(GDApplication.getAppContext());
                                ArrayList<String> versionList = AreaConstants.readVersions(path, version);
                                if (versionList.contains(versionName)) {
                                    String softPath = AreaConstants.getInstance(context).getSoftPathFor(path, eobdSoftId);
                                    if (!TextUtils.isEmpty(softPath)) {
                                        AreaConstants.getInstance(context).updateSoftPath(sn, eobdSoftId,
                                                PathUtils.joinPaths(path, softPath), null);
                                        // Looks the model up by the field sn rather than the sn
                                        // argument. Diagnosis opens only if the freshly updated
                                        // record is available.
                                        CarModel carModel = DatabaseManager.getInstance(context).getDaoSession().getCarModelDao().findCarModel(SoftPayManager.this.sn,
                                                eobdSoftId, null);
                                        if (carModel != null && carModel.isAvailable()) {
                                            openDiagnose(carModel);
                                        }
                                    }
                                } else {
                                    downloadSoft(sn);
                                }
                            } else {
                                downloadSoft(sn);
                            }

                        } else if (softState.getSoftState() == 2) {
                            // Personal accounts get unsuppport_authority instead of the payment
                            // screen, in both the state 2 and state 1 branches.
                            if (AccountManager.getInstance().isPersonalAccount(context) == false) {
                                Intent intent = new Intent(context, SoftPayActivity.class);
                                intent.putExtra("sn", SoftPayManager.this.sn);
                                // Only the first price entry is used, and the order number comes
                                // from the existing order state.
                                intent.putExtra("price", String.valueOf(softInfo.getDiagSoftPriceList().get(0).getPrice()));
                                intent.putExtra("orderSn", softState.getOrderSn());
                                context.startActivity(intent);
                            } else {
                                ToastUtils.show(context, R.string.unsuppport_authority);
                            }
                        } else if (softState.getSoftState() == 1) {
                            if (AccountManager.getInstance().isPersonalAccount(context) == false) {
                                // Builds a single order item from the first price entry and the
                                // server soft id, then submits it.
                                List<PadSoftItem> padsoftitem = new ArrayList<>();
                                PadSoftItem item = new PadSoftItem();
                                item.setPrice(softInfo.getDiagSoftPriceList().get(0).getPrice());
                                item.setVersionNo(softInfo.getDiagSoftPriceList().get(0).getVersionNo());
                                item.setCurrencyId(softInfo.getDiagSoftPriceList().get(0).getCurrencyId());
                                item.setSoftId(String.valueOf(softState.getSoftId()));
                                item.setSoftName(softInfo.getDiagSoftPriceList().get(0).getSoftNameDesc());
                                padsoftitem.add(item);
                                submitSoftOrder(padsoftitem);
                            } else {
                                ToastUtils.show(context, R.string.unsuppport_authority);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
                        LoadingDialogUtil.dismissAll(context);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Creates the order with createSoftOrder(0, sn, items) off the main thread. On success it
     * opens SoftPayActivity with the new order number and the first price entry from softInfo, so
     * softInfo must already be set, as it is when loadSoftInfo calls this. Failures are reported
     * the same way as in loadSoftState.
     */
    public final void submitSoftOrder(final List<PadSoftItem> items) {

        LoadingDialogUtil.showWithCancelable(context, context.getString(R.string.common_loading_tips), false);

        Observable.create(new ObservableOnSubscribe<CreateOrderResult>() {
            @Override
            public void subscribe(ObservableEmitter<CreateOrderResult> emitter) {
                CreateOrderResult ret = diagnoseApi.createSoftOrder(0, sn, items);
                emitter.onNext(ret);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CreateOrderResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CreateOrderResult actionResult) {
                        LoadingDialogUtil.dismissAll(context);
                        if (actionResult == null || actionResult.getCode() != 0) {
                            if (actionResult != null && actionResult.getMessage() != null) {
                                LoadingDialogUtil.dismissAll(context);
                                Toast.makeText(context, actionResult.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        Intent intent = new Intent(context, SoftPayActivity.class);
                        intent.putExtra("sn", sn);
                        intent.putExtra("price", String.valueOf(softInfo.getDiagSoftPriceList().get(0).getPrice()));
                        intent.putExtra("orderSn", actionResult.getOrdersn());
                        context.startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
                        LoadingDialogUtil.dismissAll(context);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
