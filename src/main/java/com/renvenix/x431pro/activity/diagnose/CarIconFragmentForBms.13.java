package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.widget.button.IconButton;

import app.util3.Logger;
import app.core.util.PreferenceStore;
import app.config.ExitDialog;
import app.net.SoftPackageConfig;
import app.diag.dms.model.UpdateUtils;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.diagnose.data.PinCheckView;
import diag.report.adapter2.MenuGridAdapter;
import app.diag.readiness.SoftPackagePurchaser;
import app.can.host.MessageCallback;
import app.history.ui.HistoryDateFragment;
import app.diag.remote.WebRemoteManager;
import core.app.diag.util.AppUtils;
import app.util5.NetworkUtils;
import app.brandlist.AreaConstants;
import app.car.CarModel;
import app.ui.dialog2.LoadingDialog2;
import app.util4.EventListener;
import app.util4.Singleton;
import core.app.event.model.DownloadEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment for the BMS car icon list. It registers itself with the host activity when that
 * activity is a CallbackRegistry, and with the DownloadEvent singleton for a fixed set of event
 * codes.
 */
public class CarIconFragmentForBms extends BaseFragment implements MessageCallback, ActivityResultHandler, EventListener {
    public IconButton middleIconButton;
    public IconButton rightIconButton;
    public MenuGridAdapter adapter;
    public MenuGridAdapter adapterSecond;
    public MenuGridAdapter adapterThird;
    public GridView gridView;
    public GridView gridViewTwo;
    public View emptyView;
    public View tailView;
    public WebRemoteManager webRemoteManager;
    public LoadingDialog2 progressDialog;
    public LoadingDialog2 loadingDialog;
    public boolean isUpgradeMode;
    public boolean isSwitchMode;
    public LinearLayout noDiagPowerLayout;
    public SoftPackagePurchaser diagSessionManager;
    public MyViewPager viewPager;
    public boolean showCloudList;
    public MyViewPager viewPagerTwo;
    public String serialNo;
    public String heavydutySerialNo;
    public Handler handler;
    public String carSerialNo;
    public boolean isRemoteDiag;
    public boolean isRemoteSwitch;
    public StatusReceiver receiver;
    public ClearEditText edittext;
    public View contentView;
    public AreaConstants carListManager;
    public SoftPackageConfig softPackageConfig;
    public RelativeLayout connectRoot;
    public boolean showHeavydutyClassification;
    public IconButton leftIconButton;
    public ExitDialog carCallback = null;
    public int selectedIndex = -1;
    public String searchStr = "";
    public boolean isMultiSelect = false;
    public boolean isPaused = false;
    public boolean isRestored = false;
    public boolean isLoaded = false;
    public CallbackRegistry activityCallback = null;
    public boolean flagUnit = false;
    public boolean hasGuardTheft = false;
    public PagerSlidingTabStrip tabStrip = null;
    public Map<String, CarModel> itemMap = new HashMap<>();
    public boolean hasPendingSoftSelection = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Message 1 lays the page out again once the window size has settled
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    updateLayout();
                    if (edittext != null && !TextUtils.isEmpty(edittext.getText().toString())) {
                        filterCars(edittext.getText().toString(), false);
                    }
                    resetTabLayout(true, true);
                    if (edittext != null) {
                        edittext.clearFocus();
                    }
                }

            }
        };
        //Watch the Activity
        Bundle bundle = getBundle();
        try {
            // If the activity is not a CallbackRegistry the cast throws, the exception is logged,
            // and activityCallback stays null.
            activityCallback = (CallbackRegistry) getActivity();
            if (activityCallback != null) activityCallback.register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both dialogs must exist before diagSessionManager, which receives progressDialog.
        progressDialog = new LoadingDialog2(getActivity(), false, getResources().getString(R.string.caricon_loading), isUpgradeMode || isSwitchMode);
        loadingDialog = new LoadingDialog2(getActivity(), false, getResources().getString(R.string.string_loading), isUpgradeMode || isSwitchMode);
        // diagSessionManager is created only in this case and otherwise stays null.
        if (GDApplication.isAdas1() && !isUpgradeMode && !isSwitchMode && !isLoaded) {
            diagSessionManager = new SoftPackagePurchaser(getActivity(), this, this.progressDialog);
            if (null != bundle && null != bundle.getString("package_area_id")) {
                diagSessionManager.setAreaId(bundle.getString("package_area_id"));
            }
        }
        Singleton.getInstance(DownloadEvent.class).register(this, new int[]{146, 629142, 629143, 10066323, 10066324});
        if (!isRemoteDiag) {
            addRightTopButtonHome();
        }
        // The bottom menu is built with no items and hidden. Multi-select shows it with button 2
        // disabled.
        initBottomView(new String[]{}, R.string.common_select, R.string.common_cancel, R.string.button_ok);
        setBottomMenuVisibility(false);
        if (isMultiSelect) {
            setBottomMenuVisibility(true);
            resetBottomRightEnable(2, false);

        }
        // On first run the system language is stored without calling onLanguageChanged. After that
        // it fires once per change, because the new language is stored right after.
        String currentLanguage = PreferenceStore.getInstance(mContext).getString("currentLanguage");
        String systemLanguage = AppUtils.getLanguage(mContext);
        if (!TextUtils.isEmpty(currentLanguage)) {
            if (!currentLanguage.equals(systemLanguage)) {
                onLanguageChanged();
                PreferenceStore.getInstance(mContext).putString("currentLanguage", systemLanguage);
            }
        } else {
            PreferenceStore.getInstance(mContext).putString("currentLanguage", systemLanguage);
        }
        // carCallback starts null, so initCarCallback must run before prepare and show.
        if (AppUtils.isObdBindEnabled(mContext) && !AppUtils.isObdBound(mContext) && !GDApplication.isThrottle() && !GDApplication.isDealerTool()) {
            initCarCallback();
            carCallback.prepare();
            carCallback.show();
        }
        serialNo = PreferenceStore.getInstance(mContext).getString("serialNo");
        carSerialNo = PreferenceStore.getInstance(mContext).getString("carSerialNo");
        heavydutySerialNo = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
        Logger.log("dbg", "carSerialNo=" + carSerialNo + ",heavydutySerialNo=" + heavydutySerialNo + ",currentSerial=" + serialNo);
        carListManager = AreaConstants.getInstance(mContext);
        showHeavydutyClassification = PreferenceStore.getInstance(mContext).getBoolean("is_show_heavyduty_classification", false);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        connectRoot = (RelativeLayout) inflater.inflate(R.layout.search_view, null);
        // edittext is assigned only here. When search is hidden it stays null, which is why later
        // uses check it.
        if (!AppUtils.isSearchHidden(mContext) && !GDApplication.isHttM() && !GDApplication.isHttPartner()) {
            edittext = (ClearEditText) connectRoot.findViewById(R.id.edit_search);
            searchStr = PreferenceStore.getInstance(mContext).getString(getSearchKey());
            edittext.setHint(R.string.please_input_key_main);
            connectRoot.findViewById(R.id.edit_search_btn).setVisibility(View.GONE);

            Drawable drawable = mContext.getResources().getDrawable(R.drawable.diagnose_search);
            if (AppUtils.isArtiMini(mContext) || AppUtils.isArtiMiniLite(mContext)) {
                drawable = mContext.getResources().getDrawable(R.drawable.diagnose_search_artimini);
                edittext.setBackground(mContext.getResources().getDrawable(R.drawable.bottom_button_pressed_bg_artimini));
            }
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            edittext.setCompoundDrawables(drawable, null, null, null);
            // A null stored value leaves the field empty.
            if (null != searchStr) {
                edittext.setText(searchStr);
            }
            edittext.setOnClearLister(new ClearEditText.OnClearListener() {

                @Override
                public void onClear() {
                    // Both the field and the stored value are cleared, so the next restore also
                    // starts blank.
                    searchStr = "";
                    PreferenceStore.getInstance(mContext).putString(getSearchKey(), "");
                    edittext.clearFocus();
                    edittext.setFocusable(false);
                }
            });
        }
        if (GDApplication.isPadxPro()) {
            setBGNoTransparent(false);
            edittext.setTextSize(NetworkUtils.getTextSize(getActivity(), R.dimen.common_text_size));
            edittext.setBackgroundResource(R.drawable.padx_upgrade_search_bg);
            ((ImageView) connectRoot.findViewById(R.id.search_image)).setBackgroundResource(R.drawable.padx_upgrade_car_search);
            tabStrip.setTextSize(NetworkUtils.getTextSize(getActivity(), R.dimen.common_text_size));
        }
        // Failures in initData are logged and swallowed so the receiver and guard-theft setup
        // below still run.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (GDApplication.isThrottle()) {
            setTopRightMenuVisibility(false);
        }

        receiver = new StatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // A new receiver is registered on mContext every time this method runs.
        mContext.registerReceiver(receiver, filter);

        if (UpdateUtils.needsReset(mContext)) {
            clearDownloadData();
        }

        // Only the presence of "guard_theft" switches the global AreaConstants.guardTheft mode.
        // MainActivity.selectedMenu is cleared only when that mode actually flips, so a selection
        // made in the other mode is not reused.
        if (bundle != null && null != bundle.getString("guard_theft")) {
            Logger.log("dbg", "isContainGuard=" + bundle.containsKey("guard_theft"));
            hasGuardTheft = true;
            if (!AreaConstants.guardTheft) MainActivity.selectedMenu = null;
            AreaConstants.guardTheft = true;
        } else if (!isRestored && !isPaused) {
            hasGuardTheft = false;
            if (AreaConstants.guardTheft) MainActivity.selectedMenu = null;
            AreaConstants.guardTheft = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isVisible()) {
            // && binds tighter than ||, so the delayed path needs API 24 or later and split layout
            // enabled, plus either a parent in multi-window mode or MainActivity.isSplitMode
            // outside CarIconActivity. isInMultiWindowMode exists only from API 24.
            if (Build.VERSION.SDK_INT >= 24 && (getActivity().getParent() != null && getActivity().getParent().isInMultiWindowMode() || !(getActivity() instanceof CarIconActivity) && MainActivity.isSplitMode) && AppUtils.isSplitLayoutEnabled(mContext)) {
                // While a refresh is running no message is posted. Otherwise the layout is redone
                // after 500 ms through message 1 instead of immediately.
                if (!isRefreshing())
                    handler.sendEmptyMessageDelayed(1, 500L);

            } else {
                refreshLayout();
                // Orientation is forwarded only when flagUnit is set, outside throttle builds and
                // when orientation is not fixed.
                if (flagUnit && !GDApplication.isThrottle() && !AppUtils.isFixedOrientation()) {
                    HistoryDateFragment.getInstance(mContext).handleOrientationChange(newConfig);
                }
                if (!isMultiWindow) {
                    PinCheckView.getInstance().onConfigurationChanged(newConfig);
                }
                // After the immediate refresh, the current search text is applied again and the
                // tabs are reset, the same steps as message 1.
                if (edittext != null && !TextUtils.isEmpty(edittext.getText().toString())) {
                    filterCars(edittext.getText().toString(), false);
                }
                resetTabLayout(true, true);
                if (edittext != null) {
                    edittext.clearFocus();
                }
            }
        }
    }


}
