/*
 * Pairs a serial_no string with a checked flag as a BaseBean.
 */
package app.device.model;

import app.net.BaseBean;

public class SerialCheckBean extends BaseBean {
    public String serial_no;
    /**
     * The flag is read through isCheck() and written through setCheck, following JavaBean boolean
     * naming.
     */
    public boolean isCheck;

    public String getSerial_no() {
        return serial_no;
    }

    public boolean isCheck() {
        return isCheck;
    }


    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }
}
