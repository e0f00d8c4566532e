/*
 * Backs an expandable list where data-stream items are picked under class groups, with check boxes
 * and a text search. The check state lives in each BasicSelectMenuBean, and displayList (what is
 * shown) and originalList (all groups) point to the same item beans, so checks made in a filtered
 * view also show up in counts over the full list. In landscape, unless singleColumn is set, every
 * child row holds two items and the row count is halved. Clicks are passed on to OnSelectListener
 * or to the fragment, and the constructor can swap the passed list for beans cached in
 * AppConstants.dsClsItems.
 */
package diag.report.adapter2;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSelectMenuBean;
import com.renvenix.diagnosemodule.bean.SDefDSData.BasicSelectDSWithClsBean;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamSelectWithClsFragment;
import app.config.AppConstants;
import app.util3.locale.LocaleUtils;
import app.home.item.pinyin.PinyinConverter;
import app.util5.PinyinUtils;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DataStreamSelectAdapter extends BaseExpandableListAdapter implements
        Filterable {
    public Context context;
    /**
     * The groups currently shown; SelectFilter replaces it with filtered copies, and the view
     * methods and the select/toggle methods index into it.
     */
    public ArrayList<BasicSelectDSWithClsBean> displayList;
    public SelectFilter filter;
    public LayoutInflater inflater;
    /**
     * The full group list; search always filters from it, and getCheckedIds and countChecked read
     * it so items hidden by a filter still count.
     */
    public ArrayList<BasicSelectDSWithClsBean> originalList;
    public boolean checkEnabled = true;
    /**
     * These holder fields are only scratch space: each getGroupView or getChildView call reassigns
     * them to the holder of the row being bound.
     */
    public GroupViewHolder groupHolder = null;
    public ChildViewHolder childHolder = null;
    public DataStreamSelectWithClsFragment fragment;
    /**
     * 选中监听器
     */
    public OnSelectListener selectListener;
    /**
     * 是否单列
     */
    public boolean singleColumn = false;

    public DataStreamSelectAdapter(ArrayList<BasicSelectDSWithClsBean> list,
                                   String type, Context context, int selectedIndex) {
        // Both lists begin as the caller's list; the cache step below may point both at the cached
        // beans instead.
        this.displayList = list;
        this.originalList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // For "DataStream" with no default selection, the class list is cached in
        // AppConstants.dsClsItems. A later adapter built for the same classes then reuses the
        // cached beans, which keeps their check state. An empty list is not cached.
        if (type.equals("DataStream") && DiagnoseProcessInfoUtil.getInstance().getArrDefaultSelected().size() == 0
                && !list.isEmpty()) {
            // The cache is replaced only when it is empty or its class names differ from the new
            // list. A list with the same names leaves the older beans in place.
            if (AppConstants.dsClsItems == null || !isSameClsList(list, AppConstants.dsClsItems)) {
                AppConstants.dsClsItems = list;
            }
            // When the cache matches in size and in its first and last class names, the adapter
            // shows the cached beans, so their earlier check state carries over. For example,
            // reopening with a fresh list of the same classes shows the old checks.
            if (AppConstants.dsClsItems != null && list.size() == AppConstants.dsClsItems.size()) {
                if (list.get(0).getClsName().equals(AppConstants.dsClsItems.get(0).getClsName())) {
                    if (list.get(list.size() - 1).getClsName().equals(AppConstants.dsClsItems.get(AppConstants.dsClsItems.size() - 1).getClsName())) {
                        this.originalList = AppConstants.dsClsItems;
                        this.displayList = AppConstants.dsClsItems;
                    }
                }
            }
        }
        AppConstants.selectedIndex = selectedIndex;
    }

    /**
     * Returns the index in displayList of the first group with any checked item. An empty list and
     * a list with nothing checked also return 0, the same as a checked first group.
     */
    public int getFirstCheckedGroup() {
        if ((this.displayList != null) && (this.displayList.size() > 0)) {
            for (int i = 0; i < this.displayList.size(); i++) {
                ArrayList<BasicSelectMenuBean> bean = this.displayList.get(i)
                        .getArrayListSelect();
                for (BasicSelectMenuBean beans : bean) {
                    boolean b = beans.isCheck();
                    if (b) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns -1 when no item in the group is checked, which includes a group with no items;
     * otherwise it returns the number of unchecked items. For example, 5 items with 2 checked
     * gives 3, and all 5 checked gives 0.
     */
    private int getUncheckedCount(int groupPosition) {
        int checkedCount = 0;
        for (BasicSelectMenuBean bean : this.displayList.get(groupPosition).getArrayListSelect()) {
            if (bean.isCheck()) {
                checkedCount++;
            }
        }
        if (checkedCount == 0) {
            return -1;
        }
        return this.displayList.get(groupPosition).getArrayListSelect().size() - checkedCount;
    }

    public void setFragment(DataStreamSelectWithClsFragment actTestFragment) {
        this.fragment = actTestFragment;
    }

    /**
     * 设置选中监听器
     */
    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Sets every shown item to checked exactly when its diag serial is in idArray. A null or empty
     * array returns before anything is cleared, and under a filter only the shown items are
     * changed.
     */
    public void setCheckedBySn(ArrayList<Integer> idArray) {
        if ((idArray == null) || (idArray.size() <= 0))
            return;
        for (int i = 0; i < this.displayList.size(); i++) {
            for (BasicSelectMenuBean beans : this.displayList.get(i).getArrayListSelect()) {
                if (idArray.contains(beans.getDiagSn())) {
                    beans.setCheck(true);
                } else {
                    beans.setCheck(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setSingleColumn(boolean singleColumn) {
        this.singleColumn = singleColumn;
    }

    // 判断该选择项是否被选中
    private boolean isChildChecked(int groupPosition2, int childRow) {
        // Only an empty or null list is guarded; the group and row indexes must already be in
        // range.
        if ((this.displayList == null) || (this.displayList.size() <= 0))
            return false;

        return this.displayList.get(groupPosition2).getArrayListSelect().get(childRow).isCheck();
    }

    /**
     * 判断两个分类表是否相同
     *
     * @param list1 表1
     * @param list2 表2
     * @return 是否相同
     */
    private boolean isSameClsList(ArrayList<BasicSelectDSWithClsBean> list1, ArrayList<BasicSelectDSWithClsBean> list2) {
        // Sizes, then the first, last and middle class names are compared as quick rejections
        // before the full pass over every name, which has the final say. Both lists must be
        // non-empty for the get(0) calls.
        if (list1.size() != list2.size()) {
            return false;
        } else if (!list1.get(0).getClsName().equals(list2.get(0).getClsName())
                || !list1.get(list1.size() - 1).getClsName().equals(list2.get(list2.size() - 1).getClsName())
                || !list1.get(list1.size() / 2).getClsName().equals(list2.get(list2.size() / 2).getClsName())) {
            return false;
        } else {
            for (int i = 0; i < list1.size(); i++) {
                if (!list1.get(i).getClsName().equals(list2.get(i).getClsName())) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 获取当前显示的列表
     *
     * @return 当前显示的列表
     */
    public ArrayList<BasicSelectDSWithClsBean> getDisplayList() {
        return displayList;
    }

    public void toggleGroup(int groupPosition) {
        boolean res = false;
        // A fully checked group (0) is cleared; a partly checked group (>0) or an unchecked one
        // (-1) is fully checked. For example, 2 of 5 checked becomes 5 of 5.
        if (getUncheckedCount(groupPosition) == 0) {
            res = false;
        } else if (getUncheckedCount(groupPosition) > 0) {
            res = true;
        } else if (getUncheckedCount(groupPosition) == -1) {
            res = true;
        }
        for (BasicSelectMenuBean bean : this.displayList.get(groupPosition).getArrayListSelect()) {
            bean.setCheck(res);
        }
        notifyDataSetChanged();
    }

    public void onChildClicked(int groupPosition, int childRow) {
    }

    public void setCheckEnabled(boolean checkEnabled) {
        this.checkEnabled = checkEnabled;
    }

    public ArrayList<Integer> getCheckedIds() {
        // Walks originalList in group order and then item order, so hidden items are included and
        // the ids come out in list order.
        ArrayList<Integer> idArray = new ArrayList();
        for (int i = 0; i < originalList.size(); i++) {
            for (BasicSelectMenuBean bean : originalList.get(i).getArrayListSelect()) {
                if (bean.isCheck()) {
                    idArray.add(bean.getDiagSn());
                }
            }
        }
        return idArray;
    }

    // 取得选择状态，并更改状态为相反值
    public boolean toggleChild(int groupPosition, int childRow) {
        // Flips the stored state, refreshes the list, and returns the new state to the caller.
        boolean res = !this.displayList.get(groupPosition).getArrayListSelect().get(childRow).isCheck();
        this.displayList.get(groupPosition).getArrayListSelect().get(childRow).setCheck(res);
        notifyDataSetChanged();
        return res;
    }

    public int countChecked() {
        int count = 0;
        for (int i = 0; i < originalList.size(); i++) {
            for (BasicSelectMenuBean bean : originalList.get(i).getArrayListSelect()) {
                if (bean.isCheck()) {
                    count++;
                }
            }
        }
        return count;
    }

    public int countCheckedOriginal() {
        // Same total as countChecked, except that a null originalList gives 0.
        if (originalList == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < originalList.size(); i++) {
            for (BasicSelectMenuBean bean : originalList.get(i).getArrayListSelect()) {
                if (bean.isCheck()) {
                    count++;
                }
            }
        }
        return count;
    }

    private boolean isLandscapeGrid() {
        // The two-per-row grid is used only in landscape with singleColumn off, so rotating or
        // toggling singleColumn changes both the row count and the item mapping.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && !singleColumn;
    }

    /**
     * 是否要显示为格子样式（一行两个）
     */
    private boolean isGridLayout() {
        return isLandscapeGrid();
    }

    @Override
    public Object getChild(int groupPosition, int childRow) {
        // Returns the item bean at childRow as an item index, not a grid row, or null from these
        // checks.
        if ((this.displayList != null)
                && (this.displayList.size() >= groupPosition)) {
            if (this.displayList.get(groupPosition).getArrayListSelect().size() < childRow)
                return null;
            return this.displayList.get(groupPosition).getArrayListSelect().get(childRow);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childRow) {
        return childRow;
    }

    @Override
    public View getChildView(int groupPosition, int childRow,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row view gets its second half looked up only if the grid is active when it is
        // inflated.
        if (convertView == null) {
            this.childHolder = new ChildViewHolder();
            convertView = this.inflater.inflate(R.layout.item_grid_select,
                    null);

            this.childHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout_select);
            childHolder.titleView = (TextView) convertView.findViewById(R.id.tv_list_title);
            this.childHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_list_select);
            if (isGridLayout()) {
                this.childHolder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout_select2);
                this.childHolder.layout2.setVisibility(View.VISIBLE);
                this.childHolder.titleView2 = (TextView) convertView.findViewById(R.id.tv_list_title2);
                this.childHolder.checkBox2 = (CheckBox) convertView.findViewById(R.id.cb_list_select2);
            }
            convertView.setTag(this.childHolder);
        } else {
            this.childHolder = ((ChildViewHolder) convertView.getTag());
        }

        // A row inflated in single-column mode and reused after switching to grid has no
        // second-half references yet, so they are looked up here. In single-column mode the second
        // half is hidden.
        if (isGridLayout()) {
            if (childHolder.layout2 == null) {
                this.childHolder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout_select2);
                childHolder.titleView2 = (TextView) convertView.findViewById(R.id.tv_list_title2);
                this.childHolder.checkBox2 = (CheckBox) convertView.findViewById(R.id.cb_list_select2);
            }
            childHolder.layout2.setVisibility(View.VISIBLE);
        } else {
            if (childHolder.layout2 != null) {
                childHolder.layout2.setVisibility(View.GONE);
            }
        }

        final int groupPosition2 = groupPosition;
        final int position;
        // In grid mode row r shows items 2r and 2r+1; for example, row 2 shows items 4 and 5.
        if (isGridLayout()) {
            position = childRow * 2;
        } else {
            position = childRow;
        }
        BasicSelectMenuBean menuBean = this.displayList.get(groupPosition2).getArrayListSelect().get(position);
        this.childHolder.itemId = menuBean.getId();
        this.childHolder.titleView.setText(menuBean.getTitle());
        this.childHolder.checkBox.setVisibility(View.VISIBLE);
        this.childHolder.checkBox.setChecked(isChildChecked(groupPosition2, position));
        this.childHolder.layout.setActivated(isChildChecked(groupPosition2, position));
        // The whole left cell reports the item index, not the row, to the listener, so positions
        // match the item list in displayList.
        this.childHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectListener != null) {
                    selectListener.onItemClick(groupPosition2, position);
                }
            }
        });

        if (isGridLayout()) {
            String title2 = "";
            final int checkQuestionPosition = childRow * 2 + 1;
            // When the group has an odd count the last row has no right item. For example, with 5
            // items row 2 would need item 5, so title2 stays empty.
            if (checkQuestionPosition < this.displayList.get(groupPosition2).getArrayListSelect().size()) {
                BasicSelectMenuBean menuBean2 = this.displayList.get(groupPosition2).getArrayListSelect().get(checkQuestionPosition);
                title2 = menuBean2.getTitle();
            }
            this.childHolder.titleView2.setText(title2);
            // An empty title hides the right check box and removes the click and activated state,
            // so a recycled row does not keep the previous item's actions.
            if (!TextUtils.isEmpty(title2)) {
                this.childHolder.checkBox2.setVisibility(View.VISIBLE);
                this.childHolder.checkBox2
                        .setChecked(isChildChecked(groupPosition2, checkQuestionPosition));
                this.childHolder.layout2.setActivated(isChildChecked(groupPosition2,
                        checkQuestionPosition));
                this.childHolder.checkBox2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectListener != null) {
                            selectListener.onItemClick(groupPosition2, checkQuestionPosition);
                        }
                    }
                });
                this.childHolder.layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectListener != null) {
                            selectListener.onItemClick(groupPosition2, checkQuestionPosition);
                        }
                    }
                });
            } else {
                this.childHolder.checkBox2.setVisibility(View.GONE);
                this.childHolder.layout2.setOnClickListener(null);
                this.childHolder.layout2.setActivated(false);
            }
            // The right cell's background is set from the theme attribute each time the row is
            // bound.
            this.childHolder.layout2.setBackgroundResource(AppUtils.resolveAttr(context, R.attr.diagnoseItemBackground));
            if (!checkEnabled) {
                this.childHolder.checkBox2.setEnabled(false);
            }
        }

        // The box is disabled first so a recycled row does not keep an earlier enabled state when
        // checkEnabled is off.
        this.childHolder.checkBox.setEnabled(false);
        if (checkEnabled) {
            this.childHolder.checkBox.setEnabled(true);
            this.childHolder.checkBox
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            toggleChild(groupPosition2, position);
                            if (fragment != null) {
                                fragment.updateSelectedCount();
                            }
                        }
                    });
        }

        // This listener replaces the one set just above, so when checks are enabled a tap on the
        // box goes to selectListener.onItemClick instead of toggling directly.
        if (checkEnabled) {
            this.childHolder.checkBox.setEnabled(true);
            this.childHolder.checkBox
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (selectListener != null) {
                                selectListener.onItemClick(groupPosition2, position);
                            }
                        }
                    });
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if ((this.displayList != null)
                && (this.displayList.size() >= groupPosition)) {
            int count = this.displayList.get(groupPosition)
                    .getArrayListSelect().size();
            if (isGridLayout()) {
                // In grid mode the row count rounds up: 5 items give 5/2 + 5%2 = 3 rows.
                count = count / 2 + count % 2;
            }
            return count;
        }

        return 0;
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first use and then reused.
        if (filter == null)
            filter = new SelectFilter();
        return filter;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if ((this.displayList != null)
                && (this.displayList.size() >= groupPosition))
            return this.displayList.get(groupPosition);

        return null;
    }

    @Override
    public int getGroupCount() {
        if ((this.displayList == null) || (this.displayList.size() == 0))
            return 0;

        return this.displayList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            this.groupHolder = new GroupViewHolder();
            convertView = this.inflater.inflate(R.layout.item_grid_select_with_cls, null);
            this.groupHolder.titleView = (TextView) convertView.findViewById(R.id.tv_list_title_cls);
            this.groupHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_ds_select_with_cls);
            this.groupHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_list_select_cls);
            this.groupHolder.indicator = (ImageView) convertView.findViewById(R.id.ivGroupIndicator);
            convertView.setTag(this.groupHolder);
        } else {
            this.groupHolder = ((GroupViewHolder) convertView.getTag());
        }
        this.groupHolder.titleView.setText(((BasicSelectDSWithClsBean) getGroup(groupPosition)).getClsName());

        // The check box reports the group's position in displayList, while a tap on the whole row
        // sends the group's dsPos to the fragment. The filter copies dsPos into its group beans so
        // it stays valid after filtering.
        this.groupHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onGroupClick(groupPosition);
                }
            }
        });
        this.groupHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment != null) {
                    int dsPos = displayList.get(groupPosition).getDsPos();
                    fragment.toggleGroup(dsPos, displayList);
                }
            }
        });
        // The box shows checked when at least one child is checked, so a partly checked group
        // looks the same as a fully checked one.
        if (getUncheckedCount(groupPosition) == -1) {
            this.groupHolder.checkBox.setChecked(false);
        } else {
            this.groupHolder.checkBox.setChecked(true);
        }

        // The arrow is hidden for empty groups but keeps its space. Its image depends on the
        // expanded state and on whether the theme skin is on.
        if (getChildrenCount(groupPosition) < 1) {
            this.groupHolder.indicator.setVisibility(View.INVISIBLE);
        } else {
            this.groupHolder.indicator.setVisibility(View.VISIBLE);
            if (isExpanded) {
                if (GDApplication.isThemeSkinEnabled()) {
                    this.groupHolder.indicator.setImageResource(R.drawable.arrow_up_white);
                } else {
                    this.groupHolder.indicator.setImageResource(R.drawable.arrow_top);
                }
            } else {
                if (GDApplication.isThemeSkinEnabled()) {
                    this.groupHolder.indicator.setImageResource(R.drawable.arrow_down_white);
                } else {
                    this.groupHolder.indicator
                            .setImageResource(R.drawable.arrow_bottom);
                }
            }
        }

        return convertView;
    }

    public void selectAll() {
        // Acts on displayList, so under an active filter only the matching items are checked;
        // deselectAll below works the same way.
        if ((this.displayList == null) || (this.displayList.size() <= 0))
            return;
        for (int i = 0; i < this.displayList.size(); i++) {
            for (BasicSelectMenuBean bean :
                    this.displayList.get(i)
                            .getArrayListSelect()) {
                bean.setCheck(true);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves, both for groups and for child rows.
        return true;
    }

    public void deselectAll() {
        if ((this.displayList == null) || (this.displayList.size() <= 0))
            return;
        for (int i = 0; i < this.displayList.size(); i++) {
            for (BasicSelectMenuBean bean : this.displayList.get(i)
                    .getArrayListSelect()) {
                bean.setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the left cell and, in grid mode, the right cell of one child row; itemId keeps the id
     * of the left item.
     */
    public class ChildViewHolder {
        public String itemId;
        public LinearLayout layout;
        public CheckBox checkBox;
        public TextView titleView;
        public LinearLayout layout2;
        public CheckBox checkBox2;
        public TextView titleView2;
    }

    public class GroupViewHolder {
        public LinearLayout layout;
        public TextView titleView;
        public CheckBox checkBox;
        public ImageView indicator;
    }

    /**
     * @类型作用:搜索过滤
     */
    public class SelectFilter extends Filter {

        @Override
        public Filter.FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults newResults = new Filter.FilterResults();
            String temp = "";
            if (constraint != null) {
                temp = constraint.toString().trim();
            }
            // We implement here the filter logic
            List newValues = null;
            if (TextUtils.isEmpty(temp)) {
                // No filter implemented we return all the list
                newValues = originalList;
            } else {
                newValues = new ArrayList<BasicSelectDSWithClsBean>();
                final String filterString = temp;
                // With a Chinese locale an item matches on its title, then its pinyin, then its
                // pinyin initials, all case-insensitive. The continue after a match keeps each
                // item from being added more than once.
                if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                    for (BasicSelectDSWithClsBean selectBean : originalList) {
                        // Each matching group becomes a new bean with the same class name and
                        // dsPos that holds the original item beans, so checks made while filtered
                        // change the real items. Groups with no match are left out.
                        BasicSelectDSWithClsBean temBean = new BasicSelectDSWithClsBean();
                        temBean.setDsPos(selectBean.getDsPos());
                        temBean.setClsName(selectBean.getClsName());
                        List<BasicSelectMenuBean> temp2 = temBean.getArrayListSelect();
                        for (BasicSelectMenuBean group : selectBean.getArrayListSelect()) {
                            // 按汉字名字过滤
                            String title = group.getTitle();
                            if (TextUtils.isEmpty(title)) {
                                continue;
                            }
                            String titleName = title.toLowerCase();
                            if (titleName.contains(filterString.toLowerCase())) {
                                temp2.add(group);
                                continue;
                            }
                            // 按汉字拼音过滤
                            String pinyin = PinyinConverter.getInstance().getPinyin(title);
                            if (!TextUtils.isEmpty(pinyin) && pinyin.toLowerCase().contains(filterString.toLowerCase())) {
                                temp2.add(group);
                                continue;
                            }
                            // 按汉字拼音首字母过滤
                            String firstLetter = PinyinUtils.getPinyinInitials(title);
                            if (!TextUtils.isEmpty(firstLetter) && firstLetter.toLowerCase().contains(filterString.toLowerCase())) {
                                temp2.add(group);
                                continue;
                            }
                        }
                        if (temp2.size() > 0) {
                            newValues.add(temBean);
                        }
                    }
                } else {
                    for (BasicSelectDSWithClsBean selectBean : originalList) {
                        BasicSelectDSWithClsBean temBean = new BasicSelectDSWithClsBean();
                        temBean.setClsName(selectBean.getClsName());
                        temBean.setDsPos(selectBean.getDsPos());
                        List<BasicSelectMenuBean> temp2 = temBean.getArrayListSelect();
                        for (BasicSelectMenuBean group : selectBean.getArrayListSelect()) {
                            // Items without a title are never matched; outside Chinese, only the
                            // lower-cased title is compared.
                            if (TextUtils.isEmpty(group.getTitle())) {
                                continue;
                            }
                            // 英文名字，只能按字母过滤
                            String titleName = group.getTitle().toLowerCase();
                            if (titleName.contains(filterString.toLowerCase())) {
                                temp2.add(group);
                            }
                        }
                        if (temp2.size() > 0) {
                            newValues.add(temBean);
                        }
                    }
                }
            }
            newResults.values = newValues;
            newResults.count = newValues.size();

            return newResults;
        }

        @Override
        public void publishResults(CharSequence constraint,
                                   Filter.FilterResults results) {
            // noinspection unchecked
            displayList = (ArrayList<BasicSelectDSWithClsBean>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }

    }

    /**
     * 选中监听器
     */
    public interface OnSelectListener {
        /**
         * 点击组的选择框
         *
         * @param groupPosition 组位置，即组的序号
         */
        void onGroupClick(int groupPosition);

        /**
         * 点击条目
         *
         * @param groupPosition 组位置，条目所在的组的序号
         * @param position      条目位置，条目的序号
         */
        void onItemClick(int groupPosition, int position);
    }
}
