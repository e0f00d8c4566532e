/*
 * Shows a fixed list of four instruction entries, each with a title, a description and an image.
 * The entries are built before initList so the adapter receives a filled list. Outside landscape,
 * the title is set again whenever the configuration changes.
 */
package com.renvenix.x431pro.activity.wallet;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util2.CommonUtils;
import app.point.adapter.PointInstructionAdapter;
import app.data.model.PointInstructions;

import java.util.ArrayList;
import java.util.List;

public class WalletPointInstructionsFragment extends BaseFragment {

    public PointInstructionAdapter instructionAdapter;
    public ListView instructionList;
    public List<PointInstructions> instructionItems;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_point_instructions, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        buildInstructionItems();
        initList();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.how_get_point);
        }
    }


    // 初始化说明列表
    public final void initList() {
        instructionList = (ListView) mContentView.findViewById(R.id.lv_point_instructions);
        instructionAdapter = new PointInstructionAdapter(mContext, instructionItems);
        instructionList.setAdapter(instructionAdapter);
    }


    // 构建积分获取说明条目
    public final void buildInstructionItems() {
        // An empty string marks a missing title or description for that entry; entries appear in
        // the order they are added here.
        instructionItems = new ArrayList<>();
        PointInstructions instruction = new PointInstructions(getString(R.string.get_point_title_1), "", R.drawable.get_point_1);
        instructionItems.add(instruction);
        instruction = new PointInstructions("", "", R.drawable.get_point_2);
        instructionItems.add(instruction);
        instruction = new PointInstructions(getString(R.string.get_point_title_2), getString(R.string.get_point_des_1), R.drawable.get_point_3);
        instructionItems.add(instruction);
        instruction = new PointInstructions("", getString(R.string.get_point_des_2), R.drawable.get_point_4);
        instructionItems.add(instruction);

    }


}
