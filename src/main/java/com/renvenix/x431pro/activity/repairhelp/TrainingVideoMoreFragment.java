/*
 * Shows a grid of extra training videos and opens the chosen video's URL in a browser. The list is
 * built from two parallel string-reference arrays in resources before it is handed to the adapter.
 * Item clicks read the VideoItem back from the adapter by its position.
 */
package com.renvenix.x431pro.activity.repairhelp;

import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.lib.pro.ui.video.VideoAdapter;
import app.lib.pro.ui.video.VideoItem;
import app.config.DeviceModelUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainingVideoMoreFragment extends BaseFragment implements View.OnClickListener{

	public GridView gridView;
	public VideoAdapter adapter;
	public List<VideoItem> list;
	public TypedArray vedio_name;
    public TypedArray vedio_url;
	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_training_video_more, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupGrid();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void setupGrid() {
		setTitle(R.string.train_video_more);
		adapter = new VideoAdapter(mContext);
		gridView = (GridView) getActivity().findViewById(R.id.gridview_vedio_more);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				VideoItem item = (VideoItem) parent.getItemAtPosition(position);
				DeviceModelUtils.openInBrowser(mContext, Uri.parse(item.getUrl()));
			}
		});
		// Must come before setItems, because list is only created inside loadVideoList.
		loadVideoList();
		adapter.setItems(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {

	}
			
	private void loadVideoList(){
		      list = new ArrayList<VideoItem>();
		      vedio_name = mContext.getResources().obtainTypedArray(R.array.vedio_name);
		      vedio_url = mContentView.getResources().obtainTypedArray(R.array.vedio_url);
		      // The name array sets the count, so the URL array needs at least as many entries;
		      // index i of each array pairs into one item.
		      int len = vedio_name.length();
		      
		      for (int i = 0; i < len; i++) {
		    	  VideoItem itme = new VideoItem();
		    	  itme.setKey("");
		    	  // Each entry must reference a string: getResourceId falls back to 0, which
		    	  // getString cannot resolve.
		    	  itme.setTitle(getString(vedio_name.getResourceId(i, 0)));
		    	  itme.setUrl(getString(vedio_url.getResourceId(i, 0)));
		    	  list.add(itme);
			}
	}
}
