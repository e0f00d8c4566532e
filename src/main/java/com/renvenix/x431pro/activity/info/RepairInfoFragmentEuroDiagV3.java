/*
 * Builds a tech-support menu of seven tappable tiles and arranges them into rows inside a
 * container taken from the inflated layout. onActivityCreated finds the container, sets sizes and
 * container padding, and creates the tiles and five row layouts once. onResume and
 * onConfigurationChanged then call clearRows and layoutForOrientation to re-add the same tiles as
 * five rows in portrait or three rows in landscape. The call-center tile's description is styled
 * with text spans, and tapping it resolves a device serial number before opening the SOS screen.
 * The anyDeskItem tile hands a package name and a download page to AppUtils.
 */
package com.renvenix.x431pro.activity.info;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.other.fragment.ObdLocationFragment;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;

import app.config.PermissionChecker;
import app.core.util.PreferenceStore;
import app.car.SerialRecord;
import app.db.session.DatabaseManager;
import app.home.HomePresenter;
import app.home.item.HomeItemView;
import app.home.item.ToolItems;
import app.util3.ToastUtils;
import app.util5.AppUtils;

import java.util.List;

public class RepairInfoFragmentEuroDiagV3 extends BaseFragment {

    /**
     * Root of every row. It is null until onActivityCreated looks it up, and initDimensions
     * already pads it, so the lookup must come first.
     */
    public LinearLayout containerLayout;
    /**
     * itemMargin ends up as a fixed 15 in initDimensions; marginTop is a truncated pixel size from
     * resources.
     */
    public int itemMargin, marginTop;
    public Typeface typeface;
    /**
     * Fixed values from initDimensions. paddingWide and paddingNarrow are both 15, so tiles get
     * equal title padding whichever one they receive.
     */
    public int titleSize, paddingWide, paddingNarrow;
    public int marginLarge;
    public int titleGravity;

    /**
     * Assigned after initItems but dereferenced only in click handlers, which cannot fire before
     * the tiles are shown.
     */
    public HomePresenter presenter;

    /**
     * Built once in initItems and reused across rebuilds; only their row placement, weights and
     * margins change.
     */
    public HomeItemView historyItem, feedbackItem, repairHelpItem, callCenterItem, obdLocationItem, carModelItem, anyDeskItem;
    /**
     * Landscape uses only the first three rows, so rowLayout4 and rowLayout5 stay empty and
     * unattached there.
     */
    public LinearLayout rowLayout1, rowLayout2, rowLayout3, rowLayout4, rowLayout5;


    /**
     * Creates the rows and tiles and their click actions. It must run before the first clearRows,
     * which dereferences every row.
     */
    public void initItems() {
        // The shared params give each row weight 1, so attached rows share the container's space
        // equally: a third each in landscape, a fifth each in portrait.
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);

        rowLayout1 = new LinearLayout(mContext);
        rowLayout2 = new LinearLayout(mContext);
        rowLayout3 = new LinearLayout(mContext);
        rowLayout4 = new LinearLayout(mContext);
        rowLayout5 = new LinearLayout(mContext);

        rowLayout1.setLayoutParams(itemLp);
        rowLayout2.setLayoutParams(itemLp);
        rowLayout3.setLayoutParams(itemLp);
        rowLayout4.setLayoutParams(itemLp);
        rowLayout5.setLayoutParams(itemLp);

        //历史记录
        historyItem = new HomeItemView(mContext);
        historyItem.setIcon(R.drawable.home_page_diag_record);
        // toUpperCase() without a Locale follows the device's default locale rules.
        historyItem.setTitle(getResources().getString(com.zenmeno.core.R.string.diagnostic_history).toUpperCase());
        historyItem.setRightText(getString(R.string.diagnostic_history_des), 1f);
        historyItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // presenter is read at tap time, by which point onActivityCreated has assigned it.
                presenter.openDiagRecord();
            }
        });

        //反馈
        feedbackItem = new HomeItemView(mContext);
        feedbackItem.setIcon(R.drawable.home_page_diag_feedback);
        feedbackItem.setTitleRes(R.string.es_feedback_txt);
        feedbackItem.setRightText(getString(R.string.diag_feedback_des), 1f);
        feedbackItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openFeedback();
            }
        });

        // 维修帮助
        repairHelpItem = new HomeItemView(mContext);

        repairHelpItem.setIcon(R.drawable.es_repair_help);
        repairHelpItem.setTitle(getResources().getString(R.string.repair_help).toUpperCase());
        repairHelpItem.setRightText(getString(R.string.repair_help_des), 1f);
        repairHelpItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoActivity.start(getActivity(), true);
            }
        });

        //call center
        //联系我们——Center是红色的，Call加粗，+加粗并加大字体
        String notes = getString(R.string.call_center_des);
        SpannableStringBuilder callCenterTex = new SpannableStringBuilder(notes);
        // Each pass styles one '+' and resumes the search one position past it, so every
        // occurrence is covered and the loop ends when indexOf returns -1. For example, '+' at
        // indices 4 and 9 gets spans over [4,5) and [9,10).
        int plusLoc = notes.indexOf("+");

        while (plusLoc != -1) {
            // 1.2f draws the character at 120% of the surrounding text size.
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
            // EXCLUSIVE_EXCLUSIVE means text later inserted at either edge of the span does not
            // take on its style.
            callCenterTex.setSpan(sizeSpan, plusLoc, plusLoc + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设字体大小
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            callCenterTex.setSpan(styleSpan, plusLoc, plusLoc + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //加粗
            plusLoc = notes.indexOf("+", plusLoc + 1);
        }

        // Matching is case-sensitive, so only the exact capitalised word is bolded. The end index
        // callLoc + 4 is the word's length, so a match at 0 covers [0,4).
        int callLoc = notes.indexOf("Call");
        while (callLoc != -1) {
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            callCenterTex.setSpan(styleSpan, callLoc, callLoc + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //加粗
            callLoc = notes.indexOf("Call", callLoc + 1);
        }

        // Colours each exact "Center" over its six characters. Spans from the loops above can
        // overlap these, so a character can be both bold and coloured.
        int centerLoc = notes.indexOf("Center");
        while (centerLoc != -1) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
            callCenterTex.setSpan(colorSpan, centerLoc, centerLoc + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //字体变色
            centerLoc = notes.indexOf("Center", centerLoc + 1);
        }

        callCenterItem = new HomeItemView(mContext);
        callCenterItem.setIcon(R.drawable.homepage_callcenter);
        callCenterItem.setTitle(getResources().getString(R.string.instant_help).toUpperCase());
        // Passes the styled builder instead of the plain resource string used to build it.
        callCenterItem.setRightText(callCenterTex, 1f);
        callCenterItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SOS screen opens only when the permission check returns true; otherwise the
                // tap does nothing here.
                if (PermissionChecker.checkPermission(mContext, 1)) {
                    openSosFragment();
                }
            }
        });

        // 可测试车型
        carModelItem = new HomeItemView(mContext);
        carModelItem.setIcon(R.drawable.home_page_car_model);
        carModelItem.setTitle(getResources().getString(R.string.test_car_model).toUpperCase());
        carModelItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestableModelsActivity.startChecked(getActivity());
            }
        });

        //OBD头位置
        obdLocationItem = new HomeItemView(mContext);
        // Like the car-model tile, this tile has no right-hand description text.
        obdLocationItem.setIcon(R.drawable.es_obd_location);
        obdLocationItem.setTitle(getResources().getString(R.string.obd_socket_location).toUpperCase());
        obdLocationItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(ObdLocationFragment.class.getName());
            }
        });

        //AnyDesk
        anyDeskItem = new HomeItemView(mContext);
        anyDeskItem.setIcon(R.drawable.homepage_custom_website);
        anyDeskItem.setTitle(getResources().getString(R.string.any_desk).toUpperCase());
        anyDeskItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the package name and a download page to AppUtils.openAppOrDownload, using
                // the fragment's context.
                AppUtils.openAppOrDownload(mContext,"com.anydesk.anydeskandroid","https://anydesk.com/es/downloads/android");
            }
        });
    }

    public final void initDimensions() {
        // getDimension returns float pixels, and the int casts truncate them, so 20.75 px becomes
        // 20.
        itemMargin = (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value);
        // Every tile and filler in both layouts receives this fixed 15 as its itemMargin argument.
        itemMargin = 15;
        marginTop = (int) mContext.getResources().getDimension(R.dimen.home_page_margin_top);
        marginLarge = (int) mContext.getResources().getDimension(R.dimen.dp_20);

        titleGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        typeface = Typeface.DEFAULT;
        titleSize = 18;
        paddingNarrow = 15;
        paddingWide = 15;
        // Requires containerLayout to be assigned already, which is why onActivityCreated looks it
        // up before calling this. The same 15 is applied to all four sides.
        containerLayout.setPadding(paddingWide,paddingWide,paddingWide,paddingWide);
    }


    /**
     * Rows lay out horizontally by default, so weights split width. Rows 1 and 2 are two equal
     * halves. Row 3 sums to 4.14, giving repair help 2.14/4.14 ≈ 52% and the other two tiles about
     * 24% each. Every row is full, so no fillers are needed.
     */
    public void addLandscapeItems() {
        feedbackItem.setLayoutWeight(1f, itemMargin);
        feedbackItem.setTitleStyle(titleGravity, typeface, titleSize, paddingNarrow);
        feedbackItem.setMarginTop(marginTop);
        rowLayout1.addView(feedbackItem.getView());
        historyItem.setLayoutWeight(1f, itemMargin);
        historyItem.setTitleStyle(titleGravity, typeface, titleSize, paddingNarrow);
        historyItem.setMarginTop(marginTop);
        rowLayout1.addView(historyItem.getView());
        callCenterItem.setLayoutWeight(1f, itemMargin);
        callCenterItem.setTitleStyle(titleGravity, typeface, titleSize, paddingNarrow);
        callCenterItem.setMarginTop(marginTop);
        rowLayout2.addView(callCenterItem.getView());
        obdLocationItem.setLayoutWeight(1f, itemMargin);
        obdLocationItem.setTitleStyle(titleGravity, typeface, titleSize, paddingNarrow);
        obdLocationItem.setMarginTop(marginTop);
        rowLayout2.addView(obdLocationItem.getView());
        // 2.14 makes repair help a little more than twice the width of each of its neighbours in
        // the third row.
        repairHelpItem.setLayoutWeight(2.14f, itemMargin);
        repairHelpItem.setTitleStyle(titleGravity, typeface, titleSize, paddingNarrow);
        repairHelpItem.setMarginTop(marginTop);
        rowLayout3.addView(repairHelpItem.getView());
        anyDeskItem.setLayoutWeight(1f, itemMargin);
        anyDeskItem.setTitleStyle(titleGravity, typeface, titleSize, paddingNarrow);
        anyDeskItem.setMarginTop(marginTop);
        rowLayout3.addView(anyDeskItem.getView());
        carModelItem.setLayoutWeight(1f, itemMargin);
        carModelItem.setTitleStyle(titleGravity, typeface, titleSize, paddingNarrow);
        carModelItem.setMarginTop(marginTop);
        rowLayout3.addView(carModelItem.getView());

        // Rows are attached top to bottom into a container emptied by clearRows just before.
        containerLayout.addView(rowLayout1);
        containerLayout.addView(rowLayout2);
        containerLayout.addView(rowLayout3);
    }

    /**
     * Each of the five rows splits its width 2:1, giving the left tile two thirds and the right
     * tile or filler one third. Row 2 pairs feedback with the anyDeskItem tile, so only rows 3 to
     * 5 need fillers, and those are recreated on every rebuild.
     */
    public void addPortraitItems() {
        historyItem.setLayoutWeight(2f, itemMargin);
        historyItem.setTitleStyle(titleGravity, typeface, titleSize, paddingWide);
        historyItem.setMarginBottom(marginLarge);
        rowLayout1.addView(historyItem.getView());

        carModelItem.setLayoutWeight(1f, itemMargin);
        carModelItem.setTitleStyle(titleGravity, typeface, titleSize, paddingWide);
        carModelItem.setMarginBottom(marginLarge);
        rowLayout1.addView(carModelItem.getView());

        feedbackItem.setLayoutWeight(2f, itemMargin);
        // Feedback gets a top margin and paddingNarrow, while the other portrait tiles get a
        // bottom margin and paddingWide.
        feedbackItem.setTitleStyle(titleGravity, typeface, titleSize, paddingNarrow);
        feedbackItem.setMarginTop(marginTop);
        rowLayout2.addView(feedbackItem.getView());
        anyDeskItem.setLayoutWeight(1f, itemMargin);
        anyDeskItem.setTitleStyle(titleGravity, typeface, titleSize, paddingWide);
        anyDeskItem.setMarginBottom(marginLarge);
        rowLayout2.addView(anyDeskItem.getView());

        callCenterItem.setLayoutWeight(2f, itemMargin);
        callCenterItem.setTitleStyle(titleGravity, typeface, titleSize, paddingWide);
        callCenterItem.setMarginBottom(marginLarge);
        rowLayout3.addView(callCenterItem.getView());
        HomeItemView blankItem2 = ToolItems.createBareItem(mContext);
        blankItem2.setLayoutWeight(1f, itemMargin);
        blankItem2.setTitleStyle(titleGravity, typeface, titleSize, paddingWide);
        blankItem2.setMarginBottom(marginLarge);
        rowLayout3.addView(blankItem2.getView());

        obdLocationItem.setLayoutWeight(2f, itemMargin);
        obdLocationItem.setTitleStyle(titleGravity, typeface, titleSize, paddingWide);
        obdLocationItem.setMarginBottom(marginLarge);
        rowLayout4.addView(obdLocationItem.getView());
        HomeItemView blankItem3 = ToolItems.createBareItem(mContext);
        blankItem3.setLayoutWeight(1f, itemMargin);
        blankItem3.setTitleStyle(titleGravity, typeface, titleSize, paddingWide);
        blankItem3.setMarginBottom(marginLarge);
        rowLayout4.addView(blankItem3.getView());

        repairHelpItem.setLayoutWeight(2f, itemMargin);
        repairHelpItem.setTitleStyle(titleGravity, typeface, titleSize, paddingWide);
        repairHelpItem.setMarginBottom(marginLarge);
        rowLayout5.addView(repairHelpItem.getView());
        HomeItemView blankItem4 = ToolItems.createBareItem(mContext);
        blankItem4.setLayoutWeight(1f, itemMargin);
        blankItem4.setTitleStyle(titleGravity, typeface, titleSize, paddingWide);
        blankItem4.setMarginBottom(marginTop);
        rowLayout5.addView(blankItem4.getView());

        containerLayout.addView(rowLayout1);
        containerLayout.addView(rowLayout2);
        containerLayout.addView(rowLayout3);
        containerLayout.addView(rowLayout4);
        containerLayout.addView(rowLayout5);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_fragment_linear_container, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must precede initDimensions, which sets padding on this container.
        containerLayout = (LinearLayout) mContentView.findViewById(abbi.io.abbisdk.R.id.container);
        initDimensions();
        // initItems creates the rows that clearRows in onResume later empties, so it must run
        // first.
        initItems();
        presenter = new HomePresenter((BaseActivity) getActivity());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs when the hosting activity handles the configuration change itself. The existing
        // tiles are moved into the new orientation's rows without being rebuilt.
        clearRows();
        layoutForOrientation();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.eurodiag_techsupport);
        // Rebuilding on each resume picks up an orientation change made while paused. clearRows
        // comes first so no row is attached twice.
        clearRows();
        layoutForOrientation();
    }

    public final void layoutForOrientation() {
        // Values other than portrait and landscape match neither branch, so the container stays
        // empty after clearRows.
        int orientation =  getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            addPortraitItems();
        } else if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            addLandscapeItems();
        }
    }

    /**
     * Empties the container and every row so the following layout pass can place the same tile
     * views into different rows.
     */
    public void clearRows() {
        containerLayout.removeAllViews();
        rowLayout1.removeAllViews();
        rowLayout2.removeAllViews();
        rowLayout3.removeAllViews();
        rowLayout4.removeAllViews();
        rowLayout5.removeAllViews();
    }

    /**
     * 打开sos界面.
     */
    public final void openSosFragment() {
        // Preferences are consulted first. An empty string, the default for a missing key, sends
        // the lookup to the database.
        String serialNo = PreferenceStore.getInstance(mContext).getString("serialNo", "");
        if (TextUtils.isEmpty(serialNo)) {
            // Takes the first stored serial record marked as checked. For example, with [unchecked
            // A, checked B, checked C], B wins and the loop breaks.
            List<SerialRecord> gSerialDataList = DatabaseManager.getInstance(mContext).getDaoSession().getSerialRecordDao().loadAll();
            if (gSerialDataList != null && !gSerialDataList.isEmpty()) {
                for (int i = 0; i < gSerialDataList.size(); i++) {
                    if (gSerialDataList.get(i).isChecked()) {
                        serialNo = gSerialDataList.get(i).getSerialNo();
                        break;
                    }
                }
            }
        }

        // Empty when nothing is saved, nothing is checked, or the checked record's serial is
        // itself empty. The toast replaces opening the screen.
        if (TextUtils.isEmpty(serialNo)) {
            ToastUtils.show(mContext, R.string.sos_serial_empty);
            return;
        }

        Bundle bundle = new Bundle();
        // The SOS fragment reads the serial from its arguments under the same key used in
        // preferences.
        bundle.putString("serialNo", serialNo);
        replaceFragment(SOSFragment.class.getName(), bundle);
    }
}
