/*
 * Carries a type string, a value string and a list of CalibrationItem entries as a BaseBean, with
 * plain getters and setters.
 */
package app.device.model;

import app.net.BaseBean;

import java.util.List;

public class AdasCaliFuncBean extends BaseBean {
    public String type;
    public String value;
    public List<CalibrationItem> beanList;

    public List<CalibrationItem> getBeanList() {
        return beanList;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setBeanList(List<CalibrationItem> beanList) {
        this.beanList = beanList;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // The list is printed through its own toString, and any field not yet set prints as null.
        return "AdasCaliFuncBean{" +
                "type='" + type + '\'' +
                ", value='" + value + '\'' +
                ", beanList=" + beanList +
                '}';
    }
}
