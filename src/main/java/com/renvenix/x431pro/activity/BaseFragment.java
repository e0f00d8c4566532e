/*
 * Supplies the shared base for the app's fragments: it ties each fragment into its host's
 * lifecycle, title bar, bottom button bar, speech commands and background requests, and offers
 * helpers that subclasses call or override. Most helpers cast getActivity() to BaseActivity and do
 * nothing, or return a default, when the host is some other activity. Listeners installed in
 * onActivityCreated, onCreateView and the menu helpers are undone in onDestroyView, guided by the
 * bsetRightTopBtn and bsetBottomBtn flags those helpers raise. A second bottom-bar path keeps its
 * own button views in views_fragment: resetBottomRightMenuByFragment builds them, resetBottomRight
 * arranges them in one or two rows, and the by-text helpers find buttons by their label. Top-right
 * buttons are addressed by the position stored for each key in topButtonMap when addRightTopButton
 * builds the menu.
 */
package com.renvenix.x431pro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForAll;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;
import com.renvenix.x431pro.activity.setting.WifiPrintSettingActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.calleza.cybersdk.R;

import app.MultiSizeActivity;
import app.SizeChangeListener;
import app.util4.ActivityStack;
import app.core.util.PreferenceStore;
import app.download.DownloadListener2;
import app.download.DownloadManager2;
import app.download.exception.RequestException;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.home.DualPaneActivity;
import app.home.TextViewDecorator;
import app.caldevik.CaldevikUtil;
import app.host.KeyDownListener;
import app.speech.SpeechDataListener;
import app.speech.SpeechManager;
import app.speech.command.SpeechCommandHandler;
import app.speech2.CommandParser;
import app.speech2.SpeechCommandParser;
import app.speech.result.SpeechResult;
import app.config.DeviceModelUtils;
import app.diagnose.community.CommunityUtil;
import app.core.pro.feature.page.PageVisibilityHelper;
import lib.core.pro.feature.state.FeatureStateManager;
import app.diagnose.ItemClickListener;
import app.diagnose.ItemLongClickListener;
import app.diagnose.SyncListener;
import app.diagnose.ToggleListener;
import app.ui.dialog2.LoadingDialog2;
import app.util5.AppUtils;
import app.util5.MaintenancePresenter;
import app.util5.NetworkUtils;
import app.util5.PageNameUtil;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.util4.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 统一Fragment基类，将Fragment相关公用的功能提取至此，子类可调用或覆盖
 */
@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment implements DownloadListener2, KeyDownListener, SpeechDataListener, SpeechCommandHandler, MultiSizeActivity {

    /**
     * Obtained in onActivityCreated from the DownloadManager2 singleton, so the request and
     * cancelRequest helpers hit a null field if called before that callback has run.
     */
    public DownloadManager2 mAsyncTaskManager;
    /**
     * Assigned in onAttach, again in onCreate and once more in onActivityCreated, so it is
     * available to Fragment.instantiate, toasts and the AppUtils checks from attach onwards.
     */
    public Context mContext;
    /**
     * Holds the host activity's parent cast to MainActivity; a host with no parent leaves it null,
     * and a parent of another type makes the cast in onActivityCreated throw. gotoHomePage relies
     * on it.
     */
    public MainActivity mainActivity;

    /**
     * The host activity's manager rather than a child manager, so every replace and add helper
     * swaps fragments in the activity's own container; stays null until onActivityCreated, which
     * is why popBackStack checks it.
     */
    public FragmentManager fragmentManager;
    /**
     * Written by setBundle from the replace and add helpers; getBundle prefers it over the
     * creation arguments.
     */
    public Bundle bundle;
    /**
     * Raised by initBottomView and both resetBottomRightMenu overloads; onDestroyView uses it to
     * remove the bottom listener and hide the bar only for fragments that installed them.
     */
    public boolean bsetBottomBtn = false;
    /**
     * Raised by addRightTopButton, addRightTopButtonHome and the single-home case of
     * resetTitleRightMenu; onDestroyView then removes rightTitleClickInterface and hides the
     * title's right side.
     */
    public boolean bsetRightTopBtn = false;
    /**
     * Resolved in onCreateView from the diagnoseMainTextColor theme attribute and used as the
     * enabled label colour by the by-text enable helpers when theme colour fitting is on.
     */
    public int fitThemeColor = 0;
    public int screen_switch = 0;//屏幕方向 1:纵向，2:横向

    /**
     * Refreshed in onCreateView and onResume, switched by inOrOutWindowInterface, and set to
     * windowPercent != 100 by onConfigurationChanged.
     */
    public boolean isMultiWindow = false;// 是否是分屏状态

    /**
     * Maps a button key to that button's position in the title-right menu; filled by
     * addRightTopButton and addRightTopButtonHome and kept for the life of this fragment instance.
     * resetRightEnable and resetRightVisible ignore keys that are not in it.
     */
    public Map<String, Integer> topButtonMap = new HashMap<String, Integer>();
    /**
     * Keys into topButtonMap; the same string must be used when the menu is built and when a
     * button is later hidden or disabled.
     */
    public String HOME_BUTTON = "home";
    public static final String PRINT_BUTTON = "print";
    public String EXIT_BUTTON = "exit";
    public String COMMUNITY_BUTTON = "community";
    public static final String IMMEDIATE_IM = "immediate_im";
    public String CALDEVIK_BUTTON="caldevik";
    public static final String FEEDBACK_BUTTON="feedback";
    public String MAINTAINANCE_BUTTON = "maintainance";

    /**
     * Records the pressed state per button label, written by setBottomRightCheckByText when it
     * acts on views_fragment.
     */
    public Map<Object, Boolean> map = new HashMap<Object, Boolean>();

    /**
     * A copy of the static BaseActivity.windowPercent, refreshed in onCreateView,
     * onActivityCreated, onResume and onConfigurationChanged, so it can lag the static value
     * between those points.
     */
    public int windowPercent = 100;// 默认宽度100% 全屏
    /**
     * Last window percent handled by onConfigurationChanged; it starts at 0, so on a split-screen
     * device the first configuration change is always handled unless the static value is also 0.
     */
    public int windowPercentTemp = 0;
    /**
     * {@inheritDoc}
     * 初始化一些参数
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // mContext is assigned inside the argument, so it is already set for every step below, and
        // loading dialogs left on the host are closed before the fragment shows.
        LoadingDialog2.dismissAll(mContext = getActivity());
        // The cast requires the host to sit inside a MainActivity parent, or to have no parent at
        // all, which leaves mainActivity null.
        mainActivity = (MainActivity) getActivity().getParent();
        mAsyncTaskManager = DownloadManager2.getInstance(mContext);
        // The observer added here is removed in onDestroyView on both its branches;
        // needSpeechListener must answer the same way at both points or the registration is left
        // behind.
        if (needSpeechListener())
            SpeechManager.getInstance().addObserver(this);
        fragmentManager = getActivity().getFragmentManager();
        // Only fragments that show the bottom-left texts refresh the vehicle summary;
        // onDestroyView hides those texts again for the same fragments.
        if (this.needShowLeftBottomTexts()) {
            DiagnoseFlow.getInstance().refreshVehicleSummary();
        }
        // Under this build flag the title listener is registered as soon as the activity exists
        // unless a subclass returns false from getFragmentNeedSetRightTitleClickInterface;
        // bsetRightTopBtn is not raised here.
        if(GDApplication.isMatco()){
            if (getActivity() instanceof BaseActivity) {
                if (getFragmentNeedSetRightTitleClickInterface())
                    ((BaseActivity) getActivity()).setOnItemLongClickListener(rightTitleClickInterface);
            }
        }
        // super runs after the fields above are filled, and windowPercent is copied last so it
        // reflects the host's current split state.
        super.onActivityCreated(savedInstanceState);
        windowPercent = BaseActivity.windowPercent;
    }

    /**
     * 子类需要覆盖此方法，来返回需要显示的Fragment布局view
     *
     * @return 子类需要显示的View
     */
    public abstract View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Calls the subclass's onCreateFragmentView and keeps its result in mContentView for onDestroy
     * to release; the window state and theme colour are read first so the subclass can already use
     * them while building its view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isMultiWindow = isMultiWindow();
        windowPercent = BaseActivity.windowPercent;
        fitThemeColor = AppUtils.getAttrColor(getActivity(), com.renvenix.x431.diag.R.attr.diagnoseMainTextColor);
        mContentView = onCreateFragmentView(inflater, container, savedInstanceState);
        // Only split-screen devices inside a BaseActivity get the toggle listener, which later
        // reports entering or leaving split mode through inOrOutWindow.
        if (isBaseActivity() && AppUtils.isSplitScreenDevice(getActivity())) {
            ((BaseActivity) getActivity()).setStatusListener(inOrOutWindowInterface);
        }
        return mContentView;
    }

    /**
     * Setting mContext here makes it usable from attach, before onCreate and onActivityCreated set
     * it again.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    /**
     * Releases the root view through ActivityStack after super and drops the reference so the
     * destroyed fragment does not keep its view tree alive.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.releaseView(mContentView);
        mContentView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Host title and bottom listeners are only undone inside a BaseActivity; under any other
        // host only the speech observer added in onActivityCreated is removed here.
        if (!isBaseActivity()) {
            if (needSpeechListener())
                SpeechManager.getInstance().removeObserver(this);
            return;
        }
        // Each undo step runs only when the matching flag was raised; for example a fragment that
        // called initBottomView has bsetBottomBtn true, so its bottom listener is removed and the
        // bar hidden, while a fragment that never touched the bottom bar leaves it for the next
        // one.
        if (bsetRightTopBtn) {
            ((BaseActivity) getActivity()).removeRightMenuListener(rightTitleClickInterface);
            ((BaseActivity) getActivity()).setTitleRightVisible(false);
        }
        if (bsetBottomBtn) {
            ((BaseActivity) getActivity()).removeLeftMenuListener(rightBottomClickInterface);
            setBottomMenuVisibility(false);
        }
        if (this.needShowLeftBottomTexts()) {
            this.hideBottomLeftText();
        }
        if (needSpeechListener())
            SpeechManager.getInstance().removeObserver(this);
    }

    /**
     * 启动指定的fragment
     *
     * @param tag    fragment类名
     */
    public void replaceFragment(String tag) {
        replaceFragment(tag, new Bundle());
    }

    /**
     * 启动指定的fragment，并传参
     *
     * @param tag    fragment类名
     * @param bundle 参数
     */
    public void replaceFragment(String tag, Bundle bundle) {
        replaceFragment(tag, bundle, true);
    }

    /**
     * The tag must be the fully qualified class name of a BaseFragment subclass:
     * Fragment.instantiate loads it by that name and the cast below fails for any other class. The
     * same string serves as fragment tag and back-stack name.
     */
    public void replaceFragment(String tag, Bundle bundle, boolean addback) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        Logger.debug("BaseFragment", "Fragment Tag="+tag);
        // Reused only in the frame it goes to: one of the same tag in another frame (a page's
        // right fragment) stays there, and this frame gets its own instance.
        if (fragment == null || fragment.getId() != com.renvenix.x431.diag.R.id.layout_fragment_contanier) {
            // Arguments are given only to a fresh instance, because setArguments on a fragment
            // that is already active throws IllegalStateException; setBundle below reaches both
            // cases, so getBundle returns the new bundle either way.
            fragment = Fragment.instantiate(mContext, tag);
            fragment.setArguments(bundle);
            Logger.debug("BaseFragment", "Fragment is not find");
        } else {
            Logger.debug("BaseFragment", "Fragment is  find");
        }
        ((BaseFragment) fragment).setBundle(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(com.renvenix.x431.diag.R.id.layout_fragment_contanier, fragment, tag);
        if (addback) {
            transaction.addToBackStack(tag);
        }
        // commitAllowingStateLoss lets the swap run after the host has saved its state, with the
        // transaction then not kept across a state restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 启动指定的fragment
     *
     * @param tag    fragment类名
     * @param option 未使用
     */
    public void replaceFragment(String tag, int option) {
        // Delegates with an empty bundle; the overload it reaches always adds to the back stack
        // and uses plain commit.
        replaceFragment(tag, new Bundle(), option);
    }

    public void replaceFragment(String tag, int option, boolean isAddBackStack) {
        replaceFragment(tag, new Bundle(), option, isAddBackStack);
    }

    /**
     * 启动指定的fragment，并传参
     *
     * @param tag    fragment类名
     * @param bundle 参数
     * @param option 未使用
     */
    public void replaceFragment(String tag, Bundle bundle, int option) {
        // A reused instance receives only setBundle, not new arguments, so it must read its input
        // through getBundle.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null || fragment.getId() != com.renvenix.x431.diag.R.id.layout_fragment_contanier) {
            fragment = Fragment.instantiate(mContext, tag);
        }
        ((BaseFragment) fragment).setBundle(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(com.renvenix.x431.diag.R.id.layout_fragment_contanier, fragment, tag);


        transaction.addToBackStack(tag);
        // Plain commit, unlike the other replace helpers, throws IllegalStateException if called
        // after the host has saved its state.
        transaction.commit();
    }
    /**
     * Same lookup and reuse rule as the overload above, but the back stack entry is optional and
     * the commit tolerates state loss.
     */
    public void replaceFragment(String tag, Bundle bundle, int option,boolean isAddBackStack) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null || fragment.getId() != com.renvenix.x431.diag.R.id.layout_fragment_contanier) {
            fragment = Fragment.instantiate(mContext, tag);
        }
        ((BaseFragment) fragment).setBundle(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(com.renvenix.x431.diag.R.id.layout_fragment_contanier, fragment, tag);

        if (isAddBackStack) {
        transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }
    public void addFragment(String tag) {
        addFragment(tag, new Bundle());
    }
    /**
     * Always creates a new instance even when one with the same tag exists, so the earlier one
     * stays reachable on the back stack; no arguments are set, so the new fragment depends on
     * setBundle.
     */
    public void addFragment(String tag, Bundle bundle) {
        Fragment fragment = Fragment.instantiate(mContext, tag);
        ((BaseFragment) fragment).setBundle(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(com.renvenix.x431.diag.R.id.layout_fragment_contanier, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 替换Fragment
     *
     * @param packageName   Fragment类名
     * @param bundle        传递的bundle
     * @param isAddBackStack 是否支持回退栈
     */
    public void deleteAndAddFragment(String packageName, Bundle bundle, boolean isAddBackStack) {
        // Any fragment found under this tag is detached in its own transaction first, then a fresh
        // instance replaces the container content under the same tag, so state of the old instance
        // is never reused.
        Fragment fragment = fragmentManager.findFragmentByTag(packageName);
        if(fragment!=null){
            fragmentManager.beginTransaction().detach(fragment).commitAllowingStateLoss();;
        }
        Fragment new_fragment = Fragment.instantiate(mContext, packageName);
        ((BaseFragment) new_fragment).setBundle(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
         transaction.replace(com.renvenix.x431.diag.R.id.layout_fragment_contanier, new_fragment, packageName);
        if (isAddBackStack) {
            transaction.addToBackStack(packageName);
        }
        transaction.commitAllowingStateLoss();
    }
    /**
     * Defaults to no back stack entry, so pressing back will not return to the page this call
     * replaced.
     */
    public void deleteAndAddFragment(String packageName, Bundle bundle) {
        deleteAndAddFragment(packageName, bundle, false);
    }

    /**
     * 取消所有异步请求
     */
    public void cancelRequest() {
        // Cancels every task of the shared manager, not only those this fragment started.
        mAsyncTaskManager.cancelAll();
    }

    /**
     * 取消异步请求
     *
     * @param methodId
     */
    public void cancelRequest(int methodId) {
        mAsyncTaskManager.cancelTask(methodId);
    }

    /**
     * Defaults to showing progress and to this fragment as listener, so results come back through
     * doInBackground, onSuccess and onFailure below.
     */
    public void request(int methodId) {
        request(methodId, true);
    }

    public void request(int methodId, DownloadListener2 listener) {
        request(methodId, true, listener);
    }

    public void request(int methodId, boolean showProgress) {
        mAsyncTaskManager.request(methodId, showProgress, this);
    }

    public void request(int methodId, boolean showProgress, DownloadListener2 listener) {
        mAsyncTaskManager.request(methodId, showProgress, listener);
    }

    /**
     * 子类实现该方法，请求网络等数据更新方法
     *
     * @param methodId 对应AsyncTask的可变参数
     * @throws RequestException 请求网络异常抛出
     */
    @Override
    public Object doInBackground(int methodId) throws RequestException {
        // Base work returns null; subclasses override it and switch on methodId to run the work
        // for each request they issue.
        return null;
    }

    /**
     * 成功，更新数据，刷新view
     *
     * @param methodId 对应AsyncTask的可变参数
     * @param result   对应doInBackground的返回值
     */
    @Override
    public void onSuccess(int methodId, Object result) {
        // Results can arrive after the fragment is removed, so the base returns when detached;
        // subclasses calling super still need their own isAdded check before touching views.
        if (!isAdded())
            return;
    }

    /**
     * 如果 doInBackground 抛出异常，代表失败，将不被调用 onSuccess
     *
     * @param methodId 对应AsyncTask的可变参数
     * @param errorId  网络请求返回错误值
     * @param result   对应doInBackground的返回值
     */
    @Override
    public void onFailure(int methodId, int errorId, Object result) {
        // Failures for a detached fragment are ignored so no toast is shown for a page that is
        // gone.
        if (!isAdded()) {
            return;
        }
        // -999 and -200 both show the generic network error and -400 shows the unavailable
        // message; any other errorId is ignored here and left to subclasses.
        switch (errorId) {
            case -999:
                if (mContext != null) {
                    ToastUtils.show(mContext, com.renvenix.x431.diag.R.string.common_network_error);
                }
                break;
            case -400:
                if (mContext != null) {
                    ToastUtils.show(mContext, getString(com.renvenix.x431.diag.R.string.common_network_unavailable),
                            0);
                }
                break;
            case -200:
                if (mContext != null) {
                    ToastUtils.show(mContext, com.renvenix.x431.diag.R.string.common_network_error);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Root view returned by onCreateFragmentView; released and cleared in onDestroy.
     */
    public View mContentView; // 屏幕整体父容器

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key to the host; subclasses return true when they consume it.
        return false;
    }

    /**
     * 是否监听speech
     *
     * @return {@link SpeechDataListener}
     */
    public boolean needSpeechListener() {
        // Controls registration with SpeechManager and whether onSpeechDataSuccess acts;
        // subclasses returning false neither register nor handle commands.
        return true;
    }

    /**
     * Item id of the last bottom click; starting at -1 means the first click is never treated as a
     * repeat.
     */
    public int index = -1;

    /**
     * 底部右侧按钮点击接口
     */
    public ItemClickListener rightBottomClickInterface = new ItemClickListener() {

        // When repeat blocking is on, a click on the same item as the last one is dropped:
        // clicking item 2 then 2 runs the handler once, while 2 then 3 runs it twice; the id is
        // stored before dispatch so a throwing handler still counts.
        @Override
        public void onItemClick(int itemId, View view) {
            if (AppUtils.isRepeatClickBlocked() && index == itemId) {
                return;
            }
            index = itemId;
            rightBottomClickEvent(itemId, view);
        }
    };

    /**
     * 顶部右侧按钮点击事件接口
     */
    public ItemLongClickListener rightTitleClickInterface = new ItemLongClickListener() {
        // Item id 999 marks a button that carries a String view tag, which is passed to
        // rightTitleClickEventPlus; the cast fails if that tag is anything else. Every other id
        // goes to rightTitleClickEvent.
        @Override
        public void onItemLongClick(int itemId, View view) {
            if (itemId == 999) {
                String btn_destroy_i = (String) view.getTag();
                rightTitleClickEventPlus(btn_destroy_i,view);
            } else {
                rightTitleClickEvent(itemId, view);
            }

        }
    };

    /**
     * @return 标题栏高度
     */
    public int getTitleBarHeight() {
        // Requires a BaseActivity host; the unchecked cast throws otherwise, and getHeight returns
        // 0 before the title bar has been laid out.
        return ((BaseActivity) getActivity()).titleHeadLayout.getHeight();
    }

    /**
     * 是否显示底部左侧文字
     *
     * @return bool
     */
    public boolean needShowLeftBottomTexts() {
        // Returning true makes onActivityCreated refresh the vehicle summary and onDestroyView
        // hide the bottom-left texts.
        return false;
    }

    /**
     * 底部菜单点击事件
     *
     * @param itemId itemId
     * @param view   单击的view
     */
    public void rightBottomClickEvent(int itemId, View view) {

    }

    /**
     * Attaches this fragment to the MaintenancePresenter singleton; the maintenance title button
     * triggers it.
     */
    public final void registerEventListener() {
        MaintenancePresenter.getInstance().attachFragment(this);
    }

    /**
     * 顶部菜单点击事件
     *
     * @param itemId itemId
     * @param view   单击的view
     */
    public void rightTitleClickEvent(int itemId, View view) {
        // The action is chosen by the resource id stored under view_tag_menu, not by the item id;
        // views without an Integer tag there do nothing.
        if (null != view) {
            try {
                Object tag = view.getTag(com.renvenix.x431.diag.R.id.view_tag_menu);
                if (tag instanceof Integer) {
                    int resId = (int) tag;
                    // The same resource id tapped twice within 2000 ms is dropped, so a double tap
                    // on Home navigates once; a different button within that window still runs.
                    if (AppUtils.isFastClick(2000L, resId)) {
                        return;
                    }
                    // Icon, grey icon, theme attribute and string ids for one action share a case,
                    // so both icon menus and text menus reach the same handler.
                    switch (resId) {

                        case com.renvenix.x431.diag.R.drawable.select_right_top_btn_home:
                        case com.renvenix.x431.diag.R.attr.home_btn:
                        case com.renvenix.x431.diag.R.drawable.select_right_top_btn_home_gray:
                        case com.renvenix.x431.diag.R.string.back_root:

                            // The home_click broadcast goes out before navigation so receivers
                            // learn of it while this fragment is still attached.
                            getActivity().sendBroadcast(new Intent("home_click"));
                            gotoHomePage();
                            break;
                        case com.zenmeno.core.R.drawable.select_right_top_btn_feedback:
                        case com.renvenix.x431.diag.R.string.feedback:

                            showFeedback();
                            break;
                        case com.renvenix.x431.diag.R.drawable.select_right_top_btn_im:
                        case com.renvenix.x431.diag.R.drawable.select_right_top_btn_immediate_im:
                        case com.renvenix.x431.diag.R.drawable.select_right_top_btn_immediate_im_gray:
                            showIm();
                            break;
                        case com.renvenix.x431.diag.R.drawable.select_right_top_btn_caldevik:
                        	showCaldeVikWeb();
                            break;
                        case com.renvenix.x431.diag.R.drawable.selector_diagnostic_community_experiences_btn:
                            experiences();
                            break;
                        case com.renvenix.x431.diag.R.drawable.select_right_top_btn_print:
                        case com.renvenix.x431.diag.R.drawable.select_right_top_btn_print_gray:
                        case com.artifex.mupdflib.R.string.print:
                            onPrintClick();//打印
                            break;

                        case com.renvenix.x431.diag.R.drawable.select_right_top_btn_exit_diag:
                        case com.renvenix.x431.diag.R.drawable.select_right_top_btn_exit_diag_gray:
                        case com.renvenix.x431.diag.R.string.btn_home:
                            exitDiag();//退出诊断
                            break;

                        case com.zenmeno.core.R.drawable.select_right_top_btn_maintainance:
                            registerEventListener();
                            break;

                    }
                }
            } catch (Exception e) {
                // Any exception from the chosen action is printed and swallowed, so a failing
                // subclass handler does not crash the click.
                e.printStackTrace();
            }
        }
    }

    /**
     * Inside a MainActivity parent the main page is shown and the hosted activity registered under
     * ReportsActivityForRed's simple name is destroyed; under a plain BaseActivity the host opens
     * the main home instead; a detached fragment does nothing.
     */
    public void gotoHomePage() {
        if (getActivity() != null && getActivity().getParent() instanceof MainActivity) {
            ((MainActivity) getActivity().getParent()).showHomePage();
            mainActivity.getLocalActivityManager().destroyActivity(ReportsActivityForRed.class.getSimpleName(), true);
        } else if(getActivity() != null && getActivity() instanceof BaseActivity){

            ((BaseActivity)getActivity()).openMainActivityHome();
        }
    }

    /**
     * 顶部菜单点击事件拓展
     *
     * @param itemId itemId
     * @param view   单击的view
     */
    public void rightTitleClickEventPlus(String itemId, View view) {

    }
    /**
     * Overrides the creation arguments for getBundle; the replace and add helpers call it on every
     * fragment they show.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;

    }

    /** The bundle setBundle gave, else the arguments the fragment was created with (showFragment). */
    public Bundle getBundle() {
        return this.bundle != null ? this.bundle : getArguments();
    }

    /**
     * 显示或关闭底部菜单
     */
    public void setBottomMenuVisibility(boolean bShow) {
        // This and the many forwarding helpers below act on the host BaseActivity and are silent
        // no-ops under any other host; the getters return 0, false, an empty string or a fresh
        // View instead.
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setBottomVisible(bShow);
    }

    public void setTopLeftMenuVisibility(boolean bShow) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setTitleLeftVisible(bShow);
    }

    public void setLetfMenuVisibility(int visibility) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setTitleViewVisibility(visibility);
    }


    public void setTopRightMenuVisibility(boolean bShow) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setTitleRightVisible(bShow);
    }
    public void setTopMiddleMenuVisibility(boolean bShow) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setTitleMiddleVisible(bShow);
    }


    /**
     * 透明状态栏，去处底部导航栏
     *
     * @param b 传true透明状态栏，false不透明
     */
    public void setBGNoTransparent(boolean b) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setBGNoTransparent(b);
    }

    /**
     * Unchecked cast: needs a BaseActivity host. bsetRightTopBtn is not raised, so onDestroyView
     * does not remove a listener set only through this call.
     */
    public void setRightTitleClickInterface(ItemLongClickListener l) {
        ((BaseActivity) getActivity()).setOnItemLongClickListener(l);
    }

    /**
     * 获取底部按钮View
     */
    public View getBottomButtonView(int index) {
        if (!isBaseActivity()) {
            return null;
        }
        return ((BaseActivity) getActivity()).getButton(index);
    }

    public void setBGMarginBottom() {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).updateContainerBottomMargins();
    }

    public void setLeftImage(Drawable image) {
        // The image is applied only when the locale country is not CN, compared without case;
        // under CN the title's left view keeps its background.
        if(!LocaleUtils.getCountry().equalsIgnoreCase("CN")) {
            if (!isBaseActivity()) {
                return;
            }
            ((BaseActivity) getActivity()).titleLeftView.setBackgroundDrawable(image);
        }

    }

    /**
     * initBottomView
     */
    public void initBottomView(String[] nameId, int... tag) {
        if (!isBaseActivity()) {
            return;
        }
        // Raising the flag and registering rightBottomClickInterface routes button clicks to
        // rightBottomClickEvent and lets onDestroyView undo both.
        bsetBottomBtn = true;
        ((BaseActivity) getActivity()).setBottomArea(nameId, tag);
        // 初始化界面一些事件
        ((BaseActivity) getActivity()).setLeftMenuListener(rightBottomClickInterface);
    }

    public void removeBottomRightClick(int index) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).clearButtonClickListener(index);
    }

    public void setTopRightAreaListener(View.OnClickListener l) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setTitleRightClickListener(l);
    }

    public void setTopMiddleAreaListener(View.OnClickListener l) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setTitleClickListener(l);
    }

    public void setBackGround(int resourceId) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setMainBackground(resourceId);
    }

    public void setTitle(String res) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setTitleText(res);
    }

    public void setTitle(int resId) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setTitle(resId);
    }

    /**
     * 获取底部菜单数目
     */
    public int getBottomRightVisibleNum() {
        if (!isBaseActivity()) {
            return 0;
        }
        return ((BaseActivity) getActivity()).getVisibleButtonCount();
    }

    /**
     * 重置宽度
     */
    public void resetBottomMenuWidth(int dimensionPixelSize) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setBottomLayoutWidth(dimensionPixelSize);
    }

    /**
     * 修改底部按钮是否显示
     */
    public void resetBottomRightVisibility(int index, boolean isVisible) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setButtonVisibility(index, isVisible);
    }

    /**
     * 修改底部按钮上面的文字
     *
     * @param index      按钮位置
     * @param resourceId strings Id
     */
    public void resetBottomRightViewText(int index, int resourceId) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setButtonText(index, resourceId);
    }

    /**
     * 修改底部按钮上面的文字
     *
     * @param oldText 原文字
     * @param newText 新文字
     */
    public void resetBottomRightViewTextByStrId(String oldText, String newText) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setButtonText(oldText, newText);
    }


    public void resetBottomBackground(int rec_layout_id, int recourceId) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setButtonBackground(rec_layout_id, recourceId);
    }

    /**
     * 动态设置另外一个界面的底部按钮 是否禁用
     * @param oldText 按钮文字
     * @param bEnable 是否有效
     */
    public void resetBottomRightEnableByText(String oldText, boolean bEnable) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setButtonEnabled(oldText, bEnable);
    }
    /**
     * 动态设置另外一个界面的底部按钮图片
     * @param old_resourceId 按钮文字
     * @param new_resourceId 背景资源Id
     */
    public void resetBottomBackgroundByStrId(String old_resourceId, int new_resourceId) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setButtonBackground(old_resourceId, new_resourceId);
    }

    public void resetBottomRightMenu(int type, ArrayList<BasicButtonBean> buttons) {
        if (!isBaseActivity()) {
            return;
        }
        // Same contract as initBottomView: the flag and listener are set together so the destroy
        // path can undo them.
        bsetBottomBtn = true;
        ((BaseActivity) getActivity()).setBottomButtons(type, buttons);
        ((BaseActivity) getActivity()).setLeftMenuListener(rightBottomClickInterface);
    }

    public void resetBottomRightMenu(int... menuIds) {
        if (!isBaseActivity()) {
            return;
        }
        // Like the overload above, but the host builds the buttons from menu ids instead of
        // BasicButtonBean entries.
        bsetBottomBtn = true;
        ((BaseActivity) getActivity()).setBottomButtonIds(menuIds);
        ((BaseActivity) getActivity()).setLeftMenuListener(rightBottomClickInterface);
    }


    /**
     * 设置右上角目录
     *
     * @param rightTopMenuId menu
     */
    public void resetTitleRightMenu(int... rightTopMenuId) {
        if (!isBaseActivity()) {
            return;
        }

        // On these builds, or when the home button is hidden for this device, a menu made of the
        // home button alone is not applied at all, so the title's right side keeps what it had; a
        // menu with two ids, such as home and print, is applied.
        if ((GDApplication.isMatco() || GDApplication.isCompactStyle() || GDApplication.isCompactStyleAlt() || AppUtils.isHomeOnlyHidden(mContext))
                && rightTopMenuId != null && rightTopMenuId.length == 1
                && rightTopMenuId[0] == com.renvenix.x431.diag.R.drawable.select_right_top_btn_home) {
            // 这些版本不单独显示主页按钮
        } else {
            ((BaseActivity) getActivity()).setTitleRightMenus(rightTopMenuId);
            // Only the lone-home menu raises the flag and registers the listener here;
            // addRightTopButton and showRightTopPopMenu register the listener themselves.
            if (rightTopMenuId != null && rightTopMenuId.length == 1 && rightTopMenuId[0] == com.renvenix.x431.diag.R.drawable.select_right_top_btn_home) {
                bsetRightTopBtn = true;
                ((BaseActivity) getActivity()).setOnItemLongClickListener(rightTitleClickInterface);
            }
        }


    }


    /**
     * 设置右上角目录
     *
     * @param rightTopMenuViews menu
     */
    public void resetTitleRightMenu(View rightTopMenuViews) {
        // Hands a ready-made view to the host without raising bsetRightTopBtn, so onDestroyView
        // does not hide it.
        if (!isBaseActivity()) {
            return;
        }

        ((BaseActivity) getActivity()).resetTitleRightMenu(rightTopMenuViews);


    }

    /**
     * Replaces every view on the title's right with the given one; under any other host nothing
     * changes.
     */
    public void setTitleRightMenu(View rightView) {
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.titleRightLayout.removeAllViews();
            activity.titleRightLayout.addView(rightView);
        }
    }

    /**
     * 添加右上角按钮，并按当前状态隐藏或禁用
     */
    public void addRightTopButton() {
        if (!isBaseActivity()) {
            return;
        }
        // Positions in topButtonMap must match the order ids are added below. With the simple menu
        // CALDEVIK is 1 and EXIT is 5; otherwise CALDEVIK is 3 and EXIT is 7.
        int position = 1;
        // The flag and listener are set before the menu is built so clicks on the new buttons
        // reach rightTitleClickEvent and onDestroyView can undo them.
        bsetRightTopBtn = true;
        ((BaseActivity) getActivity()).setOnItemLongClickListener(rightTitleClickInterface);
        ArrayList<Integer> menuIds = new ArrayList<>();
        // In study mode the grey variants are used; rightTitleClickEvent treats grey and normal
        // ids alike.
        menuIds.add(DiagnoseConstants.isStudyDiag
                ? com.renvenix.x431.diag.R.drawable.select_right_top_btn_home_gray
                : com.renvenix.x431.diag.R.drawable.select_right_top_btn_home);
        topButtonMap.put(HOME_BUTTON, 0);
        // With the simple menu MAINTAINANCE_BUTTON and FEEDBACK_BUTTON are not added or mapped by
        // this call, so later hide calls for them change nothing unless an earlier call on this
        // fragment mapped them.
        if (!AppUtils.isSimpleTopMenu(mContext)) {
            menuIds.add(com.zenmeno.core.R.drawable.select_right_top_btn_maintainance);
            topButtonMap.put(MAINTAINANCE_BUTTON, 1);
            menuIds.add(com.zenmeno.core.R.drawable.select_right_top_btn_feedback);
            topButtonMap.put(FEEDBACK_BUTTON, 2);
            position = 3;
        }
        menuIds.add(com.renvenix.x431.diag.R.drawable.select_right_top_btn_caldevik);
        topButtonMap.put(CALDEVIK_BUTTON, position++);
        menuIds.add(GDApplication.isOurAuto() ? com.renvenix.x431.diag.R.drawable.select_right_top_btn_im
                : DiagnoseConstants.isStudyDiag
                ? com.renvenix.x431.diag.R.drawable.select_right_top_btn_immediate_im_gray
                : com.renvenix.x431.diag.R.drawable.select_right_top_btn_immediate_im);
        topButtonMap.put(IMMEDIATE_IM, position++);
        menuIds.add(com.renvenix.x431.diag.R.drawable.selector_diagnostic_community_experiences_btn);
        topButtonMap.put(COMMUNITY_BUTTON, position++);
        menuIds.add(DiagnoseConstants.isStudyDiag
                ? com.renvenix.x431.diag.R.drawable.select_right_top_btn_print_gray
                : com.renvenix.x431.diag.R.drawable.select_right_top_btn_print);
        topButtonMap.put(PRINT_BUTTON, position++);
        menuIds.add(DiagnoseConstants.isStudyDiag
                ? com.renvenix.x431.diag.R.drawable.select_right_top_btn_exit_diag_gray
                : com.renvenix.x431.diag.R.drawable.select_right_top_btn_exit_diag);
        topButtonMap.put(EXIT_BUTTON, position);
        int[] ids = new int[menuIds.size()];
        for (int i = 0; i < menuIds.size(); i++) {
            ids[i] = menuIds.get(i);
        }
        // Every rule after the menu is set only hides or disables buttons and none shows one
        // again, so any one matching rule is enough to remove a button.
        resetTitleRightMenu(ids);
        // Lite versions hide all optional buttons except maintenance; the other branch hides
        // community, CALDEVIK_BUTTON and feedback for that build.
        if (AppUtils.isLiteVersion(mContext)) {
            resetRightVisible(IMMEDIATE_IM, false);
            resetRightVisible(COMMUNITY_BUTTON, false);
            resetRightVisible(PRINT_BUTTON, false);
            resetRightVisible(CALDEVIK_BUTTON, false);
            resetRightVisible(FEEDBACK_BUTTON, false);
        } else if (GDApplication.isOurAuto()) {
            resetRightVisible(COMMUNITY_BUTTON, false);
            resetRightVisible(CALDEVIK_BUTTON, false);
            resetRightVisible(FEEDBACK_BUTTON, false);
        }
        if (!CommunityUtil.CommunityLauncher.isAvailableFor(mContext, this)) {
            resetRightVisible(COMMUNITY_BUTTON, false);
        }
        if (!AppUtils.isPrintSupported(mContext)) {
            resetRightVisible(PRINT_BUTTON, false);
        }
        if (!CaldevikUtil.isCaldevikAvailable(mContext)) {
            resetRightVisible(CALDEVIK_BUTTON, false);
        }
        if (DiagnoseConstants.isStudyDiag || GDApplication.isLiteBuild()) {
            resetRightVisible(FEEDBACK_BUTTON, false);
        }
        if (GDApplication.isImLimitedBuild() && MainActivity.isRemoteSession()) {
            resetRightVisible(IMMEDIATE_IM, false);
        }
        // Printing disabled for the build hides the button; otherwise it stays visible but
        // inactive when hasPrintInfo is false, which is the default, or in report-only or remote
        // sessions; that build disables the popup entry found by the print label with style 8
        // instead of by position.
        if (!GDApplication.isPrintEnabled()) {
            resetRightVisible(PRINT_BUTTON, false);
        } else if (!hasPrintInfo() || MainActivity.isReportOnly() || MainActivity.isRemoteSession()) {
            if (GDApplication.isMatco()) {
                resetRightEnableForMatco(getActivity().getString(com.artifex.mupdflib.R.string.print), false, 8);
            } else {
                resetRightEnable(PRINT_BUTTON, false);
            }
        }
        // hasCanDiagVechInfo returns false in the base, so the exit button is disabled unless a
        // subclass overrides it.
        if (!hasCanDiagVechInfo()) {
            resetRightEnable(EXIT_BUTTON, false);
        }
        // Maintenance stays only when all hold: not study mode, a BaseDiagnoseFragment, the
        // service is available, the host is a DiagnoseActivity and diagnosis is active.
        if (DiagnoseConstants.isStudyDiag || !(this instanceof BaseDiagnoseFragment) || !MaintenancePresenter.isServiceAvailable(mContext)
                || !(getActivity() instanceof DiagnoseActivity) || !MainActivity.isDiagnoseActive()) {
            resetRightVisible(MAINTAINANCE_BUTTON, false);
        }
        boolean isDiagnoseFragment = this instanceof BaseDiagnoseFragment;
        if (isDiagnoseFragment) {
            BaseDiagnoseFragment fragment = (BaseDiagnoseFragment) this;
            // Because && binds tighter than ||, the package term is one condition: the id is
            // non-null and contains DEMO. A diagnose status below 2, the is_hide_immediate_im
            // preference or a restricted build also hides instant messaging.
            if (!(getActivity() instanceof DiagnoseActivity) || !MainActivity.isDiagnoseActive()
                    || fragment.getDiagnoseHost().getDiagnoseInfo().getSoftPackageid() != null
                    && fragment.getDiagnoseHost().getDiagnoseInfo().getSoftPackageid().contains("DEMO")
                    || fragment.getDiagnoseHost().getDiagnoseInfo().getDiagnoseStatue() < 2
                    || PreferenceStore.getInstance(mContext).getBoolean("is_hide_immediate_im", false)
                    || GDApplication.isRestrictedBuild()) {
                resetRightVisible(IMMEDIATE_IM, false);
            }
        } else if (this instanceof CarIconFragmentForAll) {
            resetRightVisible(IMMEDIATE_IM, false);
        }
        // Feedback follows the same diagnose checks, plus a custom bottom theme or a lite build;
        // CarIconFragmentForAll pages hide it unconditionally.
        if (isDiagnoseFragment) {
            BaseDiagnoseFragment fragment = (BaseDiagnoseFragment) this;
            if (!(getActivity() instanceof DiagnoseActivity) || !MainActivity.isDiagnoseActive()
                    || fragment.getDiagnoseHost().getDiagnoseInfo().getSoftPackageid() != null
                    && fragment.getDiagnoseHost().getDiagnoseInfo().getSoftPackageid().contains("DEMO")
                    || fragment.getDiagnoseHost().getDiagnoseInfo().getDiagnoseStatue() < 2
                    || GDApplication.isRestrictedBuild() || AppUtils.isCustomBottomTheme(mContext)
                    || GDApplication.isLiteBuild()) {
                resetRightVisible(FEEDBACK_BUTTON, false);
            }
        } else if (this instanceof CarIconFragmentForAll) {
            resetRightVisible(FEEDBACK_BUTTON, false);
        }
        // A remote-diagnosis participant that does not own the mode keeps these buttons visible
        // but disabled, so the menu layout stays the same while actions are blocked.
        if (DiagnoseFlow.getInstance().isInMode(DiagnoseFlow.REMOTE_DIAG_MODE) && !DiagnoseFlow.getInstance().isModeOwner()) {
            resetRightEnable(HOME_BUTTON, false);
            resetRightEnable(PRINT_BUTTON, false);
            resetRightEnable(IMMEDIATE_IM, false);
            resetRightEnable(CALDEVIK_BUTTON, false);
        } else if (GDApplication.isLiteBuild() && FeatureStateManager.getInstance(mContext).isActive()) {
            resetRightVisible(HOME_BUTTON, false);
        }
        if (AppUtils.isImDisabled(mContext)) {
            resetRightVisible(IMMEDIATE_IM, false);
        }
        // Instant messaging is also hidden when the stored apk_soft_name preference equals this
        // exact string.
        if ("CRPMOT_IV_APP".equals(PreferenceStore.getInstance(mContext).getString("apk_soft_name"))) {
            resetRightVisible(IMMEDIATE_IM, false);
        }
    }

    /**
     * Raises bsetRightTopBtn even on builds where resetTitleRightMenu skips a lone home button,
     * and records Home at position 0 for later enable or visibility calls.
     */
    public void addRightTopButtonHome() {
        if (!isBaseActivity()) {
            return;
        }
        bsetRightTopBtn = true;
        if (DiagnoseConstants.isStudyDiag) {
            resetTitleRightMenu(com.renvenix.x431.diag.R.drawable.select_right_top_btn_home_gray);
        } else {
            resetTitleRightMenu(com.renvenix.x431.diag.R.drawable.select_right_top_btn_home);
        }
        topButtonMap.put(HOME_BUTTON, 0);
    }

    public TextView addMsgButton() {
        // Unchecked cast: requires a BaseActivity host and returns the message view the host adds
        // to the title's right side.
        return ((BaseActivity) getActivity()).addTitleRightMsgView();
    }


    /**
     * 设置左上角目录title
     *
     * @param res leftMenu
     */
    public void resetTitleLeftMenu( Object res) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setTitleObject(res);
    }

    public void resetTitleMiddleMenu( View middleView) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).resetTitleMiddleMenu(middleView);
    }

    /**
     * 右上角显示新菜单（弹出菜单）
     *
     * @param rightTopMenuId menu
     */
    public void showRightTopPopMenu(int[] rightTopMenuId, int[] subMenuId) {
        // Registers the title listener without raising bsetRightTopBtn, so onDestroyView does not
        // remove it unless another helper raised the flag.
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setOnItemLongClickListener(rightTitleClickInterface);
        ((BaseActivity) getActivity()).setTitleRightPopup(rightTopMenuId, subMenuId);
    }

    /**
     * 右上角加号
     *
     * @param menuItems menu
     */
    public void resetTitleRightPlus(LinkedHashMap<String, Integer> menuItems) {
        Activity activity = getActivity();
        // Unlike most helpers this one checks the host type inline; under other hosts the plus
        // menu is left unchanged.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setTitleRightPlusMenus(menuItems);
        }
    }

    /**
     * 显示右上角加号
     */
    public void showTitleRightPlus() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showTitleRightPlus();
        }
    }
    public void hideTitleRightPlus() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideTitleRightPlus();
        }
    }

    public void showXiaoYuan() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLaunchAnimView();
        }
    }

    public void hideXiaoYuan() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLaunchAnimView();
        }
    }


    public void setBottomRightCheck(int index, boolean bFlag) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setButtonPressed(index, bFlag);
    }

    /**
     * 根据字符串来设置底部按钮是否选中
     *
     * @param oldText
     * @param bFlag
     */
    public void setBottomRightCheckByText(String oldText, boolean bFlag) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setButtonPressed(oldText, bFlag);
    }

    /**
     * 根据字符串来设置底部按钮是否选中
     *
     * @param oldText
     * @param bFlag
     */
    public void setBottomRightCheckByText(ViewGroup bottom, String oldText, boolean bFlag) {
        // Works only on views_fragment, the buttons built by resetBottomRightMenuByFragment; each
        // must be a RelativeLayout whose first child is the label TextView, and every button whose
        // label equals oldText is updated.
        for (int i = 0; i < views_fragment.size(); i++) {
            RelativeLayout relativeLayout = (RelativeLayout) views_fragment.get(i);
            TextView textView = (TextView) relativeLayout.getChildAt(0);//正常布局
            if (textView != null && oldText.equals(textView.getText().toString())) {
                View currVeiw = views_fragment.get(i);
                if (currVeiw != null) {
                    if (bFlag) {
                        // The pressed background depends on the theme: one build flag picks a
                        // press selector, the 2023 UI a white checked drawable with black text,
                        // and other themes a theme attribute or the default pressed drawable.
                        if (AppUtils.isMatcoTheme()) {
                            if (GDApplication.usePressSelector()) {
                                currVeiw.setBackground(ContextCompat.getDrawable(mContext, com.renvenix.x431.diag.R.drawable.bottom_btn_bg_press_selector));
                            } else if (NetworkUtils.isMatco2023Ui()) {
                                currVeiw.setBackgroundResource(com.renvenix.x431.diag.R.drawable.matco_bottom_button_bg_white_checked);
                                textView.setTextColor(getResources().getColor(R.color.black));

                            } else {
                                currVeiw.setBackgroundResource(AppUtils.getAttrResId(mContext, com.renvenix.x431.diag.R.attr.bottom_button_bg_pressed));
                            }
                        } else {
                            currVeiw.setBackgroundResource(AppUtils.isCustomBottomTheme(mContext) || AppUtils.isAltBottomTheme(mContext) ? AppUtils.getAttrResId(mContext, com.renvenix.x431.diag.R.attr.bottom_button_bg_pressed) : com.renvenix.x431.diag.R.drawable.bottom_button_bg_pressed);
                        }
                    } else {
                        if (AppUtils.isMatcoTheme()) {
                            if (NetworkUtils.isMatco2023Ui()) {
                                currVeiw.setBackgroundResource(com.renvenix.x431.diag.R.drawable.bottom_button_bg_selector_matco2023);

                            } else {
                                currVeiw.setBackgroundDrawable(AppUtils.getBottomButtonDrawable(mContext));
                            }
                        } else {
                            currVeiw.setBackgroundResource(AppUtils.isCustomBottomTheme(mContext) || AppUtils.isAltBottomTheme(mContext) ? AppUtils.getAttrResId(mContext, com.renvenix.x431.diag.R.attr.bottom_button_bg) : com.renvenix.x431.diag.R.drawable.bottom_button_bg);
                        }
                        if (!currVeiw.isEnabled()) {
                            currVeiw.setEnabled(false);
                        }
                    }
                    // The state is stored under the label text, so relabelling a button later
                    // leaves the old entry behind.
                    map.put(oldText, bFlag);
                }
            }
        }
    }

    /**
     * 退出  诊断
     */
    public void exitDiag() {
    }

    /**
     * 获取底部某个按钮是否选中
     *
     * @param index
     * @return
     */
    public boolean getBottomIsCheck(int index) {
        if (!isBaseActivity()) {
            return false;
        }
        // Reports the host's enabled state for the button at this index.
        return ((BaseActivity) getActivity()).isButtonEnabled(index);
    }

    /**
     * 获取底部某个文字按钮是否选中
     *
     * @param oldText
     * @return
     */
    public boolean getBottomIsCheck(String oldText) {
        if (!isBaseActivity()) {
            return false;
        }
        return ((BaseActivity) getActivity()).isButtonEnabled(oldText);
    }


    /**
     * 获取底部右侧的View<br/>
     * <p/>
     * 当不在BaseActivity中时，将返回一个新的View<br/>
     */
    public View getBottomRightView(int index) {
        // Returns a fresh detached View under other hosts so callers can use the result without a
        // null check.
        if (!isBaseActivity()) {
            return new View(mContext);
        }
        return ((BaseActivity) getActivity()).getButton(index);
    }

    /**
     * 获取底部某个文字按钮的View
     *
     * @param oldText
     * @return
     */
    public View getBottomRightViewByText(String oldText) {
        if (!isBaseActivity()) {
            return new View(mContext);
        }
        return ((BaseActivity) getActivity()).findButton(oldText);
    }

    /**
     * 动态设置另外一个界面的底部按钮文字
     */
    public void resetBottomRightViewTextByStrId(String stringId, SpannableStringBuilder text) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setButtonText(stringId, text);
    }

    public void resetBottomRightViewTextByStrId(ViewGroup bottom, String oldText, String newText) {
        // Relabels every button whose current label matches; later by-text lookups have to use
        // newText.
        for (int i = 0; i < views_fragment.size(); i++) {
            TextView textView = (TextView) ((RelativeLayout) views_fragment.get(i)).getChildAt(0);//正常布局
            if (textView != null && oldText.equals(textView.getText().toString())) {
                textView.setText(newText);
            }
        }
    }

    public String getBottomRightViewText(ViewGroup bottom, int index) {
        // An index at or past the end returns an empty string: with three buttons, index 3 gives
        // "". A negative index is not checked.
        if (views_fragment.size() <= index) {
            return "";
        }
        RelativeLayout relativeLayout = (RelativeLayout) views_fragment.get(index);
        if (relativeLayout != null) {
            String text = ((TextView) relativeLayout.getChildAt(0)).getText().toString();//正常布局
            return text;
        }
        return "";
    }

    public String getBottomRightViewText(int index) {
        if (!isBaseActivity()) {
            return "";
        }
        return ((BaseActivity) getActivity()).getButtonText(index);
    }
    /**
     * 获取底部按钮文字
     *
     * @param tag 底部按钮的tag
     */
    public String getBottomRightViewTextByTag(ViewGroup bottom, Object tag) {
        // Empty list or null tag returns an empty string, while no match returns null. Only the
        // FlexboxLayout builder stores menu ids under view_tag_menu, so buttons built for a
        // LinearLayout never match.
        if(views_fragment == null || views_fragment.isEmpty()){
            return "";
        }
        if(tag == null){
            return "";
        }
        for(int i = 0;i < views_fragment.size();i++){
            Object obj = views_fragment.get(i).getTag(com.renvenix.x431.diag.R.id.view_tag_menu);
            if(tag.equals(obj)){
                RelativeLayout relativeLayout = (RelativeLayout) views_fragment.get(i);
                if (relativeLayout != null) {//正常布局
                    return ((TextView) relativeLayout.getChildAt(0)).getText().toString();
                }
            }
        }
        return null;
    }

    /**
     * 获取底部按钮文字
     *
     * @param tag 底部按钮的tag
     */
    public String getBottomRightViewTextByTag(Object tag) {
        if (!isBaseActivity()) {
            return "";
        }
        return ((BaseActivity) getActivity()).getButtonTextByMenuId(tag);
    }

    public void setBottomRightClick(int index) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setButtonClickListener(index);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Stores Configuration.orientation, which uses 1 for portrait and 2 for landscape.
        screen_switch = mContext.getResources().getConfiguration().orientation;
        // Starts page statistics under a name derived from the class name; onPause ends the same
        // page, so the two stay paired.
        StatService.onPageStart(getActivity(), PageNameUtil.getPageName(getClass().getSimpleName()));

        if (AppUtils.isSpeechEnabled(mContext)) {
            // The speech parser is told this fragment is the current page only when
            // isRemoteCarUserFlag is false, meaning DiagnoseFlow does not report itself idle.
            boolean carUser = isRemoteCarUserFlag() ? true : false;
            if (!carUser) {
                SpeechCommandParser.getInstance().onFragmentChanged(this, this);
            }
        }
        Logger.debug("hhz","---Activity:"+getActivity().getClass().getName()+" fragment:"
                +getClass().getName());
        // Under theme fitting or simplified or hidden web titles, web pages and the print-setting
        // screen hide the title's right side.
        if ((GDApplication.isThemeColorFit() || GDApplication.isWebTitleSimplified() || AppUtils.isWebTitleHidden(mContext))) {
            if (getActivity() instanceof BaseActivity) {
                if (getActivity() instanceof BaseWebActivity
                        || getActivity() instanceof WifiPrintSettingActivity)
                    setTopRightMenuVisibility(false);
            }
        }
        // Refreshed because the window may have been split or resized while the fragment was
        // paused.
        isMultiWindow = isMultiWindow();
        windowPercent = BaseActivity.windowPercent;

        if (getActivity() instanceof DualPaneActivity) {
            ((DualPaneActivity) getActivity()).onFragmentResumed();
        }
    }

    public boolean hasCanDiagVechInfo() {
        // Default false, which makes addRightTopButton disable the exit button.
        return false;
    }

    public boolean hasPrintInfo() {
        // Default false, which makes addRightTopButton disable the print button where printing is
        // enabled.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), PageNameUtil.getPageName(getClass().getSimpleName()));
    }
    public boolean isRemoteTechFlag() {
        // True only when DiagnoseFlow has a status monitor and its diagnose status equals 1; a
        // missing monitor gives false.
        return DiagnoseFlow.getInstance().getStatusMonitor() != null && DiagnoseFlow.getInstance().getStatusMonitor().getDiagnoseStatue() == 1;
    }


    /**
     * 是否是配对的车辆用户
     *
     * @return
     */
    public boolean isRemoteCarUserFlag() {
        // Delegates to DiagnoseFlow's idle check; onResume skips the speech page change when this
        // is true.
        return DiagnoseFlow.getInstance().isDiagnoseIdle();
    }

    @Override
    public boolean onSpeechDataSuccess(int commandId, Object result) {
        boolean ret = false;
        // A fragment that opted out of speech ignores every command and reports it as not handled.
        if (!needSpeechListener())
            return ret;
        switch (commandId) {
            // Command -6 is handled only while the fragment is visible and the result is a
            // ParseResult: the first parsed order's word goes to the host's handleSpeechCommand,
            // and an empty order list throws. Any other case returns false.
            case -6: {
                if (isVisible()) {
                    if (result instanceof CommandParser.ParseResult) {
                        CommandParser.ParseResult parseResult = (CommandParser.ParseResult) result;
                        CommandParser.SpeakOrder composition = parseResult.getArrCmdAtt().get(0);
                        String text = composition.getOrderWord();
                        return ((BaseActivity) getActivity()).handleSpeechCommand(text);
                    }
                }
            }
            break;
        }
        return ret;
    }

    @Override
    public SpeechResult speechCMD(int startMode) {
        // Default null means no speech result for this page; subclasses return their own.
        return null;
    }

    @Override
    public void speechHelp() {

    }

    @Override
    public void speechPrintInfo() {
        // Speech print, home and exit commands reuse onPrintClick, gotoHomePage and exitDiag, so
        // overriding those covers both touch and speech.
        onPrintClick();
    }


    @Override
    public void speechCreateReport() {

    }

    /**
     * No-op in the base; reached from the print title button and the print speech command.
     */
    public void onPrintClick() {
    }

    @Override
    public void speechRecord() {

    }

    @Override
    public boolean speechViewPageByNum(int num) {
        return false;
    }

    @Override
    public boolean speechShareReport() {
        return false;
    }

    @Override
    public void speechValue() {

    }

    @Override
    public void speechGraphic() {

    }

    @Override
    public boolean speechDeleteSth(String command) {
        return false;
    }

    @Override
    public void speechGotoHome() {
        gotoHomePage();
    }

    @Override
    public void speechExitDiagnose() {
        exitDiag();
    }

    @Override
    public void speechCombination() {

    }

    @Override
    public int speechDelete() {
        return 0;
    }

    @Override
    public void speechSaveReport() {

    }

    @Override
    public boolean speechComfirm() {
        return false;
    }

    @Override
    public void speechRefresh() {

    }

    @Override
    public String speechGotoModel(String itemName) {
        return "";
    }

    @Override
    public boolean speechDownLoadSoft(String type) {
        return false;
    }

    @Override
    public String speechEnterSystem(String param) {
        return "";
    }

    @Override
    public void speechClearFaultCode() {

    }

    @Override
    public void speechGotoAiDiagnose() {

    }

    @Override
    public SpeechResult speechGotoTraditionDiagnose(String param) {
        return null;
    }

    @Override
    public void speechGotoPrepage() {
    	// In MineModelActivity a back key is sent when the back stack has entries, else the
    	// activity finishes; a detached fragment sends the back key to the speech parser's
    	// activity; any other host gets a back key event.
    	if(getActivity() instanceof MineModelActivity){
    		if(getFragmentManager().getBackStackEntryCount() > 0){
    			getActivity().onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        	}else{
        		getActivity().finish();
        	}
    	}else if(getActivity() == null){
            SpeechCommandParser.getInstance().getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else {
            getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }

    }

    @Override
    public void speechUnSelect() {

    }

    @Override
    public void speechSelectAll() {

    }

    @Override
    public void speechGotoRepairReport() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the page visible only when PageVisibilityHelper is enabled.
        if (PageVisibilityHelper.isEnabled())
            PageVisibilityHelper.setVisible(this, true);
    }
    /**
     * Forwards the item id to the host's success indicator.
     */
    public void addBottomRightResultSuccessForMM5(int itemId) {
        if(!isBaseActivity()){
            return;
        }
        ((BaseActivity)getActivity()).showResultSuccess(itemId);
    }
    /**
     * 底部菜单 只支持图标+文字的菜单
     * @param bottom
     *  TextViewDecorator 样式包装
     */
    public void setFragmentBottomButton(FlexboxLayout bottom, TextViewDecorator... textViewDecorator){
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lay.setMargins(5, 5, 5, 5);
        if(null != textViewDecorator){
            bottom.setVisibility(View.VISIBLE);
            bottom.removeAllViews();
            int size = textViewDecorator.length;
            if(size > 0){
                TextView  txtButton = (TextView) getLayoutInflater().inflate(com.renvenix.x431.diag.R.layout.layout_button_item, null);
                TextViewDecorator itemTextViewDecorator = textViewDecorator[0];
                itemTextViewDecorator.decorate(txtButton);
                // 此处总是以NullPointerException结束
                throw null;
            }
        }
    }
    /*
    修改底部按钮 支持布局修改样式
     */
    public void resetBottomRight(LinearLayout bottom) {
        // Rebuilds the bottom layout from views_fragment: visible and hidden buttons are split in
        // their original order, then placed into the main row and the secondary row above it
        // depending on orientation, split state and how many buttons fit per row.
        ArrayList<View> views_hidden = new ArrayList<>();
        ArrayList<View> views_show = new ArrayList<>();
        LinearLayout bottomLayoutMain = (LinearLayout) bottom.findViewById(com.facebook.R.id.bottom);//主要显示
        LinearLayout bottomLayoutSec = (LinearLayout) bottom.findViewById(com.renvenix.x431.diag.R.id.bottom_top_layout);//次要显示
        LinearLayout.LayoutParams item_lay = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_bottom_menu_height));
        item_lay.gravity = Gravity.RIGHT;
        LinearLayout.LayoutParams lay_top = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_bottom_menu_height_top));
        lay_top.setMargins((int) getResources().getDimension(com.renvenix.x431.diag.R.dimen.bottom_button_margin), 0, (int) getResources().getDimension(com.renvenix.x431.diag.R.dimen.bottom_button_margin), 0);
        lay_top.gravity = Gravity.RIGHT;
        for(int i = 0;i<views_fragment.size();i++){
            // Under the 2023 UI every button gets a 350 px minimum width before placement.
            if(NetworkUtils.isMatco2023Ui()) {
                views_fragment.get(i).setMinimumWidth(350);
            }
            if(views_fragment.get(i).getVisibility() == View.VISIBLE) {
                views_show.add(views_fragment.get(i));
            } else {
                views_hidden.add(views_fragment.get(i));
            }
        }
        // In the 2023 UI the last visible button gets the accent background and text colour and
        // all others the plain selector, so hiding a button changes which one is highlighted.
        if(NetworkUtils.isMatco2023Ui()) {
            for (int i = 0; i < views_show.size(); i++) {
                TextView textView = (TextView) ((RelativeLayout) views_show.get(i)).getChildAt(0);
                if (i != views_show.size() - 1) {
                    textView.setTextColor(getResources().getColor(com.renvenix.x431.diag.R.color.matco2023_buttombutton_textcolor));
                    views_show.get(i).setBackgroundResource(com.renvenix.x431.diag.R.drawable.bottom_button_bg_selector_matco2023);
                } else {
                    views_show.get(i).setBackgroundDrawable(AppUtils.getBottomButtonDrawable(mContext));
                    textView.setTextColor(getResources().getColor(com.renvenix.x431.diag.R.color.matco2023_buttombutton_textcolor_zero));
                }
            }
        }
        LinearLayout.LayoutParams lay = null;
        // Portrait, or a split-screen device at 33 or 50 percent, uses the stacked layout; a split
        // device at 67 or 100 percent in landscape falls to the landscape branch.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT||
                (AppUtils.isSplitScreenDevice(mContext) && (getWindowPercent() == 33||getWindowPercent() == 50))) {
            //手机布局和平板竖屏布局
            if(bottomLayoutMain != null) {
                // Buttons per row: 5 by default, 4 for compact styles and split-screen devices, 3
                // on a split-screen device at 33 percent.
                int lines = 5;
                if (GDApplication.isCompactStyle() || GDApplication.isCompactStyleAlt()) {
                    lines = 4;
                }
                if(AppUtils.isSplitScreenDevice(mContext)) {//平板
                    lines = 4;
                    if (getWindowPercent() == 33) {
                        lines = 3;
                    }
                }
                // Both rows are emptied before re-adding, because a view that still has a parent
                // cannot be added elsewhere.
                if (views_fragment.size() > lines || (AppUtils.isSplitScreenDevice(mContext) && views_fragment.size() > 3 && getWindowPercent() == 33)) {
                    RelativeLayout.LayoutParams lay_bottom = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lay_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bottom.setLayoutParams(lay_bottom);//上下布局才需要重置大小
                    bottomLayoutMain.removeAllViews();
                    bottomLayoutSec.removeAllViews();
                    bottomLayoutSec.setVisibility(View.VISIBLE);
                    bottomLayoutSec.setLayoutParams(lay_top);
                    if (views_show.size() > lines) {
                        for (int i = 0; i < lines; i++) {
                            bottomLayoutSec.addView(views_show.get(i));
                        }
                        for (int i = 0; i < views_show.size() - lines; i++) {
                            bottomLayoutMain.addView(views_show.get(i + lines));
                        }
                        for (int i = 0; i < views_hidden.size(); i++) {
                            bottomLayoutMain.addView(views_hidden.get(i));
                        }
                    }else{
                        bottomLayoutSec.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams lay_bottoms = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                (int) getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_bottom_menu_height));
                        lay_bottoms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        bottom.setLayoutParams(lay_bottoms);
                        for (int i = 0; i < views_show.size(); i++) {
                            bottomLayoutMain.addView(views_show.get(i));
                        }
                        for (int i = 0; i < lines - views_show.size(); i++) {
                            bottomLayoutMain.addView(views_hidden.get(i));
                        }
                        for(int i = 0;i < views_hidden.size() - (lines - views_show.size());i++){
                            bottomLayoutSec.addView(views_hidden.get(i + (lines - views_show.size())));
                        }
                    }
                } else {
                    bottomLayoutSec.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams lay_bottom = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lay_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bottom.setLayoutParams(lay_bottom);//上下布局才需要重置大小
                }

                bottomLayoutMain.setGravity(Gravity.CENTER_VERTICAL);
                item_lay.setMargins((int) getResources().getDimension(com.renvenix.x431.diag.R.dimen.bottom_button_margin), 0, (int) getResources().getDimension(com.renvenix.x431.diag.R.dimen.bottom_button_margin), 0);
                bottomLayoutMain.setLayoutParams(item_lay);
                // One visible button wraps its content; with more, the width is shared out, and
                // with visCountFragment at 0 no layout params are built.
                if (this.visCountFragment == 1) {
                    lay = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                } else if (this.visCountFragment > 1) {
                    int screenWidth = DensityUtil.getScreenSize(getActivity())[0];
                    // On a split-screen device not at 100 percent the title layout width stands in
                    // for the screen width, so buttons fit the current pane.
                    int windowWidth = AppUtils.isSplitScreenDevice(mContext) && getWindowPercent() != 100 && getActivity() instanceof BaseActivity
                            ? ((BaseActivity) getActivity()).getTitleLayoutWidth() : screenWidth;
                    int margins = (int) getResources().getDimension(com.renvenix.x431.diag.R.dimen.bottom_button_margin) * 2;
                    int itemWidth = (windowWidth - margins * (this.visCountFragment + 1)) / (this.visCountFragment <= lines ? this.visCountFragment : lines);
                    lay = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lay.setMargins((int) getResources().getDimension(com.renvenix.x431.diag.R.dimen.bottom_button_margin), 0, (int) getResources().getDimension(com.renvenix.x431.diag.R.dimen.bottom_button_margin), 0);
                }
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏 修改所有按钮view的
            if (bottomLayoutMain != null && views_fragment.size() > 5 || AppUtils.isSplitScreenDevice(mContext) && views_fragment.size() > 3
                    && (getWindowPercent() == 67 || getWindowPercent() == 100)) {
                bottomLayoutMain.removeAllViews();
                bottomLayoutSec.removeAllViews();
                for (View view : views_fragment) {
                    bottomLayoutMain.addView(view);
                }
            }
            if (bottomLayoutSec != null) {
                bottomLayoutSec.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams lay_bottom = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lay_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottom.setLayoutParams(lay_bottom);
            item_lay.setMargins(0, 0, (int) getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_item_padding_value), 0);
            if (bottomLayoutMain != null) {
                bottomLayoutMain.setLayoutParams(item_lay);
                bottomLayoutMain.setGravity(Gravity.CENTER_VERTICAL);
            }
            boolean show = false;
            int lines = 5;
            // Wide models fit six buttons per row instead of five.
            if(DeviceModelUtils.isWideModel()||DeviceModelUtils.isWideModelAlt()){
                lines = 6;
            }
            if (this.visCountFragment >= lines) {
                show = true;
            }
            if (show) {
                int  screenWidth = bottom.getWidth();
                // Uses the bottom view's measured width: 1500 px, a 10 px margin and 6 buttons
                // give (1500 - 70) / 6 = 238 px each; before layout that width is 0.
                int itemWidth = (screenWidth - (int) getResources().getDimension(com.renvenix.x431.diag.R.dimen.bottom_button_margin) * (this.visCountFragment + 1)) / this.visCountFragment;
                lay = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                lay = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            int topbottom = 0;
            if (GDApplication.isTallBottomButtons()) {
                topbottom = 10;
            }
            // Tall-button builds add 10 px above and below and widen the right margin by the same
            // amount.
            lay.setMargins(0, topbottom, (int) getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_item_margin_value) + topbottom, topbottom);
        }
        // Layout params are pushed to each button only when the main row exists and the build is
        // not the one checked by isMatco, or flat buttons are on, or on split-screen devices;
        // otherwise the buttons keep their earlier params.
        if ((bottomLayoutMain != null && !GDApplication.isMatco()) || (bottomLayoutMain != null && GDApplication.isFlatBottomButtons()) || AppUtils.isSplitScreenDevice(mContext)) {
            for (int i = 0; i < views_fragment.size(); i++) {
                views_fragment.get(i).setLayoutParams(lay);
            }
        }
    }

    /**
     * Count of visible fragment buttons: reset to the number built by the LinearLayout builder and
     * adjusted by resetBottomRightVisibilityByText only when a button's visibility actually
     * changes; the FlexboxLayout helpers leave it untouched.
     */
    public int visCountFragment = 0;
    /**
     * Buttons built by resetBottomRightMenuByFragment in menu order; the by-text helpers treat
     * each one as a RelativeLayout whose first child is its label.
     */
    public List<View> views_fragment = new ArrayList<>();

    /**
     * 动态设置另外一个界面底部按钮
     *
     * @param menu_layout 底部布局
     * @param itemClickListener 按钮点击回调
     * @param menu 按钮文字资源Id
     */
    public void resetBottomRightMenuByFragment(final ViewGroup menu_layout, final ItemClickListener itemClickListener, int... menu) {
        int length;
        if (menu == null) {
            length = 0;
        } else {
            length = menu.length;
        }
        // Cleared first, so a null layout or a layout without the bottom row leaves the list empty
        // and the by-text helpers find nothing.
        views_fragment.clear();
        LinearLayout bottom2 = null;
        if(menu_layout != null) {
            bottom2 = (LinearLayout) menu_layout.findViewById(com.facebook.R.id.bottom);
            if (bottom2 == null) {
                return;
            }
            bottom2.removeAllViews();
            // A null or empty menu hides the whole layout instead of showing an empty bar.
            menu_layout.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < length; i++) {
                View btn;
                // Requires a BaseActivity host for its view factory; the unchecked cast throws
                // otherwise.
                btn = ((BaseActivity) getActivity()).getViewFactory().createItemView(menu[i], length);
                if(GDApplication.isOurAuto()&&DeviceModelUtils.isPro3V5Model()) {
                    btn.setMinimumWidth(150);
                }else{
                    btn.setMinimumWidth(180);
                }
                // The view tag is the button's position, which the click listener passes on as the
                // item id, so rightBottomClickEvent-style handlers switch on position, not on the
                // menu resource.
                btn.setTag(i);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick((int)v.getTag(), v);
                    }
                });

                LinearLayout.LayoutParams item_lay;
                item_lay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // Right margin between buttons: 7 px for flat buttons or 10 dp otherwise, and the
                // last button gets 0 px flat or 5 px, so the row ends closer to the edge.
                int cr = 5;
                if (i != length - 1) {

                    btn.setLayoutParams(item_lay);
                    if (GDApplication.isFlatBottomButtons()) {
                        cr = 7;
                    } else {
                        cr = DensityUtil.dp2px(10.0F);

                    }
                } else {
                    if (GDApplication.isFlatBottomButtons()) {
                        cr = 0;
                    } else {
                        cr = 5;
                    }

                }
                item_lay.setMargins(0, 5, cr, 5);
                views_fragment.add(btn);// 控制个数
                bottom2.addView(btn, item_lay);
            }
            visCountFragment = views_fragment.size();
            // menu_layout must be a LinearLayout here or the cast throws; the count is set before
            // relayout because resetBottomRight sizes buttons from it.
            resetBottomRight((LinearLayout) menu_layout);
        }
    }

    public void resetBottomRightMenuByFragment(final FlexboxLayout menu_layout, final ItemClickListener itemClickListener, int... menu) {
        int length;
        if (menu == null) {
            length = 0;
        } else {
            length = menu.length;
        }
        views_fragment.clear();
        if(menu_layout != null) {
            menu_layout.removeAllViews();
            menu_layout.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < length; i++) {
                View btn;
                btn = ((BaseActivity) getActivity()).getViewFactory().createItemView(menu[i], length);
                if(GDApplication.isOurAuto()&&DeviceModelUtils.isPro3V5Model()) {
                    btn.setMinimumWidth(150);
                }else{
                    btn.setMinimumWidth(180);
                }

                btn.setTag(i);
                // Besides the position, the menu resource is stored under view_tag_menu, which
                // getBottomRightViewTextByTag matches against.
                btn.setTag(com.renvenix.x431.diag.R.id.view_tag_menu, menu[i]);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick((int)v.getTag(), v);
                    }
                });

                LinearLayout.LayoutParams item_lay;
                // Items use a fixed height from home_page_bottom_menu_height_item instead of
                // filling the parent, and the flex layout wraps them on its own, so no relayout or
                // visible count follows.
                item_lay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        getResources().getDimensionPixelOffset(com.renvenix.x431.diag.R.dimen.home_page_bottom_menu_height_item));
                int cr = 5;
                if (i != length - 1) {

                    btn.setLayoutParams(item_lay);
                    if (GDApplication.isFlatBottomButtons()) {
                        cr = 7;
                    } else {
                        cr = DensityUtil.dp2px(10.0F);

                    }
                } else {
                    if (GDApplication.isFlatBottomButtons()) {
                        cr = 0;
                    } else {
                        cr = 5;
                    }

                }
                item_lay.setMargins(0, 5, cr, 5);
                views_fragment.add(btn);// 控制个数
                menu_layout.addView(btn, item_lay);
            }
        }
    }
    public void updataBottomLeftText(String[] text) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).updateBottomTexts(text);
    }
    public void updateIMBottomLeftText(String[] text) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).showBottomTexts(text);
    }






    /**
     * Default empty title; subclasses supply their own.
     */
    public String getFragmentTitle(){
        return "";
    }
    public int getSelectItem() {
        return 0;
    }
    /**
     * Unchecked cast: onDestroyView calls it only after confirming a BaseActivity host.
     */
    public void hideBottomLeftText() {
        ((BaseActivity) getActivity()).hideTitleBottomTexts();
    }
    /**
     * Default true lets onActivityCreated register the title listener under that build; subclasses
     * return false to keep their own.
     */
    public boolean getFragmentNeedSetRightTitleClickInterface() {
        return true;
    }


    /**
     * The check guarding most helpers; it is also false while the fragment is detached, because
     * getActivity() is then null.
     */
    public boolean isBaseActivity() {
        return getActivity() instanceof BaseActivity;
    }

    public void setActivityBottomButton(TextViewDecorator... textViewDecorator) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setBottomButtonDecorators(textViewDecorator);
        }
    }

    /**
     * Unchecked cast: requires a BaseActivity host.
     */
    public void setCanZoomTextView(boolean canZoomTextView) {
        ((BaseActivity) getActivity()).setZoomTipVisible(canZoomTextView);
    }

    public void showSession() {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).showNewSessionIcons();
        ((BaseActivity) getActivity()).showNewSessionIcons();
    }

    public void onNewIntent(Intent intent) {

    }

    /**
     * 隐藏session图标
     */
    public void disableSession() {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).hideSessionIcons();
        hideSession();

    }

    /**
     * Final so subclasses cannot change how session icons are hidden; disableSession calls it
     * after its own hide.
     */
    public final void hideSession() {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).hideSessionIcons();
    }

    /**
     * fragment里是否需要控制滚动
     */
    public void initPointerScrollEvent() {
        // Registers pointerScrollEventInterface so the host's switch events reach the scroll hooks
        // below.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setSwitchListener(pointerScrollEventInterface);
        }
    }

    /**
     * The host's start event maps to pointerScrollUpFragment and its finish event to
     * pointerScrollDownFragment; both are no-ops until a subclass overrides them.
     */
    public SyncListener pointerScrollEventInterface =
            new SyncListener() {
                @Override
                public void onFinish() {
                    pointerScrollDownFragment();
                }

                @Override
                public void onStart() {
                    pointerScrollUpFragment();
                }
            };

    public void pointerScrollDownFragment() {

    }

    public void pointerScrollUpFragment() {


    }

    /**
     * Only 0 counts as success; every other response code, negative or positive, is a failure.
     */
    public boolean isSuccess(int response) {
        boolean result = false;
        switch (response) {
            case 0:
                result = true;
                break;

            default:
                break;
        }
        return result;
    }

    public void popBackStack() {
        if (fragmentManager != null) {
            try {
                // Pops synchronously; an exception, such as popping after the host saved its
                // state, is printed instead of propagated.
                fragmentManager.popBackStackImmediate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * showCaldeVikWeb, showFeedback and showIm are no-ops in the base; the title menu calls them,
     * so a subclass must override each one for its button to act.
     */
    public void showCaldeVikWeb() {
    }

    public void showFeedback() {
    }

    public void showIm() {
    }

    public void experiences() {
        // Unlike the stubs above, community experiences work by default by opening the community
        // page for the current car.
        CommunityUtil.CommunityLauncher.openCommunityForCurrentCar(getActivity());
    }

    /**
     * Forwards the multitasking switch to the host.
     */
    public void setEnableMultitasking(boolean alpha) {
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setEnableMultitasking(alpha);

    }

    //横竖屏切换
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (AppUtils.isSplitScreenDevice(mContext)) {
            // Only split-screen devices react, and only when the static percent differs from the
            // last handled one, so orientation changes at the same split size are ignored.
            if (windowPercentTemp == BaseActivity.windowPercent) {
                return;
            }else{
                int windowPercentCurrent = BaseActivity.windowPercent;
                // The previous fragment value is captured before updating so the callback receives
                // both sizes: going from full screen to half gives onMultiWindowChange(50, 100).
                final int windowPercentTemp1 = windowPercent;
                windowPercent = windowPercentCurrent;
                windowPercentTemp = windowPercentCurrent;
                isMultiWindow=  windowPercentCurrent != 100 ? true:false;

                Handler handler = new Handler();
                // The callback runs 200 ms later, and only if the fragment is still attached to a
                // BaseActivity; it reads the static percent again at that moment, and exceptions
                // from subclasses are printed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            if (getActivity() instanceof BaseActivity) {
                                try {
                                    onMultiWindowChange(BaseActivity.windowPercent, windowPercentTemp1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, 200);
            }
        }
    }


    /**
     * 动态设置底部按钮文字
     *
     * @param index   按钮位置
     * @param resText 文字
     */
    public void resetBottomRightViewText(int index, String resText) {
        // Sets a literal string, unlike the overload that takes a string resource id.
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setButtonText(index, resText);
    }
    /**
     * 开关全部按钮
     */
    public void resetAllBottomRightEnable(boolean enable){
        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setAllButtonsEnabled(enable);
    }
    /**
     * 隐藏/显示另外一个界面底部按钮
     *
     * @param oldText
     * @param bEnable 是否显示
     */
    public void resetBottomRightVisibilityByText(String oldText, boolean bEnable){

        if (!isBaseActivity()) {
            return;
        }
        ((BaseActivity) getActivity()).setButtonVisibility(oldText, bEnable);
    }
    /**
     * 禁用另外一个界面底部按钮
     *
     * @param oldText
     * @param bEnable 是否有效
     */
    public void resetBottomRightEnableByText(ViewGroup bottomLayout, String oldText, boolean bEnable){
        // Walks views_fragment and updates every button labelled oldText; under the 2023 UI it
        // stops at the first match after recolouring, otherwise it recolours each match.
        RelativeLayout relativeLayout;
        TextView item;
        for (int i = 0; i < views_fragment.size(); i++) {
            relativeLayout = (RelativeLayout) views_fragment.get(i);
            item = (TextView) relativeLayout.getChildAt(0);//正常布局
            if (item != null && oldText.equals(item.getText().toString())) {
                View currVeiw = views_fragment.get(i);
                if (currVeiw != null) {
                    currVeiw.setEnabled(bEnable);
                    if (NetworkUtils.isMatco2023Ui()) {
                        item.setSelected(bEnable);
                        setMatchingButtonTextColor(item, bEnable);
                        return;
                    } else {
                        // Enabled labels use fitThemeColor under theme fitting, else a theme
                        // attribute colour on that build's theme or black; disabled labels use a
                        // dark grey for that theme or bottom_text_disable.
                        item.setTextColor(bEnable ? GDApplication.isThemeColorFit() ? fitThemeColor : (mContext.getResources().getColor(AppUtils.isMatcoTheme() && !GDApplication.isThemeColorFit() ? AppUtils.getAttrResId(mContext, com.renvenix.x431.diag.R.attr.matco_theme_shade_font_color) : R.color.black)) : (mContext.getResources().getColor(AppUtils.isMatcoTheme() ? com.renvenix.x431.diag.R.color.dark_gray_matco : com.renvenix.x431.diag.R.color.bottom_text_disable)));
                    }
                }
            }
        }
    }
    /**
     * Among visible buttons only the last one, if its label matches, is recoloured: white when
     * enabled, black when disabled. With visible A, B, C, disabling C turns its text black, while
     * disabling B changes no colour.
     */
    public final void setMatchingButtonTextColor(TextView item,boolean bEnable){

        ArrayList<View> views_cur = new ArrayList<>();
        for (int j = 0; j < views_fragment.size(); j++) {
            if(views_fragment.get(j).getVisibility() == View.VISIBLE) {
                views_cur.add(views_fragment.get(j));
            }
        }
        for(int j=0;j<views_cur.size();j++){
            TextView item_cur= (TextView) ((RelativeLayout) views_cur.get(j)).getChildAt(0);
            if (item_cur.getText().toString().equals(item.getText().toString())&&j==views_cur.size()-1) {
                item_cur.setTextColor(getResources().getColor(bEnable?R.color.white:R.color.black));
            }
        }
    }
    /**
     * Changes visibility of every button labelled oldText and relayouts after each change;
     * visCountFragment moves only when the state really changes, so hiding an already hidden
     * button keeps the count.
     */
    public void resetBottomRightVisibilityByText(LinearLayout bottomLayout, String oldText, boolean bEnable){
        RelativeLayout relativeLayout;
        TextView item;
        for (int i = 0; i < views_fragment.size(); i++) {
            relativeLayout = (RelativeLayout) views_fragment.get(i);
            item = (TextView) relativeLayout.getChildAt(0);//正常布局
            if (item != null && oldText.equals(item.getText().toString())) {
                View currVeiw = views_fragment.get(i);
                if (currVeiw != null) {
                    int visibility = currVeiw.getVisibility();  //获取现有view的可见度，0表示VISIBLE，8表示GONE
                    if (bEnable) {
                        if(visibility != View.VISIBLE){
                            visCountFragment ++;
                        }
                        currVeiw.setVisibility(View.VISIBLE);
                        try {
                            resetBottomRight(bottomLayout);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Decrements only for a button that was visible, keeping visCountFragment
                        // equal to the number of visible buttons.
                        if(visibility == View.VISIBLE) {
                            visCountFragment --;
                        }
                        currVeiw.setVisibility(View.GONE);
                        try {
                            resetBottomRight(bottomLayout);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
    /**
     * Changes visibility only: the flex layout rearranges on its own, and neither visCountFragment
     * nor resetBottomRight is touched.
     */
    public void resetBottomRightVisibilityByText(FlexboxLayout bottomLayout, String oldText, boolean bEnable){
        RelativeLayout relativeLayout;
        TextView item;
        for (int i = 0; i < views_fragment.size(); i++) {
            relativeLayout = (RelativeLayout) views_fragment.get(i);
            item = (TextView) relativeLayout.getChildAt(0);//正常布局
            if (item != null && oldText.equals(item.getText().toString())) {
                View currVeiw = views_fragment.get(i);
                if (currVeiw != null) {
                    if (bEnable) {
                        currVeiw.setVisibility(View.VISIBLE);
                    } else {
                        currVeiw.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 动态设置另外一个界面底部按钮 是否禁用
     */
    public void resetBottomRightEnableByText(Context context,LinearLayout bottomLayout, String oldText,  boolean bEnable) {
        // Uses the given context for colours, relayouts after each enable change, and like the
        // ViewGroup overload stops after the first match under the 2023 UI.
        RelativeLayout relativeLayout;
        TextView item;
        for (int i = 0; i < views_fragment.size(); i++) {
            relativeLayout = (RelativeLayout) views_fragment.get(i);
            item = (TextView) relativeLayout.getChildAt(0);//正常布局
            if (oldText.equals(item.getText().toString())) {
                View currVeiw = views_fragment.get(i);
                if (currVeiw != null) {
                    currVeiw.setEnabled(bEnable);
                    try {
                        resetBottomRight(bottomLayout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (NetworkUtils.isMatco2023Ui()) {
                        item.setEnabled(bEnable);
                        setMatchingButtonTextColor(item, bEnable);
                        return;
                    } else {
                        item.setTextColor(bEnable ? GDApplication.isThemeColorFit() ? fitThemeColor : (context.getResources().getColor(AppUtils.isMatcoTheme() && !GDApplication.isThemeColorFit() ? AppUtils.getAttrResId(context, com.renvenix.x431.diag.R.attr.matco_theme_shade_font_color) : R.color.black)) : (context.getResources().getColor(AppUtils.isMatcoTheme() ? com.renvenix.x431.diag.R.color.dark_gray_matco : com.renvenix.x431.diag.R.color.bottom_text_disable)));
                    }
                }
            }
        }
    }
    /**
     * The guard excludes the 2023 UI, so under it matching buttons keep their state and colours;
     * otherwise each match is enabled or disabled and recoloured with the given context.
     */
    public void resetBottomRightEnableByText(Context context,FlexboxLayout bottomLayout, String oldText,  boolean bEnable) {
        RelativeLayout relativeLayout;
        TextView item;
        for (int i = 0; i < views_fragment.size(); i++) {
            relativeLayout = (RelativeLayout) views_fragment.get(i);
            item = (TextView) relativeLayout.getChildAt(0);//正常布局
            if (oldText.equals(item.getText().toString())) {
                View currVeiw = views_fragment.get(i);
                if (currVeiw != null && !NetworkUtils.isMatco2023Ui()) {
                    currVeiw.setEnabled(bEnable);
                    if (NetworkUtils.isMatco2023Ui()) {
                        item.setEnabled(bEnable);
                        setMatchingButtonTextColor(item, bEnable);
                        return;
                    } else {
                        item.setTextColor(bEnable ? GDApplication.isThemeColorFit() ? fitThemeColor : (context.getResources().getColor(AppUtils.isMatcoTheme() && !GDApplication.isThemeColorFit() ? AppUtils.getAttrResId(context, com.renvenix.x431.diag.R.attr.matco_theme_shade_font_color) : R.color.black)) : (context.getResources().getColor(AppUtils.isMatcoTheme() ? com.renvenix.x431.diag.R.color.dark_gray_matco : com.renvenix.x431.diag.R.color.bottom_text_disable)));
                    }
                }
            }
        }
    }
    /**
     * 设置底部某一个按钮是否有效
     *
     * @param index   按钮位置
     */
    public  void resetBottomRightEnable(int index, boolean bEnable){
        if(!isBaseActivity()){
            return;
        }
        ((BaseActivity)getActivity()).setButtonEnabled(index,bEnable);
    }
    /**
     * Looks up the button's position by key; an unmapped key, such as a feedback key on the simple
     * menu, is silently ignored.
     */
    public  void resetRightEnable( String key, boolean bEnable){
        if(!isBaseActivity()){
            return;
        }
        if(topButtonMap.containsKey(key)) {
            ((BaseActivity)getActivity()).setTitleRightEnabled(topButtonMap.get(key),bEnable);
        }
    }

    public  void resetRightBackground(int index, int res){
        if(!isBaseActivity()){
            return;
        }
        ((BaseActivity)getActivity()).setTitleRightBackground(index,res);
    }

    /**
     * Wraps the mapped position in a one-element array for the host; unmapped keys do nothing.
     */
    public  void resetRightVisible(String key, boolean isVisible){
        if(!isBaseActivity()){
            return;
        }
        if(topButtonMap.containsKey(key)) {
            int[] ids = new int[1];
            ids[0] = topButtonMap.get(key);
            ((BaseActivity)getActivity()).setTitleRightItemsVisible(isVisible,ids);
        }
    }

    /**
     * Acts on a popup menu entry found by its text, with the style code passed through to the
     * host; addRightTopButton uses style 8 for print.
     */
    public  void resetRightEnableForMatco(String text, boolean bEnable,int customerStyle){
        if(!isBaseActivity()){
            return;
        }
        ((BaseActivity)getActivity()).setPopupMenuItemState(text,bEnable,customerStyle);
    }

    /**
     * 开关title右侧菜单
     */
    public void resetRightTitleMenuVisible(boolean visible){
        // Passes an empty id array and leaves to the host what that means for the right-side
        // items.
        if(!isBaseActivity()){
            return;
        }
        ((BaseActivity)getActivity()).setTitleRightItemsVisible(visible, new int[0]);
    }
    /**
     * 开关title右侧菜单
     */
    public void resetRightTitleMenuVisible(boolean visible, int... menuIds){
        if(!isBaseActivity()){
            return;
        }
        ((BaseActivity)getActivity()).setTitleRightItemsVisible(visible,menuIds);
    }

    @Override
    public void setOnMutiSizeChangeListener(SizeChangeListener listener) {

    }
    /**
     * Called 200 ms after a split-size change with the new and the previous percent; a no-op in
     * the base.
     */
    public void onMultiWindowChange(int windowSize, int windowSizeTemp) {
    }
    @Override
    public int getWindowPercent() {
        // Returns the static host value, not the windowPercent field, so it is current even when
        // the field lags.
        return BaseActivity.windowPercent;
    }

    /**
     * 一体机分屏回调
     * @param isMultiWindow 是否是分屏状态
     */
    public void inOrOutWindow(boolean isMultiWindow) {
    }

    /**
     * Updates isMultiWindow before calling the overridable inOrOutWindow, so the subclass already
     * sees the new state.
     */
    public ToggleListener inOrOutWindowInterface = new ToggleListener() {
        @Override
        public void onToggled(boolean isMultiWindow) {
            BaseFragment.this.isMultiWindow = isMultiWindow;
            inOrOutWindow(isMultiWindow);

        }
    };

    public boolean isMultiWindow(){
        // Multi-window mode exists only from API 24, which SDK_INT > 23 checks; only hosts with a
        // parent activity are asked, so a top-level host always reports false.
        if ( Build.VERSION.SDK_INT > 23 && getActivity() != null && getActivity().getParent() != null){

            if ( (getActivity().getParent() != null ? getActivity().getParent() : getActivity()).isInMultiWindowMode()){
                return true;
            }else {
                return false;
            }

        }
        else{
            return false;
        }
    }

    /**
     * Same test as isRemoteTechFlag: true only when a status monitor exists and its diagnose
     * status is 1.
     */
    public boolean isOldRemoteCarUserFlag() {
        if(DiagnoseFlow.getInstance().getStatusMonitor() != null){
            return DiagnoseFlow.getInstance().getStatusMonitor().getDiagnoseStatue() == 1;
        }
        return false;
    }

}
