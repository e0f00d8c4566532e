/*
 * Shows the serial numbers bound to the current user, lets the user unbind one, and leads to the
 * binding screen. The request codes 38419 (load the list) and 38421 (unbind serialNumber) choose
 * the service call in doInBackground and the handling in onSuccess and onFailure. onResume calls
 * checkUserChange, which reloads when the stored user id has changed, or once after needRebind was
 * set before leaving for the binding screen. refreshListView hands snList to the adapter and,
 * while the list is empty, opens the binding screen only once until a non-empty list resets
 * autoBindOpened.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.config.PermissionChecker;
import app.adas.shell.ShellControllerHolder;
import app.adas.shell.ui.SerialUnbindAdapter;
import app.cloud.service.FlashDeviceService;
import app.diag.dto.DeviceInfo;
import app.diag.dto.DeviceListResponse;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;
import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util2.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activated AiT equipment
 */
public class FlashEquipmentFragment extends BaseFragment implements View.OnClickListener {
	public RelativeLayout serialNumberLayout;
	public RelativeLayout noFlashTipLayout;
	public PullToRefreshListView listView;
	public RelativeLayout activateFlashLayout;
	public SerialUnbindAdapter adapter;
	public FlashDeviceService dataManager;
	/**
	 * Serial chosen in the adapter's unbind callback; request 38421 reads it, and cancelling the
	 * dialog clears it.
	 */
	public String serialNumber;
	public PreferenceStore userInfoStore;
	public MessageDialog unbindDialog;
	/**
	 * Shared with the adapter through setSerials; onSuccess replaces the reference with the
	 * response list rather than copying into it.
	 */
	public List<DeviceInfo> snList = new ArrayList<DeviceInfo>();
	/**
	 * Starts empty, so the first checkUserChange treats any stored id that is not empty as a new
	 * user and reloads.
	 */
	public String userId = "";
	/**
	 * Set just before the binding screen opens, so the next checkUserChange with the same user
	 * still reloads the list once, then clears it.
	 */
	public boolean needRebind = false;
	/**
	 * Keeps an empty list from reopening the binding screen on every reload; cleared on user
	 * change or when devices appear.
	 */
	private boolean autoBindOpened = false;

	@Override
	public Object doInBackground(int arg0) throws RequestException {
		switch (arg0) {
			// load the serial numbers bound to the current user
			case 38419:
				return dataManager.getBoundFlashDevices(userId);
			// unbind the selected serial number
			case 38421:
				return dataManager.unbindFlashDevice(userId, serialNumber);
			default:
		}
		return super.doInBackground(arg0);
	}

	/**
	 * The ids are compared ignoring case. On a change it shows a loading dialog and reloads; with
	 * the same user it reloads only if needRebind is set. For example, returning from binding as
	 * the same user with needRebind true clears the flag and reloads once.
	 */
	public final void checkUserChange() {
		String newUserId = PreferenceStore.getInstance(mContext).getString("user_id");
		Logger.debug("tobias", "mCurrenUserID:" + userId + " new:" + newUserId + " isChange:" + !userId.equalsIgnoreCase(newUserId));
		if (!userId.equalsIgnoreCase(newUserId)) {
			userId = newUserId;
			autoBindOpened = false;
			LoadingDialog2.showWithCancelable(mContext, mContext.getString(R.string.ait_loading_tip), true);
		} else {
			if (!needRebind) {
				return;
			}
			needRebind = false;
			userId = newUserId;
		}
		request(38419);
	}

	public final void refreshListView() {
		if (getActivity() == null) {
			return;
		}
		// Runs on the UI thread because it changes views, and it reads snList when the Runnable
		// runs, not when it is posted.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.setSerials(snList);
				// An empty list sends the user straight to the binding screen once, with needRebind
				// set so the list reloads on return. If the permission check fails or the screen was
				// already opened, the tip layout stays as it is.
				if (snList.size() == 0) {
					if (autoBindOpened || !PermissionChecker.checkPermission(mContext, 1)) {
						return;
					}
					autoBindOpened = true;
					needRebind = true;
					deleteAndAddFragment(FlashSNBindingFragment.class.getName(), null);
				} else {
					// Resetting here lets a later empty list, such as after the last unbind, open
					// the binding screen again.
					autoBindOpened = false;
					noFlashTipLayout.setVisibility(View.GONE);
					serialNumberLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public final void showUnbindDialogInternal() {
		// Drops any earlier dialog so the click handlers below always dismiss the one being shown.
		if (unbindDialog != null) {
			unbindDialog.dismiss();
			unbindDialog = null;
		}
		unbindDialog = new MessageDialog(mContext, mContext.getString(R.string.dialog_title_default),
										 mContext.getString(R.string.ait_unbinding_sn_notice, serialNumber), true);
		unbindDialog.showButton1(R.string.yes, false, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				unbindDialog.dismiss();
				LoadingDialog2.showWithCancelable(mContext, mContext.getString(R.string.ait_binding_start_tip), true);
				// Re-reads the stored user id so the unbind goes out under the account signed in
				// at confirm time.
				userId = PreferenceStore.getInstance(mContext).getString("user_id");
				request(38421);
			}
		});
		unbindDialog.showButton2(R.string.cancel, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unbindDialog.dismiss();
				serialNumber = "";
			}
		});
		unbindDialog.show();
	}

	@Override
	public void onActivityCreated(Bundle args) {
		super.onActivityCreated(args);
		if (userInfoStore == null) {
			userInfoStore = PreferenceStore.getInstance(mContext);
		}

		adapter = new SerialUnbindAdapter(mContext, new SerialUnbindAdapter.UnbindListener() {
			@Override
			public void onUnbind(String serialNo) {
				serialNumber = serialNo;
				showUnbindDialogInternal();
			}
		});
		listView.setAdapter(adapter);
		dataManager = new FlashDeviceService(mContext);
		// snList survives view recreation on this instance, so the list is loaded here only when
		// it has nothing in it.
		if (snList.size() == 0) {
			LoadingDialog2.showWithCancelable(mContext, mContext.getString(R.string.ait_loading_tip), true);
			userId = PreferenceStore.getInstance(mContext).getString("user_id");
			request(38419);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// list positions are offset by the pull-to-refresh header
				int index = position - 1;
				// Keeps at most one item checked. Clicking a checked item unchecks it; otherwise
				// every item is cleared first. With A checked, clicking B leaves only B checked.
				if (snList.get(index).isCheck()) {
					snList.get(index).setCheck(false);
				} else {
					for (DeviceInfo info : snList) {
						info.setCheck(false);
					}
					snList.get(index).setCheck(true);
				}
				adapter.notifyDataSetChanged();
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				userId = PreferenceStore.getInstance(mContext).getString("user_id");
				request(38419);
			}
		});
		resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
	}

	@Override
	public void onClick(View v) {
		// Clicks that CommonUtils reports as a rapid repeat are dropped before any navigation.
		if (CommonUtils.isRapidRepeat(1000, 4674)) {
			return;
		}
		switch (v.getId()) {
			case R.id.rl_activate_flash: {
				if (!PermissionChecker.checkPermission(mContext, 1)) {
					return;
				}
				// Set so that onResume, on return from the binding screen, reloads the list.
				needRebind = true;
				replaceFragment(FlashSNBindingFragment.class.getName(), 1);
				break;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// The title is set only when not in landscape.
		if (!CommonUtils.isLandscape(mContext)) {
			setTitle(R.string.mine_ait_equipment);
		}
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_flash_equipment, container, false);
		serialNumberLayout = (RelativeLayout) view.findViewById(R.id.view_flash_serial_number);
		// Hidden until refreshListView receives a non-empty list.
		serialNumberLayout.setVisibility(View.GONE);
		noFlashTipLayout = (RelativeLayout) view.findViewById(R.id.view_no_flash_tip);
		activateFlashLayout = (RelativeLayout) view.findViewById(R.id.rl_activate_flash);
		listView = (PullToRefreshListView) view.findViewById(R.id.list_view_flash_sn);
		activateFlashLayout.setOnClickListener(this);
		return view;
	}

	@Override
	public void onFailure(int requestCode, int errorCode, Object message) {
		// Dismissed before the isAdded check so the loading dialog does not stay up when the
		// fragment is detached.
		LoadingDialog2.dismissLoading(mContext);
		if (!isAdded()) {
			return;
		}
		switch (requestCode) {
			case 38419:
				// Only stops the pull-to-refresh indicator; snList and the adapter keep their
				// previous contents.
				listView.onRefreshComplete();
				break;
			case 38421:
				ToastUtils.showRes(mContext, R.string.ait_unbinding_failed_tip);
				break;
			default:
				break;
		}
		super.onFailure(requestCode, errorCode, message);
	}

	@Override
	public void onResume() {
		super.onResume();
		ShellControllerHolder.getInstance().sendCommand(44);
		checkUserChange();
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		LoadingDialog2.dismissLoading(mContext);
		switch (requestCode) {
			case 38421:
				if (!isAdded()) {
					return;
				}
				// The unbind result is unboxed as a Boolean; a null result would throw here.
				boolean isSuccess = (Boolean) result;
				if (isSuccess) {
					// The loading dialog carries the success text while the list reloads. The
					// stored flag marks the serial list as changed for code that reads
					// is_need_refresh_ait_sn.
					LoadingDialog2.showWithCancelable(mContext, mContext.getString(R.string.unbinding_success_tip), true);
					userId = PreferenceStore.getInstance(mContext).getString("user_id");
					request(38419);
					userInfoStore.putBoolean("is_need_refresh_ait_sn", true);
				} else {
					ToastUtils.showRes(mContext, R.string.ait_unbinding_failed_tip);
				}
				break;
			case 38419:
				if (!isAdded()) {
					return;
				}
				listView.onRefreshComplete();

				// Cleared first, so a non-zero code, a null response or empty data all leave
				// snList empty, and refreshListView may then open the binding screen.
				snList.clear();
				DeviceListResponse response = (DeviceListResponse) result;
				if (response != null && response.getCode() == 0) {
					if (response.getData() != null && response.getData().size() > 0) {
						snList = response.getData();
					}
				}
				refreshListView();
				break;

			default:
				break;
		}
		super.onSuccess(requestCode, result);
	}
}
