/*
 * Shows a selectable list of ADAS software for one product serial, loaded from a server query and
 * passed on to a download screen. onActivityCreated reads the serial and product list from the
 * fragment bundle, seeds the list from DataCache, then builds the views; onResume reloads when the
 * adapter shows nothing. Request 2303406 runs querySoftFileList in doInBackground, which marks
 * local versions and sorts checked entries first into upgradeItems; onSuccess then gives that list
 * to the adapter. The bottom buttons refresh, toggle select-all, or store the checked items in
 * DataCache and open AdasConfigDownloadFragment with the serial.
 */
package com.renvenix.x431pro.activity.mine.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.google.android.flexbox.FlexboxLayout;

import lib.common.app.logic.adasconfig.action.AdasConfigDataManager;
import lib.common.app.logic.adasconfig.model.AdasSoftListResponse;
import lib.common.app.logic.adasconfig.model.AdasSoftwareInfo;
import lib.common.app.ui.adas.adapter.AdasSoftwareAdapter;
import lib.common.app.utils.ClickUtil;
import lib.common.app.utils.adasdata.AdasConfigManager;
import lib.common.app.utils.adasdata.AdasProductInfo;
import lib.common.app.widget.dialog.DialogUtil;
import lib.common.framework.data.DataCache;
import app.download.exception.RequestException;
import app.core.framework.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * ADAS配置软件升级选择界面
 */
public class AdasConfigUpgradeFragment extends BaseFragment {
	public SwipeRefreshLayout refreshLayout;
	public RecyclerView recyclerView;
	public AdasSoftwareAdapter adapter;
	/**产品序列号*/
	public String serial;
	/**传过来的数据*/
	public List<AdasProductInfo> initialList;
	/**返回的软件数据*/
	public List<AdasSoftwareInfo> upgradeItems;

	/**
	 * Holds the refresh, select and download buttons; their labels and enabled state are later
	 * looked up by displayed text.
	 */
	public FlexboxLayout bottomLayout;
	/**
	 * Created in onActivityCreated before any request is issued, because doInBackground uses it
	 * for the query.
	 */
	public AdasConfigDataManager dataManager;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dataManager = new AdasConfigDataManager(mContext);
		// getBundle is tried first, with the fragment arguments as fallback; a missing serial
		// becomes "" rather than null, but if neither bundle exists serial and initialList stay
		// null and are still passed to the query.
		Bundle bundle = getBundle();
		if (null == bundle) {
			bundle = getArguments();
		}
		if (null != bundle) {
			serial = bundle.getString(AdasConfigManager.KEY_SERIAL_NO, "");
			// The stored value must be an ArrayList, or this cast throws.
			initialList = (ArrayList<AdasProductInfo>) bundle.getSerializable(AdasConfigManager.KEY_ADAS_PRODUCT_LIST);
		}
		// When this fragment holds no list yet, the cached list is shown before any request; if it
		// is null or empty, onResume triggers a reload.
		if (null == upgradeItems) {
			upgradeItems = (List<AdasSoftwareInfo>) DataCache.getDefaultInstance().get(AdasConfigManager.KEY_ADAS_SOFT_LIST);
		}
		// Must come after upgradeItems is set, since initViews builds the adapter from it.
		initViews();
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_adas_config_upgrade,container,false);
	}

	public final void initViews() {
		//布局
		bottomLayout = (FlexboxLayout) mContentView.findViewById(R.id.bottom_layout);
		// Each button is keyed by its string id; because lookups go by text, the select button is
		// addressed by whichever label, select or unselect, it currently shows.
		resetBottomRightMenuByFragment(bottomLayout, rightBottomClickInterface, R.string.btn_refresh, R.string.common_select, R.string.btn_downlaod);
		updateBottomButtons();

		recyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
		adapter = new AdasSoftwareAdapter(mContext, upgradeItems);
		adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Re-derives button state after each tap: download is enabled when at least one
				// item is checked, and the toggle reads unselect only when every item is checked;
				// e.g. 3 of 5 checked gives label select with download enabled.
				if (adapter.getCheckedItems() != null && !adapter.getCheckedItems().isEmpty()) {
					if (adapter.getCheckedItems().size() == adapter.getItems().size()) {
						resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_downlaod), true);
						resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
					} else {
						resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_downlaod), true);
						resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
					}
				} else {
					resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_downlaod), false);
				}
			}
		});
		recyclerView.setAdapter(adapter);

		refreshLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.refush_layput);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				reloadData();
			}
		});
	}

	@Override
	public Object doInBackground(int id) throws RequestException {
		switch (id) {
			case 2303406:
				// upgradeItems is replaced here but only handed to the adapter in onSuccess.
				AdasSoftListResponse softFileList = dataManager.querySoftFileList(serial, initialList);
				if (softFileList.isSuccess() && null != softFileList.getData()) {
					upgradeItems = softFileList.getData();
					// Runs before the sort, which orders by isChecked.
					AdasConfigManager.getInstance().markLocalVersions(mContext,serial,upgradeItems);
					// 已选中的排在前面
					Collections.sort(upgradeItems, new Comparator<AdasSoftwareInfo>() {
						@Override
						public int compare(AdasSoftwareInfo o1, AdasSoftwareInfo o2) {
							// Collections.sort is stable, so items with equal checked state keep
							// server order; e.g. [A unchecked, B checked, C checked] becomes [B,
							// C, A].
							if (o1.isChecked() == o2.isChecked()) {
								return 0;
							}
							return o1.isChecked() ? -1 : 1;
						}
					});
				}
				// Unsuccessful or data-less responses are returned as well, so onSuccess chooses
				// between showing the list and showing the message.
				return softFileList;
		}
		return super.doInBackground(id);
	}

	@Override
	public int getSelectItem() {
		return 74;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when nothing is shown, so coming back to this screen keeps the current list
		// and checks.
		if (adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty()){
			reloadData();
		}
	}

	public final void reloadData() {
		// The list is emptied while the request is in flight; the spinner shows and pulling stays
		// enabled until a response arrives.
		adapter.setItems(null);
		request(2303406);
		refreshLayout.setRefreshing(true);
		refreshLayout.setEnabled(true);
	}

	@Override
	public void onSuccess(int id, Object info) {
		super.onSuccess(id, info);
		if (!isAdded()) {
			return;
		}
		DialogUtil.dismissAll(mContext);
		switch (id) {
			case 2303406:
				if (info != null) {
					refreshLayout.setRefreshing(false);
					// Once a response is received pull-to-refresh is turned off; the refresh
					// button remains the way to reload.
					refreshLayout.setEnabled(false);
					AdasSoftListResponse illegalUseRecordEntities = (AdasSoftListResponse) info;
					if (illegalUseRecordEntities.isSuccess() && null != illegalUseRecordEntities.getData()) {
						// Shows the list that doInBackground sorted, then recomputes the buttons
						// from its checked flags.
						adapter.setItems(upgradeItems);
						updateBottomButtons();
					} else {
						showError(illegalUseRecordEntities);
					}
				} else {
					ToastUtil.show(mContext, R.string.load_data_null);
					// With no response the layout stays enabled, so the user can pull again.
					refreshLayout.setRefreshing(false);
				}
				break;
		}
	}

	@Override
	public void onFailure(int id, int errorCode, Object info) {
		if (!isAdded()) {
			return;
		}
		super.onFailure(id, errorCode, info);
		switch (id) {
			case 2303406:
				if (null != refreshLayout) {
					refreshLayout.setRefreshing(false);
				}
				// The adapter still holds the empty list set by reloadData.
				adapter.notifyDataSetChanged();
				break;
		}
	}

	public final void showError(AdasSoftListResponse baseResultEntity) {
		baseResultEntity.getCode();
		String message = baseResultEntity.getMessage();
		ToastUtil.show(mContext, message);
	}

	@Override
	public void rightBottomClickEvent(int id, View triggerView) {
		try {
			// Buttons carry their string resource id as the menu tag; views without an Integer tag
			// are ignored.
			if (triggerView == null || !(triggerView.getTag(R.id.view_tag_menu) instanceof Integer)) {
				return;
			}
			int buttonId = (int) triggerView.getTag(R.id.view_tag_menu);
			// Repeat taps on the same button within 2000 ms are ignored.
			if (ClickUtil.isFastClick(2000L, buttonId)) {
				return;
			}
			switch (buttonId) {
				case R.string.btn_refresh:
					reloadData();
					break;
				case R.string.common_select:
					// The current label decides the toggle: select checks all, relabels to
					// unselect and enables download; otherwise the reverse.
					if (getString(R.string.common_select).equals(getBottomRightViewTextByTag(bottomLayout, R.string.common_select))) {
						adapter.checkAll();
						resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
						resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_downlaod), true);
					} else {
						adapter.uncheckAll();
						resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
						resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_downlaod), false);
					}
					break;
				case R.string.btn_downlaod:
					ArrayList<AdasSoftwareInfo> checkedItems = adapter.getCheckedItems();
					if(checkedItems == null || checkedItems.isEmpty()){
						ToastUtil.show(mContext, R.string.common_unselect_any);
						return;
					}
					// Stored under the same key onActivityCreated reads, so a new instance of this
					// fragment would start from the checked subset.
					DataCache.getDefaultInstance().put(AdasConfigManager.KEY_ADAS_SOFT_LIST, checkedItems);
					Bundle mBundle = new Bundle();
					mBundle.putString(AdasConfigManager.KEY_SERIAL_NO, serial);
					replaceFragment(AdasConfigDownloadFragment.class.getName(),mBundle,true);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scans until both states are seen; download is enabled if any item is checked, and the label
	 * is select if any is unchecked, otherwise unselect, which includes a null or empty list where
	 * download stays disabled.
	 */
	public final void updateBottomButtons() {
		boolean hasUnChecked = false;
		boolean hasChecked = false;
		if (upgradeItems != null && !upgradeItems.isEmpty()) {
			for (AdasSoftwareInfo entity : upgradeItems) {
				if (entity.isChecked()) {
					hasChecked = true;
				} else {
					hasUnChecked = true;
				}
				if (hasChecked && hasUnChecked){
					break;
				}
			}
		}
		resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_downlaod), hasChecked);
		if (hasUnChecked){
			resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
		} else {
			resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
		}
	}

	@Override
	public String getFragmentTitle() {
		return getString(R.string.adas_equiment_select);
	}
}
