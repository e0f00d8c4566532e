package lib.core.pro.activity.help;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class HelpAppAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
}
