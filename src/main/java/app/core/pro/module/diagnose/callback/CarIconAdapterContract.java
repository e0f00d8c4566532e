package app.core.pro.module.diagnose.callback;

import java.util.List;

import app.car.CarModel;

/** What the icon fragment asks of every icon page's adapter, a grid's or a recycler's. */
public interface CarIconAdapterContract {
    /** Shows the loaded list. */
    void onListLoaded(List<? extends CarModel> list);

    /** Shows the loaded list, filtered by the keyword the user has typed (none: all of it). */
    void onListLoadedWithMessage(List<? extends CarModel> list, String keyword);

    /** Shows those entries of the list whose names contain the keyword. */
    void filter(List<? extends CarModel> list, String keyword);
}
