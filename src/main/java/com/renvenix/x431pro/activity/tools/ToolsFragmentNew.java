/*
 * Builds a tools screen inside a fragment: two rows of icon tiles, each opening a tool through the
 * shared ToolRegistry, plus an empty third row. After the activity exists, setupContent loads the
 * tool list, sets the title bar's right menu, finds the host container and calls buildToolRows,
 * which fills and attaches the rows. Each tile tap is turned into a fixed numeric code for
 * ToolRegistry.launchTool. getFragmentContext supplies the fragment's mContext as the launch
 * context.
 */
package com.renvenix.x431pro.activity.tools;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;

import app.tools2.ToolList;
import app.base.pro.feature.toolitem.bean.ToolItem;
import app.home.item.HomeItemView;
import app.home.item.ToolItems;
import app.tools.launcher.ToolRegistry;

import java.util.ArrayList;
import java.util.List;

public class ToolsFragmentNew extends BaseFragment {
    /**
     * container is looked up from the activity in setupContent; the three rows are created in
     * buildToolRows, so all four stay null until then.
     */
    public LinearLayout container, firstRow, secondRow, thirdRow;
    /**
     * Created and refreshed in setupContent; dataList holds the result of its getList call.
     */
    public ToolList dataManager = null;
    public ArrayList<ToolItem> dataList;

    public List<HomeItemView> firstRowItems;
    public List<HomeItemView> secondRowItems;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_page_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after super.onActivityCreated, when getActivity() is attached, because setupContent
        // looks up a view in the activity.
        setupContent();
    }

    public final void setupContent() {
        // refreshData runs before getList, so dataList is read after the refresh with the
        // activity's base context.
        dataManager = new ToolList(getActivity().getBaseContext());
        dataManager.refreshData(getActivity().getBaseContext());
        dataList = dataManager.getList();

        // The array holds a single drawable, which is passed to the base fragment's title-bar
        // right menu; taps on it reach rightTitleClickEvent.
        int[] menulist = new int[]{R.drawable.select_right_top_btn_home};
        resetTitleRightMenu(menulist);

        // buildToolRows calls addView on this view, so this lookup must find it before the rows
        // are built.
        container = (LinearLayout) getActivity().findViewById(abbi.io.abbisdk.R.id.container);

        buildToolRows();
    }

    public void buildToolRows() {
        // One params object is shared by all three rows; each row gets weight 1.0, so the
        // container splits its space evenly among them.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        // First row
        firstRow = new LinearLayout(this.mContext);
        firstRow.setLayoutParams(rowParams);

        firstRowItems = new ArrayList<>();

        HomeItemView oscillographView = new HomeItemView((BaseActivity) getActivity());
        oscillographView.setIcon(R.drawable.tools_oscilloscope_normal);
        oscillographView.setTitleRes(R.string.tool_item_name_oscillograph);
        // getDimension returns a float pixel size, and the cast drops the fraction, e.g. 12.75
        // becomes a 12-pixel margin.
        oscillographView.setLayout(1.0f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
        firstRowItems.add(oscillographView);

        HomeItemView sensorView = new HomeItemView((BaseActivity) getActivity());
        sensorView.setIcon(R.drawable.tools_sensor_normal);
        sensorView.setTitleRes(R.string.tool_item_name_sensor);
        sensorView.setLayout(1.0f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
        firstRowItems.add(sensorView);

        HomeItemView multimeterView = new HomeItemView((BaseActivity) getActivity());
        multimeterView.setIcon(R.drawable.tools_multimeter_normal);
        multimeterView.setTitleRes(R.string.tool_item_name_multimeter);
        multimeterView.setLayout(1.0f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
        firstRowItems.add(multimeterView);

        HomeItemView batteryDetectionView = new HomeItemView((BaseActivity) getActivity());
        batteryDetectionView.setIcon(R.drawable.tools_batterycheck_normal);
        batteryDetectionView.setTitleRes(R.string.tool_item_name_battery_detection);
        batteryDetectionView.setLayout(1.0f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
        firstRowItems.add(batteryDetectionView);

        HomeItemView vehicleReplayView = new HomeItemView((BaseActivity) getActivity());
        vehicleReplayView.setIcon(R.drawable.tools_photograph_normal);
        vehicleReplayView.setTitleRes(R.string.tool_item_name_photograph);
        vehicleReplayView.setLayout(1.0f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
        firstRowItems.add(vehicleReplayView);

        // The case numbers follow the order the tiles were added above, so adding, removing or
        // reordering a tile means moving its case and launch code with it.
        ToolItems.addIconItemsToLayout((BaseActivity) getActivity(), firstRowItems, firstRow, new ToolItems.ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // A position with no case falls out of the switch and launches nothing.
                switch (position) {
                    case 0: // Oscillograph
                        // The numeric code is how ToolRegistry picks which tool to open; each tile
                        // passes its own fixed value.
                        ToolRegistry.getInstance().launchTool(getFragmentContext(ToolsFragmentNew.this), 262144);
                        break;
                    case 1: // Sensor
                        ToolRegistry.getInstance().launchTool(getFragmentContext(ToolsFragmentNew.this), 2097152);
                        break;
                    case 2: // Multimeter
                        ToolRegistry.getInstance().launchTool(getFragmentContext(ToolsFragmentNew.this), 4194304);
                        break;
                    case 3: // Battery Detection
                        ToolRegistry.getInstance().launchTool(getFragmentContext(ToolsFragmentNew.this), 8388608);
                        break;
                    case 4: // Photograph
                        ToolRegistry.getInstance().launchTool(getFragmentContext(ToolsFragmentNew.this), 1048576);
                        break;
                }
            }
        });

        // Second row
        secondRow = new LinearLayout(this.mContext);
        secondRow.setLayoutParams(rowParams);

        secondRowItems = new ArrayList<>();

        HomeItemView endoscopeView = new HomeItemView((BaseActivity) getActivity());
        endoscopeView.setIcon(R.drawable.tools_endoscopy_normal);
        endoscopeView.setTitleRes(R.string.tool_item_name_endoscope);
        endoscopeView.setLayout(1.0f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
        secondRowItems.add(endoscopeView);

        HomeItemView browserView = new HomeItemView((BaseActivity) getActivity());
        browserView.setIcon(R.drawable.tools_browser_normal);
        browserView.setTitleRes(R.string.tool_item_name_browser);
        browserView.setLayout(1.0f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
        secondRowItems.add(browserView);

        HomeItemView ignitionView = new HomeItemView((BaseActivity) getActivity());
        ignitionView.setIcon(R.drawable.tools_ignition_normal);
        ignitionView.setTitleRes(R.string.tool_item_name_ignitionanalysis);
        ignitionView.setLayout(1.0f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
        secondRowItems.add(ignitionView);

        // Second row has only 3 items, add empty placeholders for alignment
        secondRowItems.add(new HomeItemView((BaseActivity) getActivity(), true)); // Empty item
        secondRowItems.add(new HomeItemView((BaseActivity) getActivity(), true)); // Empty item

        ToolItems.addIconItemsToLayout((BaseActivity) getActivity(), secondRowItems, secondRow, new ToolItems.ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Positions 3 and 4 belong to the placeholders and have no case, so tapping them
                // launches nothing.
                switch (position) {
                    case 0: // Endoscope
                        ToolRegistry.getInstance().launchTool(getFragmentContext(ToolsFragmentNew.this), 524288);
                        break;
                    case 1: // Browser
                        ToolRegistry.getInstance().launchTool(getFragmentContext(ToolsFragmentNew.this), 8192);
                        break;
                    case 2: // Ignition Analysis
                        ToolRegistry.getInstance().launchTool(getFragmentContext(ToolsFragmentNew.this), 16777216);
                        break;
                }
            }
        });

        // Third row, left empty for alignment
        thirdRow = new LinearLayout(this.mContext);
        // The third row gets no children; it is still attached so it takes its weighted share of
        // the container and keeps the two tool rows from stretching over the whole area.
        thirdRow.setWeightSum(5.0f);
        thirdRow.setLayoutParams(rowParams);

        // Add rows to container
        container.addView(firstRow);
        container.addView(secondRow);
        container.addView(thirdRow);
    }

    @Override
    public void rightTitleClickEvent(int flag, View v) {
        // Only forwards to the base class; the right menu set in setupContent adds no handling
        // here.
        super.rightTitleClickEvent(flag, v);
    }
    /**
     * Returns the fragment's mContext; the tool is launched with that context, not with the
     * activity from getActivity().
     */
    public static Context getFragmentContext(ToolsFragmentNew fragment) {
        // Called from the click listeners with ToolsFragmentNew.this, because inside the anonymous
        // listener classes this refers to the listener and not the fragment.
        return fragment.mContext;
    }
}
