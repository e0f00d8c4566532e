package com.renvenix.x431pro.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mobstat.StatService;
import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.im.IMActivity;
import com.renvenix.im.NewIMActivity;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.data.ReportSigleActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.CommonlyUsedSelectActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.UniversityWebViewFragment;
import com.renvenix.x431pro.activity.tools.ToolBoxActivity;
import com.renvenix.x431pro.activity.tools.ToolBoxSoftActivity;
import com.renvenix.x431pro.widget.ConfigChangeLayout;
import com.zenmeno.adlibrary.nativ.NativeADDataRef;

import app.MultiSizeActivity;
import app.SizeChangeListener;
import app.util2.CommonUtils;
import core.kit.framework.data.MemoryCleaner;
import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.download.DownloadListener2;
import app.download.DownloadManager2;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.init.MessageManager;
import chat.voice.VoicePlayer;
import app.core.pro.activity.ActivityHelper;
import core.kit.pro.config.ActivityInitializer;
import app.config.AppConstants;
import app.config.DeviceModelUtils;
import app.config.PermissionChecker;
import app.diagnose.FloatingHelpManager;
import app.diagnose.ItemClickListener;
import app.diagnose.ItemLongClickListener;
import app.diagnose.SwipeGestureDetector;
import app.diagnose.SyncListener;
import app.diagnose.ToggleListener;
import core.kit.pro.module.autodiag.AutoDiagSession;
import app.factorytest.FactoryTestUtil;
import app.net.OtherItem;
import core.kit.pro.module.menu.PopupMenuItem;
import app.net.HomeItem;
import app.theme.ThemeUtil;
import app.home.SwipeBackActivity;
import app.home.TextViewDecorator;
import app.home.ViewFactory;
import app.userinfo.account.AccountManager;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.speech2.SpeechRecognizeManager;
import app.speech2.SpeechSynthesizeManager;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import core.kit.pro.utils.StatNameMapper;
import app.util5.StringUtils2;
import e.h.x.h.diagnose.DiagnoseFlow;
import core.kit.pro.widget.FloatingDialog;
import app.home.item.HomeItemView;
import app.home.item.TipSwitcherView;
import app.ui.dialog2.AdNoteDialog;
import app.event.DownloadEvent;
import core.kit.support.util.ClickFeedback;
import app.util4.DensityUtil;
import app.util4.EventListener;
import app.util4.Singleton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as the listener for requests started through requestManager (doInBackground, onSuccess,
 * onFailure), for the two event codes it registers in onCreate (onEvent), and for split-window
 * size changes (getWindowPercent, setOnMutiSizeChangeListener); the base implementations are
 * mostly empty hooks that screens override.
 */
public class BaseActivity extends SwipeBackActivity
        implements DownloadListener2, View.OnClickListener, EventListener,
        MultiSizeActivity {
    /**
     * Static, so every BaseActivity instance shares one flag; setRunning writes it and the
     * instance method isRunning only reads it back, so any screen sees the value the last writer
     * left.
     */
    public static boolean isRunning;
    /**
     * Width bucket of the current split window shared by all screens: 100 when the window is
     * nearly full width, otherwise 67, 50 or 33, as chosen by updateWindowPercent;
     * getWindowPercent treats a stored 0 as MainActivity's default.
     */
    public static int windowPercent = 100;

    /**
     * The whole bottom bar; setBottomVisibility is the one place that shows or hides it while also
     * recording bottomVisible, so other visibility changes bypass that record.
     */
    public LinearLayout bottomContainer;
    /**
     * Left part of the bottom bar holding the three text views filled by setBottomTexts; the
     * layout code hides it when more than three buttons need the row.
     */
    public LinearLayout bottomLeftLayout;
    // 标题左边区域显示的标题（文字或图片）
    public View titleLeftView;
    // 中间内容区域显示的标题（文字或图片）
    public View titleMiddleView;
    public View titleRightView;
    /**
     * Custom right-title view installed by resetTitleRightMenu; while it is non-null,
     * updateTitleRightParams leaves the right items' sizes untouched, and setTitleRightMenuIds
     * clears it before rebuilding the area.
     */
    public View titleRightMenuView;
    /**
     * Builds the title, menu and bottom-button views; created in onCreate for every layout type
     * except 3, put into compact mode while the window is split, and told the bucket on each width
     * change.
     */
    public ViewFactory viewFactory;
    public LayoutInflater inflater;
    /**
     * Receives bottom-button clicks through onToolbarClick, with the button's position as id;
     * removeLeftMenuListener clears it only for the same instance.
     */
    public ItemClickListener leftMenuListener;
    /**
     * Receives title-button clicks through onTitleMenuClick; onCreate installs a default that only
     * reacts to the home entries, and setOnItemLongClickListener and its aliases replace it.
     */
    public ItemLongClickListener rightMenuListener;
    /**
     * Told onStart when the base gesture reports a scroll down and onFinish on a scroll up.
     */
    public SyncListener lifecycleListener;
    /**
     * Told when the window enters or leaves split mode; the receiver only updates isMultiWindow
     * and the factory's compact flag while this listener is set.
     */
    public ToggleListener statusListener;
    /**
     * Platform fragment manager taken in onCreate; the fragment helpers commit into
     * layout_fragment_contanier, and addRightFragment uses the right-hand container.
     */
    public FragmentManager fragmentManager;
    public RelativeLayout mainLayout;
    public RelativeLayout containerMid;
    /**
     * Animated icon that setTitleObject may put before the title in the launch-animation modes;
     * hideLaunchAnimView and showLaunchAnimView toggle it.
     */
    public ImageView launchAnimView;
    /**
     * True between onResume and onPause; the receiver's message badge and refreshUnreadCount only
     * update while it is true, and onResume reads both counts again.
     */
    public boolean isResumed;
    /**
     * Scrolling ad strip placed in the title; showScrollAd removes the previous strip before
     * building a new one, so at most one is attached.
     */
    public TipSwitcherView tipView;
    /**
     * Gets every onActivityResult after the fragment in the main container has seen it; there is a
     * single slot, so setting it replaces any earlier handler.
     */
    public ActivityResultHandler resultHandler;
    /**
     * Told first on every configuration change, before the split-window bucket and bottom layout
     * are recomputed.
     */
    public ConfigChangeLayout.OnConfigChangeListener configChangeListener;
    /**
     * Unread-message badge created by addTitleRightMsgView; stays null until that runs, and
     * refreshMsgCount and the receiver skip it while null.
     */
    public TextView msgCountView;
    public View leftSideButton;
    /**
     * Count badge drawn beside the side-menu button by createTitleButton(true); setMsgCount fills
     * it and refreshUnreadCount computes the number.
     */
    public TextView titleTipView;
    /**
     * Last resource id given to setTitle, returned by getTitleResId.
     */
    public int titleResId;
    /**
     * Whether the bar was last requested visible through setBottomVisibility;
     * updateBottomVisibility only shows the bar when this is also true.
     */
    public boolean bottomVisible;
    /**
     * Button list inside the current title popup dialog; state changes by index or label reach
     * popup items through it, and it stays null outside the popup style.
     */
    public LinearLayout popupMenuLayout;
    public Dialog popupDialog;
    /**
     * Coordinates where the current touch on the title began, for the drift check of the
     * long-press gesture.
     */
    public float touchX;
    /**
     * Shared download manager; startRequest and cancelRequest pass keys to it with this activity
     * as the listener for the results.
     */
    public DownloadManager2 requestManager;
    public float touchY;
    /**
     * This activity, set in onCreate and nulled in onDestroy; onFailure checks it for null because
     * callbacks can arrive after destroy.
     */
    public Context context;
    /** The same activity as context, under the name the subclasses read. */
    public Context mContext;
    /**
     * Timer started on each touch down on the title; if it fires before the finger lifts or
     * drifts, it sets longPressTriggered.
     */
    public Timer longPressTimer;
    /**
     * View last put into the flipper by setContentView; onDestroy unbinds its tree and drops the
     * reference.
     */
    public View contentView;
    public boolean longPressTriggered;
    /**
     * Holds the page content at child index 1; setContentView(View) replaces that child and keeps
     * child 0.
     */
    public ViewFlipper viewFlipper;
    /**
     * Window width in pixels last passed to updateWindowPercent, returned by getWindowWidth.
     */
    public int windowWidth;
    public RelativeLayout titleHeadLayout;
    /**
     * Width from the last notifying call of updateWindowPercent; a later notifying call with the
     * same width returns at once.
     */
    public int lastWindowWidth;
    public TextView bottomLeftTextOne;
    public TextView bottomLeftTextTwo;
    public SizeChangeListener sizeChangeListener;
    public TextView bottomLeftTextThree;
    public TextView zoomTipView;
    /**
     * Set by the first showPage call; while it is true every later showPage, including
     * setContentView(int), returns without doing anything.
     */
    public boolean isBusy;
    /**
     * The title bar itself; the title view, ad strip, middle view and side button are added to and
     * removed from it directly rather than through a sub-layout.
     */
    public ViewGroup titleLayout;
    public LinearLayout titleRightLayout;
    public LinearLayout titleRightLayoutPlus;
    public LinearLayout bottomRightLayout;
    /**
     * Second bottom row used when buttons overflow the first; most layouts keep it hidden and only
     * updateBottomButtonLayout fills it.
     */
    public LinearLayout bottomTopLayout;
    public LinearLayout titleLeftLayout;
    public final String tag = BaseActivity.class.getSimpleName();
    /**
     * Time of the previous tap in the test-demo five-tap gesture on the title head; 0 means no
     * sequence is in progress.
     */
    public long lastClickTime = 0L;
    public int clickCount = 0;
    /**
     * showPage adds the side-menu button only while this is true, so setTitleVisible must be
     * called before showPage.
     */
    public boolean isTitleVisible = true;
    /**
     * When false, setTitleRightMenuIds never appends the message button to the right title area.
     */
    public boolean isImmediateImEnabled = true;
    /**
     * Current bottom buttons in creation order; a button's position here is both its id for the
     * int-based methods and its click tag, and the label-based methods cast each entry to
     * RelativeLayout and read child 0 as its label TextView.
     */
    public List<View> buttonList = new ArrayList<>();
    /**
     * Count of buttons believed visible: reset to the list size when buttons are built and moved
     * up or down by setButtonVisibility only when a button's visibility really changes; zero or
     * non-zero decides whether the bar is shown.
     */
    public int buttonCount = 0;
    /**
     * Pressed flags recorded by setButtonPressed, keyed by Integer index or by String label
     * depending on which overload stored them; isButtonEnabled reads them and
     * removeLeftMenuListener clears them.
     */
    public Map<Object, Boolean> buttonEnabledMap = new HashMap<>();
    /**
     * Handles the actions onCreate adds to its filter; each action is only registered under the
     * option that needs it.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("unupgradeSoftNumChanged")) {
                // Pending-upgrade count changed: the badge beside the side-menu button is
                // recomputed.
                refreshUnreadCount();
            } else if ("in_or_out_window".equals(action) && multitaskingEnabled) {
                // Split-window switch, only handled while setEnableMultitasking has not turned it
                // off; the subclass hook runs before the shared state changes.
                boolean inMultiWindowMode = intent.getBooleanExtra("isWindow", false);
                onWindowModeChanged(inMultiWindowMode);
                // isMultiWindow and the factory's compact flag are only updated when someone
                // listens for the toggle.
                if (statusListener != null) {
                    isMultiWindow = inMultiWindowMode;
                    if (viewFactory != null) {
                        viewFactory.setCompact(inMultiWindowMode);
                    }
                    statusListener.onToggled(inMultiWindowMode);
                }
            } else if (action.equals("mineMessageNumChanged")) {
                // Badge updates while paused are dropped here; onResume reads the count again
                // through refreshMsgCount.
                if (!isResumed) {
                    return;
                }
                // Only for a logged-in user (non-empty stored user_id) and once the badge view
                // exists; a count of 0 hides it.
                if (!TextUtils.isEmpty(PreferenceStore.getInstance(BaseActivity.this).getString("user_id", ""))
                        && msgCountView != null) {
                    int unreadCount = MessageManager.getInstance(BaseActivity.this).getUnreadCount();
                    if (unreadCount > 0) {
                        msgCountView.setVisibility(View.VISIBLE);
                        msgCountView.setText(String.valueOf(unreadCount));
                    } else {
                        msgCountView.setVisibility(View.GONE);
                    }
                }
            }
        }
    };
    /**
     * True when the window is narrower than the full-screen bucket; updateWindowPercent and the
     * receiver keep it current.
     */
    public boolean isMultiWindow = false;
    /** The name setPageName gave this screen in the page statistics, or null for the class name. */
    public String pageName;
    /**
     * When false, the split-window broadcast is ignored and the page keeps its layout.
     */
    public boolean multitaskingEnabled = true;

    public static void setRunning(boolean isRunning) {
        BaseActivity.isRunning = isRunning;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * After the base gesture's own handling, forwards a scroll down to lifecycleListener.onStart.
     */
    @Override
    public void onScrollDown() {
        super.onScrollDown();
        if (null != lifecycleListener) {
            lifecycleListener.onStart();
        }
    }

    /**
     * Rebuilds the title ad strip: the old strip is removed first, and a new one is added only
     * when ads are loaded, the screen is in landscape, and the screen is neither the diagnose
     * screen nor the report screen; otherwise only a log line is written.
     */
    public final void showScrollAd() {
        removeViews(null, tipView);
        ArrayList<NativeADDataRef> adItems = AppConstants.adItems;
        if (adItems != null && !adItems.isEmpty() && !(this instanceof DiagnoseActivity) && !(this instanceof ReportShowActivity)) {
            Logger.log("当前屏幕orientation：" + context.getResources().getConfiguration().orientation);
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                TipSwitcherView.Builder builder = new TipSwitcherView.Builder();
                builder.setTextColor(getResources().getColor(R.color.text_blue));
                tipView = builder.build(context);

                tipView.setTextPadding(10, 10);
                tipView.setTipListNAD(AppConstants.adItems);
                tipView.setBackground(getResources().getDrawable(R.drawable.shape_tip_background));
                tipView.setPadding(10, 3, 10, 3);
                tipView.setCallback(new TipSwitcherView.OnTipClickListener() {
                    @Override
                    public void onTipClick(int position) {
                        // Tapping an ad opens a dialog over the whole ad list, opened at the
                        // tapped position.
                        new AdNoteDialog(context, AppConstants.adItems, position).show();
                    }
                });
                // Centred in the title with 200 px side margins, so the strip sits between the
                // left title and the right buttons.
                RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mParams.setMargins(200, 5, 200, 5);
                titleLayout.addView(tipView, mParams);
            } else {
                Logger.debug("scrollad", "滚动广告   非横屏，不执行广告！");
            }
        } else {
            Logger.debug("scrollad", "滚动广告   null！！！！");
        }
    }

    /**
     * Appends the message button to the right title area, sizes it like the other right items, and
     * returns its count badge, already filled from MessageManager.
     */
    public TextView addTitleRightMsgView() {
        View layout = inflater.inflate(R.layout.title_right_msg_layout,
                null);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat screen only when the permission check with code 1 passes;
                // otherwise the click does nothing.
                if (PermissionChecker.checkPermission((Context) BaseActivity.this, 1)) {
                    startActivity(new Intent(BaseActivity.this,
                            NewIMActivity.class));
                }
            }
        });
        // In test-demo and minimal-title builds the message button replaces every other right item
        // instead of being added after them.
        if (GDApplication.isTestDemoEnabled() || GDApplication.isMinimalTitle()) {
            titleRightLayout.removeAllViews();
        }
        titleRightLayout.addView(layout, titleRightLayout.getChildCount());
        updateTitleRightParams();
        msgCountView = (TextView) layout.findViewById(R.id.tips);
        refreshMsgCount();
        return msgCountView;
    }

    public void removeSimulationTags() {
        if (titleLeftLayout != null) {
            for (int i = 0; i < titleLeftLayout.getChildCount(); i++) {
                "IS_IN_SIMULATION".equals(titleLeftLayout.getChildAt(i).getTag());
            }
        }
    }

    /**
     * Closes the title popup menu dialog when one was built; does nothing otherwise.
     */
    public void dismissPopup() {
        Dialog dialog = this.popupDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void refreshBottomLayout() {
        updateBottomButtonLayout();
    }

    /**
     * Hides the two session icons only when both exist in the layout, but always clears
     * MainActivity's flag.
     */
    public void hideSessionIcons() {
        if (findViewById(R.id.new_session_left) != null
                && findViewById(R.id.new_session_right) != null) {
            ((ImageView) findViewById(R.id.new_session_left)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.new_session_right)).setVisibility(View.GONE);
        }
        MainActivity.setNewSessionVisible(false);
    }

    public void hideBottomBar() {
        if (bottomContainer != null) {
            setBottomVisibility(View.GONE);
        }
    }

    /**
     * Chooses the shell in onCreate: 0 inflates the base layout and 1 the drawer layout. 3 skips
     * every view lookup, leaving the title, bottom and factory fields null. Any other value
     * inflates nothing but still looks the views up.
     */
    public int getLayoutType() {
        return 0;
    }

    /**
     * Hooks for screens with a home item grid or menu; the base has none and returns null, empty
     * or zero values.
     */
    public Map<String, HomeItemView> getMenuMap() {
        return null;
    }

    public Object getMenuObject() {
        return null;
    }

    /**
     * White when the stored theme_type is 15, black for any other value, including the default 4
     * when nothing is stored.
     */
    public final int getThemeTextColor() {
        return PreferenceStore.getInstance(context).getInt("theme_type", 4) == 15
                ? com.calleza.cybersdk.R.color.white : com.calleza.cybersdk.R.color.black;
    }

    /**
     * Counts buttons whose visibility is VISIBLE right now; unlike buttonCount it is computed
     * fresh and cannot drift.
     */
    public int getVisibleButtonCount() {
        int count = 0;
        for (int i = 0; i < buttonList.size(); i++) {
            if (buttonList.get(i).getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        return count;
    }

    public List<HomeItem> getMenuItems() {
        return new ArrayList<>();
    }

    public Map<String, HomeItem> getMenuItemMap() {
        return null;
    }

    public int getDefaultMenuCount() {
        return 0;
    }

    public String getTitleText() {
        return "";
    }

    /** Whether the page is a web page container (BaseWebActivity). */
    public boolean isWebContainer() {
        return false;
    }

    public ViewFactory getViewFactory() {
        return viewFactory;
    }

    /**
     * Outside the popup style, finds the home image among the right title children and returns
     * whether it is enabled; returns true when the popup style is used, the area is missing or
     * hidden, or no home image is there.
     */
    public boolean isTitleRightViewVisible() {
        if (!GDApplication.isPopupMenuStyle()) {
            if (titleRightLayout != null && titleRightLayout.getVisibility() != View.GONE) {
                int count = titleRightLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = titleRightLayout.getChildAt(i);
                    if (view instanceof ImageView) {
                        // ImageView exposes no getter for the resource it shows, so the id is read
                        // by reflection; a result of 0 never matches the home drawable.
                        Integer id = getImageResourceId((ImageView) view);
                        if (id == null) {
                            id = 0;
                        }
                        if (id.intValue() == R.drawable.select_right_top_btn_home) {
                            return view.isEnabled();
                        }
                    }
                }
            }
        }
        return true;
    }

    public int getTitleResId() {
        return titleResId;
    }

    /**
     * Hooks the car-icon pages ask their screen: the selected category, the entry the page was
     * opened from and whether the local software is unlocked (1 each). A screen that has them
     * overrides these; a plain screen has none selected and nothing unlocked (0).
     */
    public int getCategory() {
        return 0;
    }

    public int getEntryType() {
        return 0;
    }

    public int getUnlockState() {
        return 0;
    }

    /** The selected entry of a tabbed menu and the menu's type; screens with such a menu override these. */
    public int getMenuPosition() {
        return 0;
    }

    public int getMenuType() {
        return 0;
    }

    /** Told by the document page when it shows an FCA document; screens that react override it. */
    public void onFcaPdfShown() {
    }

    public LinearLayout getTitleRightLayout() {
        return titleRightLayout;
    }

    public TitleCallback getTitleListener() {
        return null;
    }

    // 获取屏幕宽度
    public int getScreenWidth() {
        return DensityUtil.getScreenWidth(this);
    }

    public int getTitleLayoutWidth() {
        // Falls back to the full screen width until the title has been laid out and reports a
        // non-zero width.
        if (titleLayout == null || (titleLayout != null && titleLayout.getWidth() == 0)) {
            return getScreenWidth();
        } else {
            return titleLayout.getWidth();
        }
    }

    /**
     * 获取该布局中标题右边按键的背景ID
     */
    public final int getImageResourceId(ImageView img) {
        // Only fields declared by the view's exact class are scanned, so the platform ImageView's
        // own resource field is found but an ImageView subclass yields 0; a failed read also
        // leaves 0.
        Field[] fs = img.getClass().getDeclaredFields();
        int resourceId = 0;
        for (Field f : fs) {
            if (f.getName().equals("mResource")) {
                f.setAccessible(true);
                try {
                    resourceId = f.getInt(img);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return resourceId;
    }

    /**
     * Checks before launching the ecology or insurance flow and returns a status: 161 with a toast
     * for serials with the prefix shown, 164 when auto search is not ready, 163 when there is no
     * network or the permission check fails, 160 once the flow is launched.
     */
    public int startAutoSearch(String path, int model, int vehicleId) {
        // Concatenating with an empty string turns a missing stored serial into the text "null"
        // instead of throwing, so the prefix check below still runs.
        String serialNo = "" + PreferenceStore.getInstance(context).get("serialNo");
        // Both the serial-prefix and readiness checks apply only when auto search is restricted;
        // the network and permission checks always apply.
        if (!AppUtils.isAutoSearchUnrestricted(context)) {
            if (serialNo.startsWith("98454")) {
                ToastUtils.showMessage(context, R.string.sn_not_support_autosearch);
                return 161;
            }
            if (!AppUtils.checkAutoSearchReady(this)) {
                return 164;
            }
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return 163;
        }
        if (PermissionChecker.checkPermission(context, 1)) {
            DiagnoseFlow.getInstance().launchEcologyOrInsure(this, path, model, vehicleId);
            return 160;
        }
        return 163;
    }

    public View wrapWithPadding(View view) {
        // Exact class comparison: a plain TextView gets dp_12 side padding, a plain ImageView
        // dp_12 sides and dp_14 top and bottom, and anything else, including subclasses of either,
        // is wrapped in a centred LinearLayout with dp_12 side padding, which is then returned
        // instead of the view.
        @SuppressWarnings("rawtypes")
        Class clazz = view.getClass();
        int paddingPx = (int) getResources().getDimension(
                R.dimen.dp_12);
        int verticalpaddingPx = (int) getResources().getDimension(
                R.dimen.dp_14);
        if (clazz.equals(TextView.class)) {
            view.setPadding(paddingPx, 0, paddingPx, 0);
            return view;
        }
        if (clazz.equals(ImageView.class)) {
            view.setPadding(paddingPx, verticalpaddingPx, paddingPx, verticalpaddingPx);
            return view;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(paddingPx, 0, paddingPx, 0);
        layout.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Called from updateWindowPercent only on notifying calls; resizes the right title items for
     * the new bucket, then lets subclasses react.
     */
    public void onWindowSizeChanged(int percent, int oldPercent) {
        updateTitleRightParams();
        onWindowPercentChanged(percent, oldPercent);
    }

    /**
     * Entry point for every bottom-button click, with the button's position as id; subclasses
     * override onToolbarClick rather than this.
     */
    public void dispatchLeftMenuClick(int id, View view) {
        onToolbarClick(id, view);
    }

    /** The bottom button at position id was clicked; screens override it for their own buttons. */
    public void onToolbarClick(int id, View view) {
        ItemClickListener listener = leftMenuListener;
        if (listener != null) {
            listener.onItemClick(id, view);
        }
    }

    /**
     * Sets the label of the button at position id; ids past the end of buttonList are ignored.
     */
    public void setButtonText(int id, String text) {
        if (buttonList.size() <= id) {
            return;
        }
        RelativeLayout button = (RelativeLayout) buttonList.get(id);
        if (button != null) {
            ((TextView) button.getChildAt(0)).setText(text);
        }
    }

    /**
     * Builds plain text buttons from the beans starting at startIndex. Each button's tag is its
     * index in the bean list, not in buttonList, so with startIndex 2 the first button reports id
     * 2 to dispatchLeftMenuClick while being buttonList entry 0.
     */
    public void setBottomButtons(int startIndex, ArrayList<BasicButtonBean> buttons) {
        buttonList.clear();
        bottomContainer.setVisibility(View.VISIBLE);
        int size = buttons.size();
        bottomRightLayout = (LinearLayout) findViewById(R.id.bottom_right_layout);
        bottomTopLayout = (LinearLayout) findViewById(R.id.bottom_top_layout);
        bottomTopLayout.setVisibility(View.GONE);
        // The row is emptied before rebuilding so buttons from the previous page don't stay.
        removeViews(bottomRightLayout);
        if (bottomRightLayout != null) {
            // The bar shows only if at least one bean remains after startIndex; e.g. 3 beans with
            // startIndex 3 hide both the row and the bar.
            int visibility = size > startIndex ? View.VISIBLE : View.GONE;
            bottomRightLayout.setVisibility(visibility);
            bottomContainer.setVisibility(visibility);
            for (int i = startIndex; i < size; i++) {
                View view = viewFactory.createTextButton(buttons.get(i).getTitle());
                view.setTag(Integer.valueOf(i));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchLeftMenuClick(((Integer) v.getTag()).intValue(), v);
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Every button except the last gets a 10dp gap on its right; the last one keeps no
                // margin so the row ends flush.
                if (i != size - 1) {
                    view.setLayoutParams(params);
                    params.setMargins(0, 0, DensityUtil.dp2px(10.0F), 0);
                }
                buttonList.add(view);
                bottomRightLayout.addView(view, params);
            }
            buttonCount = buttonList.size();
        }
        // The row is re-flowed for the new count and orientation before the page is drawn.
        updateBottomButtonLayout();
    }

    /**
     * Passes the request key to the shared manager with this activity as listener; the base
     * doInBackground returns null, so a screen that starts requests overrides it to do the work.
     */
    public void startRequest(int key, boolean block) {
        requestManager.execute(key, block, this);
    }

    /**
     * Opens MineModelActivity hosting the named fragment, titled from tagId resolved through the
     * passed context; NEW_TASK lets a non-activity context start it and SINGLE_TOP reuses a top
     * instance.
     */
    public void startFragmentActivity(Context context, String name, int tagId) {
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", name);
        bundle.putString("title", context.getString(tagId));
        Intent intent = new Intent(this.context,
                MineModelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void setTitleClickListener(View.OnClickListener onClickListener) {
        ((RelativeLayout) findViewById(R.id.title_layout)).setOnClickListener(onClickListener);
    }

    /**
     * Empties parentView when one is given, then removes each non-null child from titleLayout;
     * children are always removed from the title bar whatever layout was passed, and removing a
     * view that is not a child of titleLayout does nothing.
     */
    public void removeViews(ViewGroup parentView, View... children) {
        if (parentView != null) {
            parentView.removeAllViews();
        }
        if (null != children && children.length > 0) {
            for (int i = children.length - 1; i >= 0; i--) {
                if (children[i] != null) {
                    titleLayout.removeView(children[i]);
                }
            }
        }
    }

    /**
     * Sets the label colour of the last visible button, white when enabled and black otherwise,
     * but only when its text equals tv's; in the new bottom style only that primary button has
     * this light-on-dark label.
     */
    public final void setMatchingButtonTextColor(TextView tv, boolean enabled) {
        List<View> validButtonList = new ArrayList<>();
        for (int i = 0; i < buttonList.size(); i++) {
            if (buttonList.get(i).getVisibility() == View.VISIBLE) {
                validButtonList.add(buttonList.get(i));
            }
        }
        for (int x = 0; x < validButtonList.size(); x++) {
            TextView text = (TextView) ((RelativeLayout) validButtonList.get(x)).getChildAt(0);
            if (text.getText().toString().equals(tv.getText().toString()) && x == validButtonList.size() - 1) {
                text.setTextColor(getResources()
                        .getColor(enabled ? com.calleza.cybersdk.R.color.white : com.calleza.cybersdk.R.color.black));
            }
        }
    }

    public void setConfigChangeListener(ConfigChangeLayout.OnConfigChangeListener onConfigChangeListener) {
        this.configChangeListener = onConfigChangeListener;
    }

    public void setStatusListener(ToggleListener listener) {
        this.statusListener = listener;
    }

    public void setSwitchListener(SyncListener listener) {
        this.lifecycleListener = listener;
    }

    public void setLeftMenuListener(ItemClickListener leftMenuListener) {
        this.leftMenuListener = leftMenuListener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener onItemLongClickListener) {
        this.rightMenuListener = onItemLongClickListener;
    }

    /**
     * Read by showPage when deciding whether to add the side-menu button, so it has to be set
     * before showPage.
     */
    public void setTitleVisible(Boolean visible) {
        isTitleVisible = visible;
    }

    /**
     * Resource variant: builds the middle view from the titleMiddle resource, inflates content
     * without a parent, and hands both to the View variant.
     */
    public void showPage(Integer title, int titleMiddle, int content,
                         int... titleRightResIds) {
        showPage(title, viewFactory.createResourceView(titleMiddle, new int[0]),
                inflater.inflate(content, null), titleRightResIds);
    }

    /**
     * Receives the two event codes onCreate registers with DownloadEvent: the first removes
     * title-left views tagged for simulation, the second goes to removeSimulationTags; any other
     * code is ignored.
     */
    @Override
    public void onEvent(Object src, int event, Object... args) {
        switch (event) {
            case 629137:
                removeSimulationViews();
                break;
            case 629138:
                removeSimulationTags();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the whole page in a fixed order: side button, left title, middle view, right menus,
     * then content. The first call sets isBusy, and every later call returns at once.
     */
    public void showPage(Object title, View titleMiddle, View content,
                         int... titleRightResIds) {
        boolean busy = isBusy;
        if (busy) {
            return;
        }
        isBusy = !busy;
        if (isTitleVisible) {
            addLeftSideButton();
        }
        // setTitleObject and the two menu setters first remove what the previous page added, so
        // they can run again when a subclass changes the title later.
        setTitleObject(title);
        resetTitleMiddleMenu(titleMiddle);
        setTitleRightMenus(titleRightResIds);
        // Goes to this class's setContentView(View), which places content into the flipper, not to
        // the platform method.
        setContentView(content);
    }

    /**
     * Changes the background of every button whose label equals label exactly; buttons with
     * duplicate labels all change.
     */
    public void setButtonBackground(String label, int resId) {
        for (int x = 0; x < buttonList.size(); x++) {
            RelativeLayout button = (RelativeLayout) buttonList.get(x);
            TextView tv = (TextView) button.getChildAt(0);
            if (label.equals(tv.getText().toString())) {
                buttonList.get(x).setBackgroundResource(resId);
            }
        }
    }

    public void showPage(String title, int titleMiddle, int content,
                         int... titleRightResIds) {
        showPage(title, viewFactory.createResourceView(titleMiddle, new int[0]),
                inflater.inflate(content, null), titleRightResIds);
    }

    /**
     * Detaches any fragment already registered under tag, then replaces the container with a fresh
     * instance of the class named tag, which doubles as class name and fragment tag; with f the
     * change is put on the back stack. commitAllowingStateLoss lets this run after state is saved,
     * at the cost of the change being lost if the activity is restored.
     */
    public void showFragment(String tag, Bundle b, boolean f) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
        }
        Fragment newFragment = Fragment.instantiate(context, tag, b);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.layout_fragment_contanier, newFragment, tag);
        if (f) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows the fragment of that class as the page's root, without a back-stack entry. */
    public void showFragment(String tag) {
        showFragment(tag, null);
    }

    public void showFragment(String tag, Bundle b) {
        // No back-stack entry, so Back leaves the activity rather than returning to the previous
        // fragment.
        showFragment(tag, b, false);
    }

    /** Whether a server reply code means success, as BaseFragment.isSuccess reads it: 0. */
    public boolean isSuccess(int code) {
        return code == 0;
    }

    public boolean isSuccessCode(int code) {
        // Same rule as isSuccess; subclasses overriding isSuccess change both.
        return isSuccess(code);
    }

    /**
     * Styled-text variant: every button whose current label equals label gets value, spans
     * included, and later lookups must then use the new text.
     */
    public void setButtonText(String label, SpannableStringBuilder value) {
        for (int x = 0; x < buttonList.size(); x++) {
            TextView tv = (TextView) ((RelativeLayout) buttonList.get(x)).getChildAt(0);
            if (label.equals(tv.getText().toString())) {
                tv.setText(value);
            }
        }
    }

    /**
     * Enables or disables buttons labelled label. In the new bottom style it stops after the first
     * match; in the other styles every match is updated.
     */
    public void setButtonEnabled(String label, boolean enabled) {
        for (int x = 0; x < buttonList.size(); x++) {
            TextView tv = (TextView) ((RelativeLayout) buttonList.get(x)).getChildAt(0);
            if (label.equals(tv.getText().toString())) {
                View btn = buttonList.get(x);
                if (null != btn) {
                    btn.setEnabled(enabled);
                    // New bottom style: the label's own enabled state drives its colours, and the
                    // primary-button colour rule is applied.
                    if (NetworkUtils.isNewBottomStyle()) {
                        tv.setEnabled(enabled);
                        setMatchingButtonTextColor(tv, enabled);
                        return;
                    }
                    if (null != tv) {
                        Resources resources = context.getResources();
                        boolean altTheme = AppUtils.isAltTheme();
                        // Enabled: in the alternate theme the theme text colour (selectable
                        // themes) or the shade-font attribute, black otherwise; disabled: one grey
                        // for the alternate theme and another for the rest.
                        tv.setTextColor(resources.getColor(enabled
                                ? altTheme
                                ? GDApplication.isThemeSelectable() ? getThemeTextColor()
                                : AppUtils.resolveAttr(context, R.attr.matco_theme_shade_font_color)
                                : com.calleza.cybersdk.R.color.black
                                : altTheme ? R.color.dark_gray_matco
                                : R.color.bottom_text_disable));
                    }
                }
            }
        }
    }

    /**
     * Popup style only: every popup item whose text equals label, ignoring case, is enabled or
     * disabled, coloured black or grey to match, and given the visibility.
     */
    public void setPopupMenuItemState(String label, boolean enabled, int visibility) {
        if (GDApplication.isPopupMenuStyle() && popupMenuLayout != null) {
            for (int i = 0; i < popupMenuLayout.getChildCount(); i++) {
                Button item = (Button) popupMenuLayout.getChildAt(i);
                if (item != null && item.getText().toString().equalsIgnoreCase(label)) {
                    item.setEnabled(enabled);
                    item.setTextColor(getResources()
                            .getColor(enabled ? com.calleza.cybersdk.R.color.black
                                    : R.color.dark_gray_matco));
                    item.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Refills the extra right-title area from an ordered map of tag to resource id; null or an
     * empty map hides the area. Each view is tagged with its map key and every click arrives as id
     * 999, so handlers tell items apart by reading the tag.
     */
    public void setTitleRightPlusMenus(LinkedHashMap<String, Integer> menuMaps) {
        removeViews(titleRightLayoutPlus);
        int count = menuMaps == null ? -1 : menuMaps.size();
        if (null != titleRightLayoutPlus) {
            titleRightLayoutPlus.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            if (count > 0) {
                for (Map.Entry<String, Integer> menuMap : menuMaps.entrySet()) {
                    Integer id = menuMap.getValue();
                    View view;
                    // Ids of resource type 1 are read with getString, so they name text; that text
                    // is drawn centred over a title button image.
                    if (viewFactory.getResourceType(id.intValue()) == 1) {
                        RelativeLayout layout = new RelativeLayout(this);
                        view = layout;

                        ImageView btn = new ImageView(this);
                        btn.setImageResource(R.drawable.title_button_bg_selector);
                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        layout.addView(btn, imageParams);

                        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        layout.addView(viewFactory.createTextView(getString(id.intValue()),
                                com.calleza.cybersdk.R.color.white, new int[]{NetworkUtils.getDimenPixels(this, R.dimen.sp_20)}), textParams);
                    } else {
                        view = viewFactory.createViewForResource(id.intValue());
                    }
                    view.setTag(menuMap.getKey());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dispatchRightMenuClick(999, v);
                        }
                    });
                    // Items are added in the map's insertion order, which is why a LinkedHashMap
                    // is required.
                    titleRightLayoutPlus.addView(view, new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }
            }
            // Sizes the new items like the rest of the right title.
            updateTitleRightParams();
        }
    }

    /**
     * With no indexes the whole right area is shown or hidden. Otherwise each index within range
     * is applied to the right area and, when one exists, to the popup menu; out-of-range indexes
     * are skipped in each list separately.
     */
    public void setTitleRightItemsVisible(boolean visible, int... childIndexes) {
        if (null == childIndexes || childIndexes.length == 0) {
            titleRightLayout
                    .setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
        int count = titleRightLayout.getChildCount();

        if (count > 0) {
            for (int index : childIndexes) {
                if (index >= 0 && index < count) {
                    titleRightLayout.getChildAt(index).setVisibility(
                            visible ? View.VISIBLE : View.GONE);
                }
            }
        }
        if (null != popupMenuLayout) {
            count = popupMenuLayout.getChildCount();
            if (count > 0) {
                for (int index : childIndexes) {
                    if (index >= 0 && index < count) {
                        popupMenuLayout.getChildAt(index).setVisibility(
                                visible ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 设置底部按钮
     *
     * @param menuResIds 子元素为xml中android:id对应的ID，代表底部不同的按钮
     */
    public void setBottomButtonIds(int... menuResIds) {
        // Rebuilds the bottom buttons from menu resource ids: the result banner is hidden, the
        // list and row are emptied, one item view is created per id, and the row is re-flowed; a
        // null array counts as no buttons.
        hideResultSuccessArea();
        buttonList.clear();

        final int count = menuResIds == null ? 0 : menuResIds.length;
        bottomRightLayout = (LinearLayout) findViewById(R.id.bottom_right_layout);
        bottomTopLayout = (LinearLayout) findViewById(R.id.bottom_top_layout);

        bottomTopLayout.setVisibility(View.GONE);
        removeViews(bottomRightLayout);
        if (bottomRightLayout != null) {
            // With buttons, the bar is shown only outside the diagnosing state; without buttons it
            // is hidden in the popup style and otherwise left as it was.
            if (count > 0 && !isDiagnosing()) {
                setBottomVisibility(View.VISIBLE);
            } else if (GDApplication.isPopupMenuStyle()) {
                setBottomVisibility(View.GONE);
            }
            bottomRightLayout.setVisibility(count > 0 ? View.VISIBLE
                    : View.GONE);
            for (int i = 0; i < count; i++) {
                View view = viewFactory.createItemView(menuResIds[i], count);
                // Compact devices and the wide-buttons option give each button at least 200 px so
                // short labels don't shrink it.
                if (GDApplication.isCompactDevice() || GDApplication.isWideBottomButtons()) {
                    view.setMinimumWidth(200);
                }
                // The first tag is the position used for click dispatch; the second keeps the
                // resource id, which getButtonTextByMenuId matches.
                view.setTag(Integer.valueOf(i));
                view.setTag(R.id.view_tag_menu, Integer.valueOf(menuResIds[i]));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchLeftMenuClick(((Integer) v.getTag()).intValue(), v);
                    }
                });

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Gaps: on compact devices 7 px between buttons and 0 after the last, elsewhere
                // 10dp between and 5 px after the last; every button gets 5 px above and below.
                int margin;
                if (i != count - 1) {
                    view.setLayoutParams(params);
                    margin = GDApplication.isCompactDevice() ? 7 : DensityUtil.dp2px(10.0F);
                } else {
                    margin = GDApplication.isCompactDevice() ? 0 : 5;
                }
                params.setMargins(0, 5, margin, 5);

                buttonList.add(view);
                bottomRightLayout.addView(view, params);
            }
            // buttonCount starts as the number created, since all new buttons are visible.
            buttonCount = buttonList.size();
        }
        updateBottomButtonLayout();
    }

    /**
     * Replaces the right title items with a single button that toggles the popup dialog built from
     * the icons and texts; popupMenuLayout is taken from that dialog so later enable and
     * visibility changes reach its items.
     */
    public void setTitleRightPopup(int[] resIds, int[] textIds) {
        final Dialog dialog = AppUtils.createPopupMenu(this, resIds, textIds);
        popupMenuLayout = (LinearLayout) dialog.findViewById(R.id.title_right_pop_menu_main);
        removeViews(titleRightLayout, titleRightView);
        if (titleRightLayout != null) {
            titleRightLayout.setVisibility(View.VISIBLE);
            View rightMenuImg = viewFactory.createViewForResource(R.drawable.mon_share_message_land);
            rightMenuImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    } else {
                        dialog.show();
                    }
                }
            });
            titleRightLayout.addView(rightMenuImg);
        }
    }

    /**
     * 设置底部按钮，要求必选是Button
     */
    public void setBottomButtonDecorators(TextViewDecorator... menuViews) {
        // The bar is shown and the row emptied, but only the first decorator is used: it styles
        // one inflated button, right-aligned in the row. buttonList is not touched, so the index
        // and label methods don't see this button.
        if (null != menuViews) {
            bottomContainer.setVisibility(View.VISIBLE);
            if (bottomRightLayout == null) {
                bottomRightLayout = (LinearLayout) findViewById(R.id.bottom_right_layout);
            }
            bottomRightLayout.removeAllViews();
            new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT).setMargins(5, 5, 5, 5);
            if (menuViews.length > 0) {
                TextViewDecorator lastview = menuViews[0];
                bottomRightLayout.setGravity(Gravity.RIGHT);
                TextView buttonView = (TextView) getLayoutInflater().inflate(R.layout.layout_button_item, null);
                lastview.decorate(buttonView);
                bottomRightLayout.addView(buttonView);
            }
        }
    }

    // 其他模块手动调用设置底部的文字内容
    public void setBottomTexts(String[] texts) {
        // Fills up to three left texts in order; any text past the third goes into the third view
        // and replaces it. A blank or null entry hides its view, and a non-blank one shows both it
        // and the left area.
        TextView bottomText = null;
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i];
            if (i == 0) {
                bottomText = bottomLeftTextOne;
            } else if (i == 1) {
                bottomText = bottomLeftTextTwo;
            } else if (i == 2) {
                bottomText = bottomLeftTextThree;
            }
            if (bottomText != null) {
                if (null != text && !CommonUtils.isBlank(text)) {
                    String handledText = text.trim();
                    // An asterisk marks the text with the star icon and is stripped; e.g. "A*B" is
                    // shown as "AB" with the star before it.
                    if (handledText.contains("*")) {
                        Drawable star = getResources().getDrawable(R.drawable.expired_star);
                        star.setBounds(0, 0, star.getMinimumWidth(), star.getMinimumHeight());
                        bottomText.setCompoundDrawables(star, null, null, null);
                        bottomText.setCompoundDrawablePadding(DensityUtil.dip2px(10.0F));
                        handledText = handledText.replace("*", "");
                    }
                    bottomText.setText(handledText);
                    bottomText.setVisibility(View.VISIBLE);
                    bottomLeftLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomText.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setBottomArea(String[] textTitles, int... btnResIds) {
        // In the popup style the texts go into the title and the bar is hidden; otherwise the bar
        // is shown and the texts go to the bottom. setBottomButtonIds then runs either way, and
        // with buttons outside diagnosis it shows the bar again.
        if (GDApplication.isPopupMenuStyle()) {
            setBottomVisibility(View.GONE);
            setTitleFromTexts(textTitles);
        } else {
            setBottomVisible(true);
            updateBottomTexts(textTitles);
        }
        setBottomButtonIds(btnResIds);
    }

    public void hideTitleBottomTexts() {
        // Hides only the texts; the left area keeps its visibility.
        bottomLeftTextOne.setVisibility(View.GONE);
        bottomLeftTextTwo.setVisibility(View.GONE);
        bottomLeftTextThree.setVisibility(View.GONE);
    }

    public void addTitleRightMenu(View view) {
        // Inserts the view at the front of the right area and shows the area; does nothing before
        // the title bar exists.
        if (titleLayout == null) {
            return;
        }
        if (titleRightLayout != null) {
            titleRightLayout.addView(view, 0);
            titleRightLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Custom-font variants wrap the base context with Calligraphy so every inflated text view
     * picks up the configured fonts.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppUtils.isCustomFontVariant(newBase)
                ? CalligraphyContextWrapper.wrap(newBase)
                : newBase);
    }

    public int startAutoSearchDefault(String path, int vehicleId) {
        // Model 0 is the default passed on to the ecology flow.
        return startAutoSearch(path, 0, vehicleId);
    }

    public void setButtonBackground(int id, int resId) {
        if (buttonList.size() <= id) {
            return;
        }
        View button = buttonList.get(id);
        if (button != null) {
            button.setBackgroundResource(resId);
        }
    }

    /**
     * Entry point for every title-button click; left title buttons, right buttons and popup-map
     * items all come through here with their own ids.
     */
    public void dispatchRightMenuClick(int id, View view) {
        onTitleMenuClick(id, view);
    }

    /** The title menu item id was clicked; screens override it for their own menus. */
    public void onTitleMenuClick(int id, View view) {
        // Copied to a local before the null check and call, so the listener the check saw is the
        // one that gets called.
        ItemLongClickListener listener = rightMenuListener;
        if (listener != null) {
            listener.onItemLongClick(id, view);
        }
    }

    /**
     * Index form; ids past the end are ignored. The view is assumed to be a RelativeLayout whose
     * child 0 is the label.
     */
    public void setButtonEnabled(int id, boolean enabled) {
        if (buttonList.size() <= id) {
            return;
        }
        View button = buttonList.get(id);
        if (button != null) {
            button.setEnabled(enabled);
            TextView tv = (TextView) ((RelativeLayout) button).getChildAt(0);
            if (NetworkUtils.isNewBottomStyle()) {
                tv.setEnabled(enabled);
                setMatchingButtonTextColor(tv, enabled);
                return;
            }
            // Enabled labels get the theme colour or black; in custom-font variants the colour is
            // applied again and then the clear-code label turns red and confirm or report labels
            // turn green.
            if (enabled) {
                if (null == tv) {
                    return;
                }
                tv.setTextColor(context.getResources().getColor(AppUtils.isAltTheme()
                        ? GDApplication.isThemeSelectable() ? getThemeTextColor()
                        : AppUtils.resolveAttr(context, R.attr.matco_theme_shade_font_color)
                        : com.calleza.cybersdk.R.color.black));
                if (!AppUtils.isCustomFontVariant(context)) {
                    return;
                }
                tv.setTextColor(context.getResources().getColor(AppUtils.isAltTheme()
                        ? GDApplication.isThemeSelectable() ? getThemeTextColor()
                        : AppUtils.resolveAttr(context, R.attr.matco_theme_shade_font_color)
                        : com.calleza.cybersdk.R.color.black));
                String text = tv.getText().toString();
                if (text.equals(context.getString(R.string.btn_clear_code))) {
                    tv.setTextColor(context.getResources().getColor(R.color.red));
                } else if (text.equals(context.getString(R.string.btn_confirm))
                        || text.equals(context.getString(R.string.btn_report))) {
                    tv.setTextColor(context.getResources().getColor(R.color.green_normal));
                }
            } else {
                if (null == tv) {
                    return;
                }
                // Disabled labels get one grey in the alternate theme and another elsewhere.
                tv.setTextColor(context.getResources().getColor(
                        AppUtils.isAltTheme() ? R.color.dark_gray_matco : R.color.bottom_text_disable));
            }
        }
    }

    /**
     * Factory-test gesture on the title: press, hold for time ms without drifting more than 20 px,
     * then move, and the assistant starts. Lifting or cancelling resets it. The listener returns
     * true for every event, so the title never sees its own touches while this is set.
     */
    public final void setLongPressListener(final long time) {
        if (titleLayout == null) {
            return;
        }
        titleLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    touchX = event.getX();
                    touchY = event.getY();
                    // A new timer per press; its task runs on the timer's own thread and only
                    // raises the flag.
                    longPressTimer = new Timer();
                    longPressTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            longPressTriggered = true;
                        }
                    }, time);
                    return true;
                }
                // Up, cancel and any other non-move action end the press: the flag is cleared and
                // a pending timer cancelled.
                if (action != MotionEvent.ACTION_MOVE) {
                    longPressTriggered = false;
                    if (longPressTimer == null) {
                        return true;
                    }
                    longPressTimer.cancel();
                } else {
                    // Straight-line distance from the down point; e.g. moving 12 px right and 16
                    // px down is 20 px, still within the limit.
                    double distance = Math.sqrt((event.getX() - touchX)
                            * (event.getX() - touchX)
                            + (event.getY() - touchY)
                            * (event.getY() - touchY));
                    if (distance > 20.0 && longPressTimer != null) {
                        longPressTimer.cancel();
                        longPressTimer = null;
                    }
                    if (!longPressTriggered) {
                        return true;
                    }
                    // Reached on a move after the timer has fired and while the press is still
                    // held.
                    FactoryTestUtil.startAssist(context);
                }
                longPressTimer = null;
                return true;
            }
        });
    }

    public void setTitleRightClickListener(View.OnClickListener onClickListener) {
        ((LinearLayout) findViewById(R.id.title_right_layout)).setOnClickListener(onClickListener);
    }

    /**
     * Simulates a Back key-down, so a screen's own onKeyDown decides what Back means.
     */
    public void onBackClick(View view) {
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    public void setResultHandler(ActivityResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * Clears the listener only when the same instance is registered, so an older owner can't drop
     * a newer one; the stored pressed flags go with it.
     */
    public void removeLeftMenuListener(ItemClickListener leftMenuListener) {
        if (this.leftMenuListener == leftMenuListener) {
            this.leftMenuListener = null;
            buttonEnabledMap.clear();
        }
    }

    public void removeRightMenuListener(
            ItemLongClickListener rightMenuListener) {
        if (this.rightMenuListener == rightMenuListener) {
            this.rightMenuListener = null;
        }
    }

    public void onTitleVisibleChanged(Boolean visible) {
    }

    /**
     * Reuses a fragment already registered under tag, else instantiates the class named tag; the
     * bundle is always passed to BaseFragment.setBundle but to setArguments only while the
     * fragment is not added, since arguments can't be set on an added fragment. The cast requires
     * the class to extend BaseFragment.
     */
    public void replaceFragment(String tag, Bundle b, boolean addToBackStack) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(context, tag);
        }
        ((BaseFragment) fragment).setBundle(b);
        if (!fragment.isAdded()) {
            fragment.setArguments(b);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.layout_fragment_contanier, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Plain-text variant of the label setter: every match is renamed, so later lookups must use
     * value.
     */
    public void setButtonText(String label, String value) {
        for (int x = 0; x < buttonList.size(); x++) {
            TextView tv = (TextView) ((RelativeLayout) buttonList.get(x)).getChildAt(0);
            if (label.equals(tv.getText().toString())) {
                tv.setText(value);
            }
        }
    }

    /**
     * Shows or hides every button labelled label. buttonCount is adjusted only when the visibility
     * really changes, the row is re-flowed, and then the bar is shown or hidden from the count.
     */
    public void setButtonVisibility(String label, boolean visible) {
        for (int i = 0; i < buttonList.size(); i++) {
            if (label.equals(((TextView) ((RelativeLayout) buttonList.get(i)).getChildAt(0)).getText().toString())) {
                View button = buttonList.get(i);
                if (button != null) {
                    int visibility = button.getVisibility();
                    if (visible) {
                        if (visibility != View.VISIBLE) {
                            buttonCount++;
                        }
                        button.setVisibility(View.VISIBLE);
                        updateBottomButtonLayout();
                    } else {
                        if (visibility == View.VISIBLE) {
                            buttonCount--;
                        }
                        button.setVisibility(View.GONE);
                        updateBottomButtonLayout();
                        if (AppUtils.isSimpleMode(context) && buttonCount == 3) {
                            updateBottomButtonLayout();
                        }
                    }
                    // Zero buttons hide the bar in the popup style and on the diagnose screen when
                    // its bottom menu is hidden; any remaining button shows it outside diagnosis.
                    if (buttonCount == 0 && GDApplication.isPopupMenuStyle()) {
                        setBottomVisibility(View.GONE);
                    } else if (buttonCount > 0 && !isDiagnosing()) {
                        setBottomVisibility(View.VISIBLE);
                    } else if (buttonCount == 0 && this instanceof DiagnoseActivity
                            && ((DiagnoseActivity) this).isBottomMenuHidden()) {
                        setBottomVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Matches right title children by the resource id stored as their menu tag by
     * setTitleRightMenuIds, not by position; children without that tag are skipped.
     */
    public void setTitleRightMenuVisible(boolean visible, int menuResId) {
        int count = titleRightLayout.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                try {
                    View child = titleRightLayout.getChildAt(i);
                    Object menuTag = child.getTag(R.id.view_tag_menu);
                    if (menuTag instanceof Integer && ((Integer) menuTag).intValue() == menuResId) {
                        if (visible) {
                            child.setVisibility(View.VISIBLE);
                        } else {
                            child.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 设置标题左边区域的按钮
    public final void setTitleLeftButtons(int... menuResIds) {
        // Refills the left title area with one button per resource; clicks pass the position to
        // dispatchRightMenuClick, so left and right title buttons share the right listener. An
        // empty list or a leading 0 leaves the area empty.
        removeViews(titleLeftLayout, titleRightView);
        int count = menuResIds == null ? 0 : menuResIds.length;
        if (count == 0) {
            return;
        }
        if (titleLeftLayout != null && menuResIds[0] != 0) {
            titleLeftLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < count; i++) {
                View view = viewFactory.createViewForResource(menuResIds[i]);
                view.setTag(Integer.valueOf(i));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchRightMenuClick(((Integer) v.getTag()).intValue(), v);
                    }
                });
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // Compact headers get no margin and 5 px vertical padding; others a left margin of
                // home_page_item_padding.
                if (AppUtils.isCompactHeader()) {
                    params.setMargins(0, 0, 0, 0);
                    view.setPadding(0, 5, 0, 5);
                } else {
                    params.setMargins((int) getResources().getDimension(R.dimen.home_page_item_padding), 0, 0, 0);
                }
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                // The params are set on the container, once per button with the same values, which
                // centres the whole area vertically.
                titleLeftLayout.setLayoutParams(params);
                titleLeftLayout.addView(view);
            }
        }
        // Gives each left title child the standard title button size.
        updateTitleButtonParams();
    }

    public final void setTitleFromTexts(String[] texts) {
        // Joins the entries with two spaces after each into one title, skipping null and the
        // literal empty string; e.g. {"A", null, "B"} gives "A  B  ". If the joined text is empty
        // the title is left as it was.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] == "" || texts[i] == null) {
                continue;
            }
            sb.append(texts[i]);
            sb.append("  ");
        }
        if (!StringUtils2.isEmpty(sb.toString())) {
            setTitleObject((Object) sb.toString());
        }
    }

    /**
     * Hides only the left area; its views stay so it can be shown again.
     */
    public void hideTitleLeftLayout() {
        if (null != titleLeftLayout) {
            titleLeftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Left form: the themed left button in a RelativeLayout, with a new count badge in
     * titleTipView placed to its right and pulled over it by a negative margin. Right form: the
     * themed right button with a dp_10 left margin. Each left call replaces the badge field.
     */
    public View createTitleButton(boolean left) {
        View button = viewFactory.createViewForResource(AppUtils.resolveAttr(this,
                left ? R.attr.matco_top_left : R.attr.matco_top_right));
        if (left) {
            RelativeLayout relative = new RelativeLayout(context);
            button.setId(R.id.top_layout);
            button.setFocusable(true);
            relative.addView(button);
            titleTipView = new TextView(context);
            titleTipView.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
            titleTipView.setGravity(Gravity.CENTER);
            titleTipView.setBackgroundResource(R.drawable.bg_title_tip);
            titleTipView.setVisibility(View.GONE);
            titleTipView.setTextSize(NetworkUtils.getDimensionPx(context, R.dimen.sp_18));
            RelativeLayout.LayoutParams params_ = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params_.addRule(RelativeLayout.RIGHT_OF, R.id.top_layout);
            params_.setMargins(-NetworkUtils.getDimensionPx(context, R.dimen.home_page_item_padding_value), 0, 0, 0);
            int minWidth;
            // Minimum badge width: 40 px on compact devices, else 25 with the five-button-row
            // option and 35 without.
            if (GDApplication.isCompactDevice()) {
                minWidth = 40;
            } else {
                minWidth = GDApplication.isFiveButtonRow() ? 25 : 35;
            }
            titleTipView.setMinWidth(minWidth);
            titleTipView.setLayoutParams(params_);
            relative.addView(titleTipView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(NetworkUtils.getDimensionPx(context, R.dimen.caricon_checkerboard_margin_top),
                    GDApplication.isCompactDevice()
                            ? NetworkUtils.getDimensionPx(context, R.dimen.caricon_checkerboard_margin_top) : 0,
                    0,
                    GDApplication.isCompactDevice()
                            ? NetworkUtils.getDimensionPx(context, R.dimen.caricon_checkerboard_margin_top) : 0);
            relative.setLayoutParams(params);
            return relative;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) getResources().getDimension(com.chad.library.R.dimen.dp_10), 0, 0, 0);
        button.setLayoutParams(params);
        return button;
    }

    /**
     * Finds the first button whose menu tag equals menuId and returns its label; null when none
     * matches, and an empty string when there are no buttons or menuId is null.
     */
    public String getButtonTextByMenuId(Object menuId) {
        List<View> buttons = this.buttonList;
        if (buttons != null && !buttons.isEmpty() && menuId != null) {
            for (int i = 0; i < buttonList.size(); i++) {
                if (menuId.equals(buttonList.get(i).getTag(R.id.view_tag_menu))) {
                    RelativeLayout button = (RelativeLayout) buttonList.get(i);
                    if (button != null) {
                        return ((TextView) button.getChildAt(0)).getText().toString();
                    }
                }
            }
            return null;
        }
        return "";
    }

    /**
     * String-resource variant; ids past the end are ignored.
     */
    public void setButtonText(int id, int strResId) {
        if (buttonList.size() <= id) {
            return;
        }
        RelativeLayout button = (RelativeLayout) buttonList.get(id);
        if (button != null) {
            ((TextView) button.getChildAt(0)).setText(strResId);
        }
    }

    /**
     * Index form of setButtonVisibility: buttonCount changes only on a real change, the row is
     * re-flowed, and the bar follows the count.
     */
    public void setButtonVisibility(int id, boolean visibility) {
        if (buttonList.size() <= id) {
            return;
        }
        View button = buttonList.get(id);
        if (button != null) {
            if (visibility) {
                if (button.getVisibility() != View.VISIBLE) {
                    buttonCount++;
                }
                button.setVisibility(View.VISIBLE);
            } else {
                if (button.getVisibility() == View.VISIBLE) {
                    buttonCount--;
                }
                button.setVisibility(View.GONE);
            }
            updateBottomButtonLayout();
            if (buttonCount == 0 && GDApplication.isPopupMenuStyle()) {
                setBottomVisibility(View.GONE);
            } else if (buttonCount > 0 && !isDiagnosing()) {
                setBottomVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adds over the current content without a back-stack entry. It uses a plain commit, which
     * throws if called after the activity's state is saved.
     */
    public void addFragment(String tag, Bundle bundle) {
        Fragment f = Fragment.instantiate(context, tag, bundle);
        if (bundle != null) {
            ((BaseFragment) f).setBundle(bundle);
        }
        getFragmentManager().beginTransaction()
                .add(R.id.layout_fragment_contanier, f, tag).commit();
    }

    public void replaceFragmentClearStack(String tag, Bundle b, boolean addToBackStack) {
        // Pops every back-stack entry synchronously before replacing, so Back afterwards leaves
        // the activity unless addToBackStack adds a new entry.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        replaceFragment(tag, b, addToBackStack);
    }

    /**
     * Swaps each matching button's background between the pressed and normal drawable of the
     * active theme and records the state under the label; unpressing leaves the enabled state as
     * it was.
     */
    public void setButtonPressed(String label, boolean pressed) {
        for (int i = 0; i < buttonList.size(); i++) {
            TextView tv = (TextView) ((RelativeLayout) buttonList.get(i)).getChildAt(0);
            if (label.equals(tv.getText().toString())) {
                View button = buttonList.get(i);
                if (button != null) {
                    if (pressed) {
                        // Alternate theme: press-selector style uses one drawable, the new bottom
                        // style a checked white one with a black label, otherwise the theme's
                        // pressed attribute.
                        if (AppUtils.isAltTheme()) {
                            if (GDApplication.isPressSelectorStyle()) {
                                button.setBackground(ContextCompat.getDrawable(context,
                                        R.drawable.bottom_btn_bg_press_selector));
                            } else if (NetworkUtils.isNewBottomStyle()) {
                                button.setBackgroundResource(R.drawable.matco_bottom_button_bg_white_checked);
                                tv.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
                            } else {
                                button.setBackgroundResource(AppUtils.resolveAttr(this, R.attr.bottom_button_bg_pressed));
                            }
                        } else {
                            // Other themes: a fixed pressed drawable unless the font variant or
                            // themed buttons call for the theme attribute.
                            button.setBackgroundResource(!AppUtils.isCustomFontVariant(context)
                                    && !AppUtils.isThemedButtons(context) ? R.drawable.bottom_button_bg_pressed
                                    : AppUtils.resolveAttr(this, R.attr.bottom_button_bg_pressed));
                        }
                    } else {
                        if (AppUtils.isAltTheme()) {
                            if (!NetworkUtils.isNewBottomStyle()) {
                                button.setBackgroundDrawable(AppUtils.createBottomButtonBackground(this));
                            } else {
                                button.setBackgroundResource(R.drawable.bottom_button_bg_selector_matco2023);
                            }
                        } else {
                            button.setBackgroundResource(!AppUtils.isCustomFontVariant(context)
                                    && !AppUtils.isThemedButtons(context) ? R.drawable.bottom_button_bg
                                    : AppUtils.resolveAttr(this, R.attr.bottom_button_bg));
                        }
                        if (!button.isEnabled()) {
                            button.setEnabled(false);
                        }
                    }
                    // Stored under the String label, so isButtonEnabled(String) reads it but
                    // isButtonEnabled(int) does not.
                    buttonEnabledMap.put(label, pressed);
                }
            }
        }
    }

    public void onOtherItemsLoaded(List<OtherItem> others) {
    }

    public void setTitleRightMenus(int... resId) {
        // Decides how the right menus are drawn. In the popup style a lone home button is dropped
        // and an empty list changes nothing. A first id of resource type 0 other than 0 becomes
        // popup items, except on the home page. Everything else falls through to
        // setTitleRightMenuIds.
        if (GDApplication.isPopupMenuStyle() && resId != null && resId.length == 1
                && resId[0] == R.drawable.select_right_top_btn_home) {
            return;
        }
        if (GDApplication.isPopupMenuStyle()) {
            if (resId == null || resId.length <= 0) {
                return;
            }
            if (viewFactory.getResourceType(resId[0]) == 0 && resId[0] != 0) {
                if (!(this instanceof HomePageActivityNew)) {
                    setTitleRightMenuItems(resId);
                }
                return;
            }
        }
        setTitleRightMenuIds(resId);
    }

    public void updateBottomTexts(String[] texts) {
        // All three texts are hidden first, so null leaves them hidden; the popup style puts the
        // texts into the title instead.
        hideTitleBottomTexts();
        if (texts == null) {
            return;
        }
        if (GDApplication.isPopupMenuStyle()) {
            setTitleFromTexts(texts);
        } else {
            setBottomTexts(texts);
        }
    }

    public void hideTitleRightPlus() {
        // Hides the area without clearing its items.
        titleRightLayoutPlus.setVisibility(View.GONE);
    }

    /**
     * Shows the result banner with the given string resource in bold; any exception, such as the
     * banner views missing from the layout, is printed and the call returns.
     */
    public void showResultSuccess(int resultTitleValue) {
        try {
            ((RelativeLayout) findViewById(R.id.matco2023_result_success_area)).setVisibility(View.VISIBLE);
            LinearLayout layout = (LinearLayout) findViewById(R.id.matco2023_result_success);
            layout.removeAllViews();
            TextView tv = viewFactory.createTextView(context.getString(resultTitleValue),
                    com.calleza.cybersdk.R.color.white,
                    new int[]{!GDApplication.isPadLayout() && !GDApplication.isLargeTitleText()
                            ? NetworkUtils.getDimensionPx(context, com.renvenix.location.R.dimen.diag_title_textsize)
                            : NetworkUtils.getDimensionPx(context, R.dimen.upgrade_center_title_textsize)});
            // The final text size is the dialog title size in pixels, applied after the factory
            // has built the view.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dialog_txttitle_size));
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setTextColor(context.getResources().getColor(R.color.matco2023_bottombutton_result_success_strike));
            layout.addView(tv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no right title child sits at index.
     */
    public void setTitleRightBackground(int index, int resId) {
        View view = titleRightLayout.getChildAt(index);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    /**
     * Outside the popup style it enables the right title child at index. In the popup style it
     * enables the popup item at index and colours it black or grey. With no popup list nothing
     * happens.
     */
    public void setTitleRightEnabled(int index, boolean enabled) {
        View view;
        if (!GDApplication.isPopupMenuStyle()) {
            view = titleRightLayout.getChildAt(index);
        } else if (popupMenuLayout != null) {
            view = popupMenuLayout.getChildAt(index);
            if (view != null) {
                Button tv = (Button) view;
                int color;
                if (enabled) {
                    tv.setEnabled(true);
                    color = com.calleza.cybersdk.R.color.black;
                } else {
                    tv.setEnabled(false);
                    color = R.color.dark_gray_matco;
                }
                tv.setTextColor(getResources().getColor(color));
            }
        } else {
            view = null;
        }
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /**
     * 标准模块界面，对外提供设置标题的接口
     */
    public void setTitleObject(Object object) {
        // object is either an Integer string resource or a String; the branches below cast to one
        // or the other. Nothing happens before the title bar exists.
        if (titleLayout == null) {
            return;
        }
        // The previous title and right view are removed first, so repeated calls replace the title
        // rather than stacking titles.
        setTitleViewVisibility(View.GONE);
        removeViews(null, titleLeftView, titleRightView);
        boolean isResId = object instanceof Integer;
        int textSizeRes = R.dimen.dialog_txttitle_size;
        View titleView;
        if (isResId) {
            // App-name mode replaces whatever title was given with the app name.
            if (AppUtils.isAppNameTitle(context)) {
                object = com.calleza.cybersdk.R.string.app_name;
            }
            // On non-compact devices, and on pads only with white bottom text, the size dimension
            // is used unscaled: the larger title size, or the smaller one on small-title devices.
            // Otherwise title_left_textsize is read in pixels.
            if (!GDApplication.isCompactDevice() && (!GDApplication.isPadLayout() || GDApplication.isWhiteBottomText())) {
                Resources resources = getResources();
                if (GDApplication.isPopupMenuStyle()) {
                    if (GDApplication.isThemeSelectable()) {
                        textSizeRes = R.dimen.title_left_textsize;
                    }
                } else if (DeviceModelUtils.isSmallTitle()) {
                    textSizeRes = R.dimen.title_left_textsize_min;
                } else {
                    textSizeRes = R.dimen.title_left_textsize;
                }
                titleView = viewFactory.createResourceView((Integer) object,
                        new int[]{(int) resources.getDimension(textSizeRes)});
            } else {
                if (GDApplication.isPopupMenuStyle()) {
                    GDApplication.isThemeSelectable();
                }
                titleView = viewFactory.createResourceView((Integer) object,
                        new int[]{NetworkUtils.getDimensionPx(context, R.dimen.title_left_textsize)});
            }
        } else {
            // String titles follow the same sizing rules, except that pads always use the pixel
            // size.
            if (AppUtils.isAppNameTitle(context)) {
                object = context.getResources().getString(com.calleza.cybersdk.R.string.app_name);
            }
            if (!GDApplication.isCompactDevice() && !GDApplication.isPadLayout()) {
                Resources resources = getResources();
                if (GDApplication.isPopupMenuStyle()) {
                    if (GDApplication.isThemeSelectable()) {
                        textSizeRes = R.dimen.title_left_textsize;
                    }
                } else if (DeviceModelUtils.isSmallTitle()) {
                    textSizeRes = R.dimen.title_left_textsize_min;
                } else {
                    textSizeRes = R.dimen.title_left_textsize;
                }
                titleView = viewFactory.createTextView((String) object,
                        com.calleza.cybersdk.R.color.white,
                        new int[]{(int) resources.getDimension(textSizeRes)});
            } else {
                if (GDApplication.isPopupMenuStyle()) {
                    GDApplication.isThemeSelectable();
                }
                titleView = viewFactory.createTextView((String) object,
                        com.calleza.cybersdk.R.color.white,
                        new int[]{NetworkUtils.getDimensionPx(context, R.dimen.title_left_textsize)});
            }
        }
        boolean isTextView = titleView instanceof TextView;
        if (isTextView) {
            // Wide-title devices give the text at least 1000 px and left alignment.
            if (DeviceModelUtils.isWideTitle()) {
                ((TextView) titleView).setMinimumWidth(1000);
                ((TextView) titleView).setGravity(Gravity.LEFT);
            }
            if (NetworkUtils.isNewBottomStyle()) {
                ((TextView) titleView).setTypeface(null, Typeface.BOLD);
                ((TextView) titleView).setAllCaps(true);
            }
        }
        if (titleView != null && titleLayout != null) {
            // The title callback sees every text title except the "other" string resource.
            if (getTitleListener() != null && isTextView
                    && (!(object instanceof Integer) || ((Integer) object).intValue() != com.zenmeno.core.R.string.other)) {
                getTitleListener().onTitleCreated((TextView) titleView);
            }
            // Padding or a wrapper is applied here, so the view added to the title may differ from
            // titleView.
            View view = wrapWithPadding(titleView);
            // Every title change rebuilds the ad strip, since the title bar was just cleared.
            showScrollAd();
            // In pad, simple, grey-header, test-demo and minimal-title modes, a text title gets a
            // back arrow and a click that goes back, except on the home page.
            if ((GDApplication.isPadLayout() || AppUtils.isSimpleMode(context)
                    || AppUtils.isGreyHeader(context)
                    || GDApplication.isTestDemoEnabled() || GDApplication.isMinimalTitle())
                    && isTextView
                    && !(this instanceof HomePageActivityNew)) {
                TextView tv = (TextView) titleView;
                Drawable backBtn = context.getResources().getDrawable(R.drawable.padx_back);
                backBtn.setBounds(0, 0, backBtn.getMinimumWidth(), backBtn.getMinimumHeight());
                tv.setCompoundDrawablePadding(NetworkUtils.getDimensionPx(context, R.dimen.dp_20));
                tv.setCompoundDrawables(backBtn, null, null, null);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTitleClick(v);
                    }
                });
            }
            RelativeLayout.LayoutParams newparams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Popup style centres the title with 200 px side margins; it is hidden while a middle
            // view shows, because both use the centre.
            if (GDApplication.isPopupMenuStyle()) {
                if (isTextView) {
                    ((TextView) titleView).setGravity(Gravity.CENTER);
                }
                newparams.addRule(RelativeLayout.CENTER_IN_PARENT);
                newparams.setMargins(200, 0, 200, 0);
                titleLayout.addView(view, newparams);
                if (titleMiddleView != null &&
                        titleMiddleView.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            } else if (AppUtils.showsMerchantButton(context)) {
                // Merchant-button mode puts a red image before the title; its click, guarded
                // against repeats, opens the web intro page through openActivity.
                ImageView imgBtn = new ImageView(context);
                imgBtn.setImageResource(R.drawable.ic_red_left);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                param.gravity = Gravity.CENTER_VERTICAL;
                float scale = context.getResources().getDisplayMetrics().density;
                int padding = (int) (context.getResources().getDimensionPixelSize(R.dimen.title_margin) / scale);
                imgBtn.setPadding(padding, padding, 60, 0);
                imgBtn.setLayoutParams(param);
                imgBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isRepeatClick()) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("fragment_name", UniversityWebViewFragment.class.getName());
                        intent.putExtra("title", context.getString(R.string.regist_merchant_company_intro));
                        intent.putExtra("url", "https://redirect.example/v1/redirect.php?pp=uiblue&uc=1");
                        openActivity(ReportSigleActivity.class, intent);
                    }
                });
                titleLayout.addView(imgBtn);
                newparams.addRule(RelativeLayout.LEFT_OF);
                newparams.setMargins(200, 0, 200, 0);
                titleLayout.addView(view, newparams);
            } else {
                // Head-image style on the home page replaces the left title with a head image,
                // except for the "other" title.
                if (GDApplication.isHeadImageStyle() && this instanceof HomePageActivityNew
                        && (!(object instanceof Integer) || ((Integer) object).intValue() != com.zenmeno.core.R.string.other)) {
                    titleLeftLayout.removeAllViews();
                    ImageView headImage = new ImageView(context);
                    headImage.setImageResource(R.drawable.eurov3_head_image);
                    RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    imageLayoutParams.setMargins(10, 5, 10, 5);
                    titleLeftLayout.addView(headImage, imageLayoutParams);
                } else if (!GDApplication.isAltHeadImageStyle() || !(this instanceof HomePageActivityNew)
                        || object instanceof Integer && ((Integer) object).intValue() == com.zenmeno.core.R.string.other) {
                    // Standard path: any screen without the alternate head style, any non-home
                    // screen, or the "other" title gets the title text, preceded by the launch
                    // animation when that mode is on.
                    titleLeftLayout.removeAllViews();
                    if (AppUtils.showLaunchAnimation(context) || AppUtils.showLaunchAnimationAlt(context)) {
                        launchAnimView = new ImageView(context);
                        launchAnimView.setPadding(20, 0, 0, 0);
                        launchAnimView.setImageResource(R.drawable.little_launch);
                        ((AnimationDrawable) launchAnimView.getDrawable()).start();
                        titleLeftLayout.addView(launchAnimView);
                        launchAnimView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the animation starts speech recognition and shows the
                                // floating help dialog when the manager returns one.
                                SpeechRecognizeManager.getInstance().start();
                                FloatingDialog dialog = FloatingHelpManager.getInstance().getDialog(-2);
                                if (dialog != null) {
                                    dialog.show();
                                }
                            }
                        });
                    }
                    titleLeftLayout.addView(view);
                } else {
                    titleLeftLayout.removeAllViews();
                    ImageView headImage = new ImageView(context);
                    headImage.setImageResource(R.drawable.es_head_image);
                    RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    imageLayoutParams.setMargins(10, 5, 10, 5);
                    titleLeftLayout.addView(headImage, imageLayoutParams);
                }
            }
            // Remembered so the next call can remove it from the title.
            titleLeftView = view;
        }
        // Selectable themes put a home button on the left on all screens but car icons, home and
        // the tool boxes; its home_btn tag lets the default right listener send the user home, and
        // it is hidden while an auto-diagnosis session is ready to return.
        if (GDApplication.isThemeSelectable() && !(this instanceof CarIconActivity)
                && !(this instanceof HomePageActivityNew)
                && !(this instanceof ToolBoxActivity)
                && !(this instanceof ToolBoxSoftActivity)) {
            setTitleLeftButtons(new int[]{AppUtils.resolveAttr(context, R.attr.home_btn)});
            if (titleLeftLayout.getChildAt(0) != null) {
                titleLeftLayout.getChildAt(0).setTag(R.id.view_tag_menu, Integer.valueOf(R.attr.home_btn));
            }
            if (AutoDiagSession.getInstance(context).isReadyToReturn()) {
                hideTitleLeftLayout();
            }
        }
    }

    public void addFragment(String tag) {
        addFragment(tag, null);
    }

    /** Adds the fragment over the current one; with addToBackStack, Back returns to it. */
    public void addFragment(String tag, Bundle bundle, boolean addToBackStack) {
        Fragment f = Fragment.instantiate(context, tag, bundle);
        if (bundle != null) {
            ((BaseFragment) f).setBundle(bundle);
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction()
                .add(R.id.layout_fragment_contanier, f, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Adds into the right-hand container of two-pane layouts, with a plain commit and no back
     * stack.
     */
    public void addRightFragment(String tag, Bundle bundle) {
        Fragment f = Fragment.instantiate(context, tag, bundle);
        getFragmentManager()
                .beginTransaction()
                .add(R.id.layout_fragment_contanier_right,
                        f, tag).commit();
    }

    /**
     * Called by the receiver before isMultiWindow and the factory change, so a subclass still sees
     * the old state here.
     */
    public void onWindowModeChanged(boolean showMainMenu) {
    }

    // 设置标题右边的按钮
    public final void setTitleRightMenuIds(int... menuResIds) {
        // Rebuilds the right title area: -1 only makes the area visible, 0 leaves it empty, and
        // other ids become buttons tagged with position and resource id. The message button is
        // then added unless the list has an IM button or an option hides it.
        removeViews(titleRightLayout, titleRightView);
        titleRightMenuView = null;
        int count = menuResIds == null ? 0 : menuResIds.length;
        if (count == 0) {
            return;
        }
        if (titleRightLayout != null && menuResIds[0] == -1) {
            titleRightLayout.setVisibility(View.VISIBLE);
        }
        if (titleRightLayout != null && menuResIds[0] != 0 && menuResIds[0] != -1) {
            titleRightLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < count; i++) {
                View view = viewFactory.createViewForResource(menuResIds[i]);
                view.setTag(Integer.valueOf(i));
                view.setTag(R.id.view_tag_menu, Integer.valueOf(menuResIds[i]));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchRightMenuClick(((Integer) v.getTag()).intValue(), v);
                    }
                });
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                titleRightLayout.addView(view, params);
            }
        }
        if (!AppUtils.isOfflineEdition(context)
                && !AppUtils.isImHidden(context)
                && !AppUtils.isMessageHidden(context)
                && isImmediateImEnabled
                && !(this instanceof IMActivity)
                && !AppUtils.isChatHidden(context)) {
            boolean canAddMsg = true;
            // An IM icon in the list means the screen already has a message entry, so no second
            // one is added.
            for (int i = 0; i < menuResIds.length; i++) {
                if (menuResIds[i] == R.drawable.select_right_top_btn_immediate_im
                        || menuResIds[i] == R.drawable.select_right_top_btn_immediate_im_gray) {
                    canAddMsg = false;
                    break;
                }
            }
            if (canAddMsg && !AppUtils.isSimpleMode(context)
                    && !GDApplication.isWhiteBottomText()
                    && !GDApplication.isPopupMenuStyle()
                    && !GDApplication.isMessageViewHidden()) {
                addTitleRightMsgView();
            }
        }
        // Side-menu layouts keep their own right-item sizes.
        if (!AppUtils.isSideMenuLayout(context)) {
            updateTitleRightParams();
        }
    }

    public void showBottomTexts(String[] texts) {
        setBottomTexts(texts);
    }

    public void hideLaunchAnimView() {
        if (launchAnimView != null) {
            launchAnimView.setVisibility(View.GONE);
        }
    }

    /**
     * The base answers every request with null; screens that start requests override it.
     */
    @Override
    public Object doInBackground(int key) throws RequestException {
        return null;
    }

    /**
     * Cancels the request with that key in the shared manager.
     */
    public void cancelRequest(int key) {
        requestManager.cancelTask(key);
    }

    /**
     * Index form: same backgrounds as the label form, but the state is stored under the Integer
     * index, apart from label entries.
     */
    public void setButtonPressed(int index, boolean pressed) {
        if (buttonList.size() <= index) {
            return;
        }
        View button = buttonList.get(index);
        if (button != null) {
            boolean altTheme = AppUtils.isAltTheme();
            if (pressed) {
                if (altTheme) {
                    if (GDApplication.isPressSelectorStyle()) {
                        button.setBackground(
                                ContextCompat.getDrawable(context,
                                        R.drawable.bottom_btn_bg_press_selector));
                    } else if (NetworkUtils.isNewBottomStyle()) {
                        button.setBackgroundResource(R.drawable.matco_bottom_button_bg_white_checked);
                        TextView tv = (TextView) ((RelativeLayout) button).getChildAt(0);
                        tv.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
                    } else {
                        button.setBackgroundResource(AppUtils.resolveAttr(this, R.attr.bottom_button_bg_pressed));
                    }
                } else {
                    button.setBackgroundResource(!AppUtils.isCustomFontVariant(context)
                            && !AppUtils.isThemedButtons(context) ? R.drawable.bottom_button_bg_pressed
                            : AppUtils.resolveAttr(this, R.attr.bottom_button_bg_pressed));
                }
            } else {
                if (altTheme) {
                    if (!NetworkUtils.isNewBottomStyle()) {
                        button.setBackgroundDrawable(AppUtils.createBottomButtonBackground(this));
                    } else {
                        button.setBackgroundResource(R.drawable.bottom_button_bg_selector_matco2023);
                    }
                } else {
                    button.setBackgroundResource(!AppUtils.isCustomFontVariant(context)
                            && !AppUtils.isThemedButtons(context) ? R.drawable.bottom_button_bg
                            : AppUtils.resolveAttr(this, R.attr.bottom_button_bg));
                }
                if (!button.isEnabled()) {
                    button.setEnabled(false);
                }
            }
            buttonEnabledMap.put(index, pressed);
        }
    }

    public void addRightFragment(String tag) {
        addRightFragment(tag, null);
    }

    /**
     * Enables or disables every button; in the new bottom style only the last visible button's
     * label colour follows, otherwise each label gets the theme or grey colour.
     */
    public void setAllButtonsEnabled(boolean enabled) {
        for (int i = 0; i < buttonList.size(); i++) {
            TextView tv = (TextView) ((RelativeLayout) buttonList.get(i)).getChildAt(0);
            View btn = buttonList.get(i);
            if (btn != null) {
                btn.setEnabled(enabled);
                if (NetworkUtils.isNewBottomStyle()) {
                    tv.setEnabled(enabled);
                    setMatchingButtonTextColor(tv, enabled);
                    continue;
                }
                if (tv != null) {
                    Resources resources = context.getResources();
                    boolean altTheme = AppUtils.isAltTheme();
                    tv.setTextColor(resources.getColor(enabled
                            ? altTheme
                            ? GDApplication.isThemeSelectable() ? getThemeTextColor()
                            : AppUtils.resolveAttr(context, R.attr.matco_theme_shade_font_color)
                            : com.calleza.cybersdk.R.color.black
                            : altTheme ? R.color.dark_gray_matco
                            : R.color.bottom_text_disable));
                }
            }
        }
    }

    /**
     * Maps the known right-title icons to popup entries, each an icon and a label, and any other
     * id to an entry with -1 for both. It builds the popup dialog and puts one toggle button in
     * the right area.
     */
    public void setTitleRightMenuItems(int[] menuResIds) {
        List<PopupMenuItem> menuItems = new ArrayList<>();
        for (int i = 0; i < menuResIds.length; i++) {
            PopupMenuItem menuItem;
            switch (menuResIds[i]) {
                case R.drawable.select_right_top_btn_exit_diag:
                    menuItem = new PopupMenuItem(R.drawable.matco_right_top_exit_selector, R.string.btn_home);
                    break;
                case com.zenmeno.core.R.drawable.select_right_top_btn_feedback:
                    menuItem = new PopupMenuItem(R.drawable.matco_right_top_feedback_selector, R.string.feedback);
                    break;
                case R.drawable.select_right_top_btn_home:
                    menuItem = new PopupMenuItem(R.drawable.right_top_btn_home_check, R.string.back_root);
                    break;
                case R.drawable.select_right_top_btn_immediate_im:
                    menuItem = new PopupMenuItem(R.drawable.right_top_btn_immediate_im_check, R.string.im_feedback);
                    break;
                case R.drawable.select_right_top_btn_print:
                    menuItem = new PopupMenuItem(R.drawable.matco_right_top_print_selector,
                            com.artifex.mupdflib.R.string.print);
                    break;
                default:
                    menuItem = new PopupMenuItem(-1, -1);
                    break;
            }
            menuItems.add(menuItem);
        }
        popupDialog = AppUtils.createPopupMenuDialog(this, menuItems);
        popupMenuLayout = (LinearLayout) popupDialog.findViewById(R.id.title_right_pop_menu_main);
        removeViews(titleRightLayout, titleRightView);
        if (titleRightLayout != null) {
            titleRightLayout.setVisibility(View.VISIBLE);
            View rightMenuImg;
            // Selectable themes use the "more" icon with 30 px side padding and no area padding;
            // others the theme's right icon.
            if (GDApplication.isThemeSelectable()) {
                rightMenuImg = viewFactory.createViewForResource(R.drawable.matco_more);
                titleRightLayout.setPadding(0, 0, 0, 0);
                rightMenuImg.setPadding(30, 0, 30, 0);
            } else {
                rightMenuImg = viewFactory.createViewForResource(AppUtils.resolveAttr(this, R.attr.matco_top_right));
                rightMenuImg.setFocusable(true);
            }
            rightMenuImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupDialog.isShowing()) {
                        popupDialog.cancel();
                    } else {
                        popupDialog.show();
                    }
                }
            });
            titleRightLayout.addView(rightMenuImg);
        }
    }

    /**
     * Split-screen sizing: above 50 percent each button is at least 192 px wide with 20 sp labels,
     * otherwise 80 px with 15 sp.
     */
    public final void updateButtonSizes() {
        List<View> buttons = this.buttonList;
        if (buttons == null || buttons.size() == 0) {
            return;
        }
        int textSize = getWindowPercent() > 50 ? 20 : 15;
        int minWidth = getWindowPercent() > 50 ? 192 : 80;
        for (View btn : buttonList) {
            if (btn instanceof RelativeLayout) {
                btn.setMinimumWidth(minWidth);
                View childBtn = ((RelativeLayout) btn).getChildAt(0);
                if (childBtn != null && childBtn instanceof TextView) {
                    ((TextView) childBtn).setTextSize(textSize);
                }
            }
        }
    }

    /**
     * Get button instance according to menu item resource ID.
     *
     * @param resId Menu item string resource ID
     */
    public View findButtonByLabel(int resId) {
        // The resource is resolved in this activity's current locale and compared to each label;
        // the first match is returned, else null.
        for (int x = 0; x < buttonList.size(); x++) {
            TextView tv = (TextView) ((RelativeLayout) buttonList.get(x)).getChildAt(0);
            if (context.getString(resId).equals(tv.getText().toString())) {
                return buttonList.get(x);
            }
        }
        return null;
    }

    /**
     * Maps a window width to a bucket by its share of the screen width: above 90 percent gives
     * 100, above 60 gives 67, below 40 gives 33, anything else 50. e.g. 1200 of 1920 px is 62
     * percent, so 67.
     */
    public final void updateWindowPercent(int width, boolean notify) {
        // A notifying call with the width already notified returns at once; non-notifying calls
        // always recompute the bucket.
        if (width == lastWindowWidth && notify) {
            return;
        }
        this.windowWidth = width;
        if (width > 0) {
            // Integer division; e.g. 700 of 1920 px gives 36 percent, so 33. A width of 0 or less
            // changes nothing.
            int ratio = width * 100 / DensityUtil.getScreenSize(this)[0];
            int percent;
            if (ratio > 90) {
                isMultiWindow = false;
                percent = 100;
            } else {
                if (ratio > 60) {
                    percent = 67;
                } else if (ratio < 40) {
                    percent = 33;
                } else {
                    percent = 50;
                }
                isMultiWindow = true;
            }
            int oldPercent = BaseActivity.windowPercent;
            BaseActivity.windowPercent = percent;
            // The factory learns compact mode and the bucket even on non-notifying calls, so views
            // built afterwards match the window.
            if (viewFactory != null) {
                viewFactory.setCompact(isMultiWindow);
                viewFactory.onSelect(percent);
            }
            // Only notifying calls remember the width and tell the listener and
            // onWindowSizeChanged, which receive the new and previous buckets.
            if (notify) {
                lastWindowWidth = width;
                if (sizeChangeListener != null) {
                    sizeChangeListener.onSizeChange(percent, oldPercent);
                }
                onWindowSizeChanged(percent, oldPercent);
            }
        }
    }

    /**
     * Same as showFragment without a bundle or back-stack entry: any fragment under tag is
     * detached and a fresh instance replaces the container.
     */
    public void replaceFragment(String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
        }
        Fragment newFragment = Fragment.instantiate(context, tag);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.layout_fragment_contanier, newFragment, tag);
        ft.commitAllowingStateLoss();
    }

    public void setLeftSideButtonVisible(boolean visible) {
        // Finds title children tagged as the side button; there is at most one per
        // addLeftSideButton call.
        if (titleLayout.getChildCount() > 0) {
            for (int i = 0; i < titleLayout.getChildCount(); i++) {
                if ("matco_left_button".equals(titleLayout.getChildAt(i).getTag())) {
                    titleLayout.getChildAt(i).setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    public void addLeftSideButton() {
        // Only in the side-menu layout inside MainActivity: adds the left title button, whose
        // click opens the side menu through MainActivity's edge-swipe listener and, for screens
        // that go back to main, returns to MainActivity.
        if (AppUtils.isSideMenuLayout(context) && getParent() instanceof MainActivity) {
            leftSideButton = createTitleButton(true);
            leftSideButton.setTag("matco_left_button");
            titleLayout.addView(leftSideButton);
            final SwipeGestureDetector.EdgeSwipeListener edgeListener = ((MainActivity) getParent()).getEdgeSwipeListener();
            View clickTarget;
            View.OnClickListener listener;
            // On compact devices only the inner button reacts, not the badge beside it.
            if (GDApplication.isCompactDevice()) {
                clickTarget = leftSideButton.findViewById(R.id.top_layout);
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppUtils.isRepeatClick()) {
                            edgeListener.onLeftEdgeSwipe();
                            if (BaseActivity.this.getParent() != null && BaseActivity.this.isBackToMain()) {
                                ((MainActivity) BaseActivity.this.getParent()).backToMain(BaseActivity.this.getClass());
                            }
                        }
                    }
                };
            } else {
                clickTarget = leftSideButton;
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppUtils.isRepeatClick()) {
                            edgeListener.onLeftEdgeSwipe();
                            if (BaseActivity.this.getParent() != null && BaseActivity.this.isBackToMain()) {
                                ((MainActivity) BaseActivity.this.getParent()).backToMain(BaseActivity.this.getClass());
                            }
                        }
                    }
                };
            }
            clickTarget.setOnClickListener(listener);
            // The new badge is filled straight away.
            refreshUnreadCount();
        }
    }

    public void updateContainerMid(boolean resetMargins) {
        // Pad layouts only: clears the middle background and, when asked, removes the side margins
        // set in onCreate.
        if (containerMid != null && GDApplication.isPadLayout()) {
            containerMid.setBackgroundResource(0);
            if (resetMargins) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_head);
                layoutParams.setMargins(0, 0, 0, 0);
                containerMid.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Returns the state setButtonPressed(int, ...) stored for index, which is the pressed flag;
     * false when nothing was stored.
     */
    public boolean isButtonEnabled(int index) {
        if (buttonEnabledMap.size() != 0 && buttonEnabledMap.containsKey(index)) {
            return buttonEnabledMap.get(index).booleanValue();
        }
        return false;
    }

    /**
     * Same lookup for label-keyed entries; false when nothing was stored.
     */
    public boolean isButtonEnabled(String label) {
        if (buttonEnabledMap.size() != 0 && buttonEnabledMap.containsKey(label)) {
            return buttonEnabledMap.get(label).booleanValue();
        }
        return false;
    }

    public boolean isInMultiWindow() {
        // Split-window mode exists from API 24 on; a screen embedded in a parent activity asks the
        // parent, and a finishing screen reports false.
        if (Build.VERSION.SDK_INT > 23 && !isFinishing()) {
            if (getParent() != null) {
                return getParent().isInMultiWindowMode();
            }
            return isInMultiWindowMode();
        }
        return false;
    }

    @Override
    public int getWindowPercent() {
        int percent = BaseActivity.windowPercent;
        // A stored 0 falls back to MainActivity's default bucket.
        return percent == 0 ? MainActivity.getDefaultWindowPercent() : percent;
    }

    public View getButton(int id) {
        // The button at position id, or null past the end.
        if (buttonList.size() <= id) {
            return null;
        }
        return buttonList.get(id);
    }

    /**
     * First button whose label equals label exactly, or null.
     */
    public View findButton(String label) {
        for (int i = 0; i < buttonList.size(); i++) {
            if (label.equals(((TextView) ((RelativeLayout) buttonList.get(i)).getChildAt(0)).getText().toString())) {
                return buttonList.get(i);
            }
        }
        return null;
    }

    public void setBottomVisible(boolean visible) {
        // Showing is refused while diagnosing; the request goes through setBottomVisibility so
        // bottomVisible records the outcome.
        setBottomVisibility(visible && !isDiagnosing() ?
                View.VISIBLE : View.GONE);
    }

    public boolean isDiagnosing() {
        // True only on the diagnose screen with a status monitor present, while the main menu is
        // being selected or the monitor's status reads 0.
        return (this instanceof DiagnoseActivity)
                && DiagnoseFlow.getInstance().getStatusMonitor() != null
                && (MainActivity.isMenuSelecting()
                || DiagnoseFlow.getInstance().getStatusMonitor().getDiagnoseStatue() == 0);
    }

    public String getButtonText(int id) {
        // Label of the button at position id; an empty string past the end.
        if (buttonList.size() <= id) {
            return "";
        }
        RelativeLayout button = (RelativeLayout) buttonList.get(id);
        if (button != null) {
            return ((TextView) button.getChildAt(0)).getText().toString();
        }
        return "";
    }

    public void setZoomTipVisible(boolean visible) {
        zoomTipView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** true: translucent status bar and no bottom navigation bar; false: both opaque again. */
    public void setBGNoTransparent(boolean transparent) {
        int flags = android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if (transparent) {
            getWindow().addFlags(flags);
        } else {
            getWindow().clearFlags(flags);
        }
    }

    /** While off, the page does not follow the switches in and out of the split window. */
    public void setEnableMultitasking(boolean enabled) {
        multitaskingEnabled = enabled;
    }

    /**
     * Treats a spoken command as a click on the first button whose visible label equals it. A
     * disabled match answers by speech and still counts as handled; false when nothing matches.
     */
    public boolean handleSpeechCommand(String command) {
        for (int i = 0; i < buttonList.size(); i++) {
            TextView tv = (TextView) ((RelativeLayout) buttonList.get(i)).getChildAt(0);
            if (tv.getVisibility() == View.VISIBLE && command.equals(tv.getText().toString())) {
                if (!tv.isEnabled()) {
                    SpeechSynthesizeManager.getInstance().speak(context.getString(R.string.speech_cannot_deal_cmd));
                    return true;
                }
                dispatchLeftMenuClick(((Integer) buttonList.get(i).getTag()).intValue(), buttonList.get(i));
                return true;
            }
        }
        return false;
    }

    public void clearResultHandler() {
        resultHandler = null;
    }

    public void setTitleText(String title) {
        setTitleObject((Object) title);
    }

    public void updateBottomVisibility(boolean visible) {
        // Shows the bar only when it was last requested visible, the caller wants it, and the
        // screen is not diagnosing.
        bottomContainer.setVisibility((bottomVisible && visible && !isDiagnosing()) ? View.VISIBLE : View.GONE);
    }

    public boolean isFirstIndex(int index) {
        return index == 0;
    }

    public void hideResultSuccessArea() {
        ((RelativeLayout) findViewById(R.id.matco2023_result_success_area)).setVisibility(View.GONE);
    }

    public void clearButtonClickListener(int id) {
        // Removes the click listener of the button at position id; setButtonClickListener puts the
        // default one back.
        if (buttonList.size() <= id) {
            return;
        }
        View button = buttonList.get(id);
        if (button != null) {
            button.setOnClickListener(null);
        }
    }

    public void setTitleLeftVisible(boolean visible) {
        // Looked up by id each time, so it also works before the field is set.
        LinearLayout layout = (LinearLayout) findViewById(R.id.title_left_layout);
        if (null != layout) {
            layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Walks backwards so removing a child doesn't shift the ones still to be checked.
     */
    public void removeSimulationViews() {
        if (titleLeftLayout != null && titleLeftLayout.getChildCount() > 0) {
            for (int i = titleLeftLayout.getChildCount() - 1; i >= 0; i--) {
                if ("IS_IN_SIMULATION".equals(titleLeftLayout.getChildAt(i).getTag())) {
                    titleLeftLayout.removeViewAt(i);
                }
            }
        }
    }

    public void startBlockingRequest(int key) {
        // Same as startRequest with block set to true.
        startRequest(key, true);
    }

    public void setTitleMiddleVisible(boolean visible) {
        // Shows or hides the middle view last set by resetTitleMiddleMenu, if any.
        if (titleMiddleView != null) {
            titleMiddleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Re-flows buttonList over the two bottom rows. Portrait without split screen, or a narrow
     * split window, caps each row at a limit and gives buttons equal widths. Landscape or a wide
     * split window uses one row with fixed or wrapped widths. At the end the chosen params go to
     * every button.
     */
    public final void updateBottomButtonLayout() {
        // Tall bottom menus use a fixed 112 px row height; others the home bottom menu height
        // dimension.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                NetworkUtils.isTallBottomMenu() ?
                        112 :
                        (int) getResources().getDimension(R.dimen.home_page_bottom_menu_height));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                GDApplication.isTallBottomBar() ? 105
                        : (int) getResources().getDimension(R.dimen.home_page_bottom_menu_height_top));
        int margin = (int) getResources().getDimension(R.dimen.bottom_button_margin);
        topLayoutParams.setMargins(margin, 0, margin, 0);
        topLayoutParams.gravity = Gravity.RIGHT;
        int configuration = getResources().getConfiguration().orientation;
        List<View> buttonInvisiableList = new ArrayList<>();
        List<View> buttonVisiableList = new ArrayList<>();
        for (int x = 0; x < buttonList.size(); x++) {
            // New bottom style: every button is at least 350 px wide, and the last visible one is
            // drawn as the primary button with its own background and label colour.
            if (NetworkUtils.isNewBottomStyle()) {
                buttonList.get(x).setMinimumWidth(350);
            }
            if (buttonList.get(x).getVisibility() == View.VISIBLE) {
                buttonVisiableList.add(buttonList.get(x));
            } else {
                buttonInvisiableList.add(buttonList.get(x));
            }
        }
        if (NetworkUtils.isNewBottomStyle()) {
            for (int i = 0; i < buttonVisiableList.size(); i++) {
                TextView tv = (TextView) ((RelativeLayout) buttonVisiableList.get(i)).getChildAt(0);
                if (i != buttonVisiableList.size() - 1) {
                    tv.setTextColor(getResources().getColor(R.color.matco2023_buttombutton_textcolor));
                    buttonVisiableList.get(i).setBackgroundResource(R.drawable.bottom_button_bg_selector_matco2023);
                } else {
                    buttonVisiableList.get(i).setBackgroundDrawable(AppUtils.createBottomButtonBackground(context));
                    tv.setTextColor(getResources().getColor(R.color.matco2023_buttombutton_textcolor_zero));
                }
            }
        }
        // maxCount is the one-row limit of the landscape branch; it starts at 6 and drops outside
        // some country settings.
        boolean splitScreen = AppUtils.isSplitScreenEnabled(context);
        int maxCount = 6;
        LinearLayout.LayoutParams buttonParams;
        // Two-row mode: plain portrait, or split screen at 33 percent, at 50 with more than 4
        // visible buttons, or at 67 with more than 5 (4 for Spanish).
        if ((configuration == Configuration.ORIENTATION_PORTRAIT && !splitScreen)
                || (splitScreen
                && (getWindowPercent() == 33
                || (getWindowPercent() == 50 && buttonVisiableList.size() > 4)
                || (getWindowPercent() == 67
                && buttonVisiableList.size() > (LocaleUtils.getLanguage().equalsIgnoreCase("es") ? 4 : 5))))) {
            if (bottomRightLayout != null) {
                // Per-row limit: 3 in simple mode, 5 otherwise, 4 in test-demo or four-button
                // builds; in split screen 3 at 33 percent with up to 6 visible, else 4.
                int visiableLimit;
                if (AppUtils.isSimpleMode(context)) {
                    visiableLimit = 3;
                } else {
                    visiableLimit = 5;
                }
                if (GDApplication.isTestDemoEnabled() || GDApplication.isFourButtonLimit()) {
                    visiableLimit = 4;
                }
                if (splitScreen) {
                    if (getWindowPercent() == 33 && buttonVisiableList.size() <= 6) {
                        visiableLimit = 3;
                    } else {
                        visiableLimit = 4;
                    }
                }
                // Everything fits one row: the second row stays hidden, and more than three
                // visible buttons push the left texts out.
                if (buttonList.size() <= visiableLimit
                        && (!splitScreen || getWindowPercent() != 33 || buttonVisiableList.size() <= 3)) {
                    if (buttonVisiableList.size() > 3) {
                        bottomLeftLayout.setVisibility(View.GONE);
                    }
                    bottomTopLayout.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams bottomContainerParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    bottomContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bottomContainer.setLayoutParams(bottomContainerParams);
                } else {
                    RelativeLayout.LayoutParams bottomContainerParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    bottomContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bottomContainer.setLayoutParams(bottomContainerParams);

                    // Both rows are emptied so the buttons can be redistributed without being
                    // added twice.
                    bottomRightLayout.removeAllViews();
                    bottomTopLayout.removeAllViews();
                    bottomTopLayout.setVisibility(View.VISIBLE);
                    bottomTopLayout.setLayoutParams(topLayoutParams);
                    // Too many visible: the first limit visible buttons go to bottomTopLayout, the
                    // rest and all hidden ones to bottomRightLayout; e.g. 7 visible with limit 5
                    // puts 5 in the top row and 2 in the right row.
                    if (buttonVisiableList.size() > visiableLimit) {
                        bottomTopLayout.setVisibility(View.VISIBLE);
                        for (int x = 0; x < visiableLimit; x++) {
                            bottomTopLayout.addView(buttonVisiableList.get(x));
                        }
                        for (int x = 0; x < buttonVisiableList.size() - visiableLimit; x++) {
                            bottomRightLayout.addView(buttonVisiableList.get(x + visiableLimit));
                        }
                        for (int x = 0; x < buttonInvisiableList.size(); x++) {
                            bottomRightLayout.addView(buttonInvisiableList.get(x));
                        }
                        bottomLeftLayout.setVisibility(View.GONE);
                    } else {
                        // Visible buttons fit: they and hidden ones up to the limit go to
                        // bottomRightLayout, and the remaining hidden ones to bottomTopLayout,
                        // which stays hidden.
                        if (buttonVisiableList.size() > 3) {
                            bottomLeftLayout.setVisibility(View.GONE);
                        }
                        bottomTopLayout.setVisibility(View.GONE);
                        bottomContainerParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        bottomContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        bottomContainer.setLayoutParams(bottomContainerParams);
                        for (int x = 0; x < buttonVisiableList.size(); x++) {
                            bottomRightLayout.addView(buttonVisiableList.get(x));
                        }
                        for (int x = 0; x < visiableLimit - buttonVisiableList.size(); x++) {
                            bottomRightLayout.addView(buttonInvisiableList.get(x));
                        }
                        for (int x = 0; x < buttonInvisiableList.size() - (visiableLimit - buttonVisiableList.size()); x++) {
                            bottomTopLayout.addView(
                                    buttonInvisiableList.
                                            get(visiableLimit - buttonVisiableList.size() +
                                                    x));
                        }
                    }
                }
                bottomRightLayout.setGravity(Gravity.CENTER_VERTICAL);
                params.setMargins(margin, 0, margin, 0);
                bottomRightLayout.setLayoutParams(params);
                // If neither row reached the limit, widths are computed as for 4 per row.
                if (bottomRightLayout.getChildCount() < visiableLimit &&
                        bottomTopLayout.getChildCount() < visiableLimit) {
                    visiableLimit = 4;
                }
                int screenWidth = DensityUtil.getScreenSize(this)[0];
                // Width per button: the window width minus two margins for each of limit + 1
                // slots, shared by limit; e.g. 1080 px, margin 10, limit 4 gives (1080 - 100) / 4
                // = 245 px.
                int width = ((splitScreen && getWindowPercent() != 100 ? getScreenWidth() : screenWidth)
                        - margin * 2 * (visiableLimit + 1)) / visiableLimit;
                buttonParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonParams.setMargins(margin, 0, margin, 0);
            } else {
                buttonParams = null;
            }
        } else if (configuration == Configuration.ORIENTATION_LANDSCAPE
                || splitScreen) {
            // Landscape or a wide split window: the left texts are shown again.
            if (bottomLeftLayout != null) {
                bottomLeftLayout.setVisibility(View.VISIBLE);
            }
            // More than five buttons, or a split window with room for them, puts every button back
            // into bottomRightLayout in list order, hidden ones included.
            if ((bottomRightLayout != null && buttonList.size() > 5) ||
                    (bottomRightLayout != null && splitScreen &&
                            buttonVisiableList.size() > 3 &&
                            (getWindowPercent() == 67 || getWindowPercent() == 100))
                    || (bottomRightLayout != null && splitScreen && getWindowPercent() == 50)) {
                bottomRightLayout.removeAllViews();
                bottomTopLayout.removeAllViews();
                for (View button : buttonList) {
                    bottomRightLayout.addView(button);
                }
            }
            if (bottomTopLayout != null) {
                bottomTopLayout.setVisibility(View.GONE);
            }
            if (bottomContainer != null) {
                RelativeLayout.LayoutParams bottomContainerParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                bottomContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomContainer.setLayoutParams(bottomContainerParams);
                params.setMargins(0, 0, (int) getResources()
                        .getDimension(R.dimen.home_page_item_padding_value), 0);
            }
            if (bottomRightLayout != null) {
                bottomRightLayout.setLayoutParams(params);
                bottomRightLayout.setGravity(Gravity.CENTER_VERTICAL);
            }
            // Outside the HK, CN and EN country settings the one-row maximum drops from 6 to 5
            // with the five-button option or 4 without.
            String userSelectCountry = AppUtils.getSelectedCountry(this);
            if (!"HK".equalsIgnoreCase(userSelectCountry) &&
                    !"CN".equalsIgnoreCase(userSelectCountry) &&
                    !"EN".equalsIgnoreCase(userSelectCountry)) {
                maxCount = GDApplication.isFiveButtonRow() ? 5 : 4;
            }
            if (buttonVisiableList.size() > maxCount) {
                int screenWidth = DensityUtil.getScreenSize(this)[0];
                // Equal share of the screen with two item margins per slot; e.g. 1920 px, margin
                // 8, 7 buttons gives (1920 - 128) / 7 = 256 px.
                int width = (screenWidth - (int) getResources()
                        .getDimension(R.dimen.home_page_item_margin_value) * 2 *
                        (buttonVisiableList.size() + 1)) / buttonVisiableList.size();
                // One specific device model uses five margins per slot instead of two, and the
                // fixed-width option overrides both with 148 px.
                width = GDApplication.isCompactDevice() && Build.MODEL.equals("MAXLITEA_MT6761") ?
                        (screenWidth - (int) getResources()
                                .getDimension(R.dimen.home_page_item_margin_value) * 5 *
                                (buttonVisiableList.size() + 1)) / buttonVisiableList.size() :
                        width;
                width = GDApplication.isFixedButtonWidth() ? 148 : width;
                buttonParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

                // With the five-button option at maxCount 5, the first five visible buttons move
                // to the top row and the rest to the right row.
                if (GDApplication.isFiveButtonRow() && maxCount == 5) {
                    bottomRightLayout.removeAllViews();
                    bottomTopLayout.removeAllViews();
                    bottomTopLayout.setVisibility(View.VISIBLE);
                    for (int x = 0; x < maxCount; x++) {
                        bottomTopLayout.addView(buttonVisiableList.get(x));
                    }
                    for (int x = 0; x < buttonVisiableList.size() - maxCount; x++) {
                        bottomRightLayout.addView(buttonVisiableList.get(x + maxCount));
                    }
                    for (int x = 0; x < buttonInvisiableList.size(); x++) {
                        bottomRightLayout.addView(buttonInvisiableList.get(x));
                    }
                    bottomLeftLayout.setVisibility(View.GONE);
                } else {
                    bottomTopLayout.setVisibility(View.GONE);
                }
            } else if (buttonVisiableList.size() == 5 &&
                    !"HK".equalsIgnoreCase(userSelectCountry) &&
                    !"CN".equalsIgnoreCase(userSelectCountry)) {
                // Exactly five visible outside HK and CN: labels are capped at 180dp and the
                // buttons wrap their content.
                if (bottomTopLayout != null) {
                    bottomTopLayout.setVisibility(View.GONE);
                }
                for (int i = 0; i < buttonList.size(); i++) {
                    View view = buttonList.get(i);
                    if (view instanceof RelativeLayout) {
                        RelativeLayout layout = (RelativeLayout) view;
                        if (layout.getChildCount() > 0 && layout.getChildAt(0) instanceof TextView) {
                            ((TextView) layout.getChildAt(0)).setMaxWidth(DensityUtil.dip2px(180.0F));
                        }
                    }
                }
                buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                if (bottomTopLayout != null) {
                    bottomTopLayout.setVisibility(View.GONE);
                }
                buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            // Pad layouts add 10 px above and below and 10 px more on the right of each button.
            int tops = 0;
            if (GDApplication.isPadLayout()) {
                tops = 10;
            }
            buttonParams.setMargins(0, tops,
                    (int) getResources().getDimension(R.dimen.home_page_item_margin_value) + tops,
                    tops);
        } else {
            buttonParams = null;
        }
        // Params go to the buttons when a row exists outside the popup style, or on compact,
        // split-screen, forced-bottom or wide-title setups; split screen also resizes buttons and
        // labels for the bucket first.
        if ((bottomRightLayout != null && !GDApplication.isPopupMenuStyle())
                || (bottomRightLayout != null && GDApplication.isCompactDevice())
                || splitScreen
                || GDApplication.isBottomLayoutForced()
                || DeviceModelUtils.isWideTitle()) {
            if (splitScreen) {
                updateButtonSizes();
            }
            for (int i = 0; i < buttonList.size(); i++) {
                buttonList.get(i).setLayoutParams(buttonParams);
            }
        }
    }

    /**
     * Pins the bar to the bottom right with the given width and the main title height, padded 5 px
     * on each side.
     */
    public void setBottomLayoutWidth(int width) {
        RelativeLayout.LayoutParams bottomContainerParams = new RelativeLayout.LayoutParams(
                width, (int) getResources().getDimension(R.dimen.maintitle_height));
        bottomContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bottomContainer.setPadding(5, 5, 5, 5);
        bottomContainer.setLayoutParams(bottomContainerParams);
    }

    public void setTitleRightVisible(boolean visible) {
        // Looked up by id each time, so it also works when the field was never set.
        LinearLayout layout = (LinearLayout) findViewById(R.id.title_right_layout);
        if (null != layout) {
            layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Picks the right title menu from login state and build options. Logged-out users get the
     * login entry; logged-in users usually the account icon, while some modes hide the area or
     * only show it. Options that fix or lock the title menu, and the side-menu layout, skip it
     * all. Always returns false.
     */
    public boolean refreshTitleMenus() {
        if (!AppUtils.isSideMenuLayout(context)
                && !GDApplication.isTitleMenuFixed()
                && !GDApplication.isTitleMenuLocked()) {
            if (PermissionChecker.isLogin(context)) {
                if (AppUtils.isSimpleMode(context)) {
                    setTitleRightMenus(new int[]{AccountManager.getInstance().getAccountIconResId(context)});
                } else if (AppUtils.isCustomFontVariant(context) || GDApplication.isThemeSelectable()) {
                    setTitleRightItemsVisible(false, new int[0]);
                } else if (AppUtils.isOfflineEdition(context) || GDApplication.isMinimalTitle()) {
                    setTitleRightItemsVisible(false, new int[0]);
                } else if (AppUtils.isSwitchTitleMode(context)) {
                    setTitleRightMenus(new int[]{-1});
                } else if (GDApplication.isImButtonStyle()) {
                    // On one device type the IM button comes before the account icon.
                    if (DeviceModelUtils.getDeviceType().equals("1002")) {
                        setTitleRightMenus(new int[]{R.drawable.select_right_top_btn_im,
                                AccountManager.getInstance().getAccountIconResId(context)});
                    } else {
                        setTitleRightMenus(new int[]{AccountManager.getInstance().getAccountIconResId(context)});
                    }
                } else if (!GDApplication.isTestDemoEnabled() && !GDApplication.isWhiteBottomText()
                        && !GDApplication.isLargeTitleText()) {
                    setTitleRightMenus(new int[]{AccountManager.getInstance().getAccountIconResId(context)});
                }
            } else {
                setTitleRightMenus(new int[]{R.string.login_right});
            }
        }
        return false;
    }

    public void setMainBackground(int attr) {
        View mainLayout = findViewById(R.id.main);
        if (null != mainLayout) {
            mainLayout.setBackgroundResource(AppUtils.resolveAttr(this, attr));
        }
    }

    /**
     * Gives every left title child the title button width and height; both orientations use the
     * same dimensions.
     */
    public final void updateTitleButtonParams() {
        LinearLayout.LayoutParams params = null;
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params = new LinearLayout.LayoutParams(
                    (int) getResources().getDimension(
                            R.dimen.title_button_width),
                    (int) getResources().getDimension(
                            R.dimen.title_button_height));
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params = new LinearLayout.LayoutParams(
                    (int) getResources().getDimension(
                            R.dimen.title_button_width),
                    (int) getResources().getDimension(
                            R.dimen.title_button_height));
        }
        if (titleLeftLayout != null) {
            for (int i = 0; i < titleLeftLayout.getChildCount(); i++) {
                titleLeftLayout.getChildAt(i).setLayoutParams(params);
            }
        }
    }

    /**
     * A request to show the bar on the diagnose screen becomes GONE while MainActivity hides the
     * bottom and no voice is playing; bottomVisible still records what was requested.
     */
    public final void setBottomVisibility(int visibility) {
        if (MainActivity.isBottomHidden() && (this instanceof DiagnoseActivity)
                && !VoicePlayer.isPlaying && visibility == View.VISIBLE) {
            bottomContainer.setVisibility(View.GONE);
        } else {
            bottomContainer.setVisibility(visibility);
        }
        bottomVisible = visibility == View.VISIBLE;
    }

    /**
     * Sizes the right and right-plus title items. With a stored web theme colour the width is
     * title_button_width, narrowed in landscape by the split bucket. Otherwise it is 150 px, or
     * title_button_width when that is smaller. Nothing is resized while a custom right view is
     * installed.
     */
    public final void updateTitleRightParams() {
        int orientation = getResources().getConfiguration().orientation;
        int width = (int) getResources().getDimension(R.dimen.title_button_width);
        int ohterwidth = 150;
        if (width < 150) {
            ohterwidth = (int) getResources().getDimension(R.dimen.title_button_width);
        }
        PreferenceStore sp = PreferenceStore.getInstance(context);
        int themeColor = sp.getInt("web_theme_color", 0);
        LinearLayout.LayoutParams params;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (null == titleRightMenuView) {
                params = new LinearLayout.LayoutParams(
                        themeColor != 0 ?
                                (int) getResources().getDimension(
                                        R.dimen.title_button_width) :
                                ohterwidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                params = null;
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = (int) getResources().getDimension(
                    R.dimen.title_button_width);
            int percent = getWindowPercent();
            // Landscape buckets: 33 percent hides the left title and narrows by 60 px, 50 keeps it
            // and narrows by 40, 67 and 100 keep it at full width.
            switch (percent) {
                case 33:
                    setTitleLeftVisible(false);
                    width = width - 60;
                    break;
                case 50:
                    setTitleLeftVisible(true);
                    width = width - 40;
                    break;
                case 67:
                case 100:
                    setTitleLeftVisible(true);
                    break;
                default:
                    break;
            }
            params = new LinearLayout.LayoutParams(
                    themeColor != 0 ? width : ohterwidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            params = null;
        }
        if (null == titleRightMenuView && titleRightLayout != null && titleRightLayoutPlus != null) {
            for (int i = 0; i < titleRightLayout.getChildCount(); i++) {
                titleRightLayout.getChildAt(i).setLayoutParams(params);
            }
            for (int i = 0; i < titleRightLayoutPlus.getChildCount(); i++) {
                titleRightLayoutPlus.getChildAt(i).setLayoutParams(params);
            }
        }
    }

    /**
     * Results go to the fragment in the main container unless the activity is a CallbackRegistry,
     * and then to resultHandler when one is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("BaseActivity", "requestCode: " + requestCode + "  ResultCode: " + resultCode);
        if (!(this instanceof CallbackRegistry)) {
            Fragment f = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
            if (f != null) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
        ActivityResultHandler handler = resultHandler;
        if (handler != null) {
            handler.onActivityResult2(requestCode, resultCode, data);
        }
    }

    /**
     * Base click handling only gives the click feedback; subclasses handle the views.
     */
    @Override
    public void onClick(View v) {
        ClickFeedback.perform();
    }

    /**
     * Runs in a fixed order: the listener, the split bucket from the new width in dp converted to
     * pixels, the size hook, the bottom re-flow, and the ad strip, which depends on orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (configChangeListener != null) {
            configChangeListener.onConfigChanged(newConfig);
        }
        if (AppUtils.isSplitScreenEnabled(context)) {
            updateWindowPercent(DensityUtil.toPx(newConfig.screenWidthDp), true);
        }
        onScreenSizeChanged(DensityUtil.toPx(newConfig.screenWidthDp), DensityUtil.toPx(newConfig.screenHeightDp));
        refreshBottomLayout();
        showScrollAd();
    }

    /**
     * Locale and theme are applied before super.onCreate so the first inflation already uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInitializer.init(this);
        LocaleUtils.applyLocale(this);
        ThemeUtil.init(this);
        super.onCreate(savedInstanceState);
        // Read before the factory is built so it starts in the right compact mode.
        isMultiWindow = isInMultiWindow();
        if (isFullScreen()) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Registers for the two event codes handled in onEvent; onDestroy unregisters.
        Singleton.getInstance(DownloadEvent.class).register(this, new int[]{629137, 629138});
        if (GDApplication.isThemeSelectable()) {
            NetworkUtils.applyTheme(this);
        }
        Logger.info("---Activity", getClass().getSimpleName());
        // With screen switching on, stored orientation 0 is landscape, 1 portrait, anything else
        // (default 2) follows the sensor; without it, the stored default is portrait only when it
        // says so, else landscape.
        if (PreferenceStore.getInstance(this).getBoolean("is_screen_switch", false)) {
            if (PreferenceStore.getInstance(this).getInt("Orientation", 2) == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (PreferenceStore.getInstance(this).getInt("Orientation", 2) != 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (!PreferenceStore.getInstance(this).getString("default_screen_orientation", "landscape")
                .equalsIgnoreCase("portrait")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // context and mContext are only set here, so methods that read them must not run before
        // onCreate.
        context = this;
        mContext = this;
        inflater = LayoutInflater.from(this);
        fragmentManager = getFragmentManager();
        requestManager = DownloadManager2.getInstance(context);
        ActivityHelper.register(this);
        // The shell is set through the platform setContentView, since this class's override would
        // route it into the flipper.
        if (getLayoutType() == 1) {
            super.setContentView(R.layout.layout_drawerlayout);
        } else if (getLayoutType() == 0) {
            super.setContentView(R.layout.layout_base_all);
        }
        if (getLayoutType() != 3) {
            viewFlipper = (ViewFlipper) super
                    .findViewById(R.id.layout_container);
            titleHeadLayout = (RelativeLayout) super
                    .findViewById(R.id.layout_head);
            // Compact headers are 80 px high with the theme's header background.
            if (AppUtils.isCompactHeader()) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, 80);
                titleHeadLayout.setLayoutParams(layoutParams);
                titleHeadLayout.setBackground(context.getResources().getDrawable(
                        AppUtils.resolveAttr(context, R.attr.home_head_backgroud)));
            }
            // Test-demo builds: five taps on the title head, each within 1.5 s of the previous
            // one, open the external test demo app, or show a toast when it is missing; a longer
            // gap resets the count and that tap does not count.
            if (GDApplication.isTestDemoEnabled()) {
                titleHeadLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lastClickTime == 0L) {
                            lastClickTime = System.currentTimeMillis();
                            clickCount++;
                            return;
                        }
                        long costTime = System.currentTimeMillis() - lastClickTime;
                        if (costTime > 1500L) {
                            lastClickTime = 0L;
                            clickCount = 0;
                            return;
                        }
                        lastClickTime = System.currentTimeMillis();
                        clickCount++;
                        if (clickCount == 5) {
                            lastClickTime = 0L;
                            clickCount = 0;
                            if (!AppUtils.isAppInstalled(context, "com.renvenix.httsetestdemo")) {
                                ToastUtils.showMessage(context, R.string.install_htttestdemo);
                            } else {
                                try {
                                    ComponentName componentName = new ComponentName("com.renvenix.httsetestdemo",
                                            "com.renvenix.htt.httsetestdemo.MainActivity");
                                    Intent intent = new Intent();
                                    intent.setComponent(componentName);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
            if (GDApplication.isEduTheme()) {
                titleHeadLayout.setBackgroundColor(context.getResources()
                        .getColor(R.color.edu_blue));
            }
            if (AppUtils.isGreyHeader(context)) {
                titleHeadLayout.setBackgroundColor(context.getResources()
                        .getColor(R.color.grey_999));
            }
            bottomLeftTextOne = (TextView) findViewById(R.id.bottom_left_text_one);
            bottomLeftTextTwo = (TextView) findViewById(R.id.bottom_left_text_two);
            bottomLeftTextThree = (TextView) findViewById(R.id.bottom_left_text_three);
            zoomTipView = (TextView) findViewById(R.id.bottom_show_can_zoom);
            mainLayout = (RelativeLayout) findViewById(R.id.main);
            // Pad layouts other than the home page pad the middle container on both sides and keep
            // it between the head and the bottom bar.
            if (GDApplication.isPadLayout() &&
                    !(this instanceof HomePageActivityNew)) {
                containerMid = (RelativeLayout) findViewById(R.id.container_mid);
                int padding = getResources().getInteger(R.integer.padxpro_main_padding_left_right);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_head);
                layoutParams.setMargins(padding, 0, padding, 0);
                containerMid.setLayoutParams(layoutParams);
            }
            bottomContainer = (LinearLayout) findViewById(R.id.bottom_layout);
            // Needs bottomContainer, so it runs right after that lookup.
            hideBottomIfDiagnosing();
            bottomLeftLayout = (LinearLayout) findViewById(R.id.bottom_left_layout);
            viewFactory = new ViewFactory(this, inflater);
            viewFactory.setCompact(isMultiWindow);
            titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
            titleRightLayout = (LinearLayout) findViewById(R.id.title_right_layout);
            if (AppUtils.isTitleRightPadded(context)) {
                titleRightLayout.setPadding(0, 5, 5, 5);
            }
            titleRightLayoutPlus = (LinearLayout) findViewById(R.id.title_right_layout_plus);
            titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
            // Side-menu layouts use white bottom texts and show the session icons; white-bottom
            // builds only whiten the texts.
            if (AppUtils.isSideMenuLayout(context)) {
                bottomLeftTextOne.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
                bottomLeftTextTwo.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
                bottomLeftTextThree.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
                zoomTipView.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
                ((ImageView) findViewById(R.id.new_session_left)).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.new_session_right)).setVisibility(View.VISIBLE);
            } else if (GDApplication.isWhiteBottomText()) {
                bottomLeftTextOne.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
                bottomLeftTextTwo.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
                bottomLeftTextThree.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
            }
            // Custom-font variants (except the report viewer) show a red button before the right
            // title area, which no longer aligns to the right edge.
            if (AppUtils.isCustomFontVariant(context) && !(this instanceof ReportSigleActivity)) {
                final ImageView redButton = (ImageView) findViewById(R.id.audatexnew_img);
                redButton.setVisibility(View.VISIBLE);
                if (!AppUtils.isWebsiteVariant(context)) {
                    redButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_red_left));
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleRightLayout.getLayoutParams();
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                titleRightLayout.setLayoutParams(params);
                redButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second click within 1 s on the same button is ignored.
                        if (AppUtils.isFastClick(1000L, redButton.getId())) {
                            return;
                        }
                        if ((context instanceof CarIconActivity)
                                || (context instanceof CommonlyUsedSelectActivity)) {
                            // Sets the refresh flag that matches the car-icon screen or the
                            // commonly-used screen before leaving it.
                            PreferenceStore.getInstance(context)
                                    .putBoolean((context instanceof CarIconActivity) ?
                                            "refresh_diagnostics" : "refresh_diagnostics_add", true);
                        }
                        String channelLocalWeb = !AppUtils.isWebsiteVariant(context)
                                ? "http://portal.example/redhome"
                                : "http://portal.example/partnerwebsite";
                        Intent intent = new Intent(context,
                                ReportSigleActivity.class);
                        intent.putExtra("fragment_name", UniversityWebViewFragment.class.getName());
                        intent.putExtra("title", context.getString(R.string.regist_merchant_company_intro));
                        intent.putExtra("url", channelLocalWeb);
                        context.startActivity(intent);
                    }
                });
            }
        }
        // Only the actions the active options need are registered; the receiver's branches match
        // these names.
        IntentFilter filter = new IntentFilter();
        if (AppUtils.isSideMenuLayout(this)) {
            filter.addAction("unupgradeSoftNumChanged");
        }
        if (AppUtils.isSplitScreenEnabled(this)) {
            filter.addAction("in_or_out_window");
        }
        if (!AppUtils.isOfflineEdition(context)
                && AppUtils.isMessageEnabled(context)) {
            filter.addAction("mineMessageNumChanged");
        }
        registerReceiver(broadcastReceiver, filter);
        if (FactoryTestUtil.isEnabled(this)) {
            // Factory-test builds get the 3 s long-press gesture on the title.
            setLongPressListener(3000L);
        }
        if (GDApplication.isPopupMenuStyle() && getParent() == null) {
            hideSessionIcons();
        }
        // API 26+: the window and its children are excluded from autofill.
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        // Default title listener: home entries, after a 2 s duplicate-click guard per id,
        // broadcast home_click and open MainActivity's home; any other id is ignored.
        // setOnItemLongClickListener replaces it.
        rightMenuListener = new ItemLongClickListener() {
            @Override
            public void onItemLongClick(int index, View view) {
                if (view != null) {
                    try {
                        Object object = view.getTag(R.id.view_tag_menu);
                        if (object instanceof Integer) {
                            int menuId = (Integer) object;
                            if (AppUtils.isFastClick(2000L, menuId)) {
                                return;
                            }
                            switch (menuId) {
                                case R.attr.home_btn:
                                case R.drawable.select_right_top_btn_home:
                                case R.drawable.select_right_top_btn_home_gray:
                                case R.string.back_root:
                                    sendBroadcast(new Intent("home_click"));
                                    openMainActivityHome();
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The split bucket is computed once without notifying, so no size callbacks fire during
        // creation.
        if (AppUtils.isSplitScreenEnabled(context)) {
            updateWindowPercent(DensityUtil.getScreenWidth(this), false);
        }
    }

    /**
     * Undoes onCreate's registrations and releases the content view tree. context is nulled, so
     * callbacks arriving later see null, and a dialog still showing is dismissed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Singleton.getInstance(DownloadEvent.class).unregister(this);
        unregisterReceiver(broadcastReceiver);
        MemoryCleaner.unbindViews(contentView);
        MemoryCleaner.getInstance().remove(this);
        contentView = null;
        context = null;
        mContext = null;
        Dialog dialog = this.popupDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (GDApplication.isPopupMenuStyle()) {
            showNewSessionIcons();
        }
    }

    /**
     * -400 toasts network unavailable, -999 and -200 toast network error, other codes stay silent;
     * nothing is shown once context has been cleared.
     */
    @Override
    public void onFailure(int key, int code, Object result) {
        if (code != -999) {
            if (code == -400) {
                if (context != null) {
                    ToastUtils.showMessage(context, R.string.common_network_unavailable);
                }
                return;
            }
            if (code != -200) {
                return;
            }
        }
        if (context != null) {
            ToastUtils.show(context, R.string.common_network_error);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        // Ends the statistics page under the name setPageName gave, or the mapped class name when
        // none was given.
        StatService.onPageEnd(this, pageName != null ? pageName : StatNameMapper.map(getClass().getSimpleName()));
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        Logger.debug("pagelog", "---Activity:" + getClass().getName());
        // Starts the statistics page under the mapped class name; the split bucket and both badges
        // are refreshed since they may have changed while paused.
        StatService.onPageStart(this, StatNameMapper.map(getClass().getSimpleName()));
        if (AppUtils.isSplitScreenEnabled(context)) {
            updateWindowPercent(DensityUtil.getScreenWidth(this), false);
        }
        refreshMsgCount();
        refreshUnreadCount();
    }

    @Override
    public void onSuccess(int key, Object result) {
    }

    /**
     * Reattaches the default listener that sends the button's position tag to
     * dispatchLeftMenuClick, e.g. after clearButtonClickListener.
     */
    public void setButtonClickListener(int id) {
        if (buttonList.size() <= id) {
            return;
        }
        View button = buttonList.get(id);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchLeftMenuClick(((Integer) v.getTag()).intValue(), v);
                }
            });
        }
    }

    public void updateContainerMidMargins() {
        // Pad layouts only: restores the side padding onCreate gave the middle container.
        if (containerMid != null && GDApplication.isPadLayout()) {
            containerMid.setBackgroundResource(0);
            int padding = getResources().getInteger(R.integer.padxpro_main_padding_left_right);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_head);
            layoutParams.setMargins(padding, 0, padding, 0);
            containerMid.setLayoutParams(layoutParams);
        }
    }

    public void setTitleHeadBackground(int id) {
        titleHeadLayout.setBackgroundResource(id);
    }

    /**
     * Pad layouts only: removes the side padding and leaves a bottom margin instead.
     */
    public void updateContainerBottomMargins() {
        if (containerMid != null && GDApplication.isPadLayout()) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_head);
            layoutParams.setMargins(0, 0, 0,
                    DensityUtil.toPx(NetworkUtils.getDimensionPx(this, R.dimen.homepage_magin_bottom)));
            containerMid.setLayoutParams(layoutParams);
        }
    }

    public void setTitleHeadVisibility(int visibility) {
        titleHeadLayout.setVisibility(visibility);
    }

    /**
     * Only for login_state "1" with a stored user id: a count of 0 hides and clears the badge, any
     * other count shows it.
     */
    public final void refreshMsgCount() {
        String loginState = PreferenceStore.getInstance(context).getString("login_state", "0");
        if (loginState != null && loginState.equals("1")
                && !TextUtils.isEmpty(PreferenceStore.getInstance(context).getString("user_id", ""))) {
            int unreadCount = MessageManager.getInstance(context).getUnreadCount();
            if (msgCountView != null) {
                if (unreadCount == 0) {
                    msgCountView.setVisibility(View.GONE);
                    msgCountView.setText("");
                } else {
                    msgCountView.setText("" + unreadCount);
                    msgCountView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Replaces the whole left title area with view, or just empties it for null.
     */
    public void resetTitleLeftMenu(View view) {
        if (titleLayout == null) {
            return;
        }
        if (titleLeftLayout == null) {
            return;
        }
        titleLeftLayout.removeAllViews();
        if (view != null) {
            titleLeftLayout.addView(view);
        }
    }

    /**
     * The previous middle view is removed first; text middles get the dp_20 size in pixels. The
     * view is centred in the title and kept in titleMiddleView for setTitleObject's popup check
     * and later removal.
     */
    public void resetTitleMiddleMenu(View view) {
        if (titleLayout == null) {
            return;
        }
        removeViews(null, titleMiddleView, titleRightView);
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.dp_20));
            }
            RelativeLayout.LayoutParams newparams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            newparams.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleLayout.addView(view, newparams);
            titleMiddleView = view;
        }
    }

    /**
     * Puts one custom view in the right area and records it, which stops updateTitleRightParams
     * resizing the area. A userinfo tag or the merchant-button option sends its clicks as id 0.
     */
    public void resetTitleRightMenu(View view) {
        if (titleLayout == null) {
            return;
        }
        removeViews(titleRightLayout, titleRightView);
        if (titleRightLayout != null) {
            titleRightLayout.addView(view);
            titleRightLayout.setVisibility(View.VISIBLE);
            if (view.getTag() != null && "userinfo".equals(view.getTag())) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dispatchRightMenuClick(0, view);
                    }
                });
            }
            if (AppUtils.showsMerchantButton(context)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dispatchRightMenuClick(0, view);
                    }
                });
            }
            titleRightMenuView = view;
        }
    }

    public void setTitleViewVisibility(int visibility) {
        if (titleLeftView != null) {
            titleLeftView.setVisibility(visibility);
        }
    }

    public final void hideBottomIfDiagnosing() {
        if (isDiagnosing()) {
            setBottomVisibility(View.GONE);
        }
    }

    /**
     * Routed through showPage with title resource 0 and no menus, so it is subject to the isBusy
     * guard like showPage itself.
     */
    @Override
    public void setContentView(int layoutResID) {
        showPage(Integer.valueOf(0), 0, layoutResID, new int[0]);
    }

    /**
     * Keeps the flipper's first child and replaces the second with the content; the platform
     * setContentView is not called.
     */
    @Override
    public void setContentView(View view) {
        if (viewFlipper.getChildCount() > 1) {
            viewFlipper.removeViewAt(1);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        viewFlipper.addView(view, layoutParams);
        contentView = view;
    }

    @Override
    public void setOnMutiSizeChangeListener(SizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    /**
     * Remembers the resource id before building the title from it.
     */
    @Override
    public void setTitle(int resId) {
        this.titleResId = resId;
        setTitleObject(Integer.valueOf(resId));
    }

    /**
     * A count of 0 hides the badge; it stays null until createTitleButton(true) has run.
     */
    public void setMsgCount(int count) {
        if (titleTipView != null) {
            if (count != 0) {
                titleTipView.setText(String.valueOf(count));
                titleTipView.setVisibility(View.VISIBLE);
            } else {
                titleTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens MainActivity with the showHome extra set.
     */
    public void openMainActivityHome() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("showHome", true);
        startActivity(intent);
    }

    /**
     * Platform setContentView, bypassing the flipper; it replaces the whole shell and the title
     * and bottom views with it.
     */
    public void setContentViewSuper(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Shows each session icon that exists and sets MainActivity's flag again; onDestroy calls it
     * in the popup style.
     */
    public void showNewSessionIcons() {
        if (findViewById(R.id.new_session_left) != null) {
            findViewById(R.id.new_session_left).setVisibility(View.VISIBLE);
        }
        if (findViewById(R.id.new_session_right) != null) {
            findViewById(R.id.new_session_right).setVisibility(View.VISIBLE);
        }
        MainActivity.setNewSessionVisible(true);
    }

    public void showTitleRightPlus() {
        titleRightLayoutPlus.setVisibility(View.VISIBLE);
    }

    public void showLaunchAnimView() {
        if (launchAnimView != null) {
            launchAnimView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the badge count from the two stored upgrade counts. Heavy-duty only when that is the
     * only serial; the sum when a heavy-duty serial exists or there is no car serial; else the car
     * count. e.g. counts 3 and 2 with both serials give 5, only the car serial gives 3.
     */
    public void refreshUnreadCount() {
        if (titleTipView != null && isResumed) {
            int count1 = PreferenceStore.getInstance(context).getInt(AppUtils.getUnupgradeCountKey(), 0);
            int count2 = PreferenceStore.getInstance(context).getInt(AppUtils.getHeavyDutyUnupgradeCountKey(), 0);
            int totalCount = count1 + count2;
            String car = PreferenceStore.getInstance(context).get("carSerialNo");
            String carhd = PreferenceStore.getInstance(context).get("heavydutySerialNo");
            int showCount = count1;
            if (AppUtils.isHeavyDutySerial(carhd, context) && "".equals(car)) {
                showCount = count2;
            } else if (!"".equals(carhd) || "".equals(car)) {
                showCount = totalCount;
            }
            setMsgCount(showCount);
        }
    }

    /**
     * After the base gesture's handling, forwards a scroll up to lifecycleListener.onFinish.
     */
    @Override
    public void onScrollUp() {
        super.onScrollUp();
        if (null != lifecycleListener) {
            lifecycleListener.onFinish();
        }
    }

    // <editor-fold desc="Members the fragments and presenters call on their host">
    public void startFragment(Context context, String name, int tagId) {
        // Same as startFragmentActivity.
        startFragmentActivity(context, name, tagId);
    }

    /** Voice commands 1017 and 1018: the small ecology flow, "1" its car page, "0" its order page. */
    public int startDiagnose(String path, int vehicleId) {
        return startAutoSearchDefault(path, vehicleId);
    }

    /**
     * Same as startDiagnose: the default auto-search start with model 0.
     */
    public int sendCommand(String path, int vehicleId) {
        return startAutoSearchDefault(path, vehicleId);
    }

    /** The home page's work order ("0") and vehicle pick-up ("1") entries. */
    public void onOrderTypeSelected(String orderType, int code) {
        startAutoSearchDefault(orderType, code);
    }

    /**
     * This and the next two aliases all replace the title listener, so the last one set wins.
     */
    public void setRightTitleClickInterface(ItemLongClickListener listener) {
        setOnItemLongClickListener(listener);
    }

    public void setRightTitleClickListener(ItemLongClickListener listener) {
        setOnItemLongClickListener(listener);
    }

    public void setItemClickListener(ItemLongClickListener listener) {
        setOnItemLongClickListener(listener);
    }

    /**
     * Both only replace the single result handler; a second handler set this way drops the first.
     */
    public void setActivityResultHandler(ActivityResultHandler handler) {
        setResultHandler(handler);
    }

    public void addActivityResultHandler(ActivityResultHandler handler) {
        setResultHandler(handler);
    }

    /**
     * Builds the popup right menu from the ids directly, without the style checks of
     * setTitleRightMenus.
     */
    public void setRightMenuItems(int[] menuResIds) {
        setTitleRightMenuItems(menuResIds);
    }

    public void setTitleMenuVisible(boolean visible, int menuResId) {
        setTitleRightMenuVisible(visible, menuResId);
    }

    /**
     * Same as setBottomTexts.
     */
    public void showMessages(String[] texts) {
        setBottomTexts(texts);
    }

    public void showHints(int[] strResIds) {
        // Resolves each string id in the current locale, then fills the bottom texts in order.
        String[] texts = new String[strResIds.length];
        for (int i = 0; i < strResIds.length; i++) {
            texts[i] = getString(strResIds[i]);
        }
        setBottomTexts(texts);
    }

    public void clearCustomTitle() {
        // Sets an empty title; in app-name mode the app name appears instead.
        setTitleText("");
    }

    /** Subclasses with their own content (DiagnoseActivity) redraw it; here the bottom bar is laid out again. */
    public void refreshView() {
        updateBottomButtonLayout();
    }

    public void layoutBottomButtons() {
        // Same as updateBottomButtonLayout.
        updateBottomButtonLayout();
    }

    public void refreshAfterLogin() {
        // Refreshes the message badge for the now logged-in user.
        refreshMsgCount();
    }

    /** Translucent status bar and no bottom navigation bar. */
    public void hideNavigationBar() {
        setBGNoTransparent(true);
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public Map<String, HomeItemView> getHomeItemViews() {
        return getMenuMap();
    }

    /** Shows the activity inside the host MainActivity when there is one, else starts it. */
    public void openActivity(Class<?> cls, Intent intent) {
        if (getParent() instanceof MainActivity) {
            ((MainActivity) getParent()).openActivity(cls, intent);
            return;
        }
        // Copies the caller's intent so setClass does not change it.
        Intent start = intent == null ? new Intent() : new Intent(intent);
        start.setClass(this, cls);
        startActivity(start);
    }

    public void a(Class<?> cls, Intent intent) {
        // Forwards to openActivity.
        openActivity(cls, intent);
    }
    /** Shows or hides the title's right items (all of them when no index is given). */
    public void configureTitleBar(boolean visible, int... childIndexes) {
        setTitleRightItemsVisible(visible, childIndexes);
    }

    /** The left pane of the two-pane layouts is the main fragment container. */
    public void addLeftFragment(String tag) {
        addFragment(tag);
    }

    public void addLeftFragment(String tag, Bundle bundle) {
        addFragment(tag, bundle);
    }

    public void showFragmentWithArgs(String tag, Bundle args) {
        // Same as showFragment with a bundle and no back-stack entry.
        showFragment(tag, args);
    }

    public void loadFragment(String tag, Bundle args, boolean addToBackStack) {
        // Same as the three-argument showFragment.
        showFragment(tag, args, addToBackStack);
    }

    public void replaceFragment(String tag, Bundle b) {
        // Replace without a back-stack entry.
        replaceFragment(tag, b, false);
    }

    public void openFragment(Context context, String name, int titleResId) {
        // Same as startFragmentActivity.
        startFragmentActivity(context, name, titleResId);
    }

    /** A line under the title, such as the vehicle a screen is about: shown in the bottom texts. */
    public void setSubTitle(String subTitle) {
        updateBottomTexts(new String[]{subTitle});
    }

    /** Renames this screen in the page statistics: the page started under the class name ends. */
    public void setPageName(String name) {
        StatService.onPageEnd(this, pageName != null ? pageName : StatNameMapper.map(getClass().getSimpleName()));
        pageName = name;
        StatService.onPageStart(this, name);
    }

    /** MainActivity's menu switch, as the screens that lock the main menu call it. */
    public void setMenuEnabled(boolean enabled) {
        MainActivity.setMenuEnabled(enabled);
    }

    /** A software update was reported: the pending-upgrade badge is read again. */
    public void onSoftwareUpdate(int softwareStatus, int updateMode) {
        refreshUnreadCount();
    }

    /** The title was clicked (the title text of the pad layouts): goes back. */
    public void onTitleClick(View view) {
        onBackClick(view);
    }

    /** Screens without the status bar (photo viewer) return true; read in onCreate. */
    public boolean isFullScreen() {
        return false;
    }

    /** The screen's size changed (onConfigurationChanged), in pixels. */
    public void onScreenSizeChanged(int screenWidth, int screenHeight) {
    }

    /** The window bucket (33, 50, 67 or 100 percent) changed; see updateWindowPercent. */
    public void onWindowPercentChanged(int percent, int oldPercent) {
    }

    /** Screens opened on their own (reports, Haynes, TPMS) return to the screen they came from. */
    public boolean isStandalone() {
        return false;
    }

    public boolean isStandalonePage() {
        // Both names answer the same question; subclasses override isStandalone.
        return isStandalone();
    }

    /**
     * True for standalone screens or when the base gesture class says so; the side-button click
     * returns to MainActivity when this is true.
     */
    @Override
    public boolean isBackToMain() {
        return isStandalonePage() || super.isBackToMain();
    }
    // </editor-fold>

    public interface TitleCallback {
        /**
         * Returned by getTitleListener; setTitleObject passes it each newly built text title,
         * except the "other" string, before the title is added.
         */
        void onTitleCreated(TextView title);
    }
}
