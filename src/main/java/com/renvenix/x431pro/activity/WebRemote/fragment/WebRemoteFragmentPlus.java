/*
 * Builds the remote technical support page as the only view inside a ViewPager, with request-help,
 * web remote and tech remote buttons and a pull-to-refresh grid of recently diagnosed vehicles.
 * onCreateFragmentView must run first because initView needs pager. initView inflates a
 * device-specific layout, wires the listeners to WebRemoteManager and starts request 8977. That
 * request's doInBackground parses the cached vehicle JSON, and its onSuccess fills the grid.
 * initView runs again on every resume, on a multi-window change and on an orientation change
 * outside multi-window, so each run rebuilds the page and its adapter.
 */
package com.renvenix.x431pro.activity.WebRemote.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.im.NewIMActivity;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshGridView;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.core.util.json.JsonParser;
import app.util3.ToastUtils;
import app.init.MessageManager;
import app.recent.adapter.RecentRecordAdapter;
import app.diag.remote.RecentVehicle;
import app.diag.remote.RecentVehicleList;
import app.diag.remote.WebRemoteManager;
import diag.report.adapter2.ViewPagerAdapter;
import app.diagnose.MessageBadge;
import app.config.PermissionChecker;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.brandlist.AreaConstants;
import app.car.CarModel;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;
import app.util2.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程技术支持
 *
 */
public class WebRemoteFragmentPlus extends BaseFragment implements View.OnClickListener {
    public int layoutId;
    public String serialNo;
    public RelativeLayout requestHelpButton, remoteTechWebButton, remoteTechButton;
    public TextView requestHelpText, remoteTechText;
    public LinearLayout noRecordTip;
    public PullToRefreshGridView vehicleGrid;
    /**
     * Backing list for the grid; onSuccess replaces the reference, and item clicks index into
     * whichever list is current.
     */
    public List<RecentVehicle> recentVehicles = new ArrayList<>();
    public RecentRecordAdapter vehicleAdapter;
    public WebRemoteManager remoteManager;
    public ViewPagerAdapter pagerAdapter;
    public ViewPager pager = null;
    /**
     * Orientation the page was last built for; initView records it and onConfigurationChanged
     * compares against it.
     */
    public int orientation = 0;
    public RelativeLayout imButton;
    public TextView tipNumText;
    public MessageBadge tipBadge;

    @Override
    public Object doInBackground(int id) throws RequestException {
        // Request 8977 reads only the locally cached JSON stored under
        // recent_diagnose_vehicle_info. An empty cache yields null, which onSuccess ignores.
        if (id == 8977) {
            String cacheData = PreferenceStore.getInstance(mContext).getValue("recent_diagnose_vehicle_info", "");
            if (!TextUtils.isEmpty(cacheData))
                return JsonParser.getInstance().parse(cacheData, RecentVehicleList.class);
            return null;
        }
        return super.doInBackground(id);
    }

    public final void initView() {
        orientation = mContext.getResources().getConfiguration().orientation;
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        // The first matching device flag wins: PadxPro, then Padx, then NorleDor, otherwise the
        // default layout. A device reporting both PadxPro and Padx gets the padx23 layout.
        layoutId = (GDApplication.isPadxPro()) ? R.layout.web_remote_fragment_padx23 :
                (GDApplication.isPadx()) ? R.layout.web_remote_fragment_padx :
                        (GDApplication.isNorleDor()) ? R.layout.web_remote_fragment_as_tech :
                                R.layout.web_remote_fragment_plus;
        View v = mInflater.inflate(layoutId, null);
        remoteTechText = (TextView) v.findViewById(R.id.tv_remote_tech);
        requestHelpText = (TextView) v.findViewById(R.id.tv_request_remote_help);
        requestHelpButton = (RelativeLayout) v.findViewById(R.id.btn_request_remote_help);
        remoteTechWebButton = (RelativeLayout) v.findViewById(R.id.btn_remote_tech_web);
        remoteTechButton = (RelativeLayout) v.findViewById(R.id.btn_remote_tech);
        requestHelpButton.setOnClickListener(this);
        remoteTechWebButton.setOnClickListener(this);
        remoteTechButton.setOnClickListener(this);
        if (AppUtils.isTechSupport(mContext))
            requestHelpText.setText(R.string.request_help);

        // The web remote section and its divider are hidden unless web remote is enabled and
        // remote merge is open; either flag being false hides both.
        if (!AppUtils.isWebRemoteEnabled() || !GDApplication.isOpenRemoteMerge()) {
            v.findViewById(R.id.web_container).setVisibility(View.GONE);
            v.findViewById(R.id.view_split_web).setVisibility(View.GONE);
        }

        // Only the PadxPro layout's message button and count text are looked up here; on other
        // devices tipNumText keeps whatever onActivityCreated assigned from addMsgButton.
        if (GDApplication.isPadxPro()) {
            imButton = (RelativeLayout) v.findViewById(R.id.btn_im);
            imButton.setOnClickListener(this);
            tipNumText = (TextView) v.findViewById(R.id.tip_num);
        }

        vehicleGrid = (PullToRefreshGridView) v.findViewById(R.id.recent_revhicles_gridview);
        noRecordTip = (LinearLayout) v.findViewById(R.id.view_no_record_tip);
        ArrayList<View> pagerList = new ArrayList<>();
        pagerList.add(v);
        // A fresh one-page adapter swaps the previously inflated view out on each rebuild.
        pagerAdapter = new ViewPagerAdapter(pagerList);
        pager.setAdapter(pagerAdapter);
        tipBadge = new MessageBadge(getActivity(), tipNumText);
        if (GDApplication.isPadx())
            setBackGround(R.attr.some_page_of_background_theme);

        // Throttle builds get the dp_15 padding on the left, right and bottom of both button
        // labels, but none on top.
        if (GDApplication.isThrottle()) {
            int padding = (int) mContext.getResources().getDimension(R.dimen.dp_15);
            requestHelpText.setPadding(padding, 0, padding, padding);
            remoteTechText.setPadding(padding, 0, padding, padding);
        }

        vehicleAdapter = new RecentRecordAdapter(mContext, recentVehicles);
        vehicleAdapter.setItemClickListener(new RecentRecordAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each tap passes the same interval, network and permission checks as the buttons.
                if (!checkRemoteAvailable()) return;
                final RecentVehicle vehicle = recentVehicles.get(position);
                // Serial lookup order: heavy-duty vehicles use heavydutySerialNo; others try
                // carAndHeavydutySerialNo and fall back to carSerialNo when that is empty.
                if (AppUtils.isHeavyDutySerial(vehicle.getSn(), mContext)) {
                    serialNo = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
                } else {
                    serialNo = PreferenceStore.getInstance(mContext).getString("carAndHeavydutySerialNo");
                    if (TextUtils.isEmpty(serialNo))
                        serialNo = PreferenceStore.getInstance(mContext).getString("carSerialNo");
                }
                if (TextUtils.isEmpty(serialNo)) {
                    ToastUtils.show(mContext, R.string.web_remote_vehicle_serial_not_registered);
                    return;
                }

                // The car is resolved from the record's package id together with the chosen
                // serial. If it is not installed, the user is prompted to download the brand's
                // software, and nothing is stored or registered.
                final CarModel car = AreaConstants.getInstance(mContext).findCar(vehicle.getCar_packageid(), serialNo);
                if (!car.isInstalled()) {
                    AppUtils.promptDownloadSoftware(getActivity(), vehicle.getCar_brand());
                    return;
                }
                // The chosen serial is saved as the current serialNo before the callback is
                // registered.
                PreferenceStore.getInstance(mContext).putString("serialNo", serialNo);
                // The callback fires later from WebRemoteManager. It packs the car's version list,
                // names, package id, serial and area into a Bundle for onSessionReady. It reads
                // the serialNo field at that time, so a later tap can change the serial it passes.
                remoteManager.setSuccessCallback(new WebRemoteManager.SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        Bundle bundle = new Bundle();
                        bundle.putString("versionlist", car.getVersionList());
                        bundle.putString("carname", car.getCarName());
                        bundle.putString("carname_zh", car.getCarNameZh(mContext));
                        bundle.putString("softpackageid", car.getSoftPackageId());
                        bundle.putString("serialNum", car.getSerialNo());
                        bundle.putString("areaId", car.getAreaId());
                        remoteManager.onSessionReady(car, bundle, serialNo);
                    }
                });
            }
        });
        vehicleGrid.setAdapter(vehicleAdapter);
        // Only a pull from the top triggers a refresh, which reruns the cache read.
        vehicleGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        vehicleGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                request(8977, false);
            }
        });
        // In multi-window mode the column count follows the window's share of the screen: 33 gives
        // 2 columns, 50 gives 3 and 67 gives 4. Any other value keeps the layout's own count.
        if (isMultiWindow) {
            switch (windowPercent) {
                case 33:
                    vehicleGrid.setNumColumns(2);
                    break;
                case 50:
                    vehicleGrid.setNumColumns(3);
                    break;
                case 67:
                    vehicleGrid.setNumColumns(4);
                    break;
                default:
                    break;
            }
        }
        if (AppUtils.shouldHideHelp(mContext) || AppUtils.isHelpUnavailable())
            v.findViewById(R.id.help_container).setVisibility(View.GONE);
        // remoteManager is assigned after the listeners above are attached; they use it only when
        // tapped, by which time it is set.
        remoteManager = WebRemoteManager.getOrCreate(getActivity());
        // The cache load starts on every rebuild so that the new adapter gets refilled.
        request(8977, false);
    }

    // Checks click interval, network and permission before a remote action
    public final boolean checkRemoteAvailable() {
        // A call that isRapidRepeat flags for this 1500 ms window and key is dropped without a
        // toast from this method.
        if (CommonUtils.isRapidRepeat(1500L, 8984))
            return false;
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.show(mContext, R.string.common_network_unavailable);
            return false;
        }
        // A failed permission check also returns false without a toast from this method.
        if (!PermissionChecker.checkPermission(mContext, 1)){
            return false;
        }
        return true;
    }

    public final void openMessageCenter(){
        // The check runs on every device, so its toast can still appear, but a failure stops the
        // launch only on devices that are not PadxPro.
        if(!checkRemoteAvailable() && !GDApplication.isPadxPro()){
            return;
        }
        Intent intent = new Intent(getActivity(), NewIMActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity)getActivity()).setRightTitleClickInterface(rightTitleClickInterface);
        setTitle(AppUtils.isTechSupport(mContext) ? R.string.tech_support :R.string.tab_menu_remote);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        // The message button is added when messaging is enabled, or on NorleDor builds that are
        // not tech support; the count view it returns becomes tipNumText.
        if (AppUtils.isMessageEnabled(mContext)||(GDApplication.isNorleDor()&&!AppUtils.isTechSupport(mContext))) {
            tipNumText = addMsgButton();
        }
    }

    @Override
    public void onClick(View v) {
        // A failed check ignores the click for every button, including the message button.
        if (!checkRemoteAvailable())
            return;
        switch (v.getId()) {
            case R.id.btn_request_remote_help:
                remoteManager.startRemoteDefault();
                break;
            case R.id.btn_remote_tech_web:
                remoteManager.openRemoteActivity(getActivity());
                break;
            case R.id.btn_remote_tech:
                remoteManager.openTechRemoteDefault();
                break;
            case R.id.btn_im:
                openMessageCenter();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newOrientation = newConfig.orientation;
        // Only a real orientation change rebuilds the page; in multi-window mode,
        // onMultiWindowChange does the rebuilding instead.
        if (orientation != newOrientation) {
            if (isMultiWindow)
                return;
            initView();
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_viewpager, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver of the badge held in tipBadge, which is the one made by the
        // latest initView.
        tipBadge.unregisterReceiver();
    }

    @Override
    public void onFailure(int evtCode, int code, Object msg) {
        super.onFailure(evtCode, code, msg);
        // The refresh spinner stops even on failure. The no-record tip is hidden only if the grid
        // already holds items; otherwise it stays as the layout left it.
        vehicleGrid.onRefreshComplete();
        if (vehicleAdapter.getCount() > 0)
            noRecordTip.setVisibility(View.GONE);
    }

    @Override
    public void onMultiWindowChange(int mode, int curWidthPercent) {
        super.onMultiWindowChange(mode, curWidthPercent);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
        if (AppUtils.isMessageEnabled(mContext)) {
            // The unread count is shown only for a logged-in user, meaning login_state is "1" and
            // user_id is non-empty. A count of 0 hides and clears the text, and a count of 3 shows
            // "3".
            String isLogin = PreferenceStore.getInstance(mContext).getValue("login_state", "0");//1:登陆　0：没有登陆
            if (null != isLogin && isLogin.equals("1") && !TextUtils.isEmpty(PreferenceStore.getInstance(mContext).getValue("user_id", ""))) {
                int count = MessageManager.getInstance(mContext).getUnreadCount();
                if (count == 0) {
                    tipNumText.setVisibility(View.GONE);
                    tipNumText.setText("");
                } else {
                    String str = count + "";
                    tipNumText.setText(str);
                    tipNumText.setVisibility(View.VISIBLE);
                }

            }
        }
        // Runs on every resume regardless of login state, setting the shared manager's mode to 0
        // after the rebuild.
        WebRemoteManager.getInstance().setMode(0);

    }

    @Override
    public void onSuccess(int evtCode, Object data) {
        if (evtCode == 8977) {
            vehicleGrid.onRefreshComplete();
            // data is null when the cache was empty; that case, like a null vehicle list, leaves
            // the grid and the no-record tip unchanged.
            RecentVehicleList vehicleList = (RecentVehicleList) data;
            if (vehicleList != null && vehicleList.getRecentVehiclesList() != null) {
                recentVehicles = vehicleList.getRecentVehiclesList();
                vehicleAdapter.updateItems(recentVehicles);
                noRecordTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void rightTitleClickEvent(int value, View v) {
        super.rightTitleClickEvent(value, v);
        // Value 5 opens the message center, and any other value from the right title menu goes to
        // the home page.
        if (value == 5) {
            openMessageCenter();
        } else {
            gotoHomePage();
        }
    }

    @Override
    public void rightTitleClickEventPlus(String value, View v) {
        super.rightTitleClickEventPlus(value, v);
        if (value.equals("1")) {  // 消息标识为1
            openMessageCenter();
        }
    }
}
