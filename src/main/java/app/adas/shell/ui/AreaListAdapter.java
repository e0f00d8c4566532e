/*
 * Shows a list of AreaInfo rows, each with the area name and, for the first row of each letter
 * group, a letter header. Sections are plain character codes: getSectionForPosition takes the
 * first character of a row's letter, and getPositionForSection finds the first row whose
 * uppercased letter starts with that code. getView combines the two to decide whether a row opens
 * its group. Rows are reused through an AreaHolder stored in each view's tag.
 */
package app.adas.shell.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.home.item.area.AreaInfo;

import java.util.List;

@SuppressLint("DefaultLocale")
public class AreaListAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Backing list for every row. setAreas replaces it as a whole, and the adapter keeps the
     * reference it is given.
     */
    public List<AreaInfo> areas = null;
    public Context context;

    public AreaListAdapter(Context context, List<AreaInfo> areas) {
        this.context = context;
        this.areas = areas;
    }

    public void setAreas(List<AreaInfo> areas) {
        this.areas = areas;
        // Notifying after the swap makes the list query the new contents and redraw.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No null guard here, so areas must be non-null whenever the list asks for rows.
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getPositionForSection(int section) {
        // A linear scan that returns the first match. For letters A, A, B and section 'B' it
        // returns 2. With no match it returns -1. Each letter must be non-empty for charAt(0).
        for (int i = 0; i < getCount(); i++) {
            String sortStr = areas.get(i).getLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the raw first character of the letter, not uppercased, unlike the
        // comparison in getPositionForSection.
        return areas.get(position).getLetter().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section array is offered, so indexing relies only on the two mapping methods above.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaHolder holder;
        View view;
        AreaInfo area = areas.get(position);
        // A view is inflated only when none is recycled. Its two text views are cached in the
        // holder through the tag.
        if (convertView == null) {
            holder = new AreaHolder();
            view = LayoutInflater.from(context).inflate(R.layout.mine_arealist_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_area_name);
            holder.letterView = (TextView) view.findViewById(R.id.tv_letter);
            view.setTag(holder);
        } else {
            holder = (AreaHolder) convertView.getTag();
            view = convertView;
        }

        // For letters A, A, B, positions 0 and 2 get the header and position 1 hides it.
        int section = getSectionForPosition(position);

        // show the letter header only on the first item of each section
        if (position == getPositionForSection(section)) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(area.getLetter());
        } else {
            holder.letterView.setVisibility(View.GONE);
        }
        holder.nameView.setText(areas.get(position).getName());

        return view;
    }

    public static final class AreaHolder {
        public TextView nameView;
        public TextView letterView;
    }
}
