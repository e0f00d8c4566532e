package lib.core.pro.ui.diagnose.listener;

import java.util.List;

import app.core.pro.util.model.CarIcon;

/** A page of car icons that the search box filters. */
public interface SearchableList {

    /** Shows the icons of cars whose name holds the keyword. */
    void filter(List<CarIcon> cars, String keyword);

    /** Shows all these icons again. */
    void setData(List<CarIcon> cars);
}
