package app.base.pro.ui.diagnose.adapter;

import app.zenlano.CarIconListManager;
import android.util.SparseArray;
import app.car.CarModel;
import java.util.List;

public class CarListLoader {
    public interface DataCallback extends CarIconListManager.DataCallback {
        void onResultCode(int code);

        void onResultLists(SparseArray<List<CarModel>> lists);
    }
}
