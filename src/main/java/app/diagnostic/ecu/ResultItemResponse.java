/*
 * Wraps one DtcInfo as its data field over BaseModel. The field is null until set.
 */
package app.diagnostic.ecu;

public class ResultItemResponse extends BaseModel {
    public DtcInfo data;

    public DtcInfo getData() {
        return this.data;
    }

    public void setData(DtcInfo data) {
        this.data = data;
    }
}
