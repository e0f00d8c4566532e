package app.base.pro.module.userinfo;

import android.widget.BaseExpandableListAdapter;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class CarSeriesAdapter extends BaseExpandableListAdapter {
}
