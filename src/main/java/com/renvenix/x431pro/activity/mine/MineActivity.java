/*
 * Hosts the personal-center screen as a two-pane activity: a head fragment and a right-hand
 * fragment, each chosen from the app flavour, the device model and an MR diagnosis launch mode. An
 * intent can override the right fragment by name. Activity results go to a registered result
 * handler when one exists. A hierarchy listener hides the right page while the page container
 * holds any view. The back key first goes to a navigation callback, then to a busy-state guard,
 * then pops the back stack, then restores the panes in portrait.
 */
package com.renvenix.x431pro.activity.mine;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.mine.fragment.MineLeftFragment;
import com.renvenix.x431pro.activity.other.OtherActivityForRed;
import com.renvenix.x431pro.activity.setting.fragment.SettingFragmentForMRMOGO;
import com.renvenix.x431pro.activity.setting.fragment.SettingFragmentHttm;

import app.util2.CommonUtils;
import app.home.DualPaneActivity;
import app.config.DeviceModelUtils;
import app.util5.AppUtils;
import app.util5.StringUtils2;
import app.autodiag.LoginManager;
import app.util4.Logger;
import app.userinfo.account.AccountManager;

/**
 * 个人中心
 */
public class MineActivity extends DualPaneActivity {
    /**
     * Set only in onCreate, when the MRDiagType extra equals 0x06; it hides the title head and
     * changes both fragment choices.
     */
    public boolean mrDiagMode = false;

    /**
     * Touch is enabled only between onResume and onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTouchEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setTouchEnabled(false);
    }

    /**
     * Also used by onKeyDown to restore the title when it brings the panes back.
     */
    @Override
    public String getDefaultFragmentName() {
        if (GDApplication.isHttM()) {
            return getString(com.renvenix.x431.diag.R.string.httm_settings);
        }
        else if (GDApplication.isSettingsAndReportsApp()) {
            return getString(com.renvenix.x431.diag.R.string.home_item_name_settingsandreports);
        }
        return getString(com.zenmeno.core.R.string.personal_center);
    }

    /**
     * A registered handler receives every result, and the superclass is not called; only when none
     * is set does the default handling run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getResultListener() != null) {
            getResultListener().onActivityResult2(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Install an empty VM policy so file:// URIs can be handed to other apps
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("MRDiagType")) {
            int diagType = intent.getIntExtra("MRDiagType", 0);
            if (diagType == 0x06) {
                mrDiagMode = true;
                setTitleHeadVisibility(View.GONE);
                LoginManager.getInstance(context).handleLoginIntent(intent);
            }
        }

        // Fragments are added only on a fresh start; after recreation the fragment manager
        // restores them, so adding again would duplicate them.
        if (savedInstanceState == null) {
            Fragment headFragment;
            Class _class = MineFragment.class;
            String _name = _class.getName();
            // The head fragment defaults to MineFragment. HttM or Educ apps take precedence, then
            // MR diagnosis mode, then the X431 Pad IX device check.
            if (GDApplication.isHttM() || GDApplication.isEducApp()) {
                _class = SettingFragmentHttm.class;
                _name = _class.getName();
            }
            else {
                if (mrDiagMode) {
                    _class = SettingFragmentForMRMOGO.class;
                    _name = _class.getName();
                }
                else if (DeviceModelUtils.isX431PadIxApp(context)) {
                    _class = MineLeftFragment.class;
                    _name = _class.getName();
                }
            }
            headFragment = Fragment.instantiate(context, _name);
            getFragmentManager().beginTransaction().add(com.renvenix.x431.diag.R.id.layout_fragment_head, headFragment, _name).commit();

            // ReportPagersFragment is the base choice only when none of the four sub-user or
            // serial-number conditions hold; otherwise it is SerialNumberFragment.
            _class = !AppUtils.isSubMineUser(context) && !AppUtils.isShowSerialNumber()
                    && !GDApplication.isSerialNumberApp() && !AccountManager.getInstance().isSubUserWithAccount(context)
                    ? ReportPagersFragment.class : SerialNumberFragment.class;
            _name = _class.getName();

            // Overrides in priority order: report-picture mode, then MR diagnosis mode (serial
            // numbers), then Pad IX (VCI management).
            if (AppUtils.isReportPicMode(context)) {
                _class = ReportPicPagersFragment.class;
                _name = _class.getName();
            }
            else if (mrDiagMode) {
                _class = SerialNumberFragment.class;
                _name = _class.getName();
            } else {
                if (DeviceModelUtils.isX431PadIxApp(context)) {
                    _class = VCIManagementFragment.class;
                    _name = _class.getName();
                }
            }
            // A non-empty fragmentName extra wins over every choice above.
            if (getIntent()!= null&& !StringUtils2.isEmpty(getIntent().getStringExtra("fragmentName"))) {
                _name = getIntent().getStringExtra("fragmentName");
            }
            Logger.debug("CY", "fragmentName:" + _name);
            // When the report panel is hidden, no right fragment is added at all.
            if (!AppUtils.isHideReportPanel(context)) {
                addRightFragment(_name);
            }
        }
        // The right frame's page (reports or serial numbers) lies under the page frame: it shows
        // only while the menu has put no page over it.
        final View rightPage = findViewById(com.renvenix.x431.diag.R.id.layout_fragment_contanier_right);
        ((ViewGroup) findViewById(com.renvenix.x431.diag.R.id.layout_fragment_contanier)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                rightPage.setVisibility(View.GONE);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                ViewGroup pages = (ViewGroup) parent;
                // The container counts as empty whether or not the removed child is still included
                // in the count when this runs.
                boolean empty = pages.getChildCount() == 0 || (pages.getChildCount() == 1 && pages.getChildAt(0) == child);
                rightPage.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        });
        // In portrait only one arrangement shows: the showRight extra selects (false, true),
        // otherwise (true, false). Landscape keeps the layout's default.
        if (!CommonUtils.isLandscape(context)) {
            if (getIntent() != null && getIntent().getBooleanExtra("showRight", false)) {
                setPanelVisibility(false, true);
            }
            else {
                setPanelVisibility(true, false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The navigation callback sees every key first and can consume it.
        if (getNavigationCallback() != null) {
            if (getNavigationCallback().onKeyDown(keyCode, event)) {
                return true;
            }
        }
        // While BaseActivity.isRunning is set, back is blocked and a wait toast is shown.
        if (BaseActivity.isRunning && keyCode == KeyEvent.KEYCODE_BACK) {
            NToast.shortToast(context, com.renvenix.x431.diag.R.string.norvino30_or_downloadbin_updating_with_wait);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Back first pops a fragment back-stack entry before doing anything with the
                // panes.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                    return true;
                }
                if (!CommonUtils.isLandscape(context)) {
                    if (headLayout != null) {
                        if (headLayout.getVisibility() == View.GONE) {
                            setPanelVisibility(true, false);
                            setTitleText(getDefaultFragmentName());
                            Fragment headFragment = getFragmentManager().findFragmentById(com.renvenix.x431.diag.R.id.layout_fragment_head);
                            if (headFragment != null) {
                                // An empty Configuration is passed so the head fragment refreshes
                                // its layout after the panes return.
                                headFragment.onConfigurationChanged(new Configuration());
                            }
                            return true;
                        }
                    }
                }
            }
        }
        // In the red version, any key not consumed above, back or not, opens OtherActivityForRed
        // and is consumed.
        if (AppUtils.isRedVersion(context)) {
            AppUtils.launchActivity(this, OtherActivityForRed.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
