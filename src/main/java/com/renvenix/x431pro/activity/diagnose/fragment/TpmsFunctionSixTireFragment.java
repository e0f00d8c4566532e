/*
 * Drives a tire-pressure sensor screen for a six-tire layout in one of two modes, chosen by the
 * "diagType" argument: "0" shows a table of per-tire sensor values, and "1" shows learning text
 * with a car image. onAttach pulls the tab list, tire items, bottom buttons and default selections
 * from a serialized bean. onActivityCreated builds one pager page per tab, then initTireViews
 * binds the views of the current page and calls initResources, showTireIds, initProgramViews and
 * initLearningViews in that order. Tire taps, table-row taps, unit changes and bottom buttons send
 * commands to the diagnose service or, when the connector supports it, through a CommandSender
 * obtained from TpmsDiagnoseManager. A configuration or multi-window change replaces the fragment
 * with a fresh instance that carries over the bean and the four unit indices.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicTMPSActiveInfo;
import com.renvenix.diagnosemodule.bean.BasicTMPSItemBean;
import com.renvenix.diagnosemodule.bean.BasicTMPSLearningBean;
import com.renvenix.diagnosemodule.bean.BasicTMPSProgrammingBeam;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.MeasureObject;
import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;

import app.util4.Logger;
import app.core.util.PreferenceStore;
import app.util4.DensityUtil;
import app.physics.matcher.CommandSender;
import diag.report.adapter2.ViewPagerAdapter;
import app.config.DiagnoseConfig;
import app.tpms.TpmsDiagnoseManager;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import e.h.x.h.diagnose.MeasureObjectLoader;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.TpmsSwitchUnitDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements View.OnClickListener so the six tire labels on the car image can share the onClick
 * handler below. All widget fields are bound from the page at currentTab, so at any time they
 * refer to one page.
 */
public class TpmsFunctionSixTireFragment extends BaseDiagnoseFragment implements View.OnClickListener {
    /**
     * Read from the argument bundle in onAttach. "0" selects the programming bean and layouts and
     * "1" the learning bean; reopenFragment writes "1" for any value other than "0".
     */
    public String diagType;
    public BasicTMPSProgrammingBeam programBean = null;
    public BasicTMPSLearningBean learnBean = null;
    public ArrayList<BasicTMPSItemBean> tpmsItems;
    public ArrayList<BasicButtonBean> bottomButtons;
    public CheckBox fullScreenCheck;
    public RelativeLayout carTiresLayout;
    public LinearLayout tiresInfoLayout;
    public LinearLayout rbValueLayout;
    public LinearLayout rbValueLayoutL;
    public LinearLayout lbValueLayout;
    public LinearLayout lbValueLayoutL;
    public PagerSlidingTabStrip tabStrip = null;
    public ArrayList<View> pageViews = new ArrayList<>();
    public String title;
    public String topText;
    public String bottomText;
    public MyViewPager viewPager;
    public CommandSender commandSender;
    /**
     * Set in onActivityCreated from whether DIAGNOSE_LIB_PATH exists. It changes how setBottomMenu
     * lays out the buttons and whether the back key sends the reset command when the diagnose
     * status is not 1.
     */
    public boolean hasLibrary = false;
    /**
     * Stays false until a background thread sets it about 500 ms after onActivityCreated; until
     * then onKeyDown consumes every key, including back.
     */
    public boolean ready = false;
    /**
     * Index of the pager page whose views are bound. It comes from the bean's default tab, and the
     * tire-position command string embeds it as currentTab + 1.
     */
    public int currentTab = 0;
    /**
     * Default tire position from the bean, 1..6, or -1 when none. initTireViews copies it into
     * selectedTire whenever it is not -1.
     */
    public int defaultTire = -1;
    /**
     * Selected tire position 1..6, using the same numbering as tireNames and
     * highlightSelectedTire; -1 means nothing selected yet. Table row i is highlighted when i
     * equals selectedTire - 1.
     */
    public int selectedTire = -1;
    /**
     * Index into idFormats for the active-ID column (0 hex, 1 decimal). Like the three fields
     * below, it is restored from the bundle in onAttach and written back by reopenFragment.
     */
    public int currentId = 0;
    /**
     * Index into idFormats for the OBD-read ID column. Unlike the other settings, changing it only
     * redraws the table and sends no command.
     */
    public int currentObdId = 0;
    /**
     * Index into pressureUnits (0 kPa, 1 Psi, 2 Bar). Index 0 makes formatValue show pressure
     * values unconverted.
     */
    public int currentPre = 0;
    /**
     * Index into temperatureUnits (0 Celsius sign, 1 Fahrenheit sign). Index 0 makes formatValue
     * show temperature values unconverted.
     */
    public int currentTemp = 0;

    /**
     * 以下为设定所需的参数
     */
    public TpmsDiagnoseManager tpmsHelper;
    /**
     * The open unit-switch dialog, kept so repeated taps don't open a second one and so
     * reopenFragment can dismiss it before replacing this fragment.
     */
    public TpmsSwitchUnitDialog unitDialog;
    /**
     * True below API 23. refreshTable then gives a single-message row six one-column cells; on
     * newer APIs it uses three cells, the last spanning four columns.
     */
    public boolean isPreMarshmallow;
    /**
     * Setting type last chosen in the unit dialog (0..3, as in updateSetting); it is passed back
     * so the next dialog opens on the same setting.
     */
    public int selectedIndex = 0;
    public ArrayList<BasicButtonBean> tabs;
    /**
     * At most two fraction digits and no trailing zeros: 32.456 becomes "32.46" and 30.0 becomes
     * "30".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.##");
    /**
     * Forces white text on the tire labels and learning texts; initTireViews sets it only on the
     * isThrottle-but-not-isPadiiiUsa build, from a stored preference.
     */
    public boolean isDarkTheme = false;
    /**
     * Keys 1..6 map to the front-left, front-right, rear-right outer, rear-right inner, rear-left
     * outer and rear-left inner name strings. refreshTable looks them up by item position and
     * showTireIds by list index + 1.
     */
    public SparseArray<String> tireNames;// 轮胎名称

    public SparseArray<String> tireValues;// 轮胎ID集合

    /**
     * Index 0 is the hex label and index 1 the decimal label. formatValue compares a unit code
     * against the decimal string to decide whether to parse an ID as hex.
     */
    public ArrayList<String> idFormats;// ID格式数组

    public ArrayList<String> pressureUnits;// 气压单位数组

    public ArrayList<String> temperatureUnits;// 温度单位数组

    /**
     * Reacts only to a real tab change: when the new position differs from currentTab it sends a
     * command whose type byte is the page index, with the position and frequency fields left at
     * the 0xFF filler.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (currentTab == position) {
                return;
            }
            // 发送指令，切换页签
            sendTireCommand(position, -1, -1);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };

    /**
     * 点击各种设定后的显示效果
     *
     * @param position        设定类型
     * @param commandSettings 选中的设定值
     */
    public final void updateSetting(final int position, final int commandSettings) {
        switch (position) {
            // 设置OBD ID格式
            case 1:
                // The OBD ID format is display-only: no connector command follows.
                currentObdId = commandSettings;
                refreshTable();
                break;
            // 设置温度单位
            case 2:
                currentTemp = commandSettings;
                refreshTable();
                if (!GDApplication.isConnectorTpmsSupported()) {
                    return;
                }
                if (commandSender == null) {
                    return;
                }
                // Every connector send site in this class clears the sender's status first;
                // rightBottomClickEvent is the only place that sets it back to true.
                commandSender.setCommandStatus(false);
                tpmsHelper.sendCommandAsync(commandSender, "03",
                        0 + "" + (currentTemp + 1));

                break;
            // 设置气压单位
            case 3:
                currentPre = commandSettings;
                refreshTable();

                if (!GDApplication.isConnectorTpmsSupported()) {
                    return;
                }
                if (commandSender == null) {
                    return;
                }
                commandSender.setCommandStatus(false);
                tpmsHelper.sendCommandAsync(commandSender, "02",
                        0 + "" + (currentPre + 1));
                break;
            // 设置ID格式
            case 0:
                currentId = commandSettings;
                refreshTable();
                if (!GDApplication.isConnectorTpmsSupported()) {
                    return;
                }
                if (commandSender == null) {
                    return;
                }
                commandSender.setCommandStatus(false);
                tpmsHelper.sendCommandAsync(commandSender, "01",
                        0 + "" + (currentId + 1));
                break;
            default:
                break;

        }
    }

    /**
     * Callback handed to TpmsSwitchUnitDialog. It records which setting row was used before
     * applying the value, so a later dialog reopens on that row.
     */
    public OnTireSelectListener tireCallback = new OnTireSelectListener() {

        /**
         * 选择设定项后，刷新显示并下发
         *
         * @param commandType 设定类型
         * @param tire        选中的设定值
         */
        @Override
        public void onTireSelected(int commandType,
                                 int tire) {
            selectedIndex = commandType;
            updateSetting(commandType, tire);
        }
    };

    @Override
    public void rightBottomClickEvent(int resId, View view) {
        super.rightBottomClickEvent(resId, view);
        Logger.debug("ykw", "---------------当前选择轮胎：" + selectedTire + ", clickIndex=" + resId);

        if (GDApplication.isConnectorTpmsSupported()) {
            if (null != commandSender) {
                commandSender.setCommandStatus(true);
            }

            if (currentTab == 1) {
                tpmsHelper.setCommandStatus(true);
            }
        }
        // An unset or out-of-range selection falls back to tire 1, so a button press before any
        // tire tap still sends a position: selectedTire -1 becomes 1.
        if (selectedTire < 0 || selectedTire > 6) {
            selectedTire = 1;
        }
        sendTireCommand(-1, selectedTire, resId);
    }

    public final int getTabIndex() {
        return currentTab;
    }

    /**
     * Builds the lookup lists once; the null checks keep repeated calls from initTireViews from
     * rebuilding them. The list order is what the stored indices refer to, so reordering an entry
     * changes what a restored index means.
     */
    public final void initResources() {

        if (tireNames == null) {
            tireNames = new SparseArray<String>();
            tireNames.put(1, mContext.getResources().getString(R.string.tpms_tires_fl));
            tireNames.put(2, mContext.getResources().getString(R.string.tpms_tires_fr));
            tireNames.put(3, mContext.getResources().getString(R.string.tpms_tires_rr_o));
            tireNames.put(4, mContext.getResources().getString(R.string.tpms_tires_rr_i));
            tireNames.put(5, mContext.getResources().getString(R.string.tpms_tires_rl_o));
            tireNames.put(6, mContext.getResources().getString(R.string.tpms_tires_rl_i));
        }

        if (tireValues == null) {
            tireValues = new SparseArray<String>();
        }

        if (idFormats == null) {
            idFormats = new ArrayList<String>();
            idFormats.add(mContext.getResources().getString(R.string.tpms_id_hex));
            idFormats.add(mContext.getResources().getString(R.string.tpms_id_dec));
        }
        if (pressureUnits == null) {
            pressureUnits = new ArrayList<String>();
            pressureUnits.add("kPa");
            pressureUnits.add("Psi");
            pressureUnits.add("Bar");
        }

        if (temperatureUnits == null) {
            temperatureUnits = new ArrayList<String>();
            // Celsius sign at index 0 and Fahrenheit sign at index 1, matching currentTemp.
            temperatureUnits.add("\u2103");
            temperatureUnits.add("\u2109");
        }
    }

    /**
     * Inflates one page per tab, using the program or learn layout according to diagType, wires
     * the adapter and tab strip, shows currentTab and then binds that page's widgets through
     * initTireViews. The page list must stay exactly tabs.size() long so pages and tab titles line
     * up.
     */
    public final void initViewPager() {
        viewPager = (MyViewPager) getActivity().findViewById(R.id.tpms_viewpager);
        tabStrip = (PagerSlidingTabStrip) getActivity()
                .findViewById(R.id.tabs_tpmsfunction);
        tabStrip.setTextSize(22);
        tabStrip.setShouldExpand(true);
        tabStrip.setIsdividerPaddingShow(false);
        tabStrip.setTabWidth(true);
        // The activity's inflater is used with a null parent; the pager adapter attaches the pages
        // later.
        LayoutInflater mg = getActivity().getLayoutInflater();

        for (int i = 0; i < tabs.size(); i++) {
            //对应不同的界面
            if (diagType.equals("0")) {
                pageViews.add(mg.inflate(R.layout.tpms_function_program_sixtire, null));
            } else {
                pageViews.add(mg.inflate(R.layout.tpms_function_learn_sixtire, null));
            }
        }

        //分屏下更改
        if (isMultiWindow && (((getWindowPercent() == 33) || (getWindowPercent() == 50)))) {
            // In 33 % or 50 % multi-window mode the pages already inflated are dropped and rebuilt
            // from the portrait variants; onMultiWindowChange rebuilds the fragment at the same
            // two percentages.
            pageViews.clear();
            for (int i = 0; i < tabs.size(); i++) {
                //对应不同的界面
                if (diagType.equals("0")) {
                    pageViews.add(mg.inflate(R.layout.tpms_function_program_port_sixtire, null));
                } else {
                    pageViews.add(mg.inflate(R.layout.tpms_function_learn_port_sixtire, null));
                }
            }
        }

        // 设置ViewPager

        TabPagerAdapter adapter = new TabPagerAdapter(pageViews, tabs);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        // If this selection reaches pageChangeListener, the index equals currentTab, so the
        // listener returns without sending a command.
        viewPager.setCurrentItem(getTabIndex());
        if (GDApplication.isCustomStyle()) {
            tabStrip.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            // The instanceof test also rules out null layout params before the width is changed.
            if (tabStrip.getLayoutParams() instanceof ViewGroup.LayoutParams) {
                tabStrip.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        // Must run after setAdapter, since it looks up widgets inside pageViews.get(currentTab).
        initTireViews();
    }

    /**
     * 初始化POGRAM相关内容
     */
    public TableLayout infoTable;
    public TextView unitSpinner;
    public HashMap<String, MeasureObject> measureObjects;

    /**
     * Program mode only. It shows the info area, loads the unit converters, binds the table and
     * unit selector on the current page and draws the table. tiresInfoLayout must already be
     * bound, which initTireViews does before calling this.
     */
    public final void initProgramViews() {
        if (diagType.equals("1")) {
            return;
        }
        tiresInfoLayout.setVisibility(View.VISIBLE);
        measureObjects = MeasureObjectLoader.load();
        infoTable = (TableLayout) pageViews.get(currentTab).findViewById(R.id.table_tpmsinfo);
        unitSpinner = (TextView) pageViews.get(currentTab).findViewById(R.id.tv_spinner_unit);
        unitSpinner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Ignores taps while a dialog is already showing, so only one dialog writes back
                // through tireCallback at a time.
                if (unitDialog != null && unitDialog.isShowing()) {
                    return;
                }
                // The dialog gets all four current indices plus the last setting type so it opens
                // with the present state.
                unitDialog = new TpmsSwitchUnitDialog(mContext, selectedIndex, currentId,
                        currentObdId, currentTemp, currentPre, tireCallback);
                unitDialog.show();
            }
        });
        if (GDApplication.isCustomStyle()) {
            infoTable.setDividerDrawable(ContextCompat.getDrawable(mContext,
                    R.drawable.table_h_divider_ourauto));
        }

        // Needs idFormats and the unit lists filled, which initResources has done earlier in
        // initTireViews.
        refreshTable();
    }

    /**
     * 表格中添加数据
     */
    public final void refreshTable() {
        if (infoTable != null) {
            infoTable.removeAllViews();
            TableRow.LayoutParams params = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            addHeaderRow(params);

            if (tpmsItems != null && tpmsItems.size() > 0) {
                for (int i = 0; i < tpmsItems.size(); i++) {
                    TableRow tableRow = new TableRow(mContext);
                    if (GDApplication.isCustomStyle()) {
                        tableRow.setDividerDrawable(ContextCompat.getDrawable(mContext,
                                R.drawable.table_h_divider));
                        // 0 equals SHOW_DIVIDER_NONE, so custom-style rows rely on padding instead
                        // of column dividers.
                        tableRow.setShowDividers(0);
                        // 设置行的边距
                        tableRow.setPadding(0, DensityUtil.dipToPx(10.0F), 0, 0);
                    } else {
                        tableRow.setDividerDrawable(ContextCompat.getDrawable(mContext,
                                R.drawable.table_h_divider));
                        tableRow.setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
                    }
                    // Highlights the row of the selected tire: selectedTire 3 highlights the row
                    // at index 2. In default style the last row gets its own drawable instead of
                    // the flat selection color.
                    if (i == (selectedTire - 1)) {
                        if (GDApplication.isCustomStyle()) {
                            tableRow.setBackground(ContextCompat.getDrawable(mContext,
                                    R.drawable.tpms_table_row_selet));
                        } else {
                            if (i != (tpmsItems.size() - 1)) {
                                tableRow.setBackgroundColor(ContextCompat.getColor(mContext,
                                        R.color.table_item_select));
                            } else {
                                tableRow.setBackground(ContextCompat.getDrawable(mContext,
                                        R.drawable.tpms_table_bottom_select));
                            }
                        }

                    } else if (GDApplication.isCustomStyle()) {
                        tableRow.setBackground(ContextCompat.getDrawable(mContext,
                                R.drawable.tpms_table_row_bk));
                    }
                    // The name comes from the item's own position, not the row index, so an item
                    // whose position is outside 1..6 gets a null name.
                    String tiresValue = tireNames.get(tpmsItems.get(i).getPos());

                    ArrayList<BasicTMPSActiveInfo> infoList = tpmsItems.get(i)
                            .getArrTMPSActiveInfo();
                    Logger.debug("ykw", "tiresValue:" + tiresValue + ",infoList:" + infoList
                            + ",infoList size:" + infoList.size());
                    if (infoList.size() > 0) {
                        // One entry is treated as a message. Before API 23 the row has six
                        // one-column cells: name, message and four empty cells. From API 23 on it
                        // has three cells, and the third spans four columns, so 1 + 1 + 4 = 6
                        // columns still match the header.
                        if (infoList.size() == 1) {
                            int count = 6;
                            if (!isPreMarshmallow) {
                                count = 3;
                            }
                            for (int j = 0; j < count; j++) {
                                TableRow.LayoutParams params1 = new TableRow.LayoutParams(
                                        TableRow.LayoutParams.MATCH_PARENT,
                                        TableRow.LayoutParams.WRAP_CONTENT);
                                if (GDApplication.isCustomStyle()) {
                                    if (i == (selectedTire - 1)) {
                                        tableRow.setBackground(ContextCompat.getDrawable(mContext,
                                                R.drawable.tpms_table_row_selet));
                                    } else {
                                        tableRow.setBackground(ContextCompat.getDrawable(mContext,
                                                R.drawable.tpms_table_row_bk));
                                    }
                                } else {
                                    // In default style the failure color replaces any selection
                                    // color set above, so a selected message row is not
                                    // highlighted.
                                    tableRow.setBackgroundColor(ContextCompat.getColor(mContext,
                                            R.color.table_item_failed));
                                }
                                TextView valueText = createValueView(false);
                                valueText.setTextColor(ContextCompat.getColor(mContext,
                                        R.color.red));
                                if (j == 0) {
                                    valueText.setText(tiresValue);
                                } else if (j == 1) {
                                    valueText.setText(infoList.get(0).getTitle());
                                } else {
                                    if (!isPreMarshmallow) {
                                        params1.span = 4;
                                    }
                                }
                                tableRow.addView(valueText, params1);
                            }

                        } else {
                            // Entry j fills column j. Entry 0's own title is replaced by the tire
                            // name, and the rest pass through formatValue with their column index
                            // so unit conversion matches the header.
                            for (int j = 0; j < infoList.size(); j++) {
                                TextView valueText = createValueView(false);
                                if (j == 0) {
                                    valueText.setText(tiresValue);
                                } else {
                                    valueText.setText(formatValue(infoList.get(j).getTitle(), j));
                                    if (j == 1) {
                                        // The active-ID and OBD-ID cells get a small icon on the
                                        // right only when they hold a value.
                                        if (!TextUtils.isEmpty(infoList.get(j).getTitle())) {
                                            Drawable drawableTop = ContextCompat.getDrawable(
                                                    mContext, R.drawable.tpms_active_id);
                                            drawableTop.setBounds(0, 0,
                                                    drawableTop.getMinimumWidth(),
                                                    drawableTop.getMinimumHeight());
                                            valueText.setCompoundDrawables(null, null, drawableTop,
                                                    null);
                                        }

                                    } else if (j == 2) {
                                        if (!TextUtils.isEmpty(infoList.get(j).getTitle())) {
                                            Drawable drawableTop = ContextCompat.getDrawable(
                                                    mContext, R.drawable.tpms_obd_id);
                                            drawableTop.setBounds(0, 0,
                                                    drawableTop.getMinimumWidth(),
                                                    drawableTop.getMinimumHeight());
                                            valueText.setCompoundDrawables(null, null, drawableTop,
                                                    null);
                                        }
                                    }

                                    // When both IDs are present and differ ignoring case, both ID
                                    // cells turn red: "1A2B" against "1a2b" counts as a match,
                                    // while "1A2B" against "1A2C" does not.
                                    if ((j == 1 || j == 2) && !TextUtils.isEmpty(
                                            infoList.get(1).getTitle()) && !TextUtils.isEmpty(
                                            infoList.get(2).getTitle()) && !infoList.get(1)
                                            .getTitle().equalsIgnoreCase(
                                                    infoList.get(2).getTitle())) {
                                        valueText.setTextColor(ContextCompat.getColor(mContext,
                                                R.color.red));
                                    }

                                }
                                // Uses the shared MATCH_PARENT params from the top of the method
                                // for every cell of a multi-entry row.
                                tableRow.addView(valueText, params);
                            }
                        }

                    } else {
                        for (int j = 0; j < 6; j++) {
                            TextView valueText = createValueView(false);
                            if (j == 0) {
                                valueText.setText(tiresValue);
                            }
                            tableRow.addView(valueText, params);
                        }
                    }

                    // Copies the loop index into a final local for the listener; tapping row i
                    // selects tire i + 1 through selectTire.
                    final int index = i;
                    tableRow.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            selectTire(index);
                        }
                    });
                    infoTable.addView(tableRow);
                }
            }
        }
    }

    /**
     * Adds the six-column header: an empty name column, the active ID and OBD read labels with
     * their format in parentheses, the temperature and pressure unit names, and the battery label.
     * Each cell is tagged with its column index.
     */
    public final void addHeaderRow(TableRow.LayoutParams params) {
        TableRow row = new TableRow(mContext);
        if (GDApplication.isCustomStyle()) {
            // Custom style uses a fixed ARGB fill and no dividers, and clears the table's own
            // background so only the row colors show.
            row.setBackgroundColor(0xFF5B5B5B);
            row.setShowDividers(TableRow.SHOW_DIVIDER_NONE);
            infoTable.setBackground(null);
        } else {
            row.setDividerDrawable(ContextCompat.getDrawable(mContext, R.drawable.table_h_divider));
            row.setBackground(ContextCompat.getDrawable(mContext,
                    R.drawable.shape_topleft_radius));
            row.setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
        }

        String id = null;
        String obdId = null;
        for (int i = 0; i < 6; i++) {
            TextView valueText = createValueView(true);
            valueText.setTag(i); // 设置列索引的tag

            if (i == 1) {
                // Looks up the format by index, so currentId must be 0 or 1; other values throw
                // from ArrayList.get.
                id = idFormats.get(currentId);
                valueText.setText(mContext.getResources().getString(R.string.tpms_active_id)
                        + "\n(" + id + ")");
            } else if (i == 2) {
                obdId = idFormats.get(currentObdId);
                valueText.setText(mContext.getResources().getString(R.string.tpms_obd_read) + "\n("
                        + obdId + ")");
            } else if (i == 3) {
                String temp = temperatureUnits.get(currentTemp);
                valueText.setText(temp);
            } else if (i == 4) {
                String preunit = pressureUnits.get(currentPre);
                valueText.setText(preunit);
            }else if(i==5){
                String battery = mContext.getResources().getString(R.string.tpms_Battery_status);
                valueText.setText(battery);
            }
            row.addView(valueText, params);
        }

        infoTable.addView(row);
    }

    /**
     * 格式化显示字符串
     *
     * @param value 待格式化字符串
     * @param i     对应列索引
     * @return 显示字符串
     */
    public final String formatValue(String value, int i) {
        // Loaded lazily as well, since refreshTable can run before initProgramViews has loaded the
        // converters.
        if (measureObjects == null) {
            measureObjects = MeasureObjectLoader.load();
        }

        try {
            String unitCode = null;
            switch (i) {
                case 1:
                    if (currentId == 0) {
                        break;
                    }
                    unitCode = idFormats.get(currentId);
                    break;
                case 2:
                    if (currentObdId == 0) {
                        break;
                    }
                    unitCode = idFormats.get(currentObdId);
                    break;
                case 3:
                    if (currentTemp == 0) {
                        break;
                    }
                    unitCode = temperatureUnits.get(currentTemp);
                    break;
                case 4:
                    if (currentPre == 0) {
                        break;
                    }
                    unitCode = pressureUnits.get(currentPre);
                    break;
                case 5:
                    switch (value) {
                        case "1":
                            return mContext.getResources().getString(R.string.tv_status_normal);
                        case "0":
                            return mContext.getResources().getString(R.string.tpms_battery_low);
                    }
            }

            if (unitCode != null) {
                if (measureObjects.containsKey(unitCode)) {
                    double realValue = measureObjects.get(unitCode).toValue(value);
                    if (!TextUtils.isEmpty("")) {
                        MeasureObjectLoader.update("", unitCode, measureObjects);
                    }
                    // A converted value of exactly zero is shown as the literal "0" instead of
                    // being formatted.
                    return realValue != 0 ? decimalFormat.format(realValue) : "0";
                } else if (unitCode.equals(mContext.getResources().getString(R.string.tpms_id_dec))) {
                    // ID的十进制转换
                    return decimalFormat.format(Long.parseLong(value, 16));
                }
            }
            return value;
        } catch (Exception e) {
            Logger.debug("MeasureConversionBean", "" + e.toString());
            return value;
        }
    }

    /**
     * Builds one table cell. The header flag picks a light-gray header color or white body text in
     * custom style (black otherwise), and a taller minimum height with bottom padding for headers.
     * Two lines allow a header label plus its "(format)" line.
     */
    public final TextView createValueView(boolean header) {
        TextView valueText = new TextView(mContext);
        valueText.setTextColor(GDApplication.isCustomStyle() ? header ? 0xFFCECECE : Color.WHITE : ContextCompat.getColor(mContext,
                android.R.color.black));
        valueText.setTextSize(NetworkUtils.getDimensionSize(mContext, R.dimen.common_text_size));
        if (header) {
            valueText.setMinHeight((int) mContext.getResources().getDimension(R.dimen.dp_64));
            valueText.setPadding(0, 0, 0, 10);
        } else {
            valueText.setMinHeight((int) mContext.getResources().getDimension(R.dimen.dp_60));
        }
        valueText.setMaxLines(2);
        valueText.setGravity(Gravity.CENTER);
        return valueText;
    }

    /**
     * Learning mode only. It binds the info, steps and process texts of the current page, hides
     * whichever texts are empty, and wires the full-screen toggle that hides or shows the car
     * image. With no tire items the image and its toggle are both hidden.
     */
    public final void initLearningViews() {

        if (diagType.equals("0")) {
            return;
        }
        tiresInfoLayout.setVisibility(View.VISIBLE);
        carTiresLayout = (RelativeLayout) pageViews.get(currentTab)
                .findViewById(R.id.rl_show_cartires_img);
        TextView tvInfo = (TextView) pageViews.get(currentTab).findViewById(R.id.tv_learning_info);
        TextView tvSteps = (TextView) pageViews.get(currentTab)
                .findViewById(R.id.tv_learning_steps);
        TextView tvProcess = (TextView) pageViews.get(currentTab)
                .findViewById(R.id.tv_learning_process);
        if (AppUtils.isDarkStyle(mContext) || isDarkTheme) {
            tvInfo.setTextColor(Color.WHITE);
            tvSteps.setTextColor(Color.WHITE);
            tvProcess.setTextColor(Color.WHITE);
        }

        fullScreenCheck = (CheckBox) pageViews.get(currentTab).findViewById(R.id.img_full);
        fullScreenCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads carTiresLayout when the box is toggled, so the listener uses whatever page
                // the field is bound to at that moment.
                RelativeLayout layout = carTiresLayout;
                if (isChecked) {
                    layout.setVisibility(View.GONE);
                    fullScreenCheck.setBackground(ContextCompat.getDrawable(mContext,
                            R.drawable.full_screen_img_off));
                } else {
                    layout.setVisibility(View.VISIBLE);
                    fullScreenCheck.setBackground(ContextCompat.getDrawable(mContext,
                            R.drawable.full_screen_img));
                }
            }
        });
        // Lets the steps text scroll inside its own box when bottomText is longer than the view.
        tvSteps.setMovementMethod(ScrollingMovementMethod.getInstance());

        LinearLayout linLearningSteps = (LinearLayout) pageViews.get(currentTab)
                .findViewById(R.id.ll_learning_steps);
        if (!StringUtils2.isEmpty(topText)) {
            tvInfo.setText(topText);
        } else {
            tvInfo.setVisibility(View.GONE);
        }

        if (!StringUtils2.isEmpty(bottomText)) {
            tvSteps.setText(bottomText);
        } else {
            linLearningSteps.setVisibility(View.GONE);
        }
        if (tpmsItems.size() == 0) {
            carTiresLayout.setVisibility(View.GONE);
            fullScreenCheck.setVisibility(View.GONE);
        }
    }

    public TextView lfTire, rfTire, rbTire, lbTire, rbTireL, lbTireL;

    /**
     * Binds and initializes everything on the current page. The order matters: tire labels and
     * value views must exist before highlighting and recoloring, tiresInfoLayout before
     * initProgramViews and initLearningViews show it, and initResources before showTireIds and the
     * table use the lookup lists. With connector support it then takes the sender, registers the
     * reconnect receiver and may resend the tire position.
     */
    public final void initTireViews() {
        // An out-of-range tab binds nothing: with two tabs and currentTab 2 the method returns
        // before any view lookup.
        if (currentTab >= tabs.size()) {
            return;
        }
        // The bottom menu is built before the early view work so it appears even though the rest
        // depends on the page widgets.
        setBottomMenu(bottomButtons);
        // Each rebuild starts from the bean's default tire, so a rebuilt fragment shows the bean
        // default rather than the last tapped tire.
        if (defaultTire != -1) {
            selectedTire = defaultTire;
        }
        lfTire = (TextView) pageViews.get(currentTab).findViewById(R.id.tv_tires_lf);
        rfTire = (TextView) pageViews.get(currentTab).findViewById(R.id.tv_tires_rf);
        rbTire = (TextView) pageViews.get(currentTab).findViewById(R.id.tv_tires_rb);
        lbTire = (TextView) pageViews.get(currentTab).findViewById(R.id.tv_tires_lb);
        rbTireL = (TextView) pageViews.get(currentTab).findViewById(R.id.tv_tires_rb_l);
        lbTireL = (TextView) pageViews.get(currentTab).findViewById(R.id.tv_tires_lb_l);
        lfTire.setOnClickListener(this);
        rfTire.setOnClickListener(this);
        rbTire.setOnClickListener(this);
        lbTire.setOnClickListener(this);
        rbTireL.setOnClickListener(this);
        lbTireL.setOnClickListener(this);
        // 分条件设置默认轮胎
        highlightSelectedTire();
        rbValueLayout = (LinearLayout) pageViews.get(currentTab)
                .findViewById(R.id.ll_tires_rb_value);
        lbValueLayout = (LinearLayout) pageViews.get(currentTab)
                .findViewById(R.id.ll_tires_lb_value);
        rbValueLayoutL = (LinearLayout) pageViews.get(currentTab)
                .findViewById(R.id.ll_tires_rb_value_l);
        lbValueLayoutL = (LinearLayout) pageViews.get(currentTab)
                .findViewById(R.id.ll_tires_lb_value_l);
        lfValue = (TextView) pageViews.get(currentTab).findViewById(R.id.tv_tires_lf_value);
        rfValue = (TextView) pageViews.get(currentTab).findViewById(R.id.tv_tires_rf_value);
        rbValue = (TextView) pageViews.get(currentTab).findViewById(R.id.tv_tires_rb_value);
        lbValue = (TextView) pageViews.get(currentTab).findViewById(R.id.tv_tires_lb_value);
        rbValueL = (TextView) pageViews.get(currentTab).findViewById(R.id.tv_tires_rb_value_l);
        lbValueL = (TextView) pageViews.get(currentTab).findViewById(R.id.tv_tires_lb_value_l);
        if (GDApplication.isThrottle() && !GDApplication.isPadiiiUsa()) {
            // Compares the stored theme_type, which defaults to 0x4 when unset, against 0xF; only
            // an exact match sets isDarkTheme.
            isDarkTheme = PreferenceStore.getInstance(mContext).getInt("theme_type",
                    0x4) == 0xF;
        }
        applyTireTextColor();
        tiresInfoLayout = (LinearLayout) pageViews.get(currentTab)
                .findViewById(R.id.ll_show_tires_info);
        initResources();
        showTireIds();
        initProgramViews();
        initLearningViews();
        if (GDApplication.isConnectorTpmsSupported()) {
            commandSender = tpmsHelper.getGunManager();
            registerTireReceiver();
            // 是否需要重新下轮胎位置
            if (tpmsHelper.getCommandStatus()) {
                if (currentTab == 1) {
                    commandSender.setCommandStatus(false);
                    // Built by string concatenation: currentTab 1 and selectedTire 4 give "00020"
                    // + 2 + "0" + 4 = "00020204".
                    String command = "00020" + (currentTab + 1) + "0"
                            + selectedTire;
                    tpmsHelper.sendDataAsync(commandSender, command);
                    tpmsHelper.setCommandStatus(false);
                }
            }

        }
        String country = AppUtils.getCountry(mContext);
        // The IMMEDIATE_IM button is hidden unless the country code is HK or CN, compared
        // case-insensitively.
        if (!("HK".equalsIgnoreCase(country) || "CN".equalsIgnoreCase(country))) {
            resetRightVisible(IMMEDIATE_IM, false);
        }
        if (GDApplication.isCustomStyle() || AppUtils.isDarkStyle(mContext) ||
                isDarkTheme) {
            // Recolors text in the first three bottom-right button containers; slots that are null
            // or not RelativeLayouts are skipped, and only direct TextView children change.
            for (int i = 0; i < 3; i++) {
                View bottomLayout = getBottomRightView(i);
                if (bottomLayout == null) {
                    continue;
                }
                if (bottomLayout instanceof RelativeLayout) {
                    RelativeLayout layout = (RelativeLayout) bottomLayout;
                    for (int j = 0, count = layout.getChildCount(); j < count; j++) {
                        View view = layout.getChildAt(j);
                        if (view == null) {
                            continue;
                        }
                        if (view instanceof TextView) {
                            TextView textView = (TextView) view;
                            textView.setTextColor(mContext.getResources().getColor(
                                    com.calleza.cybersdk.R.color.white));
                        }
                    }
                }
            }
        }
    }

    public TextView lfValue, rfValue, rbValue, lbValue, rbValueL, lbValueL;

    /**
     * 显示轮胎ID
     */
    public final void showTireIds() {
        if (tpmsItems != null && tpmsItems.size() > 0) {
            for (int i = 0; i < tpmsItems.size(); i++) {
                String tires = tireNames.get(i + 1);
                String value = tpmsItems.get(i).getValue();
                Logger.debug("ykw", "setTiresId ---- tires:" + tires + " value:" + value);
                if (!StringUtils2.isEmpty(value)) {
                    String firsValue = mContext.getResources()
                            .getString(R.string.tpms_tires_id) + value;
                    String fl = mContext.getResources().getString(R.string.tpms_tires_fl);
                    String fr = mContext.getResources().getString(R.string.tpms_tires_fr);
                    String rr_o = mContext.getResources().getString(R.string.tpms_tires_rr_o);
                    String rr_i = mContext.getResources().getString(R.string.tpms_tires_rr_i);
                    String rl_o = mContext.getResources().getString(R.string.tpms_tires_rl_o);
                    String rl_i = mContext.getResources().getString(R.string.tpms_tires_rl_i);
                    // Matches by the resolved name string, so the mapping depends on the six name
                    // resources being distinct.
                    if (tires.equals(fl)) {
                        lfValue.setText(firsValue);
                    } else if (tires.equals(fr)) {
                        rfValue.setText(firsValue);
                    } else if (tires.equals(rr_o)) {
                        rbValueLayout.setVisibility(View.VISIBLE);
                        rbValue.setText(firsValue);
                    } else if (tires.equals(rr_i)) {

                        rbValueLayoutL.setVisibility(View.VISIBLE);
                        rbValueL.setText(firsValue);
                    } else if (tires.equals(rl_o)) {
                        lbValueLayout.setVisibility(View.VISIBLE);
                        lbValue.setText(firsValue);
                    } else if (tires.equals(rl_i)) {
                        lbValueLayoutL.setVisibility(View.VISIBLE);
                        lbValueL.setText(firsValue);
                    }

                }
            }

        }
    }

    /**
     * Listens on mContext for the reconnect action. initTireViews registers it on each run with
     * connector support, and onDestroyView unregisters it.
     */
    public final void registerTireReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ReconnectedSytevexSuccess");
        mContext.registerReceiver(tireReceiver, filter);
    }

    /**
     * After a reconnect it swaps commandSender for the manager's current sender and clears its
     * status, so later sends from this fragment go over the new connection. A null action or a
     * null sender leaves everything unchanged.
     */
    public BroadcastReceiver tireReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action
                    .equalsIgnoreCase("ReconnectedSytevexSuccess")) {
                if (TpmsDiagnoseManager.getInstance(mContext).getGunManager() != null) {
                    commandSender = TpmsDiagnoseManager.getInstance(mContext).getGunManager();
                    commandSender.setCommandStatus(false);
                }
            }
        }
    };

    /**
     * 默认选择轮胎
     */
    public final void highlightSelectedTire() {
        if (selectedTire == -1) {
            return;
        }
        lfTire.setSelected(false);
        lbTire.setSelected(false);
        rbTire.setSelected(false);
        rfTire.setSelected(false);
        rbTireL.setSelected(false);
        lbTireL.setSelected(false);
        switch (selectedTire) {
            case 1:
                lfTire.setSelected(true);
                break;
            case 2:
                rfTire.setSelected(true);
                break;
            case 3:
                rbTire.setSelected(true);
                break;
            case 4:
                rbTireL.setSelected(true);
                break;
            case 5:
                lbTire.setSelected(true);
                break;
            case 6:
                lbTireL.setSelected(true);
                break;
            default:
                break;

        }
    }

    /**
     * 清空发送轮胎选项
     */
    public final void resetCommand() {
        sendTireCommand(-1, -1, -1);
    }

    /**
     * 发送下轮胎命令
     */
    public final void sendTireCommand(int commandType, int setPos, int Frequency) {
        LoadingDialogUtil.show(mContext);
        byte[] type;
        byte[] pos;
        byte[] fre;
        if (commandType != -1) {
            type = ByteHexHelper.intToHexBytes(commandType);
        } else {
            type = new byte[]{(byte) 0xFF};
        }

        if (setPos != -1) {
            pos = ByteHexHelper.intToTwoHexBytes(setPos);
        } else {
            pos = new byte[]{(byte) 0xFF, (byte) 0xFF};
        }

        if (Frequency != -1) {
            fre = ByteHexHelper.intToTwoHexBytes(Frequency);
        } else {
            fre = new byte[]{(byte) 0xFF, (byte) 0xFF};
        }
        byte[] emptyData = {(byte) 0xFF, (byte) 0xFF};
        byte[] command = ByteHexHelper.appendByteArray(type, pos);
        command = ByteHexHelper.appendByteArray(command, emptyData);
        command = ByteHexHelper.appendByteArray(command, fre);
        Logger.debug("ykw", "发送指令-----------:" + ByteHexHelper.bytesToHexString(command));
        getDiagnoseService().sendCommand("93", command);

    }

    /**
     * 创建底部菜单选项
     *
     * @param list 按钮数组
     */
    public final void setBottomMenu(ArrayList<BasicButtonBean> list) {
        int size = list == null ? 0 : list.size();
        if (size == 0) {
            return;
        }
        int num = 0;

        if (hasLibrary) {
            if (list.size() == 1) {
                return;
            } else {
                num = 1;
            }
        }
        resetBottomRightMenu(num, list);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hasLibrary = PathUtils.exists(DiagnoseConstants.DIAGNOSE_LIB_PATH);
        isPreMarshmallow = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M);
        if (GDApplication.isConnectorTpmsSupported()) {
            tpmsHelper = TpmsDiagnoseManager.getInstance(mContext);
            resetTitleRightMenu(R.drawable.select_right_top_btn_home,
                    com.zenmeno.core.R.drawable.select_right_top_btn_feedback);
        }

        initViewPager();
        // 延时后才开始响应按键
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ready = true;
            }
        }.start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            diagType = bundle.getString("diagType");
            if (diagType.equals("0")) {
                programBean = (BasicTMPSProgrammingBeam) bundle.getSerializable("tpmsProgramBean");
                if (programBean == null) {
                    return;
                }
                title = programBean.getTitle();
                bottomButtons = programBean.getTMPSBtn();
                tpmsItems = programBean.getTMPSItem();
                tabs = programBean.getTMPSTab();
                currentTab = programBean.getDefultTab();
                defaultTire = programBean.getDefultPos();
            } else if (diagType.equals("1")) {
                learnBean = (BasicTMPSLearningBean) bundle.getSerializable("tpmsLearnBean");
                if (learnBean == null) {
                    return;
                }
                title = learnBean.getTitle();
                bottomButtons = learnBean.getTMPSBtn();
                tpmsItems = learnBean.getTMPSItem();
                tabs = learnBean.getTMPSTab();
                currentTab = learnBean.getDefultTab();
                defaultTire = learnBean.getDefultPos();
                topText = learnBean.getStrTopShow();
                bottomText = learnBean.getStrBottomShow();
            }
            if (bundle.containsKey("currentId")) {
                currentId = bundle.getInt("currentId");
            }
            if (bundle.containsKey("currentOBDId")) {
                currentObdId = bundle.getInt("currentOBDId");
            }
            if (bundle.containsKey("currentPre")) {
                currentPre = bundle.getInt("currentPre");
            }
            if (bundle.containsKey("currentTemp")) {
                currentTemp = bundle.getInt("currentTemp");
            }
            Logger.debug("ykw", "tpmsbean: defulttab:" + currentTab + ",defultTires:" + defaultTire +
                    ",title:" + title + ",tpmsTab:" + tabs.size() + ",btn:" + bottomButtons.size() +
                    ",tpmsitem:" + tpmsItems.size());

        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        lfTire.setSelected(false);
        lbTire.setSelected(false);
        rbTire.setSelected(false);
        rfTire.setSelected(false);
        rbTireL.setSelected(false);
        lbTireL.setSelected(false);
        switch (view.getId()) {
            case R.id.tv_tires_lf:
                selectedTire = 1;
                lfTire.setSelected(true);
                refreshTable();
                break;
            case R.id.tv_tires_rf:
                selectedTire = 2;
                rfTire.setSelected(true);
                refreshTable();
                break;
            case R.id.tv_tires_rb:
                selectedTire = 3;
                rbTire.setSelected(true);
                refreshTable();
                break;
            case R.id.tv_tires_rb_l:
                selectedTire = 4;
                rbTireL.setSelected(true);
                refreshTable();
                break;
            case R.id.tv_tires_lb:
                selectedTire = 5;
                lbTire.setSelected(true);
                refreshTable();
                break;
            case R.id.tv_tires_lb_l:
                selectedTire = 6;
                lbTireL.setSelected(true);
                refreshTable();
                break;
        }

        if (GDApplication.isConnectorTpmsSupported()) {
            if (null != commandSender) {
                commandSender.setCommandStatus(false);
                String command = "00020" + (currentTab + 1) + "0" + selectedTire;
                tpmsHelper.sendDataAsync(commandSender, command);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (tireReceiver != null) {
                mContext.unregisterReceiver(tireReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tpms_function, container, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!ready) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!MainActivity.isDiagnoseConnected()) {
                resetCommand();
            } else {
                int statue = getDiagnoseService().getDiagnoseInfo().getDiagnoseStatue();
                if (statue != 1) {
                    if (hasLibrary) {
                        resetCommand();
                        return true;
                    }
                } else if (DiagnoseConfig.exitAllowed) {
                    resetCommand();
                    return true;
                }
                NToast.longToast(mContext, R.string.dialog_exit_function, 17);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public String getFragmentTitle() {
        if (!StringUtils2.isEmpty(title)) {
            return title;
        }
        return null;
    }

    /**
     * Recolors all twelve tire labels and value views to white in dark styles; initTireViews calls
     * it only after all of them are bound.
     */
    public final void applyTireTextColor() {
        if (AppUtils.isDarkStyle(mContext) || isDarkTheme) {
            lfTire.setTextColor(Color.WHITE);
            rfTire.setTextColor(Color.WHITE);
            rbTire.setTextColor(Color.WHITE);
            lbTire.setTextColor(Color.WHITE);
            rbTireL.setTextColor(Color.WHITE);
            lbTireL.setTextColor(Color.WHITE);

            lfValue.setTextColor(Color.WHITE);
            rfValue.setTextColor(Color.WHITE);
            rbValue.setTextColor(Color.WHITE);
            lbValue.setTextColor(Color.WHITE);
            rbValueL.setTextColor(Color.WHITE);
            lbValueL.setTextColor(Color.WHITE);
        }
    }

    /**
     * Table-row version of onClick: a zero-based row index selects tire position + 1, for example
     * row 0 selects the front-left tire. It redraws the table and, with connector support, sends
     * the same position string.
     */
    public final void selectTire(int position) {
        lfTire.setSelected(false);
        lbTire.setSelected(false);
        rbTire.setSelected(false);
        rfTire.setSelected(false);
        rbTireL.setSelected(false);
        lbTireL.setSelected(false);
        switch (position + 1) {
            //左前轮
            case 1:
                selectedTire = 1;
                lfTire.setSelected(true);
                refreshTable();
                break;
            //右前轮
            case 2:
                selectedTire = 2;
                rfTire.setSelected(true);
                refreshTable();
                break;
            //轮胎 3
            case 3:
                selectedTire = 3;
                rbTire.setSelected(true);
                refreshTable();
                break;
            case 4:
                selectedTire = 4;
                rbTireL.setSelected(true);
                refreshTable();
                break;
            //轮胎 5
            case 5:
                selectedTire = 5;
                lbTire.setSelected(true);
                refreshTable();
                break;
            case 6:
                selectedTire = 6;
                lbTireL.setSelected(true);
                refreshTable();
                break;
            default:
                break;
        }
        if (GDApplication.isConnectorTpmsSupported()) {
            if (null != commandSender) {
                commandSender.setCommandStatus(false);
                String command = "00020" + (currentTab + 1) + "0" + selectedTire;
                tpmsHelper.sendDataAsync(commandSender, command);
            }
        }
    }

    /**
     * 设定选择回调
     */
    public interface OnTireSelectListener {
        /**
         * commandType is the setting type 0..3 as handled by updateSetting, and tire is the chosen
         * index within that setting's list.
         */
        void onTireSelected(int commandType, int tire);
    }

    /**
     * ViewPager的页签适配器
     */
    public class TabPagerAdapter extends ViewPagerAdapter {
        public String[] pageTitles;

        public TabPagerAdapter(ArrayList<View> viewList, ArrayList<BasicButtonBean> btnList) {
            super(viewList);
            if (btnList != null) {
                pageTitles = new String[btnList.size()];
                for (int i = 0; i < btnList.size(); i++) {
                    pageTitles[i] = btnList.get(i).getTitle();
                }
            } else {
                pageTitles = new String[0];
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position > pageTitles.length ? "NULL TITLE" : pageTitles[position];
        }
    }

    @Override
    public void onMultiWindowChange(int percent, int height) {
        super.onMultiWindowChange(percent, height);
        if ((percent == 33) || (percent == 50)) {
            reopenFragment();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        reopenFragment();
    }

    /**
     * 重新打开Fragment
     */
    public final void reopenFragment() {
        if (unitDialog != null && unitDialog.isShowing()) {
            unitDialog.dismiss();
        }
        Fragment f = new TpmsFunctionSixTireFragment();
        Bundle bundle = new Bundle();
        if (diagType.equals("0")) {
            bundle.putString("diagType", "0");
            bundle.putSerializable("tpmsProgramBean", programBean);
        } else {
            bundle.putString("diagType", "1");
            bundle.putSerializable("tpmsLearnBean", learnBean);
        }
        bundle.putInt("currentId", currentId);
        bundle.putInt("currentOBDId", currentObdId);
        bundle.putInt("currentPre", currentPre);
        bundle.putInt("currentTemp", currentTemp);
        f.setArguments(bundle);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.layout_fragment_contanier, f);
        transaction.commitAllowingStateLoss();
    }


}
