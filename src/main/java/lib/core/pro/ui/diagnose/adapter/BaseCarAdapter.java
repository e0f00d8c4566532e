package lib.core.pro.ui.diagnose.adapter;

import android.widget.BaseAdapter;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class BaseCarAdapter extends BaseAdapter {
}
