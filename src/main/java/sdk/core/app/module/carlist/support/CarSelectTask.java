package sdk.core.app.module.carlist.support;

import android.content.Context;
import android.text.TextUtils;

import app.car.CarModel;
import app.diagnose.ObservableDataHelper;
import app.util5.AppUtils;

/**
 * Keeps a use record of the vehicle software picked in the car list: the device serial number and
 * the software, as the other use records of the app are kept.
 */
public class CarSelectTask implements Runnable {
    private final Context context;
    private final CarModel car;

    public CarSelectTask(Context context, CarModel car) {
        this.context = context;
        this.car = car;
    }

    @Override
    public void run() {
        String serialNo = TextUtils.isEmpty(car.getSerialNo()) ? AppUtils.getSerialNo(context) : car.getSerialNo();
        ObservableDataHelper.getInstance().saveRecord(serialNo, car.getCarId());
    }
}
