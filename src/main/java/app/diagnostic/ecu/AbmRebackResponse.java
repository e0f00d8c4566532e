/*
 * Wraps a single AbmRebackInfo as its data field on top of BaseModel. The field is null until
 * setData runs.
 */
package app.diagnostic.ecu;

public class AbmRebackResponse extends BaseModel {
    public AbmRebackInfo data;

    public AbmRebackInfo getData() {
        return this.data;
    }

    public void setData(AbmRebackInfo data) {
        this.data = data;
    }
}
