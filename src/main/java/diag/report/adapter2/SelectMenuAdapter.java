/*
 * Backs a selectable menu list that can show two items per row in landscape, and turns the check
 * marks into selection strings and byte codes. It keeps two lists: displayItems is the full list
 * given at construction, and items is what the views show, which MenuFilter results replace. A
 * filter result holds the same bean objects, so a check toggled while filtered is also seen by the
 * counting and encoding methods that walk displayItems. For data-stream menus the constructor may
 * adopt a list cached in AppConstants, so that check states carry over between adapter instances.
 */
package diag.report.adapter2;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSelectMenuBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamSelectFragment;

import app.config.AppConstants;
import app.home.item.pinyin.PinyinConverter;
import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;
import app.util5.PinyinUtils;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * 菜单适配器
 */
public class SelectMenuAdapter extends BaseAdapter implements Filterable {

    /**
     * Full list, used for counting, encoding and as the filter source. MenuFilter never reassigns
     * it, so it keeps every bean across filtering, although getSelectionString may reorder it in
     * place.
     */
    private ArrayList<BasicSelectMenuBean> displayItems;
    /**
     * List that getView, getCount, the click handlers and the select helpers work on. It is the
     * same object as displayItems until a filter result replaces it.
     */
    private ArrayList<BasicSelectMenuBean> items;
    private Context context;
    /**
     * Holder of the row most recently passed through getView. Each call overwrites it, so it is
     * only meaningful inside that call.
     */
    private ItemHolder holder;
    private BaseFragment fragment;

    /**
     * 是否需要勾选
     */
    private boolean checkable = true;

    /**
     * 是否按照顺序排序
     */
    private boolean sortByNumber = false;

    /** 适用于数据流选择的变量 BEGIN */

    /** 排序比较器 */
    private Comparator<BasicSelectMenuBean> comparator = null;

    /**
     * Item Listener
     */
    private ItemClickListener listener;

    /**
     * 过滤器
     */
    private MenuFilter filter;

    /**
     * 各选中菜单项组合编码
     */
    private ArrayList<String> selectionCodes = new ArrayList<>();

    /**
     * 当前操作菜单项组合编码
     */
    private StringBuilder selectionBits = new StringBuilder();

    /**
     * 当前组合中1的个数
     */
    private int bitCount = 0;

    /**
     * 是否整行点击选中（此时不显示成两列）
     */
    private boolean checkOnRow = false;

    /**
     * 是否需要重置选中项目记录
     */
    private boolean needsReset = false;

    /**
     * 是否不要显示成多列
     * （适用于只能选择特定数量的数据流项目，会导致多列勾选项目数量达不到要求）
     */
    private boolean twoColumnDisabled = false;

    /** 适用于数据流选择的变量 END */

    public static ItemClickListener getListener(SelectMenuAdapter selectMenuAdapter) {
        // The click listeners built in getView look the listener up only when clicked, so a
        // listener set after binding still receives clicks.
        return selectMenuAdapter.listener;
    }

    public static ArrayList setItems(SelectMenuAdapter selectMenuAdapter, ArrayList items) {
        // Replaces only the visible list; displayItems and the bit buffer keep their earlier
        // contents.
        selectMenuAdapter.items = items;
        return items;
    }

    public static BaseFragment getFragment(SelectMenuAdapter selectMenuAdapter) {
        return selectMenuAdapter.fragment;
    }

    public static ArrayList getDisplayItems(SelectMenuAdapter selectMenuAdapter) {
        return selectMenuAdapter.displayItems;
    }

    private LayoutInflater inflater;

    /**
     * 构造函数
     *
     * @param items              菜单项数据
     * @param dialog             菜单类型
     * @param context            上下文
     * @param sortByNumber       是否排序
     * @param skipSync           是否跳过数据流列表同步
     * @param resetId            当前菜单标识
     * @param source             适配器数据来源
     */
    public SelectMenuAdapter(ArrayList<BasicSelectMenuBean> items, String dialog, Context context, boolean sortByNumber, boolean skipSync, int resetId, String source) {
        // Both fields start as the same list object, so until a filter runs, sorting or checking
        // through one is visible through the other.
        this.items = items;
        this.displayItems = items;
        this.selectionCodes.clear();
        this.context = context;
        // Sizes the bit buffer to the initial list, one '0' per item. recordSelection writes at
        // each bean's num, so every num must be below this length.
        resetBits();
        setSortByNumber(sortByNumber);
        // When sortByNumber is set, the caller's list is reordered in place by title here;
        // getSelectionString later re-sorts it by num.
        if (sortByNumber) {
            // 按标题排序
            comparator = new TitleComparator();
            Collections.sort(items, comparator);
        }
        inflater = LayoutInflater.from(context);

        // A reset is flagged only when an earlier menu was recorded (selectedIndex is not -1), it
        // differs from resetId, and the source is "menu"; source must not be null.
        if (AppConstants.selectedIndex != -1 && resetId != AppConstants.selectedIndex && source.equals("menu")) {
            needsReset = true;
        }

        // The shared cache is synced only for data-stream dialogs, only when the caller does not
        // skip it, and only when no default selections exist.
        if (dialog.equals("DataStream") && !skipSync &&
                DiagnoseProcessInfoUtil.getInstance().getArrDefaultSelected().size() == 0) {  // 只在没有默认选中数据流时更新
            if (AppConstants.menuItems == null) {
                // For the first data-stream adapter the cache simply takes this list.
                AppConstants.menuItems = items;
            } else {
                if (sortByNumber) {
                    // 按标题排序
                    comparator = new TitleComparator();
                    Collections.sort(AppConstants.menuItems, comparator);
                }
                // An incoming list whose titles differ at any position, or a pending reset,
                // replaces the cached list. Otherwise the cached beans and their check states are
                // kept.
                if (!sameTitles(items, AppConstants.menuItems) || needsReset) {
                    AppConstants.menuItems = items;
                }
            }
            if (AppConstants.menuItems != null) {
                if (sortByNumber) {
                    // 按标题排序
                    comparator = new TitleComparator();
                    Collections.sort(AppConstants.menuItems, comparator);
                }
                // When size and the first and last titles match, this adapter shows the cached
                // beans instead of its own, so checks made earlier reappear. items must not be
                // empty here, since index 0 is read.
                if (items.size() == AppConstants.menuItems.size() && // 检查两个列表大小相同
                        items.get(0).getTitle().equals(AppConstants.menuItems.get(0).getTitle()) && // 检查两个列表首尾相同
                        items.get(items.size() - 1).getTitle().equals(AppConstants.menuItems.get(AppConstants.menuItems.size() - 1).getTitle())) {
                    this.items = AppConstants.menuItems;
                    displayItems = this.items;
                }
            }
        }

        // Recorded after the comparison above, so the next adapter compares its resetId against
        // this one.
        AppConstants.selectedIndex = resetId;
    }

    private boolean sameTitles(ArrayList<BasicSelectMenuBean> items,
                               ArrayList<BasicSelectMenuBean> menuItems) {
        // Cheap checks on size and on the first, last and middle titles reject most mismatches
        // before the full walk; both lists must be non-empty. With five items the middle index is
        // 2 in each list.
        if (items.size() != menuItems.size() ||
                !items.get(0).getTitle().equals(menuItems.get(0).getTitle()) ||
                !items.get(items.size() - 1).getTitle().equals(menuItems.get(menuItems.size() - 1).getTitle()) ||
                !items.get(items.size() / 2).getTitle().equals(menuItems.get(menuItems.size() / 2).getTitle())) {
            return false;
        }
        // Titles are compared position by position, so the same titles in a different order count
        // as different.
        for (int i = 0; i < items.size(); ++i) {
            if (!items.get(i).getTitle().equals(menuItems.get(i).getTitle())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查是否是高亮显示
     *
     * @param position 选择的item
     * @return true 高亮 false 不高亮
     */
    private boolean isItemChecked(int position) {

        if (items != null && items.size() > 0) {
            // position indexes the visible list and must be below items.size().
            return items.get(position).isCheck();
        }
        return false;
    }

    /**
     * 检查显示的是否是高亮显示
     *
     * @param position 选择的item
     * @return true 高亮 false 不高亮
     */
    private boolean isDisplayItemChecked(int position) {

        if (displayItems != null && displayItems.size() > 0) {
            // position indexes the full list, which getSelectionString walks in its own order.
            return displayItems.get(position).isCheck();
        }
        return false;
    }

    /**
     * 设置监听事件
     *
     * @param listener 监听接口
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 全部选中
     */
    public void selectAll() {

        // Works on the visible list. While filtered, only the shown beans change, and since beans
        // are shared the new checks also appear in displayItems.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setCheck(true);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 取消选择全部
     */
    public void deselectAll() {

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setCheck(false);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * 前num项选中
     */
    public void selectFirst(int num) {

        if (items != null && items.size() > 0) {
            // num must not exceed items.size(); a num of 0 or less checks nothing but still
            // refreshes the views.
            for (int i = 0; i < num; i++) {
                items.get(i).setCheck(true);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * 选中范围内的项目
     */
    public void selectRange(int from, int to) {

        if (items != null && items.size() > 0) {
            // In two-column mode from and to are row indexes. Row r holds items 2r and 2r+1, so
            // from 1 and to 2 become items 2 to 5.
            int tFrom = from;
            if (isTwoColumn()) {
                tFrom *= 2;
            }
            int tTo = to;
            if (isTwoColumn()) {
                tTo = tTo * 2 + 1;
            }
            // The size bound stops the loop at the last item when to points past the end.
            for (int i = tFrom; i < items.size() && i <= tTo; i++) {
                items.get(i).setCheck(true);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * 选中list中按list编号顺序编号的项目
     */
    public void selectBySerials(ArrayList<Integer> serials) {
        // Null or empty serials leave every state unchanged. Otherwise every visible item is set:
        // checked when its diag serial is listed, unchecked otherwise.
        if (serials != null && serials.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                BasicSelectMenuBean bean = items.get(i);
                if (serials.contains(bean.getDiagSn())) {
                    bean.setCheck(true);
                }
                else {
                    bean.setCheck(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 清除选择
     */
    public void clearSelection() {

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setCheck(false);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * 序列化选中的项目记录
     */
    private void recordSelection(int num, int i, boolean isCheck) {
        // A checked item marks '1' at its num in selectionBits and counts toward bitCount. i is
        // the 1-based position, so an i below the list size means more items follow.
        if (isCheck) {
            bitCount = bitCount + 1;
            selectionBits.setCharAt(num, '1');
        }
        // Once DATASTREAM_PAGE checked items have gathered and more items follow, the current bit
        // string is stored as one group and counting restarts with a fresh buffer.
        if (i < displayItems.size() && bitCount == DiagnoseConstants.DATASTREAM_PAGE) {
            selectionCodes.add(selectionBits.toString());
            bitCount = 0;
        }
        else {
            // Mid-list without a full group, the method keeps accumulating and returns before the
            // reset below, so the marks survive.
            if (i < displayItems.size()) {
                return;
            }
            // After the last item, a partly filled group is kept only if it holds a mark; an
            // all-zero string is dropped.
            if (selectionBits.toString().contains("1")) {
                selectionCodes.add(selectionBits.toString());
            }
        }
        resetBits();
    }

    /**
     * 获取最后每组选中的组合编码
     *
     * @return 各组组合编码
     */
    public ArrayList<String> buildSelectionCodes() {
        // For a page size of 2, five items numbered 0 to 4 and items 0, 1 and 3 checked, the
        // result is "11000" then "00010". The second check closes the first group, and the last
        // item flushes the second.
        selectionCodes = new ArrayList<>();
        bitCount = 0;
        for (int i = 0; i < displayItems.size(); i = i + 1) {
            int num = displayItems.get(i).getNum();
            // i + 1 is passed so that recordSelection can recognise the last item, whose call has
            // i equal to the size.
            recordSelection(num, i + 1, displayItems.get(i).isCheck());
        }
        return selectionCodes;
    }

    public String getSelectionString() {
        StringBuilder selectionString = new StringBuilder();
        // Sorting by num reorders displayItems in place, and items too while no filter has
        // replaced it, so positions shown earlier may no longer match.
        if (sortByNumber) {
            // 按序号排序
            comparator = new NumComparator();
            Collections.sort(displayItems, comparator);
        }
        for (int i = 0; i < displayItems.size(); i++) {
            // One character per full-list item in list order; for example, three items with the
            // middle one checked give "010".
            selectionString.append((isDisplayItemChecked(i)) ? "1" : "0");
        }
        return selectionString.toString();
    }

    public byte[] encodeSelection(int count) {
        // Each checked item takes two bytes, high byte of its num first, so num 300 becomes 0x01
        // then 0x2C. The loop stops once index reaches count, and unfilled bytes stay zero.
        byte[] code = new byte[count];
        int index = 0;
        for (int i = 0; i < displayItems.size() && index < count; i++) {
            if (displayItems.get(i).isCheck()) {
                int num = displayItems.get(i).getNum();
                code[index++] = (byte)(num >> 8);
                code[index++] = (byte)num;
            }
        }
        return code;
    }

    public int firstCheckedIndex() {
        // Returns an index into the visible list. The result is 0 both when the first item is
        // checked and when none is.
        if (items != null && items.size() > 0)
            for (int i = 0; i < items.size(); i++)
            {
               if (items.get(i).isCheck())
               {
                   return i;
               }
            }
        return 0;
    }

    private void resetBits() {
        // Empties the buffer and refills it with one '0' per item of displayItems, giving "0000"
        // for four items.
        selectionBits.delete(0, selectionBits.length());
        for (int i = 0; i < displayItems.size(); i++) {
            selectionBits.append("0");
        }
    }

    public int countChecked() {
        // Counts over the full list. Unlike countCheckedInDisplay, it has no guard for a null
        // list.
        int count = 0;
        for (int i = 0; i < displayItems.size(); i++) {
            if (displayItems.get(i).isCheck()) {
                count++;
            }
        }
        return count;
    }

    public int countCheckedInDisplay() {
        if (this.displayItems == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < displayItems.size(); i++) {
            if (displayItems.get(i).isCheck()) {
                count++;
            }
        }
        return count;
    }

    public ArrayList<Integer> getCheckedSerials() {
        ArrayList<Integer> list = new ArrayList<>();
        // Serials of the checked items in the full list, in that list's current order.
        for (int i = 0; i < displayItems.size(); i++) {
            if (displayItems.get(i).isCheck()) {
                list.add(Integer.valueOf(displayItems.get(i).getDiagSn()));
            }
        }
        return list;
    }

    public ArrayList<BasicSelectMenuBean> getItems() {
        return items;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private boolean isLandscape() {
        // Two columns need a landscape configuration with twoColumnDisabled unset, and isTwoColumn
        // also excludes checkOnRow. Orientation is read on every call, so after a rotation
        // getCount and getView switch layouts.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && !twoColumnDisabled;
    }

    private boolean isTwoColumn() {
        return isLandscape() && !checkOnRow;
    }

    /**
     * 点击选中item或反选
     *
     * @param position 所选的项目索引
     */
    public boolean toggleItem(int position) {
        // position is an item index into items, not a row index; the new state is returned.
        boolean currentValue = !items.get(position).isCheck();
        items.get(position).setCheck(currentValue);
        notifyDataSetChanged();
        return currentValue;
    }

    /**
     * 设置指定项目的选中状态
     *
     * @param position 项目索引
     * @param isCheck  是否选中
     */
    public void setItemChecked(int position, boolean isCheck) {
        items.get(position).setCheck(isCheck);
        notifyDataSetChanged();
    }

    /**
     * 设置是否可以选择
     *
     * @param canSelect true 可以选择 false 不可以选择
     */
    public void setCheckable(boolean canSelect) {
        this.checkable = canSelect;
    }

    /**
     * 设置按序号排序选中
     *
     * @param sortByNumber true 是 false 否
     */
    public void setSortByNumber(boolean sortByNumber) {
        this.sortByNumber = sortByNumber;
    }

    /**
     * 设置是否整行点击选中
     *
     * @param checkOnRow true 是 false 否
     */
    public void setCheckOnRow(boolean checkOnRow) {
        this.checkOnRow = checkOnRow;
    }

    /**
     * 设置是否禁用两列模式选择
     *
     * @param twoColumnDisabled true 是 false 否
     */
    public void setTwoColumnDisabled(boolean twoColumnDisabled) {
        this.twoColumnDisabled = twoColumnDisabled;
    }

    /**
     * Caches one row's views. The right-hand fields stay null until the row is bound in two-column
     * mode.
     */
    static class ItemHolder {
        /**
         * 左侧选择区域
         */
        LinearLayout layout;

        /**
         * 左侧标题
         */
        TextView titleView;

        /**
         * 左侧勾选框
         */
        CheckBox checkBox;

        /**
         * 右侧选择区域
         */
        LinearLayout layout2;

        /**
         * 右侧标题
         */
        TextView titleView2;

        /**
         * 右侧勾选框
         */
        CheckBox checkBox2;

        /**
         * 菜单项ID
         */
        String id;
    }

    public class MenuFilter extends Filter {

        @SuppressWarnings("unchecked")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null constraint is treated like an empty one, and surrounding spaces are ignored.
            String query = (constraint != null) ? constraint.toString().trim() : "";
            ArrayList filterList;
            // An empty query yields displayItems itself, which restores the full list.
            if (TextUtils.isEmpty(query)) {
                filterList = displayItems;
            }
            else {
                filterList = new ArrayList();
                // For a Chinese UI language, a title matches on its text, its full pinyin or its
                // pinyin initials, each compared case-insensitively. Empty titles are never
                // matched.
                if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                    for (BasicSelectMenuBean item : displayItems) {
                        String title = item.getTitle();
                        if (TextUtils.isEmpty(title)) {
                            continue;
                        }
                        if (title.toLowerCase().contains(query.toLowerCase())) {
                            filterList.add(item);
                        }
                        else {
                            String index = PinyinConverter.getInstance().getPinyin(title);
                            if (!TextUtils.isEmpty(index) && index.toLowerCase().contains(query.toLowerCase())) {
                                filterList.add(item);
                                // continue stops an item whose full pinyin matched from being
                                // added a second time by the initials check.
                                continue;
                            }

                            String firstLetter = PinyinUtils.getPinyinInitials(title);
                            if (!TextUtils.isEmpty(firstLetter) && firstLetter.toLowerCase().contains(query.toLowerCase())) {
                                filterList.add(item);
                            }
                        }
                    }
                }
                else {
                    for (BasicSelectMenuBean item : displayItems) {
                        if (!TextUtils.isEmpty(item.getTitle()) &&
                                item.getTitle().toLowerCase().contains(query.toLowerCase())) {
                            filterList.add(item);
                        }
                    }
                }
            }
            results.values = filterList;
            results.count = filterList.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The visible list becomes the result while displayItems stays the full source, so the
            // next filter always searches every item.
            items = (ArrayList<BasicSelectMenuBean>) results.values;
            // An empty result invalidates the data instead of only reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            }
            else {
                notifyDataSetInvalidated();
            }
        }

    }

    public interface ItemClickListener {

        /**
         * 单击事件
         *
         * @param selectIndex 焦点索引
         */
        public void onItemClick(int selectIndex);
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        // In two-column mode the row count is half the items rounded up, so 5 items give 3 rows
        // and the last row has only a left item.
        return (isTwoColumn()) ? items.size() / 2 + items.size() % 2 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            // 创建view
            holder = new ItemHolder();
            convertView = inflater.inflate(R.layout.item_grid_select, null);

            // 设置视图
            holder.layout = (LinearLayout)convertView.findViewById(R.id.layout_select);

            holder.titleView = (TextView)convertView.findViewById(R.id.tv_list_title);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.cb_list_select);

            // 设置视图2
            if (isTwoColumn()) {
                holder.layout2 = (LinearLayout)convertView.findViewById(R.id.layout_select2);
                holder.layout2.setVisibility(View.VISIBLE);

                holder.titleView2 = (TextView)convertView.findViewById(R.id.tv_list_title2);
                holder.checkBox2 = (CheckBox)convertView.findViewById(R.id.cb_list_select2);
            }

            // 设置内边距
            if (checkOnRow) {
                int paddingLeft = (int)context.getResources().getDimension(R.dimen.padding_comment);
                holder.layout.setPadding(paddingLeft, 0, 0, 0);
            }

            convertView.setTag(holder);

        }
        else {

            holder = (ItemHolder)convertView.getTag();

        }

        // left
        if (isTwoColumn()) {
            // A view inflated in one-column mode and recycled after a rotation lacks the
            // right-hand fields, so they are looked up here before use.
            if (holder.layout2 == null) {
                holder.layout2 = (LinearLayout)convertView.findViewById(R.id.layout_select2);
                holder.titleView2 = (TextView)convertView.findViewById(R.id.tv_list_title2);
                holder.checkBox2 = (CheckBox)convertView.findViewById(R.id.cb_list_select2);
            }
            holder.layout2.setVisibility(View.VISIBLE);
        }
        else {
            if (holder.layout2 != null) {
                holder.layout2.setVisibility(View.GONE);
            }
        }
        // In two-column mode, row p shows items 2p and 2p+1, so row 2 shows items 4 and 5; in
        // one-column mode the row index is the item index.
        final int leftIndex = (isTwoColumn()) ? position * 2 : position;
        holder.id = items.get(leftIndex).getId();
        holder.titleView.setText(items.get(leftIndex).getTitle());
        holder.checkBox.setVisibility(View.VISIBLE);

        holder.checkBox.setChecked(isItemChecked(leftIndex));
        holder.layout.setActivated(isItemChecked(leftIndex));

        // The listener receives the item index, not the row index.
        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (getListener(SelectMenuAdapter.this) != null)
                    getListener(SelectMenuAdapter.this).onItemClick(leftIndex);
            }
        });

        // right
        if (isTwoColumn()) {
            final int rightIndex = position * 2 + 1;
            // The last row of an odd-length list has no right item. That cell, like one whose
            // title is empty, gets a blank title, a hidden checkbox and no click handler.
            boolean exists = rightIndex < items.size();
            String title = "";
            if (exists) {
                title = items.get(rightIndex).getTitle();
            }
            holder.titleView2.setText(title);
            if (!TextUtils.isEmpty(title)) {
                holder.checkBox2.setVisibility(View.VISIBLE);
                holder.checkBox2.setChecked(isItemChecked(rightIndex));
                holder.layout2.setActivated(isItemChecked(rightIndex));
                holder.layout2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (getListener(SelectMenuAdapter.this) != null)
                            getListener(SelectMenuAdapter.this).onItemClick(rightIndex);
                    }
                });
                if (checkable) {
                    holder.checkBox2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Toggles the right item and, when the fragment is a
                            // DataStreamSelectFragment, tells it the selection changed.
                            toggleItem(rightIndex);
                            if (getFragment(SelectMenuAdapter.this) instanceof DataStreamSelectFragment) {
                                ((DataStreamSelectFragment) getFragment(SelectMenuAdapter.this)).onSelectionChanged();
                            }
                        }
                    });
                }
            }
            else {
                holder.checkBox2.setVisibility(View.GONE);
                holder.layout2.setOnClickListener(null);
                holder.layout2.setActivated(false);
            }
            // The background is reapplied on every bind, whether or not the right cell holds an
            // item.
            int background = AppUtils.getAttrResourceId(context, R.attr.diagnoseItemBackground);
            holder.layout2.setBackgroundResource(background);
            if (!checkable) {
                holder.checkBox2.setEnabled(false);
            }
        }

        // Only a checkable list outside row mode toggles directly from the left checkbox;
        // otherwise that checkbox is disabled here.
        if (checkable && !checkOnRow) {
            holder.checkBox.setEnabled(false);
            holder.checkBox.setEnabled(true);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleItem(leftIndex);
                    if (getFragment(SelectMenuAdapter.this) != null) {
                        if (getFragment(SelectMenuAdapter.this) instanceof DataStreamSelectFragment){
                            ((DataStreamSelectFragment) getFragment(SelectMenuAdapter.this)).onSelectionChanged();
                        }
                    }
                }
            });
        }
        else {
            holder.checkBox.setEnabled(false);
        }

        // In row mode the checkbox is re-enabled but forwards to the same item-click callback as
        // the row instead of toggling here.
        if (checkable && checkOnRow) {
            holder.checkBox.setEnabled(true);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getListener(SelectMenuAdapter.this) != null)
                        getListener(SelectMenuAdapter.this).onItemClick(leftIndex);
                }
            });
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // One filter per adapter, created on first request and reused after that.
        if (filter == null) {
            filter = new MenuFilter();
        }
        return filter;
    }

    private class TitleComparator implements Comparator<BasicSelectMenuBean> {

        private RuleBasedCollator collator = null;

        public TitleComparator() {
            // A China-region locale collates with Locale.CHINA; any other uses the default locale
            // as it is.
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            if (country.equalsIgnoreCase("CN")) {
                collator = (RuleBasedCollator)Collator.getInstance(Locale.CHINA);
            }
            else {
                collator = (RuleBasedCollator)Collator.getInstance(locale);
            }
        }

        @Override
        public int compare(BasicSelectMenuBean arg0, BasicSelectMenuBean arg1) {
            String title1 = arg0.getTitle();
            String title2 = arg1.getTitle();
            // A null title compares equal to anything, so such items keep no defined place in the
            // sort.
            if (title1 == null || title2 == null) {
                return 0;
            }
            return collator.compare(title1, title2);
        }

    }

    private class NumComparator implements Comparator<BasicSelectMenuBean> {
        @Override
        public int compare(BasicSelectMenuBean arg0, BasicSelectMenuBean arg1) {
            int num1 = arg0.getNum();
            int num2 = arg1.getNum();
            // Orders items by ascending num.
            return (num1 - num2);
        }
    }
}
