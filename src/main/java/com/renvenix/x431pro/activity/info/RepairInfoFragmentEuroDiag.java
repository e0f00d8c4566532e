/*
 * Builds a tech-support menu of tappable tiles and arranges them into rows inside a container
 * taken from the inflated layout. onActivityCreated finds the container, sets sizes, and creates
 * the six tiles and five row layouts once. onResume and onConfigurationChanged then call clearRows
 * and layoutForOrientation, which empty everything and re-add the same tiles as five rows in
 * portrait or three rows in landscape. Taps open diagnostic records and feedback through
 * HomePresenter and open the other screens directly. The call-center tile first resolves a device
 * serial number and only then opens the SOS screen.
 */
package com.renvenix.x431pro.activity.info;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.List;

public class RepairInfoFragmentEuroDiag extends BaseFragment {

    /**
     * Root of every row. It stays null until onActivityCreated looks it up, so clearRows and the
     * add methods must not run before that.
     */
    public LinearLayout containerLayout;
    /**
     * Pixel sizes read from dimension resources in initDimensions, truncated to int by the cast.
     */
    public int itemMargin, marginTop;
    public Typeface typeface;
    /**
     * Fixed values set in initDimensions. paddingWide and paddingNarrow are both 15, so title
     * padding is the same whichever one a tile gets.
     */
    public int titleSize, paddingWide, paddingNarrow;
    public int marginLarge;
    public int titleGravity;

    /**
     * Assigned after initItems but only dereferenced inside click handlers, which cannot fire
     * before the tiles are on screen.
     */
    public HomePresenter presenter;

    /**
     * Built once in initItems and reused on every rebuild; only their row, weight and margins
     * change between orientations.
     */
    public HomeItemView historyItem, feedbackItem, repairHelpItem, callCenterItem, obdLocationItem, carModelItem;
    /**
     * Landscape fills only the first three rows, so rowLayout4 and rowLayout5 stay empty and
     * unattached in that orientation.
     */
    public LinearLayout rowLayout1, rowLayout2, rowLayout3, rowLayout4, rowLayout5;


    /**
     * Creates the row containers and the tiles and wires each tile's click action. It must run
     * once, before the first clearRows, because clearRows dereferences every row.
     */
    public void initItems() {
        // One shared params object gives each row MATCH_PARENT size and weight 1, so the attached
        // rows split the container's space equally along its orientation: a third each in
        // landscape, a fifth each in portrait.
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
        // toUpperCase() without a Locale uses the device's default locale, so the shown title
        // follows the system language's casing rules.
        historyItem.setTitle(getResources().getString(com.zenmeno.core.R.string.diagnostic_history).toUpperCase());
        historyItem.setRightText(getString(R.string.diagnostic_history_des), 1f);
        historyItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // presenter is read when the tile is tapped, not when the listener is built, so
                // onActivityCreated has assigned it by then.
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
        callCenterItem = new HomeItemView(mContext);
        callCenterItem.setIcon(R.drawable.homepage_callcenter);
        callCenterItem.setTitle(getResources().getString(R.string.instant_help).toUpperCase());
        callCenterItem.setRightText(getString(R.string.call_center_des), 1f);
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
        // This tile and the OBD tile get no right-hand description text.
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
        obdLocationItem.setIcon(R.drawable.es_obd_location);
        obdLocationItem.setTitle(getResources().getString(R.string.obd_socket_location).toUpperCase());
        obdLocationItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(ObdLocationFragment.class.getName());
            }
        });
    }

    /**
     * getDimension returns pixels as a float, and the int casts truncate, so 20.75 px becomes 20.
     */
    public final void initDimensions() {
        itemMargin = (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value);
        marginTop = (int) mContext.getResources().getDimension(R.dimen.home_page_margin_top);
        marginLarge = (int) mContext.getResources().getDimension(R.dimen.dp_20);

        titleGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        typeface = Typeface.DEFAULT;
        titleSize = 26;
        paddingNarrow = 15;
        paddingWide = 15;
    }


    /**
     * New LinearLayouts lay out children horizontally by default, so these weights split each
     * row's width. Every row sums to 5 (2+2+1), giving columns of 40%, 40% and 20%.
     */
    public void addLandscapeItems() {
        historyItem.setLayoutWeight(2f, itemMargin);
        historyItem.setTitleStyle(titleGravity, typeface, titleSize, paddingNarrow);
        historyItem.setMarginTop(marginTop);
        rowLayout1.addView(historyItem.getView());
        feedbackItem.setLayoutWeight(2f, itemMargin);
        feedbackItem.setTitleStyle(titleGravity, typeface, titleSize, paddingNarrow);
        feedbackItem.setMarginTop(marginTop);
        rowLayout1.addView(feedbackItem.getView());
        carModelItem.setLayoutWeight(1f, itemMargin);
        carModelItem.setTitleStyle(titleGravity, typeface, titleSize, paddingNarrow);
        carModelItem.setMarginTop(marginTop);
        rowLayout1.addView(carModelItem.getView());
        callCenterItem.setLayoutWeight(2f, itemMargin);
        callCenterItem.setTitleStyle(titleGravity, typeface, titleSize, paddingNarrow);
        callCenterItem.setMarginTop(marginTop);
        rowLayout2.addView(callCenterItem.getView());
        obdLocationItem.setLayoutWeight(2f, itemMargin);
        obdLocationItem.setTitleStyle(titleGravity, typeface, titleSize, paddingNarrow);
        obdLocationItem.setMarginTop(marginTop);
        rowLayout2.addView(obdLocationItem.getView());
        // A bare filler takes the 20% column so the call-center and OBD tiles keep the widths of
        // the tiles above them.
        HomeItemView blankItem1 = ToolItems.createBareItem(mContext);
        blankItem1.setLayoutWeight(1f, itemMargin);
        rowLayout2.addView(blankItem1.getView());
        repairHelpItem.setLayoutWeight(2f, itemMargin);
        repairHelpItem.setTitleStyle(titleGravity, typeface, titleSize, paddingNarrow);
        repairHelpItem.setMarginTop(marginTop);
        rowLayout3.addView(repairHelpItem.getView());
        // Row 3 holds only repair help. Fillers weighted 2 and 1 keep it at 40% width in the first
        // column.
        HomeItemView blankItem2 = ToolItems.createBareItem(mContext);
        blankItem2.setLayoutWeight(2f, itemMargin);
        blankItem2.setTitleStyle(titleGravity, typeface, titleSize, paddingNarrow);
        blankItem2.setMarginTop(marginTop);
        rowLayout3.addView(blankItem2.getView());
        HomeItemView blankItem3 = ToolItems.createBareItem(mContext);
        blankItem3.setLayoutWeight(1f, itemMargin);
        blankItem3.setTitleStyle(titleGravity, typeface, titleSize, paddingNarrow);
        blankItem3.setMarginTop(marginTop);
        rowLayout3.addView(blankItem3.getView());
        // Rows are attached top to bottom in this order into a container that clearRows has just
        // emptied.
        containerLayout.addView(rowLayout1);
        containerLayout.addView(rowLayout2);
        containerLayout.addView(rowLayout3);
    }

    /**
     * Each of the five rows splits its width 2:1, giving the left tile two thirds and the right
     * tile or filler one third. Fresh fillers are created on every rebuild, and the previous ones
     * are dropped when clearRows empties the rows.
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
        HomeItemView blankItem1 = ToolItems.createBareItem(mContext);
        blankItem1.setLayoutWeight(1f, itemMargin);
        blankItem1.setTitleStyle(titleGravity, typeface, titleSize, paddingWide);
        blankItem1.setMarginBottom(marginLarge);
        rowLayout2.addView(blankItem1.getView());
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
        // The lookup must happen here, because the rebuilds in onResume add every row to this
        // container.
        containerLayout = (LinearLayout) mContentView.findViewById(abbi.io.abbisdk.R.id.container);
        // Order matters: initItems creates the rows that clearRows later empties, and presenter is
        // needed only once tiles can be tapped.
        initDimensions();
        initItems();
        presenter = new HomePresenter((BaseActivity) getActivity());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called when the hosting activity handles the configuration change itself rather than
        // being recreated. The existing tiles are re-laid out for the new orientation without
        // being rebuilt.
        clearRows();
        layoutForOrientation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume keeps the layout in step with an orientation change made
        // while the fragment was paused. Calling clearRows first stops rows from being attached
        // twice.
        setTitle(R.string.eurodiag_techsupport);
        clearRows();
        layoutForOrientation();
    }

    public final void layoutForOrientation() {
        // Orientation values other than portrait and landscape match neither branch, leaving the
        // container empty after clearRows.
        int orientation =  getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            addPortraitItems();
        } else if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            addLandscapeItems();
        }
    }

    /**
     * Detaches the rows from the container and the tiles from the rows, so the next layout pass
     * can place the same tile views in different rows.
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
        // A serial saved in preferences takes priority. An empty string, the default when the key
        // is absent, triggers the database lookup.
        String serialNo = PreferenceStore.getInstance(mContext).getString("serialNo", "");
        if (TextUtils.isEmpty(serialNo)) {
            // Falls back to the first stored serial record marked as checked. With records
            // [unchecked A, checked B, checked C], B is used and the loop stops.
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

        // Still empty when nothing is stored, no record is checked, or the checked record's serial
        // is empty. In that case the user gets a toast and no screen opens.
        if (TextUtils.isEmpty(serialNo)) {
            ToastUtils.show(mContext, R.string.sos_serial_empty);
            return;
        }

        Bundle bundle = new Bundle();
        // The SOS fragment receives the resolved serial under the same key name used in
        // preferences.
        bundle.putString("serialNo", serialNo);
        replaceFragment(SOSFragment.class.getName(), bundle);
    }
}
