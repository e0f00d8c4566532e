package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The promotions of the power-mode list, one name a row; in state 2 a check box a row, checked
 * while the promotion is selected. Besides the name filter, setFilters keeps only the kinds named.
 */
public class PromotionsAdapter extends FilterableAdapter {

    private final int state;
    private final HashMap<Long, Boolean> selectedIds;
    private ArrayList<String> kinds;

    public PromotionsAdapter(Context context, ArrayList<WMPromotionObject> promotions, int state, HashMap<Long, Boolean> selectedIds) {
        super(context, promotions);
        this.state = state;
        this.selectedIds = selectedIds;
    }

    @Override
    protected String nameOf(Object item) {
        return ((WMPromotionObject) item).getName();
    }

    /** Keeps the promotions whose kind is one of these; an empty or null list keeps all. */
    public void setFilters(ArrayList<String> kinds) {
        this.kinds = kinds;
        refresh();
    }

    @Override
    protected boolean accepts(Object item) {
        if (kinds != null && !kinds.isEmpty()) {
            WMPromotionObject promotion = (WMPromotionObject) item;
            if (promotion.getCls() == null || !kinds.contains(promotion.getCls().getKey())) {
                return false;
            }
        }
        return super.accepts(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (state != 2) {
            return super.getView(position, convertView, parent);
        }
        WMPromotionObject promotion = (WMPromotionObject) getItem(position);
        Boolean selected = selectedIds != null ? selectedIds.get(promotion.getPromotionId()) : null;
        return checkRow(convertView, promotion.getName(), selected != null && selected);
    }
}
