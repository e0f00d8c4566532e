/*
 * Coordinates a right-side drawer shared through one static instance. initDrawerLayout finds the
 * activity's drawer and show button, attaches a toggle that fans open and close events out to
 * registered state listeners, and fills the drawer with a fragment chosen by mode. Data flows
 * indirectly: a data source supplies titles and receives item switches, while a control listener
 * is told of new items and open changes. The opened and lockable flags together decide whether the
 * show button is visible and whether the drawer accepts gestures; setMode affects only a later
 * initDrawerLayout call.
 */
package app.diagnose.drawer;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.view.DataStreamDrawerFragment;
import com.renvenix.x431pro.activity.diagnose.view.IMReadinessDrawerFragment;

import java.util.ArrayList;

/** 数据流 */
public class DrawerManager {

    // 显示开关数据来源
    private DrawerDataSource dataSource;
    // 状态监听器
    private ArrayList<DrawerStateListener> stateListeners;
    // 控制监听器
    private DrawerControlListener controlListener;

    private ImageView showButton;
    private DrawerLayout drawerLayout;

    private ArrayList<String> titles;

    private ArrayList<Integer> ids;

    private final String TAG = DrawerManager.class.getName();

    /**
     * mode = 1   数据流    默认
     * mode = 2   IM准备状态
     */
    private int mode = 1;

    private boolean opened = false;

    private boolean lockable = true;

    private boolean refreshOnSet;

    private static DrawerManager instance;

    /**
     * Lazily creates the shared instance on first call; the constructor is public too, so
     * separately built managers hold their own state.
     */
    public static DrawerManager getInstance(){
        //利用单例模式创建DrawerManager对象
        if (instance==null){
            instance = new DrawerManager();
        }
        return instance;
    }

    public DrawerManager(){

    }

    // 通知数据源某项开关状态变化
    public void notifySourceItem(int index, boolean on) {
        if (dataSource != null) {
            // Forwards an item switch to the current data source; without one the change is
            // dropped.
            dataSource.onItemChanged(index, on);
        }
    }

    // 获取展示在右侧的数据流列表数据
    public ArrayList<String> getDataTitles() {
        if (dataSource != null) {
            return dataSource.getTitles();
        }
        return null;
    }

    public void addStateListener(DrawerStateListener listener) {
        if (stateListeners == null) {
            stateListeners = new ArrayList<DrawerStateListener>();
        }
        // Ignores a listener already registered, so each one is notified once per event.
        if (stateListeners.contains(listener)) {
            return;
        }
        stateListeners.add(listener);
    }

    public void removeStateListener(DrawerStateListener listener) {
        if (stateListeners == null) {
            return;
        }
        stateListeners.remove(listener);
    }

    public void setControlListener(DrawerControlListener contrlListener) {
        this.controlListener = contrlListener;
    }

    /**
     * Only forwards the value to the control listener; it does not change the opened flag returned
     * by isOpened.
     */
    public void setOpened(boolean opened) {
        if (controlListener != null) {
            controlListener.onOpenedChanged(opened);
        }
    }

    /**
     * Stores the ids and refresh flag for dispatchItems; with refresh false nothing is sent until
     * dispatchItems is called.
     */
    public void setDrawerItems(ArrayList<String> titles, ArrayList<Integer> ids, boolean refresh) {
        this.titles = titles;
        this.ids = ids;
        this.refreshOnSet = refresh;
        if (refresh){
            dispatchItems();
        }
    }

    public void dispatchItems() {
        if (controlListener != null) {
            // Titles come from the data source, and are null when none is set, rather than from
            // the titles field; ids and the refresh flag are those last given to setDrawerItems.
            controlListener.onItemsChanged(getDataTitles(), ids, refreshOnSet);
        }
    }

    public void setDataSource(DrawerDataSource dataSource) {
        this.dataSource = dataSource;
    }


    public void removeDataSource(DrawerDataSource dataSource) {
        // Clears only when the caller passes the source currently set, so an older owner cannot
        // remove a newer one.
        if (this.dataSource == dataSource) {
            this.dataSource = null;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    // ================  抽屉产生变化的状态监听的接口
    public interface DrawerStateListener {
        void onDrawerOpened(View drawerView);
        void onDrawerClosed(View drawerView);
    }

    // ================ 抽屉内容数据源的状态变化监听的接口 =================
    public interface DrawerDataSource {
        ArrayList<String> getTitles();

        void onItemChanged(int index, boolean on);
    }

    // ========== 抽屉外接控制相关监听接口， 该部分为当抽屉需要产生变化  ==============
    public interface DrawerControlListener {
        void onItemsChanged(ArrayList<String> titles, ArrayList<Integer> ids, boolean refresh);

        void onOpenedChanged(boolean opened);
    }

    // 初始化抽屉布局
    public void initDrawerLayout(final Activity act, boolean checked) {
        try {

            showButton = (ImageView) act.findViewById(R.id.btn_show_drawer);
            if (showButton != null) {
                if (GDApplication.isThemeSkinEnabled()){
                    showButton.setImageResource(R.drawable.btn_drawer_open_black);
                }
                showButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openDrawer();
                    }
                });
            }
            drawerLayout = (DrawerLayout) act.findViewById(R.id.drawer_layout);
            // If no drawer layout is found this throws, the catch below skips the rest of setup,
            // and updateVisibility still runs with drawerLayout null.
            drawerLayout.setScrimColor(act.getResources().getColor(R.color.transparent_background));
            ActionBarDrawerToggle dt = new ActionBarDrawerToggle(act, drawerLayout, R.drawable.ic_launcher, R.string.immediately_open, R.string.cancel) {
                @Override
                public void onDrawerClosed(View drawerView) {
                    // The button returns after closing only when the feature is on and lockable is
                    // set; with lockable false the drawer is locked closed again instead.
                    if (showButton != null && opened && lockable) {
                        showButton.setVisibility(View.VISIBLE);
                    }
                    if (!lockable && drawerLayout != null) {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }
                    super.onDrawerClosed(drawerView);
                    if (stateListeners != null) {
                        for (DrawerStateListener listener : stateListeners) {
                            if (listener != null) {
                                listener.onDrawerClosed(drawerView);
                            }
                        }
                    }
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    if (showButton != null) {
                        showButton.setVisibility(View.GONE);
                    }
                    // With lockable false the drawer is unlocked only while open, so it can then
                    // be closed by gesture.
                    if (!lockable && drawerLayout != null) {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    }
                    super.onDrawerOpened(drawerView);
                    if (stateListeners != null) {
                        for (DrawerStateListener listener : stateListeners) {
                            if (listener != null) {
                                listener.onDrawerOpened(drawerView);
                            }
                        }
                    }
                }
            };

            drawerLayout.setDrawerListener(dt);
            // 设置展示内容
            FragmentTransaction trans;
            // Mode 2 shows the readiness fragment and sets the container's layout width to 460
            // pixels; any other mode shows the data stream fragment. Each fragment is tagged with
            // its class name.
            if (mode == 2) {
                ViewGroup.LayoutParams lp = ((FrameLayout) act.findViewById(R.id.drawer_fragment_contanier_right)).getLayoutParams();
                lp.width = 460;
                Fragment fragment = new IMReadinessDrawerFragment();
                trans = act.getFragmentManager().beginTransaction().replace(R.id.drawer_fragment_contanier_right, fragment, IMReadinessDrawerFragment.class.getName());
            } else {
                Fragment fragment = new DataStreamDrawerFragment();
                trans = act.getFragmentManager().beginTransaction().replace(R.id.drawer_fragment_contanier_right, fragment, DataStreamDrawerFragment.class.getName());
            }
            // Allowing state loss avoids an exception when the activity has already saved its
            // state.
            trans.commitAllowingStateLoss();

        } catch (Exception e) {
            Log.e(TAG, "initDrawerLayout:" + e.toString());
        }
        // Runs even after a setup failure, so the button and lock state follow checked.
        updateVisibility(checked);
    }

    public void updateVisibility(boolean checked) {
        // For example, checked true with lockable true shows the button and unlocks the drawer;
        // checked true with lockable false hides the button and locks the drawer closed, leaving
        // openDrawer and closeDrawer to manage the lock; checked false hides and locks in either
        // case.
        opened = checked;
        if (showButton != null) {
            showButton.setVisibility(checked && lockable ? View.VISIBLE : View.GONE);
        }
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(!checked || !lockable ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public void closeDrawer(){
        if (null == drawerLayout) return;
        // Acts only on the right-hand drawer, then relocks it when lockable is false.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
        if (!lockable && drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public boolean isDrawerOpen(){
        boolean exist = false;
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                exist = true;
            }
        }
        return exist;
    }

    public void openDrawer(){
        if (null == drawerLayout) return;
        if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
        // Unlocking after opening when lockable is false lets the open drawer accept gestures,
        // matching onDrawerOpened.
        if (!lockable && drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public void setLockable(boolean isLockable) {
        this.lockable = isLockable;
    }

    /**
     * Reports the flag last set by updateVisibility, not whether the drawer is currently showing;
     * isDrawerOpen answers that.
     */
    public boolean isOpened() {
        return opened;
    }
}
