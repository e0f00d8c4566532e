/*
 * Shows diagnostic software entries in a list and narrows them by typed text. The constructor
 * points both the full list and the shown list at the caller's list, and the count, items and rows
 * read only the shown list. SoftFilter builds a match list from the full list off the UI thread,
 * and publishResults swaps it in as the shown list under the lock before telling the list view to
 * redraw. An empty query restores the full list object itself, not a copy.
 */
package app.privovia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.config.DeviceModelUtils;
import app.upgrade.model.DiagSoftVersionDetail;
import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;
import app.util5.PinyinUtils;
import app.util4.StringUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FilterableSoftAdapter extends BaseAdapter implements Filterable {
    public Context context;
    public List<DiagSoftVersionDetail> sourceItems;
    public List<DiagSoftVersionDetail> displayedItems;
    public Filter filter;
    /**
     * Guards the swaps of the shown-list reference; the reads in getCount and getView do not take
     * it.
     */
    public final Object lock = new Object();
    /**
     * 0 draws checked entries with the checked background; any other value draws them with the
     * delete background.
     */
    public int checkMode = 0;

    public FilterableSoftAdapter(Context c, List<DiagSoftVersionDetail> list, int checkMode) {
        this.context = c;
        synchronized (lock) { // Synchronize when modifying these lists
            // Both fields share one list object, so until a filter publishes, changes made to the
            // caller's list show directly.
            this.sourceItems = this.displayedItems = list;
        }
        this.checkMode = checkMode;
    }

    @Override
    public int getCount() {
        return displayedItems == null ? 0 : displayedItems.size();
    }

    @Override
    public Object getItem(int i) {
        return displayedItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it changes whenever the shown list is filtered.
        return i;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // Created once and reused, so every filter call goes through the same SoftFilter.
            filter = new SoftFilter();
        }
        return filter;
    }

    public class ViewHolder {
        public TextView nameView;
        public ImageView checkView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.choose_config_soft_list_item, viewGroup, false);
            holder = new ViewHolder();
            holder.nameView = view.findViewById(R.id.name);
            holder.checkView = view.findViewById(R.id.iv_check);
            // The holder rides on the recycled row so later calls skip the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DiagSoftVersionDetail bean = displayedItems.get(i);
        holder.nameView.setText(bean.getSoftName());
        // Only check status 1 counts as selected; any other value gets the normal background.
        if (bean.getCheckStatus() == 1) {
            if (checkMode == 0) {
                holder.nameView.setBackgroundResource(R.drawable.bg_choose_soft_checked);
            } else {
                holder.nameView.setBackgroundResource(R.drawable.bg_chooose_soft_del);
            }
        } else {
            holder.nameView.setBackgroundResource(R.drawable.bg_choose_soft_normal);
        }
        return view;
    }

    public class SoftFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            FilterResults result = new FilterResults();
            // Null and whitespace-only queries both become empty and take the no-filter branch.
            String filterString = charSequence != null ? charSequence.toString().trim() : "";

            List<DiagSoftVersionDetail> filteredItems;
            if (TextUtils.isEmpty(filterString)) {
                filteredItems = sourceItems; // If no filter, use the source items
            } else {
                filteredItems = new ArrayList<>();
                for (DiagSoftVersionDetail soft : sourceItems) {
                    boolean matches;
                    // The plain branch runs only when the language is not zh and the pinyin search
                    // switch is off; either one being set sends the entry through the pinyin
                    // branch.
                    if (!LocaleUtils.getLanguage().equalsIgnoreCase("zh") && !AppUtils.isPinyinSearchEnabled(context)) {
                        // Case-insensitive substring match on the name; entries with an empty name
                        // never match.
                        matches = !StringUtil2.isEmpty(soft.getSoftName()) && soft.getSoftName().toLowerCase().contains(filterString.toLowerCase());
                    } else {
                        String model = soft.getSoftName();
                        if (TextUtils.isEmpty(model)) continue;

                        // Removes the EV_ and _EV tags, then strips ASCII and full-width
                        // punctuation, newlines, spaces and underscores so these marks do not
                        // break a match.
                        model = model.replace("EV_", "").replace("_EV", "");
                        model = Pattern.compile("[\n`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。， 、？_]").matcher(model).replaceAll("").trim();
                        String[] pinyin = PinyinUtils.getPinyinAndInitials(model);
                        String pinyinStr = pinyin[0];
                        // The second value from getPinyinAndInitials is taken out of the cleaned
                        // name, and initial combinations are built from what is left; the first
                        // value is matched as is.
                        String remainingStr = model.replace(pinyin[1], "");
                        String initials = PinyinUtils.getPinyinInitialCombinations(remainingStr);

                        // Entries with neither a pinyin string nor initials to match against are
                        // skipped.
                        if (TextUtils.isEmpty(pinyinStr) && TextUtils.isEmpty(initials)) continue;

                        // Pinyin and initials match case-insensitively, the leftover text matches
                        // case-sensitively, and under isTaiwanHkMacau the raw name is also tried
                        // case-insensitively.
                        matches = pinyinStr.toLowerCase().contains(filterString.toLowerCase()) ||
                                initials.toLowerCase().contains(filterString.toLowerCase()) ||
                                remainingStr.contains(filterString) ||
                                (DeviceModelUtils.isTaiwanHkMacau() && soft.getSoftName().toLowerCase().contains(filterString.toLowerCase()));
                    }

                    if (matches) {
                        filteredItems.add(soft);
                    }
                }
            }

            result.values = filteredItems;
            // count stays 0 when the list is null, so publishResults invalidates instead of
            // refreshing.
            if (filteredItems != null) {
                result.count = filteredItems.size();
            }
            return result;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            synchronized (lock) { // Synchronize when modifying these lists
                displayedItems = (List<DiagSoftVersionDetail>) results.values;
            }
            // A non-empty result redraws the rows; zero matches invalidates the data set instead.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
