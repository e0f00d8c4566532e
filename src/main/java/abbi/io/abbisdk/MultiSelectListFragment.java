/*
 * Shows a list of selectable items where each tap toggles the row's checkbox. onCreate loads the
 * multi-select items from the promotion store, builds the container and views, and attaches an
 * adapter that is handed the same selectedIds map the tap handler edits. Each tap updates that
 * map, sets the row's checkbox and reports the new selection count to an optional
 * SelectionListener. getSelectedIds and getSelectedIdNames read the map back for the host.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiSelectListFragment extends BasePromotionListFragment implements EventBus.BroadcastListener, SearchView.OnQueryTextListener,
        android.widget.SearchView.OnQueryTextListener {

    public SelectionListener selectionListener;

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long ixd)
        {
            // Item ids are strings that must parse as longs; a null list or a null item gives id
            // 0.
            long promotionId = (items != null && items.get(i) != null) ? Long.parseLong(items.get(i).getId()) : 0;

            boolean isChecked = true;

            // update selected ids,
            // each selected cell includes a key = promotionId and true as value
            // if we already have this key that mean that we need to switch from true->false or false->true
            if(selectedIds.containsKey(promotionId))
            {
                // Example: a first tap on id 42 stores 42→true and checks the box, count 1; a
                // second tap finds true, removes 42 and unchecks it, count 0.
                boolean hasBeenSelected = selectedIds.get(promotionId);
                if(hasBeenSelected)
                {
                    selectedIds.remove(promotionId);
                }
                else
                {
                    selectedIds.put(promotionId, true);
                }

                isChecked = !hasBeenSelected;
            }
            else
            {
                selectedIds.put(promotionId, true);
            }

            // The checkbox is set directly on the tapped row view, so the row layout must contain
            // a view with this id.
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.abbi_walk_power_mode_check_box_view);
            checkBox.setChecked(isChecked);

            //Fire select event to the parent act/frag that attached to this fragment.
            if(getSelectionListener(MultiSelectListFragment.this) != null)
            {
                // The count is the map's size; this handler only stores true or removes the key,
                // so the size equals the number of selected ids.
                getSelectionListener(MultiSelectListFragment.this).onSelectionChanged(selectedIds.size());
            }
        }
    };


    /**
     * Optional; when it is unset, taps still update the map and the checkbox but no count is
     * reported.
     */
    public void setSelectionListener(SelectionListener selectionListener)
    {
        this.selectionListener = selectionListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        context = activity;
        try
        {
            // Both attach overloads do the same cast, so the listener is set whichever one the
            // host calls.
            listener = (PromotionsListFragment.OnPromotionSelectedListener) activity;
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        try
        {
            listener = (PromotionsListFragment.OnPromotionSelectedListener) context;
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the container comes before refreshVisibility, which creates the views in
        // it, and listView must exist before setupAdapter.
        items = PromotionStore.getInstance().getMultiSelectItems();
        createContainer();
        refreshVisibility();
        setupAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container parameter is the parent group and is not used; the layout built in
        // onCreate is returned.
        return this.container != null ? this.container : new View(getContext());
    }

    private void setupAdapter()
    {
        if(items != null)
        {
            // The adapter is handed the selectedIds map itself, the same object the tap handler
            // edits.
            adapter = new MultiSelectAdapter(context, (List<SelectableItem>) items, selectedIds);
        }

        if(listView != null)
        {
            if(adapter != null)
            {
                listView.setAdapter(adapter);
            }

            listView.setOnItemClickListener(itemClickListener);
        }
    }

    public long[] getSelectedIds()
    {
        ArrayList<Long> selected = new ArrayList<>();
        // Only ids mapped to true are returned, in HashMap iteration order, which is unspecified;
        // an empty map gives an empty array.
        for(Map.Entry<Long,Boolean> entry : selectedIds.entrySet())
        {
            boolean isSelected = entry.getValue();
            if(isSelected)
            {
                selected.add(entry.getKey());
            }
        }

        int length = selected.size();
        long[] output = new long[length];
        for(int i=0;i<length;++i)
        {
            output[i] = selected.get(i);
        }

        return output;
    }

    public HashMap<Long, String> getSelectedIdNames() {
        // collect the names of the selectable items,
        // so we can extract names of items - name is indexed by id.
        HashMap<Long, String> idNameGroup = new HashMap<>();

        // Each item's id is parsed to a long as the key; if an id repeats, the last item's name is
        // kept.
        if(items != null) {
            for(SelectableItem item : items) {
                idNameGroup.put(Long.parseLong(item.getId()), item.getName());
            }
        }

        HashMap<Long, String> selectedGroup = new HashMap<>();
        for(Map.Entry<Long,Boolean> entry : selectedIds.entrySet()) {
            boolean isSelected = entry.getValue();
            if(isSelected) {
                // A selected id with no matching item maps to null.
                selectedGroup.put(entry.getKey(), idNameGroup.get(entry.getKey()));
            }
        }

        return selectedGroup;
    }

    public static SelectionListener getSelectionListener(MultiSelectListFragment fragment) {
        return fragment.selectionListener;
    }

}
