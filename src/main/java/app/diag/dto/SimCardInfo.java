/*
 * Describes one SIM card entry, on top of BaseBean. It holds iccid, a serial number, a package end
 * time, language text and key, relate_car_num, btime and an int expire_status. Every time field is
 * an unparsed string. isCheck is a separate boolean that starts false; it is read through isCheck
 * and written through setCheck.
 */
package app.diag.dto;

import app.net.BaseBean;

public class SimCardInfo extends BaseBean {
    /**
     * Shared public string constant. This class only declares it, so its meaning comes from
     * whatever code reads it.
     */
    public static final String IS_NEED_REFRESH_AIT_SN = "is_need_refresh_ait_sn";

    public String package_end_time;
    public String language;
    public String iccid;
    public String relate_car_num;
    /**
     * Plain int with no range check; it is 0 whenever the value was never set.
     */
    public int expire_status;
    public String btime;
    public String serial_number;
    public String language_key;

    public boolean isCheck = false;

    public String getBtime() {
        return btime;
    }

    public int getExpire_status() {
        return expire_status;
    }

    public String getIccid() {
        return iccid;
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguage_key() {
        return language_key;
    }

    public String getPackage_end_time() {
        return package_end_time;
    }

    public String getRelate_car_num() {
        return relate_car_num;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setBtime(String btime) {
        this.btime = btime;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setExpire_status(int expire_status) {
        this.expire_status = expire_status;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguage_key(String language_key) {
        this.language_key = language_key;
    }

    public void setPackage_end_time(String package_end_time) {
        this.package_end_time = package_end_time;
    }

    public void setRelate_car_num(String relate_car_num) {
        this.relate_car_num = relate_car_num;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }
}
