/*
 * Serves as the base for the personal center list screens. Each subclass supplies the adapter and
 * the list of items, and the base wires up the rest. onActivityCreated registers message and
 * account listeners, builds the RecyclerView and then registers a broadcast receiver. Later,
 * resume, login and logout broadcasts and account type changes all reload the items through
 * refreshItems. onDestroy undoes the same registrations. stateSaved records whether instance state
 * has been saved, so replaceFragment pops the back stack only while that is still allowed.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;

import app.core.util.PreferenceStore;
import app.callback.IntArrayCallback;
import app.diag.adapter.SelectableRecyclerAdapter;
import ui.item.MultiItemViewBean;
import app.userinfo.account.AccountListener;
import app.userinfo.account.AccountManager;
import app.ui.callback.ItemCheckListener;
import app.ui.callback.ItemSelectListener;
import app.config.DeviceModelUtils;
import app.init.MessageManager;
import app.adas.shell.ShellControllerHolder;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.report.bitmap.BitmapUtils;

import java.util.List;

/**
 * 个人中心基类
 */
public abstract class MutiLeftBaseFragment extends BaseFragment implements
        IntArrayCallback, AccountListener, ItemSelectListener, ItemCheckListener {

    /**
     * Created in initRecyclerView. The adapter must exist before refreshItems runs.
     */
    public RecyclerView recyclerView;
    public SelectableRecyclerAdapter adapter;

    /**
     * 刷新广播接收器
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String actionString = intent.getAction();
            // "refreshtip" only re-announces the message count. Login, logout and serial-number
            // changes reload the whole item list.
            if ("refreshtip".equalsIgnoreCase(actionString)) {
                broadcastMessageNumIfLogged();
            } else if ("login".equalsIgnoreCase(actionString)
                    || "logout".equalsIgnoreCase(actionString)
                    || "login_change_serialno".equalsIgnoreCase(actionString)) {
                refreshItems();
            }
        }
    };

    /**
     * Set in onSaveInstanceState and cleared in onResume.
     */
    public boolean stateSaved;
    public InputMethodManager inputMethodManager;

    public abstract SelectableRecyclerAdapter createAdapter();

    public abstract List<MultiItemViewBean> getListItems();

    public final void initRecyclerView() {
        // While BaseActivity.isRunning, the title menu gets 0 instead of the home button drawable.
        if (BaseActivity.isRunning) {
            resetTitleRightMenu(new int[]{0});
        } else {
            resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        }
        recyclerView = (RecyclerView) mContentView
                .findViewById(R.id.recycler_view);
        int mSettingItemDivider = AppUtils.getThemeAttrResId(mContext, R.attr.setting_item_divider);
        // A divider is added only outside the Pad IX app, and only when the theme attribute
        // resolves to a positive id that loads as a drawable.
        if (!DeviceModelUtils.isX431PadIxApp(mContext) && mSettingItemDivider > 0) {
            Drawable dividerDrawable = ContextCompat.getDrawable(mContext, mSettingItemDivider);
            if (dividerDrawable != null) {
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
                dividerItemDecoration.setDrawable(dividerDrawable);
                recyclerView.addItemDecoration(dividerItemDecoration);
            }
        }
        adapter = this.createAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        adapter.setCheckListener(this);
        // The adapter is registered under the base class name, which is the same key for every
        // subclass. onDestroy unregisters by that key.
        ShellControllerHolder.getInstance().register(adapter, MutiLeftBaseFragment.class.getName());
    }

    public final void broadcastMessageNumIfLogged() {
        // The broadcast is sent only when a non-empty user_id is stored, that is, when a user is
        // logged in.
        if (!TextUtils.isEmpty(PreferenceStore.getInstance(mContext).getString(
                "user_id", ""))) {
            Intent iReceiver = new Intent("mineMessageNumChanged");
            getActivity().sendBroadcast(iReceiver);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MessageManager.getInstance(getActivity()).addListener(this);
        AccountManager.getInstance().addListener(this);
        new NetworkUtils.SerialSelection();
        // The list must be built before the receiver is registered, because the receiver calls
        // refreshItems, which uses the adapter.
        initRecyclerView();
        registerRefreshReceiver();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_muti_left, container, false);
    }

    @Override
    public void onValues(int action, int... values) {
        switch (action) {
            // For either action the message count broadcast is sent without the login check that
            // broadcastMessageNumIfLogged makes.
            case 40028:
            case 40031: {
                Intent iReceiver = new Intent("mineMessageNumChanged");
                getActivity().sendBroadcast(iReceiver);
                break;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
        MessageManager.getInstance(getActivity()).removeListener(this);
        AccountManager.getInstance().removeListener(this);
        ShellControllerHolder.getInstance().unregister(MutiLeftBaseFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        //在页面暂停的时候获取当前的window的截图
        BitmapUtils.saveActivityScreenshot(getActivity(),"MineFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
        // The items are reloaded on every resume, so changes made on other screens appear here.
        refreshItems();
    }

    @Override
    public void onItemSelected(MultiItemViewBean item) {
        // Selection is blocked with a toast while BaseActivity.isRunning. Otherwise the soft
        // keyboard is hidden before the selection goes on.
        if (BaseActivity.isRunning) {
            NToast.shortToast(getActivity(), R.string.downloadbin_exit_hit);
            return;
        }
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(mContentView.getWindowToken(),
                0);
        NetworkUtils.pause(300L);

    }

    @Override
    public void onItemChecked(MultiItemViewBean item, boolean isChecked) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    /**
     * 刷新数据
     */
    public final void refreshItems() {
        // The whole item list is replaced with a new list from the subclass.
        adapter.setItems(getListItems());
    }

    /**
     * 订阅广播
     */
    public final void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter("refreshtip");
        intentFilter.addAction("login");
        intentFilter.addAction("logout");
        intentFilter.addAction("login_change_serialno");
        mContext.registerReceiver(refreshReceiver,
                intentFilter);
    }

    /**
     * 注销广播
     */
    public final void unregisterRefreshReceiver() {
        if (refreshReceiver != null) {
            mContext.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onAccountReset() {

    }

    @Override
    public void onAccountTypeChanged(int accountType) {
        // Account callbacks can arrive while the fragment is detached, and then nothing is
        // refreshed.
        if (!isAdded()) {
            return;
        }
        refreshItems();
    }

    @Override
    public void replaceFragment(String fragmentClassName, int flag) {
        // A fresh empty Bundle is passed as the arguments.
        this.replaceFragment(fragmentClassName, new Bundle(), flag);
    }

    @Override
    public void replaceFragment(String fragmentClassName, Bundle arguments,
                                   int addToBackStack) {
        // Popping after onSaveInstanceState would throw IllegalStateException, so the pop happens
        // only while state is not saved. Passing null with flag 1 pops every back stack entry.
        if (getFragmentManager().getBackStackEntryCount() > 0 && !stateSaved) {
            getActivity().getFragmentManager().popBackStackImmediate(null, 1);
        }
        // The addToBackStack argument is not passed on; false is always given to the base method.
        super.replaceFragment(fragmentClassName, arguments, false);
    }
}
