/*
 * Shows a grid of other tools built by OtherApkHelper. onActivityCreated loads the list first and
 * then builds the grid, and its adapter and click handler both use that same list, so a tapped
 * position maps to the tool shown there.
 */
package com.renvenix.x431pro.activity.other.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.common.diag.feature.tools.OtherApkHelper;
import app.common.diag.feature.tools.adapter.ApkGridAdapter;
import app.common.diag.feature.tools.model.ApkInfo;

import java.util.List;

/**
 * Apk 其它工具
 *
 */
public class OtherApkFragment extends BaseFragment {

	public GridView apkGrid;
	public List<ApkInfo> apkList;
	public ApkGridAdapter apkAdapter;
	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_other_apk, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadApkList();
		initGrid();
	}
	
	public final void initGrid() {
		apkGrid = (GridView) mContentView.findViewById(R.id.gd_other_app);
		// When isPros2 is true the grid gets five columns; otherwise the column count from the
		// layout stays.
		if (GDApplication.isPros2()) {
			apkGrid.setNumColumns(5);
		}
		apkAdapter = new ApkGridAdapter(mContext, apkList);
		apkGrid.setAdapter(apkAdapter);
		apkGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ApkInfo info = apkList.get(position);
				OtherApkHelper.openTool(getActivity(), info);
			}
		});
	}
	
	public final void loadApkList() {
		apkList = OtherApkHelper.buildToolItems(mContext);
	}

}
