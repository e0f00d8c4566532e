package app.report.bean;

import java.io.Serializable;

/**
 * One measured item of the battery check result: its name, value and unit.
 */
public class CheckInfoItem implements Serializable {

    private String name;
    private String value;
    private String unit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
