/*
 * Shows all history records in one list that can be sorted by session name, date or make using
 * three header icons, plus a select-all checkbox. Records reach vehicleList through request 10014,
 * and onPageLoaded drops those whose UID is "TPMS" when TPMS is supported, then reapplies the last
 * chosen sort. sortMode remembers which column was chosen last, and each column has its own
 * direction flag. A header click flips that column's flag before sorting, while reapplySort sorts
 * again without flipping, so a reload keeps the order the user picked. delayedReload sends the
 * same request after a short wait on a background thread.
 */
package app.history.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.renvenix.x431pro.widget.panelview.SortIconView;

import app.common.pro.module.history.db.DataStoreManager;
import app.diag.index.SessionHistoryAdapter;
import app.util4.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class HistorySortFragment extends HistoryRecordsBase implements View.OnClickListener {

	/**
	 * Created on the first getInstance call and then reused, even when a later call passes a
	 * different Context.
	 */
	public static HistorySortFragment instance;
	
	public ListView historyListView;
	public SessionHistoryAdapter historyAdapter;
	
	/**
	 * -1 means no column was chosen yet, so reapplySort shows the list in the order it was loaded.
	 */
	public int sortMode = -1;
	/**
	 * The direction flags start true, and a click flips a flag before sorting, so the first click
	 * on a header sorts ascending. Example: true becomes false, and the compare takes the
	 * ascending branch.
	 */
	public boolean sessionSortDesc = true;
	public boolean dateSortDesc = true;
	public boolean makeSortDesc = true;
	
	public CheckBox selectAllBox;
	public SortIconView sessionSortView;
	public SortIconView dateSortView;
	public SortIconView makeSortView;
	
	public HistorySortFragment(Context context) {
		super(context);
	}
	
	public static HistorySortFragment getInstance(Context context){
		if(instance == null){
			instance = new HistorySortFragment(context);
		}
		return instance;
	}
	
	@Override
	public View createContentView() {
        return activity.getLayoutInflater().inflate(R.layout.fragment_history_main_formm5, null);
	}
	

	@Override
	public void clearSerialBindings() {
	}

	@Override
	public void initAdapter() {
        dateSortView = (SortIconView) rootView.findViewById(R.id.view_sort_date);
        selectAllBox = (CheckBox) rootView.findViewById(R.id.cb_all_select);
        sessionSortView = (SortIconView) rootView.findViewById(R.id.view_sort_session);
        makeSortView = (SortIconView) rootView.findViewById(R.id.view_sort_make);
        int currentOrientation = context.getResources().getConfiguration().orientation;
        historyListView = (ListView) rootView.findViewById(R.id.history_list_view);
        historyAdapter = new SessionHistoryAdapter(context, null);
        historyAdapter.setListener(this);
        historyListView.setAdapter(historyAdapter);
        // The adapter gets the current list straight away, unsorted.
        historyAdapter.setSessions(vehicleList);
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.debug("lorvin", "onCheckedChanged:" + isChecked);
                // Checking select-all enters select mode, and unchecking it resets the bottom
                // buttons.
                if (isChecked) {
                    enterSelectMode();
                } else {
                    resetBottomButtons();
                }
            }
        });
        sessionSortView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The icon's own order toggle and the fragment's direction flag each keep separate
				// state; only the clicked icon is marked selected, and the sort runs with revert
				// true, which flips the flag.
				getSessionSortView(HistorySortFragment.this).toggleSortOrder();
            	getSessionSortView(HistorySortFragment.this).setSelected(true);
            	getDateSortView(HistorySortFragment.this).setSelected(false);
            	getMakeView(HistorySortFragment.this).setSelected(false);
            	applySessionSort(HistorySortFragment.this, true);
			}
		});
        dateSortView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDateSortView(HistorySortFragment.this).toggleSortOrder();
            	getSessionSortView(HistorySortFragment.this).setSelected(false);
            	getDateSortView(HistorySortFragment.this).setSelected(true);
            	getMakeView(HistorySortFragment.this).setSelected(false);
            	applyDateSort(HistorySortFragment.this, true);
			}

		});
        makeSortView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getMakeView(HistorySortFragment.this).toggleSortOrder();
	        	getSessionSortView(HistorySortFragment.this).setSelected(false);
	        	getDateSortView(HistorySortFragment.this).setSelected(false);
	        	getMakeView(HistorySortFragment.this).setSelected(true);
            	applyMakeSort(HistorySortFragment.this, true);
			}
		});
	}
	
	@Override
	public void releaseResources() {
        onSelectCheckChanged();
        if(!historyListView.hasFocus()){
			historyListView.requestFocus();
		}
        loadSerials();
	}
	
	@Override
	public void onPageLoaded(int messageId) {
        switch (messageId) {
	        case 10011:
	        	// 10011 binds the list without sorting and only ever shows the tip, never hides
	        	// it.
	        	historyAdapter.setSessions(vehicleList);
	            if (vehicleList.size() == 0) {
	                noRecordTip.setVisibility(View.VISIBLE);
	            }
	            break;
	        case 10014:
        		Logger.debug("lorvin", "----------acmetool onSuccess  查询所有返回 REQ_GET_HISTORY_DES_CODE_ALL");
                // TPMS records are dropped before sorting, using the iterator's remove to avoid a
                // ConcurrentModificationException.
                if (GDApplication.isConnectorTpmsSupported() && vehicleList != null && vehicleList.size() > 0) {
                    Iterator<VehicleInfo> iterator = vehicleList.iterator();
                    while (iterator.hasNext()) {
                    	VehicleInfo vehicleInfo = iterator.next();
                    	if (vehicleInfo.getVehicleUID().equals("TPMS")) {
                    	    iterator.remove();
                        }
                    }
                }
                // Sorts again by the last column without flipping its direction.
                reapplySort();

                // The tip is set from the filtered list, so a list holding only TPMS records shows
                // as empty.
                if (vehicleList.size() == 0) {
                    noRecordTip.setVisibility(View.VISIBLE);
                } else {
                    noRecordTip.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void requestSerialRefresh() {
    	// Empties the adapter until the 10014 request refills vehicleList.
    	historyAdapter.setSessions((List<VehicleInfo>)null);
    	request(10014, false);
    }

	@Override
	public boolean doDeleteRecords() {
        // selectState 1 marks a selected record. The result of deleteVehicle is ignored,
        // vehicleList is not shortened here, and the loop stops early once cancelled is set.
        for (int i = 0; i < vehicleList.size() && !cancelled; i++) {
            if (vehicleList.get(i).getSelectState() == 1) {//选中的数据
                DataStoreManager.getInstance(context).deleteVehicle(vehicleList.get(i).getVehicleId());
            }
        }
        return true;
	}
	
	@Override
	public void resetListView() {
		if (historyAdapter != null)
            historyAdapter.clearSelection();
	}
	
	@Override
	public boolean getLabel() {
        // Returns true and sets select mode only when no record has selectState 0; an empty list
        // also returns true.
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
    public void refreshList() {
        if (historyAdapter != null)
            historyAdapter.clearSelection();
    }
    
	/**
	 * Does nothing; this fragment keeps no date list to rebuild.
	 */
	@Override
	public void loadVehicles() {
	}
	
	/**
	 * Static accessors let the anonymous listeners and comparators reach fields; every Context
	 * getter returns the same context field.
	 */
	public static SortIconView getSessionSortView(HistorySortFragment fragment) {
		return fragment.sessionSortView;
	}
	public static void applySessionSort(HistorySortFragment fragment, boolean increase) {
		fragment.sortBySession(increase);
	}
	public static SortIconView getDateSortView(HistorySortFragment fragment) {
		return fragment.dateSortView;
	}
	public static void applyDateSort(HistorySortFragment fragment, boolean increase) {
		fragment.sortByDate(increase);
	}
	public static SortIconView getMakeView(HistorySortFragment fragment) {
		return fragment.makeSortView;
	}
	public static void applyMakeSort(HistorySortFragment fragment, boolean increase) {
		fragment.sortByMake(increase);
	}
	
	public static Context getContext(HistorySortFragment fragment) {
		return fragment.context;
	}
	
	/**
	 * Read by the comparator on every compare, so the flag in effect when sorting starts decides
	 * the order.
	 */
	public static boolean isSessionSortDesc(HistorySortFragment fragment) {
		return fragment.sessionSortDesc;
	}
	public static Context getSessionSortContext(HistorySortFragment fragment) {
		return fragment.context;
	}
	public static Context getSessionSortAltContext(HistorySortFragment fragment) {
		return fragment.context;
	}
	public static Context getSessionSortOtherContext(HistorySortFragment fragment) {
		return fragment.context;
	}
	
	public static boolean isDateSortDesc(HistorySortFragment fragment) {
		return fragment.dateSortDesc;
	}
	public static Context getDateSortContext(HistorySortFragment fragment) {
		return fragment.context;
	}
	public static Context getDateSortAltContext(HistorySortFragment fragment) {
		return fragment.context;
	}
	
	public static boolean isMakeSortDesc(HistorySortFragment fragment) {
		return fragment.makeSortDesc;
	}
	public static Context getMakeSortContext(HistorySortFragment fragment) {
		return fragment.context;
	}
	public static Context getMakeSortAltContext(HistorySortFragment fragment) {
		return fragment.context;
	}
	
	// sort again by the last chosen column (0 session, 1 date, 2 make)
	public final void reapplySort() {
        // Each call passes revert false, so the stored direction is kept; the default case only
        // rebinds the list.
        switch (sortMode) {
	        case 0:
	        	sortBySession(false);
	        	break;
	        case 1:
	        	sortByDate(false);
	        	break;
	        case 2:
	        	sortByMake(false);
	        	break;
	        default:
        		historyAdapter.setSessions(vehicleList);
	    }
	}
	
	public final void sortBySession(final boolean revert) {
		sortMode = 0;
		// Only a header click passes true here, flipping the direction before the sort.
		if (revert) {
			sessionSortDesc = !sessionSortDesc;
		}
    	// Collections.sort is stable, so equal names keep their earlier order; for example,
    	// session ties stay in the previous date order.
    	Collections.sort(vehicleList, new Comparator<VehicleInfo>() {
            @Override
            public int compare(VehicleInfo lhs, VehicleInfo rhs) {
                if (isSessionSortDesc(HistorySortFragment.this)) {
                	// Descending order swaps the operands of String.compareTo, which compares
                	// case-sensitively character by character. Example: "A" and "B" give B, A.
                	return rhs.getShowPackageName(getSessionSortOtherContext(HistorySortFragment.this),true, true).compareTo(lhs.getShowPackageName(getSessionSortContext(HistorySortFragment.this), true, true));
                } else {
                    return lhs.getShowPackageName(getContext(HistorySortFragment.this), true, true).compareTo(rhs.getShowPackageName(getSessionSortAltContext(HistorySortFragment.this), true, true));
                }
            }
        });
    	historyAdapter.setSessions(vehicleList);
	}
	
	public final void sortByDate(final boolean revert) {
		sortMode = 1;
		if (revert) {
			dateSortDesc = !dateSortDesc;
		}
    	Collections.sort(vehicleList, new Comparator<VehicleInfo>() {
            @Override
            public int compare(VehicleInfo lhs, VehicleInfo rhs) {
                // Returns -1, 1 or 0 explicitly instead of subtracting, which avoids overflow when
                // a long difference is narrowed to int. Example: lts 200, rts 100 and descending
                // return -1, so the later timestamp comes first.
                long lts = lhs.getTimeStamplong();
                long rts = rhs.getTimeStamplong();
                if (lts > rts) return isDateSortDesc(HistorySortFragment.this) ? -1 : 1;
                if (lhs.getTimeStamplong() < rhs.getTimeStamplong()) return (isDateSortDesc(HistorySortFragment.this)) ? 1 : -1;
                return 0;
            }
        });
    	historyAdapter.setSessions(vehicleList);
	}

	public final void sortByMake(final boolean revert) {
		sortMode = 2;
		if (revert) {
			makeSortDesc = !makeSortDesc;
		}
    	Collections.sort(vehicleList, new Comparator<VehicleInfo>() {
            @Override
            public int compare(VehicleInfo lhs, VehicleInfo rhs) {
                // Same scheme as the session sort, except that getShowPackageName gets false as
                // its third argument.
                if (isMakeSortDesc(HistorySortFragment.this)) {
                	return rhs.getShowPackageName(getMakeSortContext(HistorySortFragment.this),true, false).compareTo(lhs.getShowPackageName(getDateSortContext(HistorySortFragment.this), true, false));
                } else {
                	return lhs.getShowPackageName(getDateSortAltContext(HistorySortFragment.this), true, false).compareTo(rhs.getShowPackageName(getMakeSortAltContext(HistorySortFragment.this), true, false));
                }
            }
        });
    	// The sorted list is handed back to the adapter so that the new order is displayed.
    	historyAdapter.setSessions(vehicleList);
	}
	
	@Override
	public void prepareBottomMenu() {
        if (historyAdapter != null)
            historyAdapter.selectAll();
	}
	
    @Override
    public void delayedReload() {
    	(new Thread() {
    		@Override
    		public void run() {
    			try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
    			request(10014, false);
    		}
    	}).start();
    }
    
    @Override
    public void onNoAccess() {
    	// When select-all is checked, unchecking it fires the listener, which calls
    	// resetBottomButtons, so the buttons are reset once in either branch.
    	if (!selectAllBox.isChecked()) {
            resetBottomButtons();
        } else {
            selectAllBox.setChecked(false);
        }
    }
}
