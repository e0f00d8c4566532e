package com.renvenix.x431pro.activity.diagnose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.MyViewPager;

import app.config.ExitDialog;
import app.core.util.PreferenceStore;
import app.can.host.KeyHandler;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.zenlano.ZenlaNoManager;
import app.ui.dialog2.MessageDialog;
import app.util3.Logger;
import app.util4.EventListener;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import diag.report.adapter2.MenuGridAdapter;

import java.util.ArrayList;

/**
 * Fragment showing the BMS diagnostic software icons. Its actionReceiver rebuilds or reloads the
 * lists when the software set, the login or the serial number changes.
 */
public class CarIconFragmentForBms extends BaseFragment implements KeyHandler, ActivityResultHandler, EventListener {
	public MyViewPager viewPager;
	public MyViewPager secondViewPager;
	/**
	 * Starts at -1, below any valid list index.
	 */
	public int selectedIndex = -1;
	public Handler handler = new Handler();
	public ExitDialog carCallback = null;
	public String serialNo;
	public boolean flagK = false;
	public boolean flagM = false;
	public boolean flagN = false;
	public MenuGridAdapter loadingDialog;
	public CallbackRegistry activityCallback = null;

	public boolean isPaused = false;
	public String carSerialNo;
	public boolean isLoaded = false;
	public View contentView2;
	
	/**
	 * Dispatches on the action string. The branches are exclusive, and any other action is only
	 * logged.
	 */
	public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String name = intent.getAction();
			Logger.log("xyz", new Object[]{"action=" + name});
			if (name.equals("softs_updated")) {
				String oldCarSerialNo = PreferenceStore.getInstance(
						CarIconFragmentForBms.getSerialContext(CarIconFragmentForBms.this)).getString("carSerialNo");
				String oldHeavySerialNo = PreferenceStore.getInstance(
						CarIconFragmentForBms.getHeavySerialContext(CarIconFragmentForBms.this)).getString("heavydutySerialNo");
				// Because && binds tighter than ||, this reads as four alternatives. Either serial
				// became non-empty where the stored one was empty, or either serial differs from
				// its stored value. Any one of them causes a refresh.
				if (!TextUtils.isEmpty(CarIconFragmentForBms.getCarSerialNo(CarIconFragmentForBms.this)) && TextUtils.isEmpty(oldCarSerialNo)
						|| !oldCarSerialNo.equals(CarIconFragmentForBms.getCarSerialNo(CarIconFragmentForBms.this))
						|| !TextUtils.isEmpty(CarIconFragmentForBms.getHeavySerialNo(CarIconFragmentForBms.this))
						&& TextUtils.isEmpty(oldHeavySerialNo)
						|| !oldHeavySerialNo.equals(CarIconFragmentForBms.getHeavySerialNo(CarIconFragmentForBms.this))) {
					// 我的诊断软件已经更改,(小车或重卡)一个或同时被删除或增加了.都要更新ui.
					CarIconFragmentForBms.resetSerialState(CarIconFragmentForBms.this);
					// The stored serials are copied in after the reset. A later broadcast with no
					// further change then compares equal and does not refresh again.
					CarIconFragmentForBms.updateCarSerialNo(CarIconFragmentForBms.this, oldCarSerialNo);
					CarIconFragmentForBms.updateHeavySerialNo(CarIconFragmentForBms.this, oldHeavySerialNo);
					// Split mode reloads only the car software list, while other modes run the
					// full software update.
					if (AppUtils.isSplitMode(getActivity())) {
						ZenlaNoManager.getInstance(getActivity()).refreshCarSoft();
					} else {
						ZenlaNoManager.getInstance(getActivity()).updateSoft();
					}
					// The flag is cleared once the reload has been requested, so no second refresh
					// is triggered from it.
					PreferenceStore.getInstance(CarIconFragmentForBms.getRefreshContext(CarIconFragmentForBms.this)).putBoolean(
							"need_refresh", false);
				}
			} else if (name.equals("login")) {
				// A login closes any pending message dialog. Dropping the reference also means the
				// LoginActivityKeyBack branch has nothing left to reshow.
				if (CarIconFragmentForBms.getMessageDialog(CarIconFragmentForBms.this) != null
						&& CarIconFragmentForBms.getMessageDialog(CarIconFragmentForBms.this).isShowing()) {
					CarIconFragmentForBms.getMessageDialog(CarIconFragmentForBms.this).cancel();
					CarIconFragmentForBms.getMessageDialog(CarIconFragmentForBms.this).dismiss();
					CarIconFragmentForBms.setMessageDialog(CarIconFragmentForBms.this, (MessageDialog) null);
				}
				// The list is reloaded only for a valid vehicle serial while the fragment is
				// visible.
				if (AppUtils.isValidSerialNo(
						CarIconFragmentForBms.getVehicleId(CarIconFragmentForBms.this),
						CarIconFragmentForBms.getLoginContext(CarIconFragmentForBms.this))
						&& isVisible()) {
					if (NetworkUtils.isNetworkAvailable(CarIconFragmentForBms.getNetworkContext(CarIconFragmentForBms.this))) {
						CarIconFragmentForBms.refreshCarList(CarIconFragmentForBms.this);
					} else {
						// Offline, the tip is hidden only when the category stored under
						// "pdt_category" plus the vehicle id is "1" or "2". Any other value,
						// including a missing one, shows it.
						String str = PreferenceStore
								.getInstance(CarIconFragmentForBms.getPrefsContext(CarIconFragmentForBms.this))
								.getString("pdt_category"
										+ CarIconFragmentForBms.getVehicleId(CarIconFragmentForBms.this));
						if (!"1".equals(str) && !"2".equals(str)) {
							if (CarIconFragmentForBms.getTipLayout(CarIconFragmentForBms.this) != null) {
								CarIconFragmentForBms.getTipLayout(CarIconFragmentForBms.this).setVisibility(View.VISIBLE);
							}
						} else {
							if (CarIconFragmentForBms.getTipLayout(CarIconFragmentForBms.this) != null) {
								CarIconFragmentForBms.getTipLayout(CarIconFragmentForBms.this).setVisibility(View.GONE);
							}
						}

					}
				}
				
			}else if(name.equals("LoginActivityKeyBack")){
				// Returning from login reshows a dialog kept from before, but only if one exists
				// and is hidden.
				if (CarIconFragmentForBms.getMessageDialog(CarIconFragmentForBms.this) != null
						&& !CarIconFragmentForBms.getMessageDialog(CarIconFragmentForBms.this).isShowing()) {
					CarIconFragmentForBms.getMessageDialog(CarIconFragmentForBms.this).show();
				}
			}else if (name.equals("login_change_serialno")){
				// A serial change is ignored while the car view is absent or the panel is not on
				// screen.
				if(CarIconFragmentForBms.getCarView(CarIconFragmentForBms.this)==null
						|| !CarIconFragmentForBms.getPanelView(CarIconFragmentForBms.this).isShown())
					return ;
				
				// Every list is emptied before the new lists are requested, so no icons from the
				// previous serial stay visible. Each adapter is null-checked because it may not
				// have been created yet.
				CarIconFragmentForBms.resetLists(CarIconFragmentForBms.this);
				// Dismissing first makes an already open loading dialog reopen instead of being
				// shown twice.
				CarIconFragmentForBms.getLoadingDialog(CarIconFragmentForBms.this).dismiss();
				CarIconFragmentForBms.getLoadingDialog(CarIconFragmentForBms.this).show();
				if(CarIconFragmentForBms.getCarAdapter(CarIconFragmentForBms.this)!=null){
					CarIconFragmentForBms.getCarAdapter(CarIconFragmentForBms.this).setData(new ArrayList<>());
					CarIconFragmentForBms.getCarAdapter(CarIconFragmentForBms.this).notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.getCachedIconGroups(CarIconFragmentForBms.this)!=null){
					// Only the cached group under key 4 is emptied. The other groups are left as
					// they are.
					CarIconFragmentForBms.getCachedIconGroups(CarIconFragmentForBms.this).put(4, new ArrayList<>());
				}
				if(CarIconFragmentForBms.getBmsAdapter(CarIconFragmentForBms.this)!=null){
					CarIconFragmentForBms.getBmsAdapter(CarIconFragmentForBms.this).setData(new ArrayList<>());
					CarIconFragmentForBms.getBmsAdapter(CarIconFragmentForBms.this).notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.getHeavyAdapter(CarIconFragmentForBms.this)!=null){
					CarIconFragmentForBms.getHeavyAdapter(CarIconFragmentForBms.this).setData(new ArrayList<>());
					CarIconFragmentForBms.getHeavyAdapter(CarIconFragmentForBms.this).notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.getSplitAdapter(CarIconFragmentForBms.this)!=null){
					CarIconFragmentForBms.getSplitAdapter(CarIconFragmentForBms.this).setData(new ArrayList<>());
					CarIconFragmentForBms.getSplitAdapter(CarIconFragmentForBms.this).notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.getEnergyAdapter(CarIconFragmentForBms.this)!=null){
					CarIconFragmentForBms.getEnergyAdapter(CarIconFragmentForBms.this).setData(new ArrayList<>());
					CarIconFragmentForBms.getEnergyAdapter(CarIconFragmentForBms.this).notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.getFilterAdapter(CarIconFragmentForBms.this)!=null){
					CarIconFragmentForBms.getFilterAdapter(CarIconFragmentForBms.this).setData(new ArrayList<>());
					CarIconFragmentForBms.getFilterAdapter(CarIconFragmentForBms.this).notifyDataSetChanged();
				}
				
				if(CarIconFragmentForBms.getSeriesAdapter(CarIconFragmentForBms.this)!=null){
					CarIconFragmentForBms.getSeriesAdapter(CarIconFragmentForBms.this).setData(new ArrayList<>());
					CarIconFragmentForBms.getSeriesAdapter(CarIconFragmentForBms.this).notifyDataSetChanged();
				}
				
				if(CarIconFragmentForBms.getDataAdapter(CarIconFragmentForBms.this)!=null){
					CarIconFragmentForBms.getDataAdapter(CarIconFragmentForBms.this).setData(new ArrayList<>());
					CarIconFragmentForBms.getDataAdapter(CarIconFragmentForBms.this).notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.getListAdapter(CarIconFragmentForBms.this)!=null){
					CarIconFragmentForBms.getListAdapter(CarIconFragmentForBms.this).setData(new ArrayList<>());
					CarIconFragmentForBms.getListAdapter(CarIconFragmentForBms.this).notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.getIconAdapter(CarIconFragmentForBms.this)!=null){
					CarIconFragmentForBms.getIconAdapter(CarIconFragmentForBms.this).setData(new ArrayList<>());
					CarIconFragmentForBms.getIconAdapter(CarIconFragmentForBms.this).notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.getSoftAdapter(CarIconFragmentForBms.this)!=null){
					CarIconFragmentForBms.getSoftAdapter(CarIconFragmentForBms.this).setData(new ArrayList<>());
					CarIconFragmentForBms.getSoftAdapter(CarIconFragmentForBms.this).notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.getTypeAdapter(CarIconFragmentForBms.this)!=null){
					CarIconFragmentForBms.getTypeAdapter(CarIconFragmentForBms.this).setData(new ArrayList<>());
					CarIconFragmentForBms.getTypeAdapter(CarIconFragmentForBms.this).notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.getCategoryAdapter(CarIconFragmentForBms.this)!=null){
					CarIconFragmentForBms.getCategoryAdapter(CarIconFragmentForBms.this).setData(new ArrayList<>());
					CarIconFragmentForBms.getCategoryAdapter(CarIconFragmentForBms.this).notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.getCacheAdapter(CarIconFragmentForBms.this)!=null){
					CarIconFragmentForBms.getCacheAdapter(CarIconFragmentForBms.this).setData(new ArrayList<>());
					CarIconFragmentForBms.getCacheAdapter(CarIconFragmentForBms.this).notifyDataSetChanged();
				}
				// The list requested depends on split mode and, within it, on the heavy-duty mode.
				if (AppUtils.isSplitMode(getActivity()))
				{
					if (CarIconFragmentForBms.isHeavyDutyMode(CarIconFragmentForBms.this))
					{
						ZenlaNoManager.getInstance(getActivity()).requestBmsLists();
					}else
					{
						ZenlaNoManager.getInstance(getActivity()).requestHeavyLists();
					}
				}else
				{
					ZenlaNoManager.getInstance(getActivity()).requestEnergyLists();
				}
			}
			else if(name.equals("softs_added")){
				// In split mode, diagnosis starts once either the car or the heavy list has
				// loaded. Otherwise the heavy-duty state is shown.
				if (AppUtils.isSplitMode(getActivity()))
				{
					if (CarIconFragmentForBms.isCarLoaded(CarIconFragmentForBms.this)
							|| CarIconFragmentForBms.isHeavyLoaded(CarIconFragmentForBms.this))
					{
						CarIconFragmentForBms.this.startDiagnose();
					}else
					{
						CarIconFragmentForBms.this.showHeavyDutyState();
					}
				}else
				{
					ZenlaNoManager.getInstance(getActivity()).requestEnergyLists();
				}
			}
			
		}
	};

}
