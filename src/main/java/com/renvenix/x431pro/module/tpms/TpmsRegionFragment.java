/*
 * Shows a full-size list of two regions, each with a checkbox that marks the region currently
 * stored by `TpmsHelper`. Tapping a row saves that row's region code and redraws the list, so the
 * check moves to the tapped row. The adapter reads the `regions` table directly, and every row's
 * checked state is recomputed from the stored value on each draw.
 */
package com.renvenix.x431pro.module.tpms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431pro.activity.BaseFragment;
import com.zenmeno.core.R;

import app.adas.shell.ShellControllerHolder;
import app.tpms.TpmsHelper;

public class TpmsRegionFragment extends BaseFragment {

    /**
     * Each row is {region code, title string resource}. The code is the value saved and compared
     * with the stored region.
     */
    public int[][] regions = {{0, R.string.diagnose_america_title},
            {1, com.renvenix.x431.diag.R.string.diagnose_europe_title}};

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(container.getContext());
        // Passing -1 for both width and height makes the list match its parent.
        listView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        final RegionAdapter adapter = new RegionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // `position` indexes `regions` directly, so tapping row 1 saves code 1.
                TpmsHelper.saveRegion(regions[position][0]);
                // Redrawing re-runs `getView` for the visible rows, so each checkbox is compared
                // again with the newly saved region.
                adapter.notifyDataSetChanged();
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only the first display, so returning to this fragment repeats
        // both calls.
        ShellControllerHolder.getInstance().open(47);
        resetTitleRightMenu(new int[]{com.renvenix.x431.diag.R.drawable.select_right_top_btn_home});
    }

    public class RegionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return regions.length;
        }

        @Override
        public int[] getItem(int position) {
            return regions[position];
        }

        @Override
        public long getItemId(int position) {
            // The id is the region code, not the position, although the two match for the rows in
            // this table.
            return getItem(position)[0];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RegionViewHolder holder = null;
            // A new row view is inflated once and its child views are cached in its tag. Recycled
            // views reuse that holder instead of looking the views up again.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), com.renvenix.x431.diag.R.layout.item_tpms_region, null);
                holder = new RegionViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(abbi.io.abbisdk.R.id.checkbox);
                holder.title = (TextView) convertView.findViewById(com.renvenix.x431.diag.R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (RegionViewHolder) convertView.getTag();
            }

            // A row is checked only when its code equals the stored region, so a stored 1 checks
            // only the second row.
            holder.checkBox.setChecked(getItem(position)[0] == TpmsHelper.getRegion());
            holder.title.setText(getItem(position)[1]);

            return convertView;
        }
    }

    public class RegionViewHolder {
        public TextView title;
        public CheckBox checkBox;
    }
}
