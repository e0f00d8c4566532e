package app.core.diag.blackbox.adapter;

import android.widget.BaseExpandableListAdapter;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class HistoryAdapter extends BaseExpandableListAdapter {
    public interface OnGroupChangeListener {
        void onGroupChanged(int topGroup, int offset);
    }
}
