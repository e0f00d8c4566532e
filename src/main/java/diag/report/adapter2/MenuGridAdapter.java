/*
 * Thin subclass of CarIconAdapter exposed through CarIconAdapterContract. Each constructor
 * forwards to a superclass constructor, and the four-argument selection variant passes a null
 * GridView. The two added methods send a loaded list through the inherited filter and return the
 * item at the inherited selectedPosition.
 */
package diag.report.adapter2;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.widget.GridView;

import java.util.List;

@SuppressLint("DefaultLocale")
public class MenuGridAdapter extends CarIconAdapter implements app.core.pro.module.diagnose.callback.CarIconAdapterContract {

    public MenuGridAdapter(Context context) {
        super(context);
    }

    public MenuGridAdapter(Context context, Fragment fragment,
                           boolean selectionEnabled, int maxSelectableCount, GridView gridView) {
        super(context, fragment, selectionEnabled, maxSelectableCount,
                gridView);
    }

    public MenuGridAdapter(Context context, Fragment fragment,
                           boolean selectionEnabled, int maxSelectableCount) {
        super(context, fragment, selectionEnabled, maxSelectableCount, null);
    }

    public MenuGridAdapter(Context context, Fragment fragment,
                           int numColumns, int maxSelectableCount) {
        super(context, fragment, numColumns, maxSelectableCount);
    }

    public MenuGridAdapter(Context context, Fragment fragment, int numColumns) {
        super(context, fragment, numColumns);
    }

    public MenuGridAdapter(List menuList, Context context) {
        super(menuList, context);
    }

    /** The loaded list, filtered by the keyword when one is typed. */
    public void onListLoadedWithMessage(List<? extends app.car.CarModel> list, String keyword) {
        filter(list, keyword);
    }

    /** The menu item chosen, or null while none is. */
    public Object getSelectedMenu() {
        // A selectedPosition out of range, such as -1 or past the end after the list shrinks,
        // returns null instead of calling getItem.
        return selectedPosition >= 0 && selectedPosition < getCount() ? getItem(selectedPosition) : null;
    }

}
