/*
 * Shows AreaInfo rows for choosing one area, with a mark that is activated on the row whose name
 * equals the selected area's name. setSelectedArea and setAreas each store their argument and
 * notify, so the list rebinds. Section indexing uses the first character of each area's letter.
 * getPositionForSection uppercases before comparing, while getSectionForPosition returns the raw
 * character. Views are reused through a ChooseAreaHolder kept in the tag.
 */
package app.adas.shell.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.home.item.area.AreaInfo;

import java.util.List;

public class ChooseAreaAdapter extends BaseAdapter implements SectionIndexer {
    public List<AreaInfo> areas = null;
    /**
     * Holds the holder of whichever row getView bound last. It is overwritten on every call, so it
     * only refers to the current row during getView.
     */
    public ChooseAreaHolder currentHolder = null;
    public AreaInfo selectedArea;
    public LayoutInflater inflater;

    public ChooseAreaAdapter(Context context, List<AreaInfo> areas) {
        this.areas = areas;
        this.inflater = LayoutInflater.from(context);

    }

    /**
     * Selection is matched by name in getView, so it still applies after setAreas if a row has the
     * same name.
     */
    public void setSelectedArea(AreaInfo area) {
        this.selectedArea = area;
        notifyDataSetChanged();
    }

    public void setAreas(List<AreaInfo> areas) {
        this.areas = areas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return this.areas == null ? 0 : this.areas.size();
    }

    @Override
    public AreaInfo getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getPositionForSection(int section) {
        // Returns the first row whose uppercased letter starts with the section code, or -1. For
        // letters A, B, B and section 'B' it gives 1.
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
        return areas.get(position).getLetter().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaInfo area = areas.get(position);
        if (convertView == null) {
            currentHolder = new ChooseAreaHolder();
            // Inflated without a parent. The holder caches the name and mark views for later
            // reuse.
            convertView = inflater.inflate(R.layout.mine_choose_area_item, null);
            currentHolder.nameView = (TextView) convertView.findViewById(R.id.tv_area_name);
            currentHolder.selectedMark = (TextView) convertView.findViewById(R.id.tv_country_select);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (ChooseAreaHolder) convertView.getTag();
        }
        currentHolder.nameView.setText(area.getName());
        // When GDApplication.isThrottle() returns false the mark is hidden. Nothing in this method
        // sets it back to visible.
        if (!GDApplication.isThrottle()) {
            currentHolder.selectedMark.setVisibility(View.GONE);
        }
        // With no selection, every mark is deactivated. Otherwise getName() of the selected area
        // must be non-null for equals.
        if (selectedArea != null && selectedArea.getName().equals(area.getName())) {
            currentHolder.selectedMark.setActivated(true);
        } else {
            currentHolder.selectedMark.setActivated(false);
        }
        return convertView;
    }

    public class ChooseAreaHolder {
        public TextView nameView;
        public TextView selectedMark;

    }
}
