package com.renvenix.x431pro.activity.diagnose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.golo.function.GoloFunctionActivity;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.button.IconButton;
import app.core.util.PreferenceStore;
import app.util3.Logger;
import app.util3.ToastUtils;
import app.util4.EventListener;
import app.remote.AppConfig;
import app.pro.activity.diagnose.adapter.BaseCarIconAdapter;
import diag.report.adapter2.CarIconAdapter;
import app.pro.activity.diagnose.adapter.CarIconGroupAdapter;
import app.can.host.KeyHandler;
import app.zenlano.IconTitleResolver;
import app.zenlano.ZenlaNoManager;
import app.pro.activity.diagnose.zenlano.SoftPageCallback;
import app.pro.activity.diagnose.zenlano.SoftPagerAdapter;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.pro.activity.product.helper.DiagnoseHelper;
import app.speech2.SpeechSynthesizeManager;
import app.speech.result.SpeechResult;
import app.config.ExitDialog;
import app.mycar.action.MyCarAction;
import app.upgrade.model.SoftDetailInfo;
import app.pro.feature.remote.diag.WebRemoteManager;
import app.net.SoftPackageConfig;
import app.user.model.UserInfo;
import app.pro.feature.vds.CheryVdsListener;
import app.pro.feature.vds.CheryVdsManager;
import app.pro.feature.vds.VdsLogger;
import app.pro.utils.AppUtils;
import app.util5.FeatureCheckUtils;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import app.brandlist.AreaConstants;
import app.car.CarModel;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.MessageDialog;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 汽车品牌列表界面
 */
public class CarIconFragmentForBms extends BaseFragment implements KeyHandler, ActivityResultHandler, EventListener {
    public CarIconAdapter secondListAdapter;
    public CarIconAdapter thirdListAdapter;
    public GridView firstGridView;
    public CarIconAdapter fourthListAdapter;
    public GridView secondGridView;
    public CarIconAdapter fifthListAdapter;
    public CarIconAdapter sixthListAdapter;
    public GridView thirdGridView;
    public CarIconAdapter seventhListAdapter;
    public CarIconAdapter eighthListAdapter;
    public CarIconAdapter ninthListAdapter;
    public CarIconAdapter tenthListAdapter;
    public CarIconAdapter eleventhListAdapter;
    public CarIconAdapter twelfthListAdapter;
    public CarIconGroupAdapter firstGroupAdapter;
    public View rootView;
    public CarIconGroupAdapter secondGroupAdapter;
    public DiagnoseHelper diagnoseHelper;
    public RelativeLayout topLayout;
    public LoadingDialog3 progressDialog;
    public LoadingDialog3 categoryDialog;
    public RelativeLayout middleLayout;
    public boolean isSimulationMode;
    public GridView fourthGridView;
    public RelativeLayout bottomLayout;
    public boolean isCarServiceMode;
    public LinearLayout topContainer;
    public LinearLayout middleContainer;
    public LinearLayout bottomContainer;
    public MyCarAction diagnoseRepository;
    public GridView fifthGridView;
    public TextView titleText;
    public TextView subtitleText;
    public MyViewPager viewPager;
    public View topView;
    public TextView tipsText;
    public MyViewPager titlePager;
    public CheryVdsManager vdsManager;
    public View bottomView;
    public List<CarModel> carModelList;
    public String currentSoftId;
    public View dividerView;
    public String heavydutySerialNo;
    public View emptyView;
    public String carSerialNo;
    public boolean hasLoaded;
    public SoftPageCallback softPageCallback;
    public StatusReceiver statusReceiver;
    public AreaConstants areaConfig;
    public TextView emptyText;
    public SoftPagerAdapter pagerAdapter;
    public View extraView;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public SoftPackageConfig softConfig;
    public RelativeLayout contentLayout;
    public MessageDialog softDialog;
    public CarIconAdapter firstListAdapter;
    public IconButton rightButton;
    public IconButton leftButton;
    public ExitDialog exitDialog = null;
    public int selectedIndex = -1;
    public Handler handler = new Handler();
    public boolean heavyDutyMode = false;
    public boolean isStopped = false;
    public boolean isResumed = false;
    public boolean isRegistered = false;
    public boolean isRefreshing = false;
    public CallbackRegistry callbackRegistry = null;
    public boolean isConnecting = false;
    public int currentIndex = 0;
    public boolean isGuardTheft = false;
    public Map<String, CarModel> carModelMap = new HashMap<>();
    public boolean softDialogCancelled = false;

    @Override
    public SpeechResult speechGotoTraditionDiagnose(final String text) {
        SpeechResult result = new SpeechResult();
        // Result codes are 1 while a diagnosis is running, 0 after launching a match and 2 when
        // nothing matches.
        if (com.renvenix.x431pro.activity.MainActivity.isDiagnosing()) {
            SpeechSynthesizeManager.getInstance().speakResource(com.renvenix.x431.diag.R.string.exit_current_diagnose_frist);
            result.setResult(1);
            return result;
        }
        BaseCarIconAdapter listAdapter = firstListAdapter;
        if (listAdapter != null && listAdapter.getItems() != null) {
            for (int i = 0; i < firstListAdapter.getItems().size(); i++) {
                CarModel carModel = (CarModel) firstListAdapter.getItems().get(i);
                if (carModel != null && carModel.isSelectable()) {
                    // The display name must match exactly, while the spell matches ignoring case.
                    // Only selectable models are tried and the first match wins.
                    if (carModel.getDisplayName(mContext).equals(text) || carModel.getSpell().equalsIgnoreCase(text)) {
                        // A heavy-duty match stores the heavy-duty serial as "serialNo" and sets
                        // the area flag. Any other area stores the car serial and clears the flag.
                        if(carModel.getAreaType().equalsIgnoreCase(AreaConstants.HEAVY_DUTY_AREA)){
                            heavydutySerialNo = PreferenceStore.getInstance(getActivity()).getString("heavydutySerialNo", "");
                            PreferenceStore.getInstance(mContext).putBoolean("is_select_heavyduty_area", true);
                            PreferenceStore.getInstance(getActivity()).putString("serialNo", heavydutySerialNo);
                        }else {
                            carSerialNo = PreferenceStore.getInstance(getActivity()).getString("carSerialNo", "");
                            PreferenceStore.getInstance(mContext).putBoolean("is_select_heavyduty_area", false);
                            PreferenceStore.getInstance(getActivity()).putString("serialNo", carSerialNo);
                        }
                        // Inside CarIconActivity the package is launched directly by id. Elsewhere
                        // the car info flow is used.
                        if (getActivity() instanceof CarIconActivity) {
                            AppUtils.launchSoftware(getActivity(), carModel.getPackageId());
                        } else {
                            launchCarInfo(carModel);
                        }
                        result.setResult(0);
                        return result;
                    }
                }
            }
        }
        // text is passed for both format arguments of the message.
        result.setContent(getString(com.renvenix.x431.diag.R.string.speech_not_find_diag_soft, text, text));
        result.setResult(2);
        return result;
    }

    @Override
    public void speechPrintInfo() {
        super.speechPrintInfo();
    }

    public final void connectCarService() {
        // The same dialog instance is reused by every request, so it is dismissed and shown again
        // rather than created anew.
        progressDialog.dismiss();
        progressDialog.show();
        diagnoseRepository.getReplaySoftIds().b(Schedulers.b())
                .a(AndroidSchedulers.mainThread()).a(new Observer<SoftPackageConfig>() {
            @Override
            public void onNext(SoftPackageConfig entity) {
                LoadingDialog2.dismissAll(CarIconFragmentForBms.contextForReplayResult(CarIconFragmentForBms.this));
                if (entity != null) {
                    softConfig = entity;
                    // A config from the server is always marked non-simulated before the list load
                    // receives it.
                    softConfig.setSimulate(false);
                    ZenlaNoManager.getInstance(getActivity()).loadFilteredLists(
                            CarIconFragmentForBms.getCarSerialNo(CarIconFragmentForBms.this),
                            CarIconFragmentForBms.getDataLoadListener(CarIconFragmentForBms.this), softConfig);
                } else {
                    Toast.makeText(getActivity(), com.renvenix.x431.diag.R.string.connect_service_failed, Toast.LENGTH_SHORT).show();
                }
                // The progress dialog closes after both a null and a non-null result. onComplete
                // does nothing, so closing relies on onNext or onError.
                CarIconFragmentForBms.getProgressDialog(CarIconFragmentForBms.this).dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // When the fragment is detached there is no toast and the progress dialog is not
                // dismissed here.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), com.renvenix.x431.diag.R.string.connect_service_failed, Toast.LENGTH_SHORT).show();
                    CarIconFragmentForBms.getProgressDialog(CarIconFragmentForBms.this).dismiss();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    public final void connectSoftByIndex() {
        progressDialog.dismiss();
        progressDialog.show();
        // currentIndex picks which brand list is fetched. The handling then matches
        // connectCarService.
        diagnoseRepository.getBrandList(currentIndex).b(Schedulers.b())
                .a(AndroidSchedulers.mainThread()).a(new Observer<SoftPackageConfig>() {
            @Override
            public void onNext(SoftPackageConfig entity) {
                LoadingDialog2.dismissAll(CarIconFragmentForBms.contextForBrandResult(CarIconFragmentForBms.this));
                if (entity != null) {
                    softConfig = entity;
                    softConfig.setSimulate(false);
                    ZenlaNoManager.getInstance(getActivity()).loadFilteredLists(
                            CarIconFragmentForBms.getCarSerialNo(CarIconFragmentForBms.this),
                            CarIconFragmentForBms.getDataLoadListener(CarIconFragmentForBms.this), softConfig);
                } else {
                    Toast.makeText(getActivity(), com.renvenix.x431.diag.R.string.connect_service_failed, Toast.LENGTH_SHORT).show();
                }
                CarIconFragmentForBms.getProgressDialog(CarIconFragmentForBms.this).dismiss();
            }

            @Override
            public void onError(Throwable e) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), com.renvenix.x431.diag.R.string.connect_service_failed, Toast.LENGTH_SHORT).show();
                    CarIconFragmentForBms.getProgressDialog(CarIconFragmentForBms.this).dismiss();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    public final Set<Integer> getIndexArray() {
        Logger.log("dvx", new StringBuilder().append("getIndexArray.isGuardTheft=").append(isGuardTheft).toString());
        // This empty set is always replaced by the result of one of the two lookups below.
        Set<Integer> hset = new HashSet<>();
        // In guard-theft mode the simulation and car-service flags are ignored and only heavy-duty
        // picks the set (4, else 0). Otherwise simulation or car-service selects 1 ahead of
        // heavy-duty. For example, simulation with heavy-duty on yields getBmsIndexSet(1), not 4.
        hset = isGuardTheft ? ZenlaNoManager.getInstance(getActivity()).getBaseIndexSet(heavyDutyMode ? 4 : 0)
                : ZenlaNoManager.getInstance(getActivity()).getBmsIndexSet(((isSimulationMode || isCarServiceMode) ? 1 : heavyDutyMode ? 4 : 0));
        return hset;
    }

    public void startDiagnose() {

        // A remote config is fetched only in car-service or simulation mode, only while none is
        // cached and only when the network is up. In every other case, including offline
        // simulation, the local lists load with softConfig as it stands, which may still be null.
        if ((isCarServiceMode || isSimulationMode) && softConfig == null && NetworkUtils.isNetworkAvailable(mContext)) {
            // Car-service is tested first, so when both mode flags are set, connectSimulation is
            // never reached.
            if (isCarServiceMode) {
                connectCarService();
            } else if (isSimulationMode) {
                connectSimulation();
            }

        } else {
            ZenlaNoManager.getInstance(getActivity()).loadFilteredLists(carSerialNo, dataLoadListener, softConfig);
        }
    }
    /**
     * 车辆类别
     */
    public final void checkVehicleCategory(){
        // With no serial no request is made and the category dialog is not shown.
        if (StringUtils2.isEmpty(carSerialNo))
            return;
        categoryDialog.show();
        UserInfo userInfo = (UserInfo) PreferenceStore.getInstance(mContext).getObject(UserInfo.class);
        // With no stored UserInfo no request is sent.
        if (userInfo == null) {
            LoadingDialog2.dismissAll(mContext);
            return;
        }
        diagnoseRepository.getSoftConfig(carSerialNo, userInfo.getUser_id()).b(Schedulers.b())
                .a(AndroidSchedulers.mainThread()).
                a(new Observer<SoftDetailInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SoftDetailInfo softDetailInfo) {
                        CarIconFragmentForBms.getCategoryLoadingDialog(CarIconFragmentForBms.this).dismiss();
                        // Only code 0 changes the layout. Category 1 or 2 hides it and any other
                        // category shows it. A non-zero code or a null result leaves it as it is,
                        // and so does a missing layout.
                        if (softDetailInfo!=null&&softDetailInfo.getCode()==0){
                            if(softDetailInfo.getPdt_category()==1||softDetailInfo.getPdt_category()==2) {
                                if(CarIconFragmentForBms.getCategoryLayout(CarIconFragmentForBms.this)==null) return;
                                CarIconFragmentForBms.getCategoryLayout(CarIconFragmentForBms.this).setVisibility(View.GONE);
                            }else {
                                if(CarIconFragmentForBms.getCategoryLayout(CarIconFragmentForBms.this)==null) return;
                                CarIconFragmentForBms.getCategoryLayout(CarIconFragmentForBms.this).setVisibility(View.VISIBLE);
                            }
                        }else if(softDetailInfo != null){
                            softDetailInfo.getMessage();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError checks for a null dialog before dismissing it, while onNext
                        // dismisses it without a check.
                        if(CarIconFragmentForBms.peekCategoryLoadingDialog(CarIconFragmentForBms.this)!=null) {
                            CarIconFragmentForBms.getCategoryLoadingDialog(CarIconFragmentForBms.this).dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 设置pager 的滑动侦听
     */
    public final void setupPageListener() {

        // Pad builds, and devices that report a camera, never get the page listener.
        if (GDApplication.isPadVersion())
            return;
        if (!FeatureCheckUtils.hasCamera()) {
            // The listener is built once and reused. Removing it before adding keeps exactly one
            // registration when this method runs more than once.
            if (pageChangeListener == null) {
                pageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }
                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                    @Override
                    public void onPageSelected(int arg0) {
                        String strTips = getString(IconTitleResolver.getTitleResId(1));
                        // When the selected page's title matches title resource 1, the pager moves
                        // on to arg0 + 1. That page therefore never stays selected.
                        if (CarIconFragmentForBms.getPagerAdapter(CarIconFragmentForBms.this).getPageTitle(arg0).equals(strTips)) {
                            CarIconFragmentForBms.onDiyPageSelected(CarIconFragmentForBms.this);
                            CarIconFragmentForBms.getCurrentPager(CarIconFragmentForBms.this).setCurrentItem(arg0 + 1);
                        }
                    }
                };
            }
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    public final void initVdsManager() {
        (vdsManager = new CheryVdsManager(mContext)).setListener(new CheryVdsListener() {
            @Override
            public void onAuthenticateSkipped() {
                // A skipped authentication goes straight to the stored click, using the adapter
                // view and position saved when the item was tapped.
                CarIconFragmentForBms bms = CarIconFragmentForBms.this;
                CarIconFragmentForBms.performCarItemClick(bms, CarIconFragmentForBms.getClickedAdapterView(bms),
                        CarIconFragmentForBms.getClickedPosition(CarIconFragmentForBms.this),
                        (CarModel) CarIconFragmentForBms.getClickedAdapterView(CarIconFragmentForBms.this)
                        .getItemAtPosition(CarIconFragmentForBms.getClickedPosition(CarIconFragmentForBms.this)));
            }

            @Override
            public void onStateChanged(boolean state) {}

            @Override
            public void onAuthenticate(boolean isSuccess, int code, String msg) {
                VdsLogger.getInstance(CarIconFragmentForBms.contextForAuthLog(CarIconFragmentForBms.this))
                        .writeLog("KTP_", "onAuthenticate..isSuccess=" + isSuccess + "---Code=" + code + "---msg=" + msg, true);
                LoadingDialog2.dismissAll(CarIconFragmentForBms.contextForAuthDismiss(CarIconFragmentForBms.this));
                Context context;
                int messageId;
                // The outcome picks the toast. Code 8 or 9 returns with no toast and no item
                // click. Code 6 shows the fail message, and any other failure shows the
                // server-error message. After the toast the stored click is replayed whether or
                // not authentication succeeded.
                if (isSuccess) {
                    context = CarIconFragmentForBms.contextForAuthSuccess(CarIconFragmentForBms.this);
                    messageId = com.renvenix.x431.diag.R.string.chery_vds_authenticate_success;
                } else if (code != 6) {
                    if (code == 8 || code == 9) {
                        return;
                    }
                    context = CarIconFragmentForBms.contextForAuthServerError(CarIconFragmentForBms.this);
                    messageId = com.renvenix.x431.diag.R.string.chery_vds_authenticate_server_error;
                } else {
                    context = CarIconFragmentForBms.contextForAuthFail(CarIconFragmentForBms.this);
                    messageId = com.renvenix.x431.diag.R.string.chery_vds_authenticate_fail;
                }
                ToastUtils.showToast(context, messageId);
                CarIconFragmentForBms bms = CarIconFragmentForBms.this;
                CarIconFragmentForBms.performCarItemClick(bms, CarIconFragmentForBms.getClickedAdapterView(bms),
                        CarIconFragmentForBms.getClickedPosition(CarIconFragmentForBms.this),
                        (CarModel) CarIconFragmentForBms.getClickedAdapterView(CarIconFragmentForBms.this)
                        .getItemAtPosition(CarIconFragmentForBms.getClickedPosition(CarIconFragmentForBms.this)));
            }

            @Override
            public void onRegistered(boolean isSuccess, int code, String msg) {
                VdsLogger.getInstance(CarIconFragmentForBms.contextForRegisterLog(CarIconFragmentForBms.this))
                        .writeLog("KTP_", "onRegistered..isSuccess=" + isSuccess + "---Code=" + code + "---msg=" + msg, true);
                LoadingDialog2.dismissAll(CarIconFragmentForBms.contextForRegisterDismiss(CarIconFragmentForBms.this));
                // On success authentication starts here and no click is replayed in this branch.
                // The click replay happens only in onAuthenticate.
                if (isSuccess) {
                    LoadingDialog2.show(CarIconFragmentForBms.contextForRegisterProgress(CarIconFragmentForBms.this),
                            com.renvenix.x431.diag.R.string.chery_vds_authenticating);
                    // prepareAuthenticate receives the stored serial and the clicked view before
                    // authenticate is called. Both calls use the same manager instance.
                    CarIconFragmentForBms.getVdsManager(CarIconFragmentForBms.this)
                            .prepareAuthenticate(PreferenceStore.getInstance(getActivity()).getString("carSerialNo", ""),
                            CarIconFragmentForBms.getClickedAdapterView(CarIconFragmentForBms.this));
                    CarIconFragmentForBms.getVdsManager(CarIconFragmentForBms.this)
                            .authenticate(CarIconFragmentForBms.contextForRegisterAuth(CarIconFragmentForBms.this),
                            PreferenceStore.getInstance(CarIconFragmentForBms.contextForRegisterUserName(CarIconFragmentForBms.this)).getString("login_username"),
                            CarIconFragmentForBms.getVdsManager(CarIconFragmentForBms.this).getDeviceId(), true);
                    ToastUtils.showTip(CarIconFragmentForBms.contextForRegisterToast(CarIconFragmentForBms.this),
                            com.renvenix.x431.diag.R.string.register_ok);
                } else {
                    Context context;
                    // Code 3 follows the same path as a successful registration but shows a
                    // different tip and replays no click. Code 2 retries authenticate with false
                    // as the last argument. All other codes show a toast and then replay the
                    // click.
                    if (code != 2) {
                        if (code == 3) {
                            ToastUtils.showTip(CarIconFragmentForBms.contextForPadExistsToast(CarIconFragmentForBms.this),
                                    com.renvenix.x431.diag.R.string.chery_vds_pad_exits);
                            LoadingDialog2.show(CarIconFragmentForBms.contextForPadExistsProgress(CarIconFragmentForBms.this),
                                    com.renvenix.x431.diag.R.string.chery_vds_authenticating);
                            CarIconFragmentForBms.getVdsManager(CarIconFragmentForBms.this)
                                    .prepareAuthenticate(PreferenceStore.getInstance(getActivity()).getString("carSerialNo", ""),
                                    CarIconFragmentForBms.getClickedAdapterView(CarIconFragmentForBms.this));
                            CarIconFragmentForBms.getVdsManager(CarIconFragmentForBms.this)
                                    .authenticate(CarIconFragmentForBms.contextForPadExistsAuth(CarIconFragmentForBms.this),
                                    PreferenceStore.getInstance(CarIconFragmentForBms.contextForPadExistsUserName(CarIconFragmentForBms.this)).getString("login_username"),
                                    CarIconFragmentForBms.getVdsManager(CarIconFragmentForBms.this).getDeviceId(), true);
                            return;
                        }
                        if (code != 6) {
                            ToastUtils.showToast(CarIconFragmentForBms.contextForRegisterServerError(CarIconFragmentForBms.this),
                                    com.renvenix.x431.diag.R.string.chery_vds_authenticate_server_error);
                        } else {
                            context = CarIconFragmentForBms.contextForRegisterFail(CarIconFragmentForBms.this);
                            ToastUtils.showTip(context, com.renvenix.x431.diag.R.string.chery_vds_register_fail);
                        }
                    } else {
                        CarIconFragmentForBms.getVdsManager(CarIconFragmentForBms.this)
                                .authenticate(CarIconFragmentForBms.contextForRetryAuth(CarIconFragmentForBms.this),
                                PreferenceStore.getInstance(CarIconFragmentForBms.contextForRetryUserName(CarIconFragmentForBms.this)).getString("login_username"),
                                CarIconFragmentForBms.getVdsManager(CarIconFragmentForBms.this).getDeviceId(), false);
                        // In ERP mode this returns after the dialog, so neither the fail tip nor
                        // the click replay runs.
                        if (AppUtils.isErpMode(CarIconFragmentForBms.contextForErpCheck(CarIconFragmentForBms.this))) {
                            CarIconFragmentForBms.getVdsManager(CarIconFragmentForBms.this)
                                    .showTipsDialog(CarIconFragmentForBms.contextForErpDialog(CarIconFragmentForBms.this),
                                    getString(com.renvenix.x431.diag.R.string.common_title_tips),
                                    getString(com.renvenix.x431.diag.R.string.erp_register_error_tips));
                            return;
                        }
                        context = CarIconFragmentForBms.contextForRetryFail(CarIconFragmentForBms.this);
                        ToastUtils.showTip(context, com.renvenix.x431.diag.R.string.chery_vds_register_fail);
                    }
                    // Every failure path that reaches here still opens the item the user clicked.
                    // Only the code 3 and ERP branches skip this.
                    CarIconFragmentForBms bms = CarIconFragmentForBms.this;
                    CarIconFragmentForBms.performCarItemClick(bms, CarIconFragmentForBms.getClickedAdapterView(bms),
                            CarIconFragmentForBms.getClickedPosition(CarIconFragmentForBms.this),
                            (CarModel) CarIconFragmentForBms.getClickedAdapterView(CarIconFragmentForBms.this)
                            .getItemAtPosition(CarIconFragmentForBms.getClickedPosition(CarIconFragmentForBms.this)));
                }
            }
        });
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and acts only on the "recentapps" and "homekey"
     * reasons. Any other action or reason, and a missing reason, is ignored.
     */
    public class StatusReceiver extends BroadcastReceiver {
        public StatusReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            String reason;
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("recentapps")) {//最近使用应用
                        // The soft dialog is cancelled only when not managing and while it is
                        // showing. The reference is then cleared and the cancelled flag set, so
                        // later code knows it was closed this way.
                        if (!CarIconFragmentForBms.isManaging(CarIconFragmentForBms.this)
                                && CarIconFragmentForBms.getSoftDialog(CarIconFragmentForBms.this) != null
                                && CarIconFragmentForBms.getSoftDialog(CarIconFragmentForBms.this).isShowing()) {
                            CarIconFragmentForBms.getSoftDialog(CarIconFragmentForBms.this).cancel();
                            CarIconFragmentForBms.setSoftDialog(CarIconFragmentForBms.this, null);
                            CarIconFragmentForBms.setSoftDialogCancelled(CarIconFragmentForBms.this, true);
                        }
                    } else if (reason.equals("homekey")) {
                        // The home-key flag is set before any check, so it is recorded whether or
                        // not a diagnosis is running.
                        CarIconFragmentForBms.setHomeKeyPressed(CarIconFragmentForBms.this, true);
                        // During a diagnosis with a launcher required, the device is disconnected
                        // if connected, remote data is cleared if remote, and a
                        // GoloFunctionActivity host is finished. With no launcher required nothing
                        // else happens.
                        if (CarIconFragmentForBms.isInDiagnose(CarIconFragmentForBms.this)) {
                            if (GDApplication.isLauncherRequired()) {
                                if (CarIconFragmentForBms.isDeviceConnected(CarIconFragmentForBms.this)) {
                                    AppConfig.getInstance().disconnect();
                                }
                                if (CarIconFragmentForBms.isRemoteDiagnose(CarIconFragmentForBms.this)) {
                                    WebRemoteManager.getInstance().setRemoteData((Bundle) null);
                                }
                                if (getActivity() instanceof GoloFunctionActivity) {
                                    getActivity().finish();
                                    // The transition is set right after finish so it applies to
                                    // this exit.
                                    getActivity().overridePendingTransition(com.renvenix.x431.diag.R.anim.activity_left_to_right_in,
                                            com.renvenix.x431.diag.R.anim.activity_left_to_right_out);
                                }
                            }
                        } else {
                            // Outside a diagnosis the only effect is closing the progress dialog,
                            // and only when a launcher is required.
                            if (GDApplication.isLauncherRequired()) {
                                CarIconFragmentForBms.getProgressDialog(CarIconFragmentForBms.this).dismiss();
                            }
                        }
                    }
                }
            }
        }
    }
}
