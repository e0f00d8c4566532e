/*
 * Shows data stream items grouped into classes in an expandable list, lets the user check them,
 * and sends the checked ids back as an "82" diagnose command. onAttach reads the list and options
 * from the arguments, and setupViews must run after that because it builds the adapter from
 * dataStreamList. Item, group and button clicks change check state in the adapter, and each change
 * refreshes the selected count. In remote technician mode, confirming sends the checked serials
 * through RemoteCommandHub instead of the binary command. On the remote car side, a callback
 * applies the received ids and then confirms. selectedPositions tracks which groups are expanded
 * and is replayed on resume and configuration change.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.Filterable;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSelectMenuBean;
import com.renvenix.diagnosemodule.bean.SDefDSData.BasicSelectDSWithClsBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.ClearEditText;

import app.util3.ToastUtils;
import app.remote.RemoteCommandHub;
import diag.report.adapter2.DataStreamSelectAdapter;
import e.h.x.diag.SimpleTextWatcher;
import app.util5.StudyDiagTask;
import app.report.print.MenuTitleResolver;
import app.util5.DiagStatistic;

import java.util.ArrayList;

public class DataStreamSelectWithClsFragment extends BaseDiagnoseFragment implements DataStreamSelectAdapter.OnSelectListener {

    /**
     * Comes from the "DataStreamSelect" argument. While it is null or empty, no adapter is built
     * and both count views show 0.
     */
    public ArrayList<BasicSelectDSWithClsBean> dataStreamList = null;
    public DataStreamSelectAdapter adapter = null;
    public ExpandableListView expandableList;
    public TextView selectedCountView;
    public TextView totalCountView;
    public ClearEditText searchEditText;
    public SimpleTextWatcher searchTextWatcher;
    public String jumpType = "menu";
    /**
     * Passed to the adapter constructor in setupViews.
     */
    public int menuSelectIndex = 0;
    public String dataType = "";
    private ExpandableListView.OnChildClickListener expandableChildOnclickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
            return false;
        }
    };
    /**
     * Entries are matched against getDsPos in toggleGroup but passed straight to expandGroup as
     * group indices on resume and configuration change.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    public ArrayList<String> selectList;
    public String sortType;


    @Override
    public String getFragmentTitle() {
        return getString(R.string.fragment_title_datastreamselect);
    }

    /**
     * Uses the base summary until there is at least one group to summarise.
     */
    @Override
    public String getSummaryText() {
        if (dataStreamList == null || dataStreamList.size() == 0) {
            return super.getSummaryText();
        } else {
            return MenuTitleResolver.buildSummary(getActivity(), dataStreamList);
        }
    }


    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_datastream_select, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle b = getArguments();
        if (b != null) {
            // Unchecked cast of the serialized argument; a missing key leaves the list null.
            dataStreamList = (ArrayList<BasicSelectDSWithClsBean>) b.getSerializable("DataStreamSelect");
            b.getBoolean("CheckAll");
            sortType = b.getString("IS_SORT");
            if (b.containsKey("SelectList")) {
                selectList = b.getStringArrayList("SelectList");
            }

            if (b.containsKey("dataType")) {
                dataType = b.getString("dataType");
            }
        }
        // The subtitle is set on every attach, even when there are no arguments.
        getDiagnoseActivity().getDiagnoseInfo().setSubTitle(getString(R.string.fragment_title_datastreamselect));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The callback is cleared in onDestroy. A "remote_94_stream_select" command must carry an
        // ArrayList<Integer> of serials; these are checked and then confirmed through the same
        // path as button 3.
        if (isRemoteCarUserFlag()) {
            RemoteCommandHub.getInstance().setCommandCallback(new RemoteCommandHub.RemoteCommandCallback() {
                @Override
                public void onCommand(String type, Object value) {
                    if ("remote_94_stream_select".equals(type)) {
                        ArrayList<Integer> checkIds = (ArrayList<Integer>) value;
                        adapter.setCheckedBySn(checkIds);
                        rightBottomClickEvent(3, null);
                    }
                }
            });
        }


        jumpType = String.valueOf(getDiagnoseActivity().getDiagnoseInfo().getDataStreamSelectJumpType());
        menuSelectIndex = getDiagnoseActivity().getDiagnoseInfo().getMenuSelectIndex();

        setupViews();
        // Check boxes keep their default enabled state during study diagnosis.
        if (adapter != null && !DiagnoseConstants.isStudyDiag) {
            adapter.setCheckEnabled(isOperationEnabled());
        }
    }

    /**
     * Marks every group as expanded.
     */
    public final void initSelectedPositions() {
        // Clears first so repeated setup does not duplicate entries; with 3 groups the list
        // becomes [0, 1, 2].
        selectedPositions.clear();
        for (int i = 0; i < dataStreamList.size(); i++) {
            selectedPositions.add(i);
        }
    }

    public final void setupViews() {
        // Hides the flat grid and shows the class-grouped list, both looked up in the activity's
        // view tree.
        getActivity().findViewById(R.id.gridview_select).setVisibility(View.GONE);
        //获取expandablelistview对象
        expandableList = (ExpandableListView) this
                .getActivity().findViewById(R.id.gridview_select_with_cls);
        expandableList.setVisibility(View.VISIBLE);

        // The four labels line up with btnType 0 to 3 handled in rightBottomClickEvent: visible
        // page, all, none and confirm.
        initBottomView(new String[]{}, R.string.btn_pageselectall, R.string.btn_selectall, R.string.common_unselect, R.string.btn_confirm);
        // The adapter is created only for a non-empty list. Every group starts marked expanded, so
        // a rebuild here resets expansion state.
        if(dataStreamList!=null&&dataStreamList.size()!=0){
        adapter = new DataStreamSelectAdapter(dataStreamList, "DataStream", this.getActivity(), menuSelectIndex);
        adapter.setFragment(this);
        initSelectedPositions();    // 初始化展开项列表

        adapter.setSelectListener(this);
        expandableList.setAdapter(adapter);
        if (GDApplication.isFocusAdapt()) {
            expandableList.setItemsCanFocus(true);
        }
        }

        selectedCountView = (TextView) this.getActivity().findViewById(
                R.id.tv_sel_number_current);

        totalCountView = (TextView) this.getActivity().findViewById(
                R.id.tv_datastream_number_total);
        // The total counts every child in every group, not only checked ones.
        totalCountView.setText("" + countAllStreams());
        selectedCountView.setText("" + (adapter != null ? adapter.countCheckedOriginal() : 0));
        this.resetBottomRightVisibility(0, false);

        // All four bottom buttons follow the same operation-enabled flag.
        resetBottomRightEnable(0, isOperationEnabled());
        resetBottomRightEnable(1, isOperationEnabled());
        resetBottomRightEnable(2, isOperationEnabled());
        resetBottomRightEnable(3, isOperationEnabled());

        // The search box is looked up in the fragment's own view and is optional; without it no
        // filtering is wired.
        searchEditText = (ClearEditText) mContentView.findViewById(R.id.edit_search_ds);
        if (searchEditText != null) {
            searchTextWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Filters only when the list's adapter implements Filterable, then redraws
                    // regardless.
                    if (expandableList.getAdapter() instanceof Filterable) {
                        ((Filterable) expandableList.getAdapter()).getFilter().filter(editable.toString());
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            };
            searchEditText.addTextChangedListener(searchTextWatcher);
            // Hides the soft keyboard once the search box loses focus.
            searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            });
        }
    }

    /**
     * Needs the adapter, so it is only meaningful after setupViews built one.
     */
    public void updateSelectedCount() {
        selectedCountView.setText("" + adapter.countCheckedOriginal());
    }

    /**
     * Counts children across all groups; for example, groups of 2 and 3 items give 5.
     */
    public final int countAllStreams() {
        int num = 0;
        if (dataStreamList == null || dataStreamList.size() == 0)
            return num;
        for (BasicSelectDSWithClsBean bean : dataStreamList) {
            for (BasicSelectMenuBean item : bean.getArrayListSelect()) {
                num++;
            }
        }
        return num;
    }

    @Override
    public void onItemClick(int groupPosition, int childPosition) {
        // Clicks are ignored while operations are disabled; otherwise the child's check flips and
        // the count refreshes.
        if (isOperationEnabled()) {

            adapter.toggleChild(groupPosition, childPosition);
            selectedCountView.setText("" + adapter.countCheckedOriginal());
        }
    }

    /**
     * Flips expansion of the group with this dsPos, then walks the given list and expands or
     * collapses each row by whether its dsPos is in the set. For example, {0, 1, 2} toggled with 1
     * becomes {0, 2}, so the row whose dsPos is 1 collapses.
     */
    public void toggleGroup(int dsPos, ArrayList<BasicSelectDSWithClsBean> arrayListSelect) {
        if (!selectedPositions.contains(dsPos))
            selectedPositions.add(dsPos);
        else
            selectedPositions.remove(Integer.valueOf(dsPos));
        for (int i = 0; i < arrayListSelect.size(); i++) {
            if (selectedPositions.contains(arrayListSelect.get(i).getDsPos())) {
                expandableList.expandGroup(i);
            } else {
                expandableList.collapseGroup(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupClick(int groupPosition) {
        if (isOperationEnabled()) {
            // This calls the adapter's group toggle, which changes check state, unlike this
            // fragment's toggleGroup, which changes expansion.
            adapter.toggleGroup(groupPosition);
            selectedCountView.setText("" + adapter.countCheckedOriginal());
        }
    }

    @Override
    public void rightBottomClickEvent(int btnType, View v) {
        super.rightBottomClickEvent(btnType, v);

        switch (btnType) {
            case 0:
                // Applies to the flat positions currently visible on screen, from first to last.
                adapter.onChildClicked(expandableList.getFirstVisiblePosition(), expandableList.getLastVisiblePosition());
                selectedCountView.setText("" + adapter.countCheckedOriginal());
                break;
            case 1:
                DiagStatistic.getInstance().recordClick("SDB_ALL");
                adapter.selectAll();
                selectedCountView.setText("" + adapter.countCheckedOriginal());
                break;
            case 2:
                DiagStatistic.getInstance().recordClick("SDB_CANCE");
                adapter.deselectAll();
                selectedCountView.setText("" + adapter.countCheckedOriginal());
                break;
            case 3:
                // The first checked group, jump type 0 and the count are stored before the zero
                // check, so a count of 0 is recorded even when the toast aborts the confirm.
                StudyDiagTask.verifyStudyState();
                getDiagnoseActivity().getDiagnoseInfo().setDatastreamSelectIndex(adapter.getFirstCheckedGroup());
                getDiagnoseActivity().getDiagnoseInfo().setDataStreamJumpType(0);
                int num = adapter.countChecked();
                getDiagnoseActivity().getDiagnoseInfo().setDataStreamCount(num);
                if (num == 0) {
                    ToastUtils.show(getActivity(), R.string.toast_need_one_item);
                    return;
                }
                // The status changes only once at least one item is checked, just before sending.
                getDiagnoseActivity().setDiagnoseStatus(1);
                sendSelectedStreams(adapter.getCheckedIds());
                break;
        }
    }

    public final void sendSelectedStreams(ArrayList<Integer> ids) {
        int count = ids.size();
        // Layout is a 3-byte header (0, then the big-endian length of what follows), then 1, a
        // 2-byte count and 2 bytes per id. For ids [5, 258] the 10 bytes are 00 00 07 01 00 02 00
        // 05 01 02.
        byte[] request = new byte[3 + (3 + 2 * count)];

        request[0] = 0;
        request[1] = (byte) (((request.length - 3) >> 8) & (0xFF));
        request[2] = (byte) ((request.length - 3) & (0xFF));

        request[3] = (byte) 1;
        // The count and each id are cut to their low 16 bits.
        request[4] = (byte) ((count >> 8) & 0xFF);
        request[5] = (byte) (count & 0xFF);

        int offset = 6;
        for (int i = 0; i < count; i++) {
            int id = ids.get(i);
            request[offset++] = (byte) ((id >> 8) & 0xFF);
            request[offset++] = (byte) (id & 0xFF);
        }

        // The technician side builds the payload from checked items in the adapter's display list,
        // each serial followed by "-", for example "12-15-". The binary request is built but not
        // sent on this branch.
        if (isRemoteTechFlag()) {
            //远程诊断同步选择给车端
            ArrayList<BasicSelectDSWithClsBean> list = adapter.getDisplayList();
            StringBuffer sb = new StringBuffer();
            ArrayList<BasicSelectMenuBean> selectMenus;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    selectMenus = list.get(i).getArrayListSelect();
                    for (int j = 0; j < selectMenus.size(); j++) {
                        BasicSelectMenuBean selectedMenuBean = selectMenus.get(j);
                        if (selectedMenuBean.isCheck()) {
                            sb.append(selectedMenuBean.getDiagSn() + "-");
                        }
                    }
                }
            }
            RemoteCommandHub.getInstance().sendRemoteMessage("remote_94_stream_select", sb.toString());
        } else {
            getDiagnoseActivity().sendDiagnoseCommand("82", request);
        }
    }

    @Override
    public boolean speechComfirm() {
        // Checks the count itself so it can report failure to the speech caller before delegating
        // to confirm.
        int num = adapter.countChecked();
        if (num == 0) {
            ToastUtils.show(getActivity(), R.string.toast_need_one_item);
            return false;
        } else {
            rightBottomClickEvent(3, null);
            return true;
        }
    }

    @Override
    public void speechSelectAll() {
        // Runs the same path as the select-all button, including its statistic.
        this.rightBottomClickEvent(1, null);

    }

    @Override
    public void speechUnSelect() {
        this.rightBottomClickEvent(2, null);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the remote callback so later commands do not reach this destroyed fragment.
        RemoteCommandHub.getInstance().setCommandCallback(null);
        DiagnoseProcessInfoUtil.getInstance().clearDefaultSelected();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends an "82" command whose header gives a length of 1, followed by a single 0
            // byte. Returning true consumes the key.
            byte[] request = new byte[]{0, 0, 1, 0};
            getDiagnoseActivity().sendDiagnoseCommand("82", request);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding views creates a new adapter and resets selectedPositions to all groups before
        // they are expanded again.
        setupViews();
        expandableList.requestFocus();
        for (int i = 0; i < selectedPositions.size(); i++) {
            expandableList.expandGroup(selectedPositions.get(i));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMultiWindowChange(int width, int height) {
        if (adapter != null) {
            // Switches the adapter to one column when the reported width is below 50.
            adapter.setSingleColumn(width < 50);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-expands each stored position by group index and redraws.
        expandableList.requestFocus();
        for (int i = 0; i < selectedPositions.size(); i++) {
            expandableList.expandGroup(selectedPositions.get(i));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
