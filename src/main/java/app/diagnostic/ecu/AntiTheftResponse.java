package app.diagnostic.ecu;

import java.util.List;

/**
 * Extends BaseModel and carries the anti-theft entries in data.
 */
public class AntiTheftResponse extends BaseModel {
    public List<Object> data;

    public List<Object> getData() {
        return this.data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
