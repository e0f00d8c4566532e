package abbi.io.abbisdk;

import android.content.Context;

import java.util.List;

/** The campaigns of the account, one name a row. */
public class CampaignListAdapter extends FilterableAdapter {

    public CampaignListAdapter(Context context, List<CampaignItem> items) {
        super(context, items);
    }

    @Override
    protected String nameOf(Object item) {
        return ((CampaignItem) item).getName();
    }
}
