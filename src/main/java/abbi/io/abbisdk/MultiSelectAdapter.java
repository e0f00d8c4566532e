package abbi.io.abbisdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

/** A list to pick several items from: a check box a row, checked while its id is selected. */
public class MultiSelectAdapter extends FilterableAdapter {

    private final HashMap<Long, Boolean> selectedIds;

    public MultiSelectAdapter(Context context, List<SelectableItem> items, HashMap<Long, Boolean> selectedIds) {
        super(context, items);
        this.selectedIds = selectedIds;
    }

    @Override
    protected String nameOf(Object item) {
        return ((SelectableItem) item).getName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectableItem item = (SelectableItem) getItem(position);
        Boolean selected = null;
        try {
            selected = selectedIds != null && item.getId() != null ? selectedIds.get(Long.parseLong(item.getId())) : null;
        } catch (NumberFormatException ignored) {
        }
        return checkRow(convertView, item.getName(), selected != null && selected);
    }
}
