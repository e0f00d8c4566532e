/*
 * Builds and lays out a grid of tool tiles on a fragment, and opens the matching tool when a tile
 * is clicked. onActivityCreated turns the "type" argument into one of three flags. Each onResume
 * then runs buildToolItems, which checks installed packages and device and edition tests to fill
 * toolItems, followed by clearContainer and rebuildRows, which split toolItems into horizontal
 * rows. Configuration and multi-window changes only re-lay the existing toolItems. Clicks go
 * through handleItemClick to openToolItem, which picks an action by comparing the tile's visible
 * text with string resources; buildToolItems must run first because it sets container and
 * packageInfos.
 */
package com.renvenix.x431pro.activity.tools;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import com.renvenix.diagnosemodule.utils.SystemAppTools;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.DeviceModelUtils;
import app.core.util.PreferenceStore;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.home.HomePresenter;
import app.home.item.HomeItemView;
import app.home.item.ToolItems;
import app.report.bitmap.BitmapUtils;
import app.tools.launcher.ToolRegistry;
import app.base.pro.feature.toolitem.bean.ToolItem;
import app.tpms.TpmsDiagnoseManager;
import app.util2.CommonUtils;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields are shared mutable state between the build, layout and click paths. The three type
 * flags are set only in onActivityCreated, and the row fields hold rebuildRows' progress while it
 * runs.
 */
public class ToolsFragmentNewUI extends BaseFragment {
    // 添加列列布局相关字段
    public int columnCount = 5; // 每行显示数量,
    /**
     * Number of columns used in portrait. columnCount applies only in landscape.
     */
    public int defaultColumnCount = 3;
    /**
     * rebuildRows adds empty rows until the container has at least this many, so a short list
     * still fills the screen height.
     */
    public int minRows = 3; // 横屏最小行数
    /**
     * Portrait counterpart of minRows. It pads to five rows where landscape pads to three.
     */
    public int minRowsCompact = 5;

    /**
     * Tool descriptors from ToolRegistry, keyed by int. buildToolItems and openToolItem read
     * entries with get(key).getPkgeName(). The array is replaced on every buildToolItems call.
     */
    public SparseArray<ToolItem> packageInfos;
    /**
     * Set when the "type" argument is "0". Only one of the three flags can be set by a single
     * onActivityCreated call because each compares the same string.
     */
    public boolean typeZero;
    /**
     * Set for type "1". It adds extra items and changes the title, but buildToolItems then still
     * runs the default tool branch for this case.
     */
    public boolean typeOne;
    /**
     * Set for type "2". It selects the two-item branch in buildToolItems and the online-support
     * title in onResume.
     */
    public boolean typeTwo;
    /**
     * Maps package name to installed state. Later branches read it with a null check, so a removed
     * or absent key means the tile is skipped.
     */
    public Map<String, Boolean> packageEnabled;// 各工具应用的安装状态
    /**
     * Filled only in the new-energy edition or for type 0. Otherwise it stays the empty map
     * created at the start of buildToolItems.
     */
    public Map<String, Boolean> fallbackPackageEnabled;// 类型0时检查的工具应用安装状态
    /**
     * Order in this list is the order tiles appear, row by row, in rebuildRows. Inserts at index 0
     * move tiles to the front.
     */
    public List<HomeItemView> toolItems;
    /**
     * Looked up on the activity, not on the view inflated by onCreateFragmentView, so that id must
     * exist in the activity's hierarchy.
     */
    public LinearLayout container;
    /**
     * MATCH_PARENT with weight 1 on every row, so all rows, including empty padding rows, share
     * the container height equally.
     */
    public LinearLayout.LayoutParams rowLayoutParams;
    /**
     * The row being filled by rebuildRows. It is also reused for the empty padding rows.
     */
    public LinearLayout currentRowLayout; // 当前行
    /**
     * Items collected for the current row. A row is handed to ToolItems only when it reaches the
     * column count or at the end of the list.
     */
    public List<HomeItemView> currentRow;

    /**
     * 构建盒子列表显示
     */
    public final void buildToolItems() {
        // Fresh maps and a fresh list on each call, so a repeated onResume rebuilds the tiles
        // instead of appending to the previous ones.
        packageEnabled = new HashMap<>();
        fallbackPackageEnabled = new HashMap<>();
        toolItems = new ArrayList<>();
        // Puts a single drawable in the title bar's right menu. Clicks on it go to
        // rightTitleClickEvent.
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        // 直接使用现有的container
        container = (LinearLayout) getActivity().findViewById(abbi.io.abbisdk.R.id.container);

        // Device-specific background for the container only. The rows themselves get no background
        // here.
        if (DeviceModelUtils.isX431PadIxApp(mContext)) {
            container.setBackgroundResource(R.drawable.main_bg);
        }

        // setPadding takes pixels, so this is 20 px on every side whatever the screen density.
        if (GDApplication.isEuroV3()) {
            container.setPadding(20,20,20,20);
        }

        // 获取工具项数据
        packageInfos = ToolRegistry.getInstance().getToolItems(mContext);

        // Weight 1 together with MATCH_PARENT lets rows divide the container height evenly.
        rowLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        toolItems.clear();

        // 通过ToolRegistry按工具类型ID获取包名
        String oscilloPkgName = packageInfos.get(262144).getPkgeName();
        // Every key read here must exist in packageInfos, because SparseArray.get returns null for
        // a missing key. The same int keys are passed to createToolCard and launchTool, which
        // keeps the tiles and their click actions in step.
        String oscilloPkgName3 =  packageInfos.get(25165824).getPkgeName();
        String sensorPkgName1 = packageInfos.get(2097152).getPkgeName();
        String sensorPkgName2 = packageInfos.get(6291456).getPkgeName();
        String multimeterName1 = packageInfos.get(4194304).getPkgeName();
        String multimeterName2 = packageInfos.get(12582912).getPkgeName();
        String batteryPkgName1 = packageInfos.get(8388608).getPkgeName();
        String batteryPkgName2 = packageInfos.get(3145728).getPkgeName();
        String endoscope_name = packageInfos.get(524288).getPkgeName();
        String browserPkgName = packageInfos.get(8192).getPkgeName();
        String photographPkgName = packageInfos.get(1048576).getPkgeName();

        // Separate install check for the fallback set. Only this map drives the new-energy and
        // type-0 branch below.
        if (GDApplication.isNewEnergyEdition() || typeZero) {
            // 检查应用安装状态
            fallbackPackageEnabled = AppUtils.checkAppsInstalled(mContext, "com.renvenix.xxoscilloscope", "com.renvenix.multimeter", "com.renvenix.currentclamp", "com.renvenix.bst360");
        }
        // 检查应用安装状态
        packageEnabled = AppUtils.checkAppsInstalled(
                mContext, oscilloPkgName, oscilloPkgName3, "com.renvenix.scope",
                sensorPkgName1, multimeterName1, batteryPkgName1,
                batteryPkgName2, "com.renvenix.bst360", endoscope_name, sensorPkgName2, multimeterName2, "", "com.xhorse.assembly");
        // Removing keys makes their later lookups return null, so those tiles are not built on
        // this model even when the apps are installed. The bst360 key is kept, and this model
        // later forces the battery tile anyway.
        if (AppUtils.isModelX0(mContext)) {
            packageEnabled.remove(oscilloPkgName);
            packageEnabled.remove(oscilloPkgName3);
            packageEnabled.remove("com.renvenix.scope");
            packageEnabled.remove(sensorPkgName1);
            packageEnabled.remove(sensorPkgName2);
            packageEnabled.remove(multimeterName1);
            packageEnabled.remove(multimeterName2);
        }

        // This model also drops both battery package keys, in addition to the set removed for the
        // previous model check.
        if (AppUtils.isModelF0(mContext)) {
            packageEnabled.remove(oscilloPkgName);
            packageEnabled.remove(oscilloPkgName3);
            packageEnabled.remove("com.renvenix.scope");
            packageEnabled.remove(sensorPkgName1);
            packageEnabled.remove(sensorPkgName2);
            packageEnabled.remove(batteryPkgName1);
            packageEnabled.remove(batteryPkgName2);
            packageEnabled.remove(multimeterName1);
            packageEnabled.remove(multimeterName2);
        }

        // Removes the same seven keys as the first model check.
        if (AppUtils.isModelBigF0(mContext)) {
            packageEnabled.remove(oscilloPkgName);
            packageEnabled.remove(oscilloPkgName3);
            packageEnabled.remove("com.renvenix.scope");
            packageEnabled.remove(sensorPkgName1);
            packageEnabled.remove(sensorPkgName2);
            packageEnabled.remove(multimeterName1);
            packageEnabled.remove(multimeterName2);
        }


        // 处理特殊类型的工具项
        if (typeOne) {
            // The extra edition-specific item is added before item 84, so it appears first in the
            // grid.
            if (GDApplication.isEditionG0()) {
                HomeItemView item = ToolItems.createItem(getActivity(), 85, new Object[0]);
                item.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                toolItems.add(item);
            }
            // Item 84 is added in every type-1 case. Control then falls to the else branch below
            // unless the new-energy edition is active, so the default tools follow these items.
            HomeItemView item = ToolItems.createItem(getActivity(), 84, new Object[0]);
            item.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
            toolItems.add(item);
        }

        // 添加工具项
        if (GDApplication.isNewEnergyEdition() || typeZero) {
            // The null check comes first because unboxing a null Boolean would throw. A package
            // missing from the map counts as not installed.
            if (fallbackPackageEnabled.get("com.renvenix.currentclamp") != null && fallbackPackageEnabled.get("com.renvenix.currentclamp")) {
                toolItems.add(ToolRegistry.getInstance().createToolCard(getActivity(), 805306368));
            }
            if (fallbackPackageEnabled.get("com.renvenix.xxoscilloscope") != null && fallbackPackageEnabled.get("com.renvenix.xxoscilloscope")) {
                // On this model each new tile is inserted at index 0, so later tiles end up in
                // front. For example, with all four present the order becomes battery, multimeter,
                // oscilloscope, clamp.
                if (AppUtils.isHvModel(mContext)) {
                    toolItems.add(0, ToolRegistry.getInstance().createToolCard(getActivity(), -1073741824));
                } else {
                    toolItems.add(ToolRegistry.getInstance().createToolCard(getActivity(), -1073741824));
                }
            }
            if (fallbackPackageEnabled.get("com.renvenix.multimeter") != null && fallbackPackageEnabled.get("com.renvenix.multimeter")) {
                if (AppUtils.isHvModel(mContext)) {
                    toolItems.add(0, ToolRegistry.getInstance().createToolCard(getActivity(), 1610612736));
                } else {
                    toolItems.add(ToolRegistry.getInstance().createToolCard(getActivity(), 1610612736));
                }
            }
            // On this model the battery-diagnose tile is added without any install check. Clicking
            // it starts diagnosis through HomePresenter rather than launching a package.
            if (AppUtils.isHvModel(mContext)) {
                // 电池诊断
                HomeItemView item = new HomeItemView(mContext);
                item.setIcon(com.zenmeno.core.R.drawable.tools_bst360_new);
                item.setTitleRes(R.string.hv_battery_diagnose);
                item.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                toolItems.add(0, item);
            } else if (fallbackPackageEnabled.get("com.renvenix.bst360") != null && fallbackPackageEnabled.get("com.renvenix.bst360")) {
                HomeItemView item = new HomeItemView(mContext);
                item.setIcon(com.zenmeno.core.R.drawable.tools_bst360_new);
                item.setTitleRes(R.string.tool_item_name_battery_detection);
                item.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                toolItems.add(item);
            }
        } else if (typeTwo) {
            // Items 86 and 87 come from ToolItems. This branch skips every install check, and the
            // key-programming tile further down is not reached.
            HomeItemView firstItem = ToolItems.createItem(getActivity(), 86, new Object[0]);
            firstItem.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
            toolItems.add(firstItem);
            HomeItemView secondItem = ToolItems.createItem(getActivity(), 87, new Object[0]);
            secondItem.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
            toolItems.add(secondItem);
        } else {
            // The install map is replaced outright. As a result the earlier check results,
            // including the key-programming package, no longer count for this model.
            if (AppUtils.isModelN0Pad(mContext)) {
                packageEnabled = new HashMap<>();
                packageEnabled.put(browserPkgName, true);
                packageEnabled.put(photographPkgName, true);
                // 浏览器
                HomeItemView item = new HomeItemView(getActivity());
                item.setIcon(R.drawable.tools_browser);
                item.setTitleRes(R.string.tool_item_name_browser);
                item.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                toolItems.add(item);

                // 拍照
                if (SystemAppTools.getAppsIsExist(getActivity(), "com.android.gallery3d")) {
                    HomeItemView itemPhoto = new HomeItemView(getActivity());
                    itemPhoto.setIcon(R.drawable.tools_photograph);
                    itemPhoto.setTitleRes(R.string.tool_item_name_photograph);
                    itemPhoto.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                    toolItems.add(itemPhoto);
                }
            } else if (AppUtils.isModelS1(mContext) || AppUtils.isModelY1(mContext)) {
                // Same replacement as the previous model, plus the endoscope key. Icons here are
                // resolved by resource name at runtime instead of by R constant.
                packageEnabled = new HashMap<>();
                packageEnabled.put(browserPkgName, true);
                packageEnabled.put(photographPkgName, true);
                packageEnabled.put(endoscope_name, true);
                // 浏览器
                HomeItemView item = new HomeItemView(getActivity());
                // getIdentifier looks the drawable up by name in the app's own package.
                item.setIcon((mContext.getResources().getIdentifier("home_page_tools_browser", "drawable", mContext.getPackageName())));
                item.setTitleRes(R.string.tool_item_name_browser);
                item.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                toolItems.add(item);

                // The endoscope tile appears if either the gallery or the camera package exists,
                // without consulting the install map.
                if (SystemAppTools.getAppsIsExist(getActivity(), "com.android.gallery3d") ||
                        SystemAppTools.getAppsIsExist(getActivity(), "com.renvenix.uvccamera")) {
                    HomeItemView itemTwo = new HomeItemView(getActivity());
                    itemTwo.setIcon(mContext.getResources().getIdentifier("home_page_tools_endoscopy", "drawable", mContext.getPackageName()));
                    itemTwo.setTitleRes(R.string.tool_item_name_endoscope);
                    itemTwo.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                    itemTwo.matchTextWidth();
                    toolItems.add(itemTwo);
                }

                // The photograph tile needs the gallery package, or device U without it.
                if (SystemAppTools.getAppsIsExist(getActivity(), "com.android.gallery3d") || DeviceModelUtils.isDeviceU()) {
                    HomeItemView item2 = new HomeItemView(getActivity());
                    item2.setIcon(mContext.getResources().getIdentifier("home_page_tools_photograph", "drawable", mContext.getPackageName()));
                    item2.setTitleRes(R.string.tool_item_name_photograph);
                    item2.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                    toolItems.add(item2);
                }
            } else {
                // A null name turns the later lookups into get(null), which finds nothing unless
                // the map holds a null key. That drops both the separate oscilloscope tile and the
                // ignition-analysis tile on these devices.
                if (DeviceModelUtils.isDeviceT() || AppUtils.isHvModel(mContext) || DeviceModelUtils.isDeviceS()) {
                    oscilloPkgName = null;
                }
                // This model loses the separate sensor, battery and multimeter tiles the same way.
                // Only sensorPkgName2 keeps its name.
                if (AppUtils.isHvModel(mContext)) {
                    sensorPkgName1 = null;
                    batteryPkgName1 = null;
                    multimeterName2 = null;
                    multimeterName1 = null;
                    batteryPkgName2 = null;
                }
                // 示波器
                if ((packageEnabled.get(oscilloPkgName) != null && packageEnabled.get(oscilloPkgName) && packageEnabled.get(oscilloPkgName3) != null && packageEnabled.get(oscilloPkgName3)) || (packageEnabled.get(oscilloPkgName) != null && packageEnabled.get(oscilloPkgName) && packageEnabled.get("com.renvenix.scope") != null && packageEnabled.get("com.renvenix.scope")) || (packageEnabled.get("com.renvenix.scope") != null && packageEnabled.get("com.renvenix.scope") && packageEnabled.get(oscilloPkgName3) != null && packageEnabled.get(oscilloPkgName3)) || (packageEnabled.get(oscilloPkgName) != null && packageEnabled.get(oscilloPkgName) && packageEnabled.get(oscilloPkgName3) != null && packageEnabled.get(oscilloPkgName3) && packageEnabled.get("com.renvenix.scope") != null && packageEnabled.get("com.renvenix.scope"))) {
                    HomeItemView item;
                    // The hand-built tile carries the oscillograph title, which openToolItem sends
                    // to ToolsSecondFragment unless typeZero is set.
                    if (GDApplication.isEuroV3()) {
                        item = new HomeItemView(getActivity());
                        item.setIcon(R.drawable.eurov3_oscilloscope_normal);
                        item.setTitleRes(R.string.tool_item_name_oscillograph);
                        item.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                    } else {
                        item = ToolRegistry.getInstance().createToolCard(getActivity(), 262144);
                    }
                    toolItems.add(item);
                } else {
                    // This single tile uses the oscilloscope_name1 title, which openToolItem maps
                    // to launchTool with key 262144.
                    if (packageEnabled.get(oscilloPkgName) != null && packageEnabled.get(oscilloPkgName)) {
                        HomeItemView item = new HomeItemView(getActivity());
                        item.setIcon(R.drawable.tools_multimeter_old);
                        item.setTitleRes(R.string.oscilloscope_name1);
                        item.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                        toolItems.add(item);
                    }

                    if (packageEnabled.get(oscilloPkgName3) != null && packageEnabled.get(oscilloPkgName3)) {
                        toolItems.add(ToolRegistry.getInstance().createToolCard(getActivity(), 25165824));
                    }

                    if (packageEnabled.get("com.renvenix.scope") != null && packageEnabled.get("com.renvenix.scope")) {
                        toolItems.add(ToolRegistry.getInstance().createToolCard(getActivity(), Integer.MIN_VALUE));
                    }
                }

                // 传感器
                if (packageEnabled.get(sensorPkgName1) != null && packageEnabled.get(sensorPkgName1) && packageEnabled.get(sensorPkgName2) != null && packageEnabled.get(sensorPkgName2)) {
                    HomeItemView item = new HomeItemView(getActivity());
                    item.setIcon(GDApplication.isEuroV3() ? R.drawable.eurov3_sensor_normal : R.drawable.tools_sensor_normal);
                    item.setTitleRes(R.string.tool_item_name_sensor);
                    item.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                    toolItems.add(item);
                } else {
                    if (packageEnabled.get(sensorPkgName1) != null && packageEnabled.get(sensorPkgName1)) {
                        toolItems.add(ToolRegistry.getInstance().createToolCard(getActivity(), 2097152));
                    }
                    if (packageEnabled.get(sensorPkgName2) != null && packageEnabled.get(sensorPkgName2)) {
                        toolItems.add(ToolRegistry.getInstance().createToolCard(getActivity(), 6291456));
                    }
                }

                // 万用表
                if (packageEnabled.get(multimeterName1) != null && packageEnabled.get(multimeterName1) && packageEnabled.get(multimeterName2) != null && packageEnabled.get(multimeterName2)) {
                    HomeItemView item = new HomeItemView(getActivity());
                    item.setIcon(GDApplication.isEuroV3() ? R.drawable.eurov3_multimeter_normal : R.drawable.tools_multimeter_normal);
                    item.setTitleRes(R.string.tool_item_name_multimeter);
                    item.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                    toolItems.add(item);
                } else {
                    if (packageEnabled.get(multimeterName1) != null && packageEnabled.get(multimeterName1)) {
                        toolItems.add(ToolRegistry.getInstance().createToolCard(getActivity(), 4194304));
                    }
                    if (packageEnabled.get(multimeterName2) != null && packageEnabled.get(multimeterName2)) {
                        toolItems.add(ToolRegistry.getInstance().createToolCard(getActivity(), 12582912));
                    }
                }

                // 电池检测
                if ((packageEnabled.get(batteryPkgName1) != null && packageEnabled.get(batteryPkgName1) && packageEnabled.get(batteryPkgName2) != null && packageEnabled.get(batteryPkgName2)) || (packageEnabled.get(batteryPkgName1) != null && packageEnabled.get(batteryPkgName1) && packageEnabled.get("com.renvenix.bst360") != null && packageEnabled.get("com.renvenix.bst360")) || (packageEnabled.get(batteryPkgName2) != null && packageEnabled.get(batteryPkgName2) && packageEnabled.get("com.renvenix.bst360") != null && packageEnabled.get("com.renvenix.bst360"))) {
                    HomeItemView item = new HomeItemView(getActivity());
                    item.setIcon(GDApplication.isEuroV3() ? R.drawable.eurov3_batterycheck_normal : R.drawable.tools_batterycheck_normal);
                    item.setTitleRes(R.string.tool_item_name_battery_detection);
                    item.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                    toolItems.add(item);
                } else {
                    if (packageEnabled.get(batteryPkgName1) != null && packageEnabled.get(batteryPkgName1)) {
                        toolItems.add(ToolRegistry.getInstance().createToolCard(getActivity(), 8388608));
                    }
                    if (packageEnabled.get(batteryPkgName2) != null && packageEnabled.get(batteryPkgName2)) {
                        toolItems.add(ToolRegistry.getInstance().createToolCard(getActivity(), 3145728));
                    }
                    // On the X0 model this tile is added even without the package. The click
                    // handler then shows an install tip instead of launching. Only the icon
                    // varies, and the first matching model or edition test picks it.
                    if ((packageEnabled.get("com.renvenix.bst360") != null && packageEnabled.get("com.renvenix.bst360")) || AppUtils.isModelX0(mContext)) {
                        HomeItemView item;
                        if (AppUtils.isModelA0(mContext)) {
                            item = new HomeItemView(mContext);
                            item.setIcon(R.drawable.tools_bst360_euro);
                        } else if (AppUtils.isModelT(mContext) || DeviceModelUtils.isDeviceA() || GDApplication.isEditionT0() || GDApplication.isEditionD0() || GDApplication.isEditionQ0() || GDApplication.isEditionF0()) {
                            item = new HomeItemView(mContext);
                            item.setIcon(com.zenmeno.core.R.drawable.tools_bst360_new);
                        } else {
                            item = new HomeItemView(mContext);
                            item.setIcon(R.drawable.tools_bst360);
                        }

                        item.setTitleRes(R.string.battery_name3);
                        item.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                        toolItems.add(item);
                    }
                }

                // 防盗编程
                if ((DeviceModelUtils.isDeviceA() && !GDApplication.isEditionH() && !AppUtils.isModelE2(mContext) && !AppUtils.isModelN0(mContext) && !AppUtils.isModelC1(mContext)) || (GDApplication.isEditionL0() && !GDApplication.isEditionN0() && !GDApplication.isEditionO0()) || (DeviceModelUtils.isDeviceJ() && !GDApplication.isEditionI1() && !AppUtils.isModelL0(mContext)) || GDApplication.isEditionC0() ||GDApplication.isEuroV3() || GDApplication.isEditionD0() || GDApplication.isEditionF0()) {
                    if (!GDApplication.isEditionQ0() && !GDApplication.isEditionB1() && !AppUtils.isModelX0(mContext) && !AppUtils.isModelF0(mContext) && !AppUtils.isModelBigF0(mContext) && !GDApplication.isEditionE0()) {
                        HomeItemView item = new HomeItemView(mContext);
                        if (GDApplication.isEuroV3()) {
                            item.setIcon(R.drawable.eurov3_icon_prog3);
                            item.setTitleRes(R.string.applications_Immobilizer);
                            item.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                        } else {
                            item.setIcon(com.zenmeno.core.R.drawable.icon_prog3);
                            item.setTitleRes(R.string.applications_Immobilizer);
                            item.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                            item.matchTextWidth();
                        }
                        toolItems.add(item);
                    }
                }

                // 内窥镜
                if (packageEnabled.get(endoscope_name) != null && packageEnabled.get(endoscope_name)) {
                    HomeItemView itemTwo;
                    if (GDApplication.isEuroV3()) {
                        itemTwo = new HomeItemView(mContext);
                        itemTwo.setIcon(R.drawable.eurov3_endoscopy_normal);
                        itemTwo.setTitleRes(R.string.tool_item_name_endoscope);
                        itemTwo.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                    } else {
                        itemTwo = new HomeItemView(getActivity());
                        itemTwo.setIcon(R.drawable.tools_endoscopy_normal);
                        itemTwo.setTitleRes(R.string.tool_item_name_endoscope);
                        itemTwo.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                        itemTwo.matchTextWidth();
                    }
                    toolItems.add(itemTwo);
                }

                // TPMS工具
                if (GDApplication.isEuroV3()) {
                    HomeItemView itemThree = new HomeItemView(mContext);
                    itemThree.setIcon(R.drawable.eurov3_tpms_img);
                    itemThree.setTitleRes(R.string.tire_pressure_diag);
                    itemThree.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                    toolItems.add(itemThree);
                } else if (AppUtils.isModelF0(mContext)) {
                    HomeItemView itemThree = new HomeItemView(mContext);
                    itemThree.setIcon(R.drawable.icon_tpms_img_euro);
                    itemThree.setTitleRes(R.string.tire_pressure_diag);
                    itemThree.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                    toolItems.add(itemThree);
                } else if (AppUtils.isModelE0(mContext) || AppUtils.isModelS0(mContext) || AppUtils.isModelJ()) {
                    HomeItemView itemTPMS = new HomeItemView(mContext);
                    itemTPMS.setIcon(R.drawable.icon_tpms_img_euro);
                    itemTPMS.setTitleRes(R.string.tire_pressure_diag);
                    itemTPMS.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                    toolItems.add(itemTPMS);
                    // The extra immobilizer tile appears only when the current locale differs from
                    // LocaleConstants.localeCode, compared ignoring case.
                    if (!LocaleConstants.localeCode.equalsIgnoreCase(LocaleUtils.getCurrentLocale())) {
                        HomeItemView itemECU = new HomeItemView(mContext);
                        itemECU.setIcon(R.drawable.icon_prog3_euro);
                        itemECU.setTitleRes(R.string.applications_Immobilizer);
                        itemECU.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                        itemECU.matchTextWidth();
                        toolItems.add(itemECU);
                    }
                } else if (!GDApplication.isEditionI1() && (!AppUtils.isModelY0(mContext) || AppUtils.isModelF0(mContext)) && !GDApplication.isEditionN0()) {
                    // 不显示胎压工具
                } else {
                    // Reached only for edition I1, model Y0 or edition N0, because F0 was already
                    // taken by an earlier branch of this chain.
                    HomeItemView itemTPMS = new HomeItemView(mContext);
                    itemTPMS.setIcon(R.drawable.icon_tpms_img_euro);
                    // The alternative title on this model is matched in openToolItem with a
                    // case-sensitive equals, unlike the other titles.
                    itemTPMS.setTitleRes(AppUtils.isHvModel(mContext) ? R.string.tire_pressure_diag_eurotabiii : R.string.tire_pressure_diag);
                    itemTPMS.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                    toolItems.add(itemTPMS);
                    // Reads the stored soft name preference. It is compared only inside the
                    // condition below.
                    String currentApkSoftName = PreferenceStore.getInstance(mContext).getString("apk_soft_name");
                    // && binds tighter than ||. The tile is added when the model is not BigF0 and
                    // the soft name differs, or when the locale differs. Example: BigF0 in the
                    // localeCode locale gets no tile.
                    if (!AppUtils.isModelBigF0(mContext) && !"X431_EURO_PRO5_APP".equals(currentApkSoftName) || !LocaleConstants.localeCode.equalsIgnoreCase(LocaleUtils.getCurrentLocale())) {
                        HomeItemView itemECU = new HomeItemView(mContext);
                        itemECU.setIcon(R.drawable.icon_prog3_euro);
                        itemECU.setTitleRes(R.string.applications_Immobilizer);
                        itemECU.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                        itemECU.matchTextWidth();
                        toolItems.add(itemECU);
                    }
                }

                // 浏览器和拍照
                if (AppUtils.isModelS0(mContext) || AppUtils.isModelL0(mContext)) {
                    // 浏览器
                    HomeItemView itemBrowser = new HomeItemView(getActivity());
                    // Browser and photograph tiles for these two models are added after every
                    // other default tool.
                    itemBrowser.setIcon(R.drawable.tools_browser);
                    itemBrowser.setTitleRes(R.string.tool_item_name_browser);
                    itemBrowser.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                    toolItems.add(itemBrowser);

                    // 拍照
                    if (SystemAppTools.getAppsIsExist(getActivity(), "com.android.gallery3d")) {
                        HomeItemView itemPhoto = new HomeItemView(getActivity());
                        itemPhoto.setIcon(R.drawable.tools_photograph);
                        itemPhoto.setTitleRes(R.string.tool_item_name_photograph);
                        itemPhoto.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                        toolItems.add(itemPhoto);
                    }
                }

                // 点火分析
                if (packageEnabled.get(oscilloPkgName) != null && packageEnabled.get(oscilloPkgName) && !DeviceModelUtils.isDeviceT() && !GDApplication.isEuroV3()) {
                    toolItems.add(ToolRegistry.getInstance().createToolCard(getActivity(), 16777216));
                }

                // A fresh install check. Found packages are also written into packageEnabled as
                // true, then cards are appended in the order clamp, oscilloscope, multimeter.
                if (!AppUtils.isHvModel(mContext)) {
                    // 其他工具
                    Map<String, Boolean> toolsPackageEnabled = AppUtils.checkAppsInstalled(mContext, "com.renvenix.xxoscilloscope", "com.renvenix.multimeter", "com.renvenix.currentclamp");

                    if (toolsPackageEnabled.get("com.renvenix.currentclamp") != null && toolsPackageEnabled.get("com.renvenix.currentclamp")) {
                        packageEnabled.put("com.renvenix.currentclamp", true);
                        toolItems.add(ToolRegistry.getInstance().createToolCard(getActivity(), 805306368));
                    }

                    if (toolsPackageEnabled.get("com.renvenix.xxoscilloscope") != null && toolsPackageEnabled.get("com.renvenix.xxoscilloscope")) {
                        packageEnabled.put("com.renvenix.xxoscilloscope", true);
                        toolItems.add(ToolRegistry.getInstance().createToolCard(getActivity(), -1073741824));
                    }

                    if (toolsPackageEnabled.get("com.renvenix.multimeter") != null && toolsPackageEnabled.get("com.renvenix.multimeter")) {
                        packageEnabled.put("com.renvenix.multimeter", true);
                        toolItems.add(ToolRegistry.getInstance().createToolCard(getActivity(), 1610612736));
                    }
                }
                // 添加 CAT 601S
                if (AppUtils.isModelX0(mContext) || AppUtils.isHvModel(mContext) || AppUtils.isModelC0(mContext) || (AppUtils.isModelBigF0(mContext) && LocaleUtils.getCurrentLocale().equalsIgnoreCase(LocaleConstants.localeName))) {
                    // Added for X0, Hv and C0 without any install check. BigF0 gets it only when
                    // the locale equals LocaleConstants.localeName. The click handler checks for
                    // the app before starting it.
                    HomeItemView itemCat = new HomeItemView(mContext);
                    itemCat.setIcon(R.drawable.icon_cat_601s);
                    itemCat.setTitleRes(R.string.cat_601s);
                    itemCat.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                    toolItems.add(itemCat);
                }
                // 添加 ADAS 诊断
                if (GDApplication.isEuroV3()) {
                    // The ADAS tile is added only in EuroV3. Its click goes to
                    // HomePresenter.openAdasCalibration.
                    HomeItemView itemAdas = new HomeItemView(mContext);
                    itemAdas.setIcon(R.drawable.home_page_adas_diag);
                    itemAdas.setTitleRes(R.string.home_adas_diag_text);
                    itemAdas.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                    toolItems.add(itemAdas);
                }
            }
            // 钥匙编程
            if (!GDApplication.isEditionH() && !typeTwo && packageEnabled.get("com.xhorse.assembly") != null && packageEnabled.get("com.xhorse.assembly")) {
                // Sits inside the else of the typeTwo branch, so it runs after the N0Pad, S1/Y1
                // and default branches. Only the default branch keeps the key-programming package
                // in packageEnabled, so only that branch can add this tile.
                HomeItemView item = new HomeItemView(mContext);
                item.setIcon(com.zenmeno.core.R.drawable.key_programming);
                item.setTitleRes(R.string.key_program);
                item.setLayout(1.0F, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                toolItems.add(item);
            }
        }
    }

    /**
     * Maps the multi-window size, windowPercent from the base fragment, to a landscape column
     * count, but only on the Hv and I2 models. Example: 50 gives 3 columns. Any other percentage,
     * and every other model, keeps the previous value, which starts at 5.
     */
    public final void updateColumnCount() {
        if(AppUtils.isHvModel(mContext) || AppUtils.isModelI2(mContext)) {
            switch (windowPercent) {
                case 33:  // 1/3
                    columnCount = 2;
                    break;
                case 50:  // 1/2
                    columnCount = 3;
                    break;
                case 67:  // 2/3
                    columnCount = 4;
                    break;
                case 100: // 全屏
                    columnCount = 5;
                    break;
                default:  // 其他情况保持当前值
                    break;
            }
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        return inflater.inflate(R.layout.home_page_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before the flags are read because it depends only on the window size, not on the
        // type.
        updateColumnCount();

        // A missing bundle or a missing "type" leaves all three flags false, which selects the
        // default tool list.
        if (getBundle() != null && getBundle().getString("type") != null && "0".equals(getBundle().getString("type"))) {
            typeZero = true;
        }

        if (getBundle() != null && getBundle().getString("type") != null && "1".equals(getBundle().getString("type"))) {
            typeOne = true;
        }

        if (getBundle() != null && getBundle().getString("type") != null && "2".equals(getBundle().getString("type"))) {
            typeTwo = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // typeTwo is tested before typeOne. With neither set, the general tools title is used.
        setTitle(typeTwo ? R.string.online_support : typeOne ? R.string.extension_module : com.zenmeno.core.R.string.home_tool_text);
        setEnableMultitasking(true);

        // 重新构建工具项和行
        buildToolItems();
        // Order matters: buildToolItems assigns container and toolItems, clearContainer then
        // removes the old rows, and rebuildRows lays the new tiles out. Without the clear, new
        // rows would stack below the old ones.
        clearContainer();
        rebuildRows();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横竖屏切换时重新布局
        clearContainer();
        rebuildRows();
    }

    @Override
    public void onMultiWindowChange(int windowPercent, int windowType) {
        super.onMultiWindowChange(windowPercent, windowType);

        // 更新 columnCount 和重新布局
        updateColumnCount();
        clearContainer();
        rebuildRows();
    }

    @Override
    public void rightTitleClickEvent(int viewId, View view) {
        super.rightTitleClickEvent(viewId, view);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves a screenshot keyed by the class name of ToolsFragmentNew, before multitasking is
        // disabled.
        BitmapUtils.saveActivityScreenshot(getActivity(), ToolsFragmentNew.class.getName());
        setEnableMultitasking(false);
    }

    public static void handleItemClick(ToolsFragmentNewUI fragment, View item) {
        // A static bridge used by the row click listeners. It passes the clicked tile view on
        // unchanged.
        fragment.openToolItem(item);
    }

    /**
     * 打开工具项
     */
    public final void openToolItem(View item) {
        // The action is chosen by the tile's visible text, so two tiles with the same title open
        // the same tool. Comparisons run top to bottom, mostly ignoring case, and the first match
        // wins.
        TextView textView = item.findViewById(androidx.work.R.id.text);

        // 通过ToolRegistry按工具类型ID打开各个工具
        if (getString(R.string.tool_item_name_endoscope).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance()
                    .launchTool(mContext, 524288);
            return;
        }

        // With typeZero set, this title skips this branch and is tested against the later titles
        // instead.
        if (getString(R.string.tool_item_name_oscillograph).equalsIgnoreCase(textView.getText().toString()) && !typeZero) {
            String pkgName = packageInfos.get(262144).getPkgeName();
            Bundle bundle = new Bundle();
            bundle.putString("packageName", pkgName);
            replaceFragment(ToolsSecondFragment.class.getName(), bundle);
            return;
        } else if (getString(R.string.oscilloscope_name2).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(mContext, 25165824);
        } else if (getString(R.string.oscilloscope_name3).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(mContext, Integer.MIN_VALUE);
        } else if (getString(R.string.oscilloscope_name1).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(mContext, 262144);
        } else if (getString(R.string.tool_item_name_ignitionanalysis).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(mContext, 16777216);
        } else if (getString(R.string.tool_item_name_sensor).equalsIgnoreCase(textView.getText().toString())) {
            // isToolsInActivity decides between replacing this fragment and starting
            // ToolsSecondActivity. Both paths pass the same "packageName" value.
            String pkgName = packageInfos.get(2097152).getPkgeName();
            if (!GDApplication.isToolsInActivity()) {
                Bundle bundle = new Bundle();
                bundle.putString("packageName", pkgName);
                replaceFragment(ToolsSecondFragment.class.getName(), bundle);
            } else {
                Intent intent = new Intent(mContext, ToolsSecondActivity.class);
                intent.putExtra("packageName", pkgName);
                mContext.startActivity(intent);
            }
            return;
        } else if (getString(R.string.sensor_name1).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(mContext, 2097152);
        } else if (getString(R.string.sensor_name2).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(mContext, 6291456);
        } else if (getString(R.string.tool_item_name_multimeter).equalsIgnoreCase(textView.getText().toString()) && !typeZero) {
            // Same fragment-or-activity choice as the sensor branch, but with a fixed class-name
            // string.
            if (!GDApplication.isToolsInActivity()) {
                Bundle bundle = new Bundle();
                bundle.putString("packageName", "com.renvenix.multimeter.MultimeterActivity");
                replaceFragment(ToolsSecondFragment.class.getName(), bundle);
            } else {
                Intent intent = new Intent(mContext, ToolsSecondActivity.class);
                intent.putExtra("packageName", "com.renvenix.multimeter.MultimeterActivity");
                mContext.startActivity(intent);
            }
            return;
        } else if (getString(R.string.multimeter_name1).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(mContext, 4194304);
        } else if (getString(R.string.multimeter_name2).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(mContext, 12582912);
        } else if (getString(R.string.tool_item_name_battery_detection).equalsIgnoreCase(textView.getText().toString())) {
            // The package name is used only on the second-level path. In the new-energy edition or
            // type 0 the branch launches key 50331648, which is the tile added in that branch.
            String pkgName = packageInfos.get(8388608).getPkgeName();
            if (!GDApplication.isNewEnergyEdition() && !typeZero) {
                if (!GDApplication.isToolsInActivity()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("packageName", pkgName);
                    replaceFragment(ToolsSecondFragment.class.getName(), bundle);
                } else {
                    Intent intent = new Intent(mContext, ToolsSecondActivity.class);
                    intent.putExtra("packageName", pkgName);
                    mContext.startActivity(intent);
                }
            } else {
                ToolRegistry.getInstance().launchTool(mContext, 50331648);
            }
            return;
        } else if (getString(R.string.hv_battery_diagnose).equalsIgnoreCase(textView.getText().toString())) {
            // A fresh HomePresenter on the hosting activity starts diagnosis. No package check is
            // made.
            new HomePresenter((BaseActivity) getActivity()).startDiagnose();
            return;
        } else if (getString(R.string.battery_name1).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(mContext, 8388608);
        } else if (getString(R.string.battery_name2).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(mContext, 3145728);
        } else if (getString(R.string.tool_item_name_browser).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(mContext, 8192);
        } else if (getString(R.string.tool_item_name_photograph).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(mContext, 1048576);
        } else if (getString(R.string.battery_name3).equalsIgnoreCase(textView.getText().toString())) {
            // Install check at click time. This covers the X0 case where the tile was added
            // without the package.
            if (!AppUtils.isAppInstalled(mContext, "com.renvenix.bst360")) {
                AppUtils.showInstallTip(getActivity(), getString(R.string.battery_name3));
            } else {
                ToolRegistry.getInstance().launchTool(mContext, 50331648);
            }
        } else if (getString(R.string.current_clamp_name).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(mContext, 805306368);
        } else if (getString(R.string.oscilloscope_newenery).equalsIgnoreCase(textView.getText().toString()) || getString(R.string.hv_oscilloscope).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(mContext, -1073741824);
        } else if (getString(R.string.tool_item_name_multimeter_newenery).equalsIgnoreCase(textView.getText().toString()) || getString(R.string.hv_multimeter).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(mContext, 1610612736);
        } else if (getString(R.string.tire_pressure_diag).equalsIgnoreCase(textView.getText().toString())||(getString(R.string.tire_pressure_diag_eurotabiii).equals(textView.getText().toString()))) {
            // Marks the TPMS manager ready before the presenter opens the tool.
            TpmsDiagnoseManager.getInstance(mContext).setReady(true);
            new HomePresenter((BaseActivity) getActivity()).openTirePressureTool();
        } else {
            if (getString(R.string.applications_Immobilizer).equalsIgnoreCase(textView.getText().toString())) {
                // Each check builds its own HomePresenter. An expired license or a blocked
                // diagnosis returns without any message from this method.
                if (new HomePresenter((BaseActivity) getActivity()).isLicenseExpired()) {
                    return;
                }
                if (new HomePresenter((BaseActivity) getActivity()).checkDiagnoseBlocked()) {
                    return;
                }
                // Uses the base fragment's mainActivity field. Otherwise an install tip is shown
                // with a fixed module name.
                if (AppUtils.isPadAvailable(mainActivity)) {
                    DiagnoseFlow.getInstance().enterDiagnoseModule(getActivity(), "IMMO_PROG", 0);
                } else {
                    AppUtils.showInstallTip(getActivity(), "RESETPROG");
                }
           } else if (getString(R.string.cat_601s).equalsIgnoreCase(textView.getText().toString())) {
                // Starts an explicit component with ACTION_MAIN only after confirming the package
                // is installed. Without it an install tip is shown.
                if (AppUtils.isAppInstalled(mContext, "com.smartsafe.cat601s")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.smartsafe.cat601s", "com.smartsafe.cat601s.WelcomeActivity"));
                    intent.setAction(Intent.ACTION_MAIN);
                    mContext.startActivity(intent);
                } else {
                    AppUtils.showInstallTip(getActivity(), getString(R.string.cat_601s));
                }
            } else if (getString(R.string.home_adas_diag_text).equalsIgnoreCase(textView.getText().toString())) {
                new HomePresenter((BaseActivity) getActivity()).openAdasCalibration();
            } else if (getString(R.string.key_program).equalsIgnoreCase(textView.getText().toString())) {
                new HomePresenter((BaseActivity) getActivity()).openKeyProgrammer();
            } else if (getString(R.string.mine_customer_service_title).equalsIgnoreCase(textView.getText().toString())) {
                new HomePresenter((BaseActivity) getActivity()).openOnlineService();
            } else if (getString(com.zenmeno.core.R.string.setting_onekey_feedback_txt).equalsIgnoreCase(textView.getText().toString())) {
                new HomePresenter((BaseActivity) getActivity()).openFeedback();
            }
        }
    }

    /**
     * 重新构建行布局
     */
    public final void rebuildRows() {
        // Landscape uses columnCount and minRows. Portrait uses the fixed defaultColumnCount and
        // minRowsCompact.
        boolean isLandscape = CommonUtils.isLandscape(mContext);
        int rows = isLandscape ? minRows : minRowsCompact;
        int columns = isLandscape ? columnCount : defaultColumnCount;


        // A new row starts at every multiple of columns. Example: 7 items and 3 columns open rows
        // at indices 0, 3 and 6, and full rows are flushed at indices 2 and 5.
        for (int i = 0; i < toolItems.size(); i++) {
            if (i % columns == 0) {
                currentRowLayout = new LinearLayout(mContext);
                currentRowLayout.setLayoutParams(rowLayoutParams);
                // The row joins the container before it is filled, so rows keep the same order as
                // toolItems.
                container.addView(currentRowLayout);
                currentRow = new ArrayList<>();
            }

            currentRow.add(toolItems.get(i));

            // A full row is handed to ToolItems at once. Only the last partial row is left for the
            // padding step below.
            if (currentRow.size() == columns) {
                // 使用ToolItems类的方法添加到行中
                if (GDApplication.isEuroV3()) {
                    // EuroV3 uses the plain item layout and other editions the icon layout. Both
                    // listeners route clicks to handleItemClick.
                    ToolItems.addItemsToLayout((BaseActivity) getActivity(), currentRow, currentRowLayout, new ToolItems.ItemClickListener() {
                        @Override
                        public void onItemClick(int position, View item) {
                            handleItemClick(ToolsFragmentNewUI.this, item);
                        }
                    });
                } else {
                    ToolItems.addIconItemsToLayout((BaseActivity) getActivity(), currentRow, currentRowLayout, new ToolItems.ItemClickListener() {
                        @Override
                        public void onItemClick(int position, View item) {
                            handleItemClick(ToolsFragmentNewUI.this, item);
                        }
                    });
                }
            }
        }

        // Pads only a final partial row. Example: the seventh item of 3 columns gets two spacers,
        // while a list whose length is a multiple of columns needs none.
        if (currentRow != null && currentRow.size() < columns) {
            for (int i = currentRow.size(); i < columns; i++) {
                // Spacer items fill the empty cells so the last row's tiles keep the same width as
                // the full rows.
                currentRow.add(ToolItems.createSpacedItem(mContext));
            }
            // 使用ToolItems类的方法添加到行中
            if (GDApplication.isEuroV3()) {
                ToolItems.addItemsToLayout((BaseActivity) getActivity(), currentRow, currentRowLayout, new ToolItems.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, View item) {
                        handleItemClick(ToolsFragmentNewUI.this, item);
                    }
                });
            } else {
                ToolItems.addIconItemsToLayout((BaseActivity) getActivity(), currentRow, currentRowLayout, new ToolItems.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, View item) {
                        handleItemClick(ToolsFragmentNewUI.this, item);
                    }
                });
            }
        }

        // Adds empty weighted rows up to the minimum. Example: 3 filled rows in portrait get 2
        // more to reach 5. Containers already above the minimum are left as they are.
        if (container.getChildCount() < rows) {
            for (int i = container.getChildCount(); i < rows; i++) {
                currentRowLayout = new LinearLayout(mContext);
                currentRowLayout.setLayoutParams(rowLayoutParams);
                container.addView(currentRowLayout);
            }
        }
    }


    /**
     * 清理容器
     */
    public void clearContainer() {
        // container is null until buildToolItems has run once, for example on a configuration
        // change before the first resume.
        if (container != null) {
            // Each row is emptied first, which detaches the tile views from their old row. A View
            // can have only one parent, and rebuildRows adds the same toolItems views to new rows.
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof ViewGroup) {
                    ((ViewGroup) child).removeAllViews();
                }
            }
            // Removes the now-empty rows, including the padding rows, before rebuildRows starts
            // again.
            container.removeAllViews();
        }
    }
}
