/*
 * Single-select list built on the base list fragment. onCreate loads the single-select items from
 * the promotion store, reads the state and the edit flag from its arguments, builds the container
 * and views, and attaches a SingleSelectAdapter. Taps are only listened for when editing is
 * allowed, and then the tapped item goes to the host through onItemSelected.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.List;

public class SingleSelectListFragment extends BasePromotionListFragment implements EventBus.BroadcastListener, SearchView.OnQueryTextListener,
        android.widget.SearchView.OnQueryTextListener {

    /**
     * From the "isAllowToEdit" argument; when false, taps are not handled, and the flag is passed
     * to the adapter as well.
     */
    public boolean allowEdit;

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long ixd)
        {
            // Without a listener or items, the tap is dropped.
            if(listener != null && items != null)
            {
                listener.onItemSelected(items.get(i));
            }
        }
    };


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
        context = getActivity();
        selectedIds = new HashMap<Long, Boolean>();
        items = PromotionStore.getInstance().getSingleSelectItems();
        // This fragment needs an arguments bundle that holds "state" and "isAllowToEdit"; the base
        // onCreate has already read state once.
        state = getArguments().getInt("state");
        allowEdit = getArguments().getBoolean("isAllowToEdit");
        // Order matters: first the container, then the views inside it, then the adapter on the
        // new listView.
        createContainer();
        refreshVisibility();
        setupAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return this.container != null ? this.container : new View(getContext());
    }

    private void setupAdapter()
    {
        if(items != null)
        {
            // The adapter also receives the edit flag.
            adapter = new SingleSelectAdapter(context, (List<SelectableItem>) items, allowEdit);
        }

        if(listView != null)
        {
            if(adapter != null)
            {
                listView.setAdapter(adapter);
            }

            listView.setDivider(new ColorDrawable(Color.parseColor(Defaults.DIVIDER_COLOR)));
            listView.setDividerHeight(2);

            // Without edit permission the rows still show, but taps do nothing.
            if(allowEdit)
            {
                listView.setOnItemClickListener(itemClickListener);
            }
        }
    }
}
