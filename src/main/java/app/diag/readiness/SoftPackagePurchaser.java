/*
 * Fetches the purchase state of each software package area (0 to 4) for the car serial number
 * stored in preferences, keeps it in the per-area fields, saves it through NetworkUtils and
 * prompts the user to buy or pay. queryPurchaseRecord only refreshes the states and reports
 * success to a callback. fetchSoftPackages also keeps each area's package object, refreshes the
 * car icon fragment, and then shows a package chooser, an area prompt or a license download. Both
 * run the server call on the io scheduler and handle the result on the main thread.
 * showPurchaseDialog builds the prompt, suspend and resume gate it, and a home-key receiver closes
 * open dialogs when the launcher flag was set at construction.
 */
package app.diag.readiness;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForAll;
import com.renvenix.x431pro.activity.upgrade.PackagePayActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeSoftPackageDetailActivity;

import app.config.CarSoftHelper;
import app.core.util.PreferenceStore;
import app.brandlist.AreaConstants;
import app.mycar.action.MyCarAction;
import app.upgrade.model.SoftPackageBase;
import app.upgrade.model.SoftPackageBaseListResult;
import app.util4.Logger;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.SystemChooseDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SoftPackagePurchaser {
    public Context context;
    public MyCarAction softPackageApi;
    public String carSerialNo;
    /**
     * Purchase state per area, -1 until a fetch fills it. As used below, 0 leads to the buy
     * screen, 1 to paying an existing order, and 2 counts the package as owned for license
     * download.
     */
    public int areaThreeBuyed = -1, areaTwoBuyed = -1, areaOneBuyed = -1, areaZeroBuyed = -1,areaFourBuyed = -1;
    /**
     * Package objects per area, set only by fetchSoftPackages. Until then they are null, so the
     * promptArea methods show nothing because showPurchaseDialog returns on null info.
     */
    public SoftPackageBase areaThreeInfo, areaTwoInfo, areaOneInfo, areaZeroInfo,areaFourInfo;
    public List<SoftPackageBase> softPackageList;
    public Fragment fragment;
    /**
     * While true, showPurchaseDialog returns without showing anything; toggled by suspend and
     * resume.
     */
    public boolean isSuspended;
    public SystemChooseDialog dlg_soft_choose;//软件包弹窗
    public LoadingDialog3 mWaitDialog, loadingDialog;//等待对话框

    public MessageDialog tipDialog2;
    /**
     * Area constant chosen elsewhere that fetchSoftPackages uses to pick which area to prompt.
     * Each shown prompt clears it, so a later fetch does not repeat that prompt unless it is set
     * again.
     */
    public String packageType;

    /**
     * The caller's wait dialog is dismissed only on the fetch failure paths; the dialog made here
     * is handed to the license download.
     */
    public SoftPackagePurchaser(Context ctx, Fragment fragment, LoadingDialog3 wait) {
        this.context = ctx;
        this.fragment = fragment;
        this.mWaitDialog = wait;
        loadingDialog = new LoadingDialog3(ctx, false, ctx.getResources().getString(R.string.caricon_loading), false);
        softPackageApi = new MyCarAction(ctx);
        // Read once, so every later query uses the serial number that was stored when this object
        // was built.
        carSerialNo = PreferenceStore.getInstance(context).getString("carSerialNo");
        // The home-key receiver is registered only in this case, so unregisterHomeKeyReceiver must
        // be paired with it.
        if (GDApplication.isLauncherRequired()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            ctx.registerReceiver(homeKeyReceiver, filter);
        }
    }

    // Prompts for the area-two package if it is not bought yet or only ordered
    public void promptAreaTwo() {
        if (areaTwoBuyed == 0 || areaTwoBuyed == 1) {
            showPurchaseDialog(2, areaTwoBuyed, areaTwoInfo);
        }
    }

    public void setAreaTwoBuyed(int areaTwoBuyed) {
        this.areaTwoBuyed = areaTwoBuyed;
    }

    public int getAreaTwoBuyed() {
        return areaTwoBuyed;
    }

    /**
     * Shows the buy or pay prompt for one area, where type is the area number forwarded to the
     * launched screen, buyed is that area's state and info is its package.
     */
    public final void showPurchaseDialog(final int type, final int buyed, final SoftPackageBase info) {
        if (isSuspended || info == null) {
            return;
        } else if (this.fragment instanceof CarIconFragmentForAll) {
            // On the car icon fragment, no prompt is shown when all of areas 0 to 3 are 0, because
            // fetchSoftPackages shows the chooser then, or when all are -1, meaning no states were
            // fetched. Area four is not part of either check.
            if (areaThreeBuyed == 0 && areaTwoBuyed == 0 && areaOneBuyed == 0 && areaZeroBuyed == 0) {
                return;
            } else if (areaThreeBuyed == -1 && areaTwoBuyed == -1 && areaOneBuyed == -1 && areaZeroBuyed == -1) {
                return;
            }
        }
        // Cleared before showing, so the area request that led here is used only once.
        packageType = null;
        int rightResId = R.string.cy_buy;
        String message = context.getString(R.string.did_not_purchase_this_car_software);
        // For an existing order (buyed 1) the right button gets the order-placed label and the
        // detail text is appended to the message, where it later becomes a link.
        if (buyed == 1) {
            rightResId = R.string.order_placed;
            message += context.getString(R.string.detail_show);
        }

        tipDialog2 = new MessageDialog(context, context.getString(R.string.common_title_tips), message, true);
        tipDialog2.setButtonStyle(2);
        final String finalMessage1 = message;
        tipDialog2.setRightButton(rightResId, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // State 0 opens the package detail screen with the package id. State 1 opens the
                // payment screen with the order number. Any other state makes the button do
                // nothing.
                if (buyed == 0) {
                    intent = new Intent(context, UpgradeSoftPackageDetailActivity.class);
                    if (info == null) {
                        return;
                    }
                    intent.putExtra("price", String.valueOf(info.getTotalPrice()));
                    intent.putExtra("name", info.getSoftPackageName());
                    intent.putExtra("packageId", String.valueOf(info.getSoftPackageId()));
                } else if (buyed == 1) {
                    intent = new Intent(context, PackagePayActivity.class);
                    intent.putExtra("price", String.valueOf(info.getTotalPrice()));
                    intent.putExtra("name", info.getSoftPackageName());
                    intent.putExtra("orderSn", info.getOrderSn());
                } else {
                    return;
                }
                // The area number travels with either screen so it knows which area is being
                // bought or paid.
                intent.putExtra("type", type);
                context.startActivity(intent);
            }
        });
        tipDialog2.setMessageAlign(1);
        if (buyed == 1) {
            // Make the "details" part of the message a clickable link
            SpannableStringBuilder builder = new SpannableStringBuilder(finalMessage1);
            // Because the detail text was appended at the end, this index equals the base message
            // length. For example, a 30-character base and 4-character detail text give a span
            // from 30 to 34.
            int start = finalMessage1.indexOf(context.getString(R.string.detail_show));
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Intent intent = new Intent(context, UpgradeSoftPackageDetailActivity.class);
                    intent.putExtra("price", String.valueOf(info.getTotalPrice()));
                    intent.putExtra("name", info.getSoftPackageName());
                    intent.putExtra("packageId", String.valueOf(info.getSoftPackageId()));
                    // Marks this detail launch as coming from the link rather than from the buy
                    // button.
                    intent.putExtra("isFirst", 1);
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.report_text));
                    ds.setUnderlineText(true);
                }
            };
            // Exclusive-exclusive keeps the span from growing if text is later inserted at its
            // edges.
            builder.setSpan(clickableSpan, start, start + context.getString(R.string.detail_show).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipDialog2.getMessageView().setText(builder);
            // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan
            // and the link would be inert.
            tipDialog2.getMessageView().setMovementMethod(LinkMovementMethod.getInstance());
        }
        tipDialog2.show();
    }

    public void promptAreaOne() {
        if (areaOneBuyed == 0 || areaOneBuyed == 1) {
            showPurchaseDialog(1, areaOneBuyed, areaOneInfo);
        }
    }

    public void setAreaOneBuyed(int areaOneBuyed) {
        this.areaOneBuyed = areaOneBuyed;
    }

    public int getAreaOneBuyed() {
        return areaOneBuyed;
    }

    public void promptAreaZero() {
        if (areaZeroBuyed == 0 || areaZeroBuyed == 1) {
            showPurchaseDialog(0, areaZeroBuyed, areaZeroInfo);
        }
    }

    public void setAreaZeroBuyed(int areaZeroBuyed) {
        this.areaZeroBuyed = areaZeroBuyed;
    }

    public int getAreaZeroBuyed() {
        return areaZeroBuyed;
    }

    public void promptAreaThree() {
        if (areaThreeBuyed == 0 || areaThreeBuyed == 1) {
            showPurchaseDialog(3, areaThreeBuyed, areaThreeInfo);
        }
    }

    public void setAreaThreeBuyed(int areaThreeBuyed) {
        this.areaThreeBuyed = areaThreeBuyed;
    }

    public int getAreaThreeBuyed() {
        return areaThreeBuyed;
    }


    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * Refreshes only the per-area states, not the package objects, and reports through the
     * callback whether a purchase record was stored. The callback runs on the main thread and gets
     * false on a server error code or an exception.
     */
    public void queryPurchaseRecord(final ResultCallback callback) {
        Observable.create(new ObservableOnSubscribe<SoftPackageBaseListResult>() {
            @Override
            public void subscribe(ObservableEmitter<SoftPackageBaseListResult> emitter) {
                // When softPackageApi is null nothing is emitted, so neither onNext nor the
                // callback runs.
                if (softPackageApi != null)
                    emitter.onNext(softPackageApi.getSoftPackageBaseInfo(carSerialNo));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SoftPackageBaseListResult>() {

            @Override
            public void onSubscribe(Disposable d) {
                Logger.log("haizhi", "onSubscribe");
            }

            @Override
            public void onNext(SoftPackageBaseListResult softPackageBaseListResult) {
                Log.e("haizhi", "onNext:" + softPackageBaseListResult.getCode() + "-" + softPackageBaseListResult.getMessage());
                // A server code of 0 means success; any other code, or a null result, takes the
                // failure branch.
                if (softPackageBaseListResult != null && softPackageBaseListResult.getCode() == 0) {
                    softPackageList = softPackageBaseListResult.getSoftPackageBaseList();
                    // Each entry's area picks the field to overwrite. A later entry for the same
                    // area replaces an earlier one, areas outside 0 to 4 are ignored, and areas
                    // missing from the list keep their old value.
                    for (int i = 0; i < softPackageBaseListResult.getSoftPackageBaseList().size(); i++) {
                        switch (softPackageBaseListResult.getSoftPackageBaseList().get(i).getPackageArea()) {
                            case 0:
                                areaZeroBuyed = softPackageBaseListResult.getSoftPackageBaseList().get(i).getPackageIsBuyed();
                                break;
                            case 1:
                                areaOneBuyed = softPackageBaseListResult.getSoftPackageBaseList().get(i).getPackageIsBuyed();
                                break;
                            case 2:
                                areaTwoBuyed = softPackageBaseListResult.getSoftPackageBaseList().get(i).getPackageIsBuyed();
                                break;
                            case 3:
                                areaThreeBuyed = softPackageBaseListResult.getSoftPackageBaseList().get(i).getPackageIsBuyed();
                                break;
                            case 4:
                                areaFourBuyed = softPackageBaseListResult.getSoftPackageBaseList().get(i).getPackageIsBuyed();
                                break;
                        }
                    }

                    // The states are saved per serial number first and then read back, so success
                    // is judged by the stored record rather than by the response alone.
                    NetworkUtils.savePackageBuyState(context, areaThreeBuyed, areaTwoBuyed, areaOneBuyed, areaZeroBuyed, areaFourBuyed, carSerialNo);
                    boolean isRecord = NetworkUtils.getPackageBuyState(context, carSerialNo).isRecord();
                    Logger.log("haizhi", "onNext isRecord\uff1a" + isRecord);
                    callback.onResult(isRecord);
                    if (!isRecord) {
                        Toast.makeText(context, R.string.get_purchase_info_failed, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // The server's own message is shown when it has one; otherwise the generic
                    // load-failure text is shown.
                    callback.onResult(false);
                    if (softPackageBaseListResult != null && !StringUtils2.isEmpty(softPackageBaseListResult.getMessage())) {
                        Toast.makeText(context, softPackageBaseListResult.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.load_data_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("haizhi", "onError");
                // Network or parsing exceptions end here, so the callback still gets exactly one
                // false result.
                callback.onResult(false);
                Toast.makeText(context, R.string.load_data_failed, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                Logger.log("haizhi", "onComplete");
            }
        });
    }


    public void setPackageType(String softPackageType) {
        this.packageType = softPackageType;
    }

    /**
     * Full fetch that refreshes states and package objects and then decides what to show. The
     * order is: store and save, stop the fragment's loading state, then chooser, area prompt or
     * license download.
     */
    public void fetchSoftPackages() {
        Observable.create(new ObservableOnSubscribe<SoftPackageBaseListResult>() {
            @Override
            public void subscribe(ObservableEmitter<SoftPackageBaseListResult> emitter) {
                if (softPackageApi != null)
                    emitter.onNext(softPackageApi.getSoftPackageBaseInfo(carSerialNo));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SoftPackageBaseListResult>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SoftPackageBaseListResult softPackageBaseListResult) {
                Log.e("getSoPkBaIf--------", softPackageBaseListResult.getCode() + "" + "-" + softPackageBaseListResult.getMessage());
                // The log call above already reads the result, so the null check here only guards
                // the branch choice.
                if (softPackageBaseListResult != null && softPackageBaseListResult.getCode() == 0) {
                    softPackageList = softPackageBaseListResult.getSoftPackageBaseList();
                    Log.e("softPkBaDTOList-------", softPackageList.size() + "" + "-");
                    // Same mapping as in queryPurchaseRecord, but each matched entry is also kept
                    // as that area's package object for later prompts.
                    for (int i = 0; i < softPackageBaseListResult.getSoftPackageBaseList().size(); i++) {
                        Log.e("softPkBaDTOList-------2", softPackageBaseListResult.getSoftPackageBaseList().get(i).getPackageIsBuyed() + "" + "-" + softPackageList.get(i).getSoftPackageName() + "-" + softPackageList.get(i).getOrderSn() + "-" + softPackageList.get(i).getTotalPrice() + "-" + softPackageBaseListResult.getSoftPackageBaseList().get(i).getPackageArea());
                        switch (softPackageBaseListResult.getSoftPackageBaseList().get(i).getPackageArea()) {
                            case 0:
                                areaZeroBuyed = softPackageBaseListResult.getSoftPackageBaseList().get(i).getPackageIsBuyed();
                                areaZeroInfo = softPackageBaseListResult.getSoftPackageBaseList().get(i);
                                break;
                            case 1:
                                areaOneBuyed = softPackageBaseListResult.getSoftPackageBaseList().get(i).getPackageIsBuyed();
                                areaOneInfo = softPackageBaseListResult.getSoftPackageBaseList().get(i);
                                break;
                            case 2:
                                areaTwoBuyed = softPackageBaseListResult.getSoftPackageBaseList().get(i).getPackageIsBuyed();
                                areaTwoInfo = softPackageBaseListResult.getSoftPackageBaseList().get(i);
                                break;
                            case 3:
                                areaThreeBuyed = softPackageBaseListResult.getSoftPackageBaseList().get(i).getPackageIsBuyed();
                                areaThreeInfo = softPackageBaseListResult.getSoftPackageBaseList().get(i);
                                break;
                            case 4:
                                areaFourBuyed = softPackageBaseListResult.getSoftPackageBaseList().get(i).getPackageIsBuyed();
                                areaFourInfo = softPackageBaseListResult.getSoftPackageBaseList().get(i);
                                break;
                        }
                    }
                    NetworkUtils.savePackageBuyState(context, areaThreeBuyed, areaTwoBuyed, areaOneBuyed, areaZeroBuyed, areaFourBuyed, carSerialNo);
                    try {

                        // The car icon fragment is looked up by its class-name tag in the
                        // activity's fragment manager. Any failure here, including a context that
                        // is not an Activity, is caught so the prompts below still run.
                        CarIconFragmentForAll carIconFragment = (CarIconFragmentForAll) ((Activity) context).getFragmentManager().
                                findFragmentByTag(CarIconFragmentForAll.class.getName());
                        if (carIconFragment != null) {
                            carIconFragment.setLoading(false);
                            // The icon list is refreshed only when this purchaser belongs to the
                            // car icon fragment; for other owners only the loading state is
                            // cleared.
                            if (fragment instanceof CarIconFragmentForAll) {
                                carIconFragment.refresh();
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    if (fragment instanceof CarIconFragmentForAll) {
                        // With every area from 0 to 3 at state 0, the user picks a package in the
                        // chooser, and returning here skips both the area prompt and the license
                        // download.
                        if (areaThreeBuyed == 0 && areaTwoBuyed == 0 && areaOneBuyed == 0 && areaZeroBuyed == 0) {
                            // Nothing bought yet: let the user choose a software package
                            if ((dlg_soft_choose != null && !dlg_soft_choose.isShowing()) || dlg_soft_choose == null) {
                                // An invisible fragment gets no chooser, because the dialog needs
                                // the host activity on screen.
                                if (fragment.isVisible()) {
                                    dlg_soft_choose = new SystemChooseDialog((Activity) context, softPackageBaseListResult.getSoftPackageBaseList(), SoftPackagePurchaser.this);
                                    dlg_soft_choose.show();
                                }
                            }
                            return;
                        } else if (packageType != null) {
                            if (packageType.equals(AreaConstants.AREA_TWO)) {
                                promptAreaTwo();
                            } else if (packageType.equals(AreaConstants.AREA_THREE)) {
                                promptAreaThree();
                            } else if (packageType.equals(AreaConstants.AREA_ONE)) {
                                promptAreaOne();
                            } else if (packageType.equals(AreaConstants.AREA_ZERO)) {
                                promptAreaZero();
                            }
                        }

                        // Licenses are downloaded only when the stored is_need_check_license flag
                        // is false and license download is enabled.
                        if (!PreferenceStore.getInstance(context).getBoolean("is_need_check_license", false) && NetworkUtils.isLicenseDownloadEnabled(context)) {

                            if (NetworkUtils.isEnterprise(context)) {
                                // Collect the areas of all bought packages to fetch their licenses
                                List<String> result = new ArrayList<String>();
                                for (int i = 0; i < softPackageBaseListResult.getSoftPackageBaseList().size(); i++) {
                                    // Only packages in state 2 are added, so the download list
                                    // holds owned areas only.
                                    if (softPackageBaseListResult.getSoftPackageBaseList().get(i).getPackageIsBuyed() == 2) {
                                        String sByper  =null;
                                        int softPackageType = softPackageBaseListResult.getSoftPackageBaseList().get(i).getPackageArea();
                                        switch (softPackageType) {
                                            case 0:
                                                sByper = AreaConstants.AREA_ZERO;
                                                break;
                                            case 1:
                                                sByper = AreaConstants.AREA_ONE;
                                                break;
                                            case 2:
                                                sByper = AreaConstants.AREA_TWO;
                                                break;
                                            case 3:
                                                sByper = AreaConstants.AREA_THREE;
                                                break;
                                            case 4:
                                                sByper = AreaConstants.AREA_FOUR;
                                                break;

                                        }
                                        // An area outside 0 to 4 still adds an entry, with a null
                                        // value.
                                        result.add(sByper);
                                    }

                                }
                                // Uses this object's own loading dialog rather than the caller's
                                // wait dialog.
                                CarSoftHelper.downloadLicenseFiles(result,carSerialNo, context, loadingDialog);
                            }

                        }
                    } else if (areaFourInfo != null && (areaFourInfo.getPackageIsBuyed() == 0 || areaFourInfo.getPackageIsBuyed() == 1))
                        showPurchaseDialog(4, areaFourBuyed, areaFourInfo);

                } else if (mWaitDialog != null) {
                    // The failure branch acts only when a wait dialog was given; without one a
                    // failed response changes nothing visible.
                    mWaitDialog.dismiss();
                    if (softPackageBaseListResult != null && !StringUtils2.isEmpty(softPackageBaseListResult.getMessage())) {
                        Toast.makeText(context, softPackageBaseListResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("getSoPkBaIf-----------", "onError");
                // As with the failure branch, the error toast is tied to having a wait dialog.
                if (mWaitDialog != null) {
                    mWaitDialog.dismiss();
                    Toast.makeText(context, R.string.connect_service_failed, Toast.LENGTH_SHORT).show();
                }
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Handles the system-dialog close broadcast, which is also sent when the home key is pressed,
     * and closes this object's dialogs so they are not left behind the home screen.
     */
    public BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // android.intent.action.CLOSE_SYSTEM_DIALOGS
                String reason = intent.getStringExtra("reason");
                // Only the home-key reason acts; other reasons for closing system dialogs are
                // ignored.
                if (reason != null && reason.equals("homekey")) {
                    // Home key pressed
                    if (tipDialog2 != null && tipDialog2.isShowing()) {
                        tipDialog2.dismiss();
                    }
                    if (dlg_soft_choose != null) {
                        // The chooser's own loading indicator is closed before the chooser so
                        // neither stays on screen.
                        dlg_soft_choose.dismissLoading();
                        dlg_soft_choose.dismiss();
                    }
                }
            }
        }
    };


    /**
     * Blocks new prompts without closing one already showing.
     */
    public void suspend() {
        isSuspended = true;
    }

    /**
     * Besides allowing prompts again, closes any prompt left open from before the suspension.
     */
    public void resume() {
        isSuspended = false;
        if (tipDialog2 != null && tipDialog2.isShowing()) {
            tipDialog2.dismiss();
        }
    }

    /**
     * Call only when the constructor registered the receiver; Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    public void unregisterHomeKeyReceiver() {
        context.unregisterReceiver(homeKeyReceiver);
    }


}
