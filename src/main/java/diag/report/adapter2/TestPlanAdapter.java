/*
 * Shows a test-plan table as an expandable list. Group 0 is a header row from arrTitle, and each
 * group g from 1 to itemCount shows arrItem[g-1], so every item lookup is shifted by one. Each
 * group row holds titleCount cells, each as wide as its percentage of totalWidth. A group whose
 * arrItemSys[g-1] is not empty has one child: a nested list using FaultCodeExpandableAdapter, with
 * all of its groups expanded. The first cell's indicator toggles expansion through the parent
 * list, and selectedGroup marks one row's cells as activated.
 */
package diag.report.adapter2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.MultiPageCompData.BasicTestPlanBean;
import com.renvenix.x431.diag.R;

import app.home.item.ExpandedListView;

import java.util.ArrayList;

public class TestPlanAdapter extends BaseExpandableListAdapter {
	/**
	 * -1 selects no row. A change only shows the next time getGroupView runs for that row, because
	 * no notify call is made here.
	 */
	public int selectedGroup = -1;
	public Context context;
	/**
	 * Pixel width shared out among the columns by the percentages in arrTitleScale.
	 */
	public int totalWidth;
	public LayoutInflater inflater;
	public BasicTestPlanBean planBean;
	public int itemCount;
	/**
	 * Both counts are read once in the constructor, so later changes to the bean's lists do not
	 * change the table's shape.
	 */
	public int titleCount;

	public TestPlanAdapter(Context context, int totalWidth, BasicTestPlanBean planBean) {
		this.context = context;
		this.totalWidth = totalWidth;
		inflater = LayoutInflater.from(context);
		this.planBean = planBean;
		itemCount = planBean.getArrItem().size();
		titleCount = planBean.getArrTitle().size();
	}

	public void setSelectedGroup(int selectedGroup) {
		this.selectedGroup = selectedGroup;
	}

	@Override public Object getChild(int groupPosition, int childPosition) {
		// The header group has no children; any other group returns its whole system list,
		// whatever childPosition is, because it has at most one child.
		if (groupPosition == 0) {
			return null;
		} else {
			return planBean.getArrItemSys().get(groupPosition - 1);
		}
	}

	@Override public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition
			, boolean isLastChild, View convertView, ViewGroup parent) {
		View view;
			// A new nested list is built on every call and convertView is ignored, so child rows
			// are never reused.
			final ExpandedListView expandableListView = new ExpandedListView(context);
			expandableListView.setGroupIndicator(null);
			expandableListView.setLayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
							, ViewGroup.LayoutParams.MATCH_PARENT));

            expandableListView.setAdapter(new FaultCodeExpandableAdapter(context,
                    planBean.getArrItemSys().get(groupPosition - 1)));

            // Expands every group of the nested list, from 0 to the entry's size minus 1, so all
            // of its contents show without taps.
            for (int i = 0; i < planBean.getArrItemSys().get(groupPosition - 1).size(); i++) {
                expandableListView.expandGroup(i);
            }

			view = expandableListView;
		return view;
	}

	@Override public int getChildrenCount(int groupPosition) {
		// Gives 0 or 1: for example, group 3 with an empty arrItemSys[2] has no child, and group 3
		// with a non-empty one has a single nested list.
		return groupPosition == 0 || planBean.getArrItemSys().get(groupPosition - 1).size() == 0?0:1;
	}

	@Override public Object getGroup(int groupPosition) {
		if (groupPosition == 0) {
			return planBean.getArrTitle();
		} else {
			return planBean.getArrItem().get(groupPosition - 1);
		}
	}

	@Override public int getGroupCount() {
		// One extra group for the header row at position 0.
		return itemCount + 1;
	}

	@Override public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded
			, View convertView, final ViewGroup parent) {
		final GroupHolder holder;
		final View view;

		if (null == convertView) {
			holder = new GroupHolder();
			view = inflater.inflate(R.layout.layout_multipage_list_item, null);
			holder.container = view.findViewById(R.id.container);
			// Keeps the layout's own background so a recycled row that last showed the header
			// style can get it back.
			holder.background = view.getBackground();
		} else {
			view = convertView;
			holder = (GroupHolder) view.getTag();
		}

		// A recycled row still holds the cells from its last use, so they are removed before new
		// cells are added.
		holder.container.removeAllViews();


		View child;
		ImageView indicator;
		TextView id;
		for (int i = 0; i < titleCount; i++) {
			// Width is totalWidth times the scale divided by 100, in integer arithmetic: for
			// example, 1000 px at scale 25 gives 250 px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth * planBean.getArrTitleScale().get(i) / 100
		, LinearLayout.LayoutParams.MATCH_PARENT);
			child = inflater.inflate(R.layout.list_item_with_indicator, null);
			child.setBackgroundResource(R.drawable.selector_mine_bg);
			indicator = child.findViewById(R.id.indicator);
			id = child.findViewById(R.id.id);
			id.setTextColor(context.getResources().getColor(R.color.black));
			final ArrayList<String> values;

			if (groupPosition == 0) {
				view.setBackgroundResource(R.drawable.upgrade_form_title);
				indicator.setVisibility(View.GONE);
				values = planBean.getArrTitle();
			} else {
				view.setBackground(holder.background);

				// Only the first column carries the expand indicator; the other columns hide
				// theirs with GONE.
				if (i == 0) {

					if(planBean.getArrItemSys().get(groupPosition - 1).size() != 0) {
						indicator.setVisibility(View.VISIBLE);
						indicator.setImageDrawable(context
								.getResources()
								.getDrawable(isExpanded ? R.drawable.notexpandable : R.drawable.expandable));

						final LinearLayout indicatorLayout = (LinearLayout) indicator
								.getParent();
						// The click toggles based on the state at the time the row was drawn, and
						// it assumes parent is the ExpandableListView.
						indicatorLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (isExpanded) {
									((ExpandableListView) parent).collapseGroup(groupPosition);
								} else {
									((ExpandableListView) parent).expandGroup(groupPosition);
								}
							}
						});
					}else{
						// INVISIBLE keeps the indicator's space, so first-column text lines up
						// with rows that do have an indicator.
						indicator.setVisibility(View.INVISIBLE);
					}

				} else {
					indicator.setVisibility(View.GONE);
				}
				values = planBean.getArrItem().get(groupPosition - 1);
			}
			// Each row's values list must hold at least titleCount entries.
			id.setText(values.get(i));

			holder.container.addView(child, params);
		}

		// Cells are created fresh on each call, so only the selected row's cells end up with the
		// activated state.
		if (selectedGroup == groupPosition) {
			for (int i = 0; i < titleCount; i++) {
				holder.container.getChildAt(i).setActivated(true);
			}
		}

		view.setTag(holder);
		return view;
	}

	@Override public boolean hasStableIds() {
		return false;
	}

	/**
	 * The nested list is not selectable as a child of this list.
	 */
	@Override public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public class GroupHolder {
		public LinearLayout container;
		public Drawable background;
	}
}
