package app.zenlano;

import android.view.View;
import android.widget.AdapterView;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface GridItemListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);

    boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
}
