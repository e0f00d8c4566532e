/*
 * Shows a grid of tiles for new-energy vehicle functions and sends each tap to a HomePresenter
 * action. onResume rebuilds the tile list, clears the container and lays the tiles out in rows.
 * The column and minimum-row counts depend on orientation and on the multi-window share. The
 * battery tile may first run a background upgrade check, whose result comes back through onSuccess
 * or onFailure. A loading dialog opened on resume is closed either in onResume itself or when
 * DownloadEvent code 146 reaches onEvent.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.work.R;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.tools.ToolsFragmentNew;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;

import app.util2.CommonUtils;
import app.util5.AppUtils;
import app.util4.EventListener;
import app.util4.Singleton;
import app.home.HomePresenter;
import app.diag.service.ContentLoader;
import app.report.bitmap.BitmapUtils;
import app.home.item.HomeItemView;
import app.home.item.ToolItems;
import app.base.main.widget.dialog.LoadDlgUtils;
import app.core.util.PreferenceStore;
import app.zenlano.CarIconListManager;
import app.download.exception.RequestException;
import app.event.DownloadEvent;

import java.util.ArrayList;
import java.util.List;

public class NewEnergyCheckFragment extends BaseFragment implements EventListener {
    /**
     * Found in the activity by loadItems; holds one horizontal LinearLayout per row, and those
     * rows are its only children.
     */
    public LinearLayout containerLayout;
    /**
     * Working state for updateRowLayout: the row currently being filled and the tiles collected
     * for it.
     */
    public LinearLayout currentRow;
    /**
     * Rebuilt from scratch on every loadItems call, so tiles never pile up across resumes.
     */
    public List<HomeItemView> items;
    public LinearLayout.LayoutParams itemLayoutParams;
    public HomePresenter controller;
    public List<HomeItemView> rowItems;
    public String serialNumber;
    /**
     * Request id shared by request, doInBackground, onSuccess and onFailure to mark the upgrade
     * check.
     */
    private final int MSG_UPDATE_SOFT_PKG_CALLBACK = 10001;
    /**
     * Landscape values; updateColumnCount can overwrite columns, while the portrait fallbacks stay
     * fixed.
     */
    public int columns = 5;
    public int fallbackColumns = 3;
    public int minRows = 3;
    public int fallbackMinRows = 5;

    /**
     * Builds the tile list and captures the container; it must run before updateRowLayout, which
     * reads both.
     */
    public final void loadItems()
    {
        items = new ArrayList<>();
        resetTitleRightMenu(new int[]{com.renvenix.x431.diag.R.drawable.select_right_top_btn_home});
        this.containerLayout = (LinearLayout)getActivity().findViewById(abbi.io.abbisdk.R.id.container);
        // Every row gets weight 1, so all rows, blank ones included, split the container's space
        // evenly.
        this.itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);

        HomeItemView energyItem = new HomeItemView(getActivity());
        energyItem.setIcon(com.zenmeno.core.R.drawable.energy_diagnose);
        energyItem.setTitleRes(com.renvenix.x431.diag.R.string.energy_check);
        energyItem.setWeightAndMargin(1.0F, (int)this.mContext.getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_item_margin_value));
        items.add(energyItem);

        HomeItemView batteryItem = new HomeItemView(getActivity());
        batteryItem.setIcon(com.zenmeno.core.R.drawable.battery_check);
        batteryItem.setTitleRes(com.renvenix.x431.diag.R.string.batteryTest);
        batteryItem.setWeightAndMargin(1.0F, (int)this.mContext.getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_item_margin_value));
        items.add(batteryItem);

        // The six reset tiles appear only when the feature is supported and not disabled, which
        // gives 8 tiles instead of 2.
        if(AppUtils.isEvResetSupported() && !AppUtils.isEvResetDisabled(mContext)) {
            HomeItemView compaItem = new HomeItemView(getActivity());
            compaItem.setIcon(com.zenmeno.core.R.drawable.ev_reset_compa);
            compaItem.setTitleRes(com.renvenix.x431.diag.R.string.EV_RESET_COMPA);
            compaItem.setWeightAndMargin(1.0F, (int) this.mContext.getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_item_margin_value));
            items.add(compaItem);

            HomeItemView dcdcItem = new HomeItemView(getActivity());
            dcdcItem.setIcon(com.zenmeno.core.R.drawable.ev_reset_dcdc);
            dcdcItem.setTitleRes(com.renvenix.x431.diag.R.string.EV_RESET_DCDC);
            dcdcItem.setWeightAndMargin(1.0F, (int) this.mContext.getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_item_margin_value));
            items.add(dcdcItem);

            HomeItemView obcItem = new HomeItemView(getActivity());
            obcItem.setIcon(com.zenmeno.core.R.drawable.ev_reset_obc);
            obcItem.setTitleRes(com.renvenix.x431.diag.R.string.EV_RESET_OBC);
            obcItem.setWeightAndMargin(1.0F, (int) this.mContext.getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_item_margin_value));
            items.add(obcItem);

            HomeItemView mhevItem = new HomeItemView(getActivity());
            mhevItem.setIcon(com.zenmeno.core.R.drawable.ev_reset_mhev);
            mhevItem.setTitleRes(com.renvenix.x431.diag.R.string.EV_RESET_MHEV);
            mhevItem.setWeightAndMargin(1.0F, (int) this.mContext.getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_item_margin_value));
            items.add(mhevItem);

            HomeItemView bcrItem = new HomeItemView(getActivity());
            bcrItem.setIcon(com.zenmeno.core.R.drawable.ev_reset_bcr);
            bcrItem.setTitleRes(com.renvenix.x431.diag.R.string.EV_RESET_BCR);
            bcrItem.setWeightAndMargin(1.0F, (int) this.mContext.getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_item_margin_value));
            items.add(bcrItem);

            HomeItemView hvpoItem = new HomeItemView(getActivity());
            hvpoItem.setIcon(com.zenmeno.core.R.drawable.ev_reset_hvpo);
            hvpoItem.setTitleRes(com.renvenix.x431.diag.R.string.EV_RESET_HVPO);
            hvpoItem.setWeightAndMargin(1.0F, (int) this.mContext.getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_item_margin_value));
            items.add(hvpoItem);
        }
    }

    /**
     * With 8 tiles in portrait (3 columns, 5 rows) rows start at indexes 0, 3 and 6, the last row
     * holds 2 tiles plus 1 blank, and 2 empty rows follow; in landscape with 5 columns there are 2
     * rows, the second padded with 2 blanks, plus 1 empty row.
     */
    public final void updateRowLayout() {
        int col = this.columns;
        int minRows = this.minRows;
        if(!CommonUtils.isLandscape(mContext)){
            col = this.fallbackColumns;
            minRows = this.fallbackMinRows;
        }
        for (int index = 0; index < items.size(); index++) {
            // A new row starts every col tiles, and rowItems is replaced so the next batch goes to
            // the new row.
            if (index % col == 0) {
                this.currentRow = new LinearLayout(mContext);
                this.currentRow.setLayoutParams(itemLayoutParams);
                this.containerLayout.addView(this.currentRow);
                rowItems = new ArrayList();
            }
            rowItems.add(this.items.get(index));
            // A full row is handed to addRowItems at once; only a partial last row reaches the
            // padding step.
            if (rowItems.size() == col) {
                ToolItems.addRowItems((BaseActivity) getActivity(),
                        this.rowItems,
                        this.currentRow,
                        new ToolItems.ItemClickListener() {
                            @Override
                            public void onItemClick(int itemId, View view) {
                                handleItemClick(view);
                            }
                        });
            }
        }
        // pad the last row with empty items so it keeps the column width
        if ((rowItems != null) && (rowItems.size() < col)) {
            // When the tile count is an exact multiple of col, the last row is already full and
            // was added in the loop, so this step is skipped.
            for (int j = rowItems.size(); j < col; j++) {
                rowItems.add(ToolItems.createEmptyItem(mContext));
            }
            ToolItems.addRowItems((BaseActivity) getActivity(),
                    rowItems,
                    currentRow,
                    new ToolItems.ItemClickListener() {
                        @Override
                        public void onItemClick(int itemId, View view) {
                            handleItemClick(view);
                        }
                    });
        }
        // Empty rows keep the tiles at a steady height when there are few of them.
        if (containerLayout.getChildCount() < minRows) {
            for (int row = containerLayout.getChildCount(); row < minRows; row++) {
                currentRow = new LinearLayout(mContext);
                currentRow.setLayoutParams(itemLayoutParams);
                containerLayout.addView(currentRow);
            }
        }
    }

    /**
     * Finds the tapped tile by comparing its text view with the localized titles, so every title
     * must be unique and must match the text set in loadItems.
     */
    public final void handleItemClick(View view) {
        TextView textView = (TextView) view.findViewById(R.id.text);
        if (getString(com.renvenix.x431.diag.R.string.energy_check).equals(textView.getText().toString())) {
            controller.startEnergyDiag();
        } else if (getString(com.renvenix.x431.diag.R.string.batteryTest).equals(textView.getText().toString())) {
            // Outside collect mode the tap starts the background upgrade check; the result of that
            // check decides where the user goes next.
            boolean isCollecting = AppUtils.isCollectMode(mContext);
            if (!isCollecting)
            {
                request(MSG_UPDATE_SOFT_PKG_CALLBACK);
            }
            else
            {
                controller.openBatteryPackTest();
            }
        } else if (getString(com.renvenix.x431.diag.R.string.EV_RESET_COMPA).equals(textView.getText().toString())) {
            // Each reset tile passes a fixed key string that matches its title resource name.
            controller.startEvReset("EV_RESET_COMPA");
        } else if (getString(com.renvenix.x431.diag.R.string.EV_RESET_DCDC).equals(textView.getText().toString())) {
            controller.startEvReset("EV_RESET_DCDC");
        } else if (getString(com.renvenix.x431.diag.R.string.EV_RESET_OBC).equals(textView.getText().toString())) {
            controller.startEvReset("EV_RESET_OBC");
        } else if (getString(com.renvenix.x431.diag.R.string.EV_RESET_MHEV).equals(textView.getText().toString())) {
            controller.startEvReset("EV_RESET_MHEV");
        } else if (getString(com.renvenix.x431.diag.R.string.EV_RESET_BCR).equals(textView.getText().toString())) {
            controller.startEvReset("EV_RESET_BCR");
        } else if (getString(com.renvenix.x431.diag.R.string.EV_RESET_HVPO).equals(textView.getText().toString())) {
            controller.startEvReset("EV_RESET_HVPO");
        }
    }

    /**
     * Maps the window's share of the screen to a column count; any other percentage, or no
     * multi-window, leaves columns unchanged. Only the landscape value is changed.
     */
    public final void updateColumnCount() {
        if (AppUtils.isMultiWindowSupported(mContext) || AppUtils.isMultiWindowEnabled(mContext)) {
            // the column count follows the share of the screen the window takes
            switch (windowPercent) {
                case 33:
                    this.columns = 2;
                    break;
                case 50:
                    this.columns = 3;
                    break;
                case 67:
                    this.columns = 4;
                    break;
                case 100:
                    this.columns = 5;
                    break;
            }
        }
    }

    /**
     * Empties each row before removing the rows, so the tile views are detached from their old
     * parents before updateRowLayout adds them again.
     */
    public void clearLayout() {
        if (this.containerLayout != null) {
            for (int row = 0; row < this.containerLayout.getChildCount(); row++) {
                if ((this.containerLayout.getChildAt(row) instanceof ViewGroup)) {
                    ((ViewGroup) this.containerLayout.getChildAt(row)).removeAllViews();
                }
            }
            this.containerLayout.removeAllViews();
        }
    }

    @Override
    public void onActivityCreated(Bundle activity) {
        super.onActivityCreated(activity);
        // Listens for event code 146, which onEvent uses to close the loading dialog.
        Singleton.getInstance(DownloadEvent.class).addListener(this, new int[]{146});
        // The presenter is created here, before any tile can be tapped.
        controller = new HomePresenter((BaseActivity) getActivity());
        updateColumnCount();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reuses the existing tile list; only the layout is rebuilt for the new orientation.
        clearLayout();
        updateRowLayout();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(com.renvenix.x431.diag.R.layout.home_page_activity, container, false);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case MSG_UPDATE_SOFT_PKG_CALLBACK:
                return new ContentLoader(mContext).needsUpgrade(serialNumber);
        }
        return null;
    }

    @Override
    public void onFailure(int id, int code, Object msg) {
        switch (id) {
            case MSG_UPDATE_SOFT_PKG_CALLBACK:
                controller.gotoSoftwarePackage(serialNumber);
                break;
        }
    }

    @Override
    public void onMultiWindowChange(int mode, int windowConfigurationChanged) {
        super.onMultiWindowChange(mode, windowConfigurationChanged);
        updateColumnCount();
        clearLayout();
        updateRowLayout();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screenshot is stored under the tools fragment's class name, not this one's, and
        // multitasking is switched off until onResume.
        BitmapUtils.saveActivityScreenshot(getActivity(), ToolsFragmentNew.class.getName());
        setEnableMultitasking(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(com.renvenix.x431.diag.R.string.new_energy_diagnose);
        // Read on every resume, so the upgrade check uses the current serial number.
        serialNumber = PreferenceStore.getInstance(mContext).getString("serialNo");
        setEnableMultitasking(true);
        // The loading dialog is shown on every resume. It is dismissed right away when no refresh
        // is needed, or later through event 146. If the soft list is already loaded, it is
        // dismissed right away as well.
        LoadDlgUtils.showLoading(mContext, com.renvenix.x431.diag.R.string.caricon_loading);
        if (null == CarIconListManager.getInstance(mContext).iconDataLists) {
            boolean needRefresh = PreferenceStore.getInstance(mContext).getBoolean("need_refresh", true);
            // need_refresh defaults to true and is cleared after one refresh, so later resumes
            // with an empty list close the dialog at once.
            if (needRefresh) {
                if (AppUtils.isNetworkConnected(getActivity())) {
                    CarIconListManager.getInstance(mContext).refreshCarSoft();
                } else {
                    CarIconListManager.getInstance(mContext).updateSoft();
                }
                PreferenceStore.getInstance(mContext).putBoolean("need_refresh", false);
            } else {
                LoadDlgUtils.dismissAll(mContext);
            }
        } else {
            LoadDlgUtils.dismissAll(mContext);
        }
        // The order matters: loadItems supplies the container and tiles, clearLayout removes old
        // rows, then updateRowLayout adds new ones; without the clear, rows would stack up on each
        // resume.
        loadItems();
        clearLayout();
        updateRowLayout();
    }

    @Override
    public void onSuccess(int id, Object msg) {
        switch (id) {
            case MSG_UPDATE_SOFT_PKG_CALLBACK:
                if (!(Boolean) msg){
                    controller.gotoSoftwarePackage(serialNumber);
                } else{
                    // The launch goes through MainActivity, taken from the context itself or else
                    // from its parent activity.
                    Context context = this.mContext;
                    ((MainActivity) (context instanceof MainActivity ? context : ((Activity) context).getParent()))
                            .launchActivity(UpgradeActivity.class, null);
                }
                break;
        }
    }

    @Override
    public void rightTitleClickEvent(int rightMenuItemId, View view) {
        super.rightTitleClickEvent(rightMenuItemId, view);
    }

    @Override
    public void rightTitleClickEventPlus(String menuStr, View view) {
        super.rightTitleClickEventPlus(menuStr, view);
    }

    @Override
    public void onEvent(Object sender, int code, Object... eventContent) {
        switch (code) {
            case 146:
                LoadDlgUtils.dismissAll(mContext);
                break;
        }
    }
}
