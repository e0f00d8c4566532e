/*
 * Shows the ADAS home screen as a grid of icon buttons for diagnosis, demo, guides, manuals,
 * testable models, videos and best practices, and routes each click to the matching AdasManager,
 * PDF or activity call. onActivityCreated reads the fixed ADAS type and serial from the fragment
 * arguments and caches the device and theme flags; when no type was passed, it registers a
 * broadcast receiver that follows serial-number changes. loadIcons then builds every button, picks
 * its icon and title by device model, theme and passenger (0) versus heavy-duty (1) type, and
 * chooses which buttons the grid shows. A diagnosis click passes a repeat-click guard, an expiry
 * check, a one-time upgrade offer and an optional merged-report tip before launchDiagnosis. The
 * tip dialog is hidden on pause and shown again on resume, and onDestroy releases the receiver and
 * the upgrade event listener.
 */
package com.renvenix.x431pro.activity.ADAS.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MutiIconFragment;
import com.renvenix.x431pro.activity.mine.AdasUpgradeActivity;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.config.MatcoHelper;
import app.config.PermissionChecker;
import e.h.x.a.help.HelpConstants;
import app.can.host.ProgressCallback;
import app.pdf.view.PdfManuals;
import app.util5.AdasManager;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.ReportConfig;
import app.util5.StdConfigUtil;
import app.adas.upgrade.AdasProductManager;
import app.home.item.HomeItemView;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.TipDialog;
import app.util4.EventListener;
import app.util4.Singleton;
import app.event.DownloadEvent;
import app.language.LanguageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ADASFragment extends MutiIconFragment {
    /**
     * Set only when the merged-report tip is built, and reset to null by that dialog's dismiss
     * callback, so a non-null value means a tip is still pending for toggleDialog to show again.
     */
    public TipDialog tipDialog;
    public boolean blackTheme;
    public HomeItemView diagButton;
    public HomeItemView demoButton;
    public HomeItemView descriptionButton;
    public HomeItemView operateGuideButton;
    public HomeItemView instructionButton;
    public HomeItemView testCarModelButton;
    public HomeItemView videoButton;
    public HomeItemView bestPracticesButton;
    public List<HomeItemView> items;
    public boolean supportsVideos;
    /**
     * -1 means the arguments gave no type; resolveAdasType then falls back to the global
     * AdasManager type, and the serial receiver is registered. 0 selects the car serial and 1 the
     * heavy-duty serial and "hd" resources.
     */
    public int adasType = -1;
    public AdasManager adasHelper;
    public PreferenceStore preferences;
    /**
     * Non-null only between registerSerialReceiver and onDestroy, which unregisters it under the
     * same adasType == -1 condition it was registered with.
     */
    public BroadcastReceiver serialReceiver = null;
    /**
     * Read from the "seriaoNo" argument; launchDiagnosis copies it into preferences only when it
     * is non-empty.
     */
    public String serialNo;
    public boolean uppercaseText, euroV3;
    /**
     * Created lazily by registerEventListener2 and unregistered in onDestroy; the null check there
     * keeps one listener per fragment.
     */
    private EventListener upgradeListener;

    public final void styleButton(HomeItemView homeItemView) {
        // W1 is checked first, so a device matching both checks gets the Phoenix Pro styling;
        // other models keep the default item look, and Matco devices never call this method.
        if (AppUtils.isModelW1(mContext)) {
            homeItemView.initPhoenixProItem(mContext, 2, false);
        } else if (AppUtils.isPhoenixModel(mContext)) {
            homeItemView.initArtiMiniItem(mContext, false, false);
        }
    }

    public final void toggleDialog(boolean visible) {
        // A null dialog makes both branches no-ops, so this can be called safely before any tip
        // has been built.
        if (visible) {
            if (tipDialog != null) {
                // Hiding before showing lets the same call work both when the dialog is still
                // visible and when onPause hid it.
                tipDialog.hide();
                tipDialog.show();
            }
        } else {
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.hide();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Without arguments, adasType stays -1 and serialNo stays null, which TextUtils.isEmpty
        // later treats as empty.
        if (getBundle() != null) {
            adasType = getBundle().getInt("adasType", -1);
            serialNo = getBundle().getString("seriaoNo", "");
        }
        // Boolean.parseBoolean yields false for a missing value or any text other than "true"
        // (case ignored), so videos are off unless configured.
        supportsVideos = Boolean.parseBoolean(NetworkUtils.getConfigValue(mContext, "is_support_adas_vedios"));
        blackTheme = isBlackTheme();
        uppercaseText = GDApplication.isEsProject();
        euroV3 = GDApplication.isEurodiagV3();
        adasHelper = new AdasManager(mContext);
        preferences = PreferenceStore.forContext(mContext);
        // Only a fragment without a fixed type follows serial changes; with a fixed type, the
        // global type is overwritten on launch instead.
        if (adasType == -1) {
            registerSerialReceiver();
        }
        // Every field that loadIcons and the click handlers read is assigned before the superclass
        // callback runs.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Matco devices get their own layout; all others share the standard one.
        return layoutInflater.inflate(AppUtils.isMatcoDevice(mContext) ? R.layout.adas_fragment_matco : R.layout.adas_fragment, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The upgrade listener is unregistered even when the upgrade was never offered.
        Singleton.getInstance(DownloadEvent.class).unregister(upgradeListener);
        try {
            // The same three conditions as at registration; the try block absorbs the
            // IllegalArgumentException that unregisterReceiver throws for a receiver that is not
            // registered.
            if (serialReceiver != null && mContext != null && adasType == -1) {
                mContext.unregisterReceiver(serialReceiver);
                // Clearing the field keeps a second onDestroy pass from unregistering twice.
                serialReceiver = null;
            }
            toggleDialog(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String currentSerialNo = AppUtils.getCurrentSerial(mContext);
        String carSerialNo = preferences.getValue("carSerialNo");
        String heavydutySerialNo = preferences.getValue("heavydutySerialNo");
        // Applies to every key: when the current serial differs from the stored one and either the
        // car or the heavy-duty serial is missing, the fragment is popped at once and false is
        // returned, so the superclass never sees the key.
        if (!AppUtils.isSameSerial(currentSerialNo, mContext) && (TextUtils.isEmpty(carSerialNo) || TextUtils.isEmpty(heavydutySerialNo))) {
            getFragmentManager().popBackStackImmediate();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so the tip dialog does not stay on screen over another page.
        toggleDialog(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.adas);
        // Re-shows a tip that was pending when the fragment paused; nothing happens if tipDialog
        // is null.
        toggleDialog(true);
    }

    @Override
    public List<HomeItemView> loadIcons() {
        diagButton = new HomeItemView(mContext);
        if (AppUtils.isMatcoDevice(mContext)) {
            diagButton.initModuleItem(mContext);
        } else {
            styleButton(diagButton);
        }
        String str = getString(R.string.adas_diag);
        // resolveAdasType is called afresh at every use, so a type changed by the serial receiver
        // takes effect on the next refreshLayout.
        if (resolveAdasType() == 1) {
            str = getString(R.string.adas_hd_diag);
        }
        if (uppercaseText) {
            str = str.toUpperCase();
        }
        // Icon precedence: a Phoenix model wins, then the uppercase project, then the black theme,
        // and otherwise the themed attribute for car or heavy-duty.
        int iconRes = AppUtils.resolveThemeAttr(mContext, resolveAdasType() == 1 ? R.attr.adas_calibration_hd : R.attr.adas_calibration);
        if (AppUtils.isPhoenixModel(mContext)) {
            iconRes = R.drawable.btn_adas_calibration_normal_phoenix;
        } else if (uppercaseText) {
            iconRes = R.drawable.es_btn_adas_calibration_normal;
        } else if (blackTheme) {
            iconRes = R.drawable.btn_adas_calibration_black;
        }
        diagButton.setIcon(iconRes);
        diagButton.setTitle(str);
        diagButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The diagnosis button uses a 2000 ms repeat guard, while the other guarded
                // buttons use 1000 ms.
                if (AppUtils.isRepeatClick(2000, v.getId())) {
                    return;
                }
                String checkedSerialNo;
                // Type 0 checks the car serial; any other value, including 1, checks the
                // heavy-duty serial.
                if (resolveAdasType() == 0) {
                    checkedSerialNo = preferences.getValue("carSerialNo");
                } else {
                    checkedSerialNo = preferences.getValue("heavydutySerialNo");
                }
                String macthSN = PreferenceStore.forContext(getActivity()).getValue("serialNo");
                // The "serialNo" preference is passed together with 0 for car or 1 for heavy-duty;
                // when the call returns false, the expired-tips message is shown and the click
                // ends there.
                if (!MatcoHelper.isExpired(macthSN, mContext, resolveAdasType() == 0 ? 0 : 1)) {
                    BaseDialog messageDialog = new MessageDialog(mContext, mContext.getString(R.string.common_title_tips), mContext.getString(R.string.expired_tips), false);
                    messageDialog.setButtonStyle(2);
                    messageDialog.showButton1(com.renvenix.location.R.string.confirm, true, null);
                    messageDialog.show();
                    return;
                }
                // The upgrade step runs only when the standard config entry "OLATBEx" is set;
                // otherwise the flow goes straight to the tip and launch steps.
                if (StdConfigUtil.readStdConfig(mContext, "OLATBEx")) {
                    // A marker file per serial number records that the ADAS upgrade was already offered
                    String adasEcuPath = PathUtils.join(new String[]{PathUtils.getRootDir(), checkedSerialNo}) + checkedSerialNo + AdasProductManager.FILE_EXT_ADAS;
                    File adasEcuFile = new File(adasEcuPath);
                    // When the marker is missing, the click always ends here; without the
                    // permission, nothing is started and no marker is written, so the next click
                    // offers the upgrade again.
                    if (!adasEcuFile.exists()) {
                        if (PermissionChecker.checkPermission(mContext, 1)) {
                            // The listener is registered before the activity starts, so the
                            // upgrade's completion event can replay this click.
                            registerEventListener2();
                            Intent intentUpgrade = new Intent(mContext, AdasUpgradeActivity.class);
                            ADASFragment.this.startActivity(intentUpgrade);
                            try {
                                // Writing the marker after starting the upgrade makes the replayed
                                // click skip this branch; if creation fails, the error is only
                                // printed and the offer repeats on a later click.
                                adasEcuFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    }
                }
                // The tip appears only while "is_show_system_code_diag" is true (default true) and
                // the merged report is in use; otherwise diagnosis launches directly.
                if (PreferenceStore.forContext(mContext).getBoolean("is_show_system_code_diag", true) && ReportConfig.shouldUseMergerReport()) {
                    tipDialog = new TipDialog(mContext, R.string.tip_txt, R.string.adas_diag_merger_tip) {

                        @Override
                        public void onCheckChanged(int groupId, boolean checkStatus) {
                            // Only checkbox group 1 is stored, under the same key the condition
                            // above reads on the next click.
                            if (groupId == 1) {
                                PreferenceStore.forContext(context).putBoolean("is_show_system_code_diag", checkStatus);
                            }
                        }
                    };
                    tipDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Confirming always starts real diagnosis, never demo mode.
                            launchDiagnosis(false);
                        }
                    });
                    tipDialog.setDismissListener(new ProgressCallback() {

                        @Override
                        public void onProgress(int arg0) {
                            // Clearing the field on dismiss stops toggleDialog from showing a
                            // finished dialog again on the next resume.
                            tipDialog = null;
                        }
                    });
                    if (GDApplication.isAdas1()) {
                        tipDialog.setTitleBarStyle(1);
                    }
                    tipDialog.show();
                    return;
                }
                launchDiagnosis(false);
            }
        });
        demoButton = new HomeItemView(mContext);
        if (AppUtils.isMatcoDevice(mContext)) {
            demoButton.initModuleItem(mContext);
        } else {
            styleButton(demoButton);
        }
        String str2 = getString(R.string.adas_demo);
        if (resolveAdasType() == 1) {
            str2 = getString(R.string.adas_hd_demo);
        }
        if (uppercaseText) {
            str2 = str2.toUpperCase();
        }
        int iconRes2 = AppUtils.resolveThemeAttr(mContext, resolveAdasType() == 1 ? R.attr.adas_demo_hd : R.attr.adas_demo);
        demoButton.setIcon(iconRes2);
        demoButton.setTitle(str2);
        demoButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The demo button has no repeat-click guard and skips the expiry, upgrade and tip
                // steps.
                launchDiagnosis(true);
            }
        });

        descriptionButton = new HomeItemView(mContext);
        if (AppUtils.isMatcoDevice(mContext)) {
            descriptionButton.initModuleItem(mContext);
        } else {
            styleButton(descriptionButton);
        }
        int descIconRes = AppUtils.resolveThemeAttr(mContext, resolveAdasType() == 1 ? R.attr.adas_description_hd : R.attr.adas_description);
        if (AppUtils.isPhoenixModel(mContext)) {
            descIconRes = R.drawable.btn_adas_description_normal_phoenix;
        } else if (uppercaseText) {
            descIconRes = R.drawable.es_btn_adas_description_normal;
        } else if (blackTheme) {
            descIconRes = R.drawable.btn_adas_description_black;
        }
        descriptionButton.setIcon(descIconRes);
        descriptionButton.setTitle(uppercaseText ? getResources().getString(R.string.adas_description).toUpperCase() : getResources().getString(R.string.adas_description));
        descriptionButton.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppUtils.isRepeatClick(1000, v.getId())) {
                } else {
                    // Heavy-duty appends "hd_" to the description prefix; car uses the bare
                    // prefix.
                    String prefix = HelpConstants.adasDescriptionPrefix;
                    if (resolveAdasType() == 1) {
                        prefix += "hd_";
                    }
                    adasHelper.openGuide(getActivity(), prefix);
                }
            }
        });

        operateGuideButton = new HomeItemView(mContext);
        if (AppUtils.isMatcoDevice(mContext)) {
            operateGuideButton.initModuleItem(mContext);
        } else {
            styleButton(operateGuideButton);
        }
        int helpIconRes = AppUtils.resolveThemeAttr(mContext, resolveAdasType() == 1 ? R.attr.adas_operate_guide_hd : R.attr.adas_operate_guide);
        if (AppUtils.isPhoenixModel(mContext)) {
            helpIconRes = R.drawable.btn_adas_operate_guide_normal_phoenix;
        } else if (uppercaseText) {
            helpIconRes = R.drawable.es_btn_adas_operate_guide_normal;
        } else if (blackTheme) {
            helpIconRes = R.drawable.btn_adas_operate_guide_black;
        }
        operateGuideButton.setIcon(helpIconRes);
        String title;
        // The red-region title ignores uppercaseText.
        if (AppUtils.isRedRegion(mContext)) {
            title = getResources().getString(R.string.adas_operate_guide_red);
        } else {
            title = uppercaseText ? getResources().getString(R.string.adas_operate_guide).toUpperCase() : getResources().getString(R.string.adas_operate_guide);
        }
        operateGuideButton.setTitle(title);
        operateGuideButton.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppUtils.isRepeatClick(1000, v.getId())) {
                    return;
                }
                // Heavy-duty bypasses openAdasPage, so it never gets the "mobile_" or
                // secondary-page routing.
                if (resolveAdasType() == 1) {
                    adasHelper.openGuide(getActivity(), HelpConstants.adasOperateGuidePrefix + "hd_");
                    return;
                }
                openAdasPage(HelpConstants.adasOperateGuidePrefix);
            }
        });

        instructionButton = new HomeItemView(mContext);
        if (AppUtils.isMatcoDevice(mContext)) {
            instructionButton.initModuleItem(mContext);
        } else {
            styleButton(instructionButton);
        }
        int manualIconRes = AppUtils.resolveThemeAttr(mContext, resolveAdasType() == 1 ? R.attr.adas_instruction_hd : R.attr.adas_instruction);
        if (AppUtils.isPhoenixModel(mContext)) {
            manualIconRes = R.drawable.btn_adas_instruction_normal_phoenix;
        } else if (uppercaseText) {
            manualIconRes = R.drawable.es_btn_adas_instruction_normal;
        } else if (blackTheme) {
            manualIconRes = R.drawable.btn_adas_instruction_black;
        }
        instructionButton.setIcon(manualIconRes);
        instructionButton.setTitle(uppercaseText ? getResources().getString(R.string.adas_instruction).toUpperCase() : getResources().getString(R.string.adas_instruction));
        instructionButton.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppUtils.isRepeatClick(1000, v.getId())) {
                    return;
                }
                // Same routing as the operate guide: heavy-duty opens the "hd_" manual directly,
                // and car goes through openAdasPage.
                if (resolveAdasType() == 1) {
                    adasHelper.openGuide(getActivity(), HelpConstants.adasUserManualPrefix + "hd_");
                    return;
                }
                openAdasPage(HelpConstants.adasUserManualPrefix);
            }
        });

        testCarModelButton = new HomeItemView(mContext);
        if (AppUtils.isMatcoDevice(mContext)) {
            testCarModelButton.initModuleItem(mContext);
        } else {
            styleButton(testCarModelButton);
        }
        int carModelIconRes;
        // Priority: EurodiagV3, then Phoenix, then black theme, then uppercase, then the themed
        // attribute.
        if (euroV3) {
            carModelIconRes = R.drawable.eurov3_icon_adas_test_car_model;
        } else if (AppUtils.isPhoenixModel(mContext)) {
            carModelIconRes = R.drawable.icon_adas_test_car_model_phoenix;
        } else if (blackTheme) {
            carModelIconRes = R.drawable.icon_adas_test_car_black;
        } else if (uppercaseText) {
            carModelIconRes = R.drawable.es_icon_adas_test_car_model;
        } else {
            carModelIconRes = AppUtils.resolveThemeAttr(mContext, R.attr.adas_test_car_model);
        }
        // The heavy-duty icon replaces only the default test-car drawable; an icon picked by any
        // earlier branch is kept.
        if (resolveAdasType() == 1 && carModelIconRes == com.zenmeno.core.R.drawable.icon_adas_test_car_model) {
            carModelIconRes = com.zenmeno.core.R.drawable.icon_adas_test_car_model_hd;
        }

        testCarModelButton.setIcon(carModelIconRes);
        testCarModelButton.setTitle(uppercaseText ? getResources().getString(R.string.adas_test_car_model).toUpperCase() : getResources().getString(R.string.adas_test_car_model));
        testCarModelButton.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Has no repeat-click guard, unlike the guide and manual buttons.
                adasHelper.openTestableModels(getActivity());
            }
        });

        videoButton = new HomeItemView(mContext);
        if (AppUtils.isMatcoDevice(mContext)) {
            videoButton.initModuleItem(mContext);
        } else {
            styleButton(videoButton);
        }
        int videoIconRes = blackTheme ? R.drawable.icon_adas_vedios_black : AppUtils.resolveThemeAttr(mContext, R.attr.adas_vedio);
        // As with the test-car icon, only the default video drawable is swapped for its heavy-duty
        // variant.
        if (resolveAdasType() == 1 && videoIconRes == com.zenmeno.core.R.drawable.icon_adas_vedios) {
            videoIconRes = com.zenmeno.core.R.drawable.icon_adas_vedios_hd;
        }
        videoButton.setIcon(videoIconRes);
        // The title is never uppercased, unlike most buttons above.
        videoButton.setTitleRes(R.string.adas_vedios);
        videoButton.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppUtils.isRepeatClick(1000, v.getId())) {
                    return;
                }
                if (resolveAdasType() == 1) {
                    // Heavy-duty gets a not-supported toast instead of a page.
                    ToastUtils.showToast(mContext, R.string.heavyduty_not_support);
                } else {
                    openAdasPage(HelpConstants.adasVediosKey);
                }
            }
        });

        bestPracticesButton = new HomeItemView(mContext);
        if (AppUtils.isMatcoDevice(mContext)) {
            bestPracticesButton.initModuleItem(mContext);
        } else {
            styleButton(bestPracticesButton);
        }
        int bestPracticesIconRes = blackTheme ? R.drawable.icon_adas_best_practices_black : AppUtils.resolveThemeAttr(mContext, R.attr.adas_best_practices);
        if (resolveAdasType() == 1 && bestPracticesIconRes == com.zenmeno.core.R.drawable.icon_adas_best_practices) {
            bestPracticesIconRes = AppUtils.resolveThemeAttr(mContext, R.attr.adas_best_practices);
        }

        bestPracticesButton.setIcon(bestPracticesIconRes);
        bestPracticesButton.setTitleRes(R.string.adas_best_practices);
        bestPracticesButton.setClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (AppUtils.isRepeatClick(1000, view.getId())) {
                    return;
                }
                // Opens the best-practices PDF with the localized title; the same document is used
                // for both types.
                PdfManuals.openPdf(getActivity(), HelpConstants.adasBestPracticesPrefix, getString(R.string.adas_best_practices));
            }
        });

        items = new ArrayList<>();
        // && binds tighter than ||, so this reads ((language known and containing "zh") or special
        // UI or model Z or W1) and heavy-duty. For example, a "zh" language with type 0 falls
        // through to the branches below, while the same language with type 1 shows only the
        // diagnosis button.
        if ((LanguageUtil.getLanguage() != null && LanguageUtil.getLanguage().toLowerCase().contains("zh") || GDApplication.needsSpecialUi() || (AppUtils.isModelZ(mContext) || AppUtils.isModelW1(mContext))) && resolveAdasType() == 1) {
            items.add(diagButton);
        } else if (AppUtils.isRedRegion(mContext)) {
            items.add(diagButton);
            items.add(operateGuideButton);
            items.add(testCarModelButton);
        } else {
            items.add(diagButton);
            // Demo is shown only on legacy models and never for heavy-duty.
            if (AppUtils.isLegacyModel(mContext) && resolveAdasType() != 1) {
                items.add(demoButton);
            }
            // The empty branch drops the description button for these projects when the country
            // code is DE; every other case keeps it.
            if ((GDApplication.isDarkProject() || AppUtils.isSpecialA(mContext) || AppUtils.isSpecialB(mContext) || AppUtils.isSpecialC(mContext)) && "DE".equalsIgnoreCase(LocaleUtils.getCountryCode())) {
            } else {
                items.add(descriptionButton);
            }
            items.add(instructionButton);
            items.add(operateGuideButton);
            items.add(testCarModelButton);
            // Videos need the config flag, a legacy non-Matco model and a type other than
            // heavy-duty, so the heavy-duty toast path above is reached only if the button is
            // shown through another route.
            if (supportsVideos && AppUtils.isLegacyModel(mContext) && !AppUtils.isMatcoDevice(mContext) && resolveAdasType() != 1) {
                items.add(videoButton);
            }
            if (AppUtils.isLegacyModel(mContext) && !AppUtils.isMatcoDevice(mContext)) {
                items.add(bestPracticesButton);
            }
        }
        return items;
    }

    @Override
    public int[] getGridSizes() {
        // Tablets choose by windowPercent, but only 33, 50, 67 and 100 match. Any other value, for
        // example 75, drops out of the tablet branch and reaches the final default {3, 4, 5, 2}.
        if (AppUtils.isTabletLayout(mContext)) {
            if (NetworkUtils.isSpecialNetwork()) {
                if (windowPercent == 33) {
                    return new int[]{3, 2, 5, 2};
                }
                if (windowPercent == 50) {
                    return new int[]{2, 3, 5, 2};
                }
                if (windowPercent == 67) {
                    return new int[]{2, 4, 5, 2};
                }
                if (windowPercent == 100) {
                    return new int[]{2, 6, 5, 2};
                }
            } else if (AppUtils.isMatcoDevice(mContext)) {
                if (windowPercent == 33) {
                    return new int[]{3, 2, 5, 2};
                }
                if (windowPercent == 50) {
                    return new int[]{2, 3, 5, 2};
                }
                if (windowPercent == 67) {
                    return new int[]{2, 4, 5, 2};
                }
                if (windowPercent == 100) {
                    return new int[]{2, 5, 5, 2};
                }
            } else {
                if (windowPercent == 33) {
                    return new int[]{4, 2, 5, 3};
                }
                if (windowPercent == 50) {
                    return new int[]{4, 3, 5, 3};
                }
                if (windowPercent == 67) {
                    return new int[]{3, 3, 5, 3};
                }
                if (windowPercent == 100) {
                    return new int[]{3, 4, 5, 3};
                }
            }

        } else if (NetworkUtils.isSpecialNetwork()) {
            return new int[]{2, 6, 5, 2};
        } else if (AppUtils.isMatcoDevice(mContext)) {
            return new int[]{2, 4, 5, 2};
        } else if (LanguageUtil.isSpecialLocale()) {
            return new int[]{3, 5, 5, 3};
        } else if (GDApplication.isEurodiagV3()) {
            return new int[]{3, 5, 5, 3};
        }
        return new int[]{3, 4, 5, 2};
    }

    public final void launchDiagnosis(boolean demoMode) {
        // An empty or null argument serial leaves the stored "serialNo" preference unchanged.
        if (!TextUtils.isEmpty(serialNo)) {
            preferences.putValue("serialNo", serialNo);
        }
        // With no fixed type, the global type is already the one resolveAdasType returns, so it is
        // left alone.
        if (adasType != -1) {
            AdasManager.setAdasType(adasType);
        }
        // Both the demo and the real path end here; demoMode only switches the mode passed to
        // AdasManager.
        adasHelper.enterAdas(getActivity(), demoMode);
    }

    /**
     * A fixed type from the arguments always wins; -1 defers to the global AdasManager type, which
     * the serial receiver may change between calls.
     */
    public final int resolveAdasType() {
        return adasType == -1 ? AdasManager.getAdasType() : adasType;
    }

    public final boolean isBlackTheme() {
        // Any one of the three checks turns on the black icon variants used throughout loadIcons.
        return AppUtils.isSpecialC(mContext) || GDApplication.isDarkProject() || GDApplication.isEuropadvProject();
    }

    // Mobile variants open the "mobile_" version of the page
    public final void openAdasPage(String path) {
        if (AppUtils.isModelZ1(mContext) || AppUtils.isPhoenixModel(mContext) || AppUtils.isModelW1(mContext) || AppUtils.isModelZ(mContext)) {
            adasHelper.openGuide(getActivity(), path + "mobile_");
        } else if (supportsVideos) {
            openSecondaryPage(path);
        } else {
            adasHelper.openGuide(getActivity(), path);
        }
    }

    public final void openSecondaryPage(String model) {
        Bundle bundle = new Bundle();
        // The page key travels under the "model" extra.
        bundle.putString("model", model);
        Intent intent = new Intent(mContext, AdasSecondaryPageActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public final void registerSerialReceiver() {
        IntentFilter intentFilter = new IntentFilter("login_change_serialno");
        // Both actions are received and logged, but only "login_change_serialno" triggers any work
        // below.
        intentFilter.addAction("changeSerialnum");
        serialReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver lives until onDestroy, so broadcasts arriving while the fragment is
                // detached are ignored.
                if (!isAdded()) {
                    return;
                }
                String action = intent.getAction();
                Log.e("msp", "action:" + action);
                if (action.equalsIgnoreCase("login_change_serialno")) {
                    String currentSerialNo = AppUtils.getCurrentSerial(mContext);
                    String carSerialNo = preferences.getValue("carSerialNo");
                    String heavydutySerialNo = preferences.getValue("heavydutySerialNo");
                    // Runs only for a non-empty serial that differs from the stored one. If the
                    // car or heavy-duty serial is missing, the global type becomes 0 for an
                    // allowed serial or 1 for a restricted one, and stays unchanged otherwise; if
                    // both are stored, "serialNo" is set to the one matching the current type.
                    if (!TextUtils.isEmpty(currentSerialNo) && !AppUtils.isSameSerial(currentSerialNo, mContext)) {
                        if (TextUtils.isEmpty(carSerialNo) || TextUtils.isEmpty(heavydutySerialNo)) {
                            if (AppUtils.isSerialAllowed(currentSerialNo, mContext)) {
                                AdasManager.setAdasType(0);
                            } else if (AppUtils.isSerialRestricted(currentSerialNo, mContext)) {
                                AdasManager.setAdasType(1);
                            }
                        } else if (resolveAdasType() == 0) {
                            preferences.putValue("serialNo", carSerialNo);
                        } else {
                            preferences.putValue("serialNo", heavydutySerialNo);
                        }
                    }
                    // Every "login_change_serialno" broadcast rebuilds the grid, whether or not
                    // the type or serial changed.
                    refreshLayout();
                }
            }
        };
        mContext.registerReceiver(serialReceiver, intentFilter);
    }

    // Re-triggers the diagnosis button once the upgrade reports event 10066325
    public final void registerEventListener2() {
        // One listener is registered per fragment instance, so repeated upgrade offers do not
        // replay the diagnosis click more than once per event.
        if (upgradeListener != null) {
            // A second upgrade offer reuses the listener that already exists.
            return;
        }
        upgradeListener = new EventListener() {

            @Override
            public void onEvent(Object sender, int eventId, Object... args) {
                // Events can arrive after the fragment is detached or its view is gone; replaying
                // the click then is skipped.
                if (!isAdded() || getView() == null || diagButton == null) {
                    return;
                }
                switch (eventId) {
                    case 10066325: {
                        if (GDApplication.isMaxlite()) {
                            // performClick runs the diagnosis click handler again; since the
                            // marker file now exists, it moves on to the tip or launch step.
                            diagButton.getIcon().performClick();
                        } else {
                            diagButton.getItemView().performClick();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        // The listener is registered for this single event id, and onDestroy unregisters it.
        Singleton.getInstance(DownloadEvent.class).register(upgradeListener, new int[]{10066325});
    }
}
