/*
 * Hosts WebRemoteFragmentPlus and relays activity events to registered callbacks. Callers register
 * an ActivityResultHandler and a KeyHandler through the two setters; onActivityResult forwards
 * results to the first, and onKeyDown offers keys to the second. A Back press with an empty
 * fragment back stack is first checked against an ordered chain of build, device and preference
 * conditions. When one matches and a parent exists, the parent MainActivity switches to another
 * screen instead of this one closing.
 */
package com.renvenix.x431pro.activity.WebRemote;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.WebRemote.fragment.WebRemoteFragmentPlus;
import com.renvenix.x431pro.activity.other.OtherActivity;

import app.core.util.PreferenceStore;
import app.host.CallbackRegistry;
import app.host.ActivityResultHandler;
import app.config.DeviceModelUtils;
import app.config.AppConstants;
import app.config.FragmentCallback;
import app.util5.AppUtils;
import app.smartlink.SmartLinkLogic;
import app.can.host.KeyHandler;

public class WebRemoteActivity extends BaseActivity implements CallbackRegistry, FragmentCallback {

    /**
     * WebRemoteFragmentPlus接口回调
     */
    public ActivityResultHandler fragmentCallback = null;
    /**
     * Null until setListener is called; onKeyDown consults it only after the Back-key chain has
     * declined the key.
     */
    public KeyHandler keyEventListener = null;


    @Override
    public void setResultHandler(ActivityResultHandler resultHandler) {
        // Only one handler is held; a later call replaces the earlier one.
        this.fragmentCallback = resultHandler;
    }

    @Override
    public void setListener(KeyHandler keyEventListener) {
        this.keyEventListener = keyEventListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded after base handling and are dropped when no handler is registered.
        super.onActivityResult(requestCode, resultCode, data);
        if (fragmentCallback != null) {
            fragmentCallback.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (GDApplication.isMatco()) {// matco隐藏顶部控件
            hideSessionIcons();
        }
        // Adding only on first creation avoids a duplicate fragment after the fragment manager
        // restores state.
        if (savedInstanceState == null) {
            addFragment(WebRemoteFragmentPlus.class.getName());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the Back key enters the redirect chain; every other key goes
        // straight to the listener check.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // With entries on the back stack, the key skips the chain and the default handling
            // below pops the fragment.
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                // The branches are tried in order and the first match consumes the key. Each
                // branch casts the parent to MainActivity.
                if (GDApplication.isAdas1() && getParent() != null) {// ADAS专用版本中，点返回回到副界面
                    ((MainActivity) getParent()).switchActivity(PreferenceStore.getInstance(this).getString("secondary_homepage", ""));
                    return true;
                } else if (GDApplication.isPadvImmo() && getParent() != null) {
                    ((MainActivity) getParent()).switchActivity(RemoteSmartLinkActivity2.class.getName());
                    return true;
                } else if (GDApplication.isHdPro() && !DeviceModelUtils.isPro3V5Device() && !DeviceModelUtils.isX30MOrFModel()
                        && !DeviceModelUtils.isX605FcLenovoModel() && !DeviceModelUtils.isX304FOrNModel() && getParent() != null) {
                    ((MainActivity) getParent()).switchActivity(RemoteSmartLinkActivity.class.getName());
                    return true;
                } else if ("X431MR_CaldeVik_APP".equals(PreferenceStore.getInstance(mContext).getString("apk_soft_name")) && getParent() != null) {
                    ((MainActivity) getParent()).switchActivity(PreferenceStore.getInstance(this).getString("secondary_homepage", ""));
                    return true;
                } else if (SmartLinkLogic.isSupportSmartLink(mContext) && getParent() != null && !GDApplication.isNorleDor() && !AppUtils.isSmartLinkHomeExcluded(mContext)) {// 判断首页高级功能是否显示远程诊断，是的话就不显示
                    // Fetches the home page activity's container from the parent's
                    // LocalActivityManager, then scans the entries in its second child.
                    LinearLayout homePageLinearLayout = (LinearLayout) ((MainActivity) getParent()).getLocalActivityManager().getActivity(HomePageActivityNew.class.getSimpleName()).findViewById(R.id.container);
                    // Becomes true when an entry's text equals the remote-diagnosis title string,
                    // compared as displayed text.
                    boolean isMastViewContain = false;
                    if (homePageLinearLayout != null) {
                        LinearLayout homePageSuperLinearLayout = (LinearLayout) homePageLinearLayout.getChildAt(1);
                        if (homePageSuperLinearLayout != null) {
                            for (int i = 0; i < homePageSuperLinearLayout.getChildCount(); i++) {
                                View homePageView = homePageSuperLinearLayout.getChildAt(i);
                                TextView textView = ((TextView) homePageView.findViewById(R.id.text));
                                if (textView.getText().toString().equals(getString(R.string.dialog_remotediag_handler_title))) {
                                    isMastViewContain = true;
                                    break;
                                }
                            }
                        }
                    }
                    // When the entry exists or no user is logged in, nothing is returned here and
                    // the check below still runs.
                    if (!isMastViewContain && AppConstants.loggedIn) {
                        ((MainActivity) getParent()).switchActivity(RemoteSmartLinkActivity.class.getName());
                        return true;
                    }
                }
                // Reached whenever no earlier branch returned, including a smart-link branch that
                // did not switch.
                if (GDApplication.isEsProject() && getParent() != null) {
                    ((MainActivity) getParent()).switchActivity(OtherActivity.class.getName());
                    return true;
                }
            }
        }
        // The registered listener gets the key next; if it reports the key consumed, default
        // handling is skipped.
        if (keyEventListener != null && keyEventListener.onKeyDown(keyCode, event)) {
            return true;
        }
        // Otherwise the base activity handles the key, which pops the fragment back stack or
        // closes the screen.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The delay from FragmentCallback is ignored here.
     */
    @Override
    public void setDelay(long delay) {
    }
}
