/*
 * Response whose data field holds the car model groups. setData stores the given list reference as
 * it is.
 */
package app.diag.model;

import app.net.BaseResponse;

import java.util.ArrayList;

public class CarModelResponse extends BaseResponse {
    public ArrayList<CarModelGroup> data;

    public ArrayList<CarModelGroup> getData() {
        return data;
    }

    public void setData(ArrayList<CarModelGroup> data) {
        this.data = data;
    }
}
