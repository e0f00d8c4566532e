/*
 * Lists product consultation files in a grid and opens the tapped one. onActivityCreated loads the
 * files through ConsultationPage and then builds the grid, and its adapter and click handler share
 * that list. The column count follows orientation and is set again on each configuration change.
 */
package com.renvenix.x431pro.activity.other.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util2.CommonUtils;
import app.common.diag.feature.tools.adapter.NewsGridAdapter;
import app.tools.consultation.ConsultationPage;

import java.io.File;
import java.util.List;

public class ProductNewsFragment extends BaseFragment {

	public GridView newsGrid;
	public NewsGridAdapter newsAdapter;
	public List<File> newsFiles;
	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_fragment_product_news, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.product_consultation);
		loadNewsFiles();
		initNewsGrid();
	}
	
	public final void loadNewsFiles() {
		newsFiles = ConsultationPage.loadNewsFiles(mContext);
	}
	
	public final void initNewsGrid() {
		newsGrid = (GridView)mContentView.findViewById(R.id.gridview_product_news);
		newsAdapter = new NewsGridAdapter(mContext, newsFiles);
		newsGrid.setAdapter(newsAdapter);
		// Two columns in landscape and one in portrait; onConfigurationChanged repeats this, so
		// rotation updates the grid without reloading the files.
		newsGrid.setNumColumns(CommonUtils.isLandscape(mContext) ? 2 : 1);
		newsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The path and the file type both come from the entry at the tapped position,
				// which is in the same list the adapter shows.
				ConsultationPage.openNewsFile(mContext, newsFiles.get(position).getPath(), ConsultationPage.resolveFileType(newsFiles.get(position)));
			}
		});
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Uses newsGrid, so it relies on onActivityCreated having run first.
		newsGrid.setNumColumns(CommonUtils.isLandscape(mContext) ? 2 : 1);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
