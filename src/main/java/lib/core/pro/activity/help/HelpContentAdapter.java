package lib.core.pro.activity.help;

import android.widget.BaseAdapter;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class HelpContentAdapter extends BaseAdapter {
}
