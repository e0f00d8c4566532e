/*
 * Shows saved history records grouped by date, with a list of dates and their record counts on one
 * side and the records of the selected date on the other. loadVehicles fills serialNos (the dates)
 * and serialIndexMap (date to count) from DataStoreManager. clearSerialBindings then clamps page
 * and loads the selected date's records into vehicleList, dropping records whose UID is "TPMS"
 * when the connector supports TPMS and lowering that date's count. onPageLoaded pushes these
 * shared lists into dateAdapter and historyAdapter according to the message id. The page index
 * into serialNos is shared by the date-list clicks, the deletes and the loading code, so any
 * change to serialNos has to keep page within range.
 */
package app.history.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.history.HistoryFragment;
import com.renvenix.x431pro.module.history.model.VehicleInfo;

import app.diag.index.HistoryDateAdapter;
import app.diag.index.HistoryVehicleAdapter;
import app.common.pro.module.history.db.DataStoreManager;
import app.ui.dialog2.LoadingDialogUtil;
import app.util5.AppUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HistoryDateFragment extends HistoryRecordsBase implements View.OnClickListener {

	/**
	 * Cached instance returned by getInstance; it is replaced whenever a different Context is
	 * passed in.
	 */
	public static HistoryDateFragment instance;
	
	public ListView dateListView;
	public HistoryDateAdapter dateAdapter;
	/**
	 * Set in initAdapter so that handleOrientationChange rebuilds the adapters only when the
	 * orientation really changed.
	 */
	public int lastOrientation = Configuration.ORIENTATION_UNDEFINED;

	public ListView historyListView;
	public HistoryVehicleAdapter historyAdapter;
	// set when the date counts are loaded, cleared when a date's TPMS records are subtracted
	public boolean deleteDate = false;
	// dates whose counts already had their TPMS records subtracted since the last load
	private final Set<String> adjustedDates = new HashSet<String>();
	
	public HistoryDateFragment(Context context) {
		super(context);
	}
	
	public static HistoryDateFragment getInstance(Context context){
		// The Context is compared by reference, so a new Context object gives a fresh fragment
		// with empty state rather than reusing the old one.
		if(instance == null || instance.context != context){
			instance = new HistoryDateFragment(context);
		}
		return instance;
	}
	
	@Override
    public View createContentView() {
        // The alternate history layout wins over the HD layout, and the plain layout is used only
        // when neither applies.
        return activity.getLayoutInflater().inflate(
        		AppUtils.isAltHistoryLayout(context)
        				? R.layout.fragment_history_main_foraudatexnew 
        						: AppUtils.isHdLayout(context)
        								? R.layout.fragment_history_main_hdpro 
        										: R.layout.fragment_history_main, 
        												null);
	}

	@Override
	public void clearSerialBindings() {
        // Clamps page after dates were removed. Example: with 3 dates and page 3, page becomes 2;
        // with no dates, page becomes -1, is reset to 0, the record list is emptied and nothing
        // else runs.
        if (serialNos.size() <= page) {
            page = serialNos.size() - 1;
            if (-1 == page) {
                page = 0;
                vehicleList.clear();
                return;
            }
            dateAdapter.setSelectedPosition(page);
        }
        // With page still -1 (no date chosen), the current vehicleList is kept as it is.
        if (-1 != page) {
            vehicleList = DataStoreManager.getInstance(context).getVehicles(serialNos.get(page), serialNo, true);
        }
        if (GDApplication.isConnectorTpmsSupported()) {
            if (vehicleList != null && vehicleList.size() > 0) {
                // The iterator's remove is used so that records can be dropped during the walk
                // without a ConcurrentModificationException; removed counts them for the count fix
                // below.
                Iterator<VehicleInfo> iterator = vehicleList.iterator();
                int removed = 0;
                while (iterator.hasNext()) {
                    if (iterator.next().getVehicleUID().equals("TPMS")) {
                        iterator.remove();
                        removed++;
                    }
                }
                // Set.add returns false for a date that was already adjusted, which skips the
                // subtraction; deleteDate is cleared only on a first adjustment.
                if (adjustedDates.add(serialNos.get(page))) {
                    deleteDate = false;
                    // The subtraction runs once per date per loadVehicles call, because loadVehicles
                    // clears adjustedDates. This keeps a date's count from losing its TPMS records
                    // again on every page switch. Example: a count of 5 with 2 TPMS records
                    // removed gives 3, and 0 drops the date entirely.
                    int count = serialIndexMap.get(serialNos.get(page)) - removed;
                    if (count == 0) {
                        serialIndexMap.remove(serialNos.get(page));
                        // After this removal, page points at the following date or past the end,
                        // and the clamp at the top of this method handles that on a later call.
                        serialNos.remove(page);
                    } else {
                        serialIndexMap.put(serialNos.get(page), count);
                    }
                }
            }
        }
	}

    public void showRefreshHint() {
        // Only delegates to checkRefreshHint.
        checkRefreshHint();
    }

    public void checkRefreshHint() {
        // The refresh message shows only when the selected date has no records left while dates
        // still exist, for example when TPMS filtering emptied the list.
        if (vehicleList != null && vehicleList.size() == 0) {
            if (serialNos != null && serialNos.size() > 0) {
                LoadingDialogUtil.showMessage(context, context.getString(R.string.refresh_txt));
            }
        }
    }
	
	@Override
	public void initAdapter() {
        // Records the orientation these views were built for, which handleOrientationChange
        // compares against.
        lastOrientation = context.getResources().getConfiguration().orientation;
        dateListView = (ListView) rootView.findViewById(R.id.history_date_list);
        //左边的列表
        dateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A click on the date that is already selected does nothing; otherwise it moves
                // page, redraws the highlight, shows the refresh message and leaves select mode.
                if (HistoryDateFragment.this.page == position) {
                    return;
                }
                page = position;
                dateAdapter.setSelectedPosition(page);
                dateAdapter.notifyDataSetChanged();
                LoadingDialogUtil.showMessage(getContext(HistoryDateFragment.this) , getDisplayContext(HistoryDateFragment.this).getString(R.string.refresh_txt));
                cancelSelectMode();
                if (selectedIndex != -1) {//有item详情展开
                    // selectedIndex is reset before the call, so the adapter is told -1, which
                    // collapses the open record.
                    selectedIndex = -1;
                    getHistoryAdapter(HistoryDateFragment.this).onItemClicked(selectedIndex);
                }
            }
        });
        // Both adapters start with null data; the date adapter is filled just below only when
        // records are present.
        dateAdapter = new HistoryDateAdapter(context, null);
        dateListView.setAdapter(dateAdapter);
        historyListView = (ListView) rootView.findViewById(R.id.history_list_view);
        //右边的列表
        historyAdapter = new HistoryVehicleAdapter(context, null);
        historyAdapter.setListener(this);
        historyListView.setAdapter(historyAdapter);
        // When vehicleList is null or empty, the date adapter keeps its null data and only the
        // record adapter is set.
        if (vehicleList != null && vehicleList.size() > 0) { 
            dateAdapter.setDates(serialNos);
            dateAdapter.setCounts(serialIndexMap);
            dateAdapter.notifyDataSetChanged();
        }
        if (page != -1) {
            dateAdapter.setSelectedPosition(page);
        }
        historyAdapter.setVehicles(vehicleList);
        historyAdapter.notifyDataSetChanged();
	}
	

	@Override
	public void releaseResources() {
        onSelectCheckChanged();
        // Focus is requested only when the date list does not already hold it, before the serials
        // are reloaded.
        if(!dateListView.hasFocus()){
			dateListView.requestFocus();
		}
        loadSerials();
        updateSystemUi();
	}


    @Override
    public boolean doDeleteRecords() {
        // Deletion stops early once cancelled is set. vehicleList itself is not shortened here,
        // and the method returns true however many deletes succeeded.
        for (int i = 0; i < vehicleList.size() && !cancelled; i++) {
            if (vehicleList.get(i).getSelectState() == 1) {//选中的数据
                if (DataStoreManager.getInstance(context).deleteVehicle(vehicleList.get(i).getVehicleId())) {
                    // Each selected record that deleteVehicle reports true for lowers the current
                    // date's count by one, and the date is removed at zero. After
                    // serialNos.remove(page), page may point past the end until
                    // clearSerialBindings clamps it.
                    int count = serialIndexMap.get(serialNos.get(page)) - 1;
                    if (count == 0) {
                        serialIndexMap.remove(serialNos.get(page));
                        serialNos.remove(page);
                    } else {
                        serialIndexMap.put(serialNos.get(page), count);
                    }
                }
            }
        }
        return true;
    }
    
	@Override
	public void onPageLoaded(int messageId) {
        // 10011 binds all three collections, 10010 updates the buttons and the empty tip from
        // serialNos, and 10012 refreshes only the date list.
        switch (messageId) {
            case 10011:
            	dateAdapter.setDates(serialNos);
            	dateAdapter.setCounts(serialIndexMap);
            	dateAdapter.notifyDataSetChanged();
            	historyAdapter.setVehicles(vehicleList);
            	historyAdapter.notifyDataSetChanged();
            	// This case only ever shows the tip; it never hides it.
            	if (vehicleList.size() == 0) {
                    noRecordTip.setVisibility(View.VISIBLE);
                }
            	if(AppUtils.isHdLayout(context))
                {
        			dateListView.setBackgroundResource(R.drawable.dashed_border_black);
        		}
                break;
            case 10010:
                try {
                    // With no dates left, the delete and select buttons are disabled, stale
                    // records are cleared from the adapter, and loading dialogs are dismissed
                    // before returning.
                    if (serialNos.size() == 0) {
                        fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.btn_del), false);
                        fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.common_select), false);
                        noRecordTip.setVisibility(View.VISIBLE);
                        if (vehicleList.size() != 0) {
                            vehicleList.clear();
                            historyAdapter.setVehicles(vehicleList);
                            historyAdapter.notifyDataSetChanged();
                        }
                        LoadingDialogUtil.dismissAll(context);
                        return;
                    }
                    noRecordTip.setVisibility(View.GONE);
                    fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.btn_del), true);
                    if (-1 != page) {
                        // The refresh hint is shown only when the host fragment is a
                        // HistoryFragment.
                        if (fragment instanceof HistoryFragment) {
                            checkRefreshHint();
                        }
                        dateAdapter.setSelectedPosition(page);
                        cancelSelectMode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10012:
                dateAdapter.setDates(serialNos);
                dateAdapter.setCounts(serialIndexMap);
                dateAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void refreshList() {
        // historyAdapter is null until initAdapter runs, hence the check.
        if (historyAdapter != null)
            historyAdapter.clearSelection();
    }
	
	@Override
	public void resetListView() {
		if (historyAdapter != null)
            historyAdapter.clearSelection();
	}
	
	public void handleOrientationChange(Configuration newConfig) {
        // initAdapter finds the views again from rootView and stores the new orientation, so
        // repeated calls for the same orientation do nothing.
        if (lastOrientation != newConfig.orientation) {
            initAdapter();
        }
	}
	
	@Override
	public boolean getLabel() {
        // Returns true and turns on select mode only when no record has selectState 0; an empty
        // list also returns true. Example: states 1, 1, 0 return false.
        for (int i = 0; i < vehicleList.size(); i++) {
            if (vehicleList.get(i).getSelectState() == 0) {
                inSelectMode = false;
                return false;
            }
        }
        inSelectMode = true;
        return true;
	}

	@Override
	public synchronized void loadVehicles() {
	    // serialNos has to be emptied before the keys are appended, otherwise every reload would
	    // add the dates again.
	    serialNos.clear();
        serialIndexMap.clear();
        // The map is replaced by a new one from the store, so the clear above only empties the old
        // map. serialNos then follows the map's key order. Loads run one at a time (the delayed
        // reload's and the serial's overlap), so the list is never filled twice.
        serialIndexMap = DataStoreManager.getInstance(context).getDateCounts(serialNo);
        deleteDate = true;
        // Clearing adjustedDates lets each date have its TPMS records subtracted again from the
        // freshly loaded counts.
        adjustedDates.clear();
        Set<String> keys = serialIndexMap.keySet();
        // Guards against a null key set.
        if (keys != null) {
            for (String key : keys) {
                serialNos.add(key);
            }
        }
	}

	/**
	 * Static accessors used by the anonymous click listener to reach this fragment's fields.
	 */
	public static HistoryDateAdapter getDateAdapter(HistoryDateFragment fragment) {
		return fragment.dateAdapter;
	}
	public static Context getContext(HistoryDateFragment fragment) {
		return fragment.context;
	}
	public static Context getDisplayContext(HistoryDateFragment fragment) {
		return fragment.context;
	}
	
	public static HistoryVehicleAdapter getHistoryAdapter(HistoryDateFragment fragment) {
		return fragment.historyAdapter;
	}

	@Override
	public void prepareBottomMenu() {
        // Marks every record in the adapter as selected.
        if (historyAdapter != null)
            historyAdapter.selectAll();
	}
	
	@Override
	public void requestSerialRefresh() {
        // The casts pick the List and HashMap overloads, so both adapters show nothing until the
        // 10010 request comes back.
        dateAdapter.setDates((List<String>)null);
    	dateAdapter.setCounts((HashMap<String, Integer>)null);
    	dateAdapter.notifyDataSetChanged();
    	historyAdapter.setVehicles((List<VehicleInfo>)null);
    	historyAdapter.notifyDataSetChanged();
        request(10010, false);
	}

}
