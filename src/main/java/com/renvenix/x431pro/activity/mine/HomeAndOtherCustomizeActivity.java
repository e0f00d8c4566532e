/*
 * Lets the user rearrange the home page and the secondary Other list: each grid supports dragging,
 * and the adapters' remove and add actions move an item from one list to the other. Both lists
 * come from the HomePageActivityNew held in the parent MainActivity's local activity manager, so
 * this activity only works when started inside that parent. After each drag end, remove or add,
 * saveLayout writes both orders as resource entry names to files and flags the home page for
 * refresh, but only while the home list holds exactly its capacity of 14 or 15 items. Column
 * counts follow the window share in split screen and the orientation otherwise.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ScrollView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.DragGridViewHome;

import app.core.util.PreferenceStore;
import app.adas.shell.ui.HomePageAdapter;
import app.core.pro.io.FileHelper;
import app.net.HomeItem;
import app.net.OtherItem;
import app.util5.NetworkUtils;
import app.util4.StringUtil2;
import app.util5.AppUtils;
import app.home.item.HomeItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 对主页和Other里的列表进行拖动换位
 * 
 */
public class HomeAndOtherCustomizeActivity extends BaseActivity {

    /**
     * 待显示的应用列表
     */
    public List<HomeItem> homeItems;
    /**
     * Items in the Other grid, copied from the tool entries in onCreate, so moving items edits
     * this list and not the one it was filled from.
     */
    public List<HomeItem> otherItems;

    /**
     * GridView视图
     */
    public DragGridViewHome homeGridView;
    public DragGridViewHome otherGridView;

    /**
     * Both adapters share itemClickListener, so onRemove always indexes homeItems and add always
     * indexes otherItems; each adapter must call the action that matches its own list.
     */
    public HomePageAdapter homeAdapter;
    public HomePageAdapter otherAdapter;

    public ScrollView scrollView;

    /**
     * True when the home list held 15 items at creation, which raises the home capacity from 14 to
     * 15; nothing resets it after onCreate.
     */
    public boolean hasExtraSlot = false;
    /**
     * False until the first onResume, which runs right after onCreate has already set the columns,
     * so only later resumes recompute them from the window share.
     */
    public boolean hasResumed;
    /**
     * 主页要显示的图标个数
     */
    private final static int ITEM_COUNT_IN_HOME_ON_N = 15;
    /**
     * 主页要显示的图标个数
     */
    private final static int ITEM_COUNT_IN_HOME_ON = 14;

    /**
     * 动作抬起接口,用于主页拖放动作抬起时的回调
     */
    public DragGridViewHome.OnDragEndListener homeActionUpListener = new DragGridViewHome.OnDragEndListener() {

        // Saves after a drag inside the home grid; saveLayout itself skips the write if the home
        // count is not at capacity.
        @Override
        public void onActionUp() {
            saveLayout();
        }
    };

    /**
     * 动作抬起接口,用于Other里拖放动作抬起时的回调
     */
    public DragGridViewHome.OnDragEndListener otherActionUpListener = new DragGridViewHome.OnDragEndListener() {

        // Same save for drags in the Other grid; the two listeners are separate objects but do
        // identical work.
        @Override
        public void onActionUp() {
            saveLayout();
        }
    };

    public HomePageAdapter.ItemActionListener itemClickListener = new HomePageAdapter.ItemActionListener() {

        // Turns the home item at position into an OtherItem and appends it to the end of the Other
        // list. Items with a package id keep their name, package id, icon and extra; items without
        // one keep only their two resource ids. Because the home list is now one below capacity,
        // the saveLayout call here writes nothing until an item is added back.
        @Override
        public void onRemove(int position) {
            OtherItem item;
            if (!StringUtil2.isEmpty(
                    homeItems.get(position).getPackageId())) {
                item = new OtherItem(homeItems
                        .get(position).getResId(),
                        homeItems.get(position).getName(),
                        homeItems.get(position).getPackageId(),
                        homeItems.get(position).getIconName(),
                        homeItems.get(position).getExtra(), 0, true);
            } else {
                item = new OtherItem(homeItems
                        .get(position).getResId(),
                        homeItems.get(position).getFallbackResId());
            }
            otherItems.add(item);
            homeItems.remove(position);
            homeAdapter.notifyDataSetChanged();
            otherAdapter.notifyDataSetChanged();
            saveLayout();
        }

        @Override
        public void add(int position) {
            if ((hasExtraSlot && homeItems.size() == ITEM_COUNT_IN_HOME_ON_N)
                    || (!hasExtraSlot && homeItems.size() == ITEM_COUNT_IN_HOME_ON)) {
                Toast.makeText(context, R.string.home_and_other_customize_add_tips,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            HomeItem item = new HomeItemView(HomeAndOtherCustomizeActivity.this, otherItems.get(position).getResId(),
                    otherItems.get(position).getFallbackResId());
            item.setName(otherItems.get(position).getName());
            item.setIcon(otherItems.get(position).getIconName());
            item.setPackageId(otherItems.get(position).getPackageId());
            item.setExtra(otherItems.get(position).getExtra());

            homeItems.add(item);
            otherItems.remove(position);
            homeAdapter.notifyDataSetChanged();
            otherAdapter.notifyDataSetChanged();
            saveLayout();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(R.string.customize, 0, R.layout.home_customize_layout);
        // The default of 5 stays for any window share other than 100, 67, 50 or 33.
        int columnCount = 5;
        int useableRate = getWindowPercent();
        switch (useableRate) {
            case 100:
                columnCount = 5;
                break;
            case 67:
                columnCount = 4;
                break;
            case 50:
                columnCount = 3;
                break;
            case 33:
                columnCount = 2;
                break;

        }

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        homeGridView = (DragGridViewHome) findViewById(R.id.drag_grid_view_home);
        homeGridView.setActionUpInterface(homeActionUpListener);
        homeGridView.setNumColumns(columnCount);
        otherGridView = (DragGridViewHome) findViewById(R.id.drag_grid_view_other);
        otherGridView.setActionUpInterface(otherActionUpListener);
        otherGridView.setNumColumns(columnCount);

        // Use the local ActivityManager to manage the individual level 1
        // activity
        HomePageActivityNew activity = (HomePageActivityNew) (((MainActivity) this.getParent())
                .getLocalActivityManager().getActivity(HomePageActivityNew.class.getSimpleName()));
        // Capacity is fixed from the incoming list: exactly 15 items turns on the extra slot, and
        // any other count leaves the capacity at 14.
        homeItems = activity.refreshItems();
        if (homeItems.size() == ITEM_COUNT_IN_HOME_ON_N) {
            hasExtraSlot = true;
        }
        homeAdapter = new HomePageAdapter(this, homeItems);
        homeAdapter.setColumnCount(columnCount);
        homeAdapter.setListener(itemClickListener);
        // Copied element by element, so the additions and removals below leave the list returned
        // by getToolEntries untouched.
        otherItems = new ArrayList<>();
        List<OtherItem> tempList = activity.getToolEntries();
        for (int i = 0; i < tempList.size(); i++) {
            otherItems.add(tempList.get(i));
        }
        otherAdapter = new HomePageAdapter(this, otherItems);
        otherAdapter.setColumnCount(columnCount);
        otherAdapter.setListener(itemClickListener);

        // 设置适配器
        homeGridView.setAdapter(homeAdapter);
        otherGridView.setAdapter(otherAdapter);
        // Created last in onCreate; the no-argument Handler binds to the looper of the thread
        // running onCreate.
        initRefreshHandler();
    }

    public Handler refreshHandler;

    public final void initRefreshHandler() {
        refreshHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Message 1 is the only one handled; the delayed runnable in onScreenSizeChanged
                // sends it.
                switch (msg.what) {
                    case 1:
                        updateColumnCount();
                        break;
                }
            }


        };
    }

    public final void updateColumnsForOrientation() {
        // Portrait forces 3 columns and landscape forces 5 on both grids and both adapters; the
        // adapters need the count too, and notifyDataSetChanged redraws them with it. Any
        // exception is printed, and the earlier columns stay.
        try {
            // In split screen the window share decides instead, through updateColumnCount.
            if (AppUtils.isSplitScreenEnabled(context)) {
                return;
            }

            boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            if (isPortrait) {	//竖屏
                homeGridView.setNumColumns(3);
                otherGridView.setNumColumns(3);

                homeAdapter.setColumnCount(3);
                homeAdapter.notifyDataSetChanged();
                otherAdapter.setColumnCount(3);
                otherAdapter.notifyDataSetChanged();
            } else { //横屏
                homeGridView.setNumColumns(5);
                otherGridView.setNumColumns(5);

                homeAdapter.setColumnCount(5);
                homeAdapter.notifyDataSetChanged();
                otherAdapter.setColumnCount(5);
                otherAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScreenSizeChanged(int screenWidth, int screenHeight) {
        // Only in split screen: after 300 ms it sends message 1, so updateColumnCount recomputes
        // the columns from the resized window share.
        if (AppUtils.isSplitScreenEnabled(context)) {
            refreshHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    refreshHandler.sendEmptyMessage(1);
                }
            }, 300);
        }
    }

    public final void updateColumnCount() {
        int columnCount;
        // Uses the same mapping as onCreate: 100 gives 5, 67 gives 4, 50 gives 3 and 33 gives 2.
        // Any other share returns without touching the grids, whereas onCreate falls back to 5.
        int useableRate = getWindowPercent();
        switch (useableRate) {
            case 100:
                columnCount = 5;
                break;
            case 67:
                columnCount = 4;
                break;
            case 50:
                columnCount = 3;
                break;
            case 33:
                columnCount = 2;
                break;

            default: {
                return;
            }
        }
        homeGridView.setNumColumns(columnCount);
        otherGridView.setNumColumns(columnCount);

        homeAdapter.setColumnCount(columnCount);
        homeAdapter.notifyDataSetChanged();
        otherAdapter.setColumnCount(columnCount);
        otherAdapter.notifyDataSetChanged();
    }

    /***
     * 保存主页和Other的模块布局，以便下次进入时保持不变
     */
    public final void saveLayout() {
        // Writes nothing unless home is exactly at capacity, so an incomplete layout is never
        // stored; for example, 13 home items without the extra slot return here.
        if ((hasExtraSlot && homeItems.size() != ITEM_COUNT_IN_HOME_ON_N)
                || (!hasExtraSlot && homeItems.size() != ITEM_COUNT_IN_HOME_ON))
            return;

        StringBuffer homeIds = new StringBuffer();
        for (int i = 0; i < homeItems.size(); i++) {
            // Each item is stored by its resource entry name, using the fallback id when the
            // resource id is 0. Entries are joined with semicolons and have no trailing separator,
            // so items named a and b give a;b, and an empty Other list gives empty content.
            homeIds.append(context.getResources().
                    getResourceEntryName(homeItems.get(i).getResId() == 0 ? homeItems.get(i).getFallbackResId() : homeItems.get(i).getResId()));
            if (i != homeItems.size() - 1) {
                homeIds.append(";");
            }
        }
        StringBuffer otherIds = new StringBuffer();
        for (int i = 0; i < otherItems.size(); i++) {
            otherIds.append(context.getResources().
                    getResourceEntryName(otherItems.get(i).getResId() == 0 ? otherItems.get(i).getFallbackResId() : otherItems.get(i).getResId()));
            if (i != otherItems.size() - 1) {
                otherIds.append(";");
            }
        }
        String stringPath = NetworkUtils.getCustomizePath(context);
        File mFile = new File(stringPath);

        // mkdir creates only the last directory level, so when a parent is missing the second
        // exists check skips both writes.
        if (!mFile.exists()) {
            mFile.mkdir();
        }
        if (mFile.exists()) {
            FileHelper.writeBytes(homeIds.toString().getBytes(), stringPath, "home");
            FileHelper.writeBytes(otherIds.toString().getBytes(), stringPath, "other");
        }
        // The refresh flag is set whenever the capacity check passed, even if the directory could
        // not be created.
        PreferenceStore.getInstance(context).putBoolean("is_need_refresh_home", true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here only when no fragment is on the back stack. With home under
        // capacity, the key is consumed and the toast shows how many items are missing; for
        // example, 12 items without the extra slot shows 2. Otherwise this activity's entry is
        // destroyed in the parent's local activity manager before the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                if ((hasExtraSlot && homeItems.size() != ITEM_COUNT_IN_HOME_ON_N)
                        || (!hasExtraSlot && homeItems.size() != ITEM_COUNT_IN_HOME_ON)) {
                    Toast.makeText(context
                            , getString(R.string.home_and_other_customize_save_tips,
                                    String.valueOf(hasExtraSlot ? ITEM_COUNT_IN_HOME_ON_N - homeItems.size()
                                            : ITEM_COUNT_IN_HOME_ON - homeItems.size()))
                            , Toast.LENGTH_SHORT).show();
                    return true;
                }
                ((MainActivity) this.getParent()).getLocalActivityManager()
                        .destroyActivity(HomeAndOtherCustomizeActivity.class.getSimpleName(), true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the orientation columns on rotation; outside split screen this overrides the
        // window-share columns.
        updateColumnsForOrientation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes first apply the window-share columns, then the orientation step below
        // overrides them unless split screen is on.
        if (hasResumed) {
            updateColumnCount();
        } else {
            hasResumed = true;
        }
        updateColumnsForOrientation();
    }
}
