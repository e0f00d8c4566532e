/*
 * Hosts the chat screens as a child of a parent MainActivity, using a left fragment container and
 * a right one that show as a single pane (portrait, or a window percent of 33 or 50) or side by
 * side (landscape otherwise). onBundle opens a fragment class in the left container and onResult
 * opens one in the right. Each pushes a back stack entry named by the class name. The shared
 * fields leftFragmentTag and rightFragmentTag record which class each pane shows, and
 * updateFragmentTags refreshes them from the containers. On rotation, on resume and from Back
 * handling, updateLayoutForOrientation and onKeyDown pop entries and reopen the current detail
 * screen through onResult with its saved arguments. A broadcast receiver and MessageManager
 * listeners feed these same entry points, and a first-run guide overlay stays up until the user
 * skips it.
 */
package com.renvenix.im;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.im.fragment.AddRemarksFragment;
import com.renvenix.im.fragment.DefaultFragment;
import com.renvenix.im.fragment.FriendListFragment;
import com.renvenix.im.fragment.FriendSelectFragment;
import com.renvenix.im.fragment.GroupSettingFragment;
import com.renvenix.im.fragment.MessageListFragment;
import com.renvenix.im.fragment.ProMessageFragment;
import com.renvenix.im.fragment.UserDetailFragment;
import com.renvenix.im.fragment.VerificationFragment;
import com.renvenix.x431.diag.R;
import app.diagnose.floating.RepairUtil;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.WebRemote.RemoteSmartLinkActivity;
import com.renvenix.x431pro.activity.diagnose.SmallEcologyDiagActivity;
import com.renvenix.x431pro.activity.golo.others.GoloIntentFilter;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.mine.PDFReportFragment;
import com.renvenix.x431pro.activity.mine.replay.DataStreamReplayFragment;
import com.renvenix.x431pro.activity.mine.replay.DiagnosisPlaybackFragment;
import com.renvenix.x431pro.activity.other.OtherActivity;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.locale.LocaleUtils;
import chat.voice.AppSessionManager;
import app.callback.BundleCallback;
import app.callback.ResultCallback;
import app.host.CallbackRegistry;
import app.host.ActivityResultHandler;
import app.dtc.model.Friend;
import app.util5.AppUtils;
import app.init.MessageManager;
import app.config.AppConstants;
import app.smartlink.SmartLinkLogic;
import app.report.bitmap.BitmapUtils;

import java.util.HashMap;

import message.model.ChatRoom;

/**
 * Every reference to the parent casts getParent() to MainActivity, so this activity must run as a
 * child of a MainActivity. Fragment class names serve as the tags compared throughout. They are
 * compared by reference, so a tag only matches when it is the same String object as the class name
 * it is tested against.
 */
public class IMActivity extends BaseActivity implements ResultCallback, BundleCallback, CallbackRegistry {
    /**
     * These are the views of the first-run guide overlay. initGuideOverlay assigns them only when
     * the fun_guide_info preference is still false, so they stay null after the guide has been
     * skipped once.
     */
    public TextView guideTip1;
    public TextView guideTip2;
    public TextView guideTip3;
    public RelativeLayout guide1Layout;
    public RelativeLayout guide2Layout;
    public RelativeLayout guide3Layout;
    public RelativeLayout guideKnow1Layout;
    public RelativeLayout guideKnow2Layout;
    public RelativeLayout jumpButtonLayout;

    /**
     * 横屏状态的左fragment和竖屏状态的单独fragment的TAG
     */
    public String leftFragmentTag = null;
    /**
     * 横屏状态的右fragment TAG
     */
    public String rightFragmentTag = null;

    /**
     * One-pane mode hides one of these two containers; onResult and updateLayoutForOrientation
     * choose which one. They are assigned in onCreate only after the initial fragments are added,
     * and methods that touch them need that to have happened.
     */
    public FrameLayout leftFragmentContainer, rightFragmentContainer;
    /**
     * 横竖屏切换时左右fragment的间隙
     */
    public View divider;
    /**
     * When a handler is set, onActivityResult sends results to it instead of to super. setDelay
     * clears it only when the request ids match, so an older request cannot drop a handler
     * registered later.
     */
    public ActivityResultHandler resultHandler = null;
    public static boolean isRestoringState = false;
    /**
     * Static, so it is shared by every instance. The logout broadcast sets it, and the next
     * onResume clears it and shows DefaultFragment on the right.
     */
    public static boolean loggingOut = false;
    /**
     * onPause records the orientation here. It starts at 0, which equals no portrait or landscape
     * value, so the first onResume always finds a mismatch and calls
     * updateLayoutForOrientation(false).
     */
    public int savedOrientation;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The platform calls this only when the activity handles configuration changes itself. The
        // activity is then not recreated, and the panes are rearranged in place with isFirst
        // false, so the current detail screen is dispatched again.
        super.onConfigurationChanged(newConfig);
        // 屏幕旋转时重新调整布局
        updateLayoutForOrientation(false);
    }

    @Override
    public void setDelay(long mRequestId) {
        // The handler is dropped only if it belongs to the given request id. For example, a
        // handler with id 7 survives setDelay(5).
        if (null != this.resultHandler && this.resultHandler.getRequestId() == mRequestId) {
            this.resultHandler = null;
        }
    }

    @Override
    public void setResultHandler(ActivityResultHandler handler) {
        this.resultHandler = handler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the registered handler only, not to super as well.
        if (resultHandler != null) {
            resultHandler.onActivityResult2(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens class clz in the left container with bundle as arguments. If no fragment is tagged
     * clz, a new one is pushed. If one exists, the branches below first pop or detach it, or
     * return without change. For example, with MessageListFragment found but not shown on the
     * left, any top entry is popped, the old instance is detached, and a fresh one is pushed.
     */
    @Override
    public void onBundle(String clz, Bundle bundle) {
        // Tags are first read back from the containers, because pops since the last call may have
        // changed what each pane holds.
        updateFragmentTags();
        Fragment fragment = getFragmentManager().findFragmentByTag(clz);
        if (fragment != null) {
            if (leftFragmentTag == clz) {
                if (clz == ProMessageFragment.class.getName()) {
                    // ProMessageFragment is already on the left. With history, the top entry is
                    // popped only in landscape; in portrait the new instance goes on top of it.
                    // With an empty back stack the old instance is detached instead.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction().detach(fragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                } else if (clz == UserDetailFragment.class.getName() || clz == VerificationFragment.class.getName()) {
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction().detach(fragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } else if (clz == PDFReportFragment.class.getName()) {
                    FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                    beginTransaction.detach(fragment);
                    beginTransaction.commitAllowingStateLoss();
                } else {
                    // Any other class already on the left is kept as it is, and nothing new is
                    // pushed.
                    return;
                }
            } else {
                // From here on, clz is found by tag but is not the fragment the left container
                // shows.
                if (clz == ProMessageFragment.class.getName() || clz == FriendListFragment.class.getName()
                        || clz == GroupSettingFragment.class.getName()) {
                    // With history, nothing is removed and the new instance is stacked above. Only
                    // an empty back stack leads to a detach.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {

                    } else {
                        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                        beginTransaction.detach(fragment);
                        beginTransaction.commitAllowingStateLoss();
                    }
                } else if (clz == MessageListFragment.class.getName()) {
                    // popBackStack is asynchronous, so the detach below is queued after the pop
                    // and both run later on the main thread. The old instance is detached whether
                    // or not anything was popped.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    }
                    FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                    beginTransaction.detach(fragment);
                    beginTransaction.commitAllowingStateLoss();
                }else if (clz == DefaultFragment.class.getName()) {
                    // DefaultFragment only triggers a pop here and returns, so this method never
                    // pushes it into the left container.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    }
                    return;
                } else if (clz == UserDetailFragment.class.getName() || clz == VerificationFragment.class.getName()
                        || clz == AddRemarksFragment.class.getName() || clz == PDFReportFragment.class.getName()) {
                } else if (clz == FriendListFragment.class.getName()) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else {
                        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                        beginTransaction.detach(fragment);
                        beginTransaction.commitAllowingStateLoss();
                    }
                } else {
                    // Any class not listed keeps its existing instance, and nothing is pushed.
                    return;
                }
            }
        }
        // A new instance is always built here, never the one that was found. It takes bundle,
        // replaces the left content under tag clz, and adds a back stack entry named clz. The
        // named popBackStack calls elsewhere search for entries by that name.
        Fragment f = Fragment.instantiate(context, clz);
        // The tag is set before the transaction runs, because commits are applied later.
        leftFragmentTag = clz;
        f.setArguments(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.layout_fragment_contanier, f, clz);
        ft.addToBackStack(clz);
        // Allowing state loss lets the commit go ahead after the activity's state has been saved,
        // instead of throwing.
        ft.commitAllowingStateLoss();
    }

    /**
     * 处理标题栏按钮操作结果
     */
    @Override
    public void onTitleMenuClick(int act, View v) {
        super.onTitleMenuClick(act, v);
        // Action 0 removes this activity from the parent and shows the parent's home page. All
        // other actions are handled only by super.
        switch (act) {
            case 0:
                ((MainActivity)getParent()).removeActivity(IMActivity.class);
                ((MainActivity)getParent()).showHomePage();
                break;
        }
    }

    /**
     * Each tag is set to the class name of the fragment its container holds, and is left unchanged
     * while that container is empty. A DefaultFragment added without a tag still yields the
     * DefaultFragment class name here.
     */
    public final void updateFragmentTags() {
        if (getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) != null) {
            leftFragmentTag = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier).getClass().getName();
        }
        if (getFragmentManager().findFragmentById(R.id.layout_fragment_contanier_right) != null) {
            rightFragmentTag = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier_right).getClass().getName();
        }
    }

    /**
     * Opens class clz in the right container with bundle. There are three cases: clz is not found
     * by tag, clz is the current right fragment, or clz exists elsewhere. Each may pop or detach
     * first, then a new instance is pushed under back stack name clz. Some combinations return
     * with no change. An IllegalStateException from fragment operations is caught and printed, so
     * that transition is simply dropped.
     */
    @Override
    public void onResult(String clz, Bundle bundle) {
        try {
            updateFragmentTags();
            // In portrait, every target except DefaultFragment switches to the right pane alone
            // and hides the divider.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    && clz != DefaultFragment.class.getName()) {//竖屏下，除去默认fragment，其他跳转都是将左边layout设置为Gone，右边layout设置为Visibility
                leftFragmentContainer.setVisibility(View.GONE);
                rightFragmentContainer.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
            }
            Fragment fragment = getFragmentManager().findFragmentByTag(clz);
            Fragment fm;
            if (fragment == null) {
                //如果clz界面还没有加载到当前界面
                if (rightFragmentTag == VerificationFragment.class.getName() && clz == ProMessageFragment.class.getName()) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else if (fragment != null) {
                        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                        beginTransaction.detach(fragment);
                        beginTransaction.commitAllowingStateLoss();
                    }
                } else if (rightFragmentTag == ProMessageFragment.class.getName() && clz == VerificationFragment.class.getName()) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else if (fragment != null) {
                        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                        beginTransaction.detach(fragment);
                        beginTransaction.commitAllowingStateLoss();
                    }
                } else if (rightFragmentTag == ProMessageFragment.class.getName() && clz == UserDetailFragment.class.getName()) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else if (fragment != null) {
                        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                        beginTransaction.detach(fragment);
                        beginTransaction.commitAllowingStateLoss();
                    }
                } else if (rightFragmentTag == UserDetailFragment.class.getName() && clz == ProMessageFragment.class.getName()) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else if (fragment != null) {
                        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                        beginTransaction.detach(fragment);
                        beginTransaction.commitAllowingStateLoss();
                    }
                } else if (rightFragmentTag == AddRemarksFragment.class.getName() && clz == ProMessageFragment.class.getName()) {
                    // From AddRemarksFragment to ProMessageFragment, two entries are popped
                    // without checking how many exist.
                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                }
                // In this case a new instance is always created after any pop.
                fm = Fragment.instantiate(context, clz);
            } else if (rightFragmentTag == clz) {
                //如果clz界面已经加载过了
                if (clz == ProMessageFragment.class.getName() || clz == FriendSelectFragment.class.getName()) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else {
                        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                        beginTransaction.detach(fragment);
                        beginTransaction.commitAllowingStateLoss();
                    }
                } else if (clz == UserDetailFragment.class.getName()) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else {
                        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                        beginTransaction.detach(fragment);
                        beginTransaction.commitAllowingStateLoss();
                    }
                } else if (clz == VerificationFragment.class.getName()) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else {
                        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                        beginTransaction.detach(fragment);
                        beginTransaction.commitAllowingStateLoss();
                    }
                } else if (clz == PDFReportFragment.class.getName()) {
                    // PDF report and remarks screens are detached without a pop, so their earlier
                    // back stack entry stays below the new one.
                    FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                    beginTransaction.detach(fragment);
                    beginTransaction.commitAllowingStateLoss();
                } else if (clz == AddRemarksFragment.class.getName()) {
                    FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                    beginTransaction.detach(fragment);
                    beginTransaction.commitAllowingStateLoss();
                } else {
                    // Any other class that is already on the right stays, and nothing is pushed.
                    return;
                }
                fm = Fragment.instantiate(context, clz);
            } else {//右边fragment现在不是指定进入的fragment
                // ProMessageFragment found elsewhere: the top entry is popped, or the found
                // instance is detached when the back stack is empty, and a new ProMessageFragment
                // is then pushed.
                if (clz == ProMessageFragment.class.getName()) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else {
                        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                        beginTransaction.detach(fragment);
                        beginTransaction.commitAllowingStateLoss();
                    }
                    fm = Fragment.instantiate(context, clz);
                } else if (clz == DefaultFragment.class.getName()) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                        if (leftFragmentTag == MessageListFragment.class.getName()) {
                            // Because popBackStack is asynchronous, this lookup still returns the
                            // fragment that was shown before the pop. If the left pane shows
                            // MessageListFragment and the right shows ProMessageFragment, the
                            // method returns and no DefaultFragment is pushed.
                            Fragment rightOldFragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier_right);
                            if (rightOldFragment != null && rightOldFragment instanceof ProMessageFragment) {
                                return;//右边已是ProMessageFragment，不再重复加载
                            }
                        }
                    } else {
                        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                        beginTransaction.detach(fragment);
                        beginTransaction.commitAllowingStateLoss();
                    }
                    fm = Fragment.instantiate(context, clz);
                } else if (clz == UserDetailFragment.class.getName()) {
                    // With history, nothing is removed, and the new UserDetailFragment is stacked
                    // on top.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                    } else {
                        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                        beginTransaction.detach(fragment);
                        beginTransaction.commitAllowingStateLoss();
                    }
                    fm = Fragment.instantiate(context, clz);
                } else if (clz == AddRemarksFragment.class.getName()) {
                    // The remarks screen is pushed without any pop, so Back returns to the screen
                    // underneath.
                    fm = Fragment.instantiate(context, clz);
                } else if (clz == VerificationFragment.class.getName()) {
                    // Coming from AddRemarksFragment, two entries are popped without a count
                    // check. Otherwise one entry is popped, or the found instance is detached when
                    // nothing is stacked.
                    if (rightFragmentTag == AddRemarksFragment.class.getName()) {
                        getFragmentManager().popBackStack();
                        getFragmentManager().popBackStack();
                    } else {
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            getFragmentManager().popBackStack();
                        } else {
                            FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                            beginTransaction.detach(fragment);
                            beginTransaction.commitAllowingStateLoss();
                        }
                    }
                    fm = Fragment.instantiate(context, clz);
                } else if (clz == PDFReportFragment.class.getName()) {
                    fm = Fragment.instantiate(context, clz);
                } else if (clz == DiagnosisPlaybackFragment.class.getName()) {
                    // For the playback and replay classes the right pane gets a DefaultFragment.
                    // It is still tagged and named clz, so a later findFragmentByTag(clz) returns
                    // that DefaultFragment.
                    fm = Fragment.instantiate(context, DefaultFragment.class.getName());
                } else if (clz == DataStreamReplayFragment.class.getName()) {
                    fm = Fragment.instantiate(context, DefaultFragment.class.getName());
                } else if (clz == FriendSelectFragment.class.getName()){
                    fm = Fragment.instantiate(context, FriendSelectFragment.class.getName());
                } else if (clz == GroupSettingFragment.class.getName()){
                    fm = Fragment.instantiate(context, GroupSettingFragment.class.getName());
                } else {
                    return;
                }
            }
            // The tag becomes clz even when the container receives a DefaultFragment.
            rightFragmentTag = clz;
            fm.setArguments(bundle);
            FragmentTransaction fts = getFragmentManager().beginTransaction();
            // For the message list and colleague list targets, the fm built above is not used. The
            // right pane gets an untagged DefaultFragment, and the entry is still named clz.
            if (clz.equalsIgnoreCase(MessageListFragment.class.getName())||clz.equalsIgnoreCase(FriendListFragment.class.getName())) {
                //如果切换到信息和同事这两个界面，右边显示默认界面
                fts.replace(R.id.layout_fragment_contanier_right, Fragment.instantiate(context, DefaultFragment.class.getName()));
            } else {
                fts.replace(R.id.layout_fragment_contanier_right, fm, clz);
            }
            // Each call adds one entry, so every visit from here adds one back stack level that
            // Back later unwinds.
            fts.addToBackStack(clz);
            fts.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whenever the left container holds a fragment, the next updateFragmentTags call overwrites
     * this value.
     */
    public void setLeftFragmentTag(String tag) {
        this.leftFragmentTag = tag;
    }

    public String getRightFragmentTag() {
        return rightFragmentTag;
    }

    /**
     * 布局控制，处理横竖屏和分屏
     */
    public final void updateLayoutForOrientation(boolean isFirst) {
        // isFirst is true only from onCreate, where nothing is dispatched again. Later calls from
        // rotation or resume reopen the current detail screen through onResult with the arguments
        // it was first given.
        int orientation = getResources().getConfiguration().orientation;
        updateFragmentTags();
        // One-pane mode applies in portrait, or when the window percent is exactly 33 or 50.
        // Landscape at any other percent gets two panes.
        if (orientation == Configuration.ORIENTATION_PORTRAIT || getWindowPercent() == 33 || getWindowPercent() == 50) {
            // 竖屏或分屏情况下，重新分发右边的fragment
            if (!isFirst) {
                // A UserDetailFragment or PDF report on the right is reopened only when it still
                // has arguments. Its entry is popped first, and since the pop is asynchronous, the
                // arguments are still read from the old instance.
                if (rightFragmentTag == UserDetailFragment.class.getName() || rightFragmentTag == PDFReportFragment.class.getName()) {
                    if (getFragmentManager().findFragmentByTag(rightFragmentTag) != null && getFragmentManager().findFragmentByTag(rightFragmentTag).getArguments() != null) {
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            getFragmentManager().popBackStack();
                        }
                        onResult(rightFragmentTag, getFragmentManager().findFragmentByTag(rightFragmentTag).getArguments());
                    }
                } else if (rightFragmentTag == AddRemarksFragment.class.getName()) {
                    // The remarks screen is popped without a count check and reopened. Its lookup
                    // by tag and its arguments are used without null checks.
                    getFragmentManager().popBackStack();
                    onResult(rightFragmentTag, getFragmentManager().findFragmentByTag(rightFragmentTag).getArguments());
                } else if (rightFragmentTag == VerificationFragment.class.getName() && getWindowPercent() == 100) {
                    onResult(rightFragmentTag, getFragmentManager().findFragmentByTag(rightFragmentTag).getArguments());
                }
            }
            // 右边是默认fragment时隐藏右边布局，否则隐藏左边布局
            FrameLayout shouldShowLayout = rightFragmentTag != DefaultFragment.class.getName() ? leftFragmentContainer : rightFragmentContainer;
            shouldShowLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A visible right pane in landscape means the two-pane layout is already in place, so
            // the current fragments are kept.
            if (rightFragmentContainer.getVisibility() == View.VISIBLE) {
                return;
            }
            if (!isFirst) {// 切换到横屏时，对应填充右边布局
                // Moving to two panes, the detail screen that one-pane mode showed is reopened on
                // the right. The left container's fragment is read without a null check, so that
                // container must hold a fragment.
                leftFragmentTag = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier).getClass().getName();
                String tag = null;
                Fragment fragment = null;
                // ProMessageFragment on the left is sent back to the right pane with its stored
                // arguments, and nothing is popped first.
                if (leftFragmentTag == ProMessageFragment.class.getName() && getFragmentManager().findFragmentByTag(leftFragmentTag) != null && getFragmentManager().findFragmentByTag(leftFragmentTag).getArguments() != null) {
                    tag = leftFragmentTag;
                    fragment = getFragmentManager().findFragmentByTag(leftFragmentTag);
                    onResult(tag, fragment.getArguments());
                } else if (leftFragmentTag == UserDetailFragment.class.getName() || rightFragmentTag == UserDetailFragment.class.getName()) {
                    tag = leftFragmentTag;
                    if (rightFragmentTag == UserDetailFragment.class.getName()) {
                        tag = rightFragmentTag;
                    }
                    if (getFragmentManager().findFragmentByTag(tag) != null && getFragmentManager().findFragmentByTag(tag).getArguments() != null) {
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            getFragmentManager().popBackStack();
                        }
                        fragment = getFragmentManager().findFragmentByTag(tag);
                        onResult(tag, fragment.getArguments());
                    }
                } else if (leftFragmentTag == VerificationFragment.class.getName()) {
                    if (getFragmentManager().findFragmentByTag(leftFragmentTag) != null) {
                        tag = leftFragmentTag;
                        fragment = getFragmentManager().findFragmentByTag(leftFragmentTag);
                        onResult(tag, fragment.getArguments());
                    }
                } else if (leftFragmentTag == AddRemarksFragment.class.getName()) {
                    if (getFragmentManager().findFragmentByTag(leftFragmentTag) != null) {
                        // With DefaultFragment on the right, one extra entry is popped before the
                        // remarks entry, and the remarks screen is then reopened on the right.
                        if (rightFragmentTag == DefaultFragment.class.getName()) {
                            getFragmentManager().popBackStack();
                        }
                        getFragmentManager().popBackStack();
                        tag = leftFragmentTag;
                        fragment = getFragmentManager().findFragmentByTag(leftFragmentTag);
                        onResult(tag, fragment.getArguments());
                    }
                }
                // These three checks are separate ifs, not part of the chain above, so they run
                // after it. They each test only the left tag.
                if (leftFragmentTag == PDFReportFragment.class.getName() && getFragmentManager().findFragmentByTag(leftFragmentTag) != null && getFragmentManager().findFragmentByTag(leftFragmentTag).getArguments() != null) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    }
                    onResult(leftFragmentTag, getFragmentManager().findFragmentByTag(leftFragmentTag).getArguments());
                }
                if(leftFragmentTag==DiagnosisPlaybackFragment.class.getName()&&getFragmentManager().findFragmentByTag(leftFragmentTag)!=null&&getFragmentManager().findFragmentByTag(leftFragmentTag).getArguments()!=null){
                    // History above the playback page's own entry is popped, keeping that entry,
                    // before the page is reopened.
                    getFragmentManager().popBackStack(DiagnosisPlaybackFragment.class.getName(), 0);
                    onResult(leftFragmentTag, getFragmentManager().findFragmentByTag(leftFragmentTag).getArguments());
                }
                if(leftFragmentTag==DataStreamReplayFragment.class.getName()&&getFragmentManager().findFragmentByTag(leftFragmentTag)!=null&&getFragmentManager().findFragmentByTag(leftFragmentTag).getArguments()!=null){
                    // popBackStack is asynchronous, so the count does not fall during the loop and
                    // one pop is queued per entry. For example, 3 entries queue 3 pops and empty
                    // the stack before the reopen runs.
                    for(int i=0;i<getFragmentManager().getBackStackEntryCount();i++) {
                        getFragmentManager().popBackStack();
                    }
                    onResult(leftFragmentTag, getFragmentManager().findFragmentByTag(leftFragmentTag).getArguments());
                }
            }
            // Two-pane mode shows both containers and the divider.
            leftFragmentContainer.setVisibility(View.VISIBLE);
            rightFragmentContainer.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The order of steps matters. The content view must exist before mainLayout and the guide
     * views are used. The containers are looked up after the initial fragments are added, and
     * updateLayoutForOrientation runs last because it reads those fields. The receiver registered
     * here is unregistered in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(mReceiver, new GoloIntentFilter());
        setContentView(R.layout.layout_common_fragment_pad);
         FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
         // mainLayout comes from BaseActivity and is made to fill its parent.
         mainLayout.setLayoutParams(l);
        setTitleRightMenus(new int[]{R.drawable.select_right_top_btn_home});
        initGuideOverlay();
        addLeftFragment(FriendListFragment.class.getName());
        addRightFragment(DefaultFragment.class.getName());
        // The tags are set by hand to match the two fragments just added.
        leftFragmentTag = FriendListFragment.class.getName();
        rightFragmentTag = DefaultFragment.class.getName();
        // This activity is registered as both listeners on MessageManager, and onDestroy clears
        // them again.
        MessageManager.getInstance(this).setChatListener(this);
        MessageManager.getInstance(this).setGroupListener(this);
        divider = findViewById(R.id.divLine);
        rightFragmentContainer = (FrameLayout) findViewById(R.id.layout_fragment_contanier_right);
        leftFragmentContainer = (FrameLayout) findViewById(R.id.layout_fragment_contanier);
        updateLayoutForOrientation(true);

        // The floating button is shown only when it is enabled and GDApplication.isMaximus4() is
        // false.
        if (AppUtils.isFloatViewEnabled(this) && !GDApplication.isMaximus4()) {
            showFloatView();
        }
    }

    /**
     * Shows the floating button over the diagnosis (it stays visible while the diagnose screen is
     * active); a tap brings this chat screen back to the front.
     */
    public void showFloatView() {
        RepairUtil.showFloatingButton(this, R.layout.repair_floating_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IMActivity.this, IMActivity.class);
                // REORDER_TO_FRONT brings an existing instance of this activity in the task to the
                // front instead of starting a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listeners are cleared and the receiver is unregistered, undoing what onCreate
        // registered.
        MessageManager.getInstance(this).setChatListener(null);
        MessageManager.getInstance(this).setGroupListener(null);
        unregisterReceiver(mReceiver);
    }

    /**
     * The body is empty and super is not called, so the framework saves no state for this activity
     * or its fragments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running is set to true here and back to false in onPause.
        setRunning(true);

        String loginState = PreferenceStore.getInstance(context).getString("login_state", "0");
        if (loginState != null && loginState.equals("1")) {
        }

        // A logout broadcast received while the activity was in the background is applied here, by
        // resetting the right pane to DefaultFragment.
        if (loggingOut) {
            loggingOut= false;
            onResult(DefaultFragment.class.getName(), null);
        }

        // The layout is rebuilt when the orientation changed while the activity was paused, or
        // when AppUtils.needRefreshLayout asks for it.
        if (savedOrientation != getResources().getConfiguration().orientation || AppUtils.needRefreshLayout(context)) {
            updateLayoutForOrientation(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        savedOrientation= getResources().getConfiguration().orientation;
        // A screenshot of the activity is saved on every pause under the name FriendListFragment.
        BitmapUtils.saveActivityScreenshot(this, "FriendListFragment");
        setRunning(false);
    }

    @Override
    public void onDone() {
        // The left pane is shown and the right pane hidden, and the divider is left as it is.
        leftFragmentContainer.setVisibility(View.VISIBLE);
        rightFragmentContainer.setVisibility(View.GONE);
    }

    /**
     * Back is handled to match the current pane mode. One-pane mode unwinds detail screens by the
     * left tag, and two-pane mode mostly by the right tag. When no history remains, this activity
     * is destroyed in the parent and another child activity is chosen. Returning true consumes the
     * key, and falling through hands it to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        updateFragmentTags();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || getWindowPercent() == 33 || getWindowPercent() == 50) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // The three detail screens return to the friend list only when there is history.
                // The tag is reset before the pop because the pop runs later.
                if ((leftFragmentTag == ProMessageFragment.class.getName()
                        || leftFragmentTag == UserDetailFragment.class.getName() || leftFragmentTag == VerificationFragment.class.getName())
                        && getFragmentManager().getBackStackEntryCount() > 0) {
                    leftFragmentTag = FriendListFragment.class.getName();
                    getFragmentManager().popBackStack();
                    return true;
                } else if (leftFragmentTag == PDFReportFragment.class.getName()) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    }
                    leftFragmentTag = ProMessageFragment.class.getName();
                    return true;
                } else if (leftFragmentTag == DiagnosisPlaybackFragment.class.getName()) {
                    // Only the tag is changed here, and the key then reaches super.onKeyDown at
                    // the end.
                    leftFragmentTag = ProMessageFragment.class.getName();
                } else if (leftFragmentTag == DataStreamReplayFragment.class.getName()){
                    // When the replay was opened from chat, two entries are popped and the tag
                    // goes back to ProMessageFragment. Otherwise the tag steps back to the
                    // playback screen and super handles the key.
                    if(DiagnosisPlaybackFragment.isFromChat){
                        getFragmentManager().popBackStack();
                        getFragmentManager().popBackStack();
                        leftFragmentTag = ProMessageFragment.class.getName();
                        return true;
                    }
                    leftFragmentTag = DiagnosisPlaybackFragment.class.getName();
                } else {
                    // Back pops an entry when there is history. With an empty back stack, the
                    // activity is destroyed in the parent and another child is chosen in this
                    // order: the mine screen, the small ecology diagnosis, OtherActivity for the
                    // ES project, the remote smart link screen, and finally returnToParent.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else {
                		((MainActivity)getParent()).getLocalActivityManager().destroyActivity(IMActivity.class.getSimpleName(), true);
                        if (AppUtils.isMineEntry(context)) {
                            ((MainActivity)getParent()).switchActivity(MineActivity.class.getName());
                        } else if (AppUtils.isSmallEcology(context)) {
                            ((MainActivity)getParent()).switchActivity(SmallEcologyDiagActivity.class.getName());
                        } else if (GDApplication.isEsProject()) {
                        	Logger.log("kpw", new Object[]{"remote onkeydown enter."});
                        	if(getParent() == null){
                                return true;
                            }
                        	((MainActivity)getParent()).switchActivity(OtherActivity.class.getName());
                        } else {
                            if (SmartLinkLogic.isSupportSmartLink(this) && getParent() != null) {
                                boolean isContains = false;
                                // The home page activity must already be in the parent's activity
                                // manager, because its result is used without a check. Its
                                // container's second child is scanned for a text equal to the
                                // remote diagnosis title string.
                                LinearLayout pager = (LinearLayout) ((MainActivity) getParent())
                                        .getLocalActivityManager()
                                        .getActivity(
                                                HomePageActivityNew.class
                                                        .getSimpleName())
                                        .findViewById(abbi.io.abbisdk.R.id.container);
                                if (pager != null) {
                                    LinearLayout layout = (LinearLayout) pager.getChildAt(1);
                                    if (layout != null) {
                                        for (int i = 0; i < layout.getChildCount(); i++) {
                                            TextView text = ((TextView) layout
                                                    .getChildAt(i).findViewById(
                                                            androidx.work.R.id.text));
                                            if (text
                                                    .getText()
                                                    .toString()
                                                    .equals(getString(com.zenmeno.core.R.string.dialog_remotediag_handler_title))) {
                                                isContains = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The remote smart link screen opens only when the title was not
                                // found and the user is logged in. In every other case
                                // returnToParent runs.
                                if (!isContains && AppConstants.loggedIn) {
                                    ((MainActivity) getParent()).switchActivity(RemoteSmartLinkActivity.class.getName());
                                } else {
                                    returnToParent();
                                }
                            } else {
                                returnToParent();
                            }
                        }
                    }
                    return true;
                }
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // In landscape, leaving playback pops one entry and reports FriendListFragment on
                // the left.
                if (leftFragmentTag == DiagnosisPlaybackFragment.class.getName() && getFragmentManager().getBackStackEntryCount() > 0) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                        leftFragmentTag = FriendListFragment.class.getName();
                        return true;
                    }
                } else if(leftFragmentTag == DataStreamReplayFragment.class.getName()&&getFragmentManager().getBackStackEntryCount() > 0){
                    if(DiagnosisPlaybackFragment.isFromChat){
                        getFragmentManager().popBackStack();
                        getFragmentManager().popBackStack();
                        leftFragmentTag = ProMessageFragment.class.getName();
                        return true;
                    }
                    leftFragmentTag=DiagnosisPlaybackFragment.class.getName();
                } else if (rightFragmentTag == PDFReportFragment.class.getName()) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    }
                    rightFragmentTag = ProMessageFragment.class.getName();
                    return true;
                } else {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else {
                		((MainActivity)getParent()).getLocalActivityManager().destroyActivity(IMActivity.class.getSimpleName(), true);
                        // The order of fallbacks differs from one-pane mode. There is no mine
                        // screen check, and AppUtils.useDefaultBack hands the key to super after
                        // the activity was already destroyed in the parent.
                        if (AppUtils.isSmallEcology(context)) {
                            ((MainActivity)getParent()).switchActivity(SmallEcologyDiagActivity.class.getName());
                        } else if (AppUtils.useDefaultBack(context)) {
                            return super.onKeyDown(keyCode, event);
                        } else if (SmartLinkLogic.isSupportSmartLink(this) && getParent() != null) {
                            boolean isContains = false;
                            LinearLayout pager = (LinearLayout) ((MainActivity) getParent())
                                    .getLocalActivityManager()
                                    .getActivity(
                                            HomePageActivityNew.class
                                                    .getSimpleName())
                                    .findViewById(abbi.io.abbisdk.R.id.container);
                            // The scan is skipped when GDApplication.isThrottle() is true, and it
                            // needs the second child to be a LinearLayout.
                            if (pager != null && !GDApplication.isThrottle()) {
                                View view = pager.getChildAt(1);
                                if (view instanceof LinearLayout) {
                                    if(pager.getChildCount()>0){
                                        LinearLayout layout = (LinearLayout) pager.getChildAt(1);
                                        if (layout != null) {
                                            for (int i = 0; i < layout.getChildCount(); i++) {
                                                TextView text = ((TextView) layout
                                                        .getChildAt(i).findViewById(
                                                                androidx.work.R.id.text));
                                                if (text
                                                        .getText()
                                                        .toString()
                                                        .equals(getString(com.zenmeno.core.R.string.dialog_remotediag_handler_title))) {
                                                    isContains = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (!isContains && AppConstants.loggedIn) {
                                ((MainActivity) getParent()).switchActivity(RemoteSmartLinkActivity.class.getName());
                            } else {
                                returnToParent();
                            }
                        } else if (GDApplication.isEsProject()) {
                        	Logger.log("kpw", new Object[]{"remote onkeydown enter."});
                        	if(getParent() == null){
                        		return true;
                        	}
                        	((MainActivity)getParent()).switchActivity(OtherActivity.class.getName());
                        } else {
                            returnToParent();
                        }
                    }
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registered with a GoloIntentFilter in onCreate. Actions are matched without regard to case,
     * and each one turns into calls to onResult or to MessageManager dispatches.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("Lorin", "mReceiver " + action);

            if (action.equalsIgnoreCase("ShowMessageFragment")) {
                Bundle b = new Bundle();
                // ShowMessageFragment carries the ChatRoom in its extras. The broadcast is ignored
                // when AppSessionManager reports this room is already being chatted in.
                ChatRoom mChatRoom = (ChatRoom) intent.getExtras().get("ChatRoom");
                AppSessionManager mgr = AppSessionManager.getInstance(IMActivity.this.context);
                if (mgr.isChatting(mChatRoom.getRoomId())) {
                    return;
                }
                b.putParcelable("ChatRoom", mChatRoom);
                b.putInt("launch_model", 0);

                // The isCust flag is added only when the room id is a key in the customer service
                // map.
                HashMap<String, Friend> csList = MessageManager.getInstance(GDApplication.getAppContext()).getCustomerServices();
                if (!csList.isEmpty()) {
                    if (csList.containsKey(mChatRoom.getRoomId())) {
                        b.putBoolean("isCust", true);
                    }
                }
                MessageManager.getInstance(IMActivity.this.context).resetUnread(
                        mChatRoom.getRoomId());
                ProMessageFragment.needRefresh = true;
                if(getFragmentManager().getBackStackEntryCount()>0){
                	// Flag 1 is the inclusive pop, which removes the entry named
                	// MessageListFragment and everything above it, synchronously, so the
                	// dispatches below see the trimmed stack. If no entry has that name, nothing
                	// is popped.
                	getFragmentManager().popBackStackImmediate(MessageListFragment.class.getName(), 1);
                }
                // The message list is refreshed first, then the chat screen is dispatched with the
                // room bundle.
                MessageManager.getInstance(IMActivity.this.context).dispatchChatMessage(MessageListFragment.class.getName(), null);
                MessageManager.getInstance(IMActivity.this.context).dispatchGroupMessage(ProMessageFragment.class.getName(), b);
            } else if (action.equalsIgnoreCase("showSubFragment")) {
                Bundle b = intent.getExtras();
                // Only subtype 0 refreshes the message list, and it is skipped when isGolo is set.
                if (b.getInt("subtype") == 0) {
                    if (b.getBoolean("isGolo")) {
                        return;
                    }
                    MessageManager.getInstance(IMActivity.this.context).dispatchChatMessage(MessageListFragment.class.getName(), null);
                }
            } else if (action.equalsIgnoreCase("logout")) {
                // The flag is only stored here and is applied on the next onResume.
                loggingOut  = true;
            } else if (action.equalsIgnoreCase("friend_verication")) {
            	// A friend verification trims the stack back below the message list in the same
            	// way, refreshes that list, and opens VerificationFragment on the right with no
            	// arguments.
            	if(getFragmentManager().getBackStackEntryCount()>0){
            		getFragmentManager().popBackStackImmediate(MessageListFragment.class.getName(), 1);
            	}
                MessageManager.getInstance(IMActivity.this.context).dispatchChatMessage(MessageListFragment.class.getName(),null);
                onResult(VerificationFragment.class.getName(), null);
            }
        }
    };

    /**
     * 初始化引导页相关配置
     */
    public final void initGuideOverlay(){
        // The guide shows until fun_guide_info is true. In the code here, only the skip button
        // stores that flag.
        if (!PreferenceStore.getInstance(context).getBoolean("fun_guide_info", false)) {
            guide1Layout = (RelativeLayout) findViewById(R.id.guide_1);
            guide2Layout = (RelativeLayout) findViewById(R.id.guide_2);
            guide3Layout = (RelativeLayout) findViewById(R.id.guide_3);
            guideKnow1Layout = (RelativeLayout) findViewById(R.id.guide_i_know_1);
            guideKnow2Layout = (RelativeLayout) findViewById(R.id.guide_i_know_2);
            jumpButtonLayout = (RelativeLayout) findViewById(R.id.button_jump);
            guideTip1 = (TextView) findViewById(R.id.im_guide_tip_1);
            guideTip2 = (TextView) findViewById(R.id.im_guide_tip_2);
            guideTip3 = (TextView) findViewById(R.id.im_guide_tip_3);

            // 引导页1
            guide1Layout.setVisibility(View.VISIBLE);
            // 中文环境下设置提示字体
            String string = LocaleUtils.getLocale(context).toString();
            // Locale strings that contain CN get the asset typeface for the first and third tips.
            if (string.contains("CN")) {
                AssetManager mgr = context.getAssets();
                Typeface typeface = Typeface.createFromAsset(mgr, "TTFSource/STXINGKA.TTF");
                guideTip1.setTypeface(typeface);
                guideTip3.setTypeface(typeface);
            }
            // 点击知道了
            guideKnow1Layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Acknowledging the first page goes straight to the third page and stores
                    // nothing, so the guide appears again on the next onCreate.
                    guide1Layout.setVisibility(View.GONE);
                    guide3Layout.setVisibility(View.VISIBLE);
                }
            });

            // 点击跳过
            jumpButtonLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    guide1Layout.setVisibility(View.GONE);
                    guide2Layout.setVisibility(View.GONE);
                    guide3Layout.setVisibility(View.GONE);
                    PreferenceStore.getInstance(context).putBoolean("fun_guide_info", true);
                }
            });
        }

    }

    /**
     * 返回父界面
     */
    public final void returnToParent() {
        // A non-empty IMACTIVITY_BACK preference holds the name of the activity class to switch to
        // in the parent. Without it, the parent's home page is shown.
        if (!TextUtils.isEmpty(PreferenceStore.getInstance(this).getString("IMACTIVITY_BACK", ""))) {
            if (getParent() != null)  {
                ((MainActivity)getParent()).switchActivity(PreferenceStore.getInstance(this).getString("IMACTIVITY_BACK", ""));
            } else {
                ((MainActivity)getParent()).showHomePage();
            }
        } else {
            ((MainActivity)getParent()).showHomePage();
        }
    }
}
