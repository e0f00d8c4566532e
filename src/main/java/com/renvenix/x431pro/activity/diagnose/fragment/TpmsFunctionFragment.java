/*
 * Shows a TPMS programming or learning screen built from a serialized bean in the fragment
 * arguments, where diagType "0" selects the programming bean and "1" the learning bean. onAttach
 * copies the bean and the saved unit indices into fields, and onActivityCreated builds one pager
 * page per tab through setupViewPager. setupViewPager then calls initTireViews, which wires the
 * tire labels of the current page and fills either the unit table or the learning text. The shared
 * selectedTire field links the labels, the table rows and the bottom buttons; changing it redraws
 * the table and, when connector TPMS is supported, sends a selection string to the gun manager.
 * Bottom buttons, tab changes and the back key send a "93" command through the diagnose
 * controller. Unit changes come back from TpmsSwitchUnitDialog through valueListener into
 * applySelection, and a rotation or a 33 or 50 percent multi-window split rebuilds the fragment
 * with the same bean and unit indices.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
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
import app.util4.DensityUtil;
import app.physics.matcher.CommandSender;
import diag.report.adapter2.ViewPagerAdapter;
import app.tpms.TpmsDiagnoseManager;
import e.h.x.h.diagnose.MeasureObjectLoader;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.ui.dialog2.TpmsSwitchUnitDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.config.DiagnoseConfig;
import app.core.util.PreferenceStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements View.OnClickListener so the five tire labels can share one onClick that maps each
 * view id to a tire number.
 */
public class TpmsFunctionFragment extends BaseDiagnoseFragment implements View.OnClickListener {
    /**
     * One pager page is built per entry, and each entry's getTitle becomes that page's tab title.
     */
    public ArrayList<BasicButtonBean> tabBeans;
    public ArrayList<BasicButtonBean> bottomButtons;
    /**
     * One entry per tire row; updateTireValues maps list index i to tire key i+1, while
     * refreshTable names each row from the item's own getPos.
     */
    public ArrayList<BasicTMPSItemBean> tmpsItems;
    /**
     * "0" selects the programming bean and "1" the learning bean; other values leave both beans
     * and the lists they feed unset.
     */
    public String diagType;
    public CommandSender command;
    public TpmsDiagnoseManager commandManager;
    public String topText;
    public String bottomText;
    /**
     * Index into idTypeNames for the active ID column (0 hex, 1 dec); 0 makes formatValue return
     * the raw value.
     */
    public int currentId;
    /**
     * Index into idTypeNames for the OBD ID column, read the same way as currentId.
     */
    public int currentObdId;
    /**
     * Index into pressureUnits (0 kPa, 1 Psi, 2 Bar); 0 shows raw values.
     */
    public int currentPre;
    /**
     * Index into tempUnits (0 ℃, 1 ℉); 0 shows raw values.
     */
    public int currentTemp;
    /**
     * Last unit type reported by valueListener, passed back to the next unit dialog so it opens on
     * the same type.
     */
    public int tempIndex;
    public String title;
    public BasicTMPSProgrammingBeam programBean;
    public BasicTMPSLearningBean learnBean;


    public PagerSlidingTabStrip tabStrip = null;

    public MyViewPager viewPager;
    public ArrayList<View> pageViews = new ArrayList<View>();

    /**
     * Starts from the bean's default tab; pageChangeListener compares against it to skip
     * re-selection of this page.
     */
    public int currentTab;
    /**
     * -1 means the bean named no default tire, so selectedTire keeps its own value.
     */
    public int defaultPos = -1;
    /**
     * True when the diagnose library file exists; it changes back-key handling and makes
     * setBottomButtons skip the first button.
     */
    public boolean diagLibLoaded = false;
    /**
     * True below API 23, where error rows in the table use six plain cells instead of three cells
     * with a spanning one.
     */
    public boolean legacyVersion;
    /**
     * Set by a background thread 500 ms after onActivityCreated; onKeyDown consumes every key
     * until then.
     */
    public boolean ready = false;

    /**
     * Created empty by initTextResources and not filled anywhere in this class.
     */
    public SparseArray<String> tireValues;
    /**
     * Keys 1 to 5 are front-left, front-right, rear-right, rear-left and spare, matching
     * selectedTire and item positions.
     */
    public SparseArray<String> tireNames;
    /**
     * Tire number 1 to 5 as used by tireNames and the label switches; -1 means none is selected.
     */
    public int selectedTire = -1;
    public TextView tireLfLabel, tireRfLabel, tireRbLabel, tireLbLabel, tireStLabel;
    public TextView tireLfValue, tireRfValue, tireRbValue, tireLbValue, tireStValue;
    public CheckBox fullScreenCheck;
    public RelativeLayout tireImageLayout;
    public LinearLayout tireInfoLayout;
    /**
     * Up to two decimals with no trailing zeros, so 12.5 prints as "12.5" and 30.0 as "30".
     */
    public DecimalFormat valueFormat = new DecimalFormat("0.##");
    public ArrayList<String> idTypeNames;
    public ArrayList<String> pressureUnits;
    public ArrayList<String> tempUnits;
    /**
     * Keyed by unit name strings such as those in pressureUnits and tempUnits; formatValue uses
     * the key to pick a converter.
     */
    public HashMap<String, MeasureObject> measureObjects;
    public TableLayout tableLayout;
    public TextView unitSpinner;
    public TpmsSwitchUnitDialog unitDialog;
    /**
     * Set in initTireViews from the stored theme_type preference; when true, labels, values and
     * bottom texts are drawn white.
     */
    public boolean darkTheme = false;

    /**
     * Drives tab changes from the tab strip.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Skipping the current tab keeps the initial setCurrentItem in setupViewPager from
            // sending a command if it reaches this listener.
            if (currentTab == position) {
                return;
            } else {
                //切换不同的tab，两个参数缺省值是-1
                sendCommand(position, -1, -1);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    /**
     * Takes the gun manager again once the TPMS gun has reconnected.
     */
    public BroadcastReceiver reconnectReceiver = new BroadcastReceiver() {

        // Registered in registerReconnectReceiver and removed in onDestroyView.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A broadcast without an action cannot match the filter string, so it is ignored.
            if (action == null) {
                return;
            }
            if (action.equalsIgnoreCase("ReconnectedSytevexSuccess")) {

                // Refreshing the field is needed because tire clicks and unit changes send through
                // command and skip sending while it is null.
                if (TpmsDiagnoseManager.getInstance(mContext)
                        .getGunManager() != null) {
                    command = TpmsDiagnoseManager.getInstance(mContext)
                            .getGunManager();
                    // Clears the status so the reconnected gun does not treat a pending
                    // bottom-button action as still active.
                    command.setCommandStatus(false);
                }
            }

        }
    };

    public TpmsFunctionFragment() {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        return inflater.inflate(R.layout.fragment_tpms_function, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setupViewPager below needs tabBeans and diagType, which onAttach filled from the
        // arguments before this runs.
        super.onActivityCreated(savedInstanceState);
        // Checked once here; setBottomButtons and onKeyDown read the cached flag.
        diagLibLoaded = PathUtils.fileExists(DiagnoseConstants.DIAGNOSE_LIB_PATH);
        legacyVersion = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        // commandManager stays null when connector TPMS is unsupported, so every later use is
        // behind the same isConnectorTpmsSupported check.
        if (GDApplication.isConnectorTpmsSupported()) {
            commandManager = TpmsDiagnoseManager.getInstance(mContext);
            resetTitleRightMenu(R.drawable.select_right_top_btn_home,
                    com.zenmeno.core.R.drawable.select_right_top_btn_feedback);
        }
        setupViewPager();
        // key presses are ignored until this delay has passed
        new Thread() {

            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                ready = true;
            }
        }.start();
    }

    @Override
    public void onAttach(Activity arg0) {
        super.onAttach(arg0);
        // Without arguments every bean-derived field stays null or 0.
        Bundle args = getArguments();
        if (args != null) {
            diagType = args.getString("diagType");
            // Both branches read the same list and default fields; only the learning bean also
            // provides the top and bottom texts.
            if (diagType.equals("0")) {
                programBean = (BasicTMPSProgrammingBeam) args
                        .getSerializable("tpmsProgramBean");
                // A missing bean returns before the unit indices are read, so they keep their
                // default of 0 (raw display).
                if (programBean == null) {
                    return;
                }
                title = programBean.getTitle();
                bottomButtons = programBean.getTMPSBtn();
                tmpsItems = programBean.getTMPSItem();
                tabBeans = programBean.getTMPSTab();
                currentTab = programBean.getDefultTab();
                defaultPos = programBean.getDefultPos();
            } else if (diagType.equals("1")) {
                learnBean = (BasicTMPSLearningBean) args
                        .getSerializable("tpmsLearnBean");
                if (learnBean == null) {
                    return;
                }
                title = learnBean.getTitle();
                bottomButtons = learnBean.getTMPSBtn();
                tmpsItems = learnBean.getTMPSItem();
                tabBeans = learnBean.getTMPSTab();
                currentTab = learnBean.getDefultTab();
                defaultPos = learnBean.getDefultPos();
                topText = learnBean.getStrTopShow();
                bottomText = learnBean.getStrBottomShow();
            }
            // Each key is optional; an absent key keeps index 0, the first entry of the matching
            // list.
            if (args.containsKey("currentId")) {
                currentId = args.getInt("currentId");
            }
            if (args.containsKey("currentOBDId")) {
                currentObdId = args.getInt("currentOBDId");
            }
            if (args.containsKey("currentPre")) {
                currentPre = args.getInt("currentPre");
            }
            if (args.containsKey("currentTemp")) {
                currentTemp = args.getInt("currentTemp");
            }
            Logger.log("ykw", "tpmsbean: defulttab:" + currentTab + ",defultTires:"
                    + defaultPos + ",title:" + title + ",tpmsTab:"
                    + tabBeans.size() + ",btn:" + bottomButtons.size()
                    + ",tpmsitem:" + tmpsItems.size());
        }
    }

    public final int getCurrentTabIndex() {
        return currentTab;
    }

    /**
     * Builds the lookup lists once per instance; their order matters because dialog positions and
     * the currentX indices index straight into them.
     */
    public final void initTextResources() {
        if (tireNames == null) {
            tireNames = new SparseArray<String>();
            // Keys 1 to 5 match selectedTire, item getPos values and the i+1 mapping in
            // updateTireValues.
            tireNames.put(1, mContext.getResources().getString(R.string.tpms_tires_fl));
            tireNames.put(2, mContext.getResources().getString(R.string.tpms_tires_fr));
            tireNames.put(3, mContext.getResources().getString(R.string.tpms_tires_rr));
            tireNames.put(4, mContext.getResources().getString(R.string.tpms_tires_rl));
            tireNames.put(5, mContext.getResources().getString(R.string.tpms_tires_st));
        }
        if (tireValues == null) {
            tireValues = new SparseArray<String>();
        }

        if (idTypeNames == null) {
            idTypeNames = new ArrayList<String>();
            // Index 0 is hex and 1 is dec, matching currentId and currentObdId.
            idTypeNames.add(mContext.getResources().getString(R.string.tpms_id_hex));
            idTypeNames.add(mContext.getResources().getString(R.string.tpms_id_dec));
        }
        if (pressureUnits == null) {
            pressureUnits = new ArrayList<String>();
            // Index 0 (kPa) is the unit formatValue treats as raw; the others go through
            // measureObjects.
            pressureUnits.add("kPa");
            pressureUnits.add("Psi");
            pressureUnits.add("Bar");
        }
        if (tempUnits == null) {
            tempUnits = new ArrayList<String>();
            // Index 0 (℃) is the raw unit; ℉ is converted through measureObjects.
            tempUnits.add("℃");
            tempUnits.add("℉");
        }
    }

    /**
     * Sets up the views of the learning page.
     */
    public final void initPageViews() {
        // Learning pages only; programming pages are filled by initTableView instead.
        if (diagType.equals("0"))
            return;
        // tireInfoLayout must already be found by initTireViews, which calls this method after
        // that lookup.
        tireInfoLayout.setVisibility(View.VISIBLE);
        // All lookups use the page of currentTab only; views on other pages are left unwired.
        tireImageLayout = (RelativeLayout) pageViews.get(currentTab).findViewById(R.id.rl_show_cartires_img);
        TextView tv_learning_info = (TextView) pageViews.get(currentTab).findViewById(R.id.tv_learning_info);
        TextView tv_learning_steps = (TextView) pageViews.get(currentTab).findViewById(R.id.tv_learning_steps);
        TextView tv_learning_process = (TextView) pageViews.get(currentTab).findViewById(R.id.tv_learning_process);
        if (AppUtils.isDarkStyle(mContext) || darkTheme) {
            tv_learning_info.setTextColor(0xffffffff);
            tv_learning_steps.setTextColor(0xffffffff);
            tv_learning_process.setTextColor(0xffffffff);
        }
        fullScreenCheck = (CheckBox) pageViews.get(currentTab).findViewById(R.id.img_full);
        // Checked hides the tire picture so the text area gets the space; unchecked restores it,
        // and the button background shows the state.
        fullScreenCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                RelativeLayout relativeLayout = tireImageLayout;
                if (isChecked) {
                    relativeLayout.setVisibility(View.GONE);
                    fullScreenCheck.setBackground(ContextCompat.getDrawable(mContext,
                            R.drawable.full_screen_img_off));
                } else {
                    relativeLayout.setVisibility(View.VISIBLE);
                    fullScreenCheck.setBackground(ContextCompat.getDrawable(mContext,
                            R.drawable.full_screen_img));
                }
            }
        });

        // Lets long step text scroll inside its view.
        tv_learning_steps.setMovementMethod(ScrollingMovementMethod.getInstance());
        LinearLayout ll_learning_steps
                = (LinearLayout) pageViews.get(currentTab).findViewById(R.id.ll_learning_steps);
        // Empty top text hides the info view; empty bottom text hides the whole steps block.
        if (!StringUtils2.isEmpty(topText)) {
            tv_learning_info.setText(topText);
        } else {
            tv_learning_info.setVisibility(View.GONE);
        }
        if (!StringUtils2.isEmpty(bottomText)) {
            tv_learning_steps.setText(bottomText);
        } else {
            ll_learning_steps.setVisibility(View.GONE);
        }
        // With no tires there is nothing to show in the picture, so both the picture and its
        // toggle are hidden.
        if (tmpsItems.size() == 0) {
            tireImageLayout.setVisibility(View.GONE);
            fullScreenCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Looks views up on the activity, so the activity layout must already contain the pager and
     * tab strip.
     */
    public final void setupViewPager() {
        viewPager = (MyViewPager) getActivity().findViewById(R.id.tpms_viewpager);
        tabStrip = (PagerSlidingTabStrip) getActivity().findViewById(R.id.tabs_tpmsfunction);
        tabStrip.setTextSize(22);
        tabStrip.setShouldExpand(true);
        tabStrip.setIsdividerPaddingShow(false);
        tabStrip.setTabWidth(true);
        LayoutInflater mLi = getActivity().getLayoutInflater();
        // Page layouts follow diagType, one page per tab bean.
        for (int i = 0; i < tabBeans.size(); i++) {
            if (diagType.equals("0"))
                pageViews.add(mLi.inflate(R.layout.tpms_function_program, null));
            else
                pageViews.add(mLi.inflate(R.layout.tpms_function_learn, null));
        }
        // In a 33 or 50 percent multi-window split the landscape pages are discarded and rebuilt
        // with the portrait layouts.
        if (isMultiWindow && (getWindowPercent() == 33 || getWindowPercent() == 50)) {
            pageViews.clear();
            for (int i = 0; i < tabBeans.size(); i++) {
                if (diagType.equals("0"))
                    pageViews.add(mLi.inflate(R.layout.tpms_function_program_port, null));
                else
                    pageViews.add(mLi.inflate(R.layout.tpms_function_learn_port, null));
            }
        }
        // The adapter takes its tab titles from tabBeans, so titles and pages stay in the same
        // order.
        TpmsPagerAdapter tpmsPagerAdapter = new TpmsPagerAdapter(pageViews, tabBeans);
        viewPager.setAdapter(tpmsPagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        // Opens on the bean's default tab before initTireViews reads views from
        // pageViews.get(currentTab).
        viewPager.setCurrentItem(getCurrentTabIndex());
        // On builds where isOurAuto is true, the strip is made transparent and only as wide as its
        // tabs.
        if (GDApplication.isOurAuto()) {
            tabStrip.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            if (tabStrip.getLayoutParams() instanceof ViewGroup.LayoutParams) {
                tabStrip.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        // Runs last, since it needs the populated pageViews list.
        initTireViews();
    }

    /**
     * Programming pages only; learning pages return here and use initPageViews.
     */
    public final void initTableView() {
        if (diagType.equals("1"))
            return;
        tireInfoLayout.setVisibility(View.VISIBLE);
        // Loaded here so formatValue has converters when refreshTable builds rows below.
        measureObjects = MeasureObjectLoader.loadMeasureObjects();
        tableLayout = (TableLayout) pageViews.get(currentTab).findViewById(R.id.table_tpmsinfo);
        unitSpinner = (TextView) pageViews.get(currentTab).findViewById(R.id.tv_spinner_unit);
        // Opens the unit dialog with the current indices; the choice comes back through
        // valueListener into applySelection.
        unitSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prevents stacking a second dialog while one is showing.
                if (unitDialog != null && unitDialog.isShowing()) {
                    return;
                }
                unitDialog = new TpmsSwitchUnitDialog(mContext, tempIndex,
                        currentId, currentObdId, currentTemp, currentPre, valueListener);
                unitDialog.show();
            }
        });

        if (GDApplication.isOurAuto()) {
            tableLayout.setDividerDrawable(ContextCompat.getDrawable(mContext,
                    R.drawable.table_h_divider_ourauto));
        }
        // The table rows and header depend on the lists from initTextResources, which
        // initTireViews runs before this.
        refreshTable();

    }

    /**
     * Highlights the label for selectedTire; with -1 it returns before clearing, so labels keep
     * their previous state.
     */
    public final void updateTireSelection() {
        if (selectedTire == -1) {
            return;
        }
        tireLfLabel.setSelected(false);
        tireLbLabel.setSelected(false);
        tireRbLabel.setSelected(false);
        tireRfLabel.setSelected(false);
        tireStLabel.setSelected(false);
        View v = null;
        // Tire numbers 1 to 5 map to LF, RF, RB, LB and ST; any other number leaves all labels
        // cleared.
        switch (selectedTire) {
            case 1:
                v = tireLfLabel;
                break;
            case 2:
                v = tireRfLabel;
                break;
            case 3:
                v = tireRbLabel;
                break;
            case 4:
                v = tireLbLabel;
                break;
            case 5:
                v = tireStLabel;
                break;
        }
        if (v != null) {
            v.setSelected(true);
        }


    }

    /**
     * The order below matters: labels exist before updateTireSelection, label and value views
     * before applyTextColor, tireInfoLayout before initTableView and initPageViews, and
     * initTextResources before the value and table fills.
     */
    public final void initTireViews() {
        // Guards pageViews.get(currentTab), which would throw when the bean's default tab is past
        // the last page.
        if (currentTab >= tabBeans.size()) {
            return;
        }

        setBottomButtons(bottomButtons);
        // The bean's default tire overrides selectedTire only when one was given.
        if (defaultPos != -1) {
            selectedTire = defaultPos;
        }
        tireLfLabel =
                (TextView) pageViews.get(currentTab).findViewById(R.id.tv_tires_lf);
        tireRfLabel =
                (TextView) pageViews.get(currentTab).findViewById(R.id.tv_tires_rf);

        tireRbLabel = (TextView) pageViews.get(currentTab)
                .findViewById(R.id.tv_tires_rb);
        tireLbLabel =
                (TextView) pageViews.get(currentTab).findViewById(R.id.tv_tires_lb);
        tireStLabel =
                (TextView) pageViews.get(currentTab).findViewById(R.id.tv_tires_st);
        tireLfLabel.setOnClickListener(this);
        tireRfLabel.setOnClickListener(this);
        tireRbLabel.setOnClickListener(this);
        tireLbLabel.setOnClickListener(this);

        tireStLabel.setOnClickListener(this);
        updateTireSelection();

        tireLfValue = (TextView) pageViews.get(currentTab)
                .findViewById(R.id.tv_tires_lf_value);

        tireRfValue = (TextView) pageViews.get(currentTab)
                .findViewById(R.id.tv_tires_rf_value);
        tireRbValue = (TextView) pageViews.get(currentTab)
                .findViewById(R.id.tv_tires_rb_value);

        tireLbValue = (TextView) pageViews.get(currentTab)
                .findViewById(R.id.tv_tires_lb_value);

        tireStValue = (TextView) pageViews.get(currentTab)
                .findViewById(R.id.tv_tires_st_value);
        // On builds flagged by these two GDApplication checks, theme_type 15 turns on dark text;
        // the default 4 leaves it off.
        if (GDApplication.isThrottle() && !GDApplication.isPadiiiUsa()) {
            int currentTheme = PreferenceStore.getInstance(mContext)
                    .getInt("theme_type", 4);
            darkTheme = (currentTheme == 15);
        }
        applyTextColor();
        tireInfoLayout =
                (LinearLayout) pageViews.get(currentTab).findViewById(R.id.ll_show_tires_info);
        initTextResources();
        updateTireValues();
        initTableView();
        initPageViews();
        // Registers the reconnect receiver each time this runs, together with fetching the current
        // gun manager.
        if (GDApplication.isConnectorTpmsSupported()) {
            command = commandManager.getGunManager();
            // listen for the TPMS gun reconnecting
            registerReconnectReceiver();
            // When a bottom button set the manager's status on tab index 1, the tire selection is
            // resent once and the status cleared. With currentTab 1 and selectedTire 3 the string
            // is "000"+"2"+"2"+"0"+"3" = "0002203".
            if (commandManager.getCommandStatus() && currentTab == 1) {
                if (command != null) {
                    command.setCommandStatus(false);
                    String str = "000" + "2" + (currentTab + 1) + "0"
                            + selectedTire;
                    commandManager.sendDataAsync(command, str);
                }
                commandManager.setCommandStatus(false);
            }
        }
        String country = AppUtils.getCountry(mContext);
        // In HK and CN the IMMEDIATE_IM entry stays as it is; everywhere else it is hidden.
        if ("HK".equalsIgnoreCase(country)
                || "CN".equalsIgnoreCase(country)) {
        } else {
            resetRightVisible(IMMEDIATE_IM, false);
        }
        // Walks the first three bottom-right views and turns every direct TextView child white for
        // dark styles.
        if (GDApplication.isOurAuto() || AppUtils.isDarkStyle(mContext) || darkTheme) {
            for (int i = 0; i < 3; i++) {
                View view = getBottomRightView(i);
                if (view != null && view instanceof RelativeLayout) {
                    RelativeLayout layout = (RelativeLayout) view;
                    int childCount = layout.getChildCount();
                    for (int j = 0; j < childCount; j++) {
                        View child = layout.getChildAt(j);
                        if (child != null && child instanceof TextView) {
                            ((TextView) child).setTextColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
                        }
                    }
                }
            }
        }
    }

    /**
     * Listens only for the reconnect action string that reconnectReceiver checks.
     */
    public final void registerReconnectReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ReconnectedSytevexSuccess");
        mContext.registerReceiver(reconnectReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, as happens when connector TPMS is unsupported, so the exception is caught
        // and logged.
        try {
            if (reconnectReceiver != null) {
                mContext.unregisterReceiver(reconnectReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the screen in a new instance with the same bean and unit indices. The selected tire
     * and tab are not passed, so the new instance starts from the bean defaults.
     */
    public final void reloadFragment() {
        // The dialog holds this instance's listener, so it is closed before the instance is
        // replaced.
        if (unitDialog != null && unitDialog.isShowing()) {
            unitDialog.dismiss();
        }
        TpmsFunctionFragment fragment = new TpmsFunctionFragment();
        Bundle args = new Bundle();
        if (diagType.equals("0")) {
            args.putString("diagType", "0");
            args.putSerializable("tpmsProgramBean", programBean);
        } else {
            args.putString("diagType", "1");
            args.putSerializable("tpmsLearnBean", learnBean);

        }
        args.putInt("currentId", currentId);
        args.putInt("currentOBDId", currentObdId);
        args.putInt("currentPre", currentPre);
        args.putInt("currentTemp", currentTemp);
        fragment.setArguments(args);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_fragment_contanier, fragment);
        // commitAllowingStateLoss lets the replacement run even after state was saved during a
        // configuration or window change.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Turns labels and value views white for dark styles; other styles keep their layout colors.
     */
    public final void applyTextColor() {
        if (AppUtils.isDarkStyle(mContext) || darkTheme) {
            tireLfLabel.setTextColor(0xffffffff);
            tireRfLabel.setTextColor(0xffffffff);
            tireRbLabel.setTextColor(0xffffffff);
            tireLbLabel.setTextColor(0xffffffff);
            tireStLabel.setTextColor(0xffffffff);

            tireLfValue.setTextColor(0xffffffff);
            tireRfValue.setTextColor(0xffffffff);
            tireRbValue.setTextColor(0xffffffff);
            tireLbValue.setTextColor(0xffffffff);
            tireStValue.setTextColor(0xffffffff);
        }

    }

    /**
     * Puts each item's ID text on the value view of its tire. Item i is named by tireNames key
     * i+1, and that name is then matched back to a value view. With four items the spare label is
     * hidden; item index 2 with value "A1B2" maps to key 3 (rear-right), so tireRbValue shows the
     * ID prefix followed by "A1B2".
     */
    public final void updateTireValues() {
        if (tmpsItems != null && tmpsItems.size() > 0) {
            // The spare tire label appears only when there are at least five items.
            if (tmpsItems.size() < 5) {
                tireStLabel.setVisibility(View.GONE);
            } else {
                tireStLabel.setVisibility(View.VISIBLE);
            }
            String tires = null;
            String value = null;
            for (int i = 0; i < tmpsItems.size(); i++) {
                tires = tireNames.get(i + 1);
                value = tmpsItems.get(i).getValue();
                Logger.log("ykw", "setTiresId ---- tires:" + tires
                        + " value:" + value);
                // Empty values are skipped, so the value view keeps its layout text.
                if (StringUtils2.isEmpty(value)) {
                    continue;
                }
                String idstr = mContext.getResources().getString(R.string.tpms_tires_id).concat(value);
                String fl = mContext.getResources().getString(R.string.tpms_tires_fl);
                String fr = mContext.getResources().getString(R.string.tpms_tires_fr);
                String rr = mContext.getResources().getString(R.string.tpms_tires_rr);
                String rl = mContext.getResources().getString(R.string.tpms_tires_rl);
                String st = mContext.getResources().getString(R.string.tpms_tires_st);
                TextView tv = null;
                if (tires.equals(fl)) {
                    tv = tireLfValue;
                } else if (tires.equals(fr)) {
                    tv = tireRfValue;
                } else if (tires.equals(rr)) {
                    tv = tireRbValue;
                } else if (tires.equals(rl)) {
                    tv = tireLbValue;
                } else if (tires.equals(st)) {
                    tv = tireStValue;
                }
                if (tv != null)
                    tv.setText(idstr);
            }
        }
    }

    /**
     * All three arguments at -1 make every field of the command 0xFF.
     */
    public final void sendResetCommand() {
        sendCommand(-1, -1, -1);
    }

    /**
     * Builds a seven-byte payload of one id byte, two OBD bytes, two fixed 0xFF bytes and two data
     * bytes, and sends it with command "93". Any argument of -1 is replaced by 0xFF bytes of the
     * same width. The loading dialog shown first is not dismissed here.
     */
    public final void sendCommand(int id, int obd, int data) {
        LoadingDialogUtil.showLoading(mContext);
        byte[] bId;
        if (id != -1) {
            bId = ByteHexHelper.intToHexBytes(id);
        } else {
            bId = new byte[]{-1};
        }
        byte[] bObd;
        if (obd != -1) {
            bObd = ByteHexHelper.intToTwoHexBytes(obd);
        } else {
            bObd = new byte[]{-1, -1};
        }
        byte[] bData;
        if (data != -1) {
            bData = ByteHexHelper.intToTwoHexBytes(data);
        } else {
            bData = new byte[]{-1, -1};
        }
        byte[] bSCms = new byte[]{-1, -1};
        // Order is id, OBD, the fixed 0xFF pair, then data; the data bytes are appended last in
        // both the log line and the send.
        byte[] bArr = ByteHexHelper.appendByteArray(bId, bObd);
        bArr = ByteHexHelper.appendByteArray(bArr, bSCms);
        Logger.log("ykw", "发送指令-----------:" + ByteHexHelper.bytesToHexString(ByteHexHelper.appendByteArray(bArr, bData)));
        getDiagnoseController().sendCommand("93", ByteHexHelper.appendByteArray(bArr, bData));
    }

    /**
     * Redraws the whole table: one header row, then one row per item, each clickable to select its
     * tire.
     */
    public final void refreshTable() {
        if (tableLayout == null)
            return;
        // Removing everything first lets every unit or selection change rebuild the rows without
        // duplicates.
        tableLayout.removeAllViews();
        TableRow.LayoutParams params = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        addHeaderRow(params);

        if (tmpsItems != null && tmpsItems.size() > 0) {
            for (int j = 0; j < tmpsItems.size(); j++) {
                TableRow tr = new TableRow(mContext);
                if (GDApplication.isOurAuto()) {
                    tr.setDividerDrawable(ContextCompat.getDrawable(mContext,
                            R.drawable.table_h_divider));
                    tr.setShowDividers(TableRow.SHOW_DIVIDER_NONE);
                    tr.setPadding(0, DensityUtil.dpToPx(10.0f), 0, 0);
                } else {
                    tr.setDividerDrawable(ContextCompat.getDrawable(mContext,
                            R.drawable.table_h_divider));
                    tr.setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
                }

                // Row index j is compared with the 1-based tire number, so row 0 is highlighted
                // when selectedTire is 1. When isOurAuto is false the last row uses a
                // bottom-shaped selected background.
                if (j == selectedTire - 1) {
                    if (GDApplication.isOurAuto()) {
                        Drawable drawable = ContextCompat.getDrawable(mContext,
                                R.drawable.tpms_table_row_selet);
                        tr.setBackground(drawable);
                    } else if (j != tmpsItems.size() - 1) {
                        tr.setBackgroundColor(ContextCompat.getColor(mContext,
                                R.color.table_item_select));
                    } else {
                        Drawable drawable = ContextCompat.getDrawable(mContext,
                                R.drawable.tpms_table_bottom_select);
                        tr.setBackground(drawable);
                    }
                } else {
                    if (GDApplication.isOurAuto()) {
                        Drawable drawable = ContextCompat.getDrawable(mContext,
                                R.drawable.tpms_table_row_bk);
                        tr.setBackground(drawable);

                    }
                }
                // The row name comes from the item's own position, not from its index in the list.
                String tires = tireNames.get(tmpsItems.get(j).getPos());
                ArrayList<BasicTMPSActiveInfo> infoList = tmpsItems.get(j).getArrTMPSActiveInfo();
                Logger.log("ykw", "tiresValue:" + tires
                        + ",infoList:" + infoList
                        + ",infoList size:" + infoList.size());
                // A single info entry marks an error row: red text, the tire name and the one
                // title. From API 23 the third cell spans four columns to cover the six-column
                // header; older versions add six cells.
                if (infoList.size() > 0) {
                    if (infoList.size() == 1) {
                        // Example: legacyVersion false gives cells name, title and a blank
                        // spanning 4, for 1+1+4 = 6 columns.
                        int colCount = legacyVersion ? 6 : 3;
                        TextView tv;
                        for (int k = 0; k < colCount; k++) {
                            TableRow.LayoutParams cellParams = new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT,
                                    TableRow.LayoutParams.WRAP_CONTENT);
                            if (GDApplication.isOurAuto()) {
                                if (j == selectedTire - 1) {
                                    tr.setBackground(ContextCompat.getDrawable(mContext,
                                            R.drawable.tpms_table_row_selet));
                                } else {
                                    tr.setBackground(ContextCompat.getDrawable(mContext,
                                            R.drawable.tpms_table_row_bk));
                                }
                            } else {
                                tr.setBackgroundColor(ContextCompat.getColor(mContext,
                                        R.color.table_item_failed));

                            }
                            tv = createValueView(false);
                            tv.setTextColor(ContextCompat.getColor(mContext,
                                    R.color.red));

                            if (k == 0) {
                                tv.setText(tires);
                            } else if (k == 1) {
                                tv.setText(infoList.get(0).getTitle());
                            } else if (!legacyVersion) {
                                cellParams.span = 4;
                            }
                            tr.addView(tv, cellParams);
                        }
                    } else {
                        // With several entries, cell k follows header column k: entry 0 is
                        // replaced by the tire name and entries 1 onward go through formatValue
                        // with their column number.
                        for (int k = 0; k < infoList.size(); k++) {
                            TextView tv = createValueView(false);
                            if (k == 0) {
                                tv.setText(tires);
                            } else {
                                BasicTMPSActiveInfo info = infoList.get(k);
                                String value = formatValue(info.getTitle(), k);
                                tv.setText(value);
                                // Column 1 gets the active-ID icon and column 2 the OBD-ID icon,
                                // only when the ID text is present.
                                if (k == 1) {
                                    if (!TextUtils.isEmpty(info.getTitle())) {
                                        Drawable drawable = ContextCompat.getDrawable(mContext,
                                                R.drawable.tpms_active_id);
                                        drawable.setBounds(0, 0,
                                                drawable.getMinimumWidth(),
                                                drawable.getMinimumHeight());
                                        tv.setCompoundDrawables(null, null,
                                                drawable, null);
                                    }
                                } else if (k == 2) {
                                    if (!TextUtils.isEmpty(info.getTitle())) {
                                        Drawable drawable = ContextCompat.getDrawable(mContext,
                                                R.drawable.tpms_obd_id);
                                        drawable.setBounds(0, 0,
                                                drawable.getMinimumWidth(),
                                                drawable.getMinimumHeight());
                                        tv.setCompoundDrawables(null, null,
                                                drawable, null);
                                    }
                                }
                                // Both ID cells turn red when the active and OBD IDs are both
                                // present and differ ignoring case.
                                if (k == 1 || k == 2) {
                                    if (!TextUtils.isEmpty(infoList.get(1).getTitle()) &&
                                            !TextUtils.isEmpty(infoList.get(2).getTitle()) &&
                                            !infoList.get(1).getTitle().equalsIgnoreCase(infoList.get(2).getTitle())) {
                                        tv.setTextColor(ContextCompat.getColor(mContext,
                                                R.color.red));
                                    }
                                }

                            }
                            tr.addView(tv, params);
                        }
                    }

                } else {
                    // With no info entries the row still gets six cells so it lines up with the
                    // header; only the first shows the tire name.
                    TextView tv;
                    for (int k = 0; k < 6; k++) {
                        tv = createValueView(false);
                        if (k == 0) {
                            tv.setText(tires);
                        }
                        tr.addView(tv, params);
                    }
                }
                // A final copy of j is needed for the click listener.
                final int position = j;
                tr.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectTireIndex(position);
                    }
                });
                tableLayout.addView(tr);
            }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding is needed because layouts and page views are chosen only once in
        // setupViewPager.
        reloadFragment();
    }

    @Override
    public void onMultiWindowChange(int windowPercent, int windowMode) {
        super.onMultiWindowChange(windowPercent, windowMode);
        // Only the 33 and 50 percent splits switch to the portrait layouts, so only they need a
        // rebuild.
        if (windowPercent == 33 || windowPercent == 50) {
            reloadFragment();
        }
    }

    /**
     * Consumes every key until ready is set. For back, a reset command is sent when diagnosis is
     * not running, when it is not at status 1 and the library exists, or at status 1 when
     * DiagnoseConfig allows exit; otherwise a toast explains that the function cannot be left.
     * Back is always consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!ready) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!MainActivity.isDiagnoseRunning()) {
                sendResetCommand();
                return true;
            }
            if (getDiagnoseController().getDiagnoseInfo().getDiagnoseStatue() != 1) {
                if (diagLibLoaded) {
                    sendResetCommand();
                } else {
                    NToast.longToast(mContext, R.string.dialog_exit_function, 17);
                }
                return true;
            } else if (DiagnoseConfig.allowFunctionExit) {
                sendResetCommand();
                return true;
            } else {
                NToast.longToast(mContext, R.string.dialog_exit_function, 17);
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getFragmentTitle() {
        // An empty title returns null instead of "".
        return !StringUtils2.isEmpty(title) ? title
                : null;
    }

    /**
     * Header columns are: 0 blank, 1 active ID with its number format, 2 OBD read with its format,
     * 3 temperature unit, 4 pressure unit, 5 battery status. The currentX indices must be within
     * the initTextResources lists.
     */
    public final void addHeaderRow(TableRow.LayoutParams params) {
        TableRow headerRow = new TableRow(mContext);

        if (GDApplication.isOurAuto()) {
            headerRow.setBackgroundColor(0xff5b5b5b);
            headerRow.setShowDividers(TableRow.SHOW_DIVIDER_NONE);
            // The table background is cleared so the grey header and row drawables show on their
            // own.
            tableLayout.setBackground(null);
        } else {
            headerRow.setDividerDrawable(ContextCompat.getDrawable(mContext,
                    R.drawable.table_h_divider));
            headerRow.setBackground(ContextCompat.getDrawable(mContext,
                    R.drawable.shape_topleft_radius));
            headerRow.setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
        }
        for (int i = 0; i < 6; i++) {
            TextView tv_header = createValueView(true);
            String valueTitle = null;
            // Each header cell is tagged with its column number.
            tv_header.setTag(i);
            if (i == 1) {
                String type = idTypeNames.get(currentId);
                valueTitle = mContext.getResources().getString(R.string.tpms_active_id)
                        + "\n(" + type + ")";
                tv_header.setText(valueTitle);
            } else if (i == 2) {
                String type = idTypeNames.get(currentObdId);
                valueTitle = mContext.getResources().getString(R.string.tpms_obd_read)
                        + "\n(" + type + ")";
                tv_header.setText(valueTitle);
            } else if (i == 3) {
                String type = tempUnits.get(currentTemp);
                valueTitle = type;
                tv_header.setText(valueTitle);
            } else if (i == 4) {
                String type = pressureUnits.get(currentPre);
                valueTitle = type;
                tv_header.setText(valueTitle);
            } else if (i == 5) {
                valueTitle = mContext.getResources().getString(R.string.tpms_Battery_status);
                tv_header.setText(valueTitle);
            }
            headerRow.addView(tv_header, params);
        }
        tableLayout.addView(headerRow);
    }

    /**
     * Converts a raw cell value for column position using the unit chosen for that column. Index 0
     * for any unit means the value is shown as received. Otherwise the unit name picks a converter
     * from measureObjects; for the ID columns with no converter, "dec" parses the hex text.
     * Example: currentId 1 and value "1A" give Long.parseLong("1A", 16) = 26, shown as "26".
     */
    public final String formatValue(String value, int position) {
        if (measureObjects == null) {
            measureObjects = MeasureObjectLoader.loadMeasureObjects();
        }
        DecimalFormat df = valueFormat;
        String formattedValue = null;
        try {
            switch (position) {
                case 1:
                    if (currentId == 0) {

                        return value;
                    }
                    formattedValue = idTypeNames.get(currentId);
                    break;
                case 2:
                    if (currentObdId == 0) {

                        return value;
                    }
                    formattedValue = idTypeNames.get(currentObdId);

                    break;
                case 3:
                    if (currentTemp == 0) {
                        return value;
                    }
                    formattedValue = tempUnits.get(currentTemp);
                    break;
                case 4:
                    if (currentPre == 0) {
                        return value;
                    }
                    formattedValue = pressureUnits.get(currentPre);
                    break;
                case 5:
                    // Battery column: "1" reads as normal, "0" as low, anything else is shown
                    // unchanged.
                    switch (value) {
                        case "1":
                            return mContext.getResources().getString(R.string.tv_status_normal);
                        case "0":
                            return mContext.getResources().getString(R.string.tpms_battery_low);
                        default:
                            return value;
                    }

            }
            if (formattedValue == null) {
                return value;
            }

            if (measureObjects.containsKey(formattedValue)) {
                MeasureObject object = measureObjects.get(formattedValue);
                double v = object.toValue(value);
                String extra = "";
                if (!TextUtils.isEmpty(extra)) {
                    MeasureObjectLoader.updateMeasureObjects(extra, formattedValue, measureObjects);
                }

                // A result of exactly 0 is printed as "0"; otherwise valueFormat keeps up to two
                // decimals.
                return v == 0 ? "0" : df.format(v);
            } else if (formattedValue.equals(mContext.getResources().getString(R.string.tpms_id_dec))) {
                long l = Long.parseLong(value, 16);
                return df.format(l);
            }
        } catch (Exception e) {
            // Parse or conversion failures are only logged, and the raw value is returned below.
            Logger.log("MeasureConversionBean", "" + e.toString());
        }
        return value;
    }

    /**
     * Header cells get a grey color, taller minimum height and bottom padding when isOurAuto is
     * true; body cells are white there and black on other builds.
     */
    public final TextView createValueView(boolean header) {
        TextView tv = new TextView(mContext);
        tv.setTextColor(GDApplication.isOurAuto() ? (header ? 0xffcecece : 0xffffffff) : ContextCompat.getColor(mContext, android.R.color.black));
        tv.setTextSize(NetworkUtils.getTextSize(mContext, R.dimen.common_text_size));
        if (header) {
            tv.setMinHeight((int) mContext.getResources().getDimension(R.dimen.dp_64));
            tv.setPadding(0, 0, 0, 10);
        } else {
            tv.setMinHeight((int) mContext.getResources().getDimension(R.dimen.dp_60));
        }
        // Two lines allow the header's name plus newline plus format text.
        tv.setMaxLines(2);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Applies a unit choice from the dialog: i is 0 active ID, 1 OBD ID, 2 temperature, 3
     * pressure. Each stores position and redraws the table; all but the OBD ID type also tell the
     * gun through sendCommandAsync.
     */
    public final void applySelection(int i, int position) {
        TpmsDiagnoseManager manager;
        CommandSender cmd;
        String index;
        String prefix;
        switch (i) {
            case 0:
                currentId = position;
                refreshTable();
                if (GDApplication.isConnectorTpmsSupported()) {
                    if (command != null) {
                        command.setCommandStatus(false);
                        manager = commandManager;
                        cmd = command;
                        prefix = "01";
                        // The gun index is one-based and zero-padded: position 1 (dec) sends "02"
                        // with prefix "01".
                        index = "0" + ++position;
                        manager.sendCommandAsync(cmd, prefix, index);
                    }
                }
                break;
            case 1:

                currentObdId = position;

                refreshTable();

                break;
            case 2:
                currentTemp = position;
                refreshTable();
                if (GDApplication.isConnectorTpmsSupported()) {
                    if (command != null) {
                        command.setCommandStatus(false);
                        manager = commandManager;
                        cmd = command;
                        prefix = "03";
                        // Temperature uses prefix "03"; position 1 (℉) sends "02".
                        index = "0" + ++position;
                        manager.sendCommandAsync(cmd, prefix, index);
                    }
                }
                break;
            case 3:
                currentPre = position;
                refreshTable();
                if (GDApplication.isConnectorTpmsSupported()) {
                    if (command != null) {
                        command.setCommandStatus(false);
                        manager = commandManager;
                        cmd = command;
                        // Pressure uses prefix "02"; position 2 (Bar) sends "03".
                        prefix = "02";
                        index = "0" + ++position;
                        manager.sendCommandAsync(cmd, prefix, index);
                    }
                }
                break;
        }

    }

    /**
     * Callback used by the unit dialog to report which unit type changed and the chosen list
     * position.
     */
    public interface TireValueListener {
        void onValueChanged(int type, int position);
    }

    public TireValueListener valueListener = new TireValueListener() {
        @Override
        public void onValueChanged(int type, int position) {
            // Storing the type first lets the next dialog open on the same unit type.
            tempIndex = type;
            applySelection(type, position);
        }
    };


    /**
     * Selects a tire from a 0-based table row index, so row 0 becomes tire 1. An index outside 0
     * to 4 leaves every label cleared and selectedTire unchanged.
     */
    public final void selectTireIndex(int index) {
        tireLfLabel.setSelected(false);
        tireLbLabel.setSelected(false);
        tireRbLabel.setSelected(false);
        tireRfLabel.setSelected(false);
        tireStLabel.setSelected(false);
        switch (index + 1) {
            case 1:
                selectedTire = 1;
                tireLfLabel.setSelected(true);
                refreshTable();
                break;
            case 2:
                selectedTire = 2;
                tireRfLabel.setSelected(true);
                refreshTable();
                break;
            case 3:
                selectedTire = 3;
                tireRbLabel.setSelected(true);
                refreshTable();
                break;
            case 4:
                selectedTire = 4;
                tireLbLabel.setSelected(true);
                refreshTable();
                break;
            case 5:
                selectedTire = 5;
                tireStLabel.setSelected(true);
                refreshTable();
                break;
        }
        // The gun gets "000" + "2" + tab number (currentTab+1) + "0" + tire; tab 0 and tire 2 give
        // "0002102".
        if (GDApplication.isConnectorTpmsSupported()) {
            if (command != null) {
                command.setCommandStatus(false);
                String str = "000" + "2" + (currentTab + 1)
                        + "0" + selectedTire;
                commandManager.sendDataAsync(command, str);
            }
        }
    }

    /**
     * Fills the bottom-right menu from the bean buttons. With the diagnose library present the
     * first button is skipped, so a single button shows nothing.
     */
    public final void setBottomButtons(ArrayList<BasicButtonBean> menus) {
        int size = menus == null ? 0 : menus.size();
        if (size == 0)
            return;
        int startIndex = 0;
        if (diagLibLoaded) {
            startIndex = 1;
            if (menus.size() == 1) {
                return;
            }
        }
        resetBottomRightMenu(startIndex, menus);
    }

    /**
     * Sends the bottom-button press as sendCommand(-1, selectedTire, position): the tire goes in
     * the OBD field and the button index in the data field.
     */
    @Override
    public void rightBottomClickEvent(int position, View v_) {
        super.rightBottomClickEvent(position, v_);
        Logger.log("ykw", "---------------当前选择轮胎：" + selectedTire + ", clickIndex=" + position);
        // Setting these statuses lets initTireViews resend the tire selection when a rebuilt tab
        // index 1 is shown.
        if (GDApplication.isConnectorTpmsSupported()) {
            if (command != null) {
                command.setCommandStatus(true);
            }
            if (currentTab == 1) {
                commandManager.setCommandStatus(true);
            }
        }
        // Values outside 0 to 5, including the -1 "none" value, fall back to tire 1 before
        // sending.
        if (selectedTire < 0 || selectedTire > 5) {
            selectedTire = 1;
        }
        sendCommand(-1, selectedTire, position);

    }

    /**
     * Maps each tire label to its tire number in the same way as selectTireIndex, then redraws the
     * table and sends the selection string to the gun.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        tireLfLabel.setSelected(false);
        tireLbLabel.setSelected(false);
        tireRbLabel.setSelected(false);
        tireRfLabel.setSelected(false);
        tireStLabel.setSelected(false);
        // Other view ids only clear the labels, and the current selectedTire is still sent.
        switch (v.getId()) {
            case R.id.tv_tires_lf:
                selectedTire = 1;
                tireLfLabel.setSelected(true);

                refreshTable();
                break;
            case R.id.tv_tires_rf:
                selectedTire = 2;
                tireRfLabel.setSelected(true);
                refreshTable();
                break;
            case R.id.tv_tires_rb:
                selectedTire = 3;
                tireRbLabel.setSelected(true);
                refreshTable();
                break;
            case R.id.tv_tires_lb:
                selectedTire = 4;
                tireLbLabel.setSelected(true);
                refreshTable();
                break;
            case R.id.tv_tires_st:
                selectedTire = 5;
                tireStLabel.setSelected(true);
                refreshTable();
                break;
        }
        if (GDApplication.isConnectorTpmsSupported()) {
            if (command != null) {
                command.setCommandStatus(false);
                String str = "000" + "2" + (currentTab + 1)
                        + "0" + selectedTire;
                commandManager.sendDataAsync(command, str);
            }
        }

    }

    /**
     * Pager adapter that adds tab titles to the shared view list.
     */
    public class TpmsPagerAdapter extends ViewPagerAdapter {
        public String tabTitles[];

        public TpmsPagerAdapter(ArrayList<View> views, ArrayList<BasicButtonBean> pagers) {
            super(views);
            if (pagers != null) {
                // Titles are copied once from the tab beans; a null list gives no titles.
                tabTitles = new String[pagers.size()];
                for (int i = 0; i < pagers.size(); i++) {
                    tabTitles[i] = pagers.get(i).getTitle();
                }
            } else {
                tabTitles = new String[0];
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position > tabTitles.length ? "NULL TITLE" : tabTitles[position];
        }

    }
}
