/*
 * Hosts the messaging screens in a dimmed, dialog-styled activity with a left list pane and a
 * right detail pane: side by side in landscape, one at a time in portrait. onBundle swaps the left
 * pane and onResult swaps the right pane. Both first refresh leftFragmentName and
 * rightFragmentName from the fragment manager, then use the current and requested class names to
 * decide whether to pop the back stack, detach, or stop before adding a new instance. Launch
 * intents, onNewIntent and broadcasts to imReceiver drive the same navigation. refreshLayout moves
 * an open detail fragment between panes and resets pane visibility after each rotation.
 */
package com.renvenix.im;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.golo.others.GoloIntentFilter;
import com.renvenix.x431pro.activity.mine.PDFReportFragment;
import com.renvenix.x431pro.activity.mine.replay.DataStreamReplayFragment;
import com.renvenix.x431pro.activity.mine.replay.DiagnosisPlaybackFragment;

import app.util4.ActivityStack;
import app.core.util.PreferenceStore;
import app.util4.DensityUtil;
import app.util4.Singleton;
import app.util2.CommonUtils;
import app.init.MessageManager;
import app.remote.AppConfig;
import app.report.bitmap.BitmapUtils;
import app.diag.remote.WebRemoteManager;
import app.dtc.model.Friend;
import app.ui.dialog2.LoadingDialog2;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.callback.BundleCallback;
import app.callback.ResultCallback;
import app.wallet.WalletActivity;
import chat.voice.AppSessionManager;

import java.util.HashMap;

import message.model.ChatRoom;

/**
 * Registers itself with MessageManager as chat and group listener and with the WalletActivity
 * singleton for two event codes, then drops both registrations in onDestroy.
 */
public class NewIMActivity extends BaseActivity implements ResultCallback, BundleCallback, CallbackRegistry {

    /**
     * Class name of the fragment last known to be in the left pane. It is set directly in onCreate
     * and by onBundle, refreshed by recordFragmentNames, and forced to FriendListFragment by the
     * portrait back key; every navigation branch compares against it.
     */
    public String leftFragmentName = null;

    /**
     * Right detail pane, looked up in onCreate; in portrait it is hidden or shown in turn with
     * leftContainer so only one pane fills the dialog.
     */
    public FrameLayout rightContainer;

    /**
     * Left list pane, whose id is the container onBundle replaces into.
     */
    public FrameLayout leftContainer;

    /**
     * Class name of the fragment last known to be in the right pane. It is set before each
     * onResult commit and refreshed from the container by recordFragmentNames.
     */
    public String rightFragmentName = null;

    /**
     * Line between the two panes. It is hidden in portrait and on large screens, and shown only in
     * landscape on other screens.
     */
    public View divider;

    /**
     * Static, so a logout broadcast is still seen by a later instance. onResume clears it and
     * resets the right pane to DefaultFragment.
     */
    public static boolean logoutPending = false;

    /**
     * Receives onActivityResult in place of the superclass while set; setDelay clears it only for
     * a matching request id.
     */
    public ActivityResultHandler resultHandler = null;

    /**
     * Orientation saved in onPause, so onResume can detect a rotation that happened while the
     * activity was paused.
     */
    public int lastOrientation;


    /**
     * Registered in onCreate with the intent filter and unregistered in onDestroy. It handles the
     * same four actions as handleIntent, except that it never adds the isCust flag for customer
     * rooms.
     */
    public BroadcastReceiver imReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("Morel", "mReceiver " + action);
            if (action.equalsIgnoreCase("ShowMessageFragment")) {
                Bundle bundle = new Bundle();
                // The room comes from the ChatRoom extra; if AppSessionManager reports that room
                // id as active, the receiver returns without navigating.
                ChatRoom room = (ChatRoom) intent.getExtras().get("ChatRoom");
                boolean isActive = AppSessionManager.getInstance(NewIMActivity.this.context).isActive(room.getId());
                if (isActive) return;
                bundle.putParcelable("ChatRoom", room);
                bundle.putInt("launch_model", 0);
                // The current room is recorded before the chat fragment is created, and
                // ProMessageFragment's static flag marks the chat as opened from an intent.
                MessageManager.getInstance(NewIMActivity.this.context).setCurrentRoom(room.getId());
                ProMessageFragment.openedFromIntent = true;
                // Pops every entry down to and including the one named MessageListFragment, so the
                // list and chat below are pushed onto a trimmed stack; with an empty stack the pop
                // is skipped.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStackImmediate(MessageListFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                // Left pane gets the message list and the right pane the chat, with launch_model 0
                // in the chat's arguments.
                MessageManager.getInstance(NewIMActivity.this.context).replaceLeftFragment(MessageListFragment.class.getName(), null);
                MessageManager.getInstance(NewIMActivity.this.context).replaceRightFragment(ProMessageFragment.class.getName(), bundle);
            } else {
                if (action.equalsIgnoreCase("showSubFragment")) {
                    // Only subtype 0 reopens the message list, and only when the isGolo boolean
                    // extra is false; other subtypes do nothing.
                    int type = intent.getExtras().getInt("subtype");
                    if (type == 0) {
                        if (intent.getExtras().getBoolean("isGolo")) return;
                        MessageManager.getInstance(NewIMActivity.this.context).replaceLeftFragment(MessageListFragment.class.getName(), null);
                    }
                } else {
                    if (action.equalsIgnoreCase("logout")) {
                        // Logout only raises the flag; the pane reset waits for onResume.
                        logoutPending = true;
                    } else {
                        if (action.equalsIgnoreCase("friend_verication")) {
                            // Same trim as the chat case, then the message list goes left and
                            // onResult opens VerificationFragment on the right with no arguments.
                            if (getFragmentManager().getBackStackEntryCount() > 0) {
                                getFragmentManager().popBackStackImmediate(MessageListFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }
                            MessageManager.getInstance(NewIMActivity.this.context).replaceLeftFragment(MessageListFragment.class.getName(), null);
                            onResult(VerificationFragment.class.getName(), null);
                        }
                    }
                }
            }
        }

        ;
    };

    @Override
    public int getLayoutType() {
        return 3;
    }

    /**
     * Clears resultHandler only when its request id equals reqCode, so a call carrying another
     * code leaves the current handler in place.
     */
    @Override
    public void setDelay(long reqCode) {
        if (resultHandler != null && resultHandler.getRequestId() == reqCode) {
            resultHandler = null;
        }
    }

    /**
     * Applies the launch intent (from onCreate) and intents from onNewIntent with the same actions
     * as imReceiver; an intent without an action is ignored.
     */
    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (action == null)
            return;
        Log.i("Morel", "mReceiver " + action);
        if (action.equalsIgnoreCase("ShowMessageFragment")) {
            Bundle bundle = new Bundle();
            ChatRoom room = (ChatRoom) intent.getExtras().get("ChatRoom");
            boolean isActive = AppSessionManager.getInstance(context).isActive(room.getId());
            if (isActive) return;
            bundle.putParcelable("ChatRoom", room);
            bundle.putInt("launch_model", 0);
            // Adds isCust=true when the room id is a key in MessageManager's customer map, which
            // lets the chat fragment tell customer rooms apart; an empty map leaves the flag out.
            HashMap<String, Friend> map = MessageManager.getInstance(GDApplication.getAppContext()).getCustomerMap();
            if (!(map.isEmpty()) && map.containsKey(room.getId())) {
                bundle.putBoolean("isCust", true);
            }
            MessageManager.getInstance(context).setCurrentRoom(room.getId());
            ProMessageFragment.openedFromIntent = true;
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStackImmediate(MessageListFragment.class.getName(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            MessageManager.getInstance(context).replaceLeftFragment(MessageListFragment.class.getName(), null);
            MessageManager.getInstance(context).replaceRightFragment(ProMessageFragment.class.getName(), bundle);
        } else {
            if (action.equalsIgnoreCase("showSubFragment")) {
                // As in the receiver, subtype 0 with a false isGolo extra resets the left pane to
                // the message list.
                int type = intent.getExtras().getInt("subtype");
                if (type == 0) {
                    if (intent.getExtras().getBoolean("isGolo")) return;
                    MessageManager.getInstance(context).replaceLeftFragment(MessageListFragment.class.getName(), null);
                }
            } else if (action.equalsIgnoreCase("logout")) {
                logoutPending = true;
            } else if (action.equalsIgnoreCase("friend_verication")) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStackImmediate(MessageListFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                MessageManager.getInstance(context).replaceLeftFragment(MessageListFragment.class.getName(), null);
                onResult(VerificationFragment.class.getName(), null);
            }
        }
    }

    @Override
    public void setResultHandler(ActivityResultHandler handler) {
        // Replaces any earlier handler; only one handler receives activity results at a time.
        resultHandler = handler;
    }

    @Override
    public void onEvent(Object sender, int event, Object... args) {
        // Reacts only to events whose sender is a WalletActivity: 4113 shows the secondary loading
        // dialog and 4114 dismisses all of them. These are the two codes registered in onCreate.
        if (sender instanceof WalletActivity) {
            switch (event) {
                case 4113:
                    LoadingDialog2.showSecondary(this, getString(R.string.string_loading));
                    break;
                case 4114:
                    LoadingDialog2.dismissAll(this);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces the fragment in the left container.
     */
    @Override
    public void onBundle(String fragmentClassName, Bundle bundle) {
        Log.e("replaceIMFragment------------------", leftFragmentName + "-" + fragmentClassName);
        Fragment fragment = null;
        // Names are re-read from the containers first because back presses and queued pops change
        // the panes without updating the fields.
        recordFragmentNames();
        // Fragments are tagged with their class name on commit, so this finds the instance added
        // by an earlier call; if none exists, the method falls straight through to create one.
        fragment = getFragmentManager().findFragmentByTag(fragmentClassName);
        if (fragment == null) {
            Log.e("replaceIMFragment------------------fragment == null", leftFragmentName + "-" + fragmentClassName);
        } else if (leftFragmentName == (fragmentClassName)) {
            Log.e("replaceIMFragment------------------currentFragment == fragmentClassName", leftFragmentName + "-" + fragmentClassName);

            if (fragmentClassName == (ProMessageFragment.class.getName())) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        getFragmentManager().popBackStack();
                } else {
                    getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
                }
            } else if (fragmentClassName == (UserDetailFragment.class.getName()) || fragmentClassName == (VerificationFragment.class.getName())
                    || fragmentClassName == (PDFReportFragment.class.getName())) {
                getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
            } else {
                return;
            }
        } else {
            // Tagged fragment exists but another fragment is on the left. ProMessage, FriendList
            // and GroupSetting pop one entry, or detach when the stack is empty;
            // MessageListFragment pops one entry if any and is always detached.
            Log.e("replaceIMFragment------------------fragment != null---currentFragment != fragmentClassName", leftFragmentName + "-" + fragmentClassName);
            if (fragmentClassName == (ProMessageFragment.class.getName())) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
                }
            } else if (fragmentClassName == (FriendListFragment.class.getName())) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
                }
            } else if (fragmentClassName == (GroupSettingFragment.class.getName())) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
                }
            } else if (fragmentClassName == (MessageListFragment.class.getName())) {
                Log.e("replaceIMFragment------------------MessageListFragment", leftFragmentName + "-" + fragmentClassName);
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
                getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
            } else {
                // DefaultFragment never goes into the left pane: it only pops one entry, if any.
                // UserDetail, Verification, AddRemarks and PDFReport go on to be replaced without
                // popping; any other name stops here.
                if (fragmentClassName == (DefaultFragment.class.getName())) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    }
                    return;
                } else if (fragmentClassName == (UserDetailFragment.class.getName())) {
                } else if (fragmentClassName == (VerificationFragment.class.getName())) {
                } else if (fragmentClassName == (AddRemarksFragment.class.getName())) {
                } else if (fragmentClassName == (PDFReportFragment.class.getName())) {
                } else {
                    Log.e("replaceIMFragment------------------return", leftFragmentName + "-" + fragmentClassName);
                    return;
                }
            }
        }

        // A fresh instance is always added, tagged and back-stack-named by its class name, which
        // is what findFragmentByTag and popBackStackImmediate(name) rely on. For example,
        // onBundle(MessageListFragment) with FriendListFragment on the left and two stack entries
        // pops one, detaches the old list and pushes a new entry named MessageListFragment.
        Fragment frag = Fragment.instantiate(context, fragmentClassName);
        leftFragmentName = fragmentClassName;
        frag.setArguments(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Log.e("replaceIMFragment------------------replace", leftFragmentName + "-" + fragmentClassName);
        ft.replace(R.id.layout_fragment_contanier, frag, fragmentClassName);
        ft.addToBackStack(fragmentClassName);
        // commitAllowingStateLoss lets this run from a broadcast after state has been saved
        // without throwing.
        ft.commitAllowingStateLoss();

    }

    /**
     * Replaces the fragment in the right container.
     */
    @Override
    public void onResult(String fragmentClassName, Bundle bundle) {
        // IllegalStateException from fragment-manager calls is printed and the right pane is left
        // as it was.
        try {
            Fragment fragment = null;
            recordFragmentNames();

            // In portrait, any target other than DefaultFragment hides the list and divider so the
            // detail fills the dialog; DefaultFragment keeps the current visibility.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (fragmentClassName != DefaultFragment.class.getName()) {
                    leftContainer.setVisibility(View.GONE);
                    rightContainer.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.GONE);
                }
            }
            fragment = getFragmentManager().findFragmentByTag(fragmentClassName);
            // No tagged instance yet, so only specific moves from the current right fragment pop
            // first: between Verification and ProMessage, and between UserDetail and ProMessage,
            // one entry is popped. Every other pair is added on top without popping.
            if (fragment == null) {

                if (rightFragmentName == VerificationFragment.class.getName() && fragmentClassName == ProMessageFragment.class.getName()) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else {
                        getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
                    }
                } else if (rightFragmentName == ProMessageFragment.class.getName() && fragmentClassName == VerificationFragment.class.getName()) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else {
                        getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
                    }
                } else if (rightFragmentName == ProMessageFragment.class.getName() && fragmentClassName == UserDetailFragment.class.getName()) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else {
                        getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
                    }
                } else if (rightFragmentName == UserDetailFragment.class.getName() && fragmentClassName == ProMessageFragment.class.getName()) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else {
                        getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
                    }
                } else if (rightFragmentName == AddRemarksFragment.class.getName() && fragmentClassName == ProMessageFragment.class.getName()) {
                    // Moving from AddRemarks to the chat queues two pops, removing both the
                    // remarks entry and the entry beneath it.
                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                }
            } else {
                // Requested fragment is already on the right. ProMessage, FriendSelect and
                // Verification pop one entry, or detach when the stack is empty; UserDetail,
                // PDFReport and AddRemarks are detached and re-added. Anything else is already
                // showing and stays.
                if (rightFragmentName == (fragmentClassName)) {
                    if (fragmentClassName == ProMessageFragment.class.getName()) {
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            getFragmentManager().popBackStack();
                        } else {
                            getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
                        }
                    } else if (fragmentClassName == FriendSelectFragment.class.getName()) {
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            getFragmentManager().popBackStack();
                        } else {
                            getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
                        }
                    } else if (fragmentClassName == UserDetailFragment.class.getName()) {
                        getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
                    } else if (fragmentClassName == VerificationFragment.class.getName()) {
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            getFragmentManager().popBackStack();
                        } else {
                            getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
                        }
                    } else if (fragmentClassName == PDFReportFragment.class.getName()) {
                        getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
                    } else if (fragmentClassName == AddRemarksFragment.class.getName()) {
                        getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
                    } else {
                        return;
                    }
                } else if (fragmentClassName == (ProMessageFragment.class.getName())) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else {
                        getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
                    }
                } else if (fragmentClassName == (DefaultFragment.class.getName())) {
                    // DefaultFragment pops one entry. Because popBackStack only queues the pop,
                    // findFragmentById still sees the fragment on screen: if the list is on the
                    // left and a chat is on the right, the method returns without adding the
                    // default.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                        if (leftFragmentName == MessageListFragment.class.getName()) {
                            Fragment rightFragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier_right);
                            if (rightFragment != null && (rightFragment instanceof ProMessageFragment)) {
                                return;
                            }
                        }
                    } else {
                        getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
                    }
                } else if (fragmentClassName == (UserDetailFragment.class.getName())) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else {
                        getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
                    }
                } else if (fragmentClassName == (AddRemarksFragment.class.getName())) {
                } else if (fragmentClassName == (VerificationFragment.class.getName())) {
                    // Coming from AddRemarks, two entries are popped so the remarks screen and the
                    // one under it both leave before verification is added.
                    if (rightFragmentName == AddRemarksFragment.class.getName()) {
                        getFragmentManager().popBackStack();
                        getFragmentManager().popBackStack();
                    } else {
                        if (getFragmentManager().getBackStackEntryCount() <= 0) {
                            getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
                        } else {
                            getFragmentManager().popBackStack();
                        }
                    }
                } else if (fragmentClassName == (PDFReportFragment.class.getName())) {
                } else if (fragmentClassName == (DiagnosisPlaybackFragment.class.getName())) {
                } else if (fragmentClassName == (DataStreamReplayFragment.class.getName())) {
                } else if (fragmentClassName == (FriendSelectFragment.class.getName())) {
                } else if (fragmentClassName == (GroupSettingFragment.class.getName())) {
                } else {
                    return;
                }
            }

            // An instance is always newly created. For both replay fragments, a DefaultFragment is
            // created instead, yet it is still tagged and recorded under the requested name.
            if (fragment == null) {
                fragment = Fragment.instantiate(context, fragmentClassName);
            } else if (fragmentClassName == (ProMessageFragment.class.getName())) {
                fragment = Fragment.instantiate(context, fragmentClassName);
            } else if (fragmentClassName == (DefaultFragment.class.getName())) {
                fragment = Fragment.instantiate(context, fragmentClassName);
            } else if (fragmentClassName == (UserDetailFragment.class.getName())) {
                fragment = Fragment.instantiate(context, fragmentClassName);
            } else if (fragmentClassName == (VerificationFragment.class.getName())) {
                fragment = Fragment.instantiate(context, fragmentClassName);
            } else if (fragmentClassName == (PDFReportFragment.class.getName())) {
                fragment = Fragment.instantiate(context, fragmentClassName);
            } else if (fragmentClassName == (AddRemarksFragment.class.getName())) {
                fragment = Fragment.instantiate(context, fragmentClassName);
            } else if (fragmentClassName == (DiagnosisPlaybackFragment.class.getName())) {
                fragment = Fragment.instantiate(context, DefaultFragment.class.getName());
            } else if (fragmentClassName == (DataStreamReplayFragment.class.getName())) {
                fragment = Fragment.instantiate(context, DefaultFragment.class.getName());
            } else if (fragmentClassName == (FriendSelectFragment.class.getName())) {
                fragment = Fragment.instantiate(context, FriendSelectFragment.class.getName());
            } else if (fragmentClassName == (GroupSettingFragment.class.getName())) {
                fragment = Fragment.instantiate(context, GroupSettingFragment.class.getName());
            } else {
                return;
            }

            // rightFragmentName is updated before the commit runs, so later calls in the same pass
            // already see the new name.
            rightFragmentName = fragmentClassName;
            fragment.setArguments(bundle);
            FragmentTransaction ft = getFragmentManager().beginTransaction();

            // MessageList and FriendList are reached here only when no instance is tagged. The
            // right pane then receives an untagged DefaultFragment, while the back-stack entry and
            // rightFragmentName carry the requested name.
            if (fragmentClassName.equalsIgnoreCase(MessageListFragment.class.getName()) || fragmentClassName.equalsIgnoreCase(FriendListFragment.class.getName())) {
                Fragment defaultFragment = Fragment.instantiate(context, DefaultFragment.class.getName());
                ft.replace(R.id.layout_fragment_contanier_right, defaultFragment);
            } else {
                ft.replace(R.id.layout_fragment_contanier_right, fragment, fragmentClassName);
            }
            ft.addToBackStack(fragmentClassName);
            ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the class actually attached to each container by id. An empty container leaves the
     * stored name unchanged, so a field can keep an old value until something is added.
     */
    public final void recordFragmentNames() {
        Fragment currentLeftFragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        if (currentLeftFragment != null) {
            leftFragmentName = (currentLeftFragment.getClass().getName());
        }
        Fragment currentRightFragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier_right);
        if (currentRightFragment != null) {
            rightFragmentName = (currentRightFragment.getClass().getName());
        }
    }

    /**
     * The value may lag the screen until recordFragmentNames or onResult next runs.
     */
    public String getRightFragmentName() {
        return rightFragmentName;
    }

    /**
     * force is true only from onCreate: it skips the re-opening steps and only sets pane
     * visibility for the current orientation.
     */
    public final void refreshLayout(boolean force) {

        int orientation = getResources().getConfiguration().orientation;
        recordFragmentNames();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!force) {
                // Portrait: reopen the open right-hand fragment so it fills the screen
                if ((rightFragmentName == (UserDetailFragment.class.getName()) || rightFragmentName == (PDFReportFragment.class.getName()))
                        && getFragmentManager().findFragmentByTag(rightFragmentName) != null && getFragmentManager().findFragmentByTag(rightFragmentName).getArguments() != null) {
                    // UserDetail or PDFReport with arguments: one entry is popped and the fragment
                    // is reopened through onResult with its own arguments, which in portrait also
                    // hides the list.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    }
                    onResult(rightFragmentName, getFragmentManager().findFragmentByTag(rightFragmentName).getArguments());
                } else if (rightFragmentName == (AddRemarksFragment.class.getName())) {
                    // AddRemarks is always popped once and reopened with the arguments of the
                    // still-tagged instance, since the pop is only queued.
                    getFragmentManager().popBackStack();
                    onResult(rightFragmentName, getFragmentManager().findFragmentByTag(rightFragmentName).getArguments());
                } else if (rightFragmentName == (VerificationFragment.class.getName())) {
                    Fragment fragment = getFragmentManager().findFragmentByTag(rightFragmentName);
                    onResult(rightFragmentName, fragment.getArguments());
                }
            }
            // Example: rotating to portrait with DefaultFragment on the right hides the right pane
            // and leaves the list filling the dialog; any other right fragment hides the list
            // instead.
            if(rightFragmentName != (DefaultFragment.class.getName())) {
                leftContainer.setVisibility(View.GONE);
            }else{
                rightContainer.setVisibility(View.GONE);
            }

            divider.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // Landscape: move an open detail fragment back into the right-hand pane
            if (!force) {
                // Reads the left container's class directly, so a fragment must be attached there
                // before this runs.
                leftFragmentName = (getFragmentManager().findFragmentById(R.id.layout_fragment_contanier).getClass().getName());
                // A chat left in the left pane from portrait is reopened on the right with its
                // arguments.
                if (leftFragmentName == (ProMessageFragment.class.getName()) && getFragmentManager().findFragmentByTag(leftFragmentName) != null && getFragmentManager().findFragmentByTag(leftFragmentName).getArguments() != null) {
                    Fragment fragment = getFragmentManager().findFragmentByTag(leftFragmentName);
                    onResult(leftFragmentName, fragment.getArguments());
                } else if (leftFragmentName == (UserDetailFragment.class.getName()) || rightFragmentName == (UserDetailFragment.class.getName())) {
                    // UserDetail in either pane is reopened on the right, preferring the
                    // right-pane instance's arguments; one entry is popped first when the stack is
                    // not empty.
                    String fragmentName = leftFragmentName;
                    if (rightFragmentName == (UserDetailFragment.class.getName())) {
                        fragmentName = rightFragmentName;
                    }
                    if (getFragmentManager().findFragmentByTag(fragmentName) != null && getFragmentManager().findFragmentByTag(fragmentName).getArguments() != null) {
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            getFragmentManager().popBackStack();
                        }
                        Fragment fragment = getFragmentManager().findFragmentByTag(fragmentName);
                        onResult(fragmentName, fragment.getArguments());
                    }
                } else if (leftFragmentName == (VerificationFragment.class.getName())) {
                    if (getFragmentManager().findFragmentByTag(leftFragmentName) != null) {
                        Fragment fragment = getFragmentManager().findFragmentByTag(leftFragmentName);
                        onResult(leftFragmentName, fragment.getArguments());
                    }
                } else if (leftFragmentName == (AddRemarksFragment.class.getName())) {
                    if (getFragmentManager().findFragmentByTag(leftFragmentName) != null) {
                        // For AddRemarks, two entries are popped when the right pane shows
                        // DefaultFragment, otherwise one, before the remarks screen is reopened on
                        // the right.
                        if(rightFragmentName == DefaultFragment.class.getName()) {
                            getFragmentManager().popBackStack();
                        }
                        getFragmentManager().popBackStack();
                        Fragment fragment = getFragmentManager().findFragmentByTag(leftFragmentName);
                        onResult(leftFragmentName, fragment.getArguments());
                    }
                }

                // This is a separate if, not part of the chain: with PDFReport on the left and
                // UserDetail on the right, both this block and the UserDetail branch run.
                if (leftFragmentName == (PDFReportFragment.class.getName()) && getFragmentManager().findFragmentByTag(leftFragmentName) != null
                        && getFragmentManager().findFragmentByTag(leftFragmentName).getArguments() != null) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    }
                    onResult(leftFragmentName, getFragmentManager().findFragmentByTag(leftFragmentName).getArguments());
                }
                if ((leftFragmentName == (DataStreamReplayFragment.class.getName()) || leftFragmentName == (DiagnosisPlaybackFragment.class.getName())
                        || leftFragmentName == (FriendListFragment.class.getName()) || leftFragmentName == GroupSettingFragment.class.getName()) && getFragmentManager().findFragmentByTag(leftFragmentName) != null
                        && getFragmentManager().findFragmentByTag(leftFragmentName).getArguments() != null) {
                    // popBackStack only queues, so the count stays fixed during the loop and one
                    // pop is queued per existing entry, emptying the stack before the fragment is
                    // reopened on the right.
                    for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++) {
                        getFragmentManager().popBackStack();
                    }
                    onResult(leftFragmentName, getFragmentManager().findFragmentByTag(leftFragmentName).getArguments());
                }
            }

            // Landscape always shows both panes; the divider appears only on screens that are not
            // large.
            leftContainer.setVisibility(View.VISIBLE);
            rightContainer.setVisibility(View.VISIBLE);
            if(!(GDApplication.isLargeScreen()))
                divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
        // When a handler is set it alone gets the result, and the superclass never sees it.
        if (resultHandler != null) {
            resultHandler.onActivityResult2(arg0, arg1, arg2);
        } else {
            super.onActivityResult(arg0, arg1, arg2);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Padding is recomputed for the new orientation first, then panes are rearranged with the
        // re-opening steps enabled.
        super.onConfigurationChanged(newConfig);
        applyLayoutPadding();
        refreshLayout(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before any fragment exists, so a broadcast can arrive while
        // the first fragments are still being added.
        IntentFilter filter = new GoloIntentFilter();
        registerReceiver(imReceiver, filter);
        setContentViewSuper(R.layout.layout_common_fragment_pad);
        Singleton.getInstance(WalletActivity.class).register(this, new int[]{4113, 4114});
        AppConfig.getInstance().setContext(this);
        // Initial panes are the friend list, which gets the launch extras, and the default
        // placeholder. Their names are assigned directly instead of being read back through
        // recordFragmentNames.
        addLeftFragment(FriendListFragment.class.getName(), getIntent().getExtras());
        addRightFragment(DefaultFragment.class.getName());
        leftFragmentName = (FriendListFragment.class.getName());
        rightFragmentName = (DefaultFragment.class.getName());
        MessageManager.getInstance(this).setChatListener(this);
        MessageManager.getInstance(this).setGroupListener(this);
        // Views must be found before refreshLayout, which sets visibility on all three.
        divider = findViewById(R.id.divLine);
        rightContainer = (FrameLayout) findViewById(R.id.layout_fragment_contanier_right);
        leftContainer = (FrameLayout) findViewById(R.id.layout_fragment_contanier);
        refreshLayout(true);
        // Close button of the dialog window
        ImageView closeBtn = (ImageView) findViewById(R.id.close);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(this);
        // This listener replaces the one set just above, so tapping the close button finishes the
        // activity.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        applyLayoutPadding();
        configureDialogWindow();
        // The launch intent is handled only after the panes and views exist, since its actions
        // replace fragments.
        handleIntent(getIntent());
        if (GDApplication.isLargeScreen()) {
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes each onCreate registration: the wallet events, both MessageManager listeners, the
        // remote manager's dialog context (only when an instance exists), the receiver and the
        // AppConfig context.
        super.onDestroy();
        Singleton.getInstance(WalletActivity.class).unregister(this);
        MessageManager.getInstance(this).setChatListener(null);
        MessageManager.getInstance(this).setGroupListener(null);
        WebRemoteManager manager = WebRemoteManager.getInstance();
        if (manager != null) {
            manager.setDialogContext(null);
        }
        unregisterReceiver(imReceiver);
        AppConfig.getInstance().setContext(null);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In portrait, on key down, a back press from chat, user detail or verification on the
        // left with a non-empty stack pops one entry and marks the list as the left fragment.
        // Otherwise it finishes through ActivityStack; both cases consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((leftFragmentName == (ProMessageFragment.class.getName()) || leftFragmentName == (UserDetailFragment.class.getName()) || leftFragmentName == (VerificationFragment.class
                            .getName())) && getFragmentManager().getBackStackEntryCount() > 0) {
                        leftFragmentName = FriendListFragment.class.getName();
                        getFragmentManager().popBackStack();
                        return true;
                    } else {
                        ActivityStack.getInstance().finishActivity(this);
                        return true;
                    }
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape, back always finishes the activity, and the event still goes on to
                // the superclass.
                ActivityStack.getInstance().finishActivity(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Intents delivered to an existing instance take the same path as the launch intent.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Orientation and a screenshot under the "FriendListFragment" key are saved before the
        // activity is marked not running.
        lastOrientation = getResources().getConfiguration().orientation;
        BitmapUtils.saveActivityScreenshot(this, "FriendListFragment");
        setRunning(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setRunning(true);
        String state = PreferenceStore.getInstance(context).getString("login_state", "0");
        if (state != null && state.equals("1")) {
            // logged in
        }
        // Applies a logout seen while paused by resetting the right pane to the placeholder.
        if (logoutPending) {
            logoutPending = false;
            onResult(DefaultFragment.class.getName(), null);
        }
        // Rotation that happened while paused has no onConfigurationChanged here, so the layout is
        // refreshed now.
        if (lastOrientation != getResources().getConfiguration().orientation) {
            refreshLayout(false);
        }
    }

    /**
     * super is not called, so nothing is written to outState; after recreation the panes come only
     * from what onCreate adds.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Returns to the list: left pane shown and right pane hidden.
     */
    @Override
    public void onDone() {
        leftContainer.setVisibility(View.VISIBLE);
        rightContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the window as a centred, dimmed dialog.
     */
    public final void configureDialogWindow() {

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A touch outside the window finishes the activity; the content is centred and the area
        // behind it dimmed to 0.7.
        setFinishOnTouchOutside(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params.copyFrom(getWindow().getAttributes());
        params.gravity = Gravity.CENTER;
        getResources().getDisplayMetrics();
        params.dimAmount = 0.7f;
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = getWindow().getDecorView();
        if (view != null) {
            // Fully transparent decor, so only the padded content layout is drawn over the dimmed
            // background.
            view.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    public final void applyLayoutPadding() {
        // Large screens use 130dp sides, 50dp top and 80dp bottom in either orientation. Other
        // screens use 80dp sides, with 30dp top and bottom in landscape or 80dp in portrait. The
        // values are converted with dp2px and re-applied on every configuration change.
        final int padding = CommonUtils.isLandscape(this) ? 30 : 80;
        RelativeLayout masterLayout = (RelativeLayout) findViewById(R.id.md_root);
        final int sidePadding = DensityUtil.dp2px(GDApplication.isLargeScreen() ? 130 : 80);
        masterLayout.setPadding(sidePadding, DensityUtil.dp2px(GDApplication.isLargeScreen() ? 50 : padding), sidePadding,
                DensityUtil.dp2px(GDApplication.isLargeScreen() ? 80 : padding));
        masterLayout.setBackgroundColor(Color.parseColor("#00000000"));
    }
}
