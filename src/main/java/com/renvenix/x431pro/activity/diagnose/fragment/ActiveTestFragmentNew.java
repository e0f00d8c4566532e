/*
 * Shows an action-test screen made of a list of data-stream rows in an ActiveTestAdapter and a
 * DynamicButtonGroup of test buttons. onAttach reads the first rows, the buttons and the subtitle
 * from the arguments. onActivityCreated then registers the fragment with the diagnose host and
 * runs initView, which wires the list, scroll reporting, the buttons and the remote-mode receiver.
 * The host later pushes new data through updateActiveTest, which always replaces the rows but
 * redraws the buttons only when a title or enable state differs. Button taps go back to the host
 * as commands, and onDestroy releases the group, clears the active-test flag and unregisters the
 * receiver.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.button.DynamicButtonGroup;

import app.util3.ToastUtils;
import diag.report.adapter2.ActiveTestAdapter;
import app.config.DiagnoseConfig;
import app.report.print.MenuTitleResolver;
import app.util5.PathUtils;

import java.util.ArrayList;

/**
 * 新版动作测试界面
 */
public class ActiveTestFragmentNew extends BaseDiagnoseFragment implements AdapterView.OnItemClickListener {
    /**
     * Subtitle taken from the arguments; when it stays null, onAttach falls back to the default
     * action-test string.
     */
    public String title = null;
    public ListView listView = null;
    public ActiveTestAdapter adapter;
    public ArrayList<BasicDataStreamBean> dataStreams;
    public ArrayList<BasicButtonBean> buttons;
    /**
     * Created only in remote mode, so onDestroy unregisters it only when it is non-null.
     */
    public BroadcastReceiver receiver;
    /**
     * Time of the last position report from onScroll, used for the 800 ms throttle.
     */
    public long lastScrollTime;
    /**
     * Looked up lazily by initButtonGroup and set back to null by releaseButtonGroup, so a later
     * initButtonGroup finds it again.
     */
    public DynamicButtonGroup buttonGroup;

    /**
     * Finds views through getActivity(), so it must run after the activity's layout holds the
     * fragment view, as it does from onActivityCreated.
     */
    public final void initView() {
        listView = (ListView) getActivity().findViewById(R.id.listview_activetest);
        adapter = new ActiveTestAdapter("", dataStreams, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A change of scroll state (for example when scrolling stops) reports the visible
                // range without throttling, passing the last visible position plus one as the
                // upper bound.
                int firstVisiblePos = view.getFirstVisiblePosition();
                int lastVisiblePos = view.getLastVisiblePosition() + 1;
                DiagnoseProcessInfoUtil.getInstance().setVisiblePosition(firstVisiblePos, lastVisiblePos, false);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Reports at most once per 800 ms. For example, events at 1000, 1500 and 1900 ms
                // report at 1000 and at 1900, and the one at 1500 is dropped.
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastScrollTime > 800) {
                    lastScrollTime = nowTime;
                    DiagnoseProcessInfoUtil.getInstance().setVisiblePosition(firstVisibleItem,
                            firstVisibleItem + visibleItemCount + 1, false);
                }
            }
        });
        initButtonGroup();
        registerReceiver();
    }


    public final void initButtonGroup() {
        // On PadxPro devices the side padding is taken off twice. For example, a width of 1920
        // with padding 40 gives 1840.
        int buttonGroupWidth = ((BaseActivity)mContext).getScreenWidth();
        if (GDApplication.isPadxPro()) {
            buttonGroupWidth = buttonGroupWidth - getResources().getInteger(R.integer.padxpro_main_padding_left_right)*2;
        }
        // The view lookup and click listener happen once, and the click listener is set only when
        // canOperate() allows it. reset and setWidthLimit run on every call, so a configuration
        // change re-lays the buttons to the new width.
        if (buttonGroup == null) {
            buttonGroup = (DynamicButtonGroup) getActivity().findViewById(R.id.at_btn);
            if (canOperate()) {
                buttonGroup.setOnItemClickListener(buttonClickListener);
                buttonGroup.setVisibility(View.GONE);
            }
        }
        buttonGroup.reset();
        buttonGroup.setWidthLimit(buttonGroupWidth);

    }

    public final void releaseButtonGroup() {
        if (buttonGroup != null) {
            buttonGroup.release();
            buttonGroup = null;
        }
    }

    /*
     * 注册接收左侧系统状态界面是否显示
     */
    public final void registerReceiver() {
        // Only remote mode listens for the left status view being shown or hidden.
        if (getDiagnoseHost().isRemoteMode()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("left_system_status_view_visible");

            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reads the current visibility from the host rather than from the intent.
                    if (buttonGroup != null)
                        buttonGroup.setStatusViewVisible(getDiagnoseHost().isLeftStatusViewVisible());
                }
            };

            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        }
    }

    @Override
    public void updateActiveTest(ArrayList<BasicDataStreamBean> streamItems, ArrayList<BasicButtonBean> buttonItems) {
        // The index is updated only when the set of titles changes. The loop starts at 1, so with
        // four rows only the serial numbers of rows 1 to 3 are sent.
        if (!isDataStreamsSame(streamItems)) {
            ArrayList<Integer> sns = new ArrayList<>();
            for (int i = 1; i < streamItems.size(); i++) {
                sns.add(streamItems.get(i).getSn());
            }
            DiagnoseProcessInfoUtil.getInstance().updateIndexDataStream(sns);
        }
        // Rows are always replaced, so the values refresh on every update even when the titles
        // match.
        dataStreams = streamItems;
        adapter.setItems(dataStreams);
        if (!isButtonsSame(buttonItems)) {
            buttons = buttonItems;
            refreshButtons(buttonItems);
        }
    }

    /**
     * Compares by position: a different count or a different title at any index returns false.
     */
    public final boolean isButtonsSame(ArrayList<BasicButtonBean> beans) {
        if (buttons.size() != beans.size()) {
            return false;
        }
        for (int i = 0; i < buttons.size(); i++) {
            if(!buttons.get(i).getTitle().equals(beans.get(i).getTitle())){
                return false;
            }
            if(!buttons.get(i).isEnable() == beans.get(i).isEnable()){
                return false;
            }
        }
        return true;
    }

    /**
     * True when the counts match and each new title appears somewhere among the old titles, so
     * order is ignored. For example, old [A,B] and new [B,A] count as the same.
     */
    public final boolean isDataStreamsSame(ArrayList<BasicDataStreamBean> beans) {
        if (dataStreams.size() != beans.size()) {
            return false;
        }
        ArrayList<String> lists = new ArrayList<>();
        for (int i = 0; i < dataStreams.size(); i++) {
            lists.add(dataStreams.get(i).getTitle());
        }
        for (int i = 0; i < lists.size(); i++) {
            if (!lists.contains(beans.get(i).getTitle())) {
                return false;
            }
        }
        return true;
    }

    public final void updateButtons(ArrayList<BasicButtonBean> buttons) {
        // A null list counts as empty, which hides the group and stops there.
        int buttonCount = buttons == null ? 0 : buttons.size();
        if (buttonCount != 0) {
            buttonGroup.setVisibility(View.VISIBLE);
            // In remote or Bluetooth-remote diagnosis, a side that cannot operate keeps the
            // buttons hidden, but they are still laid out below.
            if ((MainActivity.isRemoteDiagnose() || MainActivity.isBluetoothRemote()) && !canOperate()) {
                buttonGroup.setVisibility(View.GONE);
            }
        } else {
            buttonGroup.setVisibility(View.GONE);
            return;
        }
        // Layout type 0 is the default and type 1 is used with the new diagnose library. Status 1
        // checks the remote library flag, and any other status checks the local library path. With
        // the new library, a single button hides the group and two or more choose type 1.
        int type = 0;// default
        if (getDiagnoseHost().getCarSoftInfo().getDiagnoseStatue() != 1) {
            if (buttons.size() == 1 && PathUtils.isNewDiagnoseLib(DiagnoseConstants.DIAGNOSE_LIB_PATH)) {
                buttonGroup.setVisibility(View.GONE);
                return;
            } else if (buttons.size() > 1 && PathUtils.isNewDiagnoseLib(DiagnoseConstants.DIAGNOSE_LIB_PATH)) {
                type = 1;
            }
        } else {
            if (buttons.size() == 1 && DiagnoseConfig.isRemoteNewDiagnoseLib) {
                buttonGroup.setVisibility(View.GONE);
                return;
            } else if (buttons.size() > 1 && DiagnoseConfig.isRemoteNewDiagnoseLib) type = 1;
        }
        if (buttonGroup != null) {
            buttonGroup.setButtons(type, buttons);
        }

    }

    @Override
    public void onDestroy() {
        // Releases the buttons and clears the active-test flag before the base teardown, then
        // drops the receiver.
        releaseButtonGroup();
        getDiagnoseHost().getCarSoftInfo().setActiveTest(false);
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        adapter.selectNonEmptyItem(position);
        adapter.setSelectedItem(position);
    }

    public DynamicButtonGroup.OnButtonClickListener buttonClickListener = new DynamicButtonGroup.OnButtonClickListener() {
        @Override
        public void onButtonClick(int index) {
            int method;
            byte[] contain;
            // Only a last button typed "monitor_button" sends 0xC100. Any other index sends 0xC000
            // plus the index, so index 2 sends 0xC002.
            if (index == buttons.size() - 1 && "monitor_button".equals(buttons.get(index).getType())) {
                method = 0xC100;
                contain = new byte[]{};
            } else {
                method = 0xC000 + index;
                contain = new byte[]{};
            }
            getDiagnoseHost().sendCommand(method, contain);
        }
    };

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Without arguments the lists stay null, and the null title path sets the default
		// subtitle.
		Bundle bundle = getArguments();
		if (bundle != null) {
			dataStreams = (ArrayList<BasicDataStreamBean>) bundle
					.getSerializable("ActiveTestList");
			buttons = (ArrayList<BasicButtonBean>) bundle.getSerializable("ActiveTestButton");
			title = bundle.getString("ActiveTitle");
		}
		if (title == null) {
			getDiagnoseHost().getCarSoftInfo().setSubTitle(getString(R.string.fragment_title_activetest));
		} else {
			getDiagnoseHost().getCarSoftInfo().setSubTitle(title);
		}
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment as the host's active one, so the host's updateActiveTest calls
        // reach it.
        getDiagnoseHost().setActiveFragment(this);
        initView();
        refreshButtons(buttons);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the shared refresh flag on every resume and reloads the list once the adapter
        // exists.
        DiagnoseConstants.ACTIVE_TEST_REFRESH = true;
        if(adapter!=null) {
            adapter.reloadList();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the width limit and redraws the buttons for the new screen size.
        initButtonGroup();
        refreshButtons(buttons);
    }

    public final void refreshButtons(ArrayList<BasicButtonBean> buttons) {
        updateButtons(buttons);
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.fragment_title_activetest);
    }

    @Override
    public String getMenuTitle() {
        // With rows present, the menu title is resolved from them; otherwise the base title is
        // used.
        if (dataStreams != null && dataStreams.size() != 0) {
            return MenuTitleResolver.resolve(getActivity(), dataStreams);
        } else {
            return super.getMenuTitle();
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activetest_main, container, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is passed on only with the new diagnose library, checked on the remote flag for
            // status 1 and on the local path otherwise. Without it, a toast asks the user to exit
            // the function and the key is consumed.
            if (getDiagnoseHost().getCarSoftInfo().getDiagnoseStatue() != 1) {
                if (PathUtils.isNewDiagnoseLib(DiagnoseConstants.DIAGNOSE_LIB_PATH)) {
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                if (DiagnoseConfig.isRemoteNewDiagnoseLib) {
                    return super.onKeyDown(keyCode, event);
                }
            }
            ToastUtils.show(mContext, R.string.dialog_exit_function, 17);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
