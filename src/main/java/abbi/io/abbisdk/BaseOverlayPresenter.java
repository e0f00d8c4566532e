/*
 * Base class for the SDK's screen presenters. The constructor subscribes each instance to a fixed
 * set of event-bus keys, and attach and detach add or remove its view-registry listener and track
 * whether it counts as showing. onBroadcastEvent reacts to configuration changes, fetched data and
 * token expiry. Subclasses move the flow on by handing the next presenter to the controller
 * through present, or an ActionEvent to the presenter hub through sendEvent. It also builds alert
 * dialogs and remembers the shown one in dialog so a configuration change can re-show it, and it
 * draws a highlight overlay into the current activity's decor view. Most UI work is posted to the
 * main looper, and failures are logged rather than thrown.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class BaseOverlayPresenter implements EventBus.BroadcastListener, ViewRegistry.ViewListener, CaptureCallbacks, OverlayDataPayload {

    /**
     * The dialog this presenter last showed. It is set when the dialog shows and by
     * configureDialog, and cleared on cancel or on any dismiss that dismissSuppressed did not
     * mark.
     */
    public AlertDialog dialog;
    /**
     * addLoaderFragment adds the loader under this tag and removeLoaderFragment looks it up by the
     * same tag, so the two must agree.
     */
    public static String loaderFragmentTag = "WALKME_FRAGMENT_LOADER";
    public ActivityContext sdk;
    /**
     * Set just before a configuration-change dismiss so the dismiss listener keeps dialog for the
     * immediate re-show. The listener resets it to false after one use.
     */
    public boolean dismissSuppressed = false;
    /**
     * True only between attach and detach, and only if an activity was current when attach ran.
     */
    private boolean showing = false;


    /**
     * The highlight view added by showOverlay, or null once it has been removed.
     */
    public View overlayView;

    public BaseOverlayPresenter(ActivityContext sdk) {

        this.sdk = sdk;
        // Registration happens here and not in registerListeners, so the bus subscription lasts
        // from construction until unregisterListeners. Of these keys, onBroadcastEvent in this
        // class acts on four.
        EventBus.getInstance().register(BaseOverlayPresenter.this,
                "walkme.sdk.BUS_KEY_CONFIGURATION_CHANGED",
                "walkme.sdk.BUS_KEY_PROMOTION_CHOSEN",
                "walkme.sdk.BUS_KEY_PROMOTION_ACTIVITY_GONE",
                "walkme.sdk.BUS_KEY_SIMULATE_ERROR_MESSAGE",
                "walkme.sdk.KEY_SHOUTOUT_STARTED",
                "walkme.sdk.BUS_KEY_RECAPTURE_SCREEN_CHOSEN",
                "walkme.sdk.BUS_KEY_SHOW_ELEMENT_CHOSEN",
                "BUS_KEY_TOKEN_EXPIRED",
                "walkme.sdk.BUS_KEY_SIMULATE_GOAL_REACHED_MESSAGE",
                "walkme.sdk.KEY_SEND_LOGS",
                "walkme.sdk.DATA_FETCHED",
                "walkme.sdk.KEY_SYNC_APP",
                "walkme.sdk.IS_APP_FOREGROUND",
                "BUS_KEY_TOKEN_EXPIRED_WITH_RE_LOGIN");
    }

    /**
     * Subclasses override this to start capture and hook into the presenter hub. They call super
     * first so the view-registry listener is always added.
     */
    public void registerListeners() {
        ViewRegistry.getInstance().register(this);
    }

    /** Put on screen by the controller: it listens while it shows, when there is an activity to show on. */
    public void attach() {
        registerListeners();
        showing = ActivityTracker.getInstance().getCurrentActivity() != null;
    }

    /** Taken off screen by the controller. */
    public void detach() {
        showing = false;
        unregisterListeners();
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Removes the current overlay after delayToRemove milliseconds. A separate post captures the
     * target in a one-element array, so the delayed removal acts on that exact view even if
     * showOverlay replaces overlayView in the meantime. Example: onElementSelected calls
     * showOverlay and then removeOverlayDelayed(50). The showOverlay post runs first, the capture
     * post second, and about 50 ms later that highlight is removed.
     */
    public void removeOverlayDelayed(int delayToRemove){
        final View[] target = new View[1];
        Handler handler = new Handler(Looper.getMainLooper());
        // Taken on the main looper, so an overlay whose showing was posted just before is the one.
        handler.post(() -> target[0] = overlayView);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (target[0] != null && target[0].getParent() != null) {
                        ((ViewGroup) target[0].getParent()).removeView(target[0]);
                        // A newer overlay shown in the meantime keeps its reference.
                        if (overlayView == target[0]) {
                            overlayView = null;
                        }
                    }
                } catch (Exception e){
                    Logger.error(e.toString());
                }
            }
        }, delayToRemove);
    }

    /**
     * Events are dropped silently when there is no sdk or it is not ready.
     */
    public void sendEvent(ActionEvent evt) {
        if (sdk != null && isSdkReady()) {
            sdk.getPresenterHub().dispatch(evt);
        }
    }

    /** A presenter is shown next; an ActionEvent goes to the presenter hub. */
    public void dispatchEvent(OverlayDataPayload payload) {
        if (payload instanceof BaseOverlayPresenter) {
            present((BaseOverlayPresenter) payload);
        } else if (payload instanceof ActionEvent) {
            sendEvent((ActionEvent) payload);
        }
    }

    /**
     * Hands the next presenter to the controller. Without sdk nothing happens, and controller
     * errors are logged.
     */
    public void present(final BaseOverlayPresenter overlayPresenter) {
        try {
            if (sdk != null) {
                sdk.getController().present(overlayPresenter);
            }
        } catch (Exception ex) {
            Logger.error("" + ex.getMessage());
        }
    }


    public void showDialog(AlertDialog.Builder builder) {
        showDialogWithTitle(builder, null, null);
    }

    public void showDialogWithTitle(AlertDialog.Builder builder, String title, String description) {
        showStyledDialog(builder, title, description, Color.BLACK);
    }

    /**
     * Closes the remembered dialog if it is still showing, then shows the builder's dialog as
     * non-cancelable. List rows get LTR direction and a 2 px divider. A non-empty title replaces
     * the builder's title with a custom bold one (20sp, in titleColor), plus an optional 18sp
     * description. A null or empty title leaves the builder's own title in place.
     */
    public void showStyledDialog(AlertDialog.Builder builder, String title, String description, int titleColor) {
        try {
            if (BaseOverlayPresenter.this.dialog != null && BaseOverlayPresenter.this.dialog.isShowing()) {
                BaseOverlayPresenter.this.dialog.dismiss();
            }


            final AlertDialog dialog = builder.create();

            ListView list = dialog.getListView();
            if (list != null) {
                try {
                    // setLayoutDirection and setTextDirection exist from API 17. The version
                    // check, together with the Throwable catch, keeps older devices from failing
                    // here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        list.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
                        list.setTextDirection(View.TEXT_DIRECTION_LTR);
                    }
                } catch (Throwable e) {
                    Logger.error("" + e.getMessage());
                }
                list.setDivider(new ColorDrawable(Color.parseColor(Defaults.DIVIDER_COLOR)));
                list.setDividerHeight(2);
            }

            // Neither a back press nor an outside touch closes the dialog, so it leaves through
            // its buttons or through code.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {

                    // Stored again once the dialog is on screen. configureDialog also stores it
                    // right after show().
                    BaseOverlayPresenter.this.dialog = dialog;

                    // getButton returns the buttons only after the dialog has been shown, which is
                    // why they are recolored in onShow rather than before show().
                    Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    if (nbutton != null) {
                        nbutton.setTextColor(Color.parseColor(Defaults.NEGATIVE_BUTTON_COLOR));
                    }

                    Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (pbutton != null) {
                        pbutton.setTextColor(Color.parseColor(Defaults.POSITIVE_BUTTON_COLOR));
                    }
                }
            });

            if (!TextUtils.isEmpty(title)) {
                // The custom title views are built on the current activity rather than on the
                // builder's context.
                LinearLayout parentLayout = new LinearLayout(ActivityTracker.getInstance().getCurrentActivity());

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        parentLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
                        parentLayout.setTextDirection(View.TEXT_DIRECTION_LTR);
                    }
                } catch (Throwable e) {
                    Logger.error("" + e.getMessage());
                }

                int padding = ViewUtils.dp(5);
                parentLayout.setPadding(padding, padding, padding, padding);
                parentLayout.setOrientation(LinearLayout.VERTICAL);

                LinearLayout layout = new LinearLayout(ActivityTracker.getInstance().getCurrentActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int m = ViewUtils.dp(5);
                // Left margin of 10dp and 5dp on the other sides, inside a container padded by
                // 5dp.
                params.setMargins(ViewUtils.dp(10), m, m, m);
                layout.setLayoutParams(params);
                layout.setOrientation(LinearLayout.VERTICAL);

                // == title ==
                TextView titleTxt = new TextView(ActivityTracker.getInstance().getCurrentActivity());
                titleTxt.setTextSize(20);
                titleTxt.setLineSpacing(1, 1);
                titleTxt.setText(title);
                titleTxt.setTypeface(null, Typeface.BOLD);
                titleTxt.setTextColor(titleColor);
                layout.addView(titleTxt);
                // == title ==

                // == description ==
                if (!TextUtils.isEmpty(description)) {
                    TextView descTxt = new TextView(ActivityTracker.getInstance().getCurrentActivity());
                    descTxt.setTextSize(18);
                    descTxt.setLineSpacing(1, 1);
                    descTxt.setText(description);
                    layout.addView(descTxt);
                }
                // == description ==

                parentLayout.addView(layout);

                dialog.setCustomTitle(parentLayout);
            }
            // configureDialog runs after show() because it reads the window's decor view, and
            // peekDecorView returns it only once the view has been created.
            dialog.show();
            configureDialog(dialog);
        } catch (Exception e) {
            Logger.error("setDialogStyle " + e.getMessage());
        }
    }

    /**
     * Tags the dialog's decor view and, 50 ms later, restyles the text under the view that
     * ViewUtils.findView returns. It also installs listeners that clear dialog on cancel and on
     * any dismiss not flagged by dismissSuppressed. Any exception during setup is swallowed.
     */
    public void configureDialog(final AlertDialog dialog) {
        try {
            View dialogDecorView = dialog.getWindow().peekDecorView();
            if (dialogDecorView != null) {
                dialogDecorView.setTag("WALKME_VIEW");
            }

            Handler handler = new Handler(Looper.getMainLooper());
            // Runs on the main looper 50 ms later, after show() has built the dialog's views.
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        final View peekDecorView = dialog.getWindow().peekDecorView();

                        if (peekDecorView != null) {
                            View foundView = ViewUtils.findView(new WeakReference<>(peekDecorView));
                            if (foundView != null) {
                                applyTextStyle(foundView);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error("" + e.getMessage());
                    }
                }
            }, 50);

            BaseOverlayPresenter.this.dialog = dialog;

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                    // A configuration-change dismiss uses up the flag once and keeps dialog so it
                    // can be shown again.
                    if (dismissSuppressed) {
                        dismissSuppressed = false;
                    } else {
                        BaseOverlayPresenter.this.dialog = null;
                    }
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    BaseOverlayPresenter.this.dialog = null;
                }
            });
        } catch (Exception e){

        }
    }

    @Override
    public void onMotionEvent(MotionEvent motionEvent) {
    }

    /**
     * Draws a highlight over bounds on the main thread. An overlay this presenter already attached
     * is removed first, so overlays are replaced rather than stacked. The new view from
     * ViewUtils.createOverlay is then added to the current activity's decor view. Nothing is drawn
     * if no activity is current or its decor view does not exist yet.
     */
    public void showOverlay(final RectF bounds) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
                    if (currentActivity != null) {
                        View win = currentActivity.getWindow().peekDecorView();
                        if (win != null) {
                            ViewGroup viewGroup = (ViewGroup) win;
                            if (overlayView != null && overlayView.getParent() != null) {
                                ((ViewGroup) overlayView.getParent()).removeView(overlayView);
                                overlayView = null;
                            }
                            overlayView = ViewUtils.createOverlay(bounds, Color.parseColor(Defaults.OVERLAY_COLOR), 10);
                            viewGroup.addView(overlayView);
                        }
                    }
                } catch (Exception e){
                    Logger.error(e.toString());
                }
            }
        });
    }


    /**
     * Each key is checked in its own if rather than in an else-if chain, but an event string can
     * match at most one of them.
     */
    @Override
    public void onBroadcastEvent(String event, Bundle data) {
        // After a configuration change, the remembered dialog is dismissed and shown again on the
        // main thread. dismissSuppressed stops the dismiss listener from clearing dialog, and the
        // finally block re-shows the dialog even if dismiss threw.
        if ("walkme.sdk.BUS_KEY_CONFIGURATION_CHANGED".equals(event)) {
            try {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (dialog != null) {
                                try {
                                    dismissSuppressed = true;
                                    dialog.dismiss();
                                } catch (Exception exception) {
                                    Logger.error("focus change on presented alert:  " + exception);
                                } finally {
                                    dialog.show();
                                }
                            }
                        } catch (Exception e){
                            Logger.error(e.getMessage());
                        }
                    }
                });
            } catch (Exception exception) {
                Logger.error("something went wrong with configuration change " + exception.getMessage());
            }
        }

        // Fresh data while logged in and not expired clears the stored promotions and dismisses
        // the running campaigns. Otherwise the event is ignored.
        if ("walkme.sdk.DATA_FETCHED".equals(event)) {
            if (SessionState.getInstance().isLoggedIn() && !SessionState.getInstance().isExpired()) {
                PromotionManager promotionManager = Dispatcher.getInstance().getPromotionManager();
                if (promotionManager != null) {
                    promotionManager.clearPromotions();
                }
                dismissAllCampaigns();
            }
        }

        // Token expiry while logged in tears down the campaigns and resets the session, and
        // resetting the session presents SessionReset.
        if ("BUS_KEY_TOKEN_EXPIRED".equals(event)) {
            if (SessionState.getInstance().isLoggedIn()) {
                dismissAllCampaigns();
                resetSession();
            }
        }


        // Same teardown as the plain expiry, followed by a login prompt. The prompt is posted to
        // the main looper because it builds and shows a dialog.
        if ("BUS_KEY_TOKEN_EXPIRED_WITH_RE_LOGIN".equals(event)) {
            if(SessionState.getInstance().isLoggedIn()) {
                dismissAllCampaigns();
                resetSession();
                new Handler(Looper.getMainLooper()).post(() -> {
                    showLoginPrompt("Token Expired", "Your login has expired. Please re-login in order to continue using Power Mode");
                });
            }
        }
    }

    @Override
    public void onActiveChanged(boolean b) {

    }

    /**
     * Removes both the view-registry and the event-bus registrations, then clears the hub's
     * capture and lifecycle callbacks when sdk is ready. registerListeners adds back only the
     * view-registry listener, because the bus subscription comes from the constructor alone.
     */
    public void unregisterListeners() {
        ViewRegistry.getInstance().unregister(this);
        EventBus.getInstance().unregister(this);
        if (sdk != null && isSdkReady()) {
            sdk.getPresenterHub().setCaptureCallbacks(null);
            sdk.getPresenterHub().setLifecycleCallbacks(null);
        }
    }

    /**
     * stores the given response, clears the simulated power mode data
     * and dismisses the active campaigns
     */
    public void handleLinkedPromotions(JSONObject response) {
        // The steps run in order inside one try: store, clear promotions and simulation data,
        // commit, remove the loader, dismiss campaigns, then present ActionResult. An exception
        // skips every step after it.
        try {
            if (sdk != null && response != null) {
                sdk.getStore().store(response);
            }

            ABBI.setFlag(1739);

            PromotionManager promotionManager = Dispatcher.getInstance().getPromotionManager();
            if (promotionManager != null) {
                promotionManager.clearPromotions();
            }

            StorageManager2 storage = StorageManager2.getInstance();
            // The three simulation entries are removed and then written together by the single
            // commit below.
            storage.removeValue("WalkMeUser", "POWER_MODE_SIMULATE_DEVICE_ID");
            storage.removeValue("WalkMeUser", "POWER_MODE_SIMULATE_PROMOTIONS");
            storage.removeValue("WalkMeUser", "POWER_MODE_SIMULATE_GOALS_IDS");

            storage.commit();

            removeLoaderFragment();

            dismissAllCampaigns();

            if (sdk != null) {
                present(new ActionResult(sdk));
            }
        } catch (Exception e) {
            Logger.log("===ERR handleLinkedPromotions add linked promotion " + e.getLocalizedMessage(), Dispatcher.class.getName(), 6);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Refreshes the hub's capture state on visibility changes, but only while sdk is ready and
        // the user is logged in.
        if (sdk != null && isSdkReady() && SessionState.getInstance().isLoggedIn()) {
            sdk.getPresenterHub().refreshCaptureState();
        }
    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onStopped() {

    }

    public boolean isActiveContent() {
        return isSdkReady() && sdk != null && sdk.getPresenterHub().isActive();
    }

    public boolean isSdkReady() {
        return sdk != null && sdk.isReady();
    }

    public PresenterHub getPresenter() {
        return sdk != null ? sdk.getPresenterHub() : null;
    }

    /**
     * reset all the campaigns that are currently running in the view
     */
    public void dismissAllCampaigns() {
        // The four teardown calls share one try, so an exception in one skips the ones after it.
        try {
            Dispatcher.getInstance().dismissLaunchers();
            Dispatcher.getInstance().dismissCampaigns();
            PromotionController.getInstance().clearDeferredPromotion();
            PromotionController.getInstance().destroyAllCampaigns();
        } catch (Exception e) {
            Logger.error("dismissAllActiveCampaigns " + e.getMessage());
        }
    }

    /**
     * Posts to the main looper and adds a LoaderFragment over android.R.id.content of the current
     * activity, under loaderFragmentTag. If no activity is current, it does nothing.
     */
    public void addLoaderFragment() {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                    if (activity == null) {
                        return;
                    }

                    LoaderFragment f = new LoaderFragment();

                    FragmentManager manager = activity.getFragmentManager();

                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);

                    // The add is committed with plain commit(), which throws if the activity has
                    // already saved its state. Here that exception is caught and logged.
                    FragmentTransaction addFragment = manager.beginTransaction()
                            .add(android.R.id.content, f, loaderFragmentTag);
                    addFragment.commit();
                    transaction.commitAllowingStateLoss();

                } catch (Exception e) {
                    Logger.error(" addLoaderFragment failed :  " + e.getMessage());
                }
            }
        });
    }

    /**
     * Posted through the same main looper as addLoaderFragment, so a removal requested after an
     * add runs after it. A missing activity or a missing tagged fragment makes it a no-op.
     */
    public void removeLoaderFragment() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    FragmentManager manager = activity.getFragmentManager();
                    Fragment toRemove = manager.findFragmentByTag(loaderFragmentTag);

                    if (toRemove != null) {
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                        Logger.log("remove fragment with tag  = ");
                        transaction.remove(toRemove).commit();
                    }
                } catch (Exception e) {
                    Logger.error(" removeLoaderFragment failed :  " + e.getMessage());
                }
            }
        });
    }

    /**
     * Clears the sdk state and its store, then presents SessionReset. Without sdk nothing happens.
     */
    public void resetSession() {
        if (sdk != null) {
            sdk.clear();

            sdk.getStore().clear();
            present(new SessionReset(sdk));
        }
    }

    public boolean isEnabled() {
        return !ViewUtils.isDisabled();
    }

    /**
     * Walks the view tree recursively. A TextView whose text is exactly white becomes black and
     * gets LTR direction on API 17 and later, and a ViewGroup recurses into each child. Example:
     * text colored 0xFFFFFFFF turns black, while 0xFFFEFEFE is left as it is.
     */
    private void applyTextStyle(View view) {
        if (view instanceof TextView) {
            try {
                TextView textView = (TextView) view;
                int color = textView.getCurrentTextColor();
                if (color == Color.WHITE) {
                    textView.setTextColor(Color.BLACK);
                }

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.setTextDirection(View.TEXT_DIRECTION_LTR);
                    textView.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
                }

            } catch (Throwable e) {
                Logger.error("" + e.getMessage());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;

            for (int i = 0; i < g.getChildCount(); i++) {
                applyTextStyle(g.getChildAt(i));
            }
        }
    }

    /**
     * Builds a Cancel/Login dialog on the current activity with Defaults.DIALOG_THEME. Login
     * presents LoginPresenter and Cancel only dismisses. Because it goes through showDialog with
     * no title, the builder's plain title is kept instead of the custom title layout.
     */
    private void showLoginPrompt(final String title, final String description) {
        try {
            final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity, Defaults.DIALOG_THEME);
            dialog.setTitle(title);
            dialog.setMessage(description);

            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            dialog.setPositiveButton("Login", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    present(new LoginPresenter(sdk));
                }
            });
            showDialog(dialog);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }
}
