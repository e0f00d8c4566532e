/*
 * Builds a second-level tools screen that shows launch icons only for the related companion apps
 * that are actually installed, chosen by the package name passed in the starting intent. onCreate
 * picks a title from that package name, sets the sizing fields, clears the containers and then
 * calls buildToolItems. buildToolItems fills toolItems, pads it with placeholders into
 * displayItems, hands that list to ToolItems for layout into firstRow and attaches the rows to
 * container. A tap on an icon goes through handleItemClick to launchToolByTitle, which matches the
 * icon's visible text against string resources and asks ToolRegistry to start the matching tool.
 */
package com.renvenix.x431pro.activity.tools;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.home.item.HomeItemView;
import app.home.item.ToolItems;
import app.tools.launcher.ToolRegistry;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ToolsSecondActivity extends BaseActivity {
    /**
     * Second argument of setWeight for real tool icons; initDimens sets it to 0, while
     * placeholders and fillers use the home_page_item_margin_value dimension instead.
     */
    public int itemOffset;
    /**
     * 用于设置图标下面的文字的属性
     */
    public int textSize;
    /**
     * Text style values below are applied to icons only in the isThrottle branches of the sensor,
     * battery and multimeter groups; the oscilloscope groups never apply them.
     */
    public Typeface textTypeface;
    public int textLeftMargin;
    public int textTopMargin;
    /**
     * Top margin in pixels read from home_page_margin_top; like the text values it is set only by
     * initDimens, so that call must run before buildToolItems.
     */
    public int marginTop;

    /**
     * Package names compared against the intent's packageName to choose the group of icons, and
     * passed to AppUtils to check which of them are installed.
     */
    private static final String PACKAGE_SIGNAL = "com.renvenix.signal";
    private static final String PACKAGE_SENSOR = "com.renvenix.sensor";
    private static final String PACKAGE_BATTERY = "com.renvenix.battery";
    private static final String PACKAGE_BST360 = "com.renvenix.bst360";
    private static final String PACKAGE_BATTERY_TEST = "com.renvenix.batterytest";
    private static final String PACKAGEOSCILLOSCOPE = "com.renvenix.oscilloscope";
    private static final String PACKAGETBOOKSCOPE = "com.micsig.tbook.tbookscope";
    private static final String PACKAGEO2SCOPE = "com.renvenix.scope";


    /**
     * Root layout looked up from home_page_activity; each icon row is added to it at the end of
     * buildToolItems.
     */
    public LinearLayout container;
    /**
     * Rows are null until buildToolItems creates them, which is why clearContainers checks each
     * one before clearing it.
     */
    public LinearLayout firstRow;
    public LinearLayout secondRow;
    public LinearLayout bottomRow;

    /**
     * Installed tools found for the current group, at most three in any branch; it must exist
     * before buildToolItems runs, because that method clears it first.
     */
    public List<HomeItemView> toolItems;
    public String packageName;
    /**
     * toolItems padded with placeholders up to four entries, plus one more when isThrottle is
     * false; this is the list laid out into firstRow.
     */
    public List<HomeItemView> displayItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // May be null if the intent has no such extra; every comparison below calls equals on the
        // constant, so a null value simply matches no group.
        packageName = intent.getStringExtra("packageName");
        // Default title; it stays in place for any packageName not listed here, including the
        // BST360 and TBOOK scope packages, which still get their own icon groups below.
        int mTitle = R.string.management;
        if (PACKAGE_SENSOR.equals(packageName) || PACKAGE_SIGNAL.equals(packageName)) {
            mTitle = R.string.tool_item_name_sensor;
        } else if (PACKAGE_BATTERY_TEST.equals(packageName)
                || PACKAGE_BATTERY.equals(packageName)) {
            mTitle = R.string.tool_item_name_battery_detection;
        } else if ("com.renvenix.multimeter.MultimeterActivity".equals(packageName)) {
            mTitle = R.string.tool_item_name_multimeter;
        } else if (PACKAGEOSCILLOSCOPE.equals(packageName)) {
            mTitle = R.string.tool_item_name_oscillograph;
        }
        // Must run before buildToolItems, which reads textSize, textTypeface, the margins and
        // itemOffset from the fields set here.
        initDimens();
        showPage(mTitle, 0, R.layout.home_page_activity);
        // Looked up only after showPage has been given R.layout.home_page_activity, the layout
        // that holds this id.
        container = findViewById(R.id.container);
        // The background drawable is taken from the current theme's home_page_bg attribute, so
        // each theme can supply its own image.
        container.setBackground(context.getResources().getDrawable(AppUtils.resolveAttrResId(context, com.renvenix.x431.diag.R.attr.home_page_bg)));


        // When isThrottle is true the left part of the title bar is hidden; the same flag also
        // picks themed icons and text styling inside buildToolItems.
        if (GDApplication.isThrottle()) {
            this.setTitleLeftVisible(false);
        }
        // Created here before buildToolItems, which calls clear on it and then adds to it.
        toolItems = new ArrayList<>();
        // On first creation the rows are still null, so only container is emptied; the call keeps
        // a rebuild from stacking a second set of rows onto container.
        clearContainers();
        buildToolItems();
    }

    /**
     * Fixes the text style values; marginTop is the only one read from resources, a pixel size
     * cast down to int.
     */
    public final void initDimens() {
        itemOffset = 0;
        marginTop = (int) context.getResources().getDimension(R.dimen.home_page_margin_top);
        int offsetHeight = (int) context.getResources().getDimension(R.dimen.dp_35);
        textSize = 17;
        textTypeface = Typeface.DEFAULT;
        textLeftMargin = 22;
        textTopMargin = 10;
    }

    /**
     * Empties container and every row that has been created; each null check skips rows that
     * buildToolItems has not made yet.
     */
    public void clearContainers() {
        if (container!=null)
            container.removeAllViews();
        if (firstRow!=null)
            firstRow.removeAllViews();
        if (secondRow!=null)
            secondRow.removeAllViews();
        if (bottomRow!=null)
            bottomRow.removeAllViews();
    }

    /**
     * 监听图标点击事件并跳转相应的页面
     *
     * @param v 当前点击的图标
     */
    public final void launchToolByTitle(View v) {
        // Reads the child view with id text from the tapped icon view, which holds the title set
        // by setTitleRes.
        TextView textView = v.findViewById(R.id.text);
        if (getString(R.string.sensor_name1).equals(textView.getText().toString())) {
            ToolRegistry
                    .getInstance()
                    .launchTool(context, 2097152);
        } else if (getString(R.string.sensor_name2).equals(textView.getText().toString())) {
            ToolRegistry
                    .getInstance()
                    .launchTool(context, 6291456);
        } else if (getString(R.string.multimeter_name1).equals(textView.getText().toString())) {
            ToolRegistry
                    .getInstance()
                    .launchTool(context, 4194304);
        } else if (getString(R.string.multimeter_name2).equals(textView.getText().toString())) {
            ToolRegistry
                    .getInstance()
                    .launchTool(context, 12582912);
        } else if (getString(R.string.battery_name1).equals(textView.getText().toString())) {
            ToolRegistry
                    .getInstance()
                    .launchTool(context, 8388608);
        } else if (getString(R.string.battery_name2).equals(textView.getText().toString())) {
            ToolRegistry
                    .getInstance()
                    .launchTool(context, 3145728);
        } else if (getString(R.string.oscilloscope_name1).equals(textView.getText().toString())) {
            ToolRegistry
                    .getInstance()
                    .launchTool(context, 262144);
        } else if (getString(R.string.oscilloscope_name2).equals(textView.getText().toString())) {
            ToolRegistry
                    .getInstance()
                    .launchTool(context, 25165824);
        } else if (getString(R.string.battery_name3)
                .equals(textView.getText().toString())) {
            ToolRegistry
                    .getInstance()
                    .launchTool(context, 50331648);
        } else if (getString(R.string.current_clamp_name)
                .equals(textView.getText().toString())) {
            ToolRegistry
                    .getInstance()
                    .launchTool(context, 805306368);
        } else if (getString(R.string.oscilloscope_name3).equals(textView.getText().toString())) {
            // The oscilloscope_name3 entry is launched with Integer.MIN_VALUE as its code.
            ToolRegistry
                    .getInstance()
                    .launchTool(context, Integer.MIN_VALUE);
        }
    }



    /**
     * Lifecycle overrides below only call the superclass and add no behaviour of their own.
     */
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
    }

    /**
     * 根据具体的APP包名来区分添加图标并对图标选项相应的APP进行处理
     */
    public final void buildToolItems() {
        // One LayoutParams instance is shared by firstRow, secondRow and bottomRow: each fills its
        // parent in both directions and has weight 1.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        firstRow = new LinearLayout(context);
        firstRow.setLayoutParams(rowParams);
        secondRow = new LinearLayout(context);
        secondRow.setLayoutParams(rowParams);
        // Cleared so a repeat call starts from an empty list instead of adding the same tools
        // again.
        toolItems.clear();

        if (PACKAGE_SENSOR.equals(packageName) ||
                PACKAGE_SIGNAL.equals(packageName)) {
            Map<String, Boolean> map;
            // The sensor group checks the sensor and signal packages; the map is read only for
            // those two keys.
            map = AppUtils.checkInstalled(context, PACKAGE_SENSOR, PACKAGE_SIGNAL);
            if (!GDApplication.isThrottle()) {
                // Checking for null before unboxing keeps a missing key from throwing; it just
                // leaves the icon out.
                if (map.get(PACKAGE_SENSOR) != null && map.get(PACKAGE_SENSOR)) {
                    HomeItemView item = new HomeItemView(context);
                    item.setIcon(R.drawable.tools_sensor_old);
                    item.setTitleRes(R.string.sensor_name1);
                    item.setWeight(1.0F, itemOffset);
                    toolItems.add(item);
                }
                if (map.get(PACKAGE_SIGNAL) != null && map.get(PACKAGE_SIGNAL)) {
                    HomeItemView item = new HomeItemView(context);
                    item.setIcon(R.drawable.tools_sensor_new);
                    item.setTitleRes(R.string.sensor_name2);
                    item.setWeight(1.0F, itemOffset);
                    toolItems.add(item);
                }
            } else {
                if (map.get(PACKAGE_SENSOR) != null && map.get(PACKAGE_SENSOR)) {
                    HomeItemView item = new HomeItemView(context);
                    item.setIcon(AppUtils.resolveAttrResId(
                            context,
                            R.attr.tools_sensor_normal));
                    item.setTitleRes(R.string.sensor_name1);
                    item.setWeight(1.0F, itemOffset);
                    item.setTextStyle(textSize, textTypeface, textLeftMargin, textTopMargin);
                    item.setTopMargin(marginTop);
                    toolItems.add(item);
                }
                if (map.get(PACKAGE_SIGNAL) != null && map.get(PACKAGE_SIGNAL)) {
                    HomeItemView item = new HomeItemView(context);
                    item.setIcon(AppUtils.resolveAttrResId(
                            context,
                            R.attr.tools_sensor_normal_new));
                    item.setTitleRes(R.string.sensor_name2);
                    item.setWeight(1.0F, itemOffset);
                    item.setTextStyle(textSize, textTypeface, textLeftMargin, textTopMargin);
                    item.setTopMargin(marginTop);
                    toolItems.add(item);
                }
            }
        } else if (PACKAGE_BATTERY_TEST.equals(packageName)
                || PACKAGE_BATTERY.equals(packageName)
                || PACKAGE_BST360.equals(packageName)) {
            // The battery group uses checkAllInstalled with three packages, giving up to three
            // icons; its BST360 icon uses the fixed tools_bst360 drawable in both branches.
            Map<String, Boolean> map = AppUtils.checkAllInstalled(context, PACKAGE_BATTERY_TEST, PACKAGE_BATTERY, PACKAGE_BST360);
            if (!GDApplication.isThrottle()) {
                if (map.get(PACKAGE_BATTERY_TEST) != null && map.get(PACKAGE_BATTERY_TEST)) {
                    HomeItemView item = new HomeItemView(context);
                    item.setIcon(R.drawable.tools_multimeter_old);
                    item.setTitleRes(R.string.battery_name1);
                    item.setWeight(1.0F, itemOffset);
                    toolItems.add(item);
                }
                if (map.get(PACKAGE_BATTERY) != null && map.get(PACKAGE_BATTERY)) {
                    HomeItemView item = new HomeItemView(context);
                    item.setIcon(R.drawable.tools_multimeter_new);
                    item.setTitleRes(R.string.battery_name2);
                    item.setWeight(1.0F, itemOffset);
                    toolItems.add(item);
                }
                if (map.get(PACKAGE_BST360) != null &&
                        map.get(PACKAGE_BST360)) {
                    HomeItemView item = new HomeItemView(context);
                    item.setIcon(R.drawable.tools_bst360);
                    item.setTitleRes(R.string.battery_name3);
                    item.setWeight(1.0F, itemOffset);
                    toolItems.add(item);
                }
            } else {
                if (map.get(PACKAGE_BATTERY_TEST) != null && map.get(PACKAGE_BATTERY_TEST)) {
                    HomeItemView item = new HomeItemView(context);
                    item.setIcon(AppUtils.resolveAttrResId(
                            context,
                            R.attr.tools_batterycheck_normal));
                    item.setTitleRes(R.string.battery_name1);
                    item.setWeight(1.0F, itemOffset);
                    item.setTextStyle(textSize, textTypeface, textLeftMargin, textTopMargin);
                    item.setTopMargin(marginTop);
                    toolItems.add(item);
                }
                if (map.get(PACKAGE_BATTERY) != null && map.get(PACKAGE_BATTERY)) {
                    HomeItemView item = new HomeItemView(context);
                    item.setIcon(AppUtils.resolveAttrResId(
                            context,
                            R.attr.tools_batterycheck_normal_new));
                    item.setTitleRes(R.string.battery_name2);
                    item.setWeight(1.0F, itemOffset);
                    item.setTextStyle(textSize, textTypeface, textLeftMargin, textTopMargin);
                    item.setTopMargin(marginTop);
                    toolItems.add(item);
                }
                if (map.get(PACKAGE_BST360) != null &&
                        map.get(PACKAGE_BST360)) {
                    HomeItemView item = new HomeItemView(context);
                    item.setIcon(R.drawable.tools_bst360);
                    item.setTitleRes(R.string.battery_name3);
                    item.setWeight(1.0F, itemOffset);
                    item.setTextStyle(textSize, textTypeface, textLeftMargin, textTopMargin);
                    item.setTopMargin(marginTop);
                    toolItems.add(item);
                }
            }
        } else if ("com.renvenix.multimeter.MultimeterActivity".equals(packageName)) {
            // This group checks the sensor and signal packages but titles the icons with the
            // multimeter strings, so launchToolByTitle routes taps to the multimeter codes.
            Map<String, Boolean> map = AppUtils.checkInstalled(context, PACKAGE_SENSOR, PACKAGE_SIGNAL);
            if (!GDApplication.isThrottle()) {
                if (map.get(PACKAGE_SENSOR) != null && map.get(PACKAGE_SENSOR)) {
                    HomeItemView item = new HomeItemView(context);
                    item.setIcon(R.drawable.tools_sensor_old);
                    item.setTitleRes(R.string.multimeter_name1);
                    item.setWeight(1.0F, itemOffset);
                    toolItems.add(item);
                }
                if (map.get(PACKAGE_SIGNAL) != null && map.get(PACKAGE_SIGNAL)) {
                    HomeItemView item = new HomeItemView(context);
                    item.setIcon(R.drawable.tools_sensor_new);
                    item.setTitleRes(R.string.multimeter_name2);
                    item.setWeight(1.0F, itemOffset);
                    toolItems.add(item);
                }
            } else {
                if (map.get(PACKAGE_SENSOR) != null && map.get(PACKAGE_SENSOR)) {
                    HomeItemView item = new HomeItemView(context);
                    item.setIcon(AppUtils.resolveAttrResId(
                            context,
                            R.attr.tools_multimeter_normal));
                    item.setTitleRes(R.string.multimeter_name1);
                    item.setWeight(1.0F, itemOffset);
                    item.setTextStyle(textSize, textTypeface, textLeftMargin, textTopMargin);
                    item.setTopMargin(marginTop);
                    toolItems.add(item);
                }
                if (map.get(PACKAGE_SIGNAL) != null && map.get(PACKAGE_SIGNAL)) {
                    HomeItemView item = new HomeItemView(context);
                    // Both icons in this branch resolve the same tools_multimeter_normal
                    // attribute; only the titles differ.
                    item.setIcon(AppUtils.resolveAttrResId(
                            context,
                            R.attr.tools_multimeter_normal));
                    item.setTitleRes(R.string.multimeter_name2);
                    item.setWeight(1.0F, itemOffset);
                    item.setTextStyle(textSize, textTypeface, textLeftMargin, textTopMargin);
                    item.setTopMargin(marginTop);
                    toolItems.add(item);
                }
            }
        } else if (PACKAGEOSCILLOSCOPE.equals(packageName)) {
            Map<String, Boolean> map;
            map = AppUtils.checkInstalled(context, PACKAGEOSCILLOSCOPE, PACKAGETBOOKSCOPE, PACKAGEO2SCOPE);
            if (map.get(PACKAGEOSCILLOSCOPE) != null && map.get(PACKAGEOSCILLOSCOPE)) {
                HomeItemView item = new HomeItemView(context);
                item.setIcon(R.drawable.tools_oscilloscope_old);
                item.setTitleRes(R.string.oscilloscope_name1);
                item.setWeight(1.0F, itemOffset);
                toolItems.add(item);
            }
            if (map.get(PACKAGETBOOKSCOPE) != null && map.get(PACKAGETBOOKSCOPE)) {
                HomeItemView item = new HomeItemView(context);
                item.setIcon(R.drawable.tools_oscilloscope_new);
                item.setTitleRes(R.string.oscilloscope_name2);
                item.setWeight(1.0F, itemOffset);
                toolItems.add(item);
            }
            if (map.get(PACKAGEO2SCOPE) != null && map.get(PACKAGEO2SCOPE)) {
                HomeItemView item = new HomeItemView(context);
                item.setIcon(R.drawable.tools_oscilloscope_o2_2);
                item.setTitleRes(R.string.oscilloscope_name3);
                item.setWeight(1.0F, itemOffset);
                toolItems.add(item);
            }
        } else if (PACKAGETBOOKSCOPE.equals(packageName)) {

            Map<String, Boolean> map;
            map = AppUtils.checkInstalled(context, PACKAGEOSCILLOSCOPE, PACKAGETBOOKSCOPE);
            if (map.get(PACKAGEOSCILLOSCOPE) != null && map.get(PACKAGEOSCILLOSCOPE)) {
                HomeItemView item = new HomeItemView(context);
                item.setIcon(R.drawable.tools_oscilloscope_old);
                item.setTitleRes(R.string.oscilloscope_name1);
                item.setWeight(1.0F, itemOffset);
                toolItems.add(item);
            }
            if (map.get(PACKAGETBOOKSCOPE) != null && map.get(PACKAGETBOOKSCOPE)) {
                HomeItemView item = new HomeItemView(context);
                item.setIcon(R.drawable.tools_oscilloscope_new);
                item.setTitleRes(R.string.oscilloscope_name2);
                item.setWeight(1.0F, itemOffset);
                toolItems.add(item);
            }

        }

        // No group yields more than three tools, so the four size cases below cover every outcome
        // and displayItems always holds four entries at this point.
        displayItems = new ArrayList<>();
        List<HomeItemView> appsInInstalled = new ArrayList<HomeItemView>();
        // With no tool installed the row is four placeholders and a short toast reports that none
        // are installed; the toast appears only in this case.
        if (toolItems.size() == 0) {
            HomeItemView placeholder = new HomeItemView(context, true);
            placeholder.setWeight(1.0F, (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            displayItems.add(placeholder);
            placeholder = new HomeItemView(context, true);
            placeholder.setWeight(1.0F, (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            displayItems.add(placeholder);
            placeholder = new HomeItemView(context, true);
            placeholder.setWeight(1.0F, (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            displayItems.add(placeholder);
            placeholder = new HomeItemView(context, true);
            placeholder.setWeight(1.0F, (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            displayItems.add(placeholder);
            Toast.makeText(context, R.string.tips_not_installed_all, Toast.LENGTH_SHORT)
                    .show();
        } else if (toolItems.size() == 1) {
            displayItems.add(toolItems.get(0));
            HomeItemView placeholder = new HomeItemView(context, true);
            placeholder.setWeight(1.0F, (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            displayItems.add(placeholder);
            placeholder = new HomeItemView(context, true);
            placeholder.setWeight(1.0F, (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            displayItems.add(placeholder);
            placeholder = new HomeItemView(context, true);
            placeholder.setWeight(1.0F, (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            displayItems.add(placeholder);
        } else if (toolItems.size() == 2) {
            displayItems.add(toolItems.get(0));
            displayItems.add(toolItems.get(1));
            HomeItemView placeholder = new HomeItemView(context, false);
            placeholder.setWeight(1.0F, (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            displayItems.add(placeholder);
            placeholder = new HomeItemView(context, false);
            placeholder.setWeight(1.0F, (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            displayItems.add(placeholder);
        } else if (toolItems.size() == 3) {
            displayItems.add(toolItems.get(0));
            displayItems.add(toolItems.get(1));
            displayItems.add(toolItems.get(2));
            HomeItemView placeholder = new HomeItemView(context, false);
            placeholder.setWeight(1.0F, (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            displayItems.add(placeholder);
        }
        // When isThrottle is false a fifth placeholder is appended, so firstRow then gets five
        // entries instead of four.
        if (!GDApplication.isThrottle()) {
            HomeItemView placeholder = new HomeItemView(context, false);
            placeholder.setWeight(1.0F, (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            displayItems.add(placeholder);
        }


        // ToolItems lays displayItems into firstRow and reports taps back through the listener;
        // the position argument is ignored and only the tapped view is used.
        ToolItems.addIconItemsToLayout((BaseActivity) context, displayItems, firstRow, new ToolItems.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                handleItemClick(ToolsSecondActivity.this, view);
            }
        });

        // Bottom row of five fillers, each given weight 1.0 against a weight sum of 5, added only
        // when isOemVariant is false.
        bottomRow = new LinearLayout(context);
        bottomRow.setWeightSum(5);
        bottomRow.setLayoutParams(rowParams);

        if (!GDApplication.isOemVariant()) {
            HomeItemView filler = new HomeItemView(context, false);
            filler.setWeight(1.0F, (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            bottomRow.addView(filler.getView());
            filler = new HomeItemView(context, false);
            filler.setWeight(1.0F, (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            bottomRow.addView(filler.getView());
            filler = new HomeItemView(context, false);
            filler.setWeight(1.0F, (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            bottomRow.addView(filler.getView());
            filler = new HomeItemView(context, false);
            filler.setWeight(1.0F, (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            bottomRow.addView(filler.getView());
            filler = new HomeItemView(context, false);
            filler.setWeight(1.0F, (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            bottomRow.addView(filler.getView());
        }

        // Rows are attached in a fixed order, first then second then bottom; an OEM variant leaves
        // out the bottom row both when filling it and when attaching it.
        container.addView(firstRow);
        container.addView(secondRow);
        if (!GDApplication.isOemVariant()) {
            container.addView(bottomRow);
        }
    }

    /**
     * Static bridge used by the click listener; it forwards the tapped view to launchToolByTitle
     * on the given activity.
     */
    public static void handleItemClick(ToolsSecondActivity mainActivity, View view) {
        mainActivity.launchToolByTitle(view);
    }
}
