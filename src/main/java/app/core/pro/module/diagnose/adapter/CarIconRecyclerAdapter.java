package app.core.pro.module.diagnose.adapter;

import app.core.pro.module.diagnose.callback.CarIconAdapterContract;
import android.view.View;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class CarIconRecyclerAdapter implements CarIconAdapterContract {
    public interface OnCarIconClickListener {
        boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position);

        void onItemClick(CarIconRecyclerAdapter adapter, View view, int position);
    }
}
