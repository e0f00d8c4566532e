/*
 * Runs preview mode for one campaign: it loads or reloads the campaign, starts it through the
 * shared PromotionController, and keeps a floating player or a step panel in step with what is
 * playing. The usual path is refreshCampaignLanguage, then an optional fetch of the translation
 * map, then refreshPromotion, which reloads the campaign, then showAutoStepsDialog or
 * showPromotion, which pick the start step, start the walkthrough, register this object as its
 * listener and dispatch a show-player or hide-player message. Player callbacks (step started,
 * shown or highlighted) and event-bus broadcasts (campaign chosen, configuration change, shout-out
 * started, app in background) come back into the same fields: promotion, stepIndex, autoPaused,
 * the language fields, previewView and overlay. The menu and its dialogs (refresh, go to step,
 * change language, edit or capture a step, simulate, stop) all run through these same fields, and
 * most of them post their dialog work to the main looper.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;
import abbi.io.abbisdk.powermode.ui.testcampaigns.WMPromotionsActivity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Manages editor preview mode UI — loading campaigns, switching steps,
 * controlling autoplay, and handling menu actions.
 */
public class PromotionPreviewController extends BaseOverlayPresenter implements WalkthroughPlayer.WalkthroughListener, EventBus.BroadcastListener, WalkthroughPreviewView.PreviewListener {
    /**
     * Step panel for SWT-kind campaigns. It is built in the step constructor, in showPromotion or
     * lazily in onResumed. While it is shown, every player update sends hidePlayer instead of
     * showPlayer.
     */
    public PreviewPanelView previewView;
    /**
     * Highlight view placed over the current target by onTargetHighlighted. disposeOverlay removes
     * it and nulls this field, so only one overlay is tracked at a time.
     */
    public HighlightOverlayView overlay;
    /**
     * Campaign being previewed. refreshPromotion replaces it with the freshly loaded copy with the
     * same id, and the campaign-chosen broadcast replaces it with the campaign picked from the
     * store. Several helpers cast it to Walkthrough.
     */
    public WMPromotionObject promotion;
    /**
     * Zero-based step to start from, or null to let showPromotion choose. It is set by the Go to
     * Step dialog and by onStepIndexChanged, and onCampaignChanged clears it when a different
     * campaign id is playing.
     */
    public Integer stepIndex;
    /**
     * Labels of the last menu built by showPreviewMenu. The click handler switches on the label
     * text rather than the position, because the list has three to six entries depending on edit
     * rights and multi-language.
     */
    public String[] menuItems;
    /**
     * Chosen in the AutoSteps dialog. showPromotion copies it into every auto step of the
     * walkthrough before starting, so the choice applies to the whole run.
     */
    public boolean autoPaused = false;

    /**
     * Helper read from ActivityTracker on each registerListeners. While it is null,
     * refreshCampaignLanguage skips the translation fetch and canEditStep and isOverlayRequired
     * return false.
     */
    public AccessibilityHelper campaign;
    /**
     * Maps display name to language code. The language dialog fills it, and registerListeners
     * resets it to null.
     */
    public HashMap<String, String> languages;
    /**
     * Language key read from SdkRegistry. It is used to fetch a translation map only while no
     * languageCode has been picked.
     */
    public String campaignKey;
    /**
     * Code picked in the language dialog. In refreshCampaignLanguage it takes priority over
     * campaignKey.
     */
    public String languageCode;
    /**
     * Display name of the current language. The language dialog colours the matching entry with
     * the accent colour.
     */
    public String campaignName;

    /**
     * Bare controller with no campaign, overlay or start step. loadCampaignList presents one, and
     * the step constructor delegates to it.
     */
    public PromotionPreviewController(ActivityContext _overlayActivityContext) {
        super(_overlayActivityContext);
        promotion = null;
        overlay = null;
        stepIndex = null;
    }

    /**
     * Shows the loading state and reloads the given walkthrough at once with showAutoSteps true,
     * so a campaign that has auto steps first asks for the AutoSteps mode.
     */
    public PromotionPreviewController(ActivityContext _overlayActivityContext, Walkthrough p) {
        super(_overlayActivityContext);
        promotion = p;
        dispatchEvent(ActionMessages.showLoading());
        refreshPromotion(true);
    }

    /**
     * Starts the walkthrough directly at stepIdx without reloading it. stepIdx only goes to
     * openStep, so stepIndex stays null from the delegated constructor, and no walkthrough
     * listener is registered on this path.
     */
    public PromotionPreviewController(ActivityContext _overlayActivityContext, Walkthrough p, int stepIdx) {
        this(_overlayActivityContext);

        promotion = p;
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // The panel needs an activity to attach to; its edit flag comes from isOverlayRequired.
        if ((p.isSWT()) && (promotion != null) && (activity != null)) {
            previewView = new WalkthroughPreviewView(activity, promotion, this, isOverlayRequired());
        }
        trackPromotionShown(p);
        openStep(p, stepIdx);
    }

    /**
     * Reloads the translation map when multi-language is enabled, then refreshes the campaign.
     */
    private void refreshCampaignLanguage() {
        // The campaign reloads on every outcome: both callbacks and the catch end in
        // refreshPromotion(true), and a failed fetch is only logged. The true lets a campaign with
        // auto steps show the AutoSteps prompt again.
        try {
            // A fetch needs a helper with multi-language enabled and at least one of languageCode
            // or campaignKey; without them the campaign reloads straight away with the current
            // translations.
            if ((campaign != null) && (campaign.isMultiLanguageEnabled()) && (!TextUtils.isEmpty(languageCode) || (!TextUtils.isEmpty(campaignKey)))) {
                ResponseCallback callback = new ResponseCallback() {
                    @Override
                    public void onError(JSONObject res, Error error) {
                        Logger.error("Fetching multi language map - httpCallCompletedWithError");
                        refreshPromotion(true);
                    }

                    @Override
                    public void onSuccess(JSONObject response, Map<String, List<String>> headers) {
                        Logger.debug("Fetching multi language map - httpCallCompletedWithOk");

                        // A null body leaves the loaded translations as they were, but the reload
                        // still happens.
                        if (response != null) {
                            Translations.getInstance().load(response);
                        }
                        refreshPromotion(true);
                    }
                };

                // When both values are set, languageCode wins, so once a language is picked in the
                // dialog the key lookup is no longer used.
                if (! TextUtils.isEmpty(languageCode)) {
                    CampaignHistory.getInstance().fetchLanguageMap(null, languageCode, true, callback);
                } else if (! TextUtils.isEmpty(campaignKey)) {
                    CampaignHistory.getInstance().fetchLanguageMapByKey(campaignKey, callback);
                }
            } else {
                refreshPromotion(true);
            }
        } catch (Exception ex) {
            Logger.error("failed to get language anf refresh campaign");
            refreshPromotion(true);
        }
    }

    /**
     * Offers a one-based step picker. Ok turns the choice back into a zero-based stepIndex and
     * reloads without the AutoSteps prompt. Campaigns that are not Walkthroughs get no dialog.
     */
    private void showStartingStepDialog() {
        try {
            if (promotion instanceof Walkthrough) {
                final Activity ac = ActivityTracker.getInstance().getCurrentActivity();
                if (ac == null) {
                    return;
                }

                final NumberPicker picker = new NumberPicker(ac);
                // For a 5-step walkthrough the wheel shows 1 to 5; picking 3 later sets stepIndex
                // to 2.
                picker.setMaxValue(((Walkthrough) promotion).getStepCount());
                picker.setMinValue(1);
                // With wrapping off, the wheel stops at 1 and at the step count instead of cycling
                // round.
                picker.setWrapSelectorWheel(false);
                // Blocking descendant focus keeps the picker's edit field from taking focus, so
                // the soft keyboard does not open.
                picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                // set selector divider color
                tintPickerDivider(picker);

                FrameLayout framelayout = new FrameLayout(ac);
                // The width is 200 px passed through StyleReader. The picker is centred inside the
                // frame, and the frame becomes the dialog's view.
                framelayout.addView(picker, new FrameLayout.LayoutParams(StyleReader.toPixels("width", "200px", 1), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ac, Defaults.DIALOG_THEME);
                alertDialog.setView(framelayout);
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            stepIndex = picker.getValue() - 1;
                            // Passing false skips the AutoSteps dialog. The new stepIndex is read
                            // by showPromotion once the reload finishes.
                            refreshPromotion(false);
                            dialog.dismiss();
                        } catch (Exception ex) {
                            Logger.error(ex.getMessage());
                        }
                    }
                });

                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


                showDialogWithTitle(alertDialog,"Go to Step", null);
            }
        } catch (Exception ex) {
            Logger.error("failed to createStartingStepDialog " + ex.getMessage());
        }
    }

    private void showLanguageDialog() {
        try {
            // Languages are loaded for the account and environment each time the dialog opens.
            // Nothing is cached across calls, because registerListeners clears the map.
            final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity, Defaults.DIALOG_THEME);

            PreviewDataLoader loader = new PreviewDataLoader();
            loader.loadLanguages(sdk.getSettings().getAccountId(), sdk.getSettings().getEnvironmentId(),
                    new PreviewDataLoader.LanguagesCallback() {
                        @Override
                        public void onError(Error error) {
                            // An error whose message parses to 403 is ignored with no alert; any
                            // other failure, including a null error, shows an alert.
                            if ((error == null) || (error.getMessage() == null) || (Integer.parseInt(error.getMessage()) != 403)) {
                                showMessage("Failed to get languages");
                            }
                        }

                        @Override
                        public void onLoaded(HashMap<String, String> languages) {
                            // Dialog work is posted to the main looper because the loader's
                            // callback thread is not guaranteed.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    PromotionPreviewController.this.languages = languages;

                                    // Entries follow the HashMap's key order, which is not fixed.
                                    // The strings array keeps that same order, so which indexes
                                    // back into the right name.
                                    final SpannableString[] strings = new SpannableString[PromotionPreviewController.this.languages.size()];
                                    int i = 0;
                                    for (String lng : PromotionPreviewController.this.languages.keySet()) {
                                        strings[i] = new SpannableString(lng);
                                        // For example, with campaignName "English" only that row
                                        // is drawn in the accent colour.
                                        if (lng.equals(campaignName)) {
                                            strings[i].setSpan(new ForegroundColorSpan(Color.parseColor(Defaults.ACCENT_COLOR)), 0, strings[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                        ++i;
                                    }
                                    builder.setItems(strings, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                if (PromotionPreviewController.this.languages != null) {
                                                    // The code is looked up by the tapped label.
                                                    // campaignName changes even when the code is null,
                                                    // but in that case no translations are fetched and
                                                    // nothing reloads.
                                                    languageCode = PromotionPreviewController.this.languages.get(strings[which].toString());
                                                    campaignName = strings[which].toString();
                                                    if (languageCode != null) {
                                                        CampaignHistory.getInstance().fetchLanguageMap(null, languageCode,true, new ResponseCallback() {
                                                            @Override
                                                            public void onError(JSONObject res, Error error) {
                                                                Logger.error("Fetching multi language map - httpCallCompletedWithError");
                                                            }

                                                            @Override
                                                            public void onSuccess(JSONObject response,  Map<String, List<String>> headers) {
                                                                Logger.debug("Fetching multi language map - httpCallCompletedWithOk");

                                                                if (response != null) {
                                                                    Translations.getInstance().load(response);
                                                                }
                                                                // A reload with false skips the AutoSteps prompt. On
                                                                // a fetch error only a log line is written and the
                                                                // campaign is not refreshed.
                                                                refreshPromotion(false);
                                                            }
                                                        });
                                                    }
                                                }
                                                dialog.dismiss();
                                            } catch (Exception ex) {
                                                Logger.error(ex.getMessage());
                                            }
                                        }
                                    });

                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                                    showDialogWithTitle(builder,"Change Language", null);
                                }
                            });

                        }
                    });
        } catch (Exception ex) {
            Logger.error("");
        }
    }

    /**
     * Two modes: new user and past activity. Both end by relaunching the app. Cancel clears the
     * stored simulate ids and leaves preview.
     */
    private void showSimulateDialog() {
        try {
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(activity, Defaults.DIALOG_THEME);
            alertDialog.setItems(new CharSequence[]{"Simulate as new user", "Simulate my past activity"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            Logger.debug("Simulate as new user");
                            // Reset data
                            String deviceId = "simulate_" + UUID.randomUUID().toString();
                            // A random device id stored under the simulate key is what separates
                            // the new-user mode from the past-activity mode, which keeps the
                            // stored id.
                            StorageManager2.getInstance().putString("WalkMeUser", "POWER_MODE_SIMULATE_DEVICE_ID", deviceId);
                            // The relaunch runs 150 ms later on the main looper, while the dialog
                            // itself is dismissed below.
                            relaunchAppByNotification();
                            break;
                        case 1:
                            Logger.debug("Simulate my past activity");
                            // This relaunches immediately, with the ids that the campaign-chosen
                            // broadcast stored.
                            relaunchForSimulate(ActivityTracker.getInstance().getCurrentActivity());
                            break;
                    }
                    dialog.dismiss();
                }
            });

            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // clean all simulate data
                    StorageManager2.getInstance().remove("WalkMeUser", "POWER_MODE_SIMULATE_PROMOTIONS");
                    StorageManager2.getInstance().remove("WalkMeUser", "POWER_MODE_SIMULATE_GOALS_IDS");
                    StorageManager2.getInstance().commit();
                    dialog.dismiss();
                    // Presenting ActionResult replaces this preview controller, the same way
                    // stopPreview does.
                    present(new ActionResult(sdk));
                }
            });

            // The builder is shown on the main looper because showSimulateDialog is called from a
            // background runnable.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showDialogWithTitle(alertDialog,"Simulate", "Notice: The mode will be on until you select \"Stop Simulate\" from the menu.");
                }
            });
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Waits 150 ms on the main looper and then relaunches with whatever activity is current at
     * that moment; if none is current, nothing happens.
     */
    private void relaunchAppByNotification() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                relaunchForSimulate(ActivityTracker.getInstance().getCurrentActivity());
            }
        }, 150);
    }

    /**
     * Order of gates: a published walkthrough shows the published dialog, then an unaccepted edit
     * warning shows the caution dialog, and otherwise the step options open. Each dialog's confirm
     * button leads on to showStepOptions. Without an sdk, the options open directly.
     */
    private void editWalkthrough() {
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) return;

        if (sdk != null) {
            if (isPublishedWalkthrough()) {
                showPublishedDialog(activity);
            } else if (!sdk.getSettings().isEditWarningAccepted()) {
                showEditCautionDialog(activity);
            }
            else {
                showStepOptions(activity);
            }
        } else {
            showStepOptions(activity);
        }

    }

    private void showStepNotFoundDialog() {
        // The current activity is used as the context; without one, or for a campaign that is not
        // a walkthrough, no dialog appears.
        final Context context = ActivityTracker.getInstance().getCurrentActivity();
        if ((context != null) && (promotion instanceof Walkthrough)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, Defaults.DIALOG_THEME);
            // The title is one-based: a current index of 2 reads "Can't Find Step - 3".
            builder.setTitle("Can't Find Step - " + (((Walkthrough) promotion).getCurrentStepIndex() + 1));
            Screen stp = ((Walkthrough) promotion).getCurrentStep();
            // The screen and text are shown only when the step has an element description;
            // otherwise the dialog has a title alone.
            if ((stp != null) && (stp.getElement() != null)) {
                String details;
                details = "Screen: " + stp.getScreenName() + "\nText: " + stp.getElement().getText();
                builder.setMessage(details);
            }

            // The edit button only appears when canEditStep passes, and it then goes through the
            // same gates as editWalkthrough.
            if (canEditStep()) {
                builder.setPositiveButton("Edit Walk-thru", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (sdk != null) {
                            if (isPublishedWalkthrough()) {
                                showPublishedDialog(context);
                            } else if (!sdk.getSettings().isEditWarningAccepted()) {
                                showEditCautionDialog(context);
                            }
                            else {
                                showStepOptions(context);
                            }
                        } else {
                            showStepOptions(context);
                        }
                    }
                });
            }

            // The button has no action of its own; AlertDialog buttons close the dialog by
            // themselves.
            builder.setNegativeButton("ok, got it", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            // Posted to the main looper because onStepStarted calls this from a player callback.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showDialog(builder);
                }
            });
        }
    }

    /**
     * Shown for steps with control type 6 that were not found. Capture needs both canEditStep and
     * content edit rights; otherwise only Cancel is offered.
     */
    private void showPendingCaptureDialog() {
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if ((activity != null) && (promotion instanceof Walkthrough)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, Defaults.DIALOG_THEME);
            builder.setTitle("This Step is Pending Capture");

            Screen stp = ((Walkthrough) promotion).getCurrentStep();
            if (stp != null) {
                String m = "Capture an element for the step with text <<" + stp.getDisplayText() + ">>";
                builder.setMessage(m);
            }

            if (canEditStep()) {
                // The index is taken when the dialog is built, so the capture targets that step
                // even if the player moves on before the tap.
                final int index = ((Walkthrough) promotion).getCurrentStepIndex();
                if (sdk.getSettings().canEditContent()) {
                    builder.setPositiveButton("Capture", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                            if (promotion != null) {
                                // Mode 1 with the same from and to index, matching showStep, then
                                // the running campaigns are dismissed.
                                present(new CaptureStepController(sdk, (Walkthrough) promotion, index, index, 1, null));
                                dismissAllCampaigns();
                            }
                        }
                    });
                }

            }

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            showDialog(builder);
        }
    }

    /**
     * Starts two independent loads. The promotion list opens the campaign list activity and
     * presents a fresh bare controller; the item list only fills PromotionStore, and its errors
     * are ignored.
     */
    private void loadCampaignList() {
        if (sdk == null) return;

        PreviewDataLoader loader = new PreviewDataLoader();
        // A null promotion id asks the loader for every campaign, unlike refreshPromotion, which
        // passes the current id.
        loader.loadPromotions(null, sdk.getSettings().getAccountId(), sdk.getSettings().getEnvironmentId(), new PreviewDataLoader.PromotionsCallback() {
            @Override
            public void onError(Error error) {
                if ((error == null) || (error.getMessage() == null) || (Integer.parseInt(error.getMessage()) != 403)) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showMessage("Failed to get campaigns");
                        }
                    });
                }
            }

            @Override
            public void onLoaded(ArrayList<WMPromotionObject> workingPromotions) {
                // Stored before the activity starts, and the campaign-chosen broadcast later looks
                // the picked id up in this store.
                PromotionStore.getInstance().setPromotions(workingPromotions);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Context context = ActivityTracker.getInstance().getCurrentActivity();
                        boolean isAllowToEdit = sdk.getSettings().canEditContent();
                        Intent intent = new Intent(context, WMPromotionsActivity.class);
                        intent.putExtra("activity_state", 1);
                        intent.putExtra("is_allow_to_edit", isAllowToEdit);

                        // The activity is only started when one is current, but the bare
                        // controller is presented either way.
                        if (context != null) {
                            context.startActivity(intent);
                        }

                        present(new PromotionPreviewController(sdk));
                    }
                });
            }
        });

        loader.loadItems(sdk.getSettings().getAccountId(), sdk.getSettings().getEnvironmentId(), new PreviewDataLoader.ItemsCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onLoaded(ArrayList<CampaignItem> walkmeItems) {
                PromotionStore.getInstance().setItems(walkmeItems);
            }
        });
    }

    /**
     * Builds the quoted menu title, for example "\"Tour\" (2/4) " for a walkthrough on index 1 of
     * 4 steps. If a getter throws, the text built so far is returned.
     */
    private String describePromotion(WMPromotionObject p) {
        StringBuilder result = new StringBuilder();
        result.append("\"");

        try {
            result.append(p.getName());
            result.append("\"");
            if (p.isWalkthrough()) {
                Walkthrough wt = (Walkthrough) p;
                result.append(" (");
                result.append((wt.getCurrentStepIndex() + 1));
                result.append("/");
                result.append(wt.getStepCount());
                result.append(") ");
            }
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }
        return result.toString();
    }

    private void openStep(Walkthrough walkthrough, int idx) {
        // Starts at idx without adding this controller as a walkthrough listener, unlike
        // showPromotion.
        PromotionController.getInstance().startWalkthrough(walkthrough, idx);
    }

    /**
     * Builds the panel when needed, records the shown content, applies the auto-pause choice,
     * picks the start step, starts the campaign and then decides between showing and hiding the
     * player. showStart goes into PlayerState.
     */
    private void showPromotion(WMPromotionObject wmObject, boolean showStart) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            // The check is on the current promotion field, which callers always set to wmObject
            // before calling.
            if ((promotion != null) && (promotion.getCls() == ExperienceTypes.ExperienceKind.SWT)) {
                try {
                    previewView = new WalkthroughPreviewView(activity, wmObject, this, isOverlayRequired());
                    if (stepIndex != null) {
                        ((WalkthroughPreviewView) previewView).setCurrentStep(stepIndex);
                    }
                } catch (Exception ex) {
                    Logger.error(ex.getMessage());
                }
            }
        }
        // Linked content and action links are collected before the campaign starts.
        trackPromotionShown(wmObject);
        if (wmObject instanceof Walkthrough) {
            Walkthrough wt = (Walkthrough) promotion;

            if (wt != null) {
                // Every auto step gets the same autoPaused value; non-auto steps are left alone.
                for (Screen stp : wt.getSteps()) {
                    if (stp.isAutoStep()) {
                        stp.setAutoPause(autoPaused);
                    }
                }
            }
        }

        Screen step = null;
        PlayerState ev = null;
        if (wmObject instanceof Walkthrough) {
            Walkthrough walkthrough = (Walkthrough) wmObject;
            // Example: stepIndex null on a non-SWT walkthrough gives 0, on an SWT one it gives
            // getStartStepIndex(), and stepIndex 3 gives 3 whatever the kind.
            int idx = (stepIndex == null) ? (!walkthrough.isSWT() ? 0 :  walkthrough.getStartStepIndex()) : stepIndex;
            // Only SWT walkthroughs look up the step, so only they can take the delayed-start
            // branch.
            if (walkthrough.isSWT()) {
                step =  walkthrough.getStep(idx);
            }

            if ((step != null) && step.isDelayedStart()) {
                // myLooper is the caller's looper; every caller reaches here from a main-looper
                // post or a dialog click, so the one-second delay runs on the main thread.
                Handler startIn = new Handler(Looper.myLooper());
                startIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PromotionController.getInstance().startWalkthrough(walkthrough, idx);
                        // The listener is registered after the start in both branches, so
                        // callbacks fired during startWalkthrough itself do not reach this
                        // controller.
                        PromotionController.getInstance().addWalkthroughListener(PromotionPreviewController.this);
                    }
                }, 1000);
            }
            else {
                PromotionController.getInstance().startWalkthrough(walkthrough, idx);
                PromotionController.getInstance().addWalkthroughListener(this);
            }
            ev = new PlayerState(walkthrough, false, isNonSwtStep(walkthrough), showStart);
        } else {
            // A non-walkthrough is presented with its own trigger event, and ev stays null, so
            // showPlayer gets no state.
            PromotionController.getInstance().presentPromotion(wmObject, wmObject.getPromotionEventsData().getTriggerEvent());
        }

        // When the panel is on screen the floating player is hidden; otherwise it is shown with
        // ev.
        boolean isServerSentEnabled = (previewView != null) && previewView.isShown();
        dispatchEvent(isServerSentEnabled ? ActionMessages.hidePlayer() : ActionMessages.showPlayer(ev));
    }

    // Schedules a relaunch of the app and then exits the process.
    private void relaunchForSimulate(Activity activity) {
        // Without an activity, a package manager or a launch intent nothing happens and the
        // process keeps running.
        if (activity != null) {
            try {
                PackageManager pm = activity.getPackageManager();
                if (pm != null) {
                    Intent intent = pm.getLaunchIntentForPackage(activity.getPackageName());
                    if (intent != null) {
                        // CLEAR_TOP on the launch intent, and FLAG_CANCEL_CURRENT replaces any
                        // earlier pending intent with the same request code, so the newest intent
                        // is the one used.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 223344, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        // Above API P the user reopens the app from a notification; at P and below
                        // an RTC alarm fires 100 ms after the current time.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            // The channel id created there must match the "WalkMeSDK" id given to
                            // the builder below.
                            createSimulateChannel(activity);
                            Application application = ABBIManager.getApplication();
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, "WalkMeSDK")
                                    .setSmallIcon(application != null ? application.getApplicationInfo().icon : 0)
                                    .setContentTitle("Start Simulate")
                                    .setContentText("Tap to open the app in Simulate mode")
                                    .setContentIntent(pendingIntent)
                                    .setPriority(NotificationCompat.PRIORITY_HIGH);

                            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity);
                            // The notification id is a random value from 0 to 999.
                            notificationManager.notify((int)Math.floor(Math.random() * 1000), builder.build());
                        } else {
                            AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                            if (mgr != null) {
                                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
                            }
                        }
                        // Both branches end here, so no code after this call runs in this process.
                        Runtime.getRuntime().exit(0);
                    }
                }
            } catch (Exception ex) {
                Logger.error("Error reset app for simulate: " + ex.getMessage());
            }
        }
    }

    /**
     * Confirming stores the acceptance, so editWalkthrough and the not-found dialog skip this
     * warning from then on. There is no cancel button, only Got it.
     */
    private void showEditCautionDialog(final Context context) {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(context, Defaults.DIALOG_THEME);
        alertDialog.setTitle("Edit with Caution!");
        alertDialog.setMessage("To avoid conflicts, review this Walk-Thru in the console as you edit.");
        alertDialog.setPositiveButton("Got it", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    sdk.getSettings().setEditWarningAccepted(true);
                    dialog.dismiss();
                    showStepOptions(context);
                } catch (Exception ex) {
                    Logger.error(ex.getMessage());
                }
            }
        });

        // Posted to the main looper because callers include dialog clicks and player callbacks.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                showDialog(alertDialog);
            }
        });
    }

    private void tintPickerDivider(NumberPicker picker) {
        // Set the selector divider color
        final int count = picker.getChildCount();
        // The same field is set once per child, so a picker with no children is left untinted.
        for (int i = 0; i < count; i++) {
            try {
                Field divField = picker.getClass().getDeclaredField("mSelectionDivider");

                divField.setAccessible(true);
                divField.set(picker, new ColorDrawable(Color.parseColor(Defaults.ACCENT_COLOR)));
                picker.invalidate();
            } catch (Exception e) {
                Logger.errorFormat("Error while trying to access mSelectionDivider via Reflection. error: %s", e.getMessage());
            }
        }
    }

    private void saveSimulatePromotions(String ids) {
        // Stores the comma-terminated id list built in the campaign-chosen broadcast, for example
        // "5,9,".
        StorageManager2.getInstance().putString("WalkMeUser", "POWER_MODE_SIMULATE_PROMOTIONS", ids);
    }

    private void showStep(int stepIndex) {
        // Dismisses the running campaigns first, then opens capture mode 1 on the given step as
        // both source and target.
        if (promotion != null) {
            dismissAllCampaigns();
            present(new CaptureStepController(sdk, (Walkthrough) promotion, stepIndex, stepIndex, 1, null));
        }
    }

    private void showPublishedDialog(final Context context) {
        // OK goes straight to showStepOptions and does not look at the edit-warning flag; Cancel
        // just closes the dialog.
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(context, Defaults.DIALOG_THEME);
        alertDialog.setTitle("This Walk-Thru is published.");
        alertDialog.setMessage("Any edits you make to it will be available to end users as soon as you save them here.");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                    showStepOptions(context);
                } catch (Exception ex) {
                    Logger.error(ex.getMessage());
                }
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    Logger.error(ex.getMessage());
                }
            }
        });

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                showDialog(alertDialog);
            }
        });
    }

    private void saveSimulateGoals(String ids) {
        // Stores the comma-terminated goal id list; showSimulateDialog's cancel removes it
        // together with the promotion ids.
        StorageManager2.getInstance().putString("WalkMeUser",
                "POWER_MODE_SIMULATE_GOALS_IDS", ids);
    }

    private void showStepOptions(final Context context) {
        // SWT campaigns skip the menu and capture the current step directly. Other walkthroughs
        // get a menu whose choice sets the capture mode and the target index.
        if (promotion == null) return;

        final int index = ((Walkthrough) promotion).getCurrentStepIndex();
        if (promotion.isSWT()) {
            showStep(index);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, Defaults.DIALOG_THEME);

            String[] items = {"Recapture step", "Add step before", "Add step after"};
            // When the current step is not a WT step, Recapture is dropped, leaving two items.
            if (!promotion.isCurrentStepWT()) {
                items = Arrays.copyOfRange(items, 1, 3);
            }

            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        int mode = 0;
                        int targetIndex = index;

                        if (promotion != null) {
                            if (!promotion.isCurrentStepWT()) {
                                // Shifting which keeps the cases lined up with the shortened list:
                                // tapping "Add step after" at position 1 becomes case 2.
                                which++;
                            }

                            switch (which) {
                                case 0:
                                    Logger.debug("Recapture step");
                                    mode = 1;
                                    break;
                                case 1:
                                    Logger.debug("Add step before");
                                    mode = 2;
                                    break;

                                case 2:
                                    Logger.debug("Add step after");
                                    mode = 3;
                                    // Adding after index 4 targets 5, while adding before keeps 4.
                                    // Recapture is mode 1, before is mode 2 and after is mode 3.
                                    targetIndex += 1;
                                    break;
                            }
                        }
                        dialog.dismiss();

                        if (promotion != null) {
                            if (promotion.isSWT()) {
                                present(new CaptureStepController(sdk, (Walkthrough) promotion, index, index, 1, null));
                            } else{
                                // With no matching case, mode stays 0 and the target stays the
                                // current index.
                                present(new CaptureStepController(sdk, (Walkthrough) promotion, index, targetIndex, mode, null));
                            }
                            dismissAllCampaigns();
                        }
                    } catch (Exception ex) {
                        Logger.error(ex.getMessage());
                    }
                }
            });


            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String details = "";
                    if (promotion != null) {
                        // The dialog title carries the same name and step description as the
                        // preview menu.
                        details = describePromotion(promotion);
                    }
                    showDialogWithTitle(builder,"Edit", details);
                }
            });
        }
    }

    /**
     * A title-only alert with one OK button, shown from the current activity.
     */
    private void showMessage(String s) {
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, Defaults.DIALOG_THEME);
        builder.setTitle(s);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        showDialog(builder);
    }

    private void refreshPromotion(final boolean showAutoSteps) {
        // Clears the running campaigns and the overlay before reloading, so nothing stale stays on
        // screen while the loader fragment is shown.
        dismissAllCampaigns();
        disposeOverlay();
        PreviewDataLoader loader = new PreviewDataLoader();
        addLoaderFragment();
        // Only the current campaign's id is requested; with no campaign, null asks for every
        // campaign.
        loader.loadPromotions(promotion != null ? String.valueOf(promotion.getPromotionId()) : null,
                sdk.getSettings().getAccountId(), sdk.getSettings().getEnvironmentId(), new PreviewDataLoader.PromotionsCallback() {
            @Override
            public void onError(Error error) {
                // The loader fragment is removed on both outcomes.
                removeLoaderFragment();
                // On a failure other than a 403 message, a toast appears and the campaign as it
                // stood is shown anyway; on 403 nothing further happens.
                if ((error == null) || (error.getMessage() == null) || (Integer.parseInt(error.getMessage()) != 403)) {
                    Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(ABBIManager.getApplication(), "Failed to refresh campaign", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (promotion != null) {
                                // The AutoSteps prompt appears only when the caller asked for it
                                // and the campaign has auto steps.
                                if (promotion.isCampaignHasAutoSteps() && showAutoSteps) {
                                    showAutoStepsDialog(true);
                                } else {
                                    showPromotion(promotion, true);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onLoaded(ArrayList<WMPromotionObject> workingPromotions) {
                removeLoaderFragment();

                for (WMPromotionObject wmPromotionObject : workingPromotions) {
                    // The loaded copy with the same id replaces both the store entry and the
                    // field. If no id matches, the old object is kept and still shown.
                    if ((promotion != null) && (wmPromotionObject.getPromotionId() == promotion.getPromotionId())) {
                        PromotionStore.getInstance().updatePromotion(wmPromotionObject);
                        promotion = wmPromotionObject;
                        break;
                    }
                }
                Handler handler = new Handler(Looper.getMainLooper());
                // Showing happens on the main looper, since the dialog and the start of play touch
                // views.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (promotion != null) {
                            if (promotion.isCampaignHasAutoSteps() && showAutoSteps) {
                                showAutoStepsDialog(true);
                            } else {
                                showPromotion(promotion, true);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * cancellable both adds a Cancel button and becomes showPromotion's showStart flag. Cancelling
     * starts nothing; either mode choice starts the campaign.
     */
    private void showAutoStepsDialog(final boolean cancellable) {
        try {
            final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity, Defaults.DIALOG_THEME);

            builder.setItems(new CharSequence[]{"AutoSteps mode: Play automatically", "AutoSteps mode: Auto pause"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            autoPaused = false;
                            break;
                        case 1:
                            autoPaused = true;
                            break;
                    }
                    dialog.dismiss();

                    if (promotion != null) {
                        showPromotion(promotion, cancellable);
                    }
                }
            });

            if (cancellable) {
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }

            // An empty message string is passed, so the dialog shows the title over the two
            // choices.
            showDialogWithTitle(builder,"Choose AutoSteps preview mode", "");
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }
    }

    /**
     * True only when the given walkthrough is not SWT and the current promotion is absent or also
     * not SWT. For example, an SWT promotion with a non-SWT walkthrough gives false.
     */
    private boolean isNonSwtStep(Walkthrough walkthrough) {
        if ((walkthrough != null) && (walkthrough.getCls() != ExperienceTypes.ExperienceKind.SWT)) {
            if ((promotion == null) || (promotion.getCls() != ExperienceTypes.ExperienceKind.SWT)) {
                return true;
            }
        }
        return false;
    }

    private void disposeOverlay() {
        // Safe to call repeatedly; after the first call the field is null and nothing is removed.
        if (overlay != null) {
            ViewUtils.removeOverlay(overlay);
            overlay = null;
        }
    }

    private boolean canEditStep() {
        // All of these must hold: content edit rights, a walkthrough, not connected, a helper
        // present, and not the case of a published walkthrough with edit allowed or edits
        // unrestricted. For example, published with editRestricted false gives false. Any
        // exception gives false.
        try {
            WMPromotionObject p = promotion;
            return sdk.getSettings().canEditContent() &&
                    (p != null) &&
                    p.isWalkthrough() &&
                    !((Walkthrough) p).getPromotionEventsData().isConnected() &&
                    (campaign != null) &&
                    !((campaign.isEditAllowed() || !sdk.getSettings().isEditRestricted()) && isPublishedWalkthrough());
        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }
        return false;
    }

    private boolean isOverlayRequired() {
        // Same shape as canEditStep but checks isActiveWalkthrough. The result is the edit flag
        // passed to WalkthroughPreviewView on creation.
        try {
            return sdk.getSettings().canEditContent() &&
                    (promotion != null) &&
                    promotion.isWalkthrough() &&
                    !promotion.getPromotionEventsData().isConnected() &&
                    (campaign != null) &&
                    !((campaign.isEditAllowed() || !sdk.getSettings().isEditRestricted()) && isActiveWalkthrough());
        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }
        return false;
    }

    private void trackPromotionShown(WMPromotionObject p) {
        // The id set starts with the campaign's own id, and both collect calls work against the
        // stored PROMOTION_CONTENT JSON. Without a manager nothing is collected.
        Set<Long> promoIds = new HashSet<>();
        promoIds.add(p.getPromotionId());
        JSONObject definition;
        PromotionManager serializer = CounterManager.getInstance().getPromotionManager();
        definition = DataStore.getInstance().getJson("PROMOTION_CONTENT");
        if (serializer != null) {
            serializer.collectLinkedContent(p, promoIds, definition);
            serializer.collectActionLinks(p, promoIds, definition);
        }
    }

    private void createSimulateChannel(Activity activity) {
        // Notification channels exist from API O on, and relaunchForSimulate only calls this above
        // P.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "WMSimulate";
            String description = "Guidely start simulate mode";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("WalkMeSDK", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * True for an active walkthrough. It reads the field once into a local before testing it.
     */
    private boolean isPublishedWalkthrough() {
        try {
            WMPromotionObject p = promotion;
            return (p != null) &&
                    p.isWalkthrough() &&
                    p.isActive();
        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Same test as isPublishedWalkthrough, reading the field directly each time.
     */
    private boolean isActiveWalkthrough() {
        try {
            return (promotion != null) &&
                    promotion.isWalkthrough() &&
                    promotion.isActive();
        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Four menu variants: with or without edit rights, and with or without Change Language. The
     * Refresh label carries the one-based start step when one is set.
     */
    private void showPreviewMenu() {
        try {
            final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity, Defaults.DIALOG_THEME);

            if (campaign != null && campaign.isMultiLanguageEnabled()) {
                // With stepIndex 2 the label reads "Refresh Campaign (step 3)"; with null it is
                // plain "Refresh Campaign".
                menuItems = new String[]{"Edit Walk-Thru", "Refresh Campaign" + ((stepIndex != null) ? " (step " + (stepIndex + 1) + ")"  : ""), "Go to Step", "Change Language", "Preview Another Campaign", "Stop Preview"};
            } else {
                menuItems = new String[]{"Edit Walk-Thru", "Refresh Campaign" + ((stepIndex != null) ? " (step " + (stepIndex + 1) + ")"  : ""), "Go to Step", "Preview Another Campaign", "Stop Preview"};
            }
            // Without edit rights, Edit Walk-Thru and Go to Step are both left out.
            if (!canEditStep()) {
                if (campaign != null && campaign.isMultiLanguageEnabled()) {
                    menuItems = new String[]{"Refresh Campaign" + ((stepIndex != null) ? " (step " + (stepIndex + 1) + ")"  : ""), "Change Language", "Preview Another Campaign", "Stop Preview"};
                } else {
                    menuItems = new String[]{"Refresh Campaign" + ((stepIndex != null) ? " (step " + (stepIndex + 1) + ")"  : ""), "Preview Another Campaign", "Stop Preview"};
                }
            }
            builder.setItems(menuItems, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (menuItems != null) {
                            switch (menuItems[which]) {
                                case "Edit Walk-Thru":
                                    editWalkthrough();
                                    break;

                                case "Go to Step":
                                    showStartingStepDialog();
                                    break;

                                case "Preview Another Campaign":
                                    Logger.debug("showSelectAdminActionDialog - Back to Campaigns");
                                    returnToCampaigns();
                                    break;

                                case "Change Language":
                                    Logger.debug("Change Language");
                                    showLanguageDialog();
                                    break;
                                case "Stop Preview":
                                    stopPreview();
                                        break;
                                default:
                                    // The default case catches the Refresh label because its
                                    // suffix changes, so an exact case label could not match it.
                                    if (menuItems[which].startsWith("Refresh Campaign")) {
                                        Logger.debug("showSelectAdminActionDialog - Refresh campaign");
                                        // The refresh goes through the language fetch and then
                                        // reloads with the AutoSteps prompt enabled.
                                        refreshCampaignLanguage();
                                    }
                                    break;
                            }
                        }
                        dialog.dismiss();

                    } catch (Exception ex) {
                        Logger.error(ex.getMessage());
                    }
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
            });

            // The title shows the campaign description when there is one, and an empty string
            // otherwise.
            showDialogWithTitle(builder,"Preview", promotion != null ? describePromotion(promotion) : "");

        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }
    }

    private void returnToCampaigns() {
        // Dismisses the running campaigns, tells the UI to show the list, then loads it; the list
        // activity opens once the load finishes.
        dismissAllCampaigns();
        dispatchEvent(ActionMessages.showCampaignList());
        loadCampaignList();
    }

    private void stopPreview() {
        Logger.debug("Stop preview");
        // ActionResult takes over from this controller after the running campaigns are dismissed.
        dismissAllCampaigns();
        present(new ActionResult(sdk));
    }

    /**
     * Subscribes to the event bus and shows the player only when a presenter exists, and not while
     * the campaign list activity is in front. The helper and language fields are refreshed on
     * every registration.
     */
    @Override
    public void registerListeners() {
        super.registerListeners();

        if (getPresenter() != null) {
            sdk.getEventBus().register(this);

            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (promotion != null) {
                if (!(activity instanceof WMPromotionsActivity)) {
                    dispatchEvent(ActionMessages.showPlayer(null));
                }
            }
        }
        campaign = ActivityTracker.getInstance().getAccessibilityHelper();
        if (campaign != null) {
            campaignName = SdkRegistry.getInstance().getLanguageName();
            // Clearing the map makes the next language dialog reload the list.
            languages = null;
            campaignKey = SdkRegistry.getInstance().getLanguageKey();
        }
    }

    @Override
    public void onStepAdded(Walkthrough walkthrough) {
    }

    /**
     * Only steps that were neither found nor skipped lead to a dialog.
     */
    @Override
    public void onStepStarted(Walkthrough walkthrough, Screen stp) {
        if (!stp.isElementFound() && !stp.isSkipped()) {

            // Control type 6 gets the pending-capture dialog after 500 ms; any other type gets the
            // not-found dialog at once.
            if (stp.getControlType() == 6) {
                Handler showPendingCapture = new Handler(Looper.getMainLooper());
                showPendingCapture.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPendingCaptureDialog();
                    }
                }, 500);
            } else {
                showStepNotFoundDialog();
            }
        }
    }

    /**
     * Only interactive auto steps get a highlight overlay. Touches outside the target are
     * swallowed; a touch inside removes the overlay and pauses the walkthrough.
     */
    @Override
    public void onTargetHighlighted(Walkthrough wt, Screen lastStp, Screen cStp, ElementResult result) {
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if ((result != null) && (activity != null)){
            try {
               if (cStp.isAutoStep() && cStp.isInteractive()) {
                   // Any overlay from an earlier step is removed first, so a new one never stacks
                   // on the old.
                   disposeOverlay();
                   final Rect rect = new Rect();
                   // Virtual results take the web element's float bounds, rounded into rect;
                   // others use the view's global visible rect. With neither, rect stays at all
                   // zeros.
                   if (result.isVirtual()) {
                       ExperienceItem item = result.getItem();
                       if (item != null) {
                           ElementDescription description = item.getElement();
                           if (description != null) {
                               ElementBounds bounds = description.getWebElemDesc();
                               if (bounds != null) {
                                   bounds.getRect().round(rect);
                               }
                           }
                       }
                   } else {
                       if (result.getView() != null) {
                           result.getView().getGlobalVisibleRect(rect);
                       }
                   }

                   ViewGroup container = null;
                   final boolean useWindow = ViewUtils.isWindowOverlay();
                   // In window mode the rect moves into the top parent's frame: a target at global
                   // left 300 under a parent at window x 100 gives left 200.
                   if (useWindow && (result.getView() != null)) {
                       container = (ViewGroup) ViewUtils.getOverlayRoot();
                       View h = ViewUtils.getTopParent(result.getView());
                       int[] location = new int[2];
                       h.getLocationInWindow(location);
                       rect.left = rect.left - location[0];
                       rect.right = rect.right - location[0];
                       rect.top = rect.top - location[1];
                       rect.bottom = rect.bottom - location[1];
                       // The overlay covers the whole top parent and gets layout params of the
                       // same size.
                       overlay = new HighlightOverlayView(activity, rect, h.getWidth(), h.getHeight(), null, true);
                       overlay.setLayoutParams(new RelativeLayout.LayoutParams(h.getWidth(), h.getHeight()));
                   } else {
                       // Without window mode the overlay spans the activity's content view; if
                       // there is none, no overlay is made.
                       container = ViewUtils.getContentView(activity);
                       if (container != null) {
                           overlay = new HighlightOverlayView(activity, rect, container.getWidth(), container.getHeight(), null, true);
                       }
                   }
                   final ViewGroup container2 = container;

                   // The view is added on the main looper, and a failure there is only logged.
                   Handler handler = new Handler(Looper.getMainLooper());
                   handler.post(new Runnable() {
                       @Override
                       public void run() {
                           try{
                               if (container2 != null) {
                                   container2.addView(overlay);
                               }
                           }
                           catch (Exception e){
                               Logger.error("failed to add view " + e.getMessage());
                           }
                       }
                   });


               // This tests the field, not the local value. Any earlier overlay was removed above,
               // so the field is null if no overlay was created on this call.
               if (overlay != null){
                   overlay.setOnTouchListener(new android.view.View.OnTouchListener() {
                       @Override
                       public boolean onTouch(android.view.View v, MotionEvent event) {
                           // Raw coordinates are screen based. In window mode, local coordinates
                           // inside the rect also count as a hit.
                           if (!rect.contains((int)event.getRawX(), (int)event.getRawY()) &&
                                   (!useWindow || !rect.contains((int) event.getX(), (int) event.getY()))) {
                               return true;
                           }
                                disposeOverlay();
                                PromotionController.getInstance().pauseWalkthrough();
                               // Returning false leaves the event unconsumed by this listener
                               // after the overlay is removed.
                               return false;
                           }
                       });
                   }
               }
           }
           catch (Exception e){
              Logger.error(e.getMessage()) ;
           }
        }

    }

    @Override
    public void onPostAction(Walkthrough wt, String json) {
        try {
            // Only trigger type 0 runs post actions. Non-empty JSON goes to the connect handler;
            // otherwise the walkthrough's own post actions run.
            if (wt.getTriggerType() == 0) {
                if (!TextUtils.isEmpty(json)) {
                    PromotionController.getInstance().handleConnectCta(json, wt);
                } else {
                    PromotionController.getInstance().runPostActions(wt);
                }
            }
        } catch (Exception ex) {
            Logger.error("Failed to handle post actions: " + ex.getLocalizedMessage());
        }
    }

    @Override
    public void onStepIndexChanged(Integer index) {
        // The new index becomes the start step, and the reload may show the AutoSteps prompt
        // again, because refreshCampaignLanguage passes true.
        stepIndex = index;
        refreshCampaignLanguage();
    }

    @Override
    public void onBroadcastEvent(String key, Bundle bundle) {
        // The base class handles the broadcast first; any exception below is logged and ends
        // handling.
        super.onBroadcastEvent(key, bundle);
        try {
            switch (key) {
                case "walkme.sdk.BUS_KEY_PROMOTION_ACTIVITY_GONE": // Handle Edit/Preview campaign mode
                    present(new ActionResult(sdk));
                    break;

                case "walkme.sdk.BUS_KEY_CONFIGURATION_CHANGED":
                    // The panel is laid out again on the main looper, only for SWT campaigns with
                    // a panel.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if ((previewView != null) && (promotion != null) && (promotion.getCls() == ExperienceTypes.ExperienceKind.SWT)) {
                                    previewView.relayout();
                                }
                            } catch (Exception ex) {
                                Logger.error(ex.getMessage());
                            }
                        }
                    });
                    break;

                case "walkme.sdk.BUS_KEY_PROMOTION_CHOSEN": {
                    long[] promotionIds = bundle.getLongArray("promotions");
                    long[] goalIds = bundle.getLongArray("goals");
                    // State 1 previews a single campaign; state 2 stores ids for simulate mode.
                    // Other states do nothing.
                    int state = bundle.getInt("state");

                    switch (state) {
                        case 1:
                            // Preview needs exactly one id and a loaded store; otherwise the
                            // loading message is not even sent.
                            if (( promotionIds != null) && (promotionIds.length == 1) && (PromotionStore.getInstance().getPromotions() != null)) {
                                dispatchEvent(ActionMessages.showLoading());

                                Handler showPph = new Handler(Looper.getMainLooper());
                                showPph.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After 500 ms the campaign is looked up in the store; an
                                        // unknown id leaves the field null and nothing starts.
                                        long promotionId = promotionIds[0];
                                        promotion = PromotionStore.getInstance().getPromotion(promotionId);
                                        if (promotion != null) {
                                            if (promotion.isCampaignHasAutoSteps()) {
                                                // false gives a dialog without Cancel, and the
                                                // campaign starts with showStart false.
                                                showAutoStepsDialog(false);
                                            } else {
                                                showPromotion(promotion, false);
                                            }
                                        }
                                    }
                                }, 500);
                            }
                            break;

                        case 2:
                            BackgroundExecutor.runDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Ids {5, 9} become "5,9,"; a null array stores an empty
                                    // string. The same runs for the goals.
                                    StringBuilder campaignIds = new StringBuilder();
                                    if (promotionIds != null) {
                                        for (long campaignId: promotionIds) {
                                            campaignIds.append(campaignId).append(",");
                                        }
                                    }
                                    saveSimulatePromotions(campaignIds.toString());
                                    StringBuilder goalIDs = new StringBuilder();
                                    if (goalIds != null) {
                                        for(long id : goalIds) {
                                            goalIDs.append(id).append(",");
                                        }
                                    }
                                    saveSimulateGoals(goalIDs.toString());
                                    // The dialog is posted to the main looper inside
                                    // showSimulateDialog, since this runs on a background
                                    // runnable.
                                    showSimulateDialog();
                                }
                            }, 500);
                            break;
                    }
                    break;
                }
                case "walkme.sdk.KEY_SHOUTOUT_STARTED": {
                    final long promotionId = bundle.getLong("walkme.sdk.PROMOTION_ID");
                    // An id of 0 means no campaign; the return leaves the whole handler.
                    if (promotionId == 0) return;

                    final WMPromotionObject target = PromotionStore.getInstance().getPromotion(promotionId);
                    ActionEvent event;
                    if (target != null && target.isWalkthrough()) {
                        // The panel highlights the campaign's current step by its key.
                        if (previewView != null && previewView instanceof WalkthroughPreviewView) {
                            if (target instanceof Walkthrough) {
                                Screen stp = ((Walkthrough) target).getCurrentStep();
                                if (stp != null) {
                                    ((WalkthroughPreviewView) previewView).selectStep(stp.getStepKey());
                                }
                            }
                        }
                        // Registering here lets step callbacks from a shout-out-started
                        // walkthrough reach this controller.
                        PromotionController.getInstance().addWalkthroughListener(this);
                        PlayerState ev = new  PlayerState((Walkthrough) target, false, isNonSwtStep((Walkthrough) target), true);
                        event = ((previewView != null) && previewView.isShown() ? ActionMessages.hidePlayer() : ActionMessages.showPlayer(ev));
                    }
                    else {
                        event = ((previewView != null) && previewView.isShown() ? ActionMessages.hidePlayer() : ActionMessages.showPlayer(null));
                    }
                    dispatchEvent(event);

                    // Connected campaigns are also handed to the panel, on the main looper.
                    if ((target != null) && target.getPromotionEventsData().isConnected()) {
                        if ((previewView != null) && previewView instanceof WalkthroughPreviewView) {
                            Handler showPpc = new Handler(Looper.getMainLooper());
                            showPpc.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ((WalkthroughPreviewView) previewView).setConnectedPromotion(target);
                                    } catch (Exception e) {
                                        Logger.error("failed to setConnectedPromotion " + e.getMessage());
                                    }
                                    }
                            });
                        }
                    }
                    break;
                }
                case "walkme.sdk.IS_APP_FOREGROUND": {
                    // A missing flag counts as foreground, and coming to the foreground does
                    // nothing here; only going to the background hides a visible panel.
                    final boolean foreground = bundle.getBoolean("walkme.sdk.IS_APP_FOREGROUND", true);
                    Handler isAppForeground = new Handler(Looper.getMainLooper());
                    isAppForeground.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!foreground && (previewView != null) && previewView.isShown()) {
                                previewView.hide();
                            }
                        }
                    });
                    break;

                }
            }
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }

    }

    @Override
    public void unregisterListeners() {
        // Removes the overlay and reloads the translations stored under TRANSLATION_DATA,
        // replacing any language loaded during preview; without stored data the current
        // translations stay.
        super.unregisterListeners();

        disposeOverlay();
        JSONObject translations = DataStore.getInstance().getJson("TRANSLATION_DATA");
        if (translations != null) {
            Translations.getInstance().load(translations);
        }
    }

    @Override
    public void onStepRemoved(Walkthrough walkthrough) {
    }

    /**
     * A step tap in the panel goes through the same edit gates as the menu; the index is not used.
     */
    @Override
    public void onStepSelected(Integer index) {
        editWalkthrough();
    }

    /**
     * Does nothing while the campaign list activity or no activity is current. An enabled SWT
     * campaign hides the player and shows the panel; everything else opens the preview menu on
     * each resume.
     */
    @Override
    public void onResumed() {
        super.onResumed();
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (!(activity instanceof WMPromotionsActivity)) {
            if (activity != null) {
                if ((promotion != null) && (promotion.getCls() == ExperienceTypes.ExperienceKind.SWT) && isEnabled()) {
                    dispatchEvent(ActionMessages.hidePlayer());
                    if (previewView == null) {
                        // A panel created here takes its edit flag from canEditContent alone,
                        // unlike the other creation paths.
                        boolean isAllowToEdit = sdk.getSettings().canEditContent();
                        previewView = new WalkthroughPreviewView(activity, promotion, this, isAllowToEdit);
                    }
                    previewView.show();
                } else {
                    showPreviewMenu();
                }
            }
        }
    }

    @Override
    public void onStepUpdated(Walkthrough walkthrough) {
    }

    /**
     * After the base stop, the current walkthrough, if any, is shown in the player with the
     * stopped flag true.
     */
    @Override
    public void onStopped() {
        super.onStopped();
        WMPromotionObject p = PromotionController.getInstance().getCurrentPromotion();
        if ((p != null) && p.isWalkthrough()) {
            PlayerState ev = new PlayerState((Walkthrough) p, true, isNonSwtStep((Walkthrough) p), false);
            dispatchEvent(ActionMessages.showPlayer(ev));
        }
    }

    /**
     * Selects the current step in the panel, nudges the player only when the panel is hidden, then
     * decides between show and hide on the main looper.
     */
    @Override
    public void onStepShown(Walkthrough walkthrough) {
        final PlayerState ev = new PlayerState(walkthrough, false, isNonSwtStep(walkthrough), false);

        if ((previewView != null) && (previewView instanceof WalkthroughPreviewView)) {
            Screen start = walkthrough.getCurrentStep();
            if (start != null) {
                ((WalkthroughPreviewView) previewView).selectStep(start.getStepKey());
            }
        }

        if ((previewView == null) || !previewView.isShown()) {
            dispatchEvent(ActionMessages.updatePlayer(false));
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean isServerSentEnabled = (previewView != null) && previewView.isShown();
                dispatchEvent(isServerSentEnabled ? ActionMessages.hidePlayer() : ActionMessages.showPlayer(ev));
            }
        });
    }

    /**
     * A different campaign id clears stepIndex, so the reload starts from the default step; the
     * same id keeps the chosen step.
     */
    @Override
    public void onCampaignChanged() {
        WMPromotionObject p = PromotionController.getInstance().getCurrentPromotion();
        if ((promotion != null) && (p != null) && (promotion.getPromotionId() != p.getPromotionId())) {
            stepIndex = null;
        }
        refreshCampaignLanguage();
    }

    @Override
    public void onStopRequested() {
        // The same path as the Stop Preview menu item.
        stopPreview();
    }

    @Override
    public void onPreviewRefresh() {
        // Shows the player with no state unless the panel is on screen, in which case the player
        // is hidden.
        boolean isServerSentEnabled = (previewView != null) && previewView.isShown();
        dispatchEvent(isServerSentEnabled ? ActionMessages.hidePlayer() : ActionMessages.showPlayer(null));
    }

    @Override
    public boolean isActiveContent() {
        // A visible panel is dismissed and true is returned; otherwise the base class decides.
        if ((previewView != null) && previewView.isShown()) {
            previewView.dismiss(true);
            return true;
        }
        return super.isActiveContent();
    }

    @Override
    public void onSwitchCampaign() {
        // The player is updated first, then the language list is loaded and shown.
        onPreviewRefresh();
        showLanguageDialog();
    }

    @Override
    public void onReturnToCampaigns() {
        // The same path as the Preview Another Campaign menu item.
        returnToCampaigns();
    }
}
