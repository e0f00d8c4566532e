/*
 * Response wrapper whose data field holds an ArrayList of AdasSoftFile entries, on top of the
 * BaseResponse fields.
 */
package app.diag.model;

import java.util.ArrayList;

import app.net.BaseResponse;

public class AdasSoftFileListResponse extends BaseResponse {

    public ArrayList<AdasSoftFile> data;

    public ArrayList<AdasSoftFile> getData() {
        return data;
    }

    public void setData(ArrayList<AdasSoftFile> data) {
        this.data = data;
    }
}
