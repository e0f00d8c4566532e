package lib.core.pro.ui.diagnose.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.pro.util.model.CarIcon;
import lib.core.pro.ui.diagnose.listener.SearchableList;

/** A searchable page of car icons: the search matches the name in any language the icon has. */
public class CarSoftAdapter extends BaseCarAdapter implements SearchableList {

    public CarSoftAdapter(Context context) {
        super(context);
    }

    @Override
    public void filter(List<CarIcon> cars, String keyword) {
        if (cars == null) {
            setData(new ArrayList<CarIcon>());
            return;
        }
        if (keyword == null || keyword.trim().length() == 0) {
            setData(new ArrayList<CarIcon>(cars));
            return;
        }
        String key = keyword.trim().toLowerCase(Locale.ENGLISH);
        List<CarIcon> matches = new ArrayList<CarIcon>();
        for (CarIcon car : cars) {
            if (contains(car.getCarName(), key) || contains(car.getCarNameZh(context), key)
                    || contains(car.getSoftPackageId(), key)) {
                matches.add(car);
            }
        }
        setData(matches);
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ENGLISH).contains(key);
    }
}
