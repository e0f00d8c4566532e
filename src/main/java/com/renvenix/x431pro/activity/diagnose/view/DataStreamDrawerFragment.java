/*
 * Shows a drawer list of data-stream items with a selection-limit banner above it. In
 * onActivityCreated the fragment registers itself as the control listener of the DrawerManager
 * singleton, reads the choice limit and builds the views. After that, DrawerManager pushes item
 * names, values and a limit flag through onItemsChanged, which hands them to a GridSelectAdapter
 * and shows or hides the banner. onOpenedChanged only stores an override flag, and the next
 * onItemsChanged treats that flag as if the limit were reached. Updates that arrive before
 * initViews are only stored in the fields, because adapter and titleView are still null.
 */
package com.renvenix.x431pro.activity.diagnose.view;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.diagnose.drawer.DrawerManager;
import diag.report.adapter2.GridSelectAdapter;
import app.config.DiagnoseConfig;
import app.util5.AppUtils;

import java.util.ArrayList;

public class DataStreamDrawerFragment extends Fragment implements DrawerManager.DrawerControlListener {

    /**
     * This field is static, so every instance shares it. onActivityCreated overwrites it from the
     * integer resource custom_max_choice_count and keeps 4 when that resource does not exist.
     */
    public static int maxChoiceCount = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_datastream_drawer, container, false);
    }

    public ListView listView;
    public TextView titleView;
    public GridSelectAdapter adapter;
    public ArrayList<String> names;
    public ArrayList<Integer> values;
    public boolean limitReached = false;
    public boolean limitOverride = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DrawerManager.getInstance().setControlListener(this);
        maxChoiceCount = getIntegerResource("custom_max_choice_count", 4);
        initViews();
    }

    /**
     * The resource is looked up by name at run time. getIdentifier returns 0 when no integer
     * resource has that name, so a missing custom_max_choice_count gives back the caller's default
     * of 4.
     */
    public final int getIntegerResource(String name, int defaultValue) {
        int id = getResources().getIdentifier(name, "integer", getActivity().getPackageName());
        if (id == 0) {
            return defaultValue;
        }
        return getResources().getInteger(id);
    }

    public final void initViews() {
        listView = (ListView) getActivity().findViewById(R.id.list_drawer);
        titleView = (TextView) getActivity().findViewById(R.id.drawer_title);
        // Applies any limit flag that an earlier onItemsChanged stored before the views existed.
        titleView.setVisibility(limitReached ? View.VISIBLE : View.GONE);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intentionally does nothing
            }
        });
        adapter = new GridSelectAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemsChanged(ArrayList<String> names, ArrayList<Integer> values, boolean limitReached) {
        this.names = names;
        this.values = values;
        this.limitReached = limitReached;
        // The banner and the adapter's limit state turn on when either the limit is reached or the
        // override is set. limitCount depends only on limitReached: with limitReached false and
        // the override true, both get DiagnoseConfig's default count instead of maxChoiceCount.
        boolean limitStatus = limitReached ? true : limitOverride;
        int limitCount = this.limitReached ? maxChoiceCount : DiagnoseConfig.getDefaultMaxChoiceCount();
        // The adapter is null until initViews runs, so an early update is kept only in the fields.
        if (adapter != null) {
            adapter.setData(this.names, this.values, limitStatus, limitCount);
        }
        if (titleView != null) {
            if (limitStatus) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(getString(R.string.graph_over_limit_with_number, limitCount));
                // Tablets take the banner's background and text colour from theme attributes. On
                // other devices the background is cleared only when the transparent-title theme is
                // active.
                if (AppUtils.isTabletDevice()) {
                    titleView.setBackgroundResource(AppUtils.resolveAttrResourceId(getActivity(), R.attr.diagnoseListViewTitleBackground));
                    titleView.setTextColor(AppUtils.resolveAttrColor(getActivity(), R.attr.diagnoseListViewTitleTexColor));
                } else if (GDApplication.isTransparentTitleTheme()) {
                    titleView.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onOpenedChanged(boolean isLimitOverride) {
        this.limitOverride = isLimitOverride;
    }

}
