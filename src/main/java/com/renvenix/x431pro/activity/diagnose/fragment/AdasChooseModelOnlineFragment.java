/*
 * Shows a grid of ADAS product entries and reports the tapped entry back to the diagnosis flow
 * through AdasProductManager. The list comes from the fragment arguments (or getBundle as a
 * fallback) under "listData", or, on the remote technician side, as a JSON array pushed through
 * RemoteCommandHub. On the local side, once the grid is built and the diagnosis flow is idle, the
 * same list is turned into JSON and sent to the remote peer. Both sides build the grid with
 * initRecyclerView, which reads the shared dataList field.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import app.util.DeviceUtils;
import app.report.socket.AppSession;
import app.remote.RemoteCommandHub;
import app.remote.RemoteCommandHub.RemoteCommandCallback;
import diag.report.adapter2.AdasModelAdapter;
import app.can.host.DiagnoseController;
import app.adas.upgrade.AdasProductBean;
import app.adas.upgrade.AdasProductManager;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.core.pro.util.UiUtils;
import app.ui.dialog2.LoadingDialog2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdasChooseModelOnlineFragment extends BaseDiagnoseFragment {
	
	private DiagnoseController callback;
	
	private RecyclerView recyclerView;
	
	/**
	 * Each incoming command dismisses the loading dialog, but only the
	 * "remote_adas_choose_model_online" action rebuilds the list. Keys missing from an entry leave
	 * the bean's defaults. Because dataList is replaced before the loop, a parse error keeps the
	 * entries read up to that point.
	 */
	private RemoteCommandCallback remoteDataListener = new RemoteCommandCallback() {
		
		@Override
		public void onCommand(String action, Object data) {
			LoadingDialog2.dismissAll(mContext);
			if ("remote_adas_choose_model_online".equalsIgnoreCase(action)) {
				String json = (String) data;
				try {
					JSONArray array = new JSONArray(json);
					dataList = new ArrayList<AdasProductBean>();
					for (int i = 0; i < array.length(); i++) {
						AdasProductBean bean = new AdasProductBean();
						JSONObject object = array.getJSONObject(i);
						if (object.has("title")) {
							bean.setTitle(object.getString("title"));
						}
						if (object.has("title_en")) {
							bean.setTitle_en(object.getString("title_en"));
						}
						if (object.has("alias")) {
							bean.setAliasValue(object.getString("alias"));
						}
						if (object.has("funtype")) {
							bean.setFunType(object.getInt("funtype"));
						}
						if (object.has("showType")) {
							bean.setShowType(object.getInt("showType"));
						}
						if (object.has("checked")) {
							bean.setChecked(object.getBoolean("checked"));
						}
						if (object.has("picUrl")) {
							bean.setPicUrl(object.getString("picUrl"));
						}
						if (object.has("productId")) {
							bean.setProductId(object.getString("productId"));
						}
						if (object.has("orderNum")) {
							bean.setOrderNum(object.getString("orderNum"));
						}
						dataList.add(bean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even after a JSONException, so the grid shows whatever entries were parsed.
				initRecyclerView();
			}
		}
	};
	
	private Bundle bundle;
	private List<AdasProductBean> dataList;
	
	private AdasModelAdapter adapter;
	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup parent, Bundle bundle) {
		return inflater.inflate(R.layout.fragment_adas_choolse_model_online, parent, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// callback is set in onAttach, which the fragment lifecycle runs before this method.
		callback.setFragmentListener(this);
		resetRightEnable(PRINT_BUTTON, false);
		
		// Arguments take priority, and getBundle is used only when there are none.
		bundle = getArguments();
		if (null == bundle) {
			bundle = getBundle();
		}
		if (null != bundle && bundle.containsKey("listData")) {
			List<AdasProductBean> list = (List<AdasProductBean>) bundle.getSerializable("listData");
			if (null != list && !list.isEmpty()) {
				// A fresh copy is made only for a non-empty list; a missing or empty list leaves
				// dataList unchanged.
				dataList = new ArrayList<AdasProductBean>();
				for (AdasProductBean bean : list) {
					dataList.add(bean);
				}
			}
		}
		
		// The remote technician side does not build the grid yet. It waits behind the loading
		// dialog until remoteDataListener receives the list.
		if (isRemoteTechFlag()) {
			RemoteCommandHub.getInstance().setCommandCallback(remoteDataListener);
			LoadingDialog2.showSilently(mContext);
		} else {
			initRecyclerView();
			// The list is mirrored to the peer only while the diagnosis flow is idle.
			if (DiagnoseFlow.getInstance().isDiagnoseIdle()) {
				JSONArray array = new JSONArray();
				try {
					for (int i = 0; i < dataList.size(); i++) {
						AdasProductBean bean = dataList.get(i);
						JSONObject object = new JSONObject();
						// These keys match the ones remoteDataListener reads, so the receiving
						// side can rebuild equal beans.
						object.put("title", bean.getTitle());
						object.put("title_en", bean.getTitle_en());
						object.put("alias", bean.getAliasValue());
						object.put("funtype", bean.getFunType());
						object.put("showType", bean.getShowType());
						object.put("checked", bean.isChecked());
						object.put("picUrl", bean.getPicUrl());
						object.put("productId", bean.getProductId());
						object.put("orderNum", bean.getOrderNum());
						array.put(object);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A remote-diagnose session wraps the array string in a version 3 "special_cmd"
				// envelope with cmd "adas_online_attr". Otherwise the raw array goes out under the
				// same action name the listener checks.
				if (MainActivity.isRemoteDiagnose()) {
					JSONObject object = new JSONObject();
					try {
						object.put("ver", 3);
						object.put("type", "special_cmd");
						object.put("cmd", "adas_online_attr");
						object.put("data", array.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					AppSession.getInstance().sendMessage(object.toString());
				} else {
					RemoteCommandHub.getInstance().sendRemoteMessage("remote_adas_choose_model_online", array.toString());
				}
			}
		}
	}
	
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			callback = (DiagnoseController) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement FragmentCallback.OnMenuOnClickListener");
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the grid so the column count follows the new screen size or split ratio.
		initRecyclerView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		callback.setFragmentListener(null);
		// Detaches the hub callback so later commands no longer reach this destroyed fragment.
		RemoteCommandHub.getInstance().setCommandCallback(null);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports -1 with an empty message to the diagnosis and consumes the key instead of
		// letting the superclass handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AdasProductManager.getInstance().sendErrorToDiagnose(-1, "");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * In split screen, windowPercent 33 or 50 gives 1 column, 100 gives 3, and any other value
	 * keeps 2. Full screen gives 3 columns on a large screen and 1 otherwise. Example: split at 50
	 * percent gives one column.
	 */
	private int getSpanCount() {
		int spanCount = 2;
		if (UiUtils.isSplitScreen(mContext)) {
			if (windowPercent == 33 || windowPercent == 50){
				spanCount = 1;
			}
			else if (windowPercent == 100) {
				spanCount = 3;
			}
		} else {
			if (DeviceUtils.isLargeScreen(mContext)) {
				spanCount = 3;
			} else {
				spanCount = 1;
			}
		}
		return spanCount;
	}
	
	/**
	 * Creates a new layout manager and adapter on each call rather than updating the old ones. The
	 * adapter gets the current device's serial number with dataList. A click passes dataList's
	 * item at that position to sendSuccessToDiagnose.
	 */
	private void initRecyclerView() {
		recyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_view);
		GridLayoutManager manager = new GridLayoutManager(mContext, getSpanCount());
		recyclerView.setLayoutManager(manager);
		adapter = new AdasModelAdapter(getDiagnoseHost().getCurrentDevice().getSerialNo(), dataList);
		
		adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AdasProductManager.getInstance().sendSuccessToDiagnose(dataList.get(position));
			}
		});
		recyclerView.setAdapter(adapter);
	}
	
}
