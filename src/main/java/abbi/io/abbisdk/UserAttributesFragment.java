/*
 * Lists the SDK's public and then private user attributes as name/value rows. onCreate builds the
 * container. loadAttributes then fills the pair list and creates the list view inside the
 * container, and populateList attaches a UserAttributesAdapter over those pairs. When the host is
 * WMPromotionsActivity it also sets the toolbar title; failures are logged instead of thrown.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.powermode.ui.testcampaigns.WMPromotionsActivity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fragment  to display AbbiSDK user-attributes
 */
public class UserAttributesFragment extends Fragment
{
    public Context context;
    public LinearLayout container;
    public ListView listView;
    /**
     * Rows in display order; section headings are pairs with an empty value.
     */
    public ArrayList<Pair<String, String>> attributes = new ArrayList<>();

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        return this.container != null ? this.container : new View(getContext());
    }

    private void loadAttributes()
    {
        try
        {
            // Both maps are fetched before any row is added, so a failure here adds no rows and
            // skips creating the list view.
            Map<String, Object> publicAttributes = SdkRegistry.getInstance().getAttributes().getPublicAttributes();
            Map<String, Object> privateAttributes = SdkRegistry.getInstance().getAttributes().getPrivateAttributes();
            String public_attributes = "Public";
            String private_attributes = "Private";

            // Example: public {a=1} and private {b=null} give the rows Public/"", a/"1",
            // Private/"", b/"null", since String.valueOf turns null into "null".
            attributes.add(new Pair<String, String>(public_attributes, ""));
            // Rows within each section follow the map's key iteration order.
            for(String key : publicAttributes.keySet()){
                attributes.add(new Pair<String, String>(key, String.valueOf(publicAttributes.get(key))));
            }

            attributes.add(new Pair<String, String>(private_attributes, ""));
            for(String key : privateAttributes.keySet()){
                attributes.add(new Pair<String, String>(key, String.valueOf(privateAttributes.get(key))));
            }

            // The list view is created only after all rows are built; if loading throws, listView
            // stays null and populateList attaches nothing.
            createListView();
        }
        catch(Exception ex)
        {
            Logger.error(ex.getLocalizedMessage());
        }
    }

    private void populateList()
    {
        // The adapter is created even when there is no list view to hold it.
        UserAttributesAdapter adapter = new UserAttributesAdapter(context, attributes);
        if(listView != null)
        {
            listView.setAdapter(adapter);
            listView.setDivider(new ColorDrawable(Color.parseColor(Defaults.DIVIDER_COLOR)));
            listView.setDividerHeight(2);
        }
    }

    private void createContainer()
    {
        container = new LinearLayout(context);

        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
    }

    private void createListView()
    {
        listView = new ListView(context);

        if(container != null){
            container.addView(listView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try
        {
            context = getActivity();
            // The container must exist before loadAttributes, whose createListView adds the list
            // to it.
            createContainer();
            loadAttributes();
            populateList();

            // The title is set only when the host is that activity; other hosts keep their own
            // title.
            if (context instanceof WMPromotionsActivity) {
                ((WMPromotionsActivity) context).setToolbarTitle("User Attributes");
            }
        }
        catch(Exception ex)
        {
            Logger.error(ex.getMessage());
        }
    }
}
