/*
 * Describes one device entry with user id, device id, serial number and created fields, all kept
 * as unparsed strings, on top of BaseBean. isCheck is a separate boolean that starts false; it is
 * read through isCheck and written through setCheck, so the bean property name is check.
 */
package app.diag.dto;

import app.net.BaseBean;

public class DeviceInfo extends BaseBean {
    public String cc_user_id;
    public String created;
    public String device_id;
    public String serial_number;
    public boolean isCheck = false;

    public String getCc_user_id() {
        return cc_user_id;
    }

    public String getCreated() {
        return created;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCc_user_id(String cc_user_id) {
        this.cc_user_id = cc_user_id;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }
}
