/*
 * Shows a standalone list of promotions whose tap behavior depends on a state argument. onCreate
 * copies the store's promotions, builds a white container with an empty-state text and a list, and
 * then attaches a PromotionsAdapter that is given the selectedIds map. A tap toggles that map. In
 * state 1 it also sends the tapped id straight to the host, and in state 2 it sets the row's
 * checkbox; every tap reports the selection count to an optional SelectionListener. A
 * power-user-mode broadcast reloads the promotions on the main thread and rebuilds the adapter,
 * and search text or applyFilter narrow the rows shown.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements both the support and the platform SearchView listeners, so either kind of search view
 * can filter the rows.
 */
public class PromotionsListFragment extends Fragment implements EventBus.BroadcastListener, SearchView.OnQueryTextListener,
        android.widget.SearchView.OnQueryTextListener
{
    public Context context;
    public LinearLayout container;
    public ListView listView;
    public TextView emptyView;

    /**
     * A copy of the store's list, taken in onCreate and again on each power-user-mode broadcast;
     * it stays null if the store has none.
     */
    public ArrayList<WMPromotionObject> promotions;
    public PromotionsAdapter adapter;
    /**
     * Promotion id to selected flag; created in onCreate and passed unchanged to each rebuilt
     * adapter.
     */
    public HashMap<Long, Boolean> selectedIds;

    /**
     * From the "state" argument; it is 0 without arguments, and then taps only update the
     * selection.
     */
    public int state;
    public OnPromotionSelectedListener listener;
    /**
     * Optional listener for the selection count, separate from listener, which the host must
     * implement.
     */
    public SelectionListener selectionListener;

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long ixd)
        {
            if(promotions == null) return;

            boolean isChecked = true;
            // Example in state 2: tapping promotion 7 once adds 7→true and checks its box, count
            // 1; tapping it again removes 7 and unchecks the box, count 0.
            long promotionId = promotions.get(i).getPromotionId();

            // update selected ids,
            // each selected cell includes a key = promotionId and true as value
            // if we already have this key that mean that we need to switch from true->false or false->true
            if(selectedIds.containsKey(promotionId))
            {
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

            // State 1 reports only the tapped id, at once, and still toggles the map as above.
            if(state == 1)
            {
                // return currently selected promotion
                long[] ids = new long[1];
                ids[0] = promotions.get(i).getPromotionId();
                // return selected promotion
                listener.onIdsSelected(ids);
            }
            else if(state == 2)
            {
                // The checkbox is found in the tapped row by resource id and set to the new state.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.abbi_walk_power_mode_check_box_view);
                checkBox.setChecked(isChecked);
            }

            //Fire select event to the parent act/frag that attached to this fragment.
            if(getSelectionListener(PromotionsListFragment.this) != null)
            {
                // The count is the map size; this handler only stores true or removes the key, so
                // it equals the number selected.
                getSelectionListener(PromotionsListFragment.this).onSelectionChanged(selectedIds.size());
            }
        }
    };

    public void setSelectionListener(SelectionListener selectionListener)
    {
        this.selectionListener = selectionListener;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        context = activity;
        try
        {
            // Both attach overloads do the same cast, so the listener is set whichever one the
            // host calls; a host that lacks the interface fails to attach.
            listener = (OnPromotionSelectedListener) activity;
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        this.context = context;
        try
        {
            listener = (OnPromotionSelectedListener) context;
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        // The container parameter is the parent group and is not used; the layout built in
        // onCreate is returned, or a blank View if there is none.
        return this.container != null ? this.container : new View(getContext());
    }

    private void setupAdapter()
    {
        if(promotions != null)
        {
            // Built only when promotions exist; every rebuild is given the current state and the
            // same selectedIds map, so earlier selections stay in that map.
            adapter = new PromotionsAdapter(getActivity(), promotions, this.state, selectedIds);

            if(listView != null)
            {
                listView.setAdapter(adapter);
                listView.setDivider(new ColorDrawable(Color.parseColor(Defaults.DIVIDER_COLOR)));
                listView.setDividerHeight(2);
                listView.setOnItemClickListener(itemClickListener);
                // The divider, the click handler and the view id are set here rather than in
                // createViews, so the list gets them only once there are promotions.
                listView.setId(R.id.abbi_walk_power_mode_layout);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        // A fresh map on each onCreate, so selections do not carry over when the fragment is
        // created again.
        selectedIds = new HashMap<Long, Boolean>();

        if(PromotionStore.getInstance().getPromotions() != null) {
            // Copied into a new list, so later changes to the store's list do not alter the rows
            // until the next reload.
            promotions = new ArrayList<WMPromotionObject>(PromotionStore.getInstance().getPromotions());
        }

        if(getArguments() != null) {
            state = getArguments().getInt("state");
        }

        // Order matters: refreshVisibility creates the views in the container, and setupAdapter
        // needs the listView it made; the first refresh runs before any adapter exists.
        createContainer();
        refreshVisibility();
        setupAdapter();
    }

    private void createContainer() {
        container = new LinearLayout(context);

        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
    }

    private void createViews() {
        emptyView = new TextView(context);
        emptyView.setText("\nNo Campaigns");
        emptyView.setTextSize(20.0f);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.parseColor(Defaults.TEXT_COLOR));

        listView = new ListView(context);

        // The empty text goes above the list in the vertical container; refreshVisibility shows
        // only one of the two.
        if(container != null) {
            container.addView(emptyView);
            container.addView(listView);
        }
    }

    private void refreshVisibility() {
        // Creates and appends the views once; later refreshes reuse them.
        if(listView == null) {
            createViews();
        }

        // Null or empty promotions show the empty text; otherwise the list shows and any existing
        // adapter redraws.
        if((promotions == null || promotions.isEmpty()))
        {
            if(listView != null) {
                listView.setVisibility(View.GONE);
            }

            if(emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if(listView != null) {
                listView.setVisibility(View.VISIBLE);
            }

            if(emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }

            //refresh
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public long[] getSelectedPromotionIds() {
        ArrayList<Long> selected = new ArrayList<>();

        // Only ids mapped to true are returned, in unspecified HashMap order; no selection gives
        // an empty array.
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

    @Override
    public void onBroadcastEvent(final String topic, final Bundle data)
    {
        switch(topic)
        {
            case "walkme.sdk.START_POWER_USER_MODE":
                // Posted to the main looper because it touches views, whatever thread delivered
                // the broadcast.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(PromotionStore.getInstance().getPromotions() != null) {
                                // Re-copies the store's list; if the store now has none, the
                                // previous copy stays.
                                promotions = new ArrayList<WMPromotionObject>(PromotionStore.getInstance().getPromotions());
                            }
                            // The refresh toggles visibility and redraws the old adapter, and
                            // setupAdapter then replaces that adapter with one over the new list;
                            // any exception is logged.
                            refreshView(PromotionsListFragment.this);
                            setupAdapter();
                        }
                        catch(Exception ex) {
                            Logger.error("failed to setListContainerLayoutInFragment " + ex.getMessage());
                        }
                    }
                });
                break;
            default:
                // non handled topic
                break;
        }
    }

    /**
     * accepts filter query from frag/dialog -
     * filters promotions cells by given query
     * @param query filter values passed to the adapter
     */
    public void applyFilter(ArrayList<String> query)
    {
        if(adapter != null)
        {
            adapter.setFilters(query);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The submit is marked handled and nothing else happens; filtering runs on each text
        // change.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if(adapter != null)
        {
            // Null or empty text clears the filter by passing an empty string.
            if(TextUtils.isEmpty(newText))
            {
                adapter.setFilter("");
            } else {
                adapter.setFilter(newText);
            }
        }

        return true;
    }

    /**
     * These static helpers give other classes the fragment's own field objects and its refresh,
     * without copying anything.
     */
    public static void refreshView(PromotionsListFragment fragment) {
        fragment.refreshVisibility();
    }

    public static HashMap getSelectedIds(PromotionsListFragment fragment) {
        return fragment.selectedIds;
    }

    public static int getState(PromotionsListFragment fragment) {
        return fragment.state;
    }

    public static ArrayList getPromotions(PromotionsListFragment fragment) {
        return fragment.promotions;
    }

    public static SelectionListener getSelectionListener(PromotionsListFragment fragment) {
        return fragment.selectionListener;
    }

    public static OnPromotionSelectedListener getListener(PromotionsListFragment fragment) {
        return fragment.listener;
    }

    /**
     * Host callbacks: onIdsSelected is used by this fragment in state 1, onItemSelected by the
     * single-select list, and onCampaignSelected by the campaign list.
     */
    public interface OnPromotionSelectedListener extends Serializable{
        void onIdsSelected(long[] ids);
        void onItemSelected(SelectableItem item);
        void onCampaignSelected(CampaignItem item);
    }
}
