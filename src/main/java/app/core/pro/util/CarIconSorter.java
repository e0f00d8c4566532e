package app.core.pro.util;

import android.content.Context;

import app.car.CarModel;
import app.config.CarSoftHelper;

import java.util.List;

/** Sorts a car icon page in place by soft name, as the soft lists are sorted. */
public class CarIconSorter {

    @SuppressWarnings("unchecked")
    public static void sort(List<? extends CarModel> list, Context context) {
        CarSoftHelper.sortBySoftName((List<CarModel>) list, context);
    }
}
