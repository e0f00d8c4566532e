package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FuncMultiProgressUtil;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBasicBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionDataBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionInfoDataBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionMainUiDataBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionSubMenuBean;

import java.util.ArrayList;

/**
 * The battery pack check of the multi-progress battery function (DiagnoseBusiness2.showBatteryCheck
 * opens it). While it is shown it takes the later battery data of FuncMultiProgressUtil itself: the
 * functions of the main page or of a sub menu are listed, the info items shown as text, and a tap
 * on a function is sent back as its task.
 * 电池包检测界面。
 */
public class BatteryPackCheck2Fragment extends BaseDiagnoseFragment implements FuncMultiProgressUtil.IFuncBatteryCallBack {
    public final ArrayList<FunctionDataBean> functions = new ArrayList<FunctionDataBean>();
    public final ArrayList<String> functionNames = new ArrayList<String>();
    public ArrayAdapter<String> adapter;
    public TextView infoView;
    public String title = "";
    public String subMode = FuncMultiProgressUtil.SET_MAIN_UI_0x0100;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        infoView = new TextView(getActivity());
        layout.addView(infoView);
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, functionNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isOperationEnabled()) {
                    FuncMultiProgressUtil.getInstance().feedBackMenuFunctionJson(subMode, functions.get(position).getTask_id());
                }
            }
        });
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Bundle args = getArguments() != null ? getArguments() : getBundle();
        if (args != null && args.getSerializable("diagnose_data") != null) {
            updateDiagnoseData((FunctionBasicBean) args.getSerializable("diagnose_data"));
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        FuncMultiProgressUtil.getInstance().setiFuncBatteryCallBack(this);
    }

    @Override
    public void onDestroyView() {
        FuncMultiProgressUtil.getInstance().setiFuncBatteryCallBack(null);
        super.onDestroyView();
    }

    @Override
    public String getTitle() {
        return title.length() > 0 ? title : super.getTitle();
    }

    /** The main page and the sub menus list functions; the other battery data is shown as info. */
    @Override
    public void updateDiagnoseData(FunctionBasicBean md) {
        if (md instanceof FunctionMainUiDataBean) {
            FunctionMainUiDataBean mainUi = (FunctionMainUiDataBean) md;
            title = mainUi.getTitle();
            showFunctions(mainUi.getSub_mode(), mainUi.getFunctionDataBeanArrayList());
            StringBuilder info = new StringBuilder();
            for (FunctionInfoDataBean item : mainUi.getFunctionInfoDataBeanArrayList()) {
                info.append(item.getName()).append(": ").append(item.getValueAndUnit()).append("\n");
            }
            infoView.setText(info.toString());
        } else if (md instanceof FunctionSubMenuBean) {
            FunctionSubMenuBean subMenu = (FunctionSubMenuBean) md;
            showFunctions(subMenu.getSub_mode(), subMenu.getFunctionDataBeanArrayList());
        }
    }

    public final void showFunctions(String mode, ArrayList<FunctionDataBean> list) {
        subMode = mode;
        functions.clear();
        functions.addAll(list);
        functionNames.clear();
        for (FunctionDataBean function : list) {
            functionNames.add(function.getName());
        }
        adapter.notifyDataSetChanged();
    }
}
