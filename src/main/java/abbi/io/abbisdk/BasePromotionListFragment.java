/*
 * Shared base for the promotion list screens: it holds a white vertical container with an
 * empty-state text and a list, plus the items, adapter and selection map that subclasses fill in.
 * Subclasses need to call createContainer first, then refreshVisibility, which builds the views
 * into the container, and only then attach an adapter to listView. A power-user-mode broadcast
 * re-runs refreshVisibility on the main thread. Search text changes are passed to the adapter as a
 * filter.
 */
package abbi.io.abbisdk;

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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Implements both the support and the platform SearchView listeners, so either kind of search view
 * can drive the filter.
 */
public class BasePromotionListFragment extends Fragment implements EventBus.BroadcastListener, SearchView.OnQueryTextListener,
        android.widget.SearchView.OnQueryTextListener {

    public Context context;
    public LinearLayout container;
    public ListView listView;
    public TextView emptyView;

    /**
     * Item id to selected flag; subclasses toggle it on taps and use its entry count as the
     * selection total.
     */
    public HashMap<Long, Boolean> selectedIds = new HashMap<>();

    /**
     * The wildcard type lets each subclass hold its own item list; subclasses cast it back when
     * they build their adapter.
     */
    public List<? extends SelectableItem> items;
    public FilterableAdapter adapter;
    /**
     * Read from the "state" argument; it stays 0 when the fragment has no arguments.
     */
    public int state;
    public PromotionsListFragment.OnPromotionSelectedListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses getActivity, replacing whatever a subclass's onAttach stored.
        context = getActivity();

        if(getArguments() != null) {
            state = getArguments().getInt("state");
        }
    }

    public void createContainer() {
        this.container = new LinearLayout(this.context);

        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setBackgroundColor(Color.WHITE);

        // MATCH_PARENT in both directions makes the container fill its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.container.setLayoutParams(params);
    }

    public void createViews(){
        // The empty text is added before the list, so it sits above the list in the vertical
        // container; refreshVisibility shows only one of the two.
        emptyView = new TextView(context);
        emptyView.setText("\nNothing here yet");
        emptyView.setTextSize(20.0f);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.parseColor(Defaults.TEXT_COLOR));

        listView = new ListView(context);
        listView.setDivider(new ColorDrawable(Color.parseColor(Defaults.DIVIDER_COLOR)));
        listView.setDividerHeight(2);

        // If createContainer has not run, the views are created but attached to nothing.
        if(container != null) {
            container.addView(emptyView);
            container.addView(listView);
        }
    }

    @Override
    public void onBroadcastEvent(final String topic, final Bundle data)
    {
        switch(topic)
        {
            case "walkme.sdk.START_POWER_USER_MODE":
                // Posting to the main looper runs the view changes on the UI thread, whatever
                // thread delivered the broadcast.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        refreshVisibility();
                    }
                });
                break;
            default:
                // non handled topic
                break;
        }
    }

    public void refreshVisibility(){
        // Views are only created when missing, so existing ones and their adapter are kept.
        if(listView == null || emptyView == null)
        {
            createViews();
        }

        // A null or empty list shows the empty text and hides the list; otherwise the list shows
        // and the adapter redraws.
        if((items != null && !items.isEmpty()))
        {
            if(listView != null)
            {
                listView.setVisibility(View.VISIBLE);
            }

            if(emptyView != null)
            {
                emptyView.setVisibility(View.GONE);
            }

            //refresh
            if(adapter != null)
            {
                // On the first call from a subclass onCreate the adapter is still null, so this
                // only acts on later refreshes.
                adapter.notifyDataSetChanged();
            }
        }
        else
        {
            if(listView != null)
            {
                listView.setVisibility(View.GONE);
            }

            if(emptyView != null)
            {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled; filtering happens on every text change
        // instead.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if(adapter != null)
        {
            // TextUtils.isEmpty is true for null as well, so a cleared or null query resets the
            // filter to an empty string.
            if(TextUtils.isEmpty(newText))
            {
                adapter.setFilter("");
            } else {
                adapter.setFilter(newText);
            }
        }

        return true;
    }
}
