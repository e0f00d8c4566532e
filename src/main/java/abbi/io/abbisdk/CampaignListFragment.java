/*
 * Campaign list screen built on the base list fragment. onCreate takes the campaigns from the
 * promotion store, builds the container and views, and then attaches a campaign adapter and tap
 * handler. Tapping a row reports that campaign to the host through onCampaignSelected.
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

import java.util.List;

public class CampaignListFragment extends BasePromotionListFragment implements EventBus.BroadcastListener, SearchView.OnQueryTextListener,
        android.widget.SearchView.OnQueryTextListener {

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long ixd)
        {
            if(items == null) return;

            // Rows are cast to CampaignItem, so the items list must hold only campaigns.
            SelectableItem item = (CampaignItem) items.get(i);

            // Nothing is reported for items with a null id or an id of "-1".
            if(listener != null && item.getId() != null && !item.getId().equals("-1"))
            {
                listener.onCampaignSelected((CampaignItem)items.get(i));
            }
        }
    };


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        context = activity;
        // Both attach overloads do the same cast, so the listener is set whichever one the host
        // calls; a host that lacks the interface fails to attach.
        try
        {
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
        // Order matters: the container must exist before refreshVisibility adds the views to it,
        // and listView must exist before setupAdapter can attach the adapter and the click
        // handler.
        items = PromotionStore.getInstance().getCampaigns();
        createContainer();
        refreshVisibility();
        setupAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container parameter is the parent group and is not used; this.container is the
        // layout built in onCreate, with a blank View as the fallback.
        return this.container != null ? this.container : new View(getContext());
    }

    private void setupAdapter()
    {
        if(items != null)
        {
            // An unchecked cast of the shared items list; a null list leaves the adapter unset,
            // but the click handler is still attached.
            adapter = new CampaignListAdapter(context, (List<CampaignItem>) items);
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
}
