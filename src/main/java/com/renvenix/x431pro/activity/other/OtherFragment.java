/*
 * Builds and keeps up the grid of action tiles on a secondary screen of the host activity, and
 * runs the action behind each tile. After the view is inflated, onActivityCreated sets text and
 * spacing metrics. Tablet layouts then get a one-page pager of tiles; other layouts get every
 * named tile created once. The portrait and landscape build methods then choose which of those
 * shared tile views to show, using model, region and preference checks, and spread them over
 * fixed-size columns filled out with placeholder tiles. Each rebuild (resume, rotation or the
 * five-tap factory toggle) empties the container and columns first.
 */
package com.renvenix.x431pro.activity.other;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.info.PdfViewerLaunchActivity;
import com.renvenix.x431pro.activity.other.fragment.ObdLocationFragment;
import com.renvenix.x431pro.activity.repairhelp.TrainingVideoFragment;
import com.renvenix.x431pro.activity.setting.FeedbackActivity;
import com.renvenix.x431pro.activity.tools.ToolsFragmentNew;
import com.renvenix.x431pro.activity.wallet.WalletRecommendActivity;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.config.DeviceModelUtils;
import app.config.PermissionChecker;
import app.base.pro.feature.autoparts.AutoPartsFeature;
import app.base.pro.feature.toolitem.bean.ToolItem;
import app.home.item.HomeItemView;
import app.home.item.ToolItems;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.TipDialog;
import app.caldevik.CaldevikUtil;
import e.h.x.a.help.HelpConstants;
import app.pdf.view.PdfManuals;
import diag.report.adapter2.ViewPagerAdapter;
import app.smartlink.SmartLinkLogic;
import app.speech.result.SpeechResult;
import app.tools.launcher.ToolRegistry;
import app.util5.AppUtils;
import app.util5.DeviceFeatures;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import app.report.bitmap.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Most public fields hold tile views that createItemViews creates once. The build methods read the
 * named tiles but never create them, so on non-tablet layouts createItemViews must have run before
 * any build. A broadcast receiver registered during setup keeps the online-service badge up to
 * date.
 */
public class OtherFragment extends BaseFragment {

    /**
     * Gravity, typeface, text size and the two paddings below are set by initLayoutMetrics. Every
     * build passes them unchanged to setTextStyle for each tile.
     */
    public int itemGravity;


    /**
     * Named tiles created by createItemViews, or only the manual and FAQ tiles by
     * createPagerLayout on tablet layouts. The same instances are reused on every rebuild, and an
     * Android view can have only one parent at a time.
     */
    public HomeItemView onlineServiceItem, scannerItem, diagnosisItem, settingsItem, trainingVideoItem, productNewsItem,
            factoryModeItem, factorySettingsItem, productManualItem, quickStartItem, faqItem, remoteSupportItem, remoteDiagItem,
            updateItem, shopItem, factoryToolsItem, cleanItem, dataCollectItem, toolboxItem,
            dataManagerItem, toolsItem, feedbackItem, specialServiceItem, shareItem,
            versionItem, specialItem, teamViewerQuickSupportItem, teamViewerItem,translateItem,musicPlayerItem,endoscopeItem;

    /**
     * Columns filled by the build methods: portrait uses all five, landscape uses three, or four
     * in factory mode. containerLayout is the view with the container id, looked up in the host
     * activity during setup.
     */
    public LinearLayout columnOne, columnTwo, columnThree, columnFour, columnFive, containerLayout;
    /**
     * Last orientation read from the resource configuration; it is read again before each
     * non-tablet rebuild.
     */
    public int orientation;
    /**
     * One shared params object. It is applied to all five columns in createItemViews, or to the
     * pager, both rows and the page in createPagerLayout.
     */
    public LinearLayout.LayoutParams itemLayoutParams;
    /**
     * factoryModeEnabled is flipped by the five-tap listener and can only become true on
     * inner-tools builds. The other three flags are read once during setup.
     */
    public boolean factoryModeEnabled = false, onlineProgrammingEnabled, enableToolbox, isEuroDiagVersion;
    public LayoutInflater layoutInflater;
    /**
     * Visible portrait tiles in display order from the last portrait build; emptied at the start
     * of each portrait build.
     */
    public List<View> portraitItemViews = new ArrayList<View>();
    /**
     * Visible landscape tiles in display order from the last landscape build. Several checks in
     * that build empty it and start over.
     */
    public List<View> landscapeItemViews = new ArrayList<View>();
    /**
     * The two rows of three slots that make up the single tablet page.
     */
    public LinearLayout topRow, bottomRow;
    public HomeItemView walletRecommendItem, autoPartsHelpItem;

    /**
     * Pager, adapter and page indicator exist only on tablet layouts, where createPagerLayout
     * builds them; elsewhere the pager and adapter stay null.
     */
    public ViewPager viewPager = null;
    public ViewPagerAdapter pagerAdapter = null;
    public ArrayList<View> pageViews = new ArrayList<View>();
    public View pageIndicatorView = null;

    /**
     * Margin passed to setWeightAndMargin for every tile. It is either 0 or the
     * home_page_item_margin_value dimension truncated to int pixels, as chosen in
     * initLayoutMetrics.
     */
    public int itemMargin;

    public Typeface itemTypeface;
    public int itemTextSize;

    /**
     * Paddings passed as the last argument of setTextStyle. Both are 15 except in the wide-layout
     * branch, which uses 10 and 25.
     */
    public int itemPaddingSmall;
    public int itemPaddingLarge;
    public HomeItemView obdLocationItem;
    public HomeItemView catalogueItem;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inner-tools builds inflate other_container and the rest inflate home_page_activity.
        // Either way, a view with the container id must be reachable from the host activity,
        // because initSettings looks it up there.
        return inflater.inflate(GDApplication.getOpenInnerTools() ? R.layout.other_container : R.layout.home_page_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before anything else, because initLayoutMetrics, initSettings, onResume and the
        // tile icons in createItemViews all branch on it.
        isEuroDiagVersion = GDApplication.isEurodiagV3();
        // The tap listener is installed only for inner-tools builds, which is also the only case
        // in which setFactoryMode accepts true.
        if (GDApplication.getOpenInnerTools()) {
            // Five quick taps on the title toggle the factory software items
            setTopMiddleAreaListener(new View.OnClickListener() {
                // Sliding window holding the uptimes of the last five taps, oldest in slot 0. It
                // holds zeros until five taps have been recorded.
                public long[] clickTimes = new long[5];

                @Override
                public void onClick(View view) {
                    // Shifts every entry one slot toward the front, dropping the oldest tap, so
                    // the new tap can take the last slot.
                    System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                    clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                    // Fires when the oldest of the last five taps is at most one second old.
                    // Example: taps at 2000, 2200, 2400, 2600 and 2800 ms leave 2000 in slot 0,
                    // and 2000 >= 2800 - 1000 holds, so the mode toggles. Taps from 1000 to 2100
                    // ms give 1000 >= 1100, which fails.
                    if (clickTimes[0] >= (SystemClock.uptimeMillis() - 1000)) {
                        if (factoryModeEnabled) {
                            Toast.makeText(mContext, R.string.other_close_factory_software, Toast.LENGTH_SHORT).show();
                            setFactoryMode(false);
                            // Resetting the window means the next toggle needs five fresh taps.
                            // Without the reset, a sixth quick tap would still find a recent tap
                            // in slot 0 and toggle straight back.
                            clickTimes = new long[5];
                        } else {
                            Toast.makeText(mContext, R.string.other_open_factory_software, Toast.LENGTH_SHORT).show();
                            setFactoryMode(true);
                            clickTimes = new long[5];
                        }
                        // The item views are shared across builds, so they must be detached from
                        // the columns before they are added again. The rebuild here uses the
                        // layout for the current orientation.
                        clearItemContainers();
                        // On tablet layouts clearItemContainers does nothing and no build runs, so
                        // only the flag changes. Only the landscape build reads
                        // factoryModeEnabled, so in portrait the visible grid stays the same. An
                        // orientation other than portrait or landscape leaves the container empty.
                        if (!AppUtils.isTabletLayout(mContext)) {
                            orientation = getResources().getConfiguration().orientation;
                            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                buildPortraitItems();
                            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                buildLandscapeItems();
                            }
                        }
                    }
                }
            });
        }
        /**初始化*/
        initLayoutMetrics();
        // initLayoutMetrics must run first, because initSettings may call createPagerLayout, which
        // applies itemMargin and the text style to its tiles at once.
        initSettings();

        // Queries every activity that handles the MAIN action with the LAUNCHER category. It only
        // logs each class and package name; the tiles do not use the result.
        Intent startActivity = new Intent("android.intent.action.MAIN", null);
        startActivity.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> resoveInfos = mContext.getPackageManager().queryIntentActivities(startActivity, 0);
        for(int i=0; i<resoveInfos.size(); i++) {
            String launcherActivityName = resoveInfos.get(i).activityInfo.name;
            String packageName = resoveInfos.get(i).activityInfo.packageName;
            Logger.logInfo("launcher", i + "OtherFragment->launcherActivityName: " + launcherActivityName);
            Logger.logDebug("launcher", i + "OtherFragment->packageName: " + packageName);
        }


        // Padiii2018 builds its landscape grid here, whatever the orientation. onResume skips the
        // rebuild for that model, so this is its only initial build.
        if (GDApplication.isPadiii2018()) {
            buildLandscapeItems();
        }

    }

    /**
     * Only action 1024 is handled: it sets the unread count on the online-service tile. The null
     * check covers tablet layouts, where createItemViews never runs and that tile stays null.
     */
    public void updateShopBadge(int action, int value) {
        switch (action) {
            case 1024:
                //shop statistics
                if (onlineServiceItem != null) {
                    onlineServiceItem.setUnreadCount(value);
                }
                break;
        }
    }

    /**
     * Reads feature flags, resets the right title menu, finds the container, creates the tiles for
     * the current layout and registers the shop-statistics receiver that onDestroy unregisters.
     */
    public final void initSettings() {
        // Both flags default to false when the key is missing. They are read only here, so a
        // preference change takes effect only when the fragment's activity is created again.
        onlineProgrammingEnabled = PreferenceStore.getInstance(mContext).getBoolean("enable_online_programming", false);
        enableToolbox = PreferenceStore.getInstance(mContext).getBoolean("enable_Toolbox", false);
        orientation = getResources().getConfiguration().orientation;
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        // The container id comes from another package's R class. The view is searched in the whole
        // host activity hierarchy, not only in this fragment's view.
        containerLayout = (LinearLayout) getActivity().findViewById(abbi.io.abbisdk.R.id.container);
        // Fixed 20-pixel padding on all four sides when isEuroDiagVersion is set.
        if (isEuroDiagVersion) {
            containerLayout.setPadding(20, 20, 20, 20);
        }
        //pad版本
        if (AppUtils.isTabletLayout(mContext)) {
            // Tablet layouts build the single pager page now and never create the column tiles.
            // Other layouts create every tile here and place them later, in the orientation builds
            // called from onResume or onConfigurationChanged.
            createPagerLayout();
        } else {
            createItemViews();
        }


        // 注册广播接收者
        IntentFilter homeIntent = new IntentFilter();
        homeIntent.addAction("notifyShopStatisticsChanged");
        // Listens for the notifyShopStatisticsChanged action through the host activity;
        // unregistered again in onDestroy.
        getActivity().registerReceiver(shopStatisticsReceiver, homeIntent);
    }

    /**
     * Reads the stored shopStatistics count, 0 when it is missing, and passes it to
     * updateShopBadge under action 1024, the only action that method handles.
     */
    public BroadcastReceiver shopStatisticsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            // The filter admits only this action; the string check repeats that rule inside the
            // handler.
            if (intent.getAction().equals("notifyShopStatisticsChanged")) {
                int unRead = PreferenceStore.getInstance(getActivity()).getInt(
                        "shopStatistics", 0);
                updateShopBadge(1024, unRead);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Multitasking is switched on while the fragment is resumed and off again in onPause.
        setEnableMultitasking(true);
        // Sets the generic title first, then replaces it for builds flagged by isEuroDiagVersion
        // or isSpecialEdition. The first of those two that holds wins.
        resetTitleLeftMenu(com.zenmeno.core.R.string.other);
        if (isEuroDiagVersion) {
            resetTitleLeftMenu(R.string.eurodiagv3_manuals);
        } else if (AppUtils.isSpecialEdition(mContext)) {
            resetTitleLeftMenu(R.string.repair_help);
        }
        // Every resume except on Padiii2018 empties the grid and rebuilds it for the current
        // orientation. The tile set therefore reflects preferences read by the builds, such as the
        // data-collection switch, that changed while another screen was showing.
        if (!GDApplication.isPadiii2018()) {
            clearItemContainers();
            if (!AppUtils.isTabletLayout(mContext)) {
                orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    buildPortraitItems();
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    buildLandscapeItems();
                }
            }
        }
    }

    /**
     * Saves a screenshot of the host activity under the OtherFragment tag before multitasking is
     * switched off.
     */
    @Override
    public void onPause() {
        super.onPause();
        BitmapUtils.saveActivityScreenshot(getActivity(), "OtherFragment");
        setEnableMultitasking(false);
    }

    /**
     * Rebuilds after a configuration change with the same steps as onResume, but without the
     * Padiii2018 exception. The orientation is read from the current resources rather than from
     * newConfig.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        clearItemContainers();
        if (!AppUtils.isTabletLayout(mContext)) {
            orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                buildPortraitItems();
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                buildLandscapeItems();
            }
        }
    }

    /**
     * Picks tile text and spacing from the first variant check that matches, in this order:
     * isEuroDiagVersion, special edition, wide, small, tablet, large, then the default. Only the
     * wide branch returns early with paddings 10 and 25; every other branch falls through and sets
     * both paddings to 15.
     */
    public final void initLayoutMetrics() {
        if (isEuroDiagVersion) {
            itemMargin = 15;
            itemGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            itemTypeface = Typeface.DEFAULT;
            itemTextSize = 18;
        } else if (AppUtils.isSpecialEdition(mContext)) {
            itemMargin = 0;
            itemGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            itemTypeface = Typeface.DEFAULT;
            itemTextSize = 23;
        } else if (AppUtils.isWideLayout(mContext)) {
            itemMargin = (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value);
            itemGravity = Gravity.CENTER;
            itemTypeface = Typeface.DEFAULT;
            itemTextSize = 22;
            itemPaddingSmall = 10;
            itemPaddingLarge = 25;
            return;
        } else if (AppUtils.isSmallScreen(mContext)) {
            itemMargin = (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value);
            itemGravity = Gravity.CENTER;
            itemTypeface = Typeface.DEFAULT_BOLD;
            itemTextSize = 0;
        } else if (AppUtils.isTabletLayout(mContext)) {
            itemMargin = 0;
            itemGravity = Gravity.CENTER;
            itemTypeface = Typeface.DEFAULT_BOLD;
            itemTextSize = 0;
        } else if (AppUtils.isLargeScreen(mContext)) {
            itemMargin = (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value);
            itemGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            itemTypeface = Typeface.DEFAULT;
            itemTextSize = 0;
        } else {
            itemMargin = (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value);
            itemGravity = Gravity.BOTTOM;
            itemTypeface = Typeface.DEFAULT_BOLD;
            itemTextSize = 0;
        }
        // Reached by every branch except the wide one, so those layouts use one padding value for
        // both small and large.
        itemPaddingSmall = 15;
        itemPaddingLarge = 15;
    }

    /**
     * Unregisters the receiver registered in initSettings, after the base class has finished its
     * own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().unregisterReceiver(shopStatisticsReceiver);
    }

    /**
     * Stores false unless inner tools are open, whatever is requested. On other builds, factory
     * mode can never be entered.
     */
    public void setFactoryMode(boolean factoryModeEnabled) {
        this.factoryModeEnabled = GDApplication.getOpenInnerTools() ? factoryModeEnabled : false;
    }

    /**
     * Opens the fixed news URL in the in-app web activity with the product_news title. mContext is
     * cast to Activity, so it must be one.
     */
    public final void openFacebookNews() {
        String newUrl = "https://news.example/";
        NormalWebActivity.start((Activity) mContext , newUrl , mContext.getString(R.string.product_news));
    }


    /**
     * ProsV4 builds outside the special region open a fixed video page in the web activity. Every
     * other build opens TrainingVideoFragment through addFragment. This matches which of the
     * training-video and product-news tiles the build methods show.
     */
    public final void openTrainingVideos() {
        if(GDApplication.isProsV4() && !AppUtils.isSpecialRegion()){
            NormalWebActivity.start((Activity) mContext , "https://videos.example/channel/training" , mContext.getString(R.string.trainingvideos));
        }else{
            addFragment(TrainingVideoFragment.class.getName());
        }
    }

    /**
     * Shows the product manual in one of two ways: a two-choice dialog when the app_name resource
     * equals the literal compared here, or else a single PDF chosen by file-name prefix. Any
     * exception is printed and swallowed, so a failure leaves the screen unchanged.
     */
    public final void openProductManual() {
        try {
            if (getResources().getString(com.calleza.cybersdk.R.string.app_name).equals("ScanPlus X")) {
                showProductManualDialog();
            } else {
                // Traced prefix choice. Smart-link builds switch to the smart-link prefix if a
                // file with that prefix is found, or if no product_manual_ file exists but a
                // smart-link path does; otherwise they keep product_manual_. Other ProsV4 builds
                // that are not ProV5 custom models use the v4 prefix, or its 8505F form on that
                // model.
                boolean supportMultiDevice = SmartLinkLogic.isSupportSmartLink(mContext);
                String path = "product_manual_";
                if (supportMultiDevice) {
                    // TextUtils.isEmpty treats null and empty lookups alike. findPdfPath is only
                    // consulted in the fallback case where no generic manual file was found.
                    if (!TextUtils.isEmpty(PdfManuals.findPdfFile(mContext, HelpConstants.productManualSmartLinkPrefix))
                        || (TextUtils.isEmpty(PdfManuals.findPdfFile(mContext, path))
                        && !TextUtils.isEmpty(PdfManuals.findPdfPath(mContext, HelpConstants.productManualSmartLinkPrefix)))) {
                        path = HelpConstants.productManualSmartLinkPrefix;
                    }
                } else if (!DeviceModelUtils.isProV5CustModel() && GDApplication.isProsV4()) {
                    path = DeviceModelUtils.is8505FModel() ? "product_manual_v4_8505f_" : "product_manual_v4_";
                }
                // Only the chosen prefix and the product_manual title string are passed on.
                PdfManuals.openPdf(getActivity(), path, getString(R.string.product_manual));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the auto-parts help file from its prefix and opens it in PdfViewerLaunchActivity,
     * with the path and title passed as the path and title extras. An empty result shows the
     * feature-not-supported toast instead. Exceptions are printed and swallowed.
     */
    public final void openAutoPartsHelp() {
        try {
            String helpUrl = PathUtils.getPath(mContext, HelpConstants.autoPartsCenterHelpPrefix, true);
            if (!StringUtils2.isEmpty(helpUrl)) {
                Intent intent = new Intent(mContext, PdfViewerLaunchActivity.class);
                intent.putExtra("path", helpUrl);
                intent.putExtra("title", getString(R.string.help_auto_parts_help));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                ToastUtils.showShort(mContext, R.string.feature_nonsupport);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EsProject builds show a remote PDF inside an embedded viewer URL in the web activity; the
     * others open the local quickstart_ PDF. Exceptions are printed and swallowed.
     */
    public final void openQuickStart() {
        try {
            if (GDApplication.isEsProject()) {
                String url = "http://docs.google.com/gview?embedded=true&url="
                        + "https://distributor.example/docs/quick-guide.pdf?lanId=1002";
                NormalWebActivity.start(getActivity(), url, getString(R.string.help_quick_start));
            } else {
                PdfManuals.openPdf(getActivity(), "quickstart_", getString(R.string.help_quick_start));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the FAQ PDF by the faqPrefix constant. Unlike the other open methods here, it catches
     * nothing.
     */
    public final void openFaq() {
        PdfManuals.openPdf(getActivity(), HelpConstants.faqPrefix, getString(R.string.help_common_question_answer));
    }

    /**
     * 意见反馈功能
     */
    public final void openFeedback() {
        // Offline devices go straight to FeedbackActivity, with no permission check and no tip.
        // Online devices must pass permission check 1 first; if it fails, the method returns and
        // the screen stays as it is.
        if (DeviceModelUtils.isNetworkConnected(mContext)) {
            if (!PermissionChecker.checkPermission(mContext, 1)) {
                return;
            }
            // The tip shows while is_show_diaglog_tip is true, which is also the default when the
            // key has never been written.
            if (PreferenceStore.getInstance(mContext).getBoolean("is_show_diaglog_tip", true)) {
                BaseDialog tipDialog = new TipDialog(mContext, R.string.feedback_information_prompt, R.string.feedback_information_content) {
                    @Override
                    public void onCheckChanged(int buttonView, boolean checked) {
                        // Checkbox id 1 writes its checked state straight into the preference that
                        // decides whether the tip appears next time; other ids are ignored.
                        switch (buttonView) {
                            case 1:
                                PreferenceStore.getInstance(context).putBoolean("is_show_diaglog_tip", checked);
                                break;
                            default:
                                break;
                        }
                    }
                };

                // Confirming launches FeedbackActivity. Every launch path in this method casts the
                // host to OtherActivity, which throws ClassCastException under any other host.
                tipDialog.setConfirmButton(R.string.btn_confirm, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OtherActivity) getActivity()).launchActivity(FeedbackActivity.class);
                    }
                });
                tipDialog.show();
            } else {
                ((OtherActivity) getActivity()).launchActivity(FeedbackActivity.class);
            }
        } else {
            ((OtherActivity) getActivity()).launchActivity(FeedbackActivity.class);
        }
    }

    /**
     * 显示产品手册选择框
     */
    public final void showProductManualDialog() {
        // Builds a dialog from select_productmanual with two labelled choices. Each choice opens a
        // different manual file by prefix through openFeatureUrl and then dismisses the dialog.
        // Touching outside the dialog cancels it.
        final MessageDialog dialog = new MessageDialog(mContext);
        dialog.setContentView(R.layout.select_productmanual);
        dialog.setCanceledOnTouchOutside(true);
        // Both text views must exist in select_productmanual, because their labels are set without
        // a null check.
        TextView tvV3 = (TextView) dialog.findViewById(R.id.product_manual_v3);
        tvV3.setText("ScanPlus X");
        tvV3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openFeatureUrl("product_manual_98951_");
                dialog.dismiss();
            }
        });
        TextView tvV4 = (TextView) dialog.findViewById(R.id.product_manual_v4);
        tvV4.setText("ScanPlus");
        tvV4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openFeatureUrl("product_manual_98759_");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 打开指定类型的文件
     *
     * @param fileName String
     */
    public final void openFeatureUrl(String fileName) {

        // Resolves the file for the given prefix through PathUtils.getPath. An empty result shows
        // the feature-not-supported toast; otherwise the file is handed to another app, and any
        // exception is printed and swallowed.
        String url = PathUtils.getPath(mContext, fileName, true);

        if (!StringUtils2.isEmpty(url)) {
            try {
                AppUtils.openFileWithApp(mContext, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showShort(mContext, R.string.feature_nonsupport);
        }
    }

    @Override
    public void rightTitleClickEvent(int buttonId, View v) {
        super.rightTitleClickEvent(buttonId, v);
    }


    /**
     * Initialize action item views
     */
    public void createItemViews() {
        // Inner-tools builds give each column a fixed height from other_item_height with weight 0.
        // Other builds use match-parent with weight 1, so the columns share the container's space
        // equally.
        if (GDApplication.getOpenInnerTools()) {
            int height = NetworkUtils.getDimensionPixels(getActivity(), R.dimen.other_item_height);
            itemLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height, 0);
        } else {
            itemLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        }

        // All five columns share the one itemLayoutParams object assigned above.
        columnOne = new LinearLayout(mContext);
        columnTwo = new LinearLayout(mContext);
        columnThree = new LinearLayout(mContext);
        columnFour = new LinearLayout(mContext);
        columnFive = new LinearLayout(mContext);
        columnOne.setLayoutParams(itemLayoutParams);
        columnTwo.setLayoutParams(itemLayoutParams);
        columnThree.setLayoutParams(itemLayoutParams);
        columnFour.setLayoutParams(itemLayoutParams);
        columnFive.setLayoutParams(itemLayoutParams);

        // The endoscope, music-player and translate tiles launch registry tools by numeric id. The
        // endoscope id is the same key that addEndoscopeItem looks up before it shows this tile.
        endoscopeItem = new HomeItemView(getActivity());
        endoscopeItem.setIcon(R.drawable.tools_endoscopy_normal);
        endoscopeItem.setTitleRes(R.string.tool_item_name_endoscope);
        endoscopeItem.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ToolRegistry.getInstance().launchTool(getActivity(), 524288);
            }
        });

        // Tiles returned by ToolItems.createItem come configured from their numeric type. This one
        // is also the tile whose unread badge updateShopBadge sets.
        onlineServiceItem = ToolItems.createItem(getActivity(), 2);

        musicPlayerItem = new HomeItemView(getActivity());
        musicPlayerItem.setIcon(R.drawable.music_player);
        musicPlayerItem.setTitleRes(R.string.music_player);
        musicPlayerItem.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ToolRegistry.getInstance().launchTool(getActivity(), 1572864);
            }
        });


        translateItem = new HomeItemView(getActivity());
        // EsProject-free EuroMini builds get the grey translate icon; the click action is the same
        // for every build.
        translateItem.setIcon(GDApplication.isEuroMiniProject()
            ? R.drawable.tools_google_translate_gray : R.drawable.tools_google_translate_normal);
        translateItem.setTitleRes(R.string.tool_item_name_google_translate);
        translateItem.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ToolRegistry.getInstance().launchTool(getActivity(), 1536);
            }
        });

        trainingVideoItem = new HomeItemView(getActivity());
        trainingVideoItem.setIcon(R.drawable.home_page_training_video);
        trainingVideoItem.setTitleRes(R.string.train_video);
        trainingVideoItem.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openTrainingVideos();
            }
        });

        productNewsItem = new HomeItemView(getActivity());
        productNewsItem.setIcon(com.zenmeno.core.R.drawable.newui_product_news);
        productNewsItem.setTitleRes(R.string.product_news);
        productNewsItem.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openFacebookNews();
            }
        });

        // Special-edition builds call initArtiMiniItem on the three help tiles and use their own
        // quick-start icon. Other builds pick icons by isEuroDiagVersion. Both branches wire the
        // same actions to openQuickStart, openProductManual and openFaq.
        if (AppUtils.isSpecialEdition(mContext)) {
            quickStartItem = new HomeItemView(getActivity());
            quickStartItem.initArtiMiniItem(mContext, false, false);
            quickStartItem.setIcon(R.drawable.product_quick_start_topdon);
            quickStartItem.setTitleRes(R.string.help_quick_start);
            quickStartItem.setClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openQuickStart();
                }
            });
            productManualItem = new HomeItemView(getActivity());
            productManualItem.initArtiMiniItem(mContext, false, false);

            productManualItem.setIcon(R.drawable.home_page_product_manual);
            productManualItem.setTitleRes(R.string.product_manual);
            productManualItem.setClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openProductManual();
                }
            });

            faqItem = new HomeItemView(getActivity());
            faqItem.initArtiMiniItem(mContext, false, false);
            faqItem.setIcon(R.drawable.home_page_frequently_asked_questions);
            faqItem.setTitleRes(R.string.help_common_question_answer);
            faqItem.setClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openFaq();
                }
            });
        } else {
            quickStartItem = new HomeItemView(getActivity());
            quickStartItem.setIcon(isEuroDiagVersion ? R.drawable.eurov3_quick_enter : R.drawable.product_quick_start);
            quickStartItem.setTitleRes(R.string.help_quick_start);
            quickStartItem.setClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openQuickStart();
                }
            });
            productManualItem = new HomeItemView(getActivity());
            productManualItem.setIcon(isEuroDiagVersion ? R.drawable.eurov3_product_manual : R.drawable.home_page_product_manual);
            productManualItem.setTitleRes(R.string.product_manual);
            productManualItem.setClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openProductManual();
                }
            });

            faqItem = new HomeItemView(getActivity());
            faqItem.setIcon(isEuroDiagVersion ? R.drawable.eurov3_faq : R.drawable.home_page_frequently_asked_questions);
            faqItem.setTitleRes(R.string.help_common_question_answer);
            faqItem.setClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openFaq();
                }
            });
        }

        dataCollectItem = new HomeItemView(getActivity());
        dataCollectItem.setIcon(R.drawable.data_collect_model);
        dataCollectItem.setTitleRes(R.string.data_collection);
        dataCollectItem.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Starts data collection only when the host is an OtherActivity; under any other
                // host the click does nothing.
                if (getActivity() instanceof OtherActivity)
                    ((OtherActivity) getActivity()).startDataCollect();

            }
        });
        dataManagerItem = new HomeItemView(getActivity());
        dataManagerItem.setIcon(R.drawable.data_collect_manager);
        dataManagerItem.setTitleRes(R.string.data_manager);
        dataManagerItem.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ((OtherActivity) getActivity()).openDataManager();
            }
        });
        walletRecommendItem = new HomeItemView(getActivity());
        walletRecommendItem.setIcon(com.zenmeno.core.R.drawable.home_page_recommend);
        walletRecommendItem.setTitleRes(R.string.wallet_recommend);
        walletRecommendItem.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // WalletRecommendActivity is opened only if permission check 1 passes.
                if (PermissionChecker.checkPermission(mContext, 1)) {
                    Intent intent = new Intent(mContext, WalletRecommendActivity.class);
                    startActivity(intent);
                }

            }
        });

        autoPartsHelpItem = new HomeItemView(getActivity());
        autoPartsHelpItem.setIcon(R.drawable.home_page_auto_parts_center_help);
        autoPartsHelpItem.setTitleRes(R.string.help_auto_parts_help);
        autoPartsHelpItem.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openAutoPartsHelp();
            }
        });

        ToolItems.createItem(getActivity(), 1);
        // Each field below stores the tile returned for its id. The build methods decide which of
        // these appear.
        remoteSupportItem = ToolItems.createItem(getActivity(), 3);
        ToolItems.createItem(getActivity(), 4);
        toolboxItem = ToolItems.createItem(getActivity(), 5);
        updateItem = ToolItems.createItem(getActivity(), 16);
        factorySettingsItem = ToolItems.createItem(getActivity(), 22);
        teamViewerQuickSupportItem = ToolItems.createItem(getActivity(), 9);
        teamViewerItem = ToolItems.createItem(getActivity(), 39);
        remoteDiagItem = ToolItems.createItem(getActivity(), 17);
        shareItem = ToolItems.createItem(getActivity(), 18);
        versionItem = ToolItems.createItem(getActivity(), 19);
        specialItem = ToolItems.createItem(getActivity(), 32);
        settingsItem = ToolItems.createItem(getActivity(), 7);
        scannerItem = ToolItems.createItem(getActivity(), 8);
        diagnosisItem = ToolItems.createItem(getActivity(), 20);
        cleanItem = ToolItems.createItem(getActivity(), 21);
        factoryModeItem = ToolItems.createItem(getActivity(), 23);
        shopItem = ToolItems.createItem(getActivity(), 24);
        factoryToolsItem = ToolItems.createItem(getActivity(), 25);
        ToolItems.createItem(getActivity(), 33);
        // Opens ToolsFragmentNew through addFragment. The landscape build shows this tile only in
        // the isLargeScreenA block.
        toolsItem = new HomeItemView(getActivity());
        toolsItem.setIcon(R.drawable.home_page_box);
        toolsItem.setTitleRes(com.zenmeno.core.R.string.home_tool_text);
        toolsItem.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addFragment(ToolsFragmentNew.class.getName());
            }
        });

        feedbackItem = new HomeItemView(getActivity());
        feedbackItem.setIcon(R.drawable.home_page_diag_feedback);
        feedbackItem.setTitleRes(com.zenmeno.core.R.string.setting_onekey_feedback_txt);
        feedbackItem.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openFeedback();
            }
        });
        ToolItems.createItem(getActivity(), 38);
        specialServiceItem = ToolItems.createItem(getActivity(), 34);
        // Uses replaceFragment, whereas the tools and training tiles use addFragment.
        obdLocationItem = new HomeItemView(getActivity());
        obdLocationItem.setIcon(R.drawable.btn_obd_socket_location);
        obdLocationItem.setTitleRes(R.string.obd_socket_location);
        obdLocationItem.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                replaceFragment(ObdLocationFragment.class.getName());
            }
        });


        // Like the EsProject quick start, this tile wraps a remote PDF URL in the embedded viewer
        // and opens it in the web activity with the product_catalogue title.
        catalogueItem = new HomeItemView(getActivity());
        catalogueItem.setIcon(R.drawable.btn_product_catalogue);
        catalogueItem.setTitleRes(R.string.product_catalogue);
        catalogueItem.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String url = "http://docs.google.com/gview?embedded=true&url=" +
                    "https://distributor.example/docs/catalogue.pdf?lanId=1002" ;
                NormalWebActivity.start(getActivity() , url , getString(R.string.product_catalogue));
            }
        });
    }

    /**
     * Build landscape layout items
     */
    public final void buildLandscapeItems() {
        /**列表数据**/
        landscapeItemViews.clear();

        // Collects tiles into landscapeItemViews in display order, then places them into a fixed
        // number of slots. Several later checks empty the list and start over: the last such check
        // that holds sets the base list, and only tiles appended after it survive. The data
        // collection and manager tiles come first when is_open_data_collect_model is set (default
        // false).
        if (PreferenceStore.getInstance(getActivity()).getBoolean("is_open_data_collect_model", false)) {
            HomeItemView hi = dataCollectItem;
            hi.setWeightAndMargin(1, itemMargin);
            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi.getItemView());
            HomeItemView hi2 = dataManagerItem;
            hi2.setWeightAndMargin(1, itemMargin);
            hi2.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi2.getItemView());
        }
        // May append the endoscope tile; addEndoscopeItem holds its conditions.
        addEndoscopeItem(landscapeItemViews);
        // The wallet tile needs DeviceFeatures.isAvailable together with a Padiii or Plus model.
        if (DeviceFeatures.isAvailable(mContext)) {
            if (GDApplication.isPadiii() || AppUtils.isPlusModel(mContext)) {
                HomeItemView hi = walletRecommendItem;
                hi.setWeightAndMargin(1, itemMargin);
                hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi.getItemView());
            }
        }
        // && binds tighter than ||, so the first group reads: toolbox enabled, not tablet and not
        // large, or else an extended model. After that, every exclusion, the special region and
        // one of the listed device families must all hold as well.
        if ((enableToolbox && !AppUtils.isTabletLayout(mContext) && !AppUtils.isLargeScreen(mContext) || AppUtils.isExtendedModel(mContext))
            && !AppUtils.isProVersion(mContext) && !GDApplication.isPadiiiEco() && !AppUtils.isLimitedModel(mContext) && !GDApplication.isPro3s() && !AppUtils.isOtherSku(mContext)
            && AppUtils.isSpecialRegion() && (GDApplication.isPadv() || GDApplication.isPro3s() || AppUtils.isPadDevice(mContext))) {
            HomeItemView hi = toolboxItem;
            hi.setWeightAndMargin(1, itemMargin);
            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
            landscapeItemViews.add(hi.getItemView());
        }
        // Small screens outside the special SKU and ProMini append the toolbox tile here too,
        // regardless of the check above.
        if (AppUtils.isSmallScreen(mContext) && !AppUtils.isSpecialSku(mContext)
                && !GDApplication.isProMini()) {
            HomeItemView hi = toolboxItem;
            hi.setWeightAndMargin(1, itemMargin);
            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi.getItemView());
        }

        // Online service shows when any of these holds: pro version, PadiiiEco, online programming
        // in the special region or on a large screen, the enable_home_page_online_service
        // preference in the special region, or Pro3s. Padv and Adas1 are excluded in every case.
        if ((AppUtils.isProVersion(mContext) || GDApplication.isPadiiiEco() || onlineProgrammingEnabled && (AppUtils.isSpecialRegion()
                    || AppUtils.isLargeScreen(mContext))
                || PreferenceStore.getInstance(mContext).getBoolean("enable_home_page_online_service", false)
                    && AppUtils.isSpecialRegion() || GDApplication.isPro3s())
                && !GDApplication.isPadv() && !GDApplication.isAdas1()) {
            HomeItemView hi = onlineServiceItem;
            hi.setWeightAndMargin(1, itemMargin);
            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
            landscapeItemViews.add(hi.getItemView());
        }
        // Pad devices append the online-service tile regardless of the check above.
        if (AppUtils.isPadDevice(mContext)) {
            HomeItemView hi = onlineServiceItem;
            hi.setWeightAndMargin(1, itemMargin);
            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi.getItemView());
        }
        // Training videos appear for the special region or ProsV4; product news appears only for
        // ProsV4 outside that region. These match the two paths in openTrainingVideos.
        if (AppUtils.isSpecialRegion() || GDApplication.isProsV4()) {
            HomeItemView hi = trainingVideoItem;
            hi.setWeightAndMargin(1, itemMargin);
            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
            landscapeItemViews.add(hi.getItemView());
        }
        if(GDApplication.isProsV4() && !AppUtils.isSpecialRegion()){
            HomeItemView hi = productNewsItem;
            hi.setWeightAndMargin(1, itemMargin);
            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi.getItemView());
        }
        // The manual tile is appended with no condition here, though a later block that empties
        // the list may still drop it.
        HomeItemView manualHi = productManualItem;
        manualHi.setWeightAndMargin(1, itemMargin);
        manualHi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
        landscapeItemViews.add(manualHi.getItemView());

        // FAQ is skipped for models with no help content; the manual above is not tied to that
        // check.
        if (!AppUtils.isNoHelpContent(mContext)) {
            HomeItemView hi2 = faqItem;
            hi2.setWeightAndMargin(1, itemMargin);
            hi2.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
            landscapeItemViews.add(hi2.getItemView());
        }

        // The auto-parts help tile appears when AutoPartsFeature is enabled and uses the small
        // padding, like the manual and FAQ tiles in this build.
        if (AutoPartsFeature.isEnabled()) {
            HomeItemView hi3 = autoPartsHelpItem;
            hi3.setWeightAndMargin(1, itemMargin);
            hi3.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
            landscapeItemViews.add(hi3.getItemView());
        }

        // Models that are neither Padiii2018 nor full-tools keep the list built so far, except
        // basic-tools models, which replace it with a fixed set of eight tiles. Padiii2018 and
        // full-tools models instead go to the else branch, which appends the system tiles.
        if (!GDApplication.isPadiii2018() && !AppUtils.isFullToolsModel(mContext)) {
            if (AppUtils.isBasicToolsModel(mContext)) {
                landscapeItemViews.clear();
                HomeItemView hi0 = productManualItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi0.getItemView());
                hi0 = faqItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi0.getItemView());
                hi0 = remoteDiagItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi0.getItemView());
                hi0 = versionItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi0.getItemView());
                hi0 = settingsItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi0.getItemView());
                hi0 = scannerItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi0.getItemView());
                hi0 = diagnosisItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi0.getItemView());
                hi0 = trainingVideoItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi0.getItemView());
            }
        } else {
            // Outside the special region this appends the factory settings and clean tiles unless
            // isNoTeamViewer holds, plus settings, plus update when supported. Inside the region
            // only update is added here, and settings comes later, after the remote tiles.
            HomeItemView hi0;
            if (!AppUtils.isSpecialRegion()) {
                if (!AppUtils.isNoTeamViewer(mContext)) {
                    hi0 = factorySettingsItem;
                    hi0.setWeightAndMargin(1, itemMargin);
                    hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                    landscapeItemViews.add(hi0.getItemView());
                }

                hi0 = settingsItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi0.getItemView());
                if (DeviceFeatures.isSupported(mContext)) {
                    hi0 = updateItem;
                    hi0.setWeightAndMargin(1, itemMargin);
                    hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                    landscapeItemViews.add(hi0.getItemView());
                }
                if (!AppUtils.isNoTeamViewer(mContext)) {
                    hi0 = cleanItem;
                    hi0.setWeightAndMargin(1, itemMargin);
                    hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                    landscapeItemViews.add(hi0.getItemView());
                }
            } else if (DeviceFeatures.isSupported(mContext)) {
                hi0 = updateItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi0.getItemView());
            }

            /** Add TeamViewer item when TeamViewer is installed */
            if (AppUtils.isAppInstalled(mContext, "com.teamviewer.quicksupport.market")) {
                hi0 = teamViewerQuickSupportItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi0.getItemView());
            }
            // The second package check decides whether teamViewerItem appears, in the same way as
            // the check above.
            if (AppUtils.isAppInstalled(mContext, "com.teamviewer.teamviewer.market.mobile")) {
                hi0 = teamViewerItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi0.getItemView());
            }
            // Remote support, remote diagnosis and share are appended for every model that reaches
            // this branch.
            hi0 = remoteSupportItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = remoteDiagItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = shareItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());

            // specialItem is shown for full-tools models other than PadiiiLite; the version tile
            // only for Padiii2018.
            if (AppUtils.isFullToolsModel(mContext) && !GDApplication.isPadiiiLite()) {
                hi0 = specialItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi0.getItemView());
            }
            if (GDApplication.isPadiii2018()) {
                hi0 = versionItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi0.getItemView());
            }
            // Special-region devices get settings here, after the remote tiles, instead of near
            // the start.
            if (AppUtils.isSpecialRegion()) {
                hi0 = settingsItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi0.getItemView());
            }
            hi0 = scannerItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = diagnosisItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            // This branch is entered only when Padiii2018 or full-tools holds, so the factory-mode
            // tile is added whenever the branch runs.
            if (GDApplication.isPadiii2018() || AppUtils.isFullToolsModel(mContext)) {
                hi0 = factoryModeItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi0.getItemView());
            }
        }
        // Factory mode appends the shop and factory-tools tiles. The 20-slot, four-column grid
        // below is then used, unless the large-screen grid takes precedence.
        if (factoryModeEnabled) {
            HomeItemView hi0 = shopItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = factoryToolsItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
        }

        // isLargeScreenA replaces everything built so far with just the tools and feedback tiles,
        // unless a later block empties the list again.
        if (AppUtils.isLargeScreenA(mContext)) {
            landscapeItemViews.clear();
            HomeItemView hi0 = toolsItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = feedbackItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
        }

        // ECU, Wi-Fi, Bluetooth, USB and BLE models are reduced to the FAQ tile alone at this
        // point.
        if (AppUtils.isEcuModel(mContext)
            || AppUtils.isWifiModel(mContext)
            || AppUtils.isBtModel(mContext)
            || AppUtils.isUsbModel(mContext)
            || AppUtils.isBleModel(mContext))
        {
            landscapeItemViews.clear();
            HomeItemView hi2 = faqItem;
            hi2.setWeightAndMargin(1, itemMargin);
            hi2.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
            landscapeItemViews.add(hi2.getItemView());
        }

        // The special-service tile needs both AutoPartsFeature and CaldevikUtil enabled. It comes
        // after the clearing blocks above, so it survives them, but not the ones below.
        if (AutoPartsFeature.isEnabled()) {
            if (CaldevikUtil.isCaldevikEnabled()) {
                HomeItemView hi0 = specialServiceItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi0.getItemView());
            }
        }

        // Padiii2017, EuroMini and Adas1 replace the list with a fixed set of up to fifteen tiles.
        // Two of them are conditional: teamViewerQuickSupportItem needs its package installed, and
        // teamViewerItem needs EuroMini.
        if (GDApplication.isPadiii2017() || GDApplication.isEuroMiniProject() || GDApplication.isAdas1()) {
            landscapeItemViews.clear();
            HomeItemView hi0 = quickStartItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = productManualItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = faqItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = shareItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = remoteSupportItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = settingsItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = remoteDiagItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = translateItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = scannerItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            if (AppUtils.isAppInstalled(mContext, "com.teamviewer.quicksupport.market")) {
                hi0 = teamViewerQuickSupportItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi0.getItemView());
            }
            if(GDApplication.isEuroMiniProject()){
                hi0 = teamViewerItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                landscapeItemViews.add(hi0.getItemView());
            }
            hi0 = musicPlayerItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = diagnosisItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = factoryModeItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = versionItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());

        }

        // Maxlite replaces the list with seven fixed tiles, from quick start through to version.
        if(GDApplication.isMaxlite()){
            landscapeItemViews.clear();
            HomeItemView hi0 = quickStartItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = productManualItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = faqItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = shareItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = settingsItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = factoryModeItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = versionItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
        }

        // EurodiagV3 ends with only manual, quick start and FAQ. Otherwise EsProject appends its
        // five tiles to whatever list remains, which may duplicate a toolbox or endoscope tile
        // already in it.
        if (GDApplication.isEurodiagV3()) {
            landscapeItemViews.clear();
            HomeItemView hi0 = productManualItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = quickStartItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = faqItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
        } else if (GDApplication.isEsProject()){
            HomeItemView hi0 = quickStartItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = toolboxItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = endoscopeItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = obdLocationItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
            hi0 = catalogueItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
        }

        // Special edition, ProsV and ProElite append quick start last, after every clearing block,
        // so it always survives for those builds.
        if (AppUtils.isSpecialEdition(mContext) || GDApplication.isProsV() || GDApplication.isProElite()) {
            HomeItemView hi0 = quickStartItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            landscapeItemViews.add(hi0.getItemView());
        }

        // Large screens use 12 slots as three columns of four; factory mode uses 20 slots as four
        // columns of five; everything else uses 15 slots as three columns of five. Tiles beyond
        // the slot count are not placed. Example: 7 tiles in the 15-slot grid put tiles 0 to 4 in
        // column one, tiles 5 and 6 plus three placeholders in column two, and five placeholders
        // in column three.
        if (AppUtils.isLargeScreen(mContext)) {
            for (int i = 0; i < 12; i++) {
                HomeItemView hi;
                View v;
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        /** Check if there's a item existing in the items list */
                        if (i < landscapeItemViews.size()) {
                            columnOne.addView(landscapeItemViews.get(i));
                        } else {
                            // Placeholders are new HomeItemView instances created with the true
                            // flag on every build. They get the same weight, margin and style as
                            // real tiles, so each slot takes an equal share of its column.
                            hi = new HomeItemView((BaseActivity) getActivity(), true);
                            hi.setWeightAndMargin(1, itemMargin);
                            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
                            v = hi.getItemView();
                            columnOne.addView(v);
                        }
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        /** Check if there's a item existing in the items list */
                        if (i < landscapeItemViews.size()) {
                            columnTwo.addView(landscapeItemViews.get(i));
                        } else {
                            hi = new HomeItemView((BaseActivity) getActivity(), true);
                            hi.setWeightAndMargin(1, itemMargin);
                            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
                            v = hi.getItemView();
                            columnTwo.addView(v);
                        }
                        break;
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        /** Check if there's a item existing in the items list */
                        if (i < landscapeItemViews.size()) {
                            columnThree.addView(landscapeItemViews.get(i));
                        } else {
                            hi = new HomeItemView((BaseActivity) getActivity(), true);
                            hi.setWeightAndMargin(1, itemMargin);
                            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
                            v = hi.getItemView();
                            columnThree.addView(v);
                        }
                        break;
                }
            }
        } else if (factoryModeEnabled) {
            // Factory-mode grid: slot i goes to column i / 5, so slots 15 to 19 fill the fourth
            // column.
            for (int i = 0; i < 20; i++) {
                HomeItemView hi;
                View v;
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        /** Check if there's a item existing in the items list */
                        if (i < landscapeItemViews.size()) {
                            columnOne.addView(landscapeItemViews.get(i));
                        } else {
                            hi = new HomeItemView((BaseActivity) getActivity(), true);
                            hi.setWeightAndMargin(1, itemMargin);
                            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
                            v = hi.getItemView();
                            columnOne.addView(v);
                        }
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        /** Check if there's a item existing in the items list */
                        if (i < landscapeItemViews.size()) {
                            columnTwo.addView(landscapeItemViews.get(i));
                        } else {
                            hi = new HomeItemView((BaseActivity) getActivity(), true);
                            hi.setWeightAndMargin(1, itemMargin);
                            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
                            v = hi.getItemView();
                            columnTwo.addView(v);
                        }
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        /** Check if there's a item existing in the items list */
                        if (i < landscapeItemViews.size()) {
                            columnThree.addView(landscapeItemViews.get(i));
                        } else {
                            hi = new HomeItemView((BaseActivity) getActivity(), true);
                            hi.setWeightAndMargin(1, itemMargin);
                            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
                            v = hi.getItemView();
                            columnThree.addView(v);
                        }
                        break;
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        /** Check if there's a item existing in the items list */
                        if (i < landscapeItemViews.size()) {
                            columnFour.addView(landscapeItemViews.get(i));
                        } else {
                            hi = new HomeItemView((BaseActivity) getActivity(), true);
                            hi.setWeightAndMargin(1, itemMargin);
                            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
                            v = hi.getItemView();
                            columnFour.addView(v);
                        }
                        break;
                }
            }
        } else {
            // Default grid: slot i goes to column i / 5 across three columns.
            for (int i = 0; i < 15; i++) {
                HomeItemView hi;
                View v;
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        /** Check if there's a item existing in the items list */
                        Logger.logInfo("views" , " views:" + landscapeItemViews.size());
                        if (i < landscapeItemViews.size()) {
                            columnOne.addView(landscapeItemViews.get(i));
                        } else {
                            hi = new HomeItemView((BaseActivity) getActivity(), true);
                            hi.setWeightAndMargin(1, itemMargin);
                            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
                            v = hi.getItemView();
                            columnOne.addView(v);
                        }
                    }
                    break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9: {
                        /** Check if there's a item existing in the items list */
                        if (i < landscapeItemViews.size()) {
                            columnTwo.addView(landscapeItemViews.get(i));
                        } else {
                            hi = new HomeItemView((BaseActivity) getActivity(), true);
                            hi.setWeightAndMargin(1, itemMargin);
                            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
                            v = hi.getItemView();
                            columnTwo.addView(v);
                        }
                    }
                    break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14: {
                        /** Check if there's a item existing in the items list */
                        if (i < landscapeItemViews.size()) {
                            columnThree.addView(landscapeItemViews.get(i));
                        } else {
                            hi = new HomeItemView((BaseActivity) getActivity(), true);
                            hi.setWeightAndMargin(1, itemMargin);
                            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
                            v = hi.getItemView();
                            columnThree.addView(v);
                        }
                    }
                    break;
                }
            }
        }

        // Columns one to three are added on every landscape build. Column four is added only in
        // factory mode, the only grid that fills it.
        containerLayout.addView(columnOne);
        containerLayout.addView(columnTwo);
        containerLayout.addView(columnThree);
        if (factoryModeEnabled) {
            containerLayout.addView(columnFour);
        }
    }

    /**
     * Build portrait layout items
     */
    public final void buildPortraitItems() {
        // Portrait version of the landscape build. Tiles are only ever appended here, never
        // cleared after this first line, and are then placed into 15 slots as five columns of
        // three.
        portraitItemViews.clear();
        // Data collection and manager tiles come first when is_open_data_collect_model is set, as
        // in landscape.
        if (PreferenceStore.getInstance(getActivity()).getBoolean("is_open_data_collect_model", false)) {
            HomeItemView hi = dataCollectItem;
            hi.setWeightAndMargin(1, itemMargin);
            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi.getItemView());
            HomeItemView hi2 = dataManagerItem;
            hi2.setWeightAndMargin(1, itemMargin);
            hi2.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi2.getItemView());
        }
        // Same endoscope rules as landscape, through addEndoscopeItem.
        addEndoscopeItem(portraitItemViews);
        // Toolbox tile: either (not pro version, not PadiiiEco, toolbox enabled and not tablet) or
        // a toolbox model; then, in both cases, the special region plus Padv, Pro3s or a pad
        // device.
        if ((!AppUtils.isProVersion(mContext) && !GDApplication.isPadiiiEco() && enableToolbox && !AppUtils.isTabletLayout(mContext) || AppUtils.isToolboxModel(mContext))
                && AppUtils.isSpecialRegion()
                && (GDApplication.isPadv() || GDApplication.isPro3s() || AppUtils.isPadDevice(mContext))) {
            HomeItemView hi = toolboxItem;
            hi.setWeightAndMargin(1, itemMargin);
            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi.getItemView());
        }
        // Small screens outside the special SKU and ProMini append toolbox too, regardless of the
        // check above.
        if (AppUtils.isSmallScreen(mContext) && !AppUtils.isSpecialSku(mContext)
                && !GDApplication.isProMini()) {
            HomeItemView hi = toolboxItem;
            hi.setWeightAndMargin(1, itemMargin);
            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi.getItemView());
        }

        // Same online-service rule as landscape, without the large-screen and Pro3s alternatives.
        if ((AppUtils.isProVersion(mContext) || GDApplication.isPadiiiEco() || onlineProgrammingEnabled && AppUtils.isSpecialRegion() ||
                PreferenceStore.getInstance(mContext).getBoolean("enable_home_page_online_service", false) && AppUtils.isSpecialRegion())
           && !GDApplication.isPadv() && !GDApplication.isAdas1()) {
            HomeItemView hi = onlineServiceItem;
            hi.setWeightAndMargin(1, itemMargin);
            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi.getItemView());
        }

        // Pad devices append the online-service tile regardless of the check above.
        if (AppUtils.isPadDevice(mContext)) {
            HomeItemView hi = onlineServiceItem;
            hi.setWeightAndMargin(1, itemMargin);
            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi.getItemView());
        }

        // Training videos and product news follow the same split as in landscape and
        // openTrainingVideos.
        if (AppUtils.isSpecialRegion() || GDApplication.isProsV4()) {
            HomeItemView hi = trainingVideoItem;
            hi.setWeightAndMargin(1, itemMargin);
            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi.getItemView());
        }


        if(GDApplication.isProsV4() && !AppUtils.isSpecialRegion()){
            HomeItemView hi = productNewsItem;
            hi.setWeightAndMargin(1, itemMargin);
            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi.getItemView());
        }

        // isNoManualModel hides both the manual tile and the FAQ tile here.
        if (!AppUtils.isNoManualModel(mContext)) {
            HomeItemView hi = productManualItem;
            hi.setWeightAndMargin(1, itemMargin);
            hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi.getItemView());
        }

        // For Wi-Fi models this check and the one further down are exact opposites, so FAQ is
        // appended in exactly one of the two places. Other models can only get FAQ here.
        if (!AppUtils.isNoHelpContent(mContext) && !AppUtils.isNoManualModel(mContext)) {
            HomeItemView hi2 = faqItem;
            hi2.setWeightAndMargin(1, itemMargin);
            hi2.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi2.getItemView());
        }

        // The auto-parts help tile uses the small padding; every other portrait tile uses the
        // large one.
        if (AutoPartsFeature.isEnabled()) {
            HomeItemView hi3 = autoPartsHelpItem;
            hi3.setWeightAndMargin(1, itemMargin);
            hi3.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
            portraitItemViews.add(hi3.getItemView());
        }

        if (AppUtils.isWifiModel(mContext)
                && (AppUtils.isNoHelpContent(mContext) || AppUtils.isNoManualModel(mContext))) {
            HomeItemView hi2 = faqItem;
            hi2.setWeightAndMargin(1, itemMargin);
            hi2.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi2.getItemView());
        }

        // Adas1 gets the toolbox tile here and a fixed set further down. Because portrait never
        // empties the list, these follow whatever tiles were already added.
        if(GDApplication.isAdas1()) {
            HomeItemView hi5 = toolboxItem;
            hi5.setWeightAndMargin(1, itemMargin);
            hi5.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi5.getItemView());
        }

        // EsProject appends the same five tiles as in landscape.
        if (GDApplication.isEsProject()) {
            HomeItemView hi0 = quickStartItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi0.getItemView());
            hi0 = toolboxItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi0.getItemView());
            hi0 = endoscopeItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi0.getItemView());
            hi0 = obdLocationItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi0.getItemView());
            hi0 = catalogueItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi0.getItemView());
        }

        // The Adas1 fixed set: share, remote tiles, settings, scanner, the quick-support tile if
        // its package is installed, music player, factory mode and version.
        if (GDApplication.isAdas1()) {
            HomeItemView hi0 = shareItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi0.getItemView());
            hi0 = remoteSupportItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi0.getItemView());
            hi0 = settingsItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi0.getItemView());
            hi0 = remoteDiagItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi0.getItemView());
            hi0 = scannerItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi0.getItemView());
            if (AppUtils.isAppInstalled(mContext, "com.teamviewer.quicksupport.market")) {
                hi0 = teamViewerQuickSupportItem;
                hi0.setWeightAndMargin(1, itemMargin);
                hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                portraitItemViews.add(hi0.getItemView());
            }
            hi0 = musicPlayerItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi0.getItemView());
            hi0 = factoryModeItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi0.getItemView());
            hi0 = versionItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi0.getItemView());
        }

        // The special-service tile needs both AutoPartsFeature and CaldevikUtil enabled, as in
        // landscape.
        if (AutoPartsFeature.isEnabled() && CaldevikUtil.isCaldevikEnabled()) {
            HomeItemView hi0 = specialServiceItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi0.getItemView());
        }

        // Special edition, ProsV and ProElite append quick start at the end.
        if (AppUtils.isSpecialEdition(mContext) || GDApplication.isProsV() || GDApplication.isProElite()) {
            HomeItemView hi0 = quickStartItem;
            hi0.setWeightAndMargin(1, itemMargin);
            hi0.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
            portraitItemViews.add(hi0.getItemView());
        }

        // Slot i goes to column i / 3: slots 0 to 2 in column one, up to slots 12 to 14 in column
        // five. Example: 4 tiles put three in column one, and one in column two followed by two
        // placeholders; columns three to five get only placeholders. Tiles beyond the fifteenth
        // are not shown.
        for (int i = 0; i < 15; i++) {
            switch (i) {
                case 0:
                case 1:
                case 2:
                    if (i < portraitItemViews.size()) {
                        columnOne.addView(portraitItemViews.get(i));
                    } else {
                        HomeItemView hi = new HomeItemView((BaseActivity) getActivity(), true);
                        hi.setWeightAndMargin(1, itemMargin);
                        hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                        columnOne.addView(hi.getItemView());
                    }
                    break;
                case 3:
                case 4:
                case 5:
                    if (i < portraitItemViews.size()) {
                        columnTwo.addView(portraitItemViews.get(i));
                    } else {
                        HomeItemView hi = new HomeItemView((BaseActivity) getActivity(), true);
                        hi.setWeightAndMargin(1, itemMargin);
                        hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                        columnTwo.addView(hi.getItemView());
                    }
                    break;
                case 6:
                case 7:
                case 8:
                    if (i < portraitItemViews.size()) {
                        columnThree.addView(portraitItemViews.get(i));
                    } else {
                        HomeItemView hi = new HomeItemView((BaseActivity) getActivity(), true);
                        hi.setWeightAndMargin(1, itemMargin);
                        hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                        columnThree.addView(hi.getItemView());
                    }
                    break;
                case 9:
                case 10:
                case 11:
                    if (i < portraitItemViews.size()) {
                        columnFour.addView(portraitItemViews.get(i));
                    } else {
                        HomeItemView hi = new HomeItemView((BaseActivity) getActivity(), true);
                        hi.setWeightAndMargin(1, itemMargin);
                        columnFour.addView(hi.getItemView());
                    }
                    break;
                case 12:
                case 13:
                case 14:
                    if (i < portraitItemViews.size()) {
                        columnFive.addView(portraitItemViews.get(i));
                    } else {
                        HomeItemView hi = new HomeItemView((BaseActivity) getActivity(), true);
                        hi.setWeightAndMargin(1, itemMargin);
                        columnFive.addView(hi.getItemView());
                    }
                    break;
            }
        }
        // All five columns are added on every portrait build, whatever the number of tiles.
        containerLayout.addView(columnOne);
        containerLayout.addView(columnTwo);
        containerLayout.addView(columnThree);
        containerLayout.addView(columnFour);
        containerLayout.addView(columnFive);
    }


    /**
     * Clear up item containers.
     */
    public void clearItemContainers() {
        // Does nothing on tablet layouts, whose pager is built once and has no columns. Elsewhere
        // it empties the container before the columns, so both the columns and the shared tiles
        // have no parent when the next build adds them again.
        if (!AppUtils.isTabletLayout(mContext)) {
            containerLayout.removeAllViews();
            columnOne.removeAllViews();
            columnTwo.removeAllViews();
            columnThree.removeAllViews();
            columnFour.removeAllViews();
            columnFive.removeAllViews();
        }
    }

    /**
     * Maps voice agent ids 0, 1 and 2 to training videos, product manual and FAQ. The result is
     * set to 0 before the switch and returned unchanged for every id; unknown ids do nothing.
     */
    @Override
    public SpeechResult speechCMD(int agentId) {
        SpeechResult result = new SpeechResult();
        result.setResult(0);
        switch (agentId) {
            case 0: {
                openTrainingVideos();
                break;
            }
            case 1: {
                openProductManual();
                break;
            }
            case 2: {
                openFaq();
                break;
            }
            default:
                break;
        }
        return result;
    }

    /**
     * Add Endoscope Item view to the list of tools.
     */
    public final void addEndoscopeItem(List<View> itemViewList) {
        // The endoscope tile needs all of these: not special edition, not a custom model, not
        // EsProject, not a pad device, and one of Pro3, Pro3Plus, Adas1, Bst360, ProsV or
        // ProElite.
        if (!AppUtils.isSpecialEdition(mContext) &&
                !AppUtils.isCustomModel(mContext)
                && !GDApplication.isEsProject()
                && !AppUtils.isPadDevice(mContext)
                && (GDApplication.isPro3() || GDApplication.isPro3Plus()
                    || GDApplication.isAdas1() || DeviceModelUtils.isBst360Model()
                    || GDApplication.isProsV() || GDApplication.isProElite())) {

            // Looks up the registry entry under the same id the endoscope tile launches, and
            // appends the tile only when that tool's package is installed. The registry must hold
            // an entry under this id, because SparseArray.get returns null for a missing key.
            SparseArray<ToolItem> toolItemArray = ToolRegistry.getInstance().getToolItems(mContext);
            ToolItem endscopeTool = toolItemArray.get(524288);
            if (AppUtils.isAppInstalled(mContext, endscopeTool.getPkgeName())) {
                HomeItemView hi = endoscopeItem;
                hi.setWeightAndMargin(1, itemMargin);
                hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingLarge);
                itemViewList.add(hi.getItemView());

            }

        }
    }

    /**
     * Builds the tablet screen: one ViewPager page with a top row of manual, FAQ and one
     * placeholder, and a bottom row of three placeholders. The pager and an indicator are then
     * added to the container. productManualItem and faqItem are replaced by pad-styled tiles
     * through initArtiPadItem; no other named tile is created on this path.
     */
    public void createPagerLayout() {
        layoutInflater = LayoutInflater.from(mContext);
        containerLayout = (LinearLayout) getActivity().findViewById(abbi.io.abbisdk.R.id.container);


        // Manual and FAQ tiles are wired to the same openProductManual and openFaq actions as on
        // other layouts.
        productManualItem = new HomeItemView(getActivity());
        productManualItem.initArtiPadItem(getActivity());

        productManualItem.setIcon(R.drawable.home_page_product_manual);
        productManualItem.setTitleRes(R.string.product_manual);
        productManualItem.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openProductManual();
            }
        });

        faqItem = new HomeItemView(getActivity());
        faqItem.initArtiPadItem(getActivity());
        faqItem.setIcon(R.drawable.home_page_frequently_asked_questions);
        faqItem.setTitleRes(R.string.help_common_question_answer);
        faqItem.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openFaq();
            }
        });


        viewPager = new ViewPager(mContext);
        pageViews = new ArrayList<View>();
        // itemLayoutParams is a single object used by the pager, both rows and the page layout.
        // The margins set to 20, then reset to 0, and the left-to-right direction below therefore
        // all apply to that one shared object.
        itemLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        itemLayoutParams.setMargins(20, 20, 20, 20);
        viewPager.setLayoutParams(itemLayoutParams);

        topRow = new LinearLayout(mContext);
        bottomRow = new LinearLayout(mContext);
        itemLayoutParams.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        itemLayoutParams.setMargins(0, 0, 0, 0);
        topRow.setLayoutParams(itemLayoutParams);
        bottomRow.setLayoutParams(itemLayoutParams);

        // The top row holds the manual and FAQ tiles followed by one placeholder; all three use
        // the small padding.
        HomeItemView hi = productManualItem;
        hi.setWeightAndMargin(1, itemMargin);
        hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
        topRow.addView(hi.getItemView());
        hi = faqItem;
        hi.setWeightAndMargin(1, itemMargin);
        hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
        topRow.addView(hi.getItemView());
        hi = new HomeItemView(getActivity(), true);
        hi.setWeightAndMargin(1, itemMargin);
        hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
        topRow.addView(hi.getItemView());

        // The bottom row holds only placeholders, which keeps its three slots the same size as the
        // top row's.
        hi = new HomeItemView(getActivity(), true);
        hi.setWeightAndMargin(1, itemMargin);
        hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
        bottomRow.addView(hi.getItemView());
        hi = new HomeItemView(getActivity(), true);
        hi.setWeightAndMargin(1, itemMargin);
        hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
        bottomRow.addView(hi.getItemView());
        hi = new HomeItemView(getActivity(), true);
        hi.setWeightAndMargin(1, itemMargin);
        hi.setTextStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSmall);
        bottomRow.addView(hi.getItemView());

        // A vertical layout stacks the two rows; it is the only page given to the adapter.
        LinearLayout curLayout = new LinearLayout(mContext);
        curLayout.setOrientation(LinearLayout.VERTICAL);
        curLayout.setLayoutParams(itemLayoutParams);
        curLayout.addView(topRow);
        curLayout.addView(bottomRow);
        pageViews.add(curLayout);

        // The adapter pages over pageViews, which holds this single page.
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // The indicator is inflated with no parent. Both its index_1 and index_2 marks are hidden;
        // with one page there is nothing to move between.
        pageIndicatorView = layoutInflater.inflate(R.layout.layout_root_index, null);
        pageIndicatorView.findViewById(R.id.index_1).setVisibility(View.INVISIBLE);
        pageIndicatorView.findViewById(R.id.index_2).setVisibility(View.INVISIBLE);
        // The pager is added before the indicator, so the indicator follows it in the container's
        // order.
        containerLayout.addView(viewPager);
        containerLayout.addView(pageIndicatorView);

    }
}
