/*
 * Shows the personal-center menu on a throttle profile screen, where each row either opens a
 * sub-fragment or toggles login. initViews finds the rows in the activity's view tree and wires
 * their clicks. onClick rejects taps while BaseActivity.isRunning, checks login for account rows,
 * then swaps in the target fragment and asks the ProfileActivityForThrottle host to refresh. A
 * ShellControllerHolder selection listener marks the row that matches a numeric id as activated,
 * and a broadcast receiver plus onResume keep the login label in step with login state.
 * MessageManager values 40028 and 40031 are re-sent as a "mineMessageNumChanged" broadcast.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.setting.AboutFragment;
import com.renvenix.x431pro.activity.setting.DiagsoftRewardFragment;

import app.util2.CommonUtils;
import app.callback.IntArrayCallback;
import app.config.BaseSingleton;
import app.config.PermissionChecker;
import app.util5.AppUtils;
import core.app.pro.util.statistics.PageStatistics;
import app.init.MessageManager;
import app.adas.shell.ShellControllerHolder;
import app.home.DualPaneActivity;

public class ProfileFragmentForThrottle extends BaseFragment implements View.OnClickListener, IntArrayCallback {
    public View personInfoView;
    public View emailView;
    public View countryView;
    public View modifyPasswordView;
    public View freeUpgradeView;
    public View aboutView;
    public View aitEquipmentView;
    public View loginView;
    public TextView loginTextView;
    /**
     * True from onSaveInstanceState until the next onResume; while it is set, replaceFragment does
     * not pop the back stack.
     */
    public boolean savedState;

    /**
     * Fetched on the first click and reused on later clicks.
     */
    public InputMethodManager inputMethodManager;
    /**
     * Read from a resource when the view is created; onDestroy uses it to decide whether to remove
     * the selection listener.
     */
    public boolean multiLayout = false;

    @Override
	public View onCreateFragmentView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        multiLayout = getResources().getBoolean(R.bool.is_multi_layout);

        return inflater.inflate(R.layout.profile_fragment_throttle, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the saved-state flag so that replaceFragment can pop the back stack again.
        savedState = false;

        // Picks the label from the current login state: the exit-login text when logged in, the
        // login text otherwise.
        if (loginTextView != null) {
            if (PermissionChecker.isLoggedIn(getActivity())) {
                loginTextView.setText(R.string.exit_login);
            } else {
                loginTextView.setText(R.string.login_right);
            }
        }
        // initViews runs on every resume, so the title, shell selection, right menu and click
        // wiring are all set up again.
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(getActivity(), "ProfileFragmentForThrottle");
    }

    public final void initViews() {
        setTitle(com.zenmeno.core.R.string.personal_center);
        // Landscape restores the previous shell selection; portrait sets selection 0, which
        // matches none of the ids the selection listener maps to a row.
        if (CommonUtils.isLandscape(mContext) ){
            ShellControllerHolder.getInstance().restoreSelection();
        }else{
            ShellControllerHolder.getInstance().setSelection(0);
        }
        // While a task is running the right menu is hidden; otherwise it shows the home button.
        if (BaseActivity.isRunning) {
			resetRightTitleMenuVisible(false);
        } else {
			resetTitleRightMenu(new int[] { R.drawable.select_right_top_btn_home });
		}
        // The AIT row is wired and shown only when enabled; otherwise aitEquipmentView stays null,
        // which updateActivated tolerates.
        if (AppUtils.isAitEquipmentEnabled(mContext)) {
            aitEquipmentView = getActivity().findViewById(R.id.ll_ait_equipment);
            aitEquipmentView.setOnClickListener(this);
            aitEquipmentView.setVisibility(View.VISIBLE);
        }
        // The rows are looked up through the activity, so they must be in its current view tree;
        // the login label below comes from this fragment's own content view instead.
        personInfoView = getActivity().findViewById(R.id.ll_personinfo);
        personInfoView.setOnClickListener(this);
        emailView = getActivity().findViewById(R.id.ll_email);
        emailView.setOnClickListener(this);
        countryView = getActivity().findViewById(R.id.ll_country);
        countryView.setOnClickListener(this);
        modifyPasswordView = getActivity().findViewById(R.id.ll_modify_password);
        modifyPasswordView.setOnClickListener(this);
        freeUpgradeView = getActivity().findViewById(R.id.ll_mine_free_upgrade_period);
        freeUpgradeView.setOnClickListener(this);
        aboutView = getActivity().findViewById(R.id.ll_about);
        aboutView.setOnClickListener(this);
        loginView = getActivity().findViewById(R.id.ll_login);
        loginView.setOnClickListener(this);
        loginTextView = (TextView)mContentView.findViewById(R.id.btn_login);
    }

    /**
     * The home argument is ignored; the whole back stack is cleared, inclusive of every entry,
     * before the new fragment is added with an empty Bundle.
     */
    @Override
    public void replaceFragment(String name, int home) {
        // Popping after onSaveInstanceState makes the FragmentManager throw IllegalStateException,
        // so the pop is skipped once state is saved.
        if (getFragmentManager().getBackStackEntryCount() > 0 && savedState == false) {
            getActivity().getFragmentManager().popBackStackImmediate(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        super.replaceFragment(name, new Bundle(),false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        MessageManager.getInstance(getActivity()).addListener(this);
        // The listener is registered under this class name, which onDestroy uses to remove it. Ids
        // map to rows as 40 AIT, 10 person info, 33 email, 34 country, 11 password, 35 upgrade and
        // 20 about; for example, id 33 activates only the email row and deactivates the rest.
        ShellControllerHolder.getInstance().addSelectionListener(new BaseSingleton.Selectable() {
            @Override
            public void onSelected(int id) {
                updateActivated(aitEquipmentView, id == 40);
                updateActivated(personInfoView, id == 10);
                updateActivated(emailView, id == 33);
                updateActivated(countryView, id == 34);
                updateActivated(modifyPasswordView, id == 11);
                updateActivated(freeUpgradeView, id == 35);
                updateActivated(aboutView, id == 20);
            }
        },ProfileFragmentForThrottle.class.getName());
        // The receiver is registered on the activity, so it outlives this view. onDestroy
        // unregisters it.
        registerLoginReceiver();
    }

    /**
     * Null-safe, so rows that were never looked up, such as a disabled AIT row, are skipped.
     */
    public void updateActivated(View root, boolean enable) {
        if (root != null) {
            root.setActivated(enable);
        }
    }

    /**
     * The host activity must be a ProfileActivityForThrottle, or the cast throws
     * ClassCastException.
     */
    public void refreshParentActivity() {
        ((ProfileActivityForThrottle) getActivity()).refreshLayoutState();
    }

    @Override
    public void onClick(View v) {
        // While a task is running, every click is rejected with a toast and no navigation happens.
        if (BaseActivity.isRunning) {
            NToast.shortToast(getActivity(), R.string.downloadbin_exit_hit);
            return;
        }
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Hides the soft keyboard before navigating away.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        Class<?> cls = null;
        switch (v.getId()) {
            case R.id.ll_personinfo: // 个人信息
                // If checkLogin returns false, the click ends here without opening the page.
                if (PermissionChecker.checkLogin(mContext, 1)) {
                    cls = PersonInformationFragment.class;
                } else {
                    return;
                }
                break;
            case R.id.ll_ait_equipment: // 诊断设备
                cls = AITEquipmentFragment.class;
                break;
            case R.id.ll_email: // 邮箱信息
                if (PermissionChecker.checkLogin(mContext, 1)) {
                    cls = EmailInformationFragment.class;
                } else {
                    return;
                }
                break;
            case R.id.ll_country: // 所在国家
                if (PermissionChecker.checkLogin(mContext, 1)) {
                    cls = CountryFragment.class;
                } else {
                    return;
                }
                break;
            case R.id.ll_modify_password: // 修改密码
                if (PermissionChecker.checkLogin(mContext, 1)) {
                    cls = ModifyPasswordFragment.class;
                } else {
                    return;
                }
                break;
            case R.id.ll_mine_free_upgrade_period: // 延长升级有效期
                cls = DiagsoftRewardFragment.class;
                break;
            case R.id.ll_about: // 关于
                cls = AboutFragment.class;
                break;
            case R.id.ll_login: // 退出
                // Login toggles in place with no navigation; the label is updated later by the
                // login receiver or by onResume.
                PermissionChecker.toggleLogin(getActivity());
                return;
            default:
                return;
        }
        // cls is non-null here, because every branch that leaves it unset returns first.
        replaceFragment(cls.getName(), 1);
		refreshParentActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The title is reset only in landscape and only when DualPaneActivity.suppressAutoLayout
        // is false.
        if (CommonUtils.isLandscape(mContext) && !DualPaneActivity.suppressAutoLayout) {
            setTitle(com.zenmeno.core.R.string.personal_center);
        }

        if (CommonUtils.isLandscape(mContext) ){
            ShellControllerHolder.getInstance().restoreSelection();
        }else{
            ShellControllerHolder.getInstance().setSelection(0);
        }
    }

    public final void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login");
        intentFilter.addAction("logout");
        // Registers with the activity, so getActivity() must be non-null; onDestroy must
        // unregister the same receiver instance.
        getActivity().registerReceiver(loginReceiver, intentFilter);
    }

    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Actions are matched without regard to case; the label is left alone if the view has
            // not been found.
            if (action.equalsIgnoreCase("login")) {
                if (loginTextView == null)
                    return;
                loginTextView.setText(R.string.exit_login);
            } else if (action.equalsIgnoreCase("logout")) {
                if (loginTextView == null)
                    return;
                loginTextView.setText(R.string.login_right);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance(getActivity()).removeListener(this);
        getActivity().unregisterReceiver(loginReceiver);
        // The selection listener is removed only when multiLayout is true.
        if (multiLayout){
            ShellControllerHolder.getInstance().removeSelectionListener(ProfileFragmentForThrottle.class.getName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks that state is saved so that replaceFragment stops popping the back stack.
        savedState = true;
    }

    @Override
    public void onValues(int what, int... index) {
        // Only these two codes are forwarded, and the index values are not read.
        if (what == 40028
                || what == 40031) {
            Intent messageLoginChange = new Intent("mineMessageNumChanged");
            getActivity().sendBroadcast(messageLoginChange);
        }
    }
}
