/*
 * Shows a collapsible left-hand list of system status entries and forwards group clicks to the
 * diagnose host as commands. onAttach fills statusList from the arguments before any view exists.
 * onCreateFragmentView then builds the views and the open/close buttons, and onActivityCreated
 * wires the adapter through setupListView, which needs both the list and the views to be ready.
 * updateData later refills the list in place and hands it to the adapter. setPanelVisible switches
 * between the full list and a narrow collapsed strip, and sends a local broadcast so the
 * right-hand panel can resize.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.can.host.DataStreamCallback;
import diag.report.adapter2.SystemStatusCodeAdapter;

import java.util.ArrayList;

public class LeftSystemStatusFragment extends BaseDiagnoseFragment{
	/**
	 * Refilled in place by setStatusData rather than replaced, so the instance given to the
	 * adapter in setupListView stays the fragment's list.
	 */
	public ArrayList<BasicSystemStatusBean> statusList = new ArrayList<BasicSystemStatusBean>();
	public ExpandableListView systemStatusList;
	/**
	 * Group to highlight. -1, or any value outside 0..size-1, means setupListView applies no
	 * selection.
	 */
	public int selectedIndex;
	/**
	 * When false, a group click neither changes the selection nor sends a command.
	 */
	public boolean enabled;
	public SystemStatusCodeAdapter adapter;
	public View containerView;
	public View closeLayout;
	
	
	/**
	 * Position of the last ACTION_DOWN on the collapsed strip, used as the origin for measuring a
	 * swipe.
	 */
	public Point tounchDownPoint = new Point(0,0);
	
	public final void setupListView() {
		adapter = new SystemStatusCodeAdapter(getActivity(), statusList, SystemStatusCodeAdapter.LAYOUT_MODE, false, (BaseActivity)getActivity());
		systemStatusList.setAdapter(adapter);
		systemStatusList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				if (enabled) {
					adapter.setSelection(groupPosition, 0);
					// The command id is the group index plus 0x8000, with an empty payload, e.g.
					// group 2 sends 0x8002.
					getDiagnoseHost().sendCommand(groupPosition+0x8000, new byte[0]);
				}
				// Returning false lets the list still expand or collapse the group as usual.
				return false;
			}
		});
		// Only a valid group index is applied, e.g. index 5 with 3 entries is ignored.
		if(selectedIndex != -1 && selectedIndex < statusList.size() && selectedIndex >= 0){
			adapter.setSelection(selectedIndex, 0);
		}
		
		closeLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//左右滑动超过一定的长度并且上下滑动没超过一定长度就打开
				if(event.getAction()==MotionEvent.ACTION_MOVE) {
					int loseY=Math.abs((int)event.getY()-tounchDownPoint.y);
					int loseX=Math.abs((int)event.getX()-tounchDownPoint.x);
					// Opens on a mostly sideways drag: under 100 px vertical and over 5 px
					// horizontal. For example, going from (10,40) to (20,60) gives dx=10 and
					// dy=20, so the panel opens.
					if((loseY<100)&&(loseX>5)) {
						setPanelVisible(true);
					}
				} else if(event.getAction()==MotionEvent.ACTION_DOWN){
					tounchDownPoint.x=(int)event.getX();
					tounchDownPoint.y=(int)event.getY();
				}
				// Consuming every event keeps the DOWN and later MOVE events coming to this
				// listener.
				return true;
			}
		});
	}

	public void updateData(boolean enable, int groupIndex,
			ArrayList<BasicBean> data) {
		// A null list leaves the selection, the enabled state and the content unchanged.
		if (data != null) {
			selectedIndex = groupIndex;
			enabled = enable;
			setStatusData(data);
			adapter.setSystems(statusList);
		}
	}

	public final void setStatusData(ArrayList<BasicBean> data) {
		statusList.clear();
		// Every element must be a BasicSystemStatusBean; any other bean type throws
		// ClassCastException inside this loop.
		for (BasicSystemStatusBean statusBean : (ArrayList<BasicSystemStatusBean>)(ArrayList<?>)data) {
			statusList.add(statusBean);
		}
	}

	@SuppressWarnings("deprecation")
	public final void setPanelVisible(boolean enable){
		//发送广播通知右边的System状态界面调整大小
		Intent toRight = new Intent("left_system_status_view_visible");
		toRight.putExtra("visible", enable);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(toRight);

		// The layout params are changed in place. Weight 3.5 shows the full list, and weight 0.25
		// leaves only the strip holding the open icon.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) containerView.getLayoutParams();
		if(enable){
			params.weight = 3.5f;
			closeLayout.setVisibility(View.GONE);
			systemStatusList.setVisibility(View.VISIBLE);
		}else{
			params.weight = 0.25f;
			closeLayout.setVisibility(View.VISIBLE);
			systemStatusList.setVisibility(View.GONE);
		}
	}
	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_left_system_list, null);
		systemStatusList = (ExpandableListView)view.findViewById(R.id.systemStateCodeList);
		// Looked up in the hosting activity, not in the inflated view, so the activity layout must
		// already contain this container.
		containerView = getActivity().findViewById(R.id.layout_fragment_left_contanier);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) containerView.getLayoutParams();
		params.weight = 3.5f;
		view.findViewById(R.id.left_view_system_icon_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setPanelVisible(false);
			}
		});
		closeLayout = view.findViewById(R.id.left_view_close_layout);
		closeLayout.setVisibility(View.GONE);
		view.findViewById(R.id.left_view_system_icon_open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setPanelVisible(true);
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupListView();
		// The cast succeeds only if this instance implements DataStreamCallback at runtime.
		getDiagnoseHost().setDataStreamCallback((DataStreamCallback)this);
		resetBottomRightMenu();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Outside diagnose mode the base class handles back. In diagnose mode it sends
				// command -1 and consumes the key. Other keys return false.
				if (!isDiagnoseMode()) {
					result = super.onKeyDown(keyCode, event);
					break;
				}
				getDiagnoseHost().sendCommand(-1, new byte[0]);
				result = true;
				break;
		
		}
		return result;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Views do not exist yet, so only the data fields are set here. A bundle without "index"
		// yields 0, which selects the first group.
		Bundle bundle = getArguments();
		if (bundle != null) {
			enabled = bundle.getBoolean("enable");
			selectedIndex = bundle.getInt("index");
			ArrayList<BasicBean> dtaStreamBeans = (ArrayList<BasicBean>) bundle.getSerializable("data");
			if (dtaStreamBeans != null) {
				setStatusData(dtaStreamBeans);
			}
		}
	}
}
