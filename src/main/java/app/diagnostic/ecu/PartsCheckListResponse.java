/*
 * Wraps a list of PartsCheckItem as its data field on top of BaseModel. The list is null until
 * setData runs.
 */
package app.diagnostic.ecu;

import java.util.List;

public class PartsCheckListResponse extends BaseModel {
    public List<PartsCheckItem> data;

    public List<PartsCheckItem> getData() {
        return this.data;
    }

    public void setData(List<PartsCheckItem> data) {
        this.data = data;
    }
}
