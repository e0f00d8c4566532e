/*
 * Holds an int batterySn, a checkItem string and an int status as a BaseBean, with getters,
 * setters and a toString that lists all three.
 */
package app.device.model;

import app.net.BaseBean;

public class BatteryPackCheckBean extends BaseBean {
    public int batterySn;
    public String checkItem;
    /**
     * No status values are defined here, and a new bean starts at 0.
     */
    public int status;

    public int getBatterySn() {
        return batterySn;
    }

    public String getCheckItem() {
        return checkItem;
    }

    public int getStatus() {
        return status;
    }

    public void setBatterySn(int batterySn) {
        this.batterySn = batterySn;
    }

    public void setCheckItem(String checkItem) {
        this.checkItem = checkItem;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "BatteryPackCheckBean{" +
                "batterySn=" + batterySn +
                ", checkItem='" + checkItem + '\'' +
                ", status=" + status +
                '}';
    }
}
