/*
 * Wraps a list of DtcInfo as its data field over BaseModel. The list stays null until setData
 * runs.
 */
package app.diagnostic.ecu;

import java.util.List;

public class ResultItemListResponse extends BaseModel {
    public List<DtcInfo> data;

    public List<DtcInfo> getData() {
        return this.data;
    }

    public void setData(List<DtcInfo> data) {
        this.data = data;
    }
}
