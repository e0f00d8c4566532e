/*
 * Builds the remote-assistance landing screen. onCreate picks one of two layouts, wires the
 * smart-link area, remote-diagnosis area, two assistance buttons and two guide links to this
 * activity's onClick, and starts blocking request 10001. That request runs in doInBackground,
 * which queries the remote-assistance counts for the serial number kept in preferences. onSuccess
 * then opens the operation guide in a web activity when both counts are "0". applyWindowLayout
 * restyles the technician labels and background images for the current window percentage, and runs
 * from both onResume and onWindowPercentChanged.
 */
package com.renvenix.x431pro.activity.WebRemote;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.util4.DensityUtil;
import app.smartlink.SmartLinkLogic;
import app.diag.remote.WebRemoteManager;
import app.diag.service.ContentLoader;
import app.diag.model.GetRemoteCountResponse;
import app.diag.model.RemoteCountInfo;
import app.util5.AppUtils;
import app.home.HomePresenter;

public class RemoteSmartLinkActivity extends BaseActivity {
    /**
     * The view fields are assigned in onCreate and dereferenced without null checks, so
     * applyWindowLayout and onClick rely on onCreate having run first.
     */
    public RelativeLayout smartlinkArea;
    public RelativeLayout  remoteDiagArea;
    public Button requestAssistanceButton;
    public Button assistOthersButton;// 协助他人
    public ImageView remoteSmartlinkBg1View;
    public ImageView remoteSmartlinkBg2View;
    public TextView   remoteGuide1View;
    public TextView   remoteGuide2View;
    /**
     * Shared helper taken from WebRemoteManager.getOrCreate in onCreate; both assistance buttons
     * delegate to it.
     */
    public WebRemoteManager remoteAssistHelper;

    /**
     * Labels whose alignment and padding applyWindowLayout switches by window percentage.
     */
    public TextView technician1Text;
    public TextView technician2Text;

    @Override
    public void onWindowPercentChanged(int newWindowSize, int origWindowSize) {
        // Both arguments are ignored; the current percentage is read again inside
        // applyWindowLayout.
        applyWindowLayout();
    }

    /**
     * window布局变化响应接口
     * 布局变化影响到的控件
     */
    public final void applyWindowLayout() {
        // Only 33, 50, 67 and 100 are handled; any other value falls to default and leaves every
        // view as it was.
        int windowSize = getWindowPercent();
        switch (windowSize) {
            // The narrowest window right-aligns both labels with 10dp right padding and uses the
            // _33 background variants.
            case 33:
                technician1Text.setGravity(Gravity.RIGHT);
                technician1Text.setPadding(0, 0, DensityUtil.dp2px(10.0F), 0);
                technician2Text.setGravity(Gravity.RIGHT);
                technician2Text.setPadding(0, 0, DensityUtil.dp2px(10.0F), 0);
                remoteSmartlinkBg1View.setBackgroundResource(R.drawable.remote_smartlink_bg1_33);
                remoteSmartlinkBg2View.setBackgroundResource(R.drawable.remote_smartlink_bg2_33);
                break;
            // At 50 and 67 the labels are styled as at 33, but the standard backgrounds are used.
            case 50:
            case 67:
                technician1Text.setGravity(Gravity.RIGHT);
                technician1Text.setPadding(0, 0, DensityUtil.dp2px(10.0F), 0);
                technician2Text.setGravity(Gravity.RIGHT);
                technician2Text.setPadding(0, 0, DensityUtil.dp2px(10.0F), 0);
                remoteSmartlinkBg1View.setBackgroundResource(R.drawable.remote_smartlink_bg1);
                remoteSmartlinkBg2View.setBackgroundResource(R.drawable.remote_smartlink_bg2);
                break;
            // At full width the labels are centred with padding cleared. isHdPro is tested before
            // isThrottle, so it wins if both are true.
            case 100:
                technician1Text.setGravity(Gravity.CENTER_HORIZONTAL);
                technician1Text.setPadding(0, 0, 0, 0);
                technician2Text.setGravity(Gravity.CENTER_HORIZONTAL);
                technician2Text.setPadding(0, 0, 0, 0);
                if (GDApplication.isHdPro()) {
                    remoteSmartlinkBg1View.setBackgroundResource(R.drawable.remote_smartlink_hdpro_bg1);
                    remoteSmartlinkBg2View.setBackgroundResource(R.drawable.remote_smartlink_hdpro_bg2);
                } else if (GDApplication.isThrottle()) {
                    remoteSmartlinkBg1View.setBackgroundResource(R.drawable.remote_smartlink_bg1_throttle);
                    remoteSmartlinkBg2View.setBackgroundResource(R.drawable.remote_smartlink_bg2_throttle);
                } else {
                    remoteSmartlinkBg1View.setBackgroundResource(R.drawable.remote_smartlink_bg1);
                    remoteSmartlinkBg2View.setBackgroundResource(R.drawable.remote_smartlink_bg2);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onTitleMenuClick(int action, View v) {
        // The base handler runs first. Action 0 is the only action this screen acts on.
        super.onTitleMenuClick(action, v);
        switch (action) {
            case 0:
                // When hosted as a child of MainActivity, the parent handles the return home; a
                // standalone instance opens the home screen itself.
                if(getParent() instanceof MainActivity){
                	 ((MainActivity) getParent()).backToHomePage();
                }else{
                	openMainActivityHome();
                }
                break;
        }
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 10001:
                // The serial number comes from the "serialNo" preference and is sent with the
                // count query.
                String sn = PreferenceStore.getInstance(mContext).getString("serialNo");
                // The returned response is delivered to onSuccess under the same id 10001.
                return new ContentLoader(mContext).queryRemoteCount(sn);//查询服务器远程协助次数
            default:
                break;
        }
        return null;
    }

    @Override
    public void onSuccess(int id, Object result) {
        switch (id) {
            case 10001:
                // A null result, a failed response or missing data all leave the screen unchanged.
                if (result != null) {
                    GetRemoteCountResponse countResponse = (GetRemoteCountResponse) result;
                    if (countResponse != null && countResponse.isSuccess()) {
                        RemoteCountInfo remoteCountInfo = countResponse.getData();
                        if (remoteCountInfo != null) {
                            String commonRemoteCount = remoteCountInfo.getCommon_remote_count();
                            String smartLinkRemoteCount = remoteCountInfo.getSmartlink_remote_count();
                            // Both counts are compared as strings. The guide opens only when both
                            // are exactly "0"; for example "0" and "3" opens nothing.
                            if (commonRemoteCount.equals("0") && smartLinkRemoteCount.equals("0")) {
                                String url = "https://portal.example/activity/zhiyin/index.html";
                                NormalWebActivity.start(this, url, getString(R.string.remote_operation_guide));
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Failures are ignored, so the guide is simply not shown automatically.
     */
    @Override
    public void onFailure(int id, int errorCode, Object message) {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        String url;
        String title;
        switch (view.getId()) {
            case R.id.smartlink_area:
                // Each tap creates a new SmartLinkLogic, and likewise a new HomePresenter below;
                // no state is kept between taps.
                SmartLinkLogic smartLinkLogic = new SmartLinkLogic(this);
                smartLinkLogic.startSmartLink();
                break;
            case R.id.remote_diag_area:
                new HomePresenter(this).openRemoteDiagnose();
                break;
            case R.id.request_remote_assistance:
                
                // The helper was obtained in onCreate, which runs before any click can arrive.
                remoteAssistHelper.requestRemoteAssistance();
                break;
            case R.id.assist_others_remotely:
                remoteAssistHelper.assistOthersRemotely();
                break;
            // Both guide links open the same guide page with different type parameters and the
            // same title.
            case R.id.remote_guide1:
                url = "https://portal.example/activity/zhiyin/index.html?type=2";
                title = getString(R.string.remote_operation_guide);
                NormalWebActivity.start(this, url, title);
                break;
            case R.id.remote_guide2:
                url = "https://portal.example/activity/zhiyin/index.html?type=1";
                title = getString(R.string.remote_operation_guide);
                NormalWebActivity.start(this, url, title);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view id looked up below must exist in both layouts, since the results are used
        // without null checks.
        if (GDApplication.isHdPro()) {
            setContentView(R.layout.remote_smartlink_layout_hdpro);
        } else {
            setContentView(R.layout.remote_smartlink_layout);
        }
        setTitle(R.string.remote_dialog_title);
        setTitleRightMenus(new int[]{R.drawable.select_right_top_btn_home});
        technician1Text = (TextView) findViewById(R.id.technician1);
        technician2Text = (TextView) findViewById(R.id.technician2);
        smartlinkArea = (RelativeLayout) findViewById(R.id.smartlink_area);
        smartlinkArea.setOnClickListener(this);
        remoteDiagArea = (RelativeLayout) findViewById(R.id.remote_diag_area);
        remoteDiagArea.setOnClickListener(this);
        requestAssistanceButton = (Button) findViewById(R.id.request_remote_assistance);
        requestAssistanceButton.setOnClickListener(this);
        assistOthersButton = (Button) findViewById(R.id.assist_others_remotely);
        assistOthersButton.setOnClickListener(this);
        remoteAssistHelper = WebRemoteManager.getOrCreate(this);
        remoteSmartlinkBg1View = (ImageView) findViewById(R.id.remote_smartlink_bg1);
        remoteSmartlinkBg2View = (ImageView) findViewById(R.id.remote_smartlink_bg2);
        remoteGuide1View = (TextView) findViewById(R.id.remote_guide1);
        remoteGuide2View = (TextView) findViewById(R.id.remote_guide2);
        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing must
        // be switched back on afterwards.
        remoteGuide1View.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        remoteGuide1View.getPaint().setAntiAlias(true);
        remoteGuide2View.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        remoteGuide2View.getPaint().setAntiAlias(true);
        remoteGuide1View.setOnClickListener(this);
        remoteGuide2View.setOnClickListener(this);
        // GONE removes the guide links from layout entirely rather than leaving blank space.
        if (AppUtils.isShowRemoteGuide()) {
            remoteGuide1View.setVisibility(View.VISIBLE);
            remoteGuide2View.setVisibility(View.VISIBLE);
        } else {
            remoteGuide1View.setVisibility(View.GONE);
            remoteGuide2View.setVisibility(View.GONE);
        }
        // The count query runs on every creation, so the guide can open automatically on each
        // fresh launch while both counts stay zero.
        startBlockingRequest(10001);
    }

    @Override
    public void onDestroy() {
        // Nothing is released here; the shared helper is not cleared.
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The window percentage may have changed while paused, so the layout is reapplied on every
        // resume.
        applyWindowLayout();
    }

}
