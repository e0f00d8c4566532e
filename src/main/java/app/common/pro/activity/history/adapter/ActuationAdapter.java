package app.common.pro.activity.history.adapter;

import android.widget.BaseAdapter;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ActuationAdapter extends BaseAdapter {
}
