/*
 * Response wrapper whose data field holds an ArrayList of FunctionItem entries, on top of the
 * BaseResponse fields.
 */
package app.diag.model;

import java.util.ArrayList;

import app.net.BaseResponse;

public class FunctionListResponse extends BaseResponse {


    public ArrayList<FunctionItem> data;

    public ArrayList<FunctionItem> getData() {
        return data;
    }

    public void setData(ArrayList<FunctionItem> data) {
        this.data = data;
    }

}
