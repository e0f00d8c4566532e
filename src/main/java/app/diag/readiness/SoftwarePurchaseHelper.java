/*
 * Drives the purchase and launch of a diagnostic software package for one device serial number.
 * openSoftware opens an installed package directly. Otherwise loadSoftInfo fetches the order
 * state, and checkPurchase fetches the price and branches on that state. The branches end in a
 * local install check, downloadSoft, createOrder, the description activity or openPayPage. Each
 * network call runs on an io thread and reports on the main thread, with the loading dialog shown
 * before it and dismissed in the result. The fetched state, price list and order number are kept
 * in fields that openPayPage reads later, so it must run after a successful load or it starts one
 * itself.
 */
package app.diag.readiness;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.AustriaEobdSoftwareDescriptionActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForAll;
import com.renvenix.x431pro.activity.diagnose.EuObfcmSoftwareDescriptionActivity;
import com.renvenix.x431pro.activity.mine.PayTypeFragment;

import app.car.CarModel;
import app.brandlist.AreaConstants;
import app.config.PermissionChecker;
import app.db.session.DatabaseManager;
import app.mycar.action.MyCarAction;
import app.ui.dialog2.LoadingDialog2;
import app.upgrade.listener.AbstractUpgradeCallback;
import app.upgrade.model.PadSoftItem;
import app.userinfo.account.AccountManager;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import payment.dto.CreateOrderResult;
import payment.dto.DiagSoftPriceList;
import payment.dto.SoftOrderState;
import e.h.x.h.diagnose.DiagnoseFlow;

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

public class SoftwarePurchaseHelper {
    /**
     * Package ids compared against softPackageId. Within this class only SOFT_TYPE_OBFCM is
     * checked; it selects the OBFCM description activity and display name over the defaults.
     */
    public static String SOFT_TYPE_OBFCM = "OBFCM";
    public static String SOFT_TYPE_EOBD2 = "EOBD2";
    public static String SOFT_TYPE_EOBD_EVI = "EOBDEVI";
    private String serialNo;
    private Fragment fragment;

    /**
     * When true, checkPurchase sends states 0 and 3 straight to payment instead of the local
     * install check, and openPayPage skips its reload check.
     */
    private boolean directPay;
    public void setDirectPay(boolean directPay) {
        this.directPay = directPay;
    }

    /**
     * Source of the blocking state, price and order calls; each is invoked inside an Observable on
     * the io scheduler.
     */
    private MyCarAction repository;
    private Context context;
    /**
     * Cached from the last successful price fetch; openPayPage reads it together with softInfo and
     * orderId to fill the payment bundle.
     */
    private DiagSoftPriceList priceInfo;
    private SoftOrderState softInfo;
    /**
     * Set either from a newly created order in createOrder or, for state 2, from the order number
     * already held in softInfo.
     */
    private String orderId;
    /**
     * The fragment is kept for navigation: openPayPage casts it to BaseFragment and openSoftware
     * casts it to CarIconFragmentForAll.
     */
    public SoftwarePurchaseHelper(Context context, String serialNo, Fragment fragment) {
        this.context = context;
        repository = new MyCarAction(this.context);
        this.serialNo = serialNo;
        this.fragment = fragment;

    }
    /**
     * The field is what createOrder, the pay calls from checkPurchase and the installed-car lookup
     * use. The other methods take the serial number as a parameter, so the two can differ.
     */
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
    /**
     * Starts a download only when no installed car model exists for this serial and package.
     * Progress arrives through the callback below, which ignores most events once the fragment is
     * detached.
     */
    public void downloadSoft(String serialNo, String softPackageID) {
        CarModel carModel =
                AreaConstants.getInstance(context).getCarModel(serialNo, softPackageID);
        if (carModel != null && carModel.isInstalled()) {
            return;
        }
        AbstractUpgradeCallback callback = new AbstractUpgradeCallback() {

            @Override
            public void onUpgradeSelected() {
                if (!fragment.isAdded()) {
                    return;
                }
            }

            @Override
            public void onDownloadProgress(String data, int progress) {
                super.onDownloadProgress(data, progress);
            }

            @Override
            public void onDownloadStart(String data) {
                super.onDownloadStart(data);
            }

            @Override
            public void onInstallFinished(String data, int progress) {
                if (!fragment.isAdded()) {
                    return;
                }
                // An install finish with progress 0 closes the loading dialog.
                if (progress == 0) {
                    LoadingDialog2.dismiss(context);
                }

            }

            @Override
            public void onDownloadFinished(String data, int progress) {
                super.onDownloadFinished(data, progress);

                // The toast for -200 is shown before the isAdded check, so it appears even when
                // the fragment is no longer added.
                if (progress == -200) {
                    Toast.makeText(context, R.string.down_state_8, Toast.LENGTH_SHORT).show();
                }
                if (!fragment.isAdded()) {
                    return;
                }
            }
        };

        DiagnoseFlow.getInstance().startSoftDownload(context, serialNo, softPackageID, callback, true);

    }
    /**
     * First network step. It fetches the package's order state and, on code 0, caches it in
     * softInfo and passes its soft id to checkPurchase with the same direct flag. A non-zero code
     * shows the server message if there is one. An exception from the repository call is routed to
     * onError, which shows a generic failure toast.
     */
    public void loadSoftInfo(String serialNo, String softPackageId, boolean direct) {
        LoadingDialog2.show(context, context.getString(R.string.common_loading_tips),
                true);
        Observable
                .create(new ObservableOnSubscribe<SoftOrderState>() {
                    @Override
                    public void subscribe(ObservableEmitter<SoftOrderState> emitter) throws Exception {
                        // Runs on the io thread and emits a single value.
                        emitter.onNext(repository.getSoftState(serialNo, softPackageId));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SoftOrderState>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SoftOrderState result) {
                        LoadingDialog2.dismiss(context);
                        if (result != null && result.getCode() == 0) {
                            softInfo = result;

                            checkPurchase(String.valueOf(softInfo.getSoftId()), serialNo, direct, softPackageId);
                        } else if (result != null && result.getMessage() != null) {
                            LoadingDialog2.dismiss(context);
                            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
                        LoadingDialog2.dismiss(context);
                    }

                    @Override
                    public void onComplete() {

                    }


                });
    }

    /**
     * Fetches the price list for softId and picks the next step from softInfo.getSoftState(), so
     * loadSoftInfo must have set softInfo first. States 0 and 3 go to the local install check or,
     * with directPay, to payment. State 1 creates an order, and state 2 reuses the existing order
     * number. Any other state does nothing after the price is cached.
     */
    public void checkPurchase(String softId, String serialNo, boolean direct, String softPackageId) {
        LoadingDialog2.show(context, context.getString(R.string.common_loading_tips),
                true);
        Observable
                .create(new ObservableOnSubscribe<DiagSoftPriceList>() {
                    @Override
                    public void subscribe(ObservableEmitter<DiagSoftPriceList> emitter) throws Exception {
                        emitter.onNext(repository.getSoftPrice(serialNo, softId));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DiagSoftPriceList>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DiagSoftPriceList priceInfo) {
                        LoadingDialog2.dismiss(context);
                        if (priceInfo != null && priceInfo.getCode() == 0) {
                            SoftwarePurchaseHelper.this.priceInfo = priceInfo;

                            if (SoftwarePurchaseHelper.this.priceInfo != null) {
                                if (softInfo.getSoftState() == 0 || softInfo.getSoftState() == 3) {
                                    // Without directPay nothing is bought here: a usable local
                                    // copy is opened, and otherwise the package is downloaded.
                                    if (!directPay) {
                                        // softPath is the package folder inside the serial's
                                        // folder; for package OBFCM it is the serial path joined
                                        // with OBFCM.
                                        String softPath = PathUtils.join(new String[]{PathUtils.getSerialPath(context, serialNo), softPackageId});
                                        String version = AreaConstants.getInstance(context).getVersion(softPath, softPackageId);
                                        // An empty version means no local copy is recorded, so
                                        // control falls through to downloadSoft. With a version
                                        // but no folder on disk, the method returns without
                                        // downloading.
                                        if (!TextUtils.isEmpty(version)) {
                                            File file = new File(softPath);
                                            if (file.exists()) {
                                                String packageName = AppUtils.getPackageName(GDApplication.getAppContext());
                                                String doname = AreaConstants.getPackageNames(softPath, version);

                                                // If the package list does not name this app, this
                                                // branch is skipped and the package is downloaded.
                                                if (doname.contains(packageName)) {   //判断是否支持
                                                    String dossoPath = AreaConstants.getInstance(context)
                                                            .getEntryPath(softPath, softPackageId);
                                                    if (TextUtils.isEmpty(dossoPath)) {    //获取不到真实地址
                                                        return;
                                                    }
                                                    // The full entry path (package folder joined with
                                                    // the entry path) is saved before any fragment
                                                    // check, so it is stored even when nothing is
                                                    // opened.
                                                    AreaConstants.getInstance(context)
                                                            .saveSoftPath(serialNo, softPackageId, PathUtils.join(new String[]{softPath, dossoPath}), null);
                                                    if (SoftwarePurchaseHelper.this.fragment == null) {
                                                        return;
                                                    }
                                                    // Only a CarIconFragmentForAll host can open the
                                                    // model; other hosts stop here after the path is
                                                    // saved.
                                                    if (!(fragment instanceof CarIconFragmentForAll))
                                                        return;
                                                    CarIconFragmentForAll carIconFragment = (CarIconFragmentForAll) fragment;
                                                    CarModel carModel =
                                                            DatabaseManager.getInstance(context)
                                                                    .getSession().getCarDao()
                                                                    .findCar(SoftwarePurchaseHelper.this.serialNo,
                                                                            softPackageId,
                                                                            null);
                                                    // The car is opened only when the database marks it
                                                    // installed, and this branch returns without
                                                    // downloading in every case.
                                                    if (carModel != null && carModel.isInstalled()) {
                                                        carIconFragment.openCarModel(carModel);
                                                    }
                                                    return;
                                                }
                                            } else {
                                                return;
                                            }
                                        }
                                        downloadSoft(serialNo, softPackageId);
                                        return;
                                    }
                                    // Payment paths require an authorized account; an unauthorized
                                    // one gets a toast and no further step.
                                    if (AccountManager.getInstance().isUnauthorized(context)) {
                                        ToastUtils.show(context, R.string.unsuppport_authority);
                                        return;
                                    }
                                    openPayPage(SoftwarePurchaseHelper.this.serialNo, softPackageId);
                                    return;

                                }


                                if (softInfo.getSoftState() == 1) {
                                    if (AccountManager.getInstance().isUnauthorized(context)) {
                                        ToastUtils.show(context, R.string.unsuppport_authority);
                                        return;
                                    }

                                    // For state 1 the order is built from the first price entry
                                    // alone, so the list must hold at least one entry. The soft id
                                    // comes from softInfo, not from the price list.
                                    List<PadSoftItem> items = new ArrayList<>();
                                    PadSoftItem item = new PadSoftItem();
                                    item.setPrice(SoftwarePurchaseHelper.this.priceInfo.getDiagSoftPriceList().get(0).getPrice());
                                    item.setVersionNo(SoftwarePurchaseHelper.this.priceInfo.getDiagSoftPriceList().get(0).getVersionNo());
                                    item.setCurrencyId(SoftwarePurchaseHelper.this.priceInfo.getDiagSoftPriceList().get(0).getCurrencyId());
                                    item.setSoftId(String.valueOf(softInfo.getSoftId()));
                                    item.setSoftName(SoftwarePurchaseHelper.this.priceInfo.getDiagSoftPriceList().get(0).getSoftNameDesc());
                                    items.add(item);

                                    createOrder(items, direct, softPackageId);
                                    return;
                                }


                                if (softInfo.getSoftState() == 2) {
                                    if (AccountManager.getInstance().isUnauthorized(context)) {
                                        ToastUtils.show(context, R.string.unsuppport_authority);
                                        return;
                                    }
                                    // State 2 already has an order, so its number is reused
                                    // instead of creating a new one.
                                    orderId = softInfo.getOrderSn();
                                    // When not direct, the user first sees the description
                                    // activity with the need_buy extra set; the OBFCM package uses
                                    // its own activity.
                                    if (!direct) {
                                        Intent intent = new Intent(context, AustriaEobdSoftwareDescriptionActivity.class);
                                        if(SOFT_TYPE_OBFCM.equals(softPackageId)){
                                            intent = new Intent(context, EuObfcmSoftwareDescriptionActivity.class);
                                        }
                                        // 标识是否需要购买
                                        intent.putExtra("need_buy", "need_buy");
                                        context.startActivity(intent);
                                        return;
                                    }
                                    // Direct requests skip the description and go to payment with
                                    // the cached order.
                                    openPayPage(SoftwarePurchaseHelper.this.serialNo, softPackageId);
                                }
                            }


                        } else if (priceInfo != null && priceInfo.getMessage() != null) {
                            LoadingDialog2.dismiss(context);
                            Toast.makeText(context, priceInfo.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
                        LoadingDialog2.dismiss(context);
                    }

                    @Override
                    public void onComplete() {

                    }


                });
    }

    /**
     * Creates one order for the given items and stores its number in orderId. It then opens
     * payment when direct is set, or otherwise the description activity with need_buy. Results and
     * failures are handled the same way as in loadSoftInfo.
     */
    private void createOrder(List<PadSoftItem> items, boolean direct, String softPackageId) {
        LoadingDialog2.show(context, context.getString(R.string.common_loading_tips),
                true);
        Observable
                .create(new ObservableOnSubscribe<CreateOrderResult>() {
                    @Override
                    public void subscribe(ObservableEmitter<CreateOrderResult> emitter) throws Exception {
                        // The first argument is passed as 0. serialNo here is the field, since
                        // this method has no such parameter.
                        emitter.onNext(repository.createSoftOrder(0, serialNo, items));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CreateOrderResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CreateOrderResult result) {
                        LoadingDialog2.dismiss(context);
                        if (result != null && result.getCode() == 0) {
                            orderId = result.getOrdersn();
                            if (direct) {
                                openPayPage(serialNo, softPackageId);
                            } else {
                                Intent intent = new Intent(context, AustriaEobdSoftwareDescriptionActivity.class);
                                if(SOFT_TYPE_OBFCM.equals(softPackageId)){
                                    intent = new Intent(context, EuObfcmSoftwareDescriptionActivity.class);
                                }
                                // 标识是否需要购买
                                intent.putExtra("need_buy", "need_buy");
                                context.startActivity(intent);
                            }
                        } else if (result != null && result.getMessage() != null) {
                            LoadingDialog2.dismiss(context);
                            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
                        LoadingDialog2.dismiss(context);
                    }

                    @Override
                    public void onComplete() {

                    }


                });
    }

    /**
     * Builds the payment arguments from the cached order, the first price entry and softInfo, and
     * adds PayTypeFragment on the host fragment. Without directPay, if any of the three is
     * missing, it restarts from loadSoftInfo with direct true. That run ends in createOrder or
     * state 2 and calls back here with the data filled, while states 0 and 3 lead to the local
     * install check instead.
     */
    public void openPayPage(String serialNo, String softPackageId) {
        // 非直接支付且订单信息不全时，先重新查询
        if (!directPay && (orderId == null || priceInfo == null || softInfo == null)) {
            loadSoftInfo(serialNo, softPackageId, true);
            return;
        }
        // The display name defaults to the austria_obd string; OBFCM, matched without regard to
        // case, uses its own string.
        String soft = context.getString(R.string.austria_obd);
        if (SOFT_TYPE_OBFCM.equalsIgnoreCase(softPackageId)) {
            soft = context.getString(R.string.str_obfcm_diagnostic);
        }
        Bundle bundle = new Bundle();
        bundle.putString("serialNo", serialNo);
        bundle.putString("order_id", orderId);
        // The price is sent as text and the currency as an int, both taken from the first price
        // entry.
        bundle.putString("price", String.valueOf(priceInfo.getDiagSoftPriceList().get(0).getPrice()));
        bundle.putInt("currencyId", priceInfo.getDiagSoftPriceList().get(0).getCurrencyId());
        bundle.putString("softname", soft);
        bundle.putString("softId", String.valueOf(softInfo.getSoftId()));
        bundle.putString("title", context.getString(R.string.software_purchase));
        bundle.putString("softPackageId", softPackageId);
        ((BaseFragment) fragment).addFragment(PayTypeFragment.class.getName(), bundle);
    }

    /**
     * Entry point. An installed package is opened at once; otherwise the purchase flow starts with
     * direct false, which requires network and a passing PermissionChecker check with code 1.
     * Without network only an error toast is shown.
     */
    public void openSoftware(String serialNo, String softPackageID) {
        CarModel carModel =
                DatabaseManager.getInstance(context).getSession().getCarDao().findCar(serialNo, softPackageID, null);
        // Unlike checkPurchase, this path casts without an instanceof check, so the host must be a
        // CarIconFragmentForAll here.
        if (carModel != null && carModel.isInstalled()) {
            ((CarIconFragmentForAll) fragment).openCarModel(carModel);
            return;
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            // A failed permission check ends the call with no toast from this method.
            if (!PermissionChecker.checkPermission(context, 1)) {
                return;
            }
            loadSoftInfo(serialNo, softPackageID, false);
            return;
        }
        Toast.makeText(context, R.string.abnormal_neterror, Toast.LENGTH_SHORT).show();
    }
}
