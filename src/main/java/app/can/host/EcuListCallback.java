package app.can.host;

import app.car.CarModel;

import java.util.List;

/**
 * Callback receiving a list of car models.
 */
public interface EcuListCallback {
    /**
     * Called with the list.
     * @param list The list of car models
     */
    void onListLoaded(List<CarModel> list);
    
    /**
     * Called with the list and additional data.
     * @param list The list of car models
     * @param data Additional string data
     */
    void onListLoadedWithMessage(List<CarModel> list, String data);
}
