package app.core.pro.module.diagnose.adapter;

import app.core.pro.module.diagnose.callback.CarIconAdapterContract;
import android.widget.BaseAdapter;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class CarIconGridAdapter extends BaseAdapter implements CarIconAdapterContract {
}
