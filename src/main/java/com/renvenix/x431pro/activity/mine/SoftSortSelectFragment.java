/*
 * Lets the user choose how the software list is sorted (by region, by letter or by hits) and, for
 * region sorting, put four regions in order. onActivityCreated builds the region list from stored
 * index strings, sorts it with sortByIndex and hands that same list to SoftSortAdapter. The
 * adapter's up and down arrows move an entry in place and call saveOrder, which writes each
 * region's new index back to PreferenceStore. The sort type is also kept in PreferenceStore: it is
 * read once when the view is set up and written on each click of one of the three check images.
 * Both save paths also store refresh_diagnostics as false.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;

import business.SortAreaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 软件列表排序方式选择
 */
@SuppressWarnings("all")
public class SoftSortSelectFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Holds the region rows and is visible only while region sorting, type 0, is selected.
	 */
	public ListView listView;
	/**
	 * The three images act as one single-choice group: each handled sort type gives one of them
	 * soft_sort_checked and the other two soft_sort_nochecked.
	 */
	public ImageView regionCheck, letterCheck, hitsCheck;
	public SoftSortAdapter adapter;
	/**
	 * 地区排序数据
	 */
	public List<SortAreaItem> sortList;

	
	/**
	 * Sorts the list in place by each item's index string, treating a null index as "0", and
	 * leaves a null list alone. The comparison is String.compareTo, so the order is lexicographic:
	 * "2" < "3" < "5" matches numeric order for the single-digit indexes this fragment stores, but
	 * "10" would sort before "2".
	 */
	public static void sortByIndex(List<SortAreaItem> items) {
		// This is a JVM system property, so it stays set for the rest of the process, not only for
		// this call.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		if (items != null) {
			Collections.sort(items, new Comparator<SortAreaItem>() {
				@Override
				public int compare(SortAreaItem object1, SortAreaItem object2) {
					String index01 = object1.getIndex() != null ? object1.getIndex() : "0";
					String index02 = object2.getIndex() != null ? object2.getIndex() : "0";
					return index01.compareTo(index02);
				}
			});
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView) mContentView.findViewById(R.id.listView);
		// Each region's position comes from a stored string, with defaults usa "2", europe "3",
		// asia "4" and china "5". With nothing stored, sortByIndex therefore yields America,
		// Europe, Asia, China.
		sortList = new ArrayList<SortAreaItem>();
		sortList.add(new SortAreaItem(getString(R.string.diagnose_china_title), PreferenceStore.getInstance(GDApplication.getAppContext()).getString("sort_area_china", "5")));
		sortList.add(new SortAreaItem(getString(com.zenmeno.core.R.string.diagnose_america_title), PreferenceStore.getInstance(GDApplication.getAppContext()).getString("sort_area_usa", "2")));
		sortList.add(new SortAreaItem(getString(R.string.diagnose_europe_title), PreferenceStore.getInstance(GDApplication.getAppContext()).getString("sort_area_europe", "3")));
		sortList.add(new SortAreaItem(getString(R.string.diagnose_asia_title), PreferenceStore.getInstance(GDApplication.getAppContext()).getString("sort_area_asia", "4")));
		sortByIndex(sortList);
		// The adapter keeps a reference to sortList itself, so moves made through the adapter
		// change this list too.
		adapter = new SoftSortAdapter(mContext, sortList);
		listView.setAdapter(adapter);

		regionCheck = (ImageView) mContentView.findViewById(R.id.soft_sort_check_region);
		regionCheck.setOnClickListener(this);
		letterCheck = (ImageView) mContentView.findViewById(R.id.soft_sort_check_letter);
		letterCheck.setOnClickListener(this);
		hitsCheck = (ImageView) mContentView.findViewById(R.id.soft_sort_check_hits);
		hitsCheck.setOnClickListener(this);

		// Restores the check marks from the stored type: 0 is region (list shown), 1 is letter, 2
		// is hits. Any other value leaves the images and the list as the layout set them.
		int sortType = PreferenceStore.getInstance(getActivity()).getSortType();
		switch (sortType) {
		case 0:
			listView.setVisibility(View.VISIBLE);
			regionCheck.setBackgroundResource(R.drawable.soft_sort_checked);
			letterCheck.setBackgroundResource(R.drawable.soft_sort_nochecked);
			hitsCheck.setBackgroundResource(R.drawable.soft_sort_nochecked);
			break;
		case 1:
			listView.setVisibility(View.GONE);
			regionCheck.setBackgroundResource(R.drawable.soft_sort_nochecked);
			letterCheck.setBackgroundResource(R.drawable.soft_sort_checked);
			hitsCheck.setBackgroundResource(R.drawable.soft_sort_nochecked);
			break;
		case 2:
			listView.setVisibility(View.GONE);
			regionCheck.setBackgroundResource(R.drawable.soft_sort_nochecked);
			letterCheck.setBackgroundResource(R.drawable.soft_sort_nochecked);
			hitsCheck.setBackgroundResource(R.drawable.soft_sort_checked);
			break;
		}

	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_soft_sort_select, container, false);
	}

	/**
	 * Each case sets the images and list visibility the same way onActivityCreated does for that
	 * type, then stores the new type.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.soft_sort_check_region:
			listView.setVisibility(View.VISIBLE);
			regionCheck.setBackgroundResource(R.drawable.soft_sort_checked);
			letterCheck.setBackgroundResource(R.drawable.soft_sort_nochecked);
			hitsCheck.setBackgroundResource(R.drawable.soft_sort_nochecked);
			PreferenceStore.getInstance(mContext).setSortType(0);
			break;
		case R.id.soft_sort_check_letter:
			listView.setVisibility(View.GONE);
			regionCheck.setBackgroundResource(R.drawable.soft_sort_nochecked);
			letterCheck.setBackgroundResource(R.drawable.soft_sort_checked);
			hitsCheck.setBackgroundResource(R.drawable.soft_sort_nochecked);
			PreferenceStore.getInstance(mContext).setSortType(1);
			break;
		case R.id.soft_sort_check_hits:
			listView.setVisibility(View.GONE);
			regionCheck.setBackgroundResource(R.drawable.soft_sort_nochecked);
			letterCheck.setBackgroundResource(R.drawable.soft_sort_nochecked);
			hitsCheck.setBackgroundResource(R.drawable.soft_sort_checked);
			PreferenceStore.getInstance(mContext).setSortType(2);
			break;
		}
		// This runs after the switch, so the flag is written for every click that reaches this
		// listener.
		PreferenceStore.getInstance(mContext).putBoolean("refresh_diagnostics", false);
	}

	/**
	 * Binds the region rows; items is the list being reordered and is the same object the fragment
	 * sorted.
	 */
	public class SoftSortAdapter extends BaseAdapter {
		public Context context;
		/**
		 * 地区排序数据源
		 */
		public List<SortAreaItem> items = null;

		public SoftSortAdapter(Context context, List<SortAreaItem> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a row view through its tag holder but sets the arrow listeners again on each
		 * call, so each listener's captured position matches the row it now shows.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			SoftSortViewHolder soft = null;
			final SortAreaItem item = items.get(position);
			if (view == null) {
				soft = new SoftSortViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.listview_soft_sort_select_item, null);
				soft.nameText = (TextView) view.findViewById(R.id.soft_sort_region_name);
				soft.downView = (ImageView) view.findViewById(R.id.down);
				soft.upView = (ImageView) view.findViewById(abbi.io.abbisdk.R.id.up);
				view.setTag(soft);
			} else {
				soft = (SoftSortViewHolder) view.getTag();
			}

			// The up arrow is disabled on the first row and the down arrow on the last row.
			// Disabled views receive no clicks, so the move handlers below never run where
			// position - 1 or position + 2 would fall outside the list.
			if (position == 0) {
				soft.upView.setEnabled(false);
				soft.upView.setBackgroundResource(R.drawable.soft_sort_up_disable);
			} else {
				soft.upView.setEnabled(true);
				soft.upView.setBackgroundResource(R.drawable.soft_sort_up);
			}
			if (position == getCount() - 1) {
				soft.downView.setEnabled(false);
				soft.downView.setBackgroundResource(R.drawable.soft_sort_down_disable);
			} else {
				soft.downView.setEnabled(true);
				soft.downView.setBackgroundResource(R.drawable.soft_sort_down);
			}
			soft.nameText.setText(item.getName());
			soft.downView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Inserting a second reference two slots ahead and then removing the original
					// moves the item down one: [A,B,C,D] at position 1 becomes [A,B,C,B,D], then
					// [A,C,B,D].
					SoftSortAdapter.this.items.add(position + 2, (SortAreaItem) getItem(position));
					SoftSortAdapter.this.items.remove(position);
					SoftSortAdapter.this.notifyDataSetChanged();
					saveOrder();

				}
			});
			soft.upView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Inserting the item one slot up shifts the original to position + 1, which is
					// then removed: [A,B,C,D] at position 2 becomes [A,C,B,C,D], then [A,C,B,D].
					SoftSortAdapter.this.items.add(position - 1, (SortAreaItem) getItem(position));
					SoftSortAdapter.this.items.remove(position + 1);
					SoftSortAdapter.this.notifyDataSetChanged();
					saveOrder();
				}
			});
			return view;
		}

		/**
		 * Writes each row's position back as the string i + 2, so the first row stores "2" and the
		 * fourth stores "5". That is the same range as the defaults and stays single-digit for
		 * sortByIndex's string compare. Regions are identified by comparing the row name with the
		 * current localized title, so a row matching none of the four titles is not saved.
		 */
		public final void saveOrder() {
			for (int i = items.size() - 1; i >= 0; i--) {
				if (items.get(i).getName().equals(getString(com.zenmeno.core.R.string.diagnose_america_title))) {
					PreferenceStore.getInstance(GDApplication.getAppContext()).putString("sort_area_usa", String.valueOf(i + 2));
				} else if (items.get(i).getName().equals(getString(R.string.diagnose_europe_title))) {
					PreferenceStore.getInstance(GDApplication.getAppContext()).putString("sort_area_europe", String.valueOf(i + 2));
				} else if (items.get(i).getName().equals(getString(R.string.diagnose_asia_title))) {
					PreferenceStore.getInstance(GDApplication.getAppContext()).putString("sort_area_asia", String.valueOf(i + 2));
				} else if (items.get(i).getName().equals(getString(R.string.diagnose_china_title))) {
					PreferenceStore.getInstance(GDApplication.getAppContext()).putString("sort_area_china", String.valueOf(i + 2));
				}
			}
			PreferenceStore.getInstance(context).putBoolean("refresh_diagnostics", false);
		}

		/**
		 * Caches the row's three views so getView looks them up only when it inflates a new row.
		 */
		public final class SoftSortViewHolder {
			public TextView nameText;
			public ImageView downView;
			public ImageView upView;
		}
	}
}
