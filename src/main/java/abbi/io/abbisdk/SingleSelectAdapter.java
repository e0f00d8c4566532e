package abbi.io.abbisdk;

import android.content.Context;

import java.util.List;

/** A list to pick one item from, one name a row; allowEdit says whether the picked item may be edited. */
public class SingleSelectAdapter extends FilterableAdapter {

    public final boolean allowEdit;

    public SingleSelectAdapter(Context context, List<SelectableItem> items, boolean allowEdit) {
        super(context, items);
        this.allowEdit = allowEdit;
    }

    @Override
    protected String nameOf(Object item) {
        return ((SelectableItem) item).getName();
    }
}
