/*
 * Lays out a home screen as a grid of icon views, using horizontal LinearLayout rows inside one
 * container, with row and column counts supplied by the subclass for each orientation. initViews
 * runs once from onActivityCreated: it loads the icons and prepares an empty row list.
 * refreshLayout then runs rebuildRows, fillItems and addRowsToContainer in that order on every
 * resume, orientation change and multi-window change, so it relies on initViews having run first.
 * The title's right button is either home or, for ADAS1 in LEARN_DIAG, exit, and
 * rightTitleClickEvent and exit() act on that choice.
 */
package com.renvenix.x431pro.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.info.RepairInfoActivity;

import app.home.DiagBaseActivity;
import app.util5.AppUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.home.item.HomeItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于图标列表的首页Fragment抽象基类
 */
public abstract class BaseIconsFragment extends BaseFragment {
    
    public LinearLayout container;
    /**
     * All rows share this one object; weight 1 gives every row an equal share of the container's
     * free space.
     */
    public LinearLayout.LayoutParams rowLayoutParams; // 行容器的布局参数
    public List<LinearLayout> rowLayouts;             // 行容器列表
    /**
     * Filled once by initViews; the same icon objects are placed into freshly built rows on every
     * refresh.
     */
    public List<HomeItemView> iconItems;              // 图标缓存列表

    /**
     * 子类需要实现此方法来提供需要加载的图标对象
     */
    public abstract List<HomeItemView> loadIcons();

    /**
     * 子类需要实现此方法来提供横竖屏下的行数以及每行图标数
     * [rowCountLand, colCountLand, rowCountPort, colCountPort]
     */
    public abstract int[] getGridSizes();

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_page_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }


    /**
     * 初始化标题按钮、图标列表和容器控件
     */
    public void initViews() {
        resetTitleRightMenu(R.drawable.select_right_top_btn_home);
        // ADAS1 且当前功能为 LEARN_DIAG 时，右上角显示退出按钮
        if ((GDApplication.isAdas1()) && DiagnoseFlow.getInstance().isCurrentPackage("LEARN_DIAG")) {
            resetTitleRightMenu(R.drawable.select_right_top_btn_exit_diag_gray);
        }

        // Icons are loaded only here, so later refreshes reuse this list instead of calling
        // loadIcons again.
        iconItems = loadIcons();
        container = (LinearLayout) mContentView.findViewById(abbi.io.abbisdk.R.id.container);

        // 初始化行数据列表
        rowLayouts = new ArrayList<>();
        // 对单个行的通用布局控制参数初始化
        rowLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        rowLayoutParams.weight = 1;
    }

    /**
     * 清空容器和各行，然后依据行数重新创建行。
     */
    public final void rebuildRows() {
        // Old rows are emptied as well as detached because the cached icon views are added again
        // below, and a View that still has a parent cannot be added to another one.
        container.removeAllViews();
        for (LinearLayout row : rowLayouts) {
            row.removeAllViews();
        }
        rowLayouts.clear();
        // The count follows the current orientation: sizes [2,4,3,3] give 2 rows in landscape and
        // 3 in portrait.
        for (int i = 0; i < getRowCount(); i++) {
            LinearLayout row = new LinearLayout(mContext);
            row.setLayoutParams(rowLayoutParams);
            rowLayouts.add(row);
        }
    }

    public final int getRowCount() {
        return isLandscape() ? getGridSizes()[0] : getGridSizes()[2];
    }

    public final boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 向单行内填充图标，如果一行已满，则尝试填入下一行
     */
    public final int fillRow(int rowIndex, HomeItemView iconItem) {
        // Past the last row the icon is not placed. The returned index stays out of range, so
        // fillItems also skips every later icon: with 2 rows of 4, the 9th and later icons are not
        // shown.
        if (rowIndex >= rowLayouts.size()) {
            return rowIndex;
        }

        LinearLayout row = rowLayouts.get(rowIndex);
        int itemsPerRow = getItemsPerRow();

        if (row.getChildCount() < itemsPerRow) {
            iconItem.setLayout(
                1.0f,
                (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)
            );
            row.addView(iconItem.getView());
            return rowIndex;
        } else {
            // A full row passes the icon on to the next row; the recursion is at most as deep as
            // the number of rows.
            return fillRow(rowIndex + 1, iconItem);
        }
    }

    /**
     * Rows with no icons at all stay blank. With 4 per row and 6 icons, the second row holds 2
     * icons and receives 2 placeholders, so its cells match the first row's widths.
     */
    public final void padRows() {
        // 对已有图标但未装满的行填入空占位图标
        int itemsPerRow = getItemsPerRow();

        for (LinearLayout row : rowLayouts) {
            while (row.getChildCount() > 0 && row.getChildCount() < itemsPerRow) {
                HomeItemView emptyItem = new HomeItemView((BaseActivity)getActivity(), true);
                emptyItem.setLayout(
                    1.0f,
                    (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)
                );
                row.addView(emptyItem.getView());
            }
        }
    }

    public final int getItemsPerRow() {
        return isLandscape() ? getGridSizes()[1] : getGridSizes()[3];
    }
    

    public final void fillItems() {
        int currentRow = 0;
        // currentRow carries forward, so each icon starts looking at the row where the previous
        // one landed rather than at row 0.
        for (HomeItemView iconItem : iconItems) {
            currentRow = fillRow(currentRow, iconItem);
        }
        padRows();
    }

    public final void addRowsToContainer() {
        // rowLayouts holds exactly this many rows, because rebuildRows built it from the same
        // count just before in refreshLayout.
        int rowCount = getRowCount();
        for (int i = 0; i < rowCount; i++) {
            container.addView(rowLayouts.get(i));
        }
    }

    /**
     * 清空原有容器并重建行，填充图标后再加入容器。
     */
    public void refreshLayout() {
        rebuildRows();
        fillItems();
        addRowsToContainer();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // screen_switch keeps the last orientation seen, so configuration changes that keep the
        // orientation cause no relayout. In multi-window mode the orientation is still recorded,
        // but relayout is left to onMultiWindowChange.
        if (screen_switch != newConfig.orientation) {
            screen_switch = newConfig.orientation;
            if(isMultiWindow) {
                return;
            }
            // 屏幕方向变化后重新排布
            refreshLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLayout();
    }

    @Override
    public void onMultiWindowChange(int preWidth, int preHeight) {
        super.onMultiWindowChange(preWidth, preHeight);
        refreshLayout();
    }

    @Override
    public void rightTitleClickEvent(int tag, View view) {
        Activity activity = getActivity();
        // The remapping applies only for ADAS1 inside RepairInfoActivity; in every other case the
        // base class handles the click.
        if ((GDApplication.isAdas1()) && (activity instanceof RepairInfoActivity)) {
            final int tagHome = 0;
            final int tagExit = tagHome + 1;
            // The single title button is the exit button in LEARN_DIAG (see initViews), else home.
            switch(DiagnoseFlow.getInstance().isCurrentPackage("LEARN_DIAG") ? tag + tagExit : tag) {
            case tagHome:
                gotoHomePage();
                break;
            case tagExit:
                exit();
                break;                
            default:
                break;
            }   
        } else {
            super.rightTitleClickEvent(tag, view);
        }
    }
    
    @JavascriptInterface
    public void exit() {
        // As a JavascriptInterface method this can be called off the UI thread, so the host is
        // captured once and the work is posted to its UI thread. If the fragment is detached,
        // getActivity() is null and the call does nothing.
        final Activity host = getActivity();
        if (host == null)
            return;
        
        host.runOnUiThread(new Runnable() {
            public void run() {
                // Diagnosis activities show their own exit dialog. Otherwise ADAS1 opens
                // CarIconActivity and other builds simply close the host.
                if (host instanceof DiagBaseActivity) {
                    ((DiagBaseActivity) host).showExitDialog();
                } else {
                    if (GDApplication.isAdas1()) {
                        AppUtils.openActivity(host, CarIconActivity.class);
                    } else {
                        host.finish();
                        
                    }
                }
            }
        });
    }
   
}
