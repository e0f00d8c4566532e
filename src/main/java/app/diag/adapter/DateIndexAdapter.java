/*
 * Builds a date index from date strings sorted newest first. A first section titled with the
 * all-photos string holds every date, and one section per distinct date holds its repeats. Each
 * row shows a section title with its entry count, and selectedIndex picks the one row drawn with
 * the pressed background and white text. setDates rebuilds the sections and resets the selection
 * to the first row, while setSelectedIndex only moves the highlight.
 */
package app.diag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.diag.report.ReportSection;
import app.util5.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DateIndexAdapter extends BaseAdapter {
    public Context context;
    public List<String> dates;
    public LayoutInflater inflater;
    public int selectedIndex;
    public ViewHolder holder = null;
    /**
     * Rebuilt on each buildGroups call; getCount, getItem and getView read only this list, not
     * dates.
     */
    public List<ReportSection> groups = new ArrayList<ReportSection>();

    public DateIndexAdapter(Context context, List<String> dates) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dates = dates;
        buildGroups();
    }

    public final void buildGroups() {
        groups.clear();

        // Parses day/month/year; the one formatter is shared by every compare in this sort.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        if (dates != null) {
            // newest date first; unparsable entries compare as -1
            Collections.sort(dates, new Comparator<String>() {
                @Override
                public int compare(String time1, String time2) {
                    try {
                        Date date1 = dateFormat.parse(time1);
                        Date date2 = dateFormat.parse(time2);
                        return -date1.compareTo(date2);
                    } catch (Exception e) {
                    }
                    return -1;
                }
            });
        }
        if (dates != null && dates.size() > 0) {
            // The first section's sublist is the dates list itself, so its count is the total
            // number of entries.
            ArrayList<String> list = (ArrayList<String>) dates;
            ReportSection section = new ReportSection();
            section.setTitle(context.getString(R.string.all_photo));
            section.setSublist(list);
            groups.add(section);
            String lastGroup = "";
            // Once sorted, equal dates that parse sit next to each other, so one pass over runs of
            // equal strings yields one section per date. Example: dates A, B, A with A the newer
            // sort to A, A, B and give the sections all(3), A(2), B(1).
            for (String _date : dates) {
                if (!_date.equals(lastGroup)) {// 开始一个新的分组.
                    ReportSection section_ = new ReportSection();
                    list = new ArrayList<String>();
                    section_.setTitle(_date);
                    groups.add(section_);
                    section_.setSublist(list);
                    list.add(_date);

                    lastGroup = _date;
                } else {// group和上一次一样，将child添加到对应的ArrayList<E>
                    list.add(_date);
                }
            }
        }
    }

    public void setSelectedIndex(int pos) {
        this.selectedIndex = pos;
        notifyDataSetChanged();
    }

    public void setDates(List<String> data) {
        this.dates = data;
        buildGroups();
        // Reset to 0 so the highlight lands on the all-photos section after new data.
        selectedIndex = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position).getTitle();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_date_index, null);
            holder.dayView = (TextView) convertView.findViewById(R.id.tv_day);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReportSection item = groups.get(position);
        holder.dayView.setText(item.getTitle() + "(" + item.getSublist().size()
                + ")");
        // The selected row gets white text on the pressed background and every other row gets
        // black text on the normal background, so a recycled row never keeps an old highlight.
        if(selectedIndex == position) {
            holder.dayView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
            holder.dayView.setBackgroundResource(AppUtils.getAttrResourceId(context, R.attr.im_item_bg_pressed));
        }
        else {
            holder.dayView.setBackgroundResource(AppUtils.getAttrResourceId(context, R.attr.im_item_bg));
            holder.dayView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
        }
        // The activated state follows the selection as well, for drawables that react to it.
        convertView.setActivated(selectedIndex == position);
        return convertView;
    }

    public class ViewHolder {
        public TextView dayView;
    }
}
