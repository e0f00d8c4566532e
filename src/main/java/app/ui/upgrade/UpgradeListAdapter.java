/*
 * Feeds an ExpandableListView with upgradable software packages: each group is a PadSoftItem, and
 * its children are either its division sub-packages or, in expired mode, its expired-version
 * records. setItems stores one list as both the full set and the visible set. SoftFilter builds a
 * narrowed list from the full set, and publishResults swaps that list in as the visible set under
 * the shared lock, so every count, getter and view builder reads the filtered view. Group and
 * child rows are inflated once and reused through view holders kept as view tags. Each bind
 * rewires the listeners, so checkbox changes write back into the model items and are reported to
 * the UpgradeCallback.
 */
package app.ui.upgrade;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.upgrade.model.RemindList;

import app.core.util.PreferenceStore;
import app.upgrade.dialog.UpgradeCallback;
import app.upgrade.model.DiagSoftSubPack;
import app.upgrade.model.PadSoftItem;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PinyinUtils;
import app.util4.StringUtil2;
import app.config.DeviceModelUtils;
import app.util3.locale.LocaleUtils;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.MessageDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义数据适配器, 为每一个列表项配置数据集用来显示每一项的内容
 */
public class UpgradeListAdapter extends BaseExpandableListAdapter implements
        Filterable {

    /**
     * 上下文环境
     */
    public Context context;

    /**
     * 监听器实例
     */
    public UpgradeCallback listener;

    /**
     * Target for the expandGroup and collapseGroup calls made while binding group rows.
     * setListView must run before group rows are bound in expired mode, because that branch calls
     * it without a null check.
     */
    public ExpandableListView listView;

    /**
     * Description:显示详情
     */
    public boolean showDetail;

    /**
     * Description:过期软件开关
     */
    public boolean expiredMode;

    /**
     * List the adapter actually reports: group counts, getGroup and getChild all index into it. It
     * is the same object as allItems until a non-empty filter replaces it with a subset, and it is
     * null before setItems.
     */
    public List<PadSoftItem> visibleItems;

    /**
     * Source list for filtering. Only setItems replaces it, so filtering never loses items, and an
     * empty constraint restores exactly this list.
     */
    public List<PadSoftItem> allItems;

    /**
     * Guards the swaps of visibleItems and allItems between setItems, getItems and publishResults.
     * The view-building getters read visibleItems without taking it.
     */
    public final Object lock = new Object();

    /**
     * Created on the first getFilter call and reused afterwards, so successive constraints go
     * through one Filter instance.
     */
    public SoftFilter filter;

    /**
     * Description:价格开关
     */
    public boolean showPrice;

    /**
     * list布局管理器
     */
    public LayoutInflater inflater;

    /*=======================Begin construction methods=========================*/
    public UpgradeListAdapter(Context aContext, UpgradeCallback aListener) {
        super();
        this.context = aContext;
        this.listener = aListener;
        // The inflater is built once from the constructor's context, and every group, child and
        // system row is inflated through it.
        this.inflater = LayoutInflater.from(this.context);
        AppUtils.getAttrResourceId(context, R.attr.common_dimensional_backgroud_normal);
        AppUtils.getAttrResourceId(context, R.attr.common_dimensional_backgroud_pressed);

    }

    /**
     * Returns the current visible list, which is a filtered subset after a non-empty search. It is
     * null until setItems has been called.
     */
    public List<PadSoftItem> getItems() {
        synchronized (lock) {
            return visibleItems;
        }

    }
/*=======================Begin set method body=========================*/

    public void setListView(ExpandableListView listView) {
        this.listView = listView;
    }

    /**
     * Both references point at the caller's list itself, not a copy, so later changes the caller
     * makes to that list appear here too. No notifyDataSetChanged is issued, so the caller has to
     * refresh the view after this.
     */
    public void setItems(List<PadSoftItem> aList) {
        synchronized (lock) {
            visibleItems = aList;
            allItems = aList;
        }

    }

    /**
     * Switches what a group's children are and which child layout and holder are used. Rows
     * already on screen were built for the old mode, so the list has to be rebuilt after changing
     * it.
     */
    public void setExpiredMode(boolean show) {
        this.expiredMode = show;
    }

    /**
     * Description:是否显示内容区域
     */
    public void setShowDetail(boolean show) {
        this.showDetail = show;
    }

    /**
     * Alias of setShowDetail. The flag is read in getGroupView to show or hide each row's content
     * area.
     */
    public void setContentVisible(boolean show) {
        setShowDetail(show);
    }

    /**
     * Same result as getItems: the visible, possibly filtered, list.
     */
    public List<PadSoftItem> getData() {
        return getItems();
    }

    /**
     * Another alias of getItems.
     */
    public List<PadSoftItem> getList() {
        return getItems();
    }

    /**
     * Alias of setItems, so it also resets the filtered view to the whole list.
     */
    public void setData(List<PadSoftItem> aList) {
        setItems(aList);
    }

    /** Marks each item of aList whose package stands in expiredList as expired, so its row shows it. */
    public void update(List<PadSoftItem> aList, List<PadSoftItem> expiredList) {
        // When either list is null nothing is marked and the method returns at once.
        if (aList == null || expiredList == null) {
            return;
        }
        // Compares every item against every expired entry. An item without a package ID is
        // skipped, case is ignored (an ID written as abc matches ABC), and items are only ever set
        // to expired, never cleared.
        for (PadSoftItem item : aList) {
            for (PadSoftItem expired : expiredList) {
                if (item.getSoftPackageID() != null && item.getSoftPackageID().equalsIgnoreCase(expired.getSoftPackageID())) {
                    item.setExpired(true);
                }
            }
        }
    }

    /*=========================Begin getter method====================*/
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object child = null;

        // Returns null before setItems has supplied any data.
        if (visibleItems == null) {
            return child;
        }

        PadSoftItem item = visibleItems.get(groupPosition);

        // The child list is chosen by mode, so the same positions mean expired records in one mode
        // and division sub-packages in the other. A null list yields a null child.
        if (expiredMode) {// 过期软件
            List<RemindList> listItems = item.getExpiredSoftDtoList();
            if (listItems != null)
                child = listItems.get(childPosition);
        } else {
            List<DiagSoftSubPack> listItems = item.getCarDivisionSoftDtoList();
            if (listItems != null)
                child = listItems.get(childPosition);
        }

        return child;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child position doubles as its id, so ids are unique only within one group.
        return childPosition;
    }

    /**
     * Caches the views of a division child row so recycled rows skip findViewById.
     */
    public static class DivisionViewHolder {
        public CheckBox checkBox;
        public TextView nameView;
        public TextView curVersionView;
        public TextView upgradeVersionView;
        public Button descButton;
        public View divider;
    }

    /**
     * Caches the two text views of an expired-version child row.
     */
    public static class ExpiredViewHolder {
        public TextView versionView;
        public TextView describeView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        DivisionViewHolder divisionHolder = null;
        ExpiredViewHolder expiredHolder = null;
        // A fresh row is inflated with the layout and holder for the current mode, and the holder
        // is stored as the tag for later reuse.
        if (convertView == null) {
            if (!expiredMode) {
                divisionHolder = new DivisionViewHolder();
                // The division row layout depends on the custom-style setting. Both variants must
                // contain every id looked up below.
                int resId = AppUtils.isCustomStyle() ? R.layout.division_list_item_matco
                        : R.layout.division_list_item;
                // Inflating with a null parent means the ViewGroup parameters written on the
                // layout's root are not applied.
                convertView = inflater.inflate(resId, null);
                divisionHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cbox_item);
                divisionHolder.nameView = (TextView) convertView.findViewById(R.id.tv_carname_item);
                divisionHolder.curVersionView = (TextView) convertView.findViewById(R.id.tv_curversion_item);
                divisionHolder.upgradeVersionView = (TextView) convertView.findViewById(R.id.tv_upgradeversion_item);
                divisionHolder.descButton = (Button) convertView.findViewById(R.id.division_softDes);
                divisionHolder.divider=convertView.findViewById(R.id.line);

                // Common-button styling replaces the description button's background, padding and
                // text colour from theme attributes, and swaps the checkbox drawable.
                if (AppUtils.isCommonButtonStyle()) {
                    divisionHolder.descButton.setBackground(context.getResources()
                            .getDrawable(AppUtils.getAttrResourceId(context, R.attr.commonButtonBackground)));
                    divisionHolder.descButton.setPadding(10, 0, 10, 0);
                    divisionHolder.descButton.setTextColor(AppUtils.getAttrColor(context, R.attr.setting_normal_text_color));
                    divisionHolder.checkBox.setBackgroundDrawable(AppUtils.getCheckBoxDrawable(context));
                }
                // Runs after the common-button block, so when both settings are on, the selector
                // background set here is the one that remains on the button.
                if (AppUtils.useSelectorButton()) {
                    divisionHolder.descButton.setBackgroundDrawable(AppUtils.createButtonSelector(context, new Object[]{true}));
                    divisionHolder.checkBox.setBackgroundDrawable(AppUtils.getCheckBoxDrawable(context));
                }

                // Pad models use the larger text style on all three text views and wider
                // horizontal padding on the button, 20 instead of 10.
                if (GDApplication.isPadModel()) {
                    divisionHolder.nameView.setTextAppearance(context, R.style.padx_upgrade_main_text);
                    divisionHolder.curVersionView.setTextAppearance(context, R.style.padx_upgrade_main_text);
                    divisionHolder.upgradeVersionView.setTextAppearance(context, R.style.padx_upgrade_main_text);
                    divisionHolder.descButton.setPadding(20, 0, 20, 0);
                }
                convertView.setTag(divisionHolder);
            } else {
                expiredHolder = new ExpiredViewHolder();
                convertView = inflater.inflate(R.layout.expired_list_item, null);
                expiredHolder.versionView = (TextView) convertView.findViewById(R.id.expired_version);
                expiredHolder.describeView = (TextView) convertView.findViewById(R.id.expired_describe);

                // Simple style removes the backgrounds of both parts of the expired row and gives
                // both texts the theme's normal text colour.
                if (GDApplication.isSimpleStyle()) {
                    convertView.findViewById(R.id.expired_item_part1).setBackgroundResource(0);
                    convertView.findViewById(R.id.expired_item_part2).setBackgroundResource(0);
                    ((TextView) convertView.findViewById(R.id.expired_version))
                            .setTextColor(AppUtils.getAttrColor(context, R.attr.setting_normal_text_color));
                    ((TextView) convertView.findViewById(R.id.expired_describe))
                            .setTextColor(AppUtils.getAttrColor(context, R.attr.setting_normal_text_color));
                }
                convertView.setTag(expiredHolder);
            }


        } else {
            // A reused view is cast to the holder of the current mode, so it has to come from a
            // row built in that same mode.
            if (!expiredMode) {
                divisionHolder = (DivisionViewHolder) convertView.getTag();
            } else {
                expiredHolder = (ExpiredViewHolder) convertView.getTag();
            }
        }

        // Expired child rows show a version and a description. Nothing is bound when the group's
        // expired list is null or empty.
        if (expiredMode) {// 过期软件
            List<RemindList> listItems = visibleItems.get(groupPosition).getExpiredSoftDtoList();
            if (listItems != null && listItems.size() > 0) {
                // The version number is prefixed with V, so a record with version 10.05 reads
                // V10.05.
                expiredHolder.versionView.setText("V"
                        + listItems.get(childPosition).getVersionNo());

                // An empty outline is replaced by the generic optimisation-update text, so the
                // description line is never blank.
                if (StringUtil2.isEmpty(listItems.get(childPosition)
                        .getOutline())) {
                    expiredHolder.describeView.setText(context.getString(R.string.software_optimization_update));
                } else {
                    expiredHolder.describeView
                            .setText(listItems.get(childPosition).getOutline());
                }
            }
        } else {
            // The divider is shown only under a group's last child, which marks where that group
            // ends. Layouts without the divider id skip this step.
            if (divisionHolder.divider != null) {
                if (isLastChild) {
                    divisionHolder.divider.setVisibility(View.VISIBLE);
                } else {
                    divisionHolder.divider.setVisibility(View.GONE);
                }
            }
            List<DiagSoftSubPack> listItems = visibleItems.get(groupPosition).getCarDivisionSoftDtoList();
            if (listItems != null && !listItems.isEmpty()) {
                final DiagSoftSubPack item = listItems.get(childPosition);
                if (item != null) {
                    divisionHolder.nameView.setText(item.getSpfNameDesc());
                    // Builds "current version: X", using the localized "none" text when the
                    // sub-package has no old version or an empty one.
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(context.getString(R.string.cur_version_txt)).append(": ").
                            append(item.getMaxOldVersion() == null || item.getMaxOldVersion().isEmpty() ?
                                    context.getString(R.string.personal_infomation_none) :
                                    item.getMaxOldVersion());
                    divisionHolder.curVersionView.setText(buffer.toString());

                    // The latest-version label is followed by V and the sub-package's version
                    // number.
                    divisionHolder.upgradeVersionView.setText(context.
                            getString(R.string.division_latest_version_tip) + "V" + item.getvNum());

                    // 强制升级的软件不可取消勾选
                    divisionHolder.checkBox.setEnabled(!item.isMust());
                    // Clearing the listener before setChecked stops a recycled row's old listener
                    // from firing and writing this state into the previous row's item.
                    divisionHolder.checkBox.setOnCheckedChangeListener(null);
                    divisionHolder.checkBox.setChecked(item.isChecked());
                    divisionHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The new state is stored on the sub-package model before the callback
                            // is told, so the callback reads the updated selection.
                            item.setChecked(isChecked);
                            listener.onUpgradeComplete();
                        }
                    });


                    // 显示软件介绍对话框
                    divisionHolder.descButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog shows the sub-package's description under the
                            // software-introduction title, and its confirm button has an empty
                            // click handler.
                            BaseDialog dialog = new MessageDialog(context,
                                    context.getString(R.string.text_softwareintroduction), item.getSpfDesc(), true);
                            dialog.showButton1(com.renvenix.location.R.string.confirm, true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });

                            dialog.show();
                        }
                    });
                }

            }

        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With no items at all there are no children. Otherwise the count comes from the list that
        // matches the mode, and a null list counts as zero.
        int count = 0;

        if (visibleItems == null || visibleItems.isEmpty()) {
            return count;
        }

        if (expiredMode) {// 过期软件
            List<RemindList> items = visibleItems.get(groupPosition).getExpiredSoftDtoList();
            if (items != null)
                count = items.size();
            return count;
        }
        List<DiagSoftSubPack> items = visibleItems.get(groupPosition).getCarDivisionSoftDtoList();
        if (items != null)
            count = items.size();
        return count;
    }

    @Override
    public Filter getFilter() {
        // Lazily builds the single SoftFilter the list's search uses.
        if (filter == null) {
            filter = new SoftFilter();
        }
        return filter;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null before data is set. An out-of-range position is not checked, so List.get
        // throws.
        Object group = null;

        if (visibleItems == null) {
            return group;
        }

        group = visibleItems.get(groupPosition);

        return group;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the view is simply empty before setItems.
        return visibleItems != null ? visibleItems.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are their positions, so they shift when filtering changes the visible list.
        return groupPosition;
    }

    /**
     * Holds every view a group row may use. Layout variants lack some ids, which is why sysLayout,
     * priceView, contentView, increSizeView and contentArea are null-checked before use.
     */
    public class GroupViewHolder {
        // 条目根布局
        public LinearLayout baseLayout;

        // 显示系统列表
        public LinearLayout sysLayout;
        // 选择框
        public CheckBox checkBox;
        // 名称
        public TextView nameView;
        // 当前版本
        public TextView curVersionView;
        // 升级版本
        public CheckBox upgradeCheck;
        // 大小
        public TextView sizeView;
        // 大小的背景容器
        public RelativeLayout sizeBg;
        // 增量包的大小
        public TextView increSizeView;
        // 软件信息区域
        public LinearLayout infoArea;
        // 软件升级信息
        public TextView infoView;
        // 升级介绍按钮
        public Button introButton;
        // 软件介绍按钮
        public Button softIntroButton;
        // 测试车型按钮
        public Button testCarButton;
        // 声明按钮
        public Button warningButton;
        // 第一部分布局
        public LinearLayout part1Layout;
        public RelativeLayout moreLayout;
        /**
         * Visible only when the item has divisions. The size-area click handler checks its
         * visibility before expanding or collapsing the group.
         */
        public ImageView arrowView;
        // 第二部分布局
        public RelativeLayout part2Layout;
        // 内容布局
        public RelativeLayout contentArea;
        // 内容文字
        public TextView contentView;
        // 软件过期
        public ImageView expiredView;

        // 价格
        public TextView priceView;

        // 颗粒升级展开按钮
        public RelativeLayout granularMore;
        // 颗粒升级箭头按钮
        public ImageView granularArrow;
        // 分割线
        public View divider;

        /**
         * In expired mode it shows whether the group has expired records, and its up or down arrow
         * shows whether the group is expanded.
         */
        public ImageView expiredPoint;

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children count as selectable, so the list delivers click events for child rows.
        return true;
    }

    /**
     * As a Filter, it runs performFiltering off the UI thread and publishResults on it. Only the
     * UI-thread step touches visibleItems.
     */
    public class SoftFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // The constraint is trimmed, so a search made only of spaces counts as no filter.
            String charString = "";
            if (constraint != null) {
                charString = constraint.toString().trim();
            }

            List<PadSoftItem> filterList;
            // With no constraint the full list itself is returned, not a copy, which restores the
            // unfiltered view.
            if (TextUtils.isEmpty(charString)) {
                //无过滤条件
                filterList = allItems;
            } else {
                //按条件过滤
                filterList = new ArrayList<PadSoftItem>();
                for (PadSoftItem soft : allItems) {
                    // Plain case-insensitive substring matching on the name is used when the
                    // language is not zh and pinyin search is off. Otherwise each name goes
                    // through the pinyin route below. For example, typing "bm" matches a name
                    // containing "BM" on the plain route.
                    if (!LocaleUtils.getLanguage().equalsIgnoreCase("zh") && !AppUtils.usePinyinSearch(context)) {
                        //非中文语言的过滤方式
                        if (!StringUtil2.isEmpty(soft.getSoftName())
                                && soft.getSoftName().toLowerCase()
                                .contains(charString.toLowerCase())) {
                            filterList.add(soft);
                        }
                    } else {
                        //中文语言的过滤方式
                        String name = soft.getSoftName();
                        // Items with no name cannot match on the pinyin route and are skipped.
                        if (TextUtils.isEmpty(name)) {
                            continue;
                        }
                        // Strips the EV_ and _EV markers before spelling the name, so EV_ABC is
                        // matched as ABC.
                        name = name.replace("EV_", "");
                        name = name.replace("_EV", "");
                        // The character class covers ASCII and full-width punctuation, brackets,
                        // quotes, spaces, underscores and newlines. Removing all of them leaves
                        // only letters and digits to be spelled.
                        String regEx = "[\n`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。， 、？_]";
                        // 正则表达式
                        Pattern p = Pattern.compile(regEx);
                        Matcher m = p.matcher(name);
                        name = m.replaceAll("").trim();
                        // The first element of the returned array is used as the full spelling.
                        // The second is removed from the name, and the initials of what remains
                        // become the short spelling.
                        String[] result1 = PinyinUtils.getPinyinAndInitials(name);
                        String fullSpell = result1[0]; // 全拼
                        String fisrtSpellwithoutNumber = name.replace(
                                result1[1], "");
                        String simpleSpell = PinyinUtils.getPinyinInitials(fisrtSpellwithoutNumber);
                        // An item is skipped when neither spelling produced any text.
                        if (TextUtils.isEmpty(fullSpell) && TextUtils.isEmpty(simpleSpell)) {
                            continue;
                        }
                        // Any one of four tests admits the item: the full spelling, the initials,
                        // the stripped name, or (when the device setting allows it) the original
                        // name. Only the stripped-name test is case-sensitive.
                        if ((fullSpell.toLowerCase().contains(charString.toLowerCase())
                                || simpleSpell.toLowerCase().contains(charString.toLowerCase())
                                || fisrtSpellwithoutNumber.contains(charString)
                                || (DeviceModelUtils.matchFullSoftName()
                                && soft.getSoftName().toLowerCase().contains(charString.toLowerCase())))) {
                            filterList.add(soft);
                        }
                    }
                }
            }
            // If the list to return is null, count stays 0, and publishResults then invalidates
            // the view.
            result.values = filterList;
            if (filterList != null) {
                result.count = filterList.size();
            }
            return result;
        }

        @Override
        public void publishResults(CharSequence constraint,
                                   FilterResults results) {
            // The swap happens under the shared lock so getItems never sees a half-published
            // state.
            synchronized (lock) {
                visibleItems = (List<PadSoftItem>) results.values;
            }

            // An empty result invalidates the data set instead of reporting a change, so the view
            // drops its rows rather than rebinding them.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

        // The item is null before data is set, and every model-dependent block below checks for
        // that.
        final PadSoftItem item = (PadSoftItem) getGroup(groupPosition);
        GroupViewHolder holder = null;

        if (convertView == null) {
            holder = new GroupViewHolder();
            // Layout priority: pad model first, then the alternate item layout, then the custom
            // style (whose variant depends on the button style), and otherwise the default layout.
            int layoutID = R.layout.upgrade_list_item;
            if(GDApplication.isPadModel()){
                layoutID = R.layout.upgrade_list_item_padx;
            }else {
                if(AppUtils.useAlternateItemLayout(context)){
                    layoutID=R.layout.upgrade_list_item_for_audatexnew;
                }else{
                    if(AppUtils.isCustomStyle()){
                        layoutID = AppUtils.isCommonButtonStyle()?R.layout.upgrade_list_item_throttle : R.layout.upgrade_list_item_matco;
                    }else{
                        layoutID = R.layout.upgrade_list_item;
                    }
                }
            }

            convertView = inflater.inflate(layoutID, null);
            holder.baseLayout = (LinearLayout) convertView.findViewById(R.id.upgrade_item_base);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbox_item);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_carname_item);
            holder.curVersionView = (TextView) convertView.findViewById(R.id.tv_curversion_item);
            holder.upgradeCheck = (CheckBox) convertView.findViewById(R.id.tv_upgradeversion_item);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_filesize_item);
            holder.increSizeView = (TextView) convertView.findViewById(R.id.tv_filesize_incre_item);
            holder.sizeBg = (RelativeLayout) convertView.findViewById(R.id.tv_filesize_item_bg);
            holder.infoArea = (LinearLayout) convertView.findViewById(R.id.soft_info_area);
            holder.infoView = (TextView) convertView.findViewById(R.id.soft_upgrade_info);
            holder.introButton = (Button) convertView.findViewById(R.id.upgrade_intro);
            holder.softIntroButton = (Button)convertView.findViewById(R.id.soft_intro);
            holder.testCarButton = (Button)convertView.findViewById(R.id.test_car_model);
            holder.warningButton = (Button)convertView.findViewById(R.id.warnning);
            holder.part1Layout = (LinearLayout) convertView.findViewById(R.id.upgrade_item_part1);
            holder.part2Layout = (RelativeLayout) convertView.findViewById(R.id.upgrade_item_part2);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.upgrade_arrow);
            holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.upgrade_more);
            holder.contentArea = (RelativeLayout) convertView.findViewById(R.id.upgrade_content_area);
            // 价格
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            // 显示描述信息
            holder.contentView = (TextView) convertView.findViewById(R.id.upgrade_content_text);
            holder.expiredView = (ImageView) convertView.findViewById(R.id.upgrade_soft_expired);
            holder.granularArrow = (ImageView) convertView.findViewById(R.id.img_granular_more);
            holder.divider=convertView.findViewById(R.id.line);

            holder.granularMore = (RelativeLayout) convertView.findViewById(R.id.granular_more);
            holder.expiredPoint = (ImageView) convertView.findViewById(R.id.img_expired_point);

            // Custom style swaps in the themed checkbox drawable once, when the row is first
            // built.
            if (AppUtils.isCustomStyle()) {
                holder.checkBox.setBackgroundDrawable(AppUtils.getCheckBoxDrawable(context));

            }
            // The theme type is read from preferences, with 4 used when nothing is stored. The
            // divider turns dark gray only when that value is 15 and the application supports a
            // dark divider.
            int curThemeType = PreferenceStore.getInstance(context).getInt(
                    "theme_type", 4);
            if (GDApplication.supportsDarkDivider() && curThemeType == 15) {
                holder.divider.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_gray));
            }

            holder.sysLayout = (LinearLayout) convertView.findViewById(R.id.granular_sys);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The system list is built only when the layout has a system container and the item
        // exists.
        if (holder.sysLayout != null && item != null) {
            // 显示系统列表
            final GroupViewHolder capturedHolder = holder;

            // The toggle acts on the holder captured for this row, so each row expands its own
            // list. The arrow shows up when the list is hidden and down when it is shown.
            if (holder.granularMore != null) {
                holder.granularMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (capturedHolder.sysLayout.getVisibility() == View.VISIBLE) {
                            capturedHolder.granularArrow.setBackgroundResource(R.drawable.matco_arrow_up);
                            capturedHolder.sysLayout.setVisibility(View.GONE);
                        } else {
                            capturedHolder.granularArrow.setBackgroundResource(R.drawable.matco_arrow_down);
                            capturedHolder.sysLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            // Items with the package ID tested here never show the system list. The same test
            // below also hides the expand control.
            if ("LUDC".equals(item.getSoftPackageID())) {
                holder.sysLayout.setVisibility(View.GONE);
            } else {
                holder.sysLayout.setVisibility(View.VISIBLE);
            }

            // Clearing first stops a recycled row from keeping system entries left over from the
            // item it showed before.
            holder.sysLayout.removeAllViews();

            if (item.getDsSysFuncVnDetailDTOS() != null) {
                if (item.getDsSysFuncVnDetailDTOS().size() > 0) {

                    if (!"LUDC".equals(item.getSoftPackageID())) {
                        holder.granularMore.setVisibility(View.VISIBLE);
                        // Adds one inflated entry per system or function detail, holding its name,
                        // its type label and its free end time.
                        for (int i = 0; i < item.getDsSysFuncVnDetailDTOS().size(); i++) {
                            View view = inflater.inflate(R.layout.upgrade_list_item_sys, null);
                            ((TextView) view.findViewById(R.id.name))
                                    .setText(item.getDsSysFuncVnDetailDTOS().get(i).getSysFuncName());
                            TextView sysView = view.findViewById(R.id.sys);
                            // Types 1, 2 and 3 are given the car name, fault system and function
                            // labels. Any other value leaves the label text as the layout defines
                            // it.
                            switch (item.getDsSysFuncVnDetailDTOS().get(i).getSysFuncType()) {
                                case 1:
                                    sysView.setText(R.string.tv_carname);
                                    break;
                                case 2:
                                    sysView.setText(R.string.tv_fault_system);
                                    break;
                                case 3:
                                    sysView.setText(R.string.function);
                                    break;
                            }

                            ((TextView) view.findViewById(R.id.date)).
                                    setText(item.getDsSysFuncVnDetailDTOS().get(i).getFreeEndTime() + context.getString(R.string.expire));
                            holder.sysLayout.addView(view);
                        }
                    } else {
                        holder.granularMore.setVisibility(View.GONE);
                    }
                }
            }

        }

        if (item != null) {
            // 价格
            if (showPrice && holder.priceView != null) {
                holder.priceView.setVisibility(View.VISIBLE);
                String price = String.valueOf(item.getPrice());
                if (StringUtil2.isEmpty(price)) {
                    holder.priceView.setText(context.getString(R.string.cloud_no_plate_number_tip));
                } else {
                    holder.priceView.setText(String.valueOf(item.getPrice()));
                }

                holder.part2Layout.setVisibility(View.GONE);
            }

            // An empty explanation falls back to the generic optimisation-update text.
            if (holder.contentView != null) {
                if (StringUtil2.isEmpty(item.getSoftExplain())) {
                    holder.contentView.setText(context.getString(R.string.software_optimization_update));
                } else {
                    holder.contentView.setText(item.getSoftExplain());
                }
            }

        }

        // 非强制升级且支持拆解软件升级
        if (item != null && !item.isMust() && item.isDiagSoft()) {
            // The down arrow is picked by style: the pad or custom variant for custom styles,
            // otherwise the selector drawable.
            Drawable rightDrawable = context.getResources().getDrawable(AppUtils.isCustomStyle() ? GDApplication.isPadModel() ? R.drawable.padx_upgrade_down : R.drawable.matco_arrow_down : R.drawable.upgrade_vesion_down_selector);

            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first. Without this the arrow would not be drawn.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            holder.upgradeCheck.setCompoundDrawables(null, null, rightDrawable, null);
            holder.upgradeCheck.setClickable(true);

            // Every bind resets the toggle to unchecked, so state from a recycled row never
            // carries over.
            holder.upgradeCheck.setChecked(false);
            final GroupViewHolder capturedHolder2 = holder;
            // Clicking anywhere in the second part of the row triggers the version toggle's
            // handler, which receives the checkbox as its view.
            holder.part2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    capturedHolder2.upgradeCheck.callOnClick();
                }
            });
            holder.upgradeCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat clicks are dropped before the arrow changes or the callback
                    // fires.
                    if (AppUtils.isFastClick()) {
                        return;
                    }

                    // Swaps the arrow to its up form on the clicked checkbox. It is not set back
                    // here; the next bind resets it to down.
                    if (v instanceof CheckBox) {
                        CheckBox checkView = (CheckBox) v;
                        Drawable rightDrawable = context.getResources().getDrawable(AppUtils.isCustomStyle() ? GDApplication.isPadModel() ? R.drawable.padx_upgrade_up : R.drawable.matco_arrow_up : R.drawable.upgrade_vesion_up_selector);
                        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                        checkView.setCompoundDrawables(null, null, rightDrawable, null);
                    }
                    // Hands the clicked view, the item's soft ID and the group position to the
                    // callback, which decides what the action does.
                    listener.onViewAction(v, item.getSoftId(), groupPosition);
                }
            });

        } else {
            // Forced upgrades, items that are not diagnostic software, and a missing item all get
            // a bare, inert version field with no arrow, no click and no listener.
            holder.upgradeCheck.setCompoundDrawables(null, null, null, null);
            holder.upgradeCheck.setClickable(false);
            holder.upgradeCheck.setChecked(false);
            holder.upgradeCheck.setOnClickListener(null);
        }
        if (item != null) {
            ViewGroup.LayoutParams lp = null;
            lp = holder.baseLayout.getLayoutParams();
            // In portrait, devices that need a tall item add 45 to the base height, so a base of
            // 120 becomes 165. Landscape always uses the base height.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.height = NetworkUtils.getDimension(context, R.dimen.upgrade_item_main_height);
                if (DeviceModelUtils.needsTallItem()) {
                    lp.height = lp.height+45;
                }
            } else {
                lp.height = NetworkUtils.getDimension(context,
                        R.dimen.upgrade_item_main_height);
            }
            holder.baseLayout.setLayoutParams(lp);
            if (GDApplication.useTranslucentItemBackground())
                holder.baseLayout
                        .setBackgroundResource(R.drawable.textview_shape_translucent_ourauto);
            // The displayed name is localized from the software name rather than shown raw.
            holder.nameView.setText(AppUtils.getLocalizedSoftName(context, item.getSoftName()));
            holder.curVersionView.setText(item.getMaxOldVersion());
            // In version-only mode the second part is hidden and the size column shows either the
            // expired text or the version. Otherwise the toggle carries the version and the size
            // column shows the formatted file size.
            if (GDApplication.showVersionOnly()) {
                holder.part2Layout.setVisibility(View.GONE);
                if (item.getExpired()) {
                    holder.sizeView.setText(context.getString(R.string.txt_expired));
                } else {
                    holder.sizeView.setText(item.getVersionNo());
                }
            } else {
                holder.upgradeCheck.setText(item.getVersionNo());
                holder.sizeView.setText(AppUtils.formatFileSize(item.getFileSize()));
            }
            // Items with a system or function ID show "/" in the size column, overwriting whatever
            // text was set just before.
            if(!StringUtil2.isEmpty(item.getSysFuncId())){
                holder.sizeView.setText("/");
            }
            // With an incremental package the full size is struck through in gray, and the smaller
            // incremental size is shown in its own view.
            if (item.isHasCorrectIncreSoft() && !GDApplication.showVersionOnly()) {// 如果存在增量包则按原数值显示，同时在新一行显示增量包的大小
                // 显示删除线
                holder.sizeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.sizeView.setTextColor(Color.GRAY);

                if (holder.increSizeView != null) {
                    holder.increSizeView.setVisibility(View.VISIBLE);
                    holder.increSizeView.setText(AppUtils.formatFileSize(Long.valueOf(item.getIncreSoftFileSize())));
                }

            } else {// 否则更改原数值颜色
                // 去除删除线
                holder.sizeView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                if(!AppUtils.useThemeTextColor()){
                    holder.sizeView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
                }else {
                    holder.sizeView.setTextColor(AppUtils.getAttrColor(context,R.attr.setting_normal_text_color));
                }

                // 不存在增量包不必显示增量包
                if (holder.increSizeView != null) {
                    holder.increSizeView.setVisibility(View.GONE);
                }
            }

            // The listener is cleared before setChecked so setting the stored state does not fire
            // the previous item's listener.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(item.isChecked());
            // Forced upgrades stay checked as stored and cannot be toggled by the user.
            holder.checkBox.setEnabled(!item.isMust());

            // In expired mode the size area and checkbox are hidden, and the group's expansion is
            // forced to match the item's expansion flag every time the row binds.
            if (expiredMode) {// 过期软件
                if (item.getExpiredSoftDtoList() != null && item.getExpiredSoftDtoList().size() > 0) {
                    holder.expiredPoint.setVisibility(View.VISIBLE);
                } else {
                    holder.expiredPoint.setVisibility(View.GONE);
                }
                holder.sizeBg.setVisibility(View.GONE);
                if (item.isExpansion()) {
                    listView.expandGroup(groupPosition, false);
                    holder.expiredPoint.setImageResource(R.drawable.matco_arrow_up);
                } else {
                    listView.collapseGroup(groupPosition);
                    holder.expiredPoint.setImageResource(R.drawable.matco_arrow_down);
                }

                holder.checkBox.setVisibility(View.GONE);
            } else {
                // Outside expired mode the expired marker is hidden and the size area is shown
                // again, undoing an expired-mode bind on a recycled row.
                if (holder.expiredPoint != null) {
                    holder.expiredPoint.setVisibility(View.GONE);
                }
                holder.sizeBg.setVisibility(View.VISIBLE);
            }

            // A new listener is attached only for optional items that have an old version or are
            // not a special package. Other rows keep the null listener set above, so toggling them
            // does not change the model.
            if (!item.isMust()) {
                if (!TextUtils.isEmpty(item.getMaxOldVersion()) || !NetworkUtils.isSpecialPackage(item.getSoftPackageID())) {

                    holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            item.setChecked(isChecked);
                            listener.onUpgradeComplete();
                        }
                    });

                }
            }


            // This runs after the toggle setup above, so in simple style or on pad models without
            // theme text colour, the version toggle always ends up inert.
            if ((GDApplication.isSimpleStyle() || GDApplication.isPadModel()) && !AppUtils.useThemeTextColor()) {
                holder.upgradeCheck.setCompoundDrawables(null, null, null, null);
                holder.upgradeCheck.setClickable(false);
                holder.upgradeCheck.setChecked(false);
                holder.upgradeCheck.setOnClickListener(null);
            }
            // The expand arrow appears only for items with divisions, and its drawable depends on
            // the custom, monochrome and pad settings.
            if(item.isHaveDivisions()){
                holder.arrowView.setVisibility(View.VISIBLE);
                int id = AppUtils.isCustomStyle()?GDApplication.isMonochromeStyle()||GDApplication.isPadModel()?R.drawable.matco_selector_expand_division:R.drawable.matco_selector_redgreen_expand_division:R.drawable.selector_expand_division;
                holder.arrowView.setImageResource(id);
            }else{
                holder.arrowView.setVisibility(View.GONE);
            }
            final GroupViewHolder capturedHolder = holder;
            // Tapping the size area toggles the group only when the arrow is visible and listView
            // is set. The direction uses isExpanded from this bind.
            holder.sizeBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (capturedHolder.arrowView.getVisibility() == View.VISIBLE) {
                        if (listView != null) {
                            if (isExpanded) {
                                listView.collapseGroup(groupPosition);
                            } else {
                                listView.expandGroup(groupPosition,true);
                            }
                        }

                    }
                }
            });
            // 显示过期图片
            if (item.getExpired()
                    || (item.isExpiring() && !AppUtils.hideExpiringMark(context))) {
                holder.expiredView.setVisibility(View.VISIBLE);
            } else {
                holder.expiredView.setVisibility(View.GONE);
            }
        }
        // This runs even when the item is null. The arrow is activated while the group is
        // collapsed, which lets its selector show the collapsed state.
        holder.arrowView.setActivated(!isExpanded);
        if (holder.contentArea != null) {
            // Visibility of the detail area follows the showDetail flag for every row.
            if (showDetail) {
                holder.contentArea.setVisibility(View.VISIBLE);
            } else {
                holder.contentArea.setVisibility(View.GONE);
            }

            // Tapping the detail area reports status code 0 with the item, plus "1" in expired
            // mode or null otherwise.
            holder.contentArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStatusChanged(0,
                            item, expiredMode ? "1" : null);
                }
            });
        }
        return convertView;

    }

}
