/*
 * Builds the clickable tiles of the home and tools screens and places them into a LinearLayout.
 * createItem maps an integer tool id to a HomeItemView with an icon, a title and a click handler.
 * Each handler opens its screen or tool, often writes a usage record through ObservableDataHelper,
 * and ends with dispatchHomeAction, which bumps a per-title counter only when the host is a
 * HomePageActivityNew. addItems and addIconItems add a list of built items to a layout, tag each
 * view with its list position, and forward taps to an ItemClickListener after a repeat-tap guard.
 * The remaining factories create spacer or bare items, and the three add wrappers only delegate.
 */
package app.home.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.fittingsearch.FittingSearchActivity;
import com.renvenix.x431pro.activity.info.InfoActivity;
import com.renvenix.x431pro.activity.setting.SettingActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;
import com.renvenix.x431pro.activity.tools.ToolsSecondActivity;
import com.renvenix.x431pro.module.repairHelp.RepairGuideActivity;

import app.core.util.PreferenceStore;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.StringUtils2;

import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;

import app.home.HomePresenter;
import app.home.SwipeBackActivity;
import e.h.x.a.help.HelpConstants;
import app.tools.launcher.ToolRegistry;
import app.config.DeviceModelUtils;
import app.pdf.view.PdfManuals;
import app.diagnose.ObservableDataHelper;
import app.diag.readiness.SoftPayManager;
import app.cy.order.presenter.CyFlowHelper;
import app.weldaren.account.WeldarenHelper;
import app.core.pro.module.techtrain.TechTrainLauncher;

import java.util.List;

/**
 * Holds only static members and no fields, so nothing is shared between calls. Every item and
 * handler is created fresh on each call and captures the Activity passed in.
 */
public class ToolItems {
    /**
     * Callback used by addItems and addIconItems. index is the item's position in the list handed
     * to those methods, read back from the view tag, not the tool id given to createItem. view is
     * always the item's root view from getView, even when the tap landed on the icon child in
     * addIconItems.
     */
    public interface ItemClickListener {
        void onItemClick(int index, View view);
    }

    /**
     * Adds nothing to ItemClickListener. Because the add methods take the parent type, an
     * implementation of either interface can be passed to them.
     */
    public interface OnItemClickListener extends ItemClickListener {
    }

    /**
     * Builds an item with the true constructor flag and gives it weight 1. Its second layout
     * argument is the home_page_item_margin_value dimension, which getDimension returns in pixels
     * as a float; the int cast truncates it, so 12.75 becomes 12. createEmptyItem reuses this
     * factory.
     */
    public static HomeItemView createSpacedItem(Context context) {
        HomeItemView itemView = new HomeItemView(context, true);
        itemView.setLayout(1f, (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));

        return itemView;
    }

    /**
     * Builds an item with the false constructor flag and does no layout setup. addItems later
     * calls setLayout on every item it adds, but addIconItems does not, so items shown through
     * that path keep whatever layout they had when built.
     */
    public static HomeItemView createBareItem(Context context) {
        return new HomeItemView(context, false);
    }

    // Builds the home page entry for the given tool id; unknown ids yield null.
    public static HomeItemView createItem(Activity activity, int id, Object... extra) {
        // Every case below assigns both item and listener, and the shared step after the switch
        // attaches the listener. A new case must set both, or setClickListener would run on a null
        // item. Handlers look up presenters, preferences and helpers when tapped, not when the
        // item is built, so values such as the current HomePresenter are read at click time.
        HomeItemView item = null;
        OnClickListener listener = null;
        switch (id) {
            // Settings tile. The handler casts activity.getParent() to MainActivity, so this tile
            // only works when the activity is hosted inside a MainActivity parent. The settings
            // screen is started as a child of that parent, with the intent from
            // SwipeBackActivity.buildLastActivityIntent built from the current activity.
            case 1:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.home_page_setting);
                item.setTitleRes(R.string.action_settings);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity mainActivity = (MainActivity) activity.getParent();
                        // The child activity is started before the counter update, so the counter
                        // is bumped even while the settings screen is opening.
                        mainActivity.startChildActivity(SettingActivity.class, SwipeBackActivity.buildLastActivityIntent(activity));
                        dispatchHomeAction(activity, R.string.action_settings);
                    }
                };
                break;
            // Feedback tile. Its title comes from the core module's R class, and the same resource
            // id is handed to dispatchHomeAction, so the counter key always matches the title
            // shown on the tile.
            case 113:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.can_analyzer);
                item.setTitleRes(R.string.can_analyzer);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Presenter-backed tile: the current HomePresenter opens the screen, then
                        // the title id goes to dispatchHomeAction. Many tiles below follow the
                        // same two-step pattern, and only the presenter method and title differ.
                        HomePresenter.getCurrentInstance().gotoCanAnalyzer();
                        dispatchHomeAction(activity, R.string.can_analyzer);
                    }
                };
                break;
            case 86:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.home_page_diag_feedback);
                item.setTitleRes(com.zenmeno.core.R.string.setting_onekey_feedback_txt);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getCurrentInstance().openFeedback();
                        dispatchHomeAction(activity, com.zenmeno.core.R.string.setting_onekey_feedback_txt);
                    }
                };
                break;
            // Diagnostic history tile. Like the feedback and toolbox tiles around it, its title
            // resource comes from the core module and it writes no usage record.
            case 51:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.home_page_diag_record);
                item.setTitleRes(com.zenmeno.core.R.string.diagnostic_history);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getCurrentInstance().openDiagRecord();
                        dispatchHomeAction(activity, com.zenmeno.core.R.string.diagnostic_history);
                    }
                };
                break;
            // Toolbox tile. It delegates to openToolbox on the presenter and then reports its
            // core-module title id to the counter.
            case 52:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.home_page_box);
                item.setTitleRes(com.zenmeno.core.R.string.home_tool_text);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getCurrentInstance().openToolbox();
                        dispatchHomeAction(activity, com.zenmeno.core.R.string.home_tool_text);
                    }
                };
                break;
            // Testable models tile, built one of four ways. The checks run in order, so the themed
            // icon wins whenever useThemedCarModelIcon is true, even if padded items are also in
            // use. Every branch installs the same handler: start TestableModelsActivity through
            // startChecked, save a usage record, then bump the counter.
            case 5:
                if (GDApplication.useThemedCarModelIcon()) {
                    item = new HomeItemView(activity);
                    // The icon id is resolved from a theme attribute, so the drawable follows the
                    // activity's current theme instead of being a fixed resource.
                    item.setIcon(AppUtils.resolveAttrResId(activity, R.attr.home_page_car_model));
                    item.setTitleRes(R.string.test_car_model);
                    listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TestableModelsActivity.startChecked(activity);
                            // The record is stored under the per-activity key from
                            // AppUtils.getRecordKey with a fixed label. The other tiles that log
                            // usage use the same key source with their own label.
                            ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "可测车型");
                            dispatchHomeAction(activity, R.string.test_car_model);
                        }
                    };
                } else if (AppUtils.usesPaddedHomeItems(activity)) {
                    item = new HomeItemView(activity);
                    // This branch is taken under the same usesPaddedHomeItems check that makes
                    // addIconItems add getPaddedView instead of getView. It is the only branch
                    // that calls initPhoenixProItem, before the icon and title are set.
                    item.initPhoenixProItem(activity, 2, false);
                    item.setIcon(R.drawable.home_page_car_model);
                    item.setTitleRes(R.string.test_car_model);
                    listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TestableModelsActivity.startChecked(activity);
                            ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "可测车型");
                            dispatchHomeAction(activity, R.string.test_car_model);
                        }
                    };
                } else if (AppUtils.isNewHomeStyle(activity)) {
                    item = new HomeItemView(activity);
                    item.setIcon(R.drawable.home_page_car_model);
                    item.setTitleRes(R.string.test_car_model);
                    listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TestableModelsActivity.startChecked(activity);
                            ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "可测车型");
                            dispatchHomeAction(activity, R.string.test_car_model);
                        }
                    };
                } else {
                    item = new HomeItemView(activity);
                    item.setIcon(R.drawable.home_page_car_model);
                    item.setTitleRes(R.string.test_car_model);
                    listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TestableModelsActivity.startChecked(activity);
                            ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "可测车型");
                            dispatchHomeAction(activity, R.string.test_car_model);
                        }
                    };
                }
                break;
            // Product manual tile. Its icon is looked up by name at runtime.
            case 41:
                item = new HomeItemView(activity);
                // getIdentifier returns 0 when the package has no drawable named
                // home_page_product_manual, and that 0 is what setIcon then receives.
                item.setIcon(activity.getResources().getIdentifier("home_page_product_manual", "drawable", activity.getPackageName()));
                item.setTitleRes(R.string.product_manual);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a local manual present, the handler picks a file path from the
                        // device model, the stored serial number and the current language. Without
                        // one, it falls back to PdfManuals.openPdf with the product_manual_ prefix
                        // and the localized title.
                        if (AppUtils.hasLocalManual(activity)) {
                            // Any exception while choosing or opening the file is caught and
                            // printed. After that, the record and counter updates at the end of
                            // the handler still run.
                            try {
                                if (DeviceModelUtils.usesDirectManual()) {
                                    PdfManuals.openPdf(activity, HelpConstants.PRODUCT_MANUAL_DIRECT, activity.getString(R.string.product_manual));
                                    // This return, and the built-in manual return below, leave
                                    // onClick at once. Taps that take those paths therefore skip
                                    // the usage record and dispatchHomeAction at the end of the
                                    // handler.
                                    return;
                                } else {
                                    String fileName = "";
                                    // The serial-number lookup applies only to car-and-heavy-duty
                                    // or pad-only models. Every other model goes straight to the
                                    // generic product_manual_ lookup with true as the third
                                    // argument.
                                    if (AppUtils.isCarAndHeavyDutyModel(activity) ||
                                            AppUtils.isPadOnlyModel(activity)) {
                                        if (DeviceModelUtils.usesBuiltInManual()) {
                                            PdfManuals.openProductManual(activity);
                                            return;
                                        }

                                        // The locale string is compared whole and
                                        // case-insensitively against CN and zh below. A value of
                                        // "zh" or "cn" selects the Chinese file; anything else,
                                        // such as "en", selects the English one.
                                        String language = LocaleUtils.getCurrentLocale().toString();
                                        // This value is read from a different preference key than
                                        // the serialNo used by the M station tile. An empty value,
                                        // or one that isValidSerialNo rejects, sends the choice to
                                        // the no-serial branch further down.
                                        String serialNo = PreferenceStore.getInstance(activity).getString("carAndHeavydutySerialNo");
                                        if (!TextUtils.isEmpty(serialNo)
                                                && AppUtils.isValidSerialNo(serialNo, activity)) {
                                            // With a valid serial, the checks run in this order:
                                            // regional, then pad-only, then the serial-specific
                                            // names. For example, a pad-only device that also
                                            // reports usesRegionalManual gets the regional file,
                                            // not the pad file.
                                            if (DeviceModelUtils.usesRegionalManual() || DeviceModelUtils.usesRegionalManualVariant()) {
                                                if (language.equalsIgnoreCase("CN") || language.equalsIgnoreCase("zh")) {
                                                    fileName = PathUtils.getManualPath(activity, HelpConstants.PRODUCT_MANUAL_REGIONAL_CN, false);
                                                } else {
                                                    fileName = PathUtils.getManualPath(activity, HelpConstants.PRODUCT_MANUAL_REGIONAL_EN, false);
                                                }
                                            } else if (AppUtils.isPadOnlyModel(activity)) {
                                                if (language.equalsIgnoreCase("CN") || language.equalsIgnoreCase("zh")) {
                                                    // Legacy naming picks the literal product_manual_cn
                                                    // or product_manual_en names instead of the
                                                    // HelpConstants pad names. The English side just
                                                    // below makes the same switch.
                                                    if (DeviceModelUtils.usesLegacyManualNames()) {
                                                        fileName = PathUtils.getManualPath(activity, "product_manual_cn", false);
                                                    } else {
                                                        fileName = PathUtils.getManualPath(activity, HelpConstants.PRODUCT_MANUAL_PAD_CN, false);
                                                    }
                                                } else {
                                                    if (DeviceModelUtils.usesLegacyManualNames()) {
                                                        fileName = PathUtils.getManualPath(activity, "product_manual_en", false);
                                                    } else {
                                                        fileName = PathUtils.getManualPath(activity, HelpConstants.PRODUCT_MANUAL_PAD_EN, false);
                                                    }
                                                }
                                            } else {
                                                // Valid serial, neither regional nor pad-only: the
                                                // file comes from the serial-specific HelpConstants
                                                // names, chosen by the same CN/zh language test.
                                                if (language.equalsIgnoreCase("CN") || language.equalsIgnoreCase("zh")) {
                                                    fileName = PathUtils.getManualPath(activity, HelpConstants.PRODUCT_MANUAL_SERIAL_CN, false);
                                                } else {
                                                    fileName = PathUtils.getManualPath(activity, HelpConstants.PRODUCT_MANUAL_SERIAL_EN, false);
                                                }
                                            }
                                        } else {
                                            // Without a usable serial, usesLegacyManualNames also
                                            // selects the regional files here. On the valid-serial
                                            // path above, the same flag only changes the pad file
                                            // names.
                                            if (DeviceModelUtils.usesRegionalManual()
                                                    || DeviceModelUtils.usesRegionalManualVariant()
                                                    || DeviceModelUtils.usesLegacyManualNames()) {
                                                if (language.equalsIgnoreCase("CN") || language.equalsIgnoreCase("zh")) {
                                                    fileName = PathUtils.getManualPath(activity, HelpConstants.PRODUCT_MANUAL_REGIONAL_CN, false);
                                                } else {
                                                    fileName = PathUtils.getManualPath(activity, HelpConstants.PRODUCT_MANUAL_REGIONAL_EN, false);
                                                }
                                            } else if (AppUtils.isPadOnlyModel(activity)) {
                                                if (language.equalsIgnoreCase("CN") || language.equalsIgnoreCase("zh")) {
                                                    if (DeviceModelUtils.usesLegacyManualNames()) {
                                                        fileName = PathUtils.getManualPath(activity, "product_manual_cn", false);
                                                    } else {
                                                        fileName = PathUtils.getManualPath(activity, HelpConstants.PRODUCT_MANUAL_PAD_CN, false);
                                                    }
                                                } else {
                                                    if (DeviceModelUtils.usesLegacyManualNames()) {
                                                        fileName = PathUtils.getManualPath(activity, "product_manual_en", false);
                                                    } else {
                                                        fileName = PathUtils.getManualPath(activity, HelpConstants.PRODUCT_MANUAL_PAD_EN, false);
                                                    }
                                                }
                                            } else {
                                                // Without a usable serial and with none of the
                                                // regional, legacy or pad-only cases, the generic
                                                // product_manual_ prefix is resolved with true as
                                                // the third argument.
                                                fileName = PathUtils.getManualPath(activity, "product_manual_", true);
                                            }
                                        }
                                    } else {
                                        // Models outside the car-and-heavy-duty and pad-only group
                                        // always end here, with the same generic lookup as the
                                        // last no-serial case.
                                        fileName = PathUtils.getManualPath(activity, "product_manual_", true);
                                    }

                                    // The file is opened only when StringUtils2.isEmpty rejects
                                    // the chosen path. Otherwise the tap opens nothing, but usage
                                    // is still recorded below.
                                    if (!StringUtils2.isEmpty(fileName)) {
                                        AppUtils.openFile(activity, fileName);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Fallback when hasLocalManual is false: the PDF viewer is asked for
                            // the product_manual_ prefix and given the localized title.
                            PdfManuals.openPdf(activity, "product_manual_", activity.getString(R.string.product_manual));
                        }

                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "产品说明书");
                        dispatchHomeAction(activity, R.string.product_manual);
                    }
                };
                break;
            case 40:
                item = new HomeItemView(activity);
                // The icon is resolved by name through getIdentifier, as for the product manual
                // tile, so a missing drawable yields id 0.
                item.setIcon(activity.getResources().getIdentifier("home_page_operational_skills", "drawable", activity.getPackageName()));
                item.setTitleRes(R.string.operating_skills);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the same InfoActivity.start call with true that the repair-info
                        // tile makes when it does not hand off to a browser.
                        InfoActivity.start(activity, true);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "操作技巧");
                        dispatchHomeAction(activity, R.string.operating_skills);
                    }
                };

                break;
            case 35:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.repair_info_selector);
                item.setTitleRes(com.zenmeno.core.R.string.repair_info_tittle);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Network state is checked on every tap. When offline, only a toast is
                        // shown, but the usage record and counter below still run because they sit
                        // outside this if.
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            // With a network, shouldOpenRepairInfoInBrowser chooses between an
                            // external browser opened at getRepairInfoUrl and the in-app
                            // InfoActivity.
                            if (AppUtils.shouldOpenRepairInfoInBrowser()) {
                                DeviceModelUtils.openUrlInBrowser(activity, AppUtils.getRepairInfoUrl(activity));
                            } else {
                                InfoActivity.start(activity, true);
                            }

                        } else {
                            ToastUtils.show(activity, R.string.common_network_unavailable);
                        }

                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "维修资料");
                        dispatchHomeAction(activity, com.zenmeno.core.R.string.repair_info_tittle);
                    }
                };

                break;
            case 34:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.home_page_fitting_search);
                item.setTitleRes(R.string.homepage_smalleco_fittings_search);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fitting search opens with its default entry through startDefault and
                        // writes no usage record.
                        FittingSearchActivity.startDefault(activity);
                        dispatchHomeAction(activity, R.string.homepage_smalleco_fittings_search);
                    }
                };
                break;
            case 87:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.home_page_online_service);
                item.setTitleRes(R.string.mine_customer_service_title);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Online service is opened by the presenter, and no usage record is
                        // written for this tile.
                        HomePresenter.getCurrentInstance().openOnlineService();
                        dispatchHomeAction(activity, R.string.mine_customer_service_title);
                    }
                };
                break;
            case 88:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.firmware_recovery);
                item.setTitleRes(R.string.mine_firmware_fix);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchHomeAction(activity, R.string.mine_firmware_fix);
                    }
                };
                break;
            case 89:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.software_clear);
                item.setTitleRes(R.string.setting_onekey_clear_txt);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calls NetworkUtils.oneKeyClear with false directly from the tap, then
                        // bumps the counter under the clear title.
                        NetworkUtils.oneKeyClear(activity, false);
                        dispatchHomeAction(activity, R.string.setting_onekey_clear_txt);
                    }
                };
                break;
            case 55:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.home_page_training_video);
                item.setTitleRes(R.string.train_video);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Training video delegates to the presenter. Unlike the product
                        // introduction tile, it writes no usage record of its own.
                        HomePresenter.getCurrentInstance().openTrainingVideo();
                        dispatchHomeAction(activity, R.string.train_video);
                    }
                };
                break;
            case 96:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.pin_detection);
                item.setTitleRes(R.string.obd_pin_check);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The OBD pin check and the ADAS tile below both delegate to one presenter
                        // method each, with no usage record.
                        HomePresenter.getCurrentInstance().openObdPinCheck();
                        dispatchHomeAction(activity, R.string.obd_pin_check);
                    }
                };
                break;
            case 84:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.home_page_adas_diag);
                item.setTitleRes(R.string.adas);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getCurrentInstance().openAdasCalibration();
                        dispatchHomeAction(activity, R.string.adas);
                    }
                };
                break;

            // The data manager tile (64) and the data collection tile (57) both call
            // openDataCollect. They differ only in icon, title and the id handed to
            // dispatchHomeAction, so each keeps its own counter.
            case 64:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.data_collect_manager);
                item.setTitleRes(R.string.data_manager);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getCurrentInstance().openDataCollect();
                        dispatchHomeAction(activity, R.string.data_manager);
                    }
                };
                break;
            case 80:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.home_brush_data_management);
                item.setTitleRes(R.string.flash_data_management);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flash data, flow information and customer management follow the
                        // presenter pattern. Customer management alone also passes its localized
                        // title into the presenter call.
                        HomePresenter.getCurrentInstance().openFlashData();
                        dispatchHomeAction(activity, R.string.flash_data_management);
                    }
                };
                break;
            case 69:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.newui_flow_information);
                item.setTitleRes(R.string.flow_information);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getCurrentInstance().openFlowInfo();
                        dispatchHomeAction(activity, R.string.flow_information);
                    }
                };
                break;
            case 73:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.customer_management);
                item.setTitleRes(R.string.customer_management);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title string is resolved with getString at tap time, so it follows
                        // the locale active when the tile is tapped.
                        HomePresenter.getCurrentInstance().openCustomerManagement(activity.getString(R.string.customer_management));
                        dispatchHomeAction(activity, R.string.customer_management);
                    }
                };
                break;
            case 54:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.newui_work_order_icon);
                item.setTitleRes(R.string.homepage_smalleco_order);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The work-order tile (54) and the pick-up tile (53) make the same
                        // setOrderType call with the same numeric code. They differ only in the
                        // type string: "0" here and "1" below.
                        HomePresenter.getCurrentInstance().setOrderType("0",
                                40961);
                        dispatchHomeAction(activity, R.string.homepage_smalleco_order);
                    }
                };
                break;

            case 53:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.newui_pick_up_icon);
                item.setTitleRes(R.string.homepage_smalleco_car);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getCurrentInstance().setOrderType("1",
                                40961);
                        dispatchHomeAction(activity, R.string.homepage_smalleco_car);
                    }
                };
                break;

            case 56:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.newui_product_consultation);
                item.setTitleRes(R.string.product_consultation);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Product consultation and product news delegate to the presenter. Product
                        // news also receives the activity itself.
                        HomePresenter.getCurrentInstance().openProductConsultation();
                        dispatchHomeAction(activity, R.string.product_consultation);
                    }
                };
                break;
            case 49:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.newui_product_description);
                item.setTitleRes(R.string.train_video_product_introduction);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When an introduction PDF exists, it is opened under
                        // HelpConstants.productIntroductionOnePrefix. Otherwise the training video
                        // opens, and only that branch writes a usage record.
                        if (AppUtils.hasIntroductionPdf(activity)) {
                            PdfManuals.openPdf(activity, HelpConstants.productIntroductionOnePrefix, activity.getString(R.string.train_video_product_introduction));
                        } else {
                            PdfManuals.openTrainVideo(activity);
                            ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "产品介绍");
                        }
                        dispatchHomeAction(activity, R.string.train_video_product_introduction);
                    }
                };
                break;
            case 70:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.newui_product_news);
                item.setTitleRes(R.string.product_news);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getCurrentInstance().openProductNews(activity);
                        dispatchHomeAction(activity, R.string.product_news);
                    }
                };
                break;
            case 83:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.newui_query_and_renew);
                item.setTitleRes(R.string.database_query_and_renewal);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The database query tile uses the shared CyFlowHelper.getInstance, while
                        // tiles 81 and 82 build a new CyFlowHelper on each tap. The three differ
                        // in the last two checkLicense arguments: (2, 1) here, then (1, 1) and (1,
                        // 2). All three bump the counter under R.string.launch_repair_infomation,
                        // so their taps share one counter key.
                        CyFlowHelper.getInstance(activity).checkLicense(true, 2, 1);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "资料库查询与续费");
                        dispatchHomeAction(activity, R.string.launch_repair_infomation);
                    }
                };
                break;
            case 81:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.newui_launch_repair_infomation);
                item.setTitleRes(R.string.launch_repair_infomation);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh helper is constructed per tap here, so nothing set on the
                        // instance survives to the next tap through this tile.
                        new CyFlowHelper(activity).checkLicense(true, 1, 1);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "元征资料库");
                        dispatchHomeAction(activity, R.string.launch_repair_infomation);
                    }
                };
                break;
            case 82:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.vw8848_icon);
                item.setTitleRes(R.string.s_8848_database);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike tiles 81 and 83, this tile saves its usage record before the
                        // license check rather than after it.
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "8848资料库(新版)");
                        new CyFlowHelper(activity).checkLicense(true, 1, 2);
                        dispatchHomeAction(activity, R.string.launch_repair_infomation);
                    }
                };
                break;

            case 57:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.data_collect_model);
                item.setTitleRes(R.string.data_collection);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same presenter call as the data manager tile, reported under the data
                        // collection title.
                        HomePresenter.getCurrentInstance().openDataCollect();
                        dispatchHomeAction(activity, R.string.data_collection);
                    }
                };
                break;

            case 85:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.icon_tpms_img);
                item.setTitleRes(R.string.tire_pressure_diag);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tire pressure tool is opened by the presenter, with no usage record.
                        HomePresenter.getCurrentInstance().openTirePressureTool();
                        dispatchHomeAction(activity, R.string.tire_pressure_diag);
                    }
                };
                break;

            case 99:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.tools_oscilloscope);
                item.setTitleRes(R.string.tool_item_name_oscillograph);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The oscilloscope, multimeter, sensor and battery tester tiles (99, 100,
                        // 101, 102) all start ToolsSecondActivity with a packageName extra naming
                        // the target. The newer meter tiles below go through
                        // ToolRegistry.launchTool with a numeric tool id instead.
                        Intent intent = new Intent(activity, ToolsSecondActivity.class);
                        intent.putExtra("packageName", "com.renvenix.oscilloscope");
                        activity.startActivity(intent);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "示波器");
                        dispatchHomeAction(activity, R.string.tool_item_name_oscillograph);
                    }
                };
                break;
            case 97:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.vehicle_voltage);
                item.setTitleRes(R.string.mine_vehicle_voltage);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Vehicle voltage opens through the presenter and records usage under a
                        // fixed label.
                        HomePresenter.getCurrentInstance().openVehicleVoltage();
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "VEHICLE_VOLTAGE");
                        dispatchHomeAction(activity, R.string.mine_vehicle_voltage);
                    }
                };
                break;
            case 66:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.tools_bst360_new);
                item.setTitleRes(R.string.battery_name3);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The numbers passed to launchTool are tool ids that ToolRegistry
                        // interprets. Each tile passes its own fixed value, and the two browser
                        // variants below share one.
                        ToolRegistry.getInstance().launchTool(activity, 50331648);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "BATTERY_360");
                        dispatchHomeAction(activity, R.string.battery_name3);
                    }
                };
                break;
            case 104:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.current_clamp);
                item.setTitleRes(R.string.current_clamp_name);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Current clamp, 2-channel multimeter and 2-channel oscilloscope tiles
                        // follow this same pattern: launch a tool id, record usage, then bump the
                        // counter.
                        ToolRegistry.getInstance().launchTool(activity, 805306368);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "电流钳");
                        dispatchHomeAction(activity, R.string.current_clamp_name);
                    }
                };
                break;
            case 100:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.tools_multimeter);
                item.setTitleRes(R.string.tool_item_name_multimeter);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ToolsSecondActivity.class);
                        // The packageName extra carries this string exactly as given.
                        // ToolsSecondActivity reads it under the key packageName, the same key
                        // used by the other ToolsSecondActivity tiles.
                        intent.putExtra("packageName", "com.renvenix.multimeter.MultimeterActivity");
                        activity.startActivity(intent);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "万用表");
                        dispatchHomeAction(activity, R.string.tool_item_name_multimeter);
                    }
                };
                break;
            case 112:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.tools_multimeter_newenery);
                item.setTitleRes(R.string.tool_item_name_multimeter_newenery);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolRegistry.getInstance().launchTool(activity, 1610612736);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "2通道万用表");
                        dispatchHomeAction(activity, R.string.tool_item_name_multimeter_newenery);
                    }
                };
                break;
            case 105:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.tools_oscilloscope_newenery);
                item.setTitleRes(R.string.oscilloscope_newenery);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A negative int literal is a valid tool id here and is passed through
                        // unchanged, like the positive ids of the other tiles.
                        ToolRegistry.getInstance().launchTool(activity, -1073741824);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "2通道示波器");
                        dispatchHomeAction(activity, R.string.oscilloscope_newenery);
                    }
                };
                break;
            case 101:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.tools_sensor);
                item.setTitleRes(R.string.tool_item_name_sensor);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ToolsSecondActivity.class);
                        // The sensor tile starts a new ToolsSecondActivity with its own
                        // packageName value, then records usage.
                        intent.putExtra("packageName", "com.renvenix.sensor");
                        activity.startActivity(intent);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "传感器");
                        dispatchHomeAction(activity, R.string.tool_item_name_sensor);
                    }
                };

                break;

            case 98:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.m_stastion);
                item.setTitleRes(R.string.m_station);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the serial number stored under the serialNo preference key at tap
                        // time, then starts a SoftPayManager with it and a null third argument.
                        new SoftPayManager(activity, PreferenceStore.getInstance(activity).getString("serialNo"), null).start();
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "M站");
                        dispatchHomeAction(activity, R.string.m_station);
                    }
                };
                break;

            case 102:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.tools_batterycheck);
                item.setTitleRes(R.string.tool_item_name_battery_detection);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ToolsSecondActivity.class);
                        // The battery tester tile follows the same ToolsSecondActivity pattern
                        // with its own package string. Its record label is plain English rather
                        // than the labels used elsewhere.
                        intent.putExtra("packageName", "com.renvenix.batterytest");
                        activity.startActivity(intent);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "Battery Tester");
                        dispatchHomeAction(activity, R.string.tool_item_name_battery_detection);
                    }
                };
                break;

            case 103:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.icon_prog3);
                item.setTitleRes(R.string.applications_Immobilizer);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The immobilizer tile calls resetProgram on the current presenter, then
                        // records usage and bumps the counter.
                        HomePresenter.getCurrentInstance().resetProgram();
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "IMMO PROOG");
                        dispatchHomeAction(activity, R.string.applications_Immobilizer);
                    }
                };

                break;
            case 3:
                // Browser tile. useGoogleBrowser only changes the icon and title. Both variants
                // launch tool id 8192 and report their own title id to dispatchHomeAction.
                if (GDApplication.useGoogleBrowser()) {
                    item = new HomeItemView(activity);
                    item.setIcon(R.drawable.tools_google_browser_normal);
                    item.setTitleRes(R.string.tool_item_name_google_browser);
                    listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolRegistry.getInstance().launchTool(activity, 8192);
                            dispatchHomeAction(activity, R.string.tool_item_name_google_browser);
                        }
                    };
                } else {
                    item = new HomeItemView(activity);
                    item.setIcon(R.drawable.tools_browser_normal);
                    item.setTitleRes(R.string.tool_item_name_browser);
                    listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolRegistry.getInstance().launchTool(activity, 8192);
                            dispatchHomeAction(activity, R.string.tool_item_name_browser);
                        }
                    };
                }
                break;
            case 4:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.tools_photograph_normal);
                item.setTitleRes(R.string.tool_item_name_photograph);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The photograph, remote-support and mail tiles below each launch a single
                        // fixed tool id and write no usage record.
                        ToolRegistry.getInstance().launchTool(activity, 1048576);
                        dispatchHomeAction(activity, R.string.tool_item_name_photograph);
                    }
                };

                break;
            case 39:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.tools_team_viewer_normal);
                item.setTitleRes(R.string.tool_item_name_team_viewer);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolRegistry.getInstance().launchTool(activity, 786432);
                        dispatchHomeAction(activity, R.string.tool_item_name_team_viewer);
                    }
                };
                break;
            case 20:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.tools_video_player_normal);
                item.setTitleRes(R.string.tool_item_name_video_player);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The video player tile (20) and the second player tile (25) both call
                        // launchVideoPlayer. Which player opens is therefore decided inside
                        // ToolRegistry, not by the tile.
                        ToolRegistry.getInstance().launchVideoPlayer(activity);
                        dispatchHomeAction(activity, R.string.tool_item_name_video_player);
                    }
                };
                break;
            case 25:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.tools_mxplayer_normal);
                item.setTitleRes(R.string.tool_item_name_mxplayer);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolRegistry.getInstance().launchVideoPlayer(activity);
                        dispatchHomeAction(activity, R.string.tool_item_name_mxplayer);
                    }
                };
                break;
            case 67:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.tools_gmail_normal);
                item.setTitleRes(R.string.tool_item_name_gmail);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolRegistry.getInstance().launchTool(activity, 48);
                        dispatchHomeAction(activity, R.string.tool_item_name_gmail);
                    }
                };
                break;
            case 17:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.tools_mail_normal);
                item.setTitleRes(R.string.tool_item_name_email);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolRegistry.getInstance().launchTool(activity, 128);
                        dispatchHomeAction(activity, R.string.tool_item_name_email);
                    }
                };
                break;
            case 6:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.tools_wechat_normal);
                item.setTitleRes(R.string.tool_item_name_wechat);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The messaging, wallet, album and battery monitor tiles pass distinct
                        // fixed tool ids. None of them writes a usage record.
                        ToolRegistry.getInstance().launchTool(activity, 268435456);
                        dispatchHomeAction(activity, R.string.tool_item_name_wechat);
                    }
                };
                break;
            case 8:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.tools_screen_recording);
                item.setTitleRes(R.string.tool_item_name_du_recorder);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Screen recording has its own ToolRegistry entry point,
                        // launchScreenRecorder, rather than a numeric tool id.
                        ToolRegistry.getInstance().launchScreenRecorder(activity);
                        dispatchHomeAction(activity, R.string.tool_item_name_du_recorder);
                    }
                };
                break;
            case 16:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.tools_wallet_normal);
                item.setTitleRes(R.string.tool_item_name_wallet);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolRegistry.getInstance().launchTool(activity, 536870912);
                        dispatchHomeAction(activity, R.string.tool_item_name_wallet);
                    }
                };
                break;
            case 18:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.tools_album_normal);
                item.setTitleRes(R.string.tool_item_name_album);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolRegistry.getInstance().launchTool(activity, 16);
                        dispatchHomeAction(activity, R.string.tool_item_name_album);
                    }
                };
                break;
            case 24:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.tools_battery_monitor_normal);
                item.setTitleRes(R.string.tool_item_name_battery_monitor);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolRegistry.getInstance().launchTool(activity, 96);
                        dispatchHomeAction(activity, R.string.tool_item_name_battery_monitor);
                    }
                };
                break;

            case 9:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.tools_team_viewer_normal_quicksupport);
                item.setTitleRes(R.string.tool_item_name_team_viewer_qucicksupport);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The quick-support tile uses tool id 4, a different id from the
                        // remote-support tile (39), although both titles come from the same string
                        // family.
                        ToolRegistry.getInstance().launchTool(activity, 4);
                        dispatchHomeAction(activity, R.string.tool_item_name_team_viewer_qucicksupport);
                    }
                };

                break;

            case 19:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.tools_ota_upgrade_normal);
                item.setTitleRes(R.string.tool_item_name_ota_upgrade);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cases 19 and 32 share this icon but launch different tool ids: 32 here
                        // and 384 below.
                        ToolRegistry.getInstance().launchTool(activity, 32);
                        dispatchHomeAction(activity, R.string.tool_item_name_ota_upgrade);
                    }
                };
                break;
            case 32:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.tools_ota_upgrade_normal);
                item.setTitleRes(R.string.tool_item_name_ota_wireless_upgrade);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolRegistry.getInstance().launchTool(activity, 384);
                        dispatchHomeAction(activity, R.string.tool_item_name_ota_wireless_upgrade);
                    }
                };
                break;
            case 23:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.tools_calculator_normal);
                item.setTitleRes(R.string.tool_item_name_calculator);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The calculator and calendar tiles each launch one fixed tool id.
                        ToolRegistry.getInstance().launchTool(activity, 1024);
                        dispatchHomeAction(activity, R.string.tool_item_name_calculator);
                    }
                };
                break;
            case 33:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.tools_calendar_normal);
                item.setTitleRes(R.string.tool_item_name_calendar);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolRegistry.getInstance().launchTool(activity, 4096);
                        dispatchHomeAction(activity, R.string.tool_item_name_calendar);
                    }
                };
                break;
            case 7:
                // The icon starts as the normal file-manager drawable. It switches to the gray one
                // only when the bundled file-manager package is absent, the second package is
                // installed, and isFileExplorerRestricted is true. For example, with neither
                // package installed, the normal icon stays. The unbraced ifs nest, so the inner
                // test runs only when the outer one holds.
                int iconResId = com.zenmeno.core.R.drawable.tools_file_manager;
                if (!AppUtils.isAppInstalled(activity, "com.renvenix.x431pro.tools.filemanager"))
                    if (AppUtils.isAppInstalled(activity, "com.estrongs.android.pop")
                            && GDApplication.isFileExplorerRestricted())
                        iconResId = R.drawable.tools_file_explorer_gray;

                item = new HomeItemView(activity);
                item.setIcon(iconResId);
                item.setTitleRes(R.string.tool_item_name_files);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap always goes to launchFileManager, whatever icon was chosen when
                        // the item was built.
                        ToolRegistry.getInstance().launchFileManager(activity);
                        dispatchHomeAction(activity, R.string.tool_item_name_files);
                    }
                };
                break;
            case 65://内窥镜
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.tools_endoscopy);
                item.setTitleRes(R.string.tool_item_name_endoscope);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The endoscope tile launches its tool id and is one of the tool tiles
                        // that records usage.
                        ToolRegistry.getInstance().launchTool(activity, 524288);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "内窥镜");
                        dispatchHomeAction(activity, R.string.tool_item_name_endoscope);
                    }
                };
                break;
            case 71:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.home_page_diagnose_community);
                item.setTitleRes(R.string.diagnose_community);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The community (71), tech training (37) and parts (38) tiles cast the
                        // activity to BaseActivity. These items therefore need a BaseActivity
                        // host, even though createItem accepts any Activity.
                        TechTrainLauncher.openDiagnoseCommunity((BaseActivity) activity);
                        dispatchHomeAction(activity, R.string.diagnose_community);
                    }
                };
                break;
            case 37:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.tech_train);
                item.setTitleRes(R.string.tech_train);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TechTrainLauncher.openTechTrain((BaseActivity) activity);
                        dispatchHomeAction(activity, R.string.tech_train);
                    }
                };
                break;
            case 72:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.new_energy_station);
                item.setTitleRes(R.string.new_energy_station);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Like customer management, this passes the localized title to the
                        // presenter, resolved when the tile is tapped.
                        HomePresenter.getCurrentInstance().openNewEnergyStation(activity.getString(R.string.new_energy_station));
                        dispatchHomeAction(activity, R.string.new_energy_station);
                    }
                };
                break;
            case 21:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.tools_facebook_normal);
                item.setTitleRes(R.string.tool_item_name_facebook);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The social, services and pad-settings tiles below launch or open their
                        // target and only bump the counter afterwards.
                        ToolRegistry.getInstance().launchTool(activity, 256);
                        dispatchHomeAction(activity, R.string.tool_item_name_facebook);
                    }
                };
                break;
            case 22:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.tools_gms_application_normal);
                item.setTitleRes(R.string.tool_item_name_gms_application);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolRegistry.getInstance().launchTool((Context) activity, 512);
                        dispatchHomeAction(activity, R.string.tool_item_name_gms_application);
                    }
                };
                break;
            case 68:
                item = new HomeItemView(activity);
                item.setIcon(com.zenmeno.core.R.drawable.tools_system_setting_normal);
                item.setTitleRes(R.string.home_tablet_setting);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getCurrentInstance().openPadSettings();
                        dispatchHomeAction(activity, R.string.home_tablet_setting);
                    }
                };
                break;
            case 48:
                item = new HomeItemView(activity);
                // The FAQ icon is also found by name through getIdentifier, so packages without
                // that drawable get id 0.
                item.setIcon(activity.getResources().getIdentifier("home_page_frequently_asked_questions", "drawable", activity.getPackageName()));
                item.setTitleRes(R.string.help_common_question_answer);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the FAQ PDF by the HelpConstants.FAQ_FILE_PREFIX prefix. Unlike
                        // the quick start tile below, it writes no usage record.
                        PdfManuals.openPdf(activity, HelpConstants.FAQ_FILE_PREFIX, activity.getString(R.string.help_common_question_answer));
                        dispatchHomeAction(activity, R.string.help_common_question_answer);
                    }
                };
                break;
            case 50:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.product_quick_start);
                item.setTitleRes(R.string.help_quick_start);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Quick start opens its PDF by a literal prefix, then saves a usage record
                        // before the counter update.
                        PdfManuals.openPdf(activity, "quickstart_", activity.getString(R.string.help_quick_start));
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(activity), "快速指南");
                        dispatchHomeAction(activity, R.string.help_quick_start);
                    }
                };
                break;

            case 38:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.weldaren);
                item.setTitleRes(R.string.homepage_fittings);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Parts tile. WeldarenHelper receives the activity cast to BaseActivity,
                        // so this tile has the same host requirement as the training tiles.
                        WeldarenHelper.startWeldaren((BaseActivity) activity);
                        dispatchHomeAction(activity, R.string.homepage_fittings);
                    }
                };
                break;

            case 36:
                item = new HomeItemView(activity);
                item.setIcon(R.drawable.repair_guide);
                item.setTitleRes(R.string.repair_guide);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Repair guide starts RepairGuideActivity through AppUtils.launchActivity
                        // rather than an explicit Intent.
                        AppUtils.launchActivity(activity, RepairGuideActivity.class);
                        dispatchHomeAction(activity, R.string.repair_guide);
                    }
                };
                break;
            default:
                return null;
        }

        // Attaches the action chosen in the switch. The add methods below also put their own
        // position-forwarding OnClickListener on an item's view.
        item.setClickListener(listener);

        return item;
    }

    /**
     * Adds each item's view to linearLayout in list order with a fixed style: weight 1 with 15 as
     * the second layout argument, text style arguments 81, Typeface.DEFAULT, 18 and 15, and a
     * centered icon sized from home_page_margin_top. A null activity or a null or empty list
     * returns before anything is added; linearLayout itself is not checked.
     */
    public static void addItems(final BaseActivity activity, List<HomeItemView> items, LinearLayout linearLayout, final ItemClickListener itemClickListener) {
        if (activity == null || items == null || items.isEmpty()) {
            return;
        }

        // The dimension is read in pixels and truncated to int before it is passed to
        // setCenterIcon as the icon size.
        int imageHeight = (int) activity.getResources().getDimension(R.dimen.home_page_margin_top);
        float margin_top = activity.getResources().getDimension(R.dimen.dp_20);
        final Typeface typeface = Typeface.DEFAULT;
        // The size is read once before the loop, so the list must not change while items are being
        // added.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            final HomeItemView homeItemView = items.get(i);
            View view = homeItemView.getView();

            // These calls overwrite any layout or text style the item got when it was built, so
            // every item added here ends up styled the same way.
            homeItemView.setLayout(1f, 15);
            homeItemView.setTextStyle(81, typeface, 18, 15);
            homeItemView.setCenterIcon(imageHeight);
            linearLayout.addView(homeItemView.getView());

            // The tag is the list index i, boxed as an Integer. The click handler turns it back
            // into an int with toString and parseInt, so the third item reports 2 whatever its
            // tool id.
            view.setTag(i);
            // View.setOnClickListener replaces any listener already set on this view. With a null
            // itemClickListener, every tap through this listener is simply ignored.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        // A true result from isDoubleClick drops the tap outright; it is not
                        // queued or retried.
                        if (AppUtils.isDoubleClick()) {
                            return;
                        } else {
                            itemClickListener.onItemClick(Integer.parseInt(v.getTag().toString()), homeItemView.getView());
                        }
                    }
                }
            });
        }
    }

    /**
     * Every createItem handler calls this last with its title id. It only forwards to refreshHome.
     */
    public static void dispatchHomeAction(Activity activity, int screenId) {
        refreshHome(activity, screenId);
    }

    /**
     * Increments the counter for screenId through DeviceModelUtils.incrementSmartCounter only when
     * activity is a HomePageActivityNew. For any other host, including null, the call does
     * nothing.
     */
    public static void refreshHome(Activity activity, int screenId) {
        if (activity instanceof HomePageActivityNew) {
            DeviceModelUtils.incrementSmartCounter(activity, screenId);
        }
    }

    /**
     * Works like addItems but applies no styling, and can route taps from the icon child instead
     * of the whole item. It returns early on a null activity or a null or empty list.
     */
    public static void addIconItems(BaseActivity activity, List<HomeItemView> items, LinearLayout linearLayout, final ItemClickListener itemClickListener) {
        if (activity == null || items == null || items.isEmpty()) {
            return;
        }

        int size = items.size();
        for (int i = 0; i < size; i++) {
            final HomeItemView homeItemView = items.get(i);

            View view;
            // With isIconOnlyClick set, the click target is the child found by the icon id, so
            // taps elsewhere on the item are not forwarded. Otherwise the whole item view is the
            // target.
            if (GDApplication.isIconOnlyClick()) {
                view = homeItemView.getView().findViewById(androidx.work.R.id.icon);
            } else {
                view = homeItemView.getView();
            }

            // The view added to the layout is chosen separately from the click target: the padded
            // wrapper when usesPaddedHomeItems is true, else the plain view. The tag and listener
            // still go on the target chosen above.
            View v = AppUtils.usesPaddedHomeItems(activity) ? homeItemView.getPaddedView() : homeItemView.getView();
            linearLayout.addView(v);

            // As in addItems, the tag holds the list position, which the handler parses back with
            // parseInt.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        // isFastClick receives a 500 ms value and the tapped view's id. A true
                        // result drops the tap and writes a debug log line.
                        if (AppUtils.isFastClick(500L, v.getId())) {
                            Logger.debug("debug", new Object[]{"addItems.onClick enter.Tools.isFastClick"});
                            return;
                        }
                        // Reports the list position and the item's root view, not the icon child
                        // that may have received the tap.
                        itemClickListener.onItemClick(Integer.parseInt(v.getTag().toString()), homeItemView.getView());
                    }
                }
            });
        }
    }

    /**
     * Plain alias of addIconItems, with the same arguments and early returns.
     */
    public static void addIconItemsToLayout(BaseActivity activity, List<HomeItemView> items, LinearLayout linearLayout, ItemClickListener itemClickListener) {
        addIconItems(activity, items, linearLayout, itemClickListener);
    }

    /**
     * Alias of addItems. The row variant below is identical, so both apply the fixed addItems
     * styling.
     */
    public static void addItemsToLayout(BaseActivity activity, List<HomeItemView> items, LinearLayout linearLayout, ItemClickListener itemClickListener) {
        addItems(activity, items, linearLayout, itemClickListener);
    }

    public static void addRowItems(BaseActivity activity, List<HomeItemView> items, LinearLayout linearLayout, ItemClickListener itemClickListener) {
        addItems(activity, items, linearLayout, itemClickListener);
    }

    /** A blank tile that fills a short row, so the row keeps its column widths. */
    public static HomeItemView createEmptyItem(Context context) {
        // Delegates to createSpacedItem, so a filler tile gets the same weight and margin as a
        // spaced item. No icon, title or listener is set here.
        return createSpacedItem(context);
    }
}
