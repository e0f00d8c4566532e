/*
 * Base for list adapters whose rows come from the subclass's buildView. getView hands back an
 * existing row unchanged when position 0 is asked for again, and rebuilds on every call while
 * pinned or locked (set through setLocked).
 */
package diag.report.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter {
    private int lastPosition = -1;
    private boolean pinned = false;
    private boolean locked = false;

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public abstract View buildView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (pinned || locked) {
            return buildView(position, convertView, parent);
        }
        if (lastPosition == 0 && position == 0 && convertView != null) {
            return convertView;
        }
        // Only rows that go through this path update lastPosition.
        lastPosition = position;
        convertView = buildView(position, convertView, parent);
        return convertView;
    }
}
