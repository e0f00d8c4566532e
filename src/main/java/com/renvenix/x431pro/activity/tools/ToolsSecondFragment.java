/*
 * Shows a tools sub-page as a row of tiles, one per installed app in the tool family named by the
 * "packageName" argument, and starts the matching tool when a tile is tapped. onActivityCreated
 * reads that argument, sets the title and the shared style values, and creates the item list.
 * onResume, configuration changes and multi-window changes each call clearContainers and then
 * buildToolItems with the current landscape flag. buildToolItems checks which packages are
 * installed and pads the real tiles with placeholders to a count that depends on orientation and
 * window size. It lays the tiles out with a click listener that routes to launchToolItem, which
 * maps the tapped tile's title back to a tool code for ToolRegistry.
 */
package com.renvenix.x431pro.activity.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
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

import app.util2.CommonUtils;
import app.tools.launcher.ToolRegistry;
import app.util5.AppUtils;
import app.home.item.HomeItemView;
import app.home.item.ToolItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * onClick is empty. Taps reach launchToolItem through the listener that buildToolItems passes to
 * ToolItems.addIconItemsToLayout.
 */
public class ToolsSecondFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Row of five blank tiles below the columns. It is built and attached only when
     * GDApplication.isCompactEdition is false, and its weight sum of 5 gives each tile one fifth
     * of the row.
     */
    public LinearLayout bottomRow;
    /**
     * Root view from the inflated layout. It is assigned in onActivityCreated, so it is null
     * before then, and every build appends new children to it.
     */
    public LinearLayout containerLayout;
    /**
     * Created and attached only when buildToolItems runs in portrait. Each rebuild makes new
     * instances, and they carry the same weight-1 params as the other columns.
     */
    public LinearLayout extraLeftColumn;
    public LinearLayout extraRightColumn;
    /**
     * Receives every tile in displayItems. rightColumn is attached but gets no tiles.
     */
    public LinearLayout leftColumn;
    public LinearLayout rightColumn;
    /**
     * Real tiles for installed packages, never more than three, because each family branch adds at
     * most three. It is created in onActivityCreated, and buildToolItems clears it before
     * refilling.
     */
    public List<HomeItemView> toolItems;
    public String toolPackage;
    /**
     * Real tiles plus placeholders, in display order. It is replaced with a new list on every
     * build.
     */
    public List<HomeItemView> displayItems;
    /**
     * textGravity, typeface, textSize and textPadding are set by initDimensions. They are applied
     * only to tiles built while GDApplication.isThrottle is true.
     */
    public int textGravity;
    public int itemMargin;
    public int textPadding;
    public android.graphics.Typeface typeface;
    public int textSize;

    /**
     * Passed to setCenterIcon on throttle-mode tiles, in pixels as returned by getDimension.
     */
    public int pageMarginTop;

    // Launches the tool whose title matches the clicked item's text.
    public final void launchToolItem(View view) {
        // Reads the tile title from the view with id text. Each check below compares it
        // case-insensitively with a resource string, and the first match wins, so two strings with
        // the same text always launch the earlier code.
        TextView textView = (TextView) view.findViewById(androidx.work.R.id.text);
        if (getString(R.string.sensor_name1).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(this.mContext, 2097152);
            return;
        }
        // The isBrandedEdition choice mirrors the one buildToolItems used for the title. Both
        // sides must pick the same string, or this comparison can never match.
        if (getString(AppUtils.isBrandedEdition(this.mContext) ? R.string.tool_item_name_matco_maxsensor : R.string.sensor_name2).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(this.mContext, 6291456);
            return;
        }
        if (getString(R.string.multimeter_name1).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(this.mContext, 4194304);
            return;
        }
        if (getString(R.string.multimeter_name2).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(this.mContext, 12582912);
            return;
        }
        if (getString(R.string.battery_name1).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(this.mContext, 8388608);
            return;
        }
        if (getString(R.string.battery_name2).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(this.mContext, 3145728);
            return;
        }
        if (getString(R.string.oscilloscope_name1).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(this.mContext, 262144);
            return;
        }
        if (getString(AppUtils.isBrandedEdition(this.mContext) ? R.string.tool_item_name_matco_max4cscope : R.string.oscilloscope_name2).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(this.mContext, 25165824);
            return;
        }
        // These last two checks don't return, but nothing follows them. A title that matches no
        // string launches nothing.
        if (getString(AppUtils.isBrandedEdition(this.mContext) ? R.string.tool_item_name_matco_maxbattery : R.string.battery_name3).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(this.mContext, 50331648);
        } else if (getString(AppUtils.isBrandedEdition(this.mContext) ? R.string.tool_item_name_max4cscopea : R.string.oscilloscope_name3).equalsIgnoreCase(textView.getText().toString())) {
            ToolRegistry.getInstance().launchTool(this.mContext, Integer.MIN_VALUE);
        }
    }

    /**
     * Rebuilds the whole page, with z as the landscape flag. It fills toolItems, pads them into
     * displayItems and attaches new columns to containerLayout. Because columns are only appended,
     * callers run clearContainers first. One weight-1 LayoutParams object is shared by every
     * column.
     */
    public final void buildToolItems(boolean z) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1, 1.0f);
        LinearLayout linearLayout = new LinearLayout(this.mContext);
        this.leftColumn = linearLayout;
        linearLayout.setLayoutParams(layoutParams);
        LinearLayout linearLayout2 = new LinearLayout(this.mContext);
        this.rightColumn = linearLayout2;
        linearLayout2.setLayoutParams(layoutParams);
        // toolItems persists across rebuilds. Clearing it keeps tiles from being added again on
        // each resume or configuration change.
        this.toolItems.clear();
        // Each family branch queries install state only for its own packages. A map entry that is
        // missing or false yields no tile, and the null check comes before booleanValue so a
        // missing key doesn't unbox null.
        if ("com.renvenix.sensor".equals(this.toolPackage) || "com.renvenix.signal".equals(this.toolPackage)) {
            Map<String, Boolean> packageNameMap = AppUtils.getInstallStates(this.mContext, "com.renvenix.sensor", "com.renvenix.signal");
            // With throttle off, tiles use fixed drawables and the default text style. With it on,
            // icons come from theme attributes through AppUtils.resolveAttr, and the text gets the
            // initDimensions style and a centred icon.
            if (!GDApplication.isThrottle()) {
                if (packageNameMap.get("com.renvenix.sensor") != null && packageNameMap.get("com.renvenix.sensor").booleanValue()) {
                    HomeItemView item = new HomeItemView(this.mContext);
                    item.setIcon(R.drawable.tools_sensor_old);
                    item.setTitleRes(R.string.sensor_name1);
                    item.setLayout(1.0f, this.itemMargin);
                    this.toolItems.add(item);
                }
                if (packageNameMap.get("com.renvenix.signal") != null && packageNameMap.get("com.renvenix.signal").booleanValue()) {
                    HomeItemView item2 = new HomeItemView(this.mContext);
                    item2.setIcon(AppUtils.isBrandedEdition(this.mContext) ?  R.drawable.tools_sensor_new_mm3: R.drawable.tools_sensor_new);
                    item2.setTitleRes(AppUtils.isBrandedEdition(this.mContext) ? R.string.tool_item_name_matco_maxsensor : R.string.sensor_name2);
                    item2.setLayout(1.0f, this.itemMargin);
                    this.toolItems.add(item2);
                }
            } else {
                if (packageNameMap.get("com.renvenix.sensor") != null && packageNameMap.get("com.renvenix.sensor").booleanValue()) {
                    HomeItemView item3 = new HomeItemView(this.mContext);
                    item3.setIcon(AppUtils.resolveAttr(this.mContext, R.attr.tools_sensor_normal));
                    item3.setTitleRes(R.string.sensor_name1);
                    item3.setLayout(1.0f, this.itemMargin);
                    item3.setTextStyle(this.textGravity, this.typeface, this.textSize, this.textPadding);
                    item3.setCenterIcon(this.pageMarginTop);
                    this.toolItems.add(item3);
                }
                if (packageNameMap.get("com.renvenix.signal") != null && packageNameMap.get("com.renvenix.signal").booleanValue()) {
                    HomeItemView item4 = new HomeItemView(this.mContext);
                    item4.setIcon(AppUtils.resolveAttr(this.mContext, R.attr.tools_sensor_normal_new));
                    item4.setTitleRes(AppUtils.isBrandedEdition(this.mContext) ? R.string.tool_item_name_matco_maxsensor : R.string.sensor_name2);
                    item4.setLayout(1.0f, this.itemMargin);
                    item4.setTextStyle(this.textGravity, this.typeface, this.textSize, this.textPadding);
                    item4.setCenterIcon(this.pageMarginTop);
                    this.toolItems.add(item4);
                }
            }
        } else if ("com.renvenix.batterytest".equals(this.toolPackage) || "com.renvenix.battery".equals(this.toolPackage) || "com.renvenix.bst360".equals(this.toolPackage)) {
            Map<String, Boolean> packageNameMap2 = AppUtils.queryInstallStates(this.mContext, "com.renvenix.batterytest", "com.renvenix.battery", "com.renvenix.bst360");
            if (!GDApplication.isThrottle()) {
                if (packageNameMap2.get("com.renvenix.batterytest") != null && packageNameMap2.get("com.renvenix.batterytest").booleanValue()) {
                    HomeItemView item5 = new HomeItemView(this.mContext);
                    item5.setIcon(R.drawable.tools_multimeter_old);
                    item5.setTitleRes(R.string.battery_name1);
                    item5.setLayout(1.0f, this.itemMargin);
                    this.toolItems.add(item5);
                }
                if (packageNameMap2.get("com.renvenix.battery") != null && packageNameMap2.get("com.renvenix.battery").booleanValue()) {
                    HomeItemView item6 = new HomeItemView(this.mContext);
                    item6.setIcon(R.drawable.tools_multimeter_new);
                    item6.setTitleRes(R.string.battery_name2);
                    item6.setLayout(1.0f, this.itemMargin);
                    this.toolItems.add(item6);
                }
                if (packageNameMap2.get("com.renvenix.bst360") != null && packageNameMap2.get("com.renvenix.bst360").booleanValue()) {
                    HomeItemView item7 = new HomeItemView(this.mContext);
                    item7.setIcon(R.drawable.tools_bst360);
                    item7.setTitleRes(AppUtils.isBrandedEdition(this.mContext) ? R.string.tool_item_name_matco_maxbattery : R.string.battery_name3);
                    item7.setLayout(1.0f, this.itemMargin);
                    this.toolItems.add(item7);
                }
            } else {
                if (packageNameMap2.get("com.renvenix.batterytest") != null && packageNameMap2.get("com.renvenix.batterytest").booleanValue()) {
                    HomeItemView item8 = new HomeItemView(this.mContext);
                    item8.setIcon(AppUtils.resolveAttr(this.mContext, R.attr.tools_batterycheck_normal));
                    item8.setTitleRes(R.string.battery_name1);
                    item8.setLayout(1.0f, this.itemMargin);
                    item8.setTextStyle(this.textGravity, this.typeface, this.textSize, this.textPadding);
                    item8.setCenterIcon(this.pageMarginTop);
                    this.toolItems.add(item8);
                }
                if (packageNameMap2.get("com.renvenix.battery") != null && packageNameMap2.get("com.renvenix.battery").booleanValue()) {
                    HomeItemView item9 = new HomeItemView(this.mContext);
                    item9.setIcon(AppUtils.resolveAttr(this.mContext, R.attr.tools_batterycheck_normal_new));
                    item9.setTitleRes(R.string.battery_name2);
                    item9.setLayout(1.0f, this.itemMargin);
                    item9.setTextStyle(this.textGravity, this.typeface, this.textSize, this.textPadding);
                    item9.setCenterIcon(this.pageMarginTop);
                    this.toolItems.add(item9);
                }
                if (packageNameMap2.get("com.renvenix.bst360") != null && packageNameMap2.get("com.renvenix.bst360").booleanValue()) {
                    HomeItemView item10 = new HomeItemView(this.mContext);
                    item10.setIcon(R.drawable.tools_bst360);
                    item10.setTitleRes(AppUtils.isBrandedEdition(this.mContext) ? R.string.tool_item_name_matco_maxbattery : R.string.battery_name3);
                    item10.setLayout(1.0f, this.itemMargin);
                    item10.setTextStyle(this.textGravity, this.typeface, this.textSize, this.textPadding);
                    item10.setCenterIcon(this.pageMarginTop);
                    this.toolItems.add(item10);
                }
            }
        } else if ("com.renvenix.multimeter.MultimeterActivity".equals(this.toolPackage)) {
            Map<String, Boolean> packageNameMap3 = AppUtils.getInstallStates(this.mContext, "com.renvenix.sensor", "com.renvenix.signal");
            if (!GDApplication.isThrottle()) {
                if (packageNameMap3.get("com.renvenix.sensor") != null && packageNameMap3.get("com.renvenix.sensor").booleanValue()) {
                    HomeItemView item11 = new HomeItemView(this.mContext);
                    item11.setIcon(R.drawable.tools_sensor_old);
                    item11.setTitleRes(R.string.multimeter_name1);
                    item11.setLayout(1.0f, this.itemMargin);
                    this.toolItems.add(item11);
                }
                if (packageNameMap3.get("com.renvenix.signal") != null && packageNameMap3.get("com.renvenix.signal").booleanValue()) {
                    HomeItemView item12 = new HomeItemView(this.mContext);
                    item12.setIcon(AppUtils.isBrandedEdition(this.mContext) ? R.drawable.tools_sensor_new_mm3 : R.drawable.tools_sensor_new);
                    item12.setTitleRes(R.string.multimeter_name2);
                    item12.setLayout(1.0f, this.itemMargin);
                    this.toolItems.add(item12);
                }
            } else {
                if (packageNameMap3.get("com.renvenix.sensor") != null && packageNameMap3.get("com.renvenix.sensor").booleanValue()) {
                    HomeItemView item13 = new HomeItemView(this.mContext);
                    item13.setIcon(AppUtils.resolveAttr(this.mContext, R.attr.tools_multimeter_normal));
                    item13.setTitleRes(R.string.multimeter_name1);
                    item13.setLayout(1.0f, this.itemMargin);
                    item13.setTextStyle(this.textGravity, this.typeface, this.textSize, this.textPadding);
                    item13.setCenterIcon(this.pageMarginTop);
                    this.toolItems.add(item13);
                }
                if (packageNameMap3.get("com.renvenix.signal") != null && packageNameMap3.get("com.renvenix.signal").booleanValue()) {
                    HomeItemView item14 = new HomeItemView(this.mContext);
                    item14.setIcon(AppUtils.resolveAttr(this.mContext, R.attr.tools_multimeter_normal));
                    item14.setTitleRes(R.string.multimeter_name2);
                    item14.setLayout(1.0f, this.itemMargin);
                    item14.setTextStyle(this.textGravity, this.typeface, this.textSize, this.textPadding);
                    item14.setCenterIcon(this.pageMarginTop);
                    this.toolItems.add(item14);
                }
            }
        } else if ("com.renvenix.oscilloscope".equals(this.toolPackage)) {
            Map<String, Boolean> packageNameMap4 = AppUtils.queryInstallStates(this.mContext, "com.renvenix.oscilloscope", "com.micsig.tbook.tbookscope", "com.renvenix.scope");
            if (packageNameMap4.get("com.renvenix.oscilloscope") != null && packageNameMap4.get("com.renvenix.oscilloscope").booleanValue()) {
                HomeItemView item15 = new HomeItemView(this.mContext);
                item15.setIcon(R.drawable.tools_oscilloscope_old);
                item15.setTitleRes(R.string.oscilloscope_name1);
                item15.setLayout(1.0f, this.itemMargin);
                this.toolItems.add(item15);
            }
            if (packageNameMap4.get("com.micsig.tbook.tbookscope") != null && packageNameMap4.get("com.micsig.tbook.tbookscope").booleanValue()) {
                HomeItemView item16 = new HomeItemView(this.mContext);
                item16.setIcon(AppUtils.isBrandedEdition(this.mContext) ? R.drawable.tools_oscilloscope_new_mm3 : R.drawable.tools_oscilloscope_new);
                item16.setTitleRes(AppUtils.isBrandedEdition(this.mContext) ? R.string.tool_item_name_matco_max4cscope : R.string.oscilloscope_name2);
                item16.setLayout(1.0f, this.itemMargin);
                this.toolItems.add(item16);
            }
            if (packageNameMap4.get("com.renvenix.scope") != null && packageNameMap4.get("com.renvenix.scope").booleanValue()) {
                HomeItemView item17 = new HomeItemView(this.mContext);
                item17.setIcon(AppUtils.isBrandedEdition(this.mContext) ? R.drawable.tools_oscilloscope_o2_2_mm3 : R.drawable.tools_oscilloscope_o2_2);
                item17.setTitleRes(AppUtils.isBrandedEdition(this.mContext) ? R.string.tool_item_name_max4cscopea : R.string.oscilloscope_name3);
                item17.setLayout(1.0f, this.itemMargin);
                this.toolItems.add(item17);
            }
        } else if ("com.micsig.tbook.tbookscope".equals(this.toolPackage)) {
            Map<String, Boolean> packageNameMap5 = AppUtils.getInstallStates(this.mContext, "com.renvenix.oscilloscope", "com.micsig.tbook.tbookscope");
            if (packageNameMap5.get("com.renvenix.oscilloscope") != null && packageNameMap5.get("com.renvenix.oscilloscope").booleanValue()) {
                HomeItemView item18 = new HomeItemView(this.mContext);
                item18.setIcon(R.drawable.tools_oscilloscope_old);
                item18.setTitleRes(R.string.oscilloscope_name1);
                item18.setLayout(1.0f, this.itemMargin);
                this.toolItems.add(item18);
            }
            if (packageNameMap5.get("com.micsig.tbook.tbookscope") != null && packageNameMap5.get("com.micsig.tbook.tbookscope").booleanValue()) {
                HomeItemView item19 = new HomeItemView(this.mContext);
                item19.setIcon(AppUtils.isBrandedEdition(this.mContext) ? R.drawable.tools_oscilloscope_new_mm3 : R.drawable.tools_oscilloscope_new);
                item19.setTitleRes(AppUtils.isBrandedEdition(this.mContext) ? R.string.tool_item_name_matco_max4cscope : R.string.oscilloscope_name2);
                item19.setLayout(1.0f, this.itemMargin);
                this.toolItems.add(item19);
            }
        }
        this.displayItems = new ArrayList<>();
        new ArrayList<>();
        // Placeholder items fill the row up to a fixed number of slots.
        if (this.toolItems.size() == 0) {
            HomeItemView empty1 = new HomeItemView(this.mContext, true);
            empty1.setLayout(1.0f, (int) this.mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
            this.displayItems.add(empty1);
            HomeItemView empty2 = new HomeItemView(this.mContext, true);
            empty2.setLayout(1.0f, (int) this.mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
            this.displayItems.add(empty2);
            HomeItemView empty3 = new HomeItemView(this.mContext, true);
            empty3.setLayout(1.0f, (int) this.mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
            this.displayItems.add(empty3);
            HomeItemView empty4 = new HomeItemView(this.mContext, true);
            empty4.setLayout(1.0f, (int) this.mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
            this.displayItems.add(empty4);
            // With nothing installed the page still shows four placeholders, and the toast
            // explains the empty row.
            Toast.makeText(this.mContext, R.string.tips_not_installed_all, Toast.LENGTH_SHORT).show();
        } else if (this.toolItems.size() == 1) {
            this.displayItems.add(this.toolItems.get(0));
            // Placeholders are built with true when the count is 0 or 1, and with false when the
            // count is 2 or 3.
            HomeItemView empty1 = new HomeItemView(this.mContext, true);
            empty1.setLayout(1.0f, (int) this.mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
            this.displayItems.add(empty1);
            HomeItemView empty2 = new HomeItemView(this.mContext, true);
            empty2.setLayout(1.0f, (int) this.mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
            this.displayItems.add(empty2);
            // Only window percents of exactly 67 or 100 add this slot. Any other value, such as
            // 50, leaves the landscape row one shorter.
            if (z && (getWindowPercent() == 67 || getWindowPercent() == 100)) {
                HomeItemView empty3 = new HomeItemView(this.mContext, true);
                empty3.setLayout(1.0f, (int) this.mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                this.displayItems.add(empty3);
            }
        } else if (this.toolItems.size() == 2) {
            this.displayItems.add(this.toolItems.get(0));
            this.displayItems.add(this.toolItems.get(1));
            HomeItemView empty1 = new HomeItemView(this.mContext, false);
            empty1.setLayout(1.0f, (int) this.mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
            this.displayItems.add(empty1);
            if (z && (getWindowPercent() == 67 || getWindowPercent() == 100)) {
                HomeItemView empty2 = new HomeItemView(this.mContext, false);
                empty2.setLayout(1.0f, (int) this.mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                this.displayItems.add(empty2);
            }
        } else if (this.toolItems.size() == 3) {
            this.displayItems.add(this.toolItems.get(0));
            this.displayItems.add(this.toolItems.get(1));
            this.displayItems.add(this.toolItems.get(2));
            if (z && (getWindowPercent() == 67 || getWindowPercent() == 100)) {
                HomeItemView empty1 = new HomeItemView(this.mContext, false);
                empty1.setLayout(1.0f, (int) this.mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                this.displayItems.add(empty1);
            }
        }
        // This runs after every count, including zero. Zero tools in landscape at 100 percent with
        // throttle off gives 4 + 1 = 5 entries.
        if (z && !GDApplication.isThrottle() && getWindowPercent() == 100) {
            HomeItemView empty = new HomeItemView(this.mContext, false);
            empty.setLayout(1.0f, (int) this.mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
            this.displayItems.add(empty);
        }
        // All tiles go into leftColumn. The listener ignores the index i and hands the tapped view
        // to launchToolItem, which finds the title text inside it.
        ToolItems.addIconItemsToLayout((BaseActivity) getActivity(), this.displayItems, this.leftColumn, new ToolItems.ItemClickListener() {
            @Override
            public void onItemClick(int i, View view) {
                ToolsSecondFragment.this.launchToolItem(view);
            }
        });
        LinearLayout linearLayout3 = new LinearLayout(this.mContext);
        this.bottomRow = linearLayout3;
        // Five weight-1 tiles over a weight sum of 5 give each tile an equal fifth of the row.
        linearLayout3.setWeightSum(5.0f);
        this.bottomRow.setLayoutParams(layoutParams);
        if (!GDApplication.isCompactEdition()) {
            HomeItemView bottom1 = new HomeItemView(getActivity(), false);
            bottom1.setLayout(1.0f, (int) this.mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
            this.bottomRow.addView(bottom1.getView());
            HomeItemView bottom2 = new HomeItemView(getActivity(), false);
            bottom2.setLayout(1.0f, (int) this.mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
            this.bottomRow.addView(bottom2.getView());
            HomeItemView bottom3 = new HomeItemView(getActivity(), false);
            bottom3.setLayout(1.0f, (int) this.mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
            this.bottomRow.addView(bottom3.getView());
            HomeItemView bottom4 = new HomeItemView(getActivity(), false);
            bottom4.setLayout(1.0f, (int) this.mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
            this.bottomRow.addView(bottom4.getView());
            HomeItemView bottom5 = new HomeItemView(getActivity(), false);
            bottom5.setLayout(1.0f, (int) this.mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
            this.bottomRow.addView(bottom5.getView());
        }
        // The order of addView calls sets the on-screen order: left column, right column, then the
        // bottom row when present.
        this.containerLayout.addView(this.leftColumn);
        this.containerLayout.addView(this.rightColumn);
        if (!GDApplication.isCompactEdition()) {
            this.containerLayout.addView(this.bottomRow);
        }
        // In portrait, two more empty weight-1 columns are appended. They are new on each build,
        // and container.removeAllViews in clearContainers detaches the old ones.
        if (!z) {
            LinearLayout linearLayout4 = new LinearLayout(this.mContext);
            this.extraLeftColumn = linearLayout4;
            linearLayout4.setLayoutParams(layoutParams);
            LinearLayout linearLayout5 = new LinearLayout(this.mContext);
            this.extraRightColumn = linearLayout5;
            linearLayout5.setLayoutParams(layoutParams);
            this.containerLayout.addView(this.extraLeftColumn);
            this.containerLayout.addView(this.extraRightColumn);
        }
    }

    /**
     * Sets the style values buildToolItems reads, so it must run before the first build. The
     * wide-padding check comes first: that edition gets a margin of 15 even if it is also compact.
     * Compact alone gets 0, and any other edition gets the dimension resource.
     */
    public final void initDimensions() {
        this.itemMargin = 0;
        if (GDApplication.isWidePaddingEdition()) {
            this.itemMargin = 15;
        } else if (!GDApplication.isCompactEdition()) {
            this.itemMargin = (int) getActivity().getResources().getDimension(R.dimen.home_page_item_margin_value);
        }
        // getDimension returns pixels as a float, and the cast drops the fraction.
        this.pageMarginTop = (int) this.mContext.getResources().getDimension(R.dimen.home_page_margin_top);
        this.mContext.getResources().getDimension(R.dimen.dp_35);
        this.textGravity = android.view.Gravity.CENTER;
        this.typeface = android.graphics.Typeface.DEFAULT;
        this.textSize = 22;
        this.textPadding = 10;
    }

    /**
     * Empties the container and the columns before a rebuild. The null checks cover calls made
     * before the first build has created these views. The extra portrait columns need no clearing,
     * because removing the container's children detaches them.
     */
    public void clearContainers() {
        LinearLayout linearLayout = this.containerLayout;
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        LinearLayout linearLayout2 = this.leftColumn;
        if (linearLayout2 != null) {
            linearLayout2.removeAllViews();
        }
        LinearLayout linearLayout3 = this.rightColumn;
        if (linearLayout3 != null) {
            linearLayout3.removeAllViews();
        }
        LinearLayout linearLayout4 = this.bottomRow;
        if (linearLayout4 != null) {
            linearLayout4.removeAllViews();
        }
    }

    @Override
    public void onActivityCreated( Bundle bundle) {
        super.onActivityCreated(bundle);
        // The tool family comes from the fragment arguments. If the key is absent, every equals
        // check fails, the title falls back to management, and the build shows only placeholders
        // and the not-installed toast.
        String string = getBundle().getString("packageName");
        this.toolPackage = string;
        // The title is chosen in order: sensor or signal, batterytest or battery, multimeter,
        // oscilloscope. Any other value, including bst360 and the tbookscope package, gets
        // R.string.management.
        setTitle(("com.renvenix.sensor".equals(string) || "com.renvenix.signal".equals(this.toolPackage)) ? R.string.tool_item_name_sensor : ("com.renvenix.batterytest".equals(this.toolPackage) || "com.renvenix.battery".equals(this.toolPackage)) ? R.string.tool_item_name_battery_detection : "com.renvenix.multimeter.MultimeterActivity".equals(this.toolPackage) ? R.string.tool_item_name_multimeter : "com.renvenix.oscilloscope".equals(this.toolPackage) ? R.string.tool_item_name_oscillograph : R.string.management);
        // Must run before any build, since the tiles read itemMargin, pageMarginTop and the text
        // style from these fields.
        initDimensions();
        this.containerLayout = (LinearLayout) this.mContentView.findViewById(abbi.io.abbisdk.R.id.container);
        if (GDApplication.isWidePaddingEdition()) {
            // setPadding takes raw pixels, so this is 20 px on each side whatever the screen
            // density.
            this.containerLayout.setPadding(20, 20, 20, 20);
        }
        // The background is resolved from a theme attribute, so it follows the active theme.
        this.containerLayout.setBackground(this.mContext.getResources().getDrawable(AppUtils.resolveAttr(this.mContext, R.attr.home_page_bg)));
        // Created here, after the view setup. onResume, which runs after this, is the first call
        // into buildToolItems, which clears the list.
        this.toolItems = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onConfigurationChanged( Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The orientation may have changed, so the old views are dropped and the page is rebuilt
        // with the new landscape flag.
        clearContainers();
        buildToolItems(CommonUtils.isLandscape(this.mContext));
    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The inflated layout must contain the container id that onActivityCreated looks up.
        return layoutInflater.inflate(R.layout.home_page_activity, viewGroup, false);
    }

    @Override
    public void onMultiWindowChange(int i2, int i3) {
        super.onMultiWindowChange(i2, i3);
        // Window size changes alter getWindowPercent, and with it the placeholder count, so the
        // page is rebuilt from scratch.
        clearContainers();
        buildToolItems(CommonUtils.isLandscape(this.mContext));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up apps installed or removed while the fragment was in
        // the background.
        clearContainers();
        buildToolItems(CommonUtils.isLandscape(this.mContext));
    }

}
