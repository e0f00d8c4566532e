/*
 * Builds a tile-based home screen in three rows and sends each tile tap to a presenter action or a
 * separate tool screen. onCreate applies the locale, registers for download events, inflates the
 * page, reads sizes in initData, then builds the rows and tiles in initItems before creating the
 * HomePresenter. The click listeners fetch that presenter through getPresenter only when tapped,
 * after onCreate has stored it. Tiles are not attached during creation: every onResume empties the
 * container and rows, then addItemViews fills the rows and hangs them on the container.
 */
package com.renvenix.x431pro.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renvenix.x431pro.activity.tools.ToolsSecondActivity;

import app.event.DownloadEvent;
import app.util4.Singleton;
import app.home.item.HomeItemView;
import app.home.HomePresenter;
import app.tools.launcher.ToolRegistry;
import app.util3.locale.LocaleUtils;
import app.core.util.PreferenceStore;

public class SecondaryDiagActivityForKaiSi extends BaseActivity {
    public LinearLayout container;
    public LinearLayout.LayoutParams mPram;
    public LinearLayout llRowOne, llRowTwo, llRowThree;
    /**
     * Pixel sizes from initData: Margin goes to every tile's setLayoutWeight and Margin1 to every
     * tile's setTopMargin.
     */
    public int Margin, Margin1;
    /**
     * Text settings handed unchanged to every tile's setTextStyle; they are set once in initData
     * and never changed in this class.
     */
    public int size;
    public Typeface typeface;
    public int padding, style;
    /**
     * Tiles are built once in initItems but re-placed on every resume, so they live as fields
     * rather than as locals.
     */
    public HomeItemView localDiagnoseItem, moreFunctionItem, tirePressureItem,
            personalCenterItem,
            onLineProgrammingItem, adasItem,
            dataAnalysisItem, batteryDetectionItem, sensorItem, endoscopeItem;
    /**
     * Assigned at the end of onCreate; it stays null until then, so nothing may call getPresenter
     * earlier.
     */
    public HomePresenter mHomePresenter;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate and of the title lookup below, so both happen after the
        // locale call.
        LocaleUtils.applyLocale(this);
        super.onCreate(savedInstanceState);

        // Registers this activity with the shared DownloadEvent instance under code 2456; those
        // events reach onEvent, which passes them to the base class.
        Singleton.getInstance(DownloadEvent.class).register(this, 2456);
        // Sets the page content, so it must come before the findViewById call below; otherwise
        // container would be null and the first addView in onResume would throw.
        showPage(getResources().getString(com.renvenix.x431.diag.R.string.personal_infomation_diagnose), 0,
                com.renvenix.x431.diag.R.layout.home_page_activity, new int[0]);
        container = (LinearLayout) findViewById(abbi.io.abbisdk.R.id.container);

        // 初始化之前的 尺寸 相关
        initData();

        // 初始化 item 项
        initItems();
        // Created after initItems, which is fine because the listeners read it only on click, not
        // while they are being built.
        mHomePresenter = new HomePresenter(this);
        // Both search keys are overwritten on every creation, replacing whatever value an earlier
        // screen stored.
        PreferenceStore.getInstance(context).putString("search_key", "");
        PreferenceStore.getInstance(context).putString("search_key_simulation", "");
    }

    public final void initData() {
        // getDimension returns pixels as a float and the int cast drops the fraction, e.g. 12.75
        // px becomes a 12 px margin.
        Margin = (int) context.getResources().getDimension(
                com.renvenix.x431.diag.R.dimen.home_page_item_margin_value);
        Margin1 = (int) context.getResources().getDimension(
                com.renvenix.x431.diag.R.dimen.home_page_margin_top);
        context.getResources().getDimension(
                com.renvenix.x431.diag.R.dimen.dp_20);
        // Plain numbers, not resource dimensions, so they do not scale with screen density in this
        // class.
        size = 80;
        typeface = Typeface.DEFAULT_BOLD;
        style = Typeface.NORMAL;
        padding = 15;

    }

    @SuppressLint("NewApi")
    public void addItemViews() {
        // Every tile gets the same weight, margins and text style, so the only difference between
        // them is which row they join: row one gets this single tile, rows two and three get four
        // tiles each, in left-to-right order of the addView calls.
        localDiagnoseItem.setLayoutWeight((float) 1.0, Margin);
        localDiagnoseItem.setTextStyle(size, typeface, style, padding);
        localDiagnoseItem.setTopMargin(Margin1);
        llRowOne.addView(localDiagnoseItem.getView());
        moreFunctionItem.setLayoutWeight((float) 1.0, Margin);
        moreFunctionItem.setTextStyle(size, typeface, style, padding);
        moreFunctionItem.setTopMargin(Margin1);
        llRowTwo.addView(moreFunctionItem.getView());
        adasItem.setLayoutWeight((float) 1.0, Margin);
        adasItem.setTextStyle(size, typeface, style, padding);
        adasItem.setTopMargin(Margin1);
        llRowTwo.addView(adasItem.getView());
        tirePressureItem.setLayoutWeight((float) 1.0, Margin);
        tirePressureItem.setTextStyle(size, typeface, style, padding);
        tirePressureItem.setTopMargin(Margin1);
        llRowTwo.addView(tirePressureItem.getView());
        onLineProgrammingItem.setLayoutWeight((float) 1.0, Margin);
        onLineProgrammingItem.setTextStyle(size, typeface, style, padding);
        onLineProgrammingItem.setTopMargin(Margin1);
        llRowTwo.addView(onLineProgrammingItem.getView());
        dataAnalysisItem.setLayoutWeight((float) 1.0, Margin);
        dataAnalysisItem.setTextStyle(size, typeface, style, padding);
        dataAnalysisItem.setTopMargin(Margin1);
        llRowThree.addView(dataAnalysisItem.getView());
        batteryDetectionItem.setLayoutWeight((float) 1.0, Margin);
        batteryDetectionItem.setTextStyle(size, typeface, style, padding);
        batteryDetectionItem.setTopMargin(Margin1);
        llRowThree.addView(batteryDetectionItem.getView());
        sensorItem.setLayoutWeight((float) 1.0, Margin);
        sensorItem.setTextStyle(size, typeface, style, padding);
        sensorItem.setTopMargin(Margin1);
        llRowThree.addView(sensorItem.getView());
        endoscopeItem.setLayoutWeight((float) 1.0, Margin);
        endoscopeItem.setTextStyle(size, typeface, style, padding);
        endoscopeItem.setTopMargin(Margin1);
        llRowThree.addView(endoscopeItem.getView());
        // Rows are attached only after they are filled, in the order one, two, three. Each row may
        // have only one parent, which is why onResume clears the container first.
        container.addView(llRowOne);
        container.addView(llRowTwo);
        container.addView(llRowThree);
    }

    public final void refreshViews() {
        // A separate entry point that onResume uses; calling it without clearViews first would try
        // to add rows that already have a parent.
        addItemViews();
    }

    public void clearViews() {
        // Detaches the rows from the container and the tiles from the rows, leaving every view
        // parentless so addItemViews can attach them again.
        container.removeAllViews();
        llRowOne.removeAllViews();
        llRowTwo.removeAllViews();
        llRowThree.removeAllViews();
    }

    @Override
    public void onEvent(Object sender, int what, Object... args) {
        // Only forwards to the base class; the 2456 registration made in onCreate adds no handling
        // of its own here.
        super.onEvent(sender, what, args);
    }

    @Override
    public void onToolbarClick(int id, View parent) {
        super.onToolbarClick(id, parent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clear-then-add on each resume rebuilds the same tile objects into the same rows. Android
        // throws IllegalStateException if a view that already has a parent is added again, so
        // dropping the clear would break the second resume.
        clearViews();
        refreshViews();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 初始 item 项
     */
    public void initItems() {
        // All three rows receive this same LayoutParams object, each with weight 1.0, so they
        // split the container's space equally along its orientation.
        mPram = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, (float) 1.0);
        new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                (float) 0.67);
        new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                (float) 0.333);

        // Rows are created empty here; they get their tiles and their place in the container only
        // in addItemViews.
        llRowOne = new LinearLayout(context);
        llRowTwo = new LinearLayout(context);
        llRowThree = new LinearLayout(context);
        llRowOne.setLayoutParams(mPram);
        llRowTwo.setLayoutParams(mPram);
        llRowThree.setLayoutParams(mPram);
        // home page function items are initialized here.
        adasItem = new HomeItemView(this);
        adasItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_adas_diag);
        adasItem.setTitleRes(com.renvenix.x431.diag.R.string.adas);
        adasItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile's action goes through getPresenter at click time, so it uses whatever
                // presenter the activity holds when tapped.
                getPresenter(SecondaryDiagActivityForKaiSi.this).openAdasCalibration();
            }
        });

        localDiagnoseItem = new HomeItemView(this);
        localDiagnoseItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_diag);
        localDiagnoseItem.setTitleRes(com.zenmeno.core.R.string.personal_infomation_local_diagnose);
        localDiagnoseItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before opening, stores this class's fully qualified name under
                // secondary_homepage_kaisi. Only this tile, the more-function tile and the
                // online-programming tile write that key; the others go straight to the presenter.
                PreferenceStore.getInstance(context).putString("secondary_homepage_kaisi",
                        "com.renvenix.x431pro.activity.SecondaryDiagActivityForKaiSi");
                getPresenter(SecondaryDiagActivityForKaiSi.this).openDiagnoseOrConfigSoft();
            }
        });

        tirePressureItem = new HomeItemView(this);
        tirePressureItem.setIcon(com.zenmeno.core.R.drawable.icon_tpms_img);
        tirePressureItem.setTitleRes(com.renvenix.x431.diag.R.string.tire_pressure_diag);
        tirePressureItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(SecondaryDiagActivityForKaiSi.this).openTirePressureTool();
            }
        });

        moreFunctionItem = new HomeItemView(this);
        moreFunctionItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_special_function);
        moreFunctionItem.setTitleRes(com.zenmeno.core.R.string.diagnose_reset_title);
        moreFunctionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.getInstance(context).putString("secondary_homepage_kaisi",
                        "com.renvenix.x431pro.activity.SecondaryDiagActivityForKaiSi");
                getPresenter(SecondaryDiagActivityForKaiSi.this).openFeatureWithConfigCheck();
            }
        });

        HomeItemView remoteDiagItem = new HomeItemView(this);
        remoteDiagItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_remote_diag);
        remoteDiagItem.setTitleRes(com.zenmeno.core.R.string.dialog_remotediag_handler_title);
        remoteDiagItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(SecondaryDiagActivityForKaiSi.this).openRemoteDiagnose();
            }
        });

        HomeItemView feedbackItem = new HomeItemView(this);
        feedbackItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_diag_feedback);
        feedbackItem.setTitleRes(com.zenmeno.core.R.string.setting_onekey_feedback_txt);
        feedbackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(SecondaryDiagActivityForKaiSi.this).openFeedback();
            }
        });

        HomeItemView diagnoseHistoryItem = new HomeItemView(this);
        diagnoseHistoryItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_diag_record);
        diagnoseHistoryItem.setTitleRes(com.zenmeno.core.R.string.diagnostic_history);
        diagnoseHistoryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(SecondaryDiagActivityForKaiSi.this).openDiagRecord();
            }
        });

        HomeItemView repairInformationItem = new HomeItemView(this);
        repairInformationItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_maintenance_information);
        repairInformationItem.setTitleRes(com.renvenix.x431.diag.R.string.home_maintance_text);
        repairInformationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(SecondaryDiagActivityForKaiSi.this).openRepairInfo();
            }
        });

        personalCenterItem = new HomeItemView(this);
        personalCenterItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_personal);
        personalCenterItem.setTitleRes(com.zenmeno.core.R.string.personal_center);
        personalCenterItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(SecondaryDiagActivityForKaiSi.this).openPersonalCenter();
            }
        });
        personalCenterItem.addGiftIcon(context);

        HomeItemView customerServiceItem = new HomeItemView(this);
        customerServiceItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_online_service);
        customerServiceItem.setTitleRes(com.renvenix.x431.diag.R.string.mine_customer_service_title);
        customerServiceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(SecondaryDiagActivityForKaiSi.this).openOnlineService();
            }
        });

        HomeItemView otherItem = new HomeItemView(this);
        otherItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_other);
        otherItem.setTitleRes(com.zenmeno.core.R.string.other);
        otherItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(SecondaryDiagActivityForKaiSi.this).openOther();
            }
        });

        onLineProgrammingItem = new HomeItemView(this);
        onLineProgrammingItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_online_programming);
        onLineProgrammingItem.setTitleRes(com.zenmeno.core.R.string.home_online_programming_text);
        onLineProgrammingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.getInstance(context).putString("secondary_homepage_kaisi",
                        "com.renvenix.x431pro.activity.SecondaryDiagActivityForKaiSi");
                getPresenter(SecondaryDiagActivityForKaiSi.this).openOnlineProgramGuarded();
            }
        });

        // oscillograph item is initialized here.
        dataAnalysisItem = new HomeItemView(this);
        dataAnalysisItem.setIcon(com.renvenix.x431.diag.R.drawable.tools_oscilloscope_normal);
        dataAnalysisItem.setTitleRes(com.renvenix.x431.diag.R.string.tool_item_name_oscillograph);
        dataAnalysisItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches a tool through the registry by a fixed numeric id instead of the
                // presenter; the sensor and battery tiles use an Intent instead.
                ToolRegistry.getInstance().launchTool(context, 25165824);
            }
        });
        // battery detection item is initialized here.
        batteryDetectionItem = new HomeItemView(this);
        batteryDetectionItem.setIcon(com.renvenix.x431.diag.R.drawable.tools_batterycheck_normal);
        batteryDetectionItem.setTitleRes(com.renvenix.x431.diag.R.string.tool_item_name_battery_detection);
        batteryDetectionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ToolsSecondActivity and names the tool's package in the packageName extra;
                // the sensor tile below follows the same pattern with its own package.
                Intent intent = new Intent(context, ToolsSecondActivity.class);
                intent.putExtra("packageName", "com.renvenix.batterytest");
                context.startActivity(intent);
            }
        });
        // sensor item is initialized here.
        sensorItem = new HomeItemView(this);
        sensorItem.setIcon(com.renvenix.x431.diag.R.drawable.tools_sensor_normal);
        sensorItem.setTitleRes(com.renvenix.x431.diag.R.string.tool_item_name_sensor);
        sensorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ToolsSecondActivity.class);
                intent.putExtra("packageName", "com.renvenix.sensor");
                context.startActivity(intent);
            }
        });

        // Endoscope item is initialized here.
        endoscopeItem = new HomeItemView(this);
        endoscopeItem.setIcon(com.zenmeno.core.R.drawable.tools_endoscopy);
        endoscopeItem.setTitleRes(com.renvenix.x431.diag.R.string.tool_item_name_endoscope);
        endoscopeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same registry path as the oscillograph tile, with a different fixed id.
                ToolRegistry.getInstance().launchTool(context, 524288);
            }
        });
    }

    /**
     * @return the mHomePresenter
     */
    public static HomePresenter getPresenter(SecondaryDiagActivityForKaiSi activity) {
        // Static so that anonymous listeners can reach the presenter through the outer instance;
        // it returns the field as it is, null if onCreate has not reached the presenter's
        // creation.
        return activity.mHomePresenter;
    }
}
