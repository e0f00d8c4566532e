/*
 * Holds one entry as three independent strings, carType, id and text, each with a plain getter and
 * setter and no checks.
 */
package app.diagnostic.ecu;

import app.net.BaseBean;

public class CarTypeItem extends BaseBean {
    /**
     * All three start null, and nothing here ties id to text or carType.
     */
    public String carType;
    public String id;
    public String text;

    public String getCarType() {
        return this.carType;
    }

    public String getId() {
        return this.id;
    }

    public String getText() {
        return this.text;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }
}
