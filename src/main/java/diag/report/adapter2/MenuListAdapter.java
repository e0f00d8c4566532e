/*
 * Backs a diagnostic menu list that works in one of two modes: menu mode (listMode 0) shows
 * BasicMenuBean items, and history mode shows BasicSpecMenuBean items with the last row
 * highlighted. In menu mode, a landscape screen with more than three items and no forced single
 * column packs two items into each row, so getCount and getView map row n to item indexes 2n and
 * 2n+1. MenuFilter narrows menuItems from the allMenuItems backup by title, and in a Chinese
 * locale also by pinyin, and then tells the list to redraw. Row taps report the item's getPos() to
 * the OnMenuItemClickListener. Help taps either hand the item to CompressorTestUtl or send a hex
 * command through the DiagnoseController, chosen by menuCode, so setMenuCode, setCommandSender and
 * setSectionCode belong before any help tap. getView stores the row being bound in the holder
 * field, which bindHelpButton then reads, so the second column can only be bound from inside
 * getView.
 */
package diag.report.adapter2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.diagnosemodule.bean.BasicMenuWithLabelBean;
import com.renvenix.diagnosemodule.bean.BasicSpecMenuBean;
import com.renvenix.diagnosemodule.bean.CompressorTest.CompressorTestUtl;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;

import app.can.host.DiagnoseController;
import app.diag.model.DataStreamMapHolder;
import app.home.item.pinyin.PinyinConverter;
import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;
import app.util5.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuListAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows shown in menu mode. Each filter result replaces this list, so it can be a subset of
     * allMenuItems or the backup list itself.
     */
    private ArrayList<BasicMenuBean> menuItems;
    /**
     * Rows shown in history mode; getView indexes them by row position directly.
     */
    private ArrayList<BasicSpecMenuBean> historyItems;
    private OnMenuItemClickListener itemClickListener;
    private DiagnoseController commandSender;
    private MenuFilter menuFilter;
    /**
     * 0 selects menu mode with item_list_menu rows; any other value selects history mode with the
     * item_history_choice_list_menu layout.
     */
    private int listMode = 0;
    /**
     * Decides what a help tap does: "149" goes to CompressorTestUtl, and "330", "340" and "350"
     * send commands "78", "77" and "85"; any other code does nothing. It is compared without a
     * null check, so it must be set before a help button is tapped.
     */
    private String menuCode;
    /**
     * Optional map from raw titles to display titles; a missing or empty mapping falls back to the
     * raw title.
     */
    private DataStreamMapHolder titleTranslator;
    /**
     * Sent as a two-hex field in every help command.
     */
    private int sectionCode;
    /**
     * Set only by the history-mode constructor and otherwise 0; it is the last two-hex field of
     * the "350" help command.
     */
    private int subCode = 0;
    private boolean forceSingleColumn = false;

    // 原始菜单列表备份
    private ArrayList<BasicMenuBean> allMenuItems;


    /**
     * 设置过滤的Item列表
     */
    private class MenuFilter extends Filter {
        /**
         * Runs on the Filter's worker thread and reads only allMenuItems. A null or blank
         * constraint returns the backup list itself, so clearing the search restores every item.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            String filterString = constraint != null ? constraint.toString().trim() : "";
            List<BasicMenuBean> filteredList;

            if (TextUtils.isEmpty(filterString)) {
                filteredList = allMenuItems; // 使用原始数据备份
            } else {
                filteredList = new ArrayList<>();
                // Pinyin matching is turned on only when the language code is "zh"; other locales
                // match titles alone.
                boolean isChinese = LocaleUtils.getLanguage().equalsIgnoreCase("zh");

                if (isChinese) {
                    // An item matches if the query, ignoring case, appears in the title, then in
                    // PinyinConverter's pinyin, then in PinyinUtils' toneless spelling; each
                    // continue stops an item from being added twice. Items with an empty title
                    // never match.
                    for (BasicMenuBean item : allMenuItems) {
                        String title = item.getTitle();
                        if (TextUtils.isEmpty(title)) continue;

                        if (title.toLowerCase().contains(filterString.toLowerCase())) {
                            filteredList.add(item);
                            continue;
                        }
                        String pinyin = PinyinConverter.getInstance().getPinyin(title);
                        if (!TextUtils.isEmpty(pinyin) && pinyin.toLowerCase().contains(filterString.toLowerCase())) {
                            filteredList.add(item);
                            continue;
                        }
                        String spell = PinyinUtils.toPinyinNoTone(title);
                        if (!TextUtils.isEmpty(spell) && spell.toLowerCase().contains(filterString.toLowerCase())) {
                            filteredList.add(item);
                        }
                    }
                } else {
                    // Plain case-insensitive substring match, so a query of "eng" keeps an item
                    // titled "Engine".
                    for (BasicMenuBean item : allMenuItems) {
                        if (!TextUtils.isEmpty(item.getTitle()) && 
                            item.getTitle().toLowerCase().contains(filterString.toLowerCase())) {
                            filteredList.add(item);
                        }
                    }
                }
            }

            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps in the result on the UI thread. With no matches the adapter reports its data
            // as invalid instead of changed, and getCount then yields 0 rows.
            menuItems = (ArrayList<BasicMenuBean>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

    /**
     * 绑定第二列帮助按钮点击事件
     * 
     * @param position 在菜单中的位置
     * @param hasHelp 为"1"时显示帮助按钮
     */
    private void bindHelpButton(final int position, String hasHelp) {
        // Reads the holder field, so it binds correctly only right after getView has set holder
        // for the current row. The button shows only when none of the four AppUtils disable checks
        // hold, hasHelp is exactly "1" and study mode is off.
        if (!AppUtils.isHelpDisabledForDevice(context)
                && !AppUtils.isHelpDisabledForSeries(context)
                && !AppUtils.isHelpDisabledForRegion(context)
                && !AppUtils.isHelpDisabledForVersion(context)
                && "1".equals(hasHelp) && !DiagnoseConstants.isStudyDiag) {
            holder.helpButton2.setVisibility(View.VISIBLE);
            holder.helpButton2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // position here is the list index of the second-column item, passed in by
                    // getView, not a row number.
                    if (menuCode.equals("149")) {
                        ArrayList<BasicMenuWithLabelBean> compMenuItems = new ArrayList<>();
                        // Code "149" requires the item to be a BasicMenuWithLabelBean, since it is
                        // cast before being wrapped in a one-element list.
                        compMenuItems.add((BasicMenuWithLabelBean) menuItems.get(position));
                        CompressorTestUtl.getInstance().retForMenuWithLabelClick(compMenuItems, true);
                    } else {
                        // The payload is "1" followed by two hex strings, one for the item's pos
                        // and one for sectionCode. For example, pos 3 and section 1 give "1" +
                        // "03" + "01". Like the first column, it uses getPos(), not the list
                        // index.
                        String pos = "1"+ByteHexHelper.intToTwoHexString(menuItems.get(position).getPos()) + ByteHexHelper.intToTwoHexString(sectionCode);
                        if (menuCode.equals("330")) {
                            commandSender.sendCommand("78", pos, 3);
                        } else if (menuCode.equals("340")) {
                            commandSender.sendCommand("77", pos, 3);
                        } else if (menuCode.equals("350"))  {
                            // Unlike the "1" payload, the "350" command carries the list index
                            // itself: "01" followed by position, sectionCode and subCode as
                            // two-hex fields.
                            String cmd = "01"+ByteHexHelper.intToTwoHexString(position) + ByteHexHelper.intToTwoHexString(sectionCode)
                                    +ByteHexHelper.intToTwoHexString(subCode);
                            commandSender.sendCommand("85", cmd, 3);
                        }
                    }
                }
            });
        } else if (holder.helpButton2 != null) {
            // A row view with no second help button is left as it is.
            holder.helpButton2.setVisibility(View.GONE);
        }
    }

    /**
     * Menu-mode constructor. allMenuItems and menuItems refer to the same list object, so the
     * filter searches the caller's list.
     */
    public MenuListAdapter(ArrayList<BasicMenuBean> menuItems, Context context) {
        this.menuItems = menuItems;
        this.allMenuItems = menuItems; // 初始化备份列表
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * History mode. The history list is passed in the menuItems parameter, and menuItems itself
     * stays null. Filtering therefore must not run in this mode, and the two-column check
     * returns false.
     */
    public MenuListAdapter(ArrayList<BasicSpecMenuBean> menuItems,
                           Context context, int listMode,int subCode) {
        this.historyItems = menuItems;
        this.subCode = subCode;
        this.listMode = listMode;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void onPositionSelected(int position) {

    }

    public void setItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Required before a help tap for menu codes "330", "340" and "350", which call it without a
     * null check.
     */
    public void setCommandSender(DiagnoseController sender) {
        this.commandSender = sender;
    }

    public void setTitleTranslator(DataStreamMapHolder holder) {
        this.titleTranslator = holder;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    /**
     * Two specific item ids show the truck drawable and five others show the car drawable, both
     * looked up by name in the app package; any other id, or an empty id, hides the icon.
     */
    private void bindCarIcon(String id, ImageView carIcon) {
        if (!TextUtils.isEmpty(id)) {
            if (id.equalsIgnoreCase("80ff0101")
                    || id.equalsIgnoreCase("80ff0106")) {
                carIcon.setVisibility(View.VISIBLE);
                carIcon.setBackgroundResource(context.getResources()
                        .getIdentifier("icon_jili_truck", "drawable",
                                context.getPackageName()));

            } else if (id.equalsIgnoreCase("80ff0102")
                    || id.equalsIgnoreCase("80ff0103")
                    || id.equalsIgnoreCase("80ff0104")
                    || id.equalsIgnoreCase("80ff0105")
                    || id.equalsIgnoreCase("80ff0108")) {
                carIcon.setVisibility(View.VISIBLE);
                carIcon.setBackgroundResource(context.getResources()
                        .getIdentifier("icon_jili_car", "drawable",
                                context.getPackageName()));
            } else {
                carIcon.setVisibility(View.GONE);
            }
        } else {
            carIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Holder of the row that getView is binding. bindHelpButton depends on it, so it is only
     * meaningful during a getView call.
     */
    public MenuViewHolder holder = null;

    /**
     * 设置是否强制使用单列布局
     */
    public void setForceSingleColumn(boolean forceSingleColumn) {
        this.forceSingleColumn = forceSingleColumn;
    }

    /**
     * 检查是否为双列布局
     */
    private boolean isTwoColumnLayout() {
        // Because this reads the current menuItems, a filter that leaves three or fewer items
        // switches the list back to one column.
        return context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE
                && menuItems != null && menuItems.size() > 3 && !forceSingleColumn;
    }

    public void setSectionCode(int sectionCode) {
        this.sectionCode = sectionCode;
    }

    @Override
    public int getCount() {

        // In two columns the row count is the item count halved and rounded up: 7 items give 3 + 1
        // = 4 rows, and the last row has an empty second column.
        return (listMode != 0) ? historyItems.size() :
                isTwoColumnLayout() ? menuItems.size() / 2
                        + menuItems.size() % 2 : menuItems.size();
    }

    @Override
    public Filter getFilter() {

        // Created on first use and then reused, so every filter call shares one MenuFilter.
        if (menuFilter == null) {
            menuFilter = new MenuFilter();
        }
        return menuFilter;
    }

    @Override
    public Object getItem(int position) {
        return (listMode != 0) ? historyItems.get(position) :
                isTwoColumnLayout() ? menuItems.get(position / 2)
                        : menuItems.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup view) {
        // A fresh row view is inflated for the current mode. Second-column views are looked up
        // here only if two columns are active when the view is inflated.
        if (null == convertView) {
            holder = new MenuViewHolder();
            if (listMode == 0) {
                convertView = inflater.inflate(R.layout.item_list_menu, null);
                holder.layoutFirst = (LinearLayout) convertView.findViewById(R.id.ll_menu_first);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);

                holder.helpButton = (ImageView) convertView.findViewById(R.id.helpbt);
                holder.carIcon = (ImageView) convertView.findViewById(R.id.car_icon);
                // AppUtils can ask for the branded help drawable to replace the layout's default
                // one.
                if (AppUtils.useBrandedHelpIcon(context)) {
                    holder.helpButton.setBackground(context.getResources().getDrawable(R.drawable.btn_matco_menu_help));
                }
                if (isTwoColumnLayout()) {
                    holder.layoutSecond = (LinearLayout) convertView.findViewById(R.id.ll_menu_second);

                    holder.layoutSecond.setVisibility(View.VISIBLE);
                    holder.titleView2 = (TextView) convertView.findViewById(R.id.title2);
                    holder.helpButton2 = (ImageView) convertView.findViewById(R.id.helpbt2);
                    holder.carIcon2 = (ImageView) convertView.findViewById(R.id.car_icon2);
                    if (AppUtils.useBrandedHelpIcon(context)) {
                        holder.helpButton2.setBackground(context.getResources().getDrawable(R.drawable.btn_matco_menu_help));
                    }
                }
            } else {
                convertView = inflater.inflate(
                        R.layout.item_history_choice_list_menu, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.memoView = (TextView) convertView.findViewById(R.id.memu);
            }

            // Storing the holder with the view lets recycled views skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }
        // Any exception during binding is printed, and the row is returned bound only as far as
        // the code got.
        try {
            // Maps the row to an item: in two columns, row 2 starts at item 4. finalPos is that
            // item's getPos() in menu mode and the row index in history mode.
            final int itemPosition = isTwoColumnLayout() && listMode == 0 ? position * 2 : position;
            final int finalPos = listMode == 0 ? menuItems.get(itemPosition).getPos() : itemPosition;

            // History rows never show help, because an empty hasHelp fails the "1" check.
            String hasHelp = listMode == 0?menuItems.get(itemPosition).getHasHelp():"";

            if (listMode == 0) {
                // The first column is highlighted through its activated state when getHadChoiced()
                // is "1".
                holder.layoutFirst.setActivated(menuItems.get(itemPosition).getHadChoiced().equals("1"));
            }
            // Same visibility rule as bindHelpButton, applied to the first column.
            if (!AppUtils.isHelpDisabledForDevice(context)
                    && !AppUtils.isHelpDisabledForSeries(context)
                    && !AppUtils.isHelpDisabledForRegion(context)
                    && !AppUtils.isHelpDisabledForVersion(context)
                    && "1".equals(hasHelp) && !DiagnoseConstants.isStudyDiag) {
                holder.helpButton.setVisibility(View.VISIBLE);
                holder.helpButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (menuCode.equals("149")) {
                            ArrayList<BasicMenuWithLabelBean> compMenuItems = new ArrayList<>();
                            compMenuItems.add((BasicMenuWithLabelBean) menuItems.get(itemPosition));
                            CompressorTestUtl.getInstance().retForMenuWithLabelClick(compMenuItems, true);
                        } else {
                            String pos = "1"+ByteHexHelper.intToTwoHexString(finalPos) + ByteHexHelper.intToTwoHexString(sectionCode);
                            if (menuCode.equals("330")) {
                                commandSender.sendCommand("78", pos, 3);
                            } else if (menuCode.equals("340")) {
                                commandSender.sendCommand("77", pos, 3);
                            } else if (menuCode.equals("350")) {
                                // Uses the list index, not finalPos. For example, itemPosition 4
                                // with section 2 and subCode 0 gives "01" + "04" + "02" + "00".
                                String cmd = "01"+ByteHexHelper.intToTwoHexString(itemPosition) + ByteHexHelper.intToTwoHexString(sectionCode)
                                        +ByteHexHelper.intToTwoHexString(subCode);
                                commandSender.sendCommand("85", cmd, 3);
                            }
                        }
                    }
                });

            } else {
                // History rows have no helpButton, hence the null check.
                if (holder.helpButton != null) {
                    holder.helpButton.setVisibility(View.GONE);
                }

            }
            // The icon is hidden first and bindCarIcon then decides; carIcon is null in history
            // rows, so they skip this.
            if (AppUtils.isShowCarIcon(context)) {
                if (holder.carIcon != null) {
                    holder.carIcon.setVisibility(View.GONE);
                    bindCarIcon(menuItems.get(itemPosition).getId(), holder.carIcon);
                }
            }
            if (isTwoColumnLayout() && listMode == 0) {
                // A view inflated while the list had one column has no second-column references.
                // They are looked up here once the list becomes two-column, for example after a
                // filter is cleared. carIcon2 is not looked up here, so it stays null for such a
                // view.
                if (holder.layoutSecond == null) {
                    holder.layoutSecond = (LinearLayout) convertView.findViewById(R.id.ll_menu_second);
                    holder.titleView2 = (TextView) convertView.findViewById(R.id.title2);
                    holder.helpButton2 = (ImageView) convertView.findViewById(R.id.helpbt2);
                    if (AppUtils.useBrandedHelpIcon(context)) {
                        holder.helpButton2.setBackground(context.getResources().getDrawable(R.drawable.btn_matco_menu_help));
                    }
                }

                holder.layoutSecond.setVisibility(View.VISIBLE);
                // The last row of an odd count has no second item: with 7 items, row 3 would need
                // item 7, which does not exist, so the slot is left blank.
                boolean hasItem = position * 2 + 1 < menuItems.size();
                String title2 = hasItem ? menuItems.get(position * 2 + 1).getTitle() : "";
                // pos2 is the item's getPos(). The index fallback is used only for a missing item,
                // and that item's blank title means no click listener is set.
                int pos2 = hasItem ? menuItems.get(position * 2 + 1).getPos() : position * 2 + 1;
                if (titleTranslator != null && titleTranslator.getMap() != null) {
                    String mapTitle = titleTranslator.getMap().get(title2);
                    if (!TextUtils.isEmpty(mapTitle)) {
                        holder.titleView2.setText(mapTitle);
                    } else {
                        holder.titleView2.setText(title2);
                    }

                } else {
                    holder.titleView2.setText(title2);
                }
                if (holder.carIcon2 != null) {
                    if (AppUtils.isShowCarIcon(context)) {
                        if (hasItem)
                            bindCarIcon(menuItems.get(position * 2 + 1).getId(), holder.carIcon2);
                    }
                }
                String hasHelp2 = hasItem ? menuItems.get(position * 2 + 1).getHasHelp() : "";
                // For a missing item hasHelp2 is empty, so bindHelpButton hides the button without
                // reading menuItems.
                bindHelpButton(position * 2 + 1, hasHelp2);
                // Only a non-empty second title gets a click listener. A blank slot has its
                // listener, activated state and background reset, because the view may be recycled
                // from a row that had an item.
                if (!TextUtils.isEmpty(title2)) {
                    final int clickPos2 = pos2;
                    holder.layoutSecond.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null)
                                itemClickListener.onItemClick2(clickPos2);

                        }
                    });
                    holder.layoutSecond.setActivated(hasItem && menuItems.get(position * 2 + 1).getHadChoiced().equals("1"));
                } else {
                    holder.layoutSecond.setOnClickListener(null);
                    holder.layoutSecond.setActivated(false);
                    holder.layoutSecond.setBackgroundResource(AppUtils.getAttrResourceId(context, R.attr.diagnoseItemBackground));
                }
            } else if (!isTwoColumnLayout() && listMode == 0) {
                // Hides a second column left over from earlier two-column binding of this recycled
                // view.
                if (holder.layoutSecond != null) {
                    holder.layoutSecond.setVisibility(View.GONE);
                }
            }

            // History rows are indexed by row; menu rows by itemPosition.
            String title = (listMode == 0) ? menuItems.get(itemPosition).getTitle()
                    : historyItems.get(position).getTitle();

            if (titleTranslator != null && titleTranslator.getMap() != null) {
                String mapTitle = titleTranslator.getMap().get(title);
                if (!TextUtils.isEmpty(mapTitle)) {
                    holder.titleView.setText(mapTitle);
                } else {
                    holder.titleView.setText(title);
                }

            } else {
                holder.titleView.setText(title);
            }

            if (listMode != 0) {
                // The last history entry is shown in red with white text and no memo. Earlier
                // entries are grey, with their second title shown as a green memo.
                if (position == historyItems.size() - 1) {
                    convertView.setBackgroundColor(Color.RED);
                    holder.titleView.setTextColor(Color.WHITE);
                    holder.memoView.setVisibility(View.GONE);
                } else {
                    convertView.setBackgroundColor(Color.GRAY);
                    holder.titleView.setTextColor(Color.BLACK);
                    holder.memoView.setTextColor(Color.GREEN);
                    holder.memoView.setVisibility(View.VISIBLE);
                    holder.memoView.setText(historyItems.get(position)
                            .getSecondTitle());
                }
            } else {
                // The first column reports finalPos, the item's getPos(), not the row or list
                // index.
                holder.layoutFirst.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick2(finalPos);

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * View references for one row. The second-column fields are filled only for two-column menu
     * rows, and memoView only for history rows.
     */
    public class MenuViewHolder {
        private LinearLayout layoutFirst;
        private TextView titleView;
        private ImageView helpButton;
        private ImageView carIcon;

        private LinearLayout layoutSecond;
        private TextView titleView2;
        private ImageView helpButton2;
        private ImageView carIcon2;

        private TextView memoView;
    }

    /**
     * Receives the getPos() value of the tapped menu item from either column.
     */
    public interface OnMenuItemClickListener {
        void onItemClick2(int pos);
    }


}
