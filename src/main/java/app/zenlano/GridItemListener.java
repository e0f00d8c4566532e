package app.zenlano;

import android.widget.AdapterView;

/** A car-icon grid's click and long-click handler in one. */
public interface GridItemListener extends AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
}
