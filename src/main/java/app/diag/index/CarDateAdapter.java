/*
 * Shows report timestamps as a two-level expandable list. Each group is the part of a timestamp
 * before its last '-', shown with a report count, and its children are the distinct days in that
 * group. The constructor or setDates sorts the strings newest-first, rebuilds the groups and, in
 * setDates, posts a refresh through a Handler; the list view then pulls rows through the adapter
 * overrides. The selected group and child indices are shared state. They drive highlighting, the
 * automatic expand and collapse done in getGroupView once a list view is attached, and the string
 * that getSelectedTitle returns.
 */
package app.diag.index;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util5.AppUtils;

import app.diag.report.ReportSection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *	折叠列表适配器：组为时间段，子项为该时间段下的日期。
 *	setDates()传入数据后，通过handler通知适配器刷新。
 */
public class CarDateAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List<ReportSection> groups = new ArrayList<ReportSection>();
	private List<String> dates, currentSublist;
	private Context context;

	private ExpandableListView expandableListView;// 用于展开/收起组
	private int selectedGroup = -1, selectedChild = -1;// 记录选中的组和子项
	private Handler handler;
	/**
	 * The layout and colour variant flags are read once when the adapter is built, so a later
	 * change of app mode does not affect an existing adapter.
	 */
	private boolean throttleLayout = GDApplication.isThrottle() || GDApplication.isPadx();
	private boolean padLayout = false;
	/**
	 * These holders are reassigned on every getChildView or getGroupView call, so they only refer
	 * to the row currently being bound.
	 */
	private DayHolder childHolder = null;
	private GroupHolder groupHolder = null;
	private boolean shadeTheme = false;
	private int shadeTextColor;

	public CarDateAdapter(Context context, List<String> dates) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.dates = dates;
		rebuildGroups();// 时间段/日期的排序

		// A Handler built with no arguments uses the Looper of the constructing thread, so the
		// adapter must be created on a thread that has one; the refresh posted by setDates then
		// runs on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				notifyDataSetChanged();// 刷新数据
				super.handleMessage(msg);
			}
		};
		if (GDApplication.isPadxPro()){
			padLayout = true;
		}
		if (GDApplication.isShadeTheme()){
			shadeTheme = true;
			shadeTextColor = AppUtils.getThemeAttrColor(context, R.attr.matco_text_color);
		}
	}

	/**
	 * Reorders dash-separated dates only when AppUtils.isUsDateFormat is true: yyyy-MM-dd becomes
	 * MM/dd/yyyy and yyyy-MM becomes MM/yyyy. Any other number of parts, an empty string or a
	 * string without '-' comes back unchanged.
	 */
	private String formatDate(String origin) {
		String result = origin;
		if (TextUtils.isEmpty(origin) || !origin.contains("-")) {
			return result;
		}
		try {
			if (AppUtils.isUsDateFormat(context)) {
				String[] dateArr = origin.split("-");
				int length = dateArr.length;
				if (length == 3) {//yyyy-MM-dd
					result = dateArr[1] + "/" + dateArr[2] + "/" + dateArr[0];
				} else if (length == 2) {//yyyy-MM
					result = dateArr[1] + "/" + dateArr[0];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Resets both indices without notifying, so highlighting only changes on the next redraw;
	 * setSelection(-1, -1) does the same and also refreshes.
	 */
	public void clearSelection() {
		this.selectedGroup = -1;
		this.selectedChild = -1;
	}

	public void setSelection(int selectedGroup, int selectedChild) {
		this.selectedGroup = selectedGroup;
		this.selectedChild = selectedChild;
		this.notifyDataSetChanged();
	}
	
	public void setListView(ExpandableListView expandableListView){
		this.expandableListView = expandableListView;
	}
	
	/**
	 * Groups are rebuilt at once, but the notify is queued through the handler, so the list
	 * redraws after this call returns rather than inside it.
	 */
	public void setDates(List<String> dates){
		this.dates = dates;
		rebuildGroups();
		handler.sendMessage(new Message());
	}
	
	/**
	 * Returns the raw, unformatted string for the current selection: the day when the child index
	 * is in range, otherwise the group title. A missing or out-of-range group index clears the
	 * selection, which also refreshes the list, and yields an empty string. A child index that is
	 * out of range keeps the selection and falls back to the group title.
	 */
	public String getSelectedTitle(){
		if(groups == null || groups.isEmpty() || selectedGroup == -1){
			setSelection(-1, -1);
			return "";
		}else if(selectedChild == -1){//没有展开任一日期列表
			if(selectedGroup < 0 || selectedGroup >= groups.size()){
				setSelection(-1, -1);
				return "";
			}
			return groups.get(selectedGroup).getTitle();
		}else{
			if(selectedGroup < 0 || selectedGroup >= groups.size()){
				setSelection(-1, -1);
				return "";
			}else if(groups.get(selectedGroup).getSublist() == null || selectedChild < 0 || selectedChild >= groups.get(selectedGroup).getSublist().size()){
				return groups.get(selectedGroup).getTitle();
			}
			return groups.get(selectedGroup).getSublist().get(selectedChild);
		}
	}
	
	/**
	 * attachListView, attachTo and bindListView each only store the list view used for automatic
	 * expand and collapse.
	 */
	public void attachListView(ExpandableListView expandableListView) {
		setListView(expandableListView);
	}

	public void attachTo(ExpandableListView expandableListView) {
		setListView(expandableListView);
	}

	public void bindListView(ExpandableListView expandableListView) {
		setListView(expandableListView);
	}

	/**
	 * Both are aliases of setSelection and therefore also refresh the list.
	 */
	public void setSelected(int selectedGroup, int selectedChild) {
		setSelection(selectedGroup, selectedChild);
	}

	public void setSelectedPosition(int selectedGroup, int selectedChild) {
		setSelection(selectedGroup, selectedChild);
	}

	/** Same as setDates; a null list empties the groups. */
	@SuppressWarnings("unchecked")
	public void setGroups(List<?> dates) {
		setDates((List<String>) dates);
	}

	/**
	 * Both are aliases of getSelectedTitle.
	 */
	public String getSelectedDate() {
		return getSelectedTitle();
	}

	public String getSelectedItem() {
		return getSelectedTitle();
	}

	/**
	 * Sorts the caller's list in place in descending string order. This puts zero-padded
	 * timestamps newest-first and makes entries with the same title adjacent. Each entry needs a
	 * '-' and a space: the title is the text before the last '-', and the day is the text before
	 * the first space. For example, the shape yyyy-MM-dd HH:mm:ss gives the title yyyy-MM and the
	 * day yyyy-MM-dd.
	 */
	private void rebuildGroups() {// 对时间排序,排序的过程中在里面添加组的标题,也就是时间段
		groups.clear();
		if (dates != null) {
			Collections.sort(dates, new Comparator<String>() {// 逆序
				@Override
				public int compare(String lhs, String rhs) {
					return -(lhs.compareTo(rhs));
				}
			});
		}
		if (dates == null || dates.size() <= 0) 
			return;
		String title = "";
		// After sorting, equal titles are adjacent, so comparing each title with the previous one
		// is enough to create one section per distinct title, in newest-first order.
		for (String date : dates) {
			String currentTitle = date.substring(0, date.lastIndexOf("-"));
			if (currentTitle.equals(title))
				;
			else {
				ReportSection section = new ReportSection();
				section.setTitle(currentTitle);
				groups.add(section);
				title = currentTitle;
			}
		}
		// Every entry is scanned again for each section. Entries whose day starts with the title
		// are counted, and a day is added only when it differs from the one added just before it.
		// Example: two entries on one day and one entry on another day of the same group give a
		// sublist of 2 days and a count of 3.
		for (ReportSection section : groups) {// 对每个组的子列表赋值
			String workingDay = "";// 临时的工作日期
			ArrayList<String> subDays = new ArrayList<String>();
			int temp = 0;
			for (String date : dates) {
				String day = date.substring(0, date.indexOf(" "));
				if (day.startsWith(section.getTitle())) {
					temp++;
					if (workingDay.equals(day))
						continue;
					else {
						workingDay = day;
						subDays.add(day);
					}
				}
			}
			section.setSublist(subDays);
			section.setNumbers(temp);// 记录个数；统计某一时间段下所有的报告数
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getSublist().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			childHolder = new DayHolder();
			if (padLayout){
				convertView = inflater.inflate(R.layout.item_history_data_sub_padx23, null);
			}else{
				convertView = inflater.inflate(throttleLayout ? R.layout.item_history_data_sub_throttle : R.layout.item_history_date_sub, null);
			}
			childHolder.dayView = (TextView) convertView.findViewById(R.id.tv_day);
			convertView.setTag(childHolder);
		} else {
			childHolder = (DayHolder) convertView.getTag();
		}
		if(groups.size() <= groupPosition) return convertView;//防止崩溃出现的异常
		currentSublist = groups.get(groupPosition).getSublist();
		// The day text is set only when the group has days; the stored day passes through
		// formatDate for display.
		if(currentSublist != null && currentSublist.size() > 0)
			childHolder.dayView.setText(formatDate(currentSublist.get(childPosition)));

		// There are three styles: the throttle layout relies only on the activated state, the pad
		// layout switches the text colour, and the default layout changes both text colour and
		// background from theme attributes. Each branch also sets the unselected look, because
		// recycled views may carry the selected one.
		if (selectedGroup == groupPosition && selectedChild == childPosition) {//当前选中
			if (throttleLayout) {
				convertView.setActivated(true);
			} else {
				if (padLayout){
					childHolder.dayView.setTextColor(context.getResources().getColor(R.color.classic_blue));
				}else{
					childHolder.dayView.setTextColor(context.getResources().getColor(AppUtils.getThemeAttrResId(context, R.attr.matco_theme_shade_font_color)));
					childHolder.dayView.setBackgroundResource(AppUtils.getThemeAttrResId(context,R.attr.im_item_bg_pressed));
				}

				convertView.setActivated(true);
			}
		} else {//未选中
			if (throttleLayout) {
				convertView.setActivated(false);
			} else {
				if (padLayout){
					childHolder.dayView.setTextColor(context.getResources().getColor(R.color.color_999999));
				}else{
					childHolder.dayView.setBackgroundResource(AppUtils.getThemeAttrResId(context,R.attr.im_item_bg));
					childHolder.dayView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
				}
				convertView.setActivated(false);
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null or empty sublist reports no children, so the group has no rows to expand.
		if(groups.get(groupPosition).getSublist() == null || groups.get(groupPosition).getSublist().size() <= 0) return 0;
		else return groups.get(groupPosition).getSublist().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		if(groups != null)return groups.size();
		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		if (convertView == null) {
			groupHolder = new GroupHolder();
			if (padLayout){
				convertView = inflater.inflate(R.layout.item_history_data_padx23,null);
			}else{
				convertView = inflater.inflate(throttleLayout ? R.layout.item_history_data_throttle : R.layout.item_history_date, null);
			}
			groupHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			groupHolder.expandIcon = (ImageView) convertView.findViewById(R.id.ic_expand);
			groupHolder.expandButton = (RelativeLayout) convertView.findViewById(R.id.ic_expand_btn);

			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}

		if(groups.size() <= groupPosition) return convertView;//防止崩溃出现的异常
		// The group row shows the formatted title and, on a second line, the report count; a group
		// with 3 entries ends in "( 3 )".
		String date = formatDate(groups.get(groupPosition).getTitle()) + "\n( " + groups.get(groupPosition).getNumbers() + " )";

		groupHolder.dateView.setText(date);
		groupHolder.expandIcon.setActivated(isExpanded);//是否展开
		
		// Expansion is driven from here only while a list view is attached. With no selection,
		// each group collapses as it is drawn, and a selected group with no child selected is
		// expanded. When a child is selected, the group keeps its current expansion and is only
		// deactivated.
		if(expandableListView != null){
			if(selectedGroup == -1 && selectedChild == -1){//没有选中任何一个，收起所有的列表
				expandableListView.collapseGroup(groupPosition);
				groupHolder.expandIcon.setActivated(false);
				convertView.setActivated(false);
			}else if(selectedGroup == groupPosition && selectedChild == -1){//选中的为该列表
				expandableListView.expandGroup(groupPosition);//展开该日期列表
				groupHolder.expandIcon.setActivated(true);
				convertView.setActivated(true);
			}else{//展开了某一时间段的日期列表
				convertView.setActivated(false);
			}
		}

		// Text colour takes the first match of the pad layout, the shade theme and the default. In
		// the default case the throttle layout returns early and keeps the layout's own text
		// colour.
		if (padLayout){
			if (selectedGroup == groupPosition) {
				groupHolder.dateView.setTextColor(context.getResources().getColor(R.color.classic_blue));
			} else {
				groupHolder.dateView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
			}
		}else if(shadeTheme){
			if (selectedGroup == groupPosition) {
				groupHolder.dateView.setTextColor(shadeTextColor);
			} else {
				groupHolder.dateView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
			}
		}else{
			if(throttleLayout) return convertView;
			if (selectedGroup == groupPosition) {
				groupHolder.dateView.setTextColor(context.getResources().getColor(R.color.yellow_orange));
			} else {
				groupHolder.dateView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Views of one group row, found at inflation and kept in the row's tag.
	 */
	class GroupHolder{
		private TextView dateView;
		private RelativeLayout expandButton;
		private ImageView expandIcon;
	}

	/**
	 * View of one day row, kept in the row's tag.
	 */
	class DayHolder{
		private TextView dayView;
	}
}
