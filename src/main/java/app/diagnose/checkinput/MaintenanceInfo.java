/*
 * Describes one maintenance interval: a type chosen from the BY_*_TYPE constants, plus a mileage
 * and a month kept as text. mileage and month start as null, and no field is checked when set.
 */
package app.diagnose.checkinput;

import app.net.BaseBean;

public class MaintenanceInfo extends BaseBean {

    public static final int BY_JY_TYPE = 1;//机油
    public static final int BY_KQLQ_TYPE = 2;//空气滤清
    public static final int BY_YLLQ_TYPE = 3;//油路滤清
    /**
     * The constants run from 1 to 11 without gaps. type is a plain int, so nothing rejects a value
     * outside that range.
     */
    public static final int BY_HHS_TYPE = 4;


    public static final int BY_FXZLY_TYPE = 5;

    public static final int BY_ZDY_TYPE = 6;//自定义

    public static final int BY_ZDBSX_TYPE = 7;//自动变速箱

    public static final int BY_SDBSX_TYPE = 8;//手动变速箱
    public static final int BY_FDJPD_TYPE = 9;//发动机皮带
    public static final int BY_KTLQ_TYPE = 10;//空调滤清
    public static final int BY_FDY_TYPE = 11;

    /**
     * 保养类型，取值为 BY_*_TYPE
     */
    public int type;
    /**
     * 里程
     */
    public String mileage;//里程

    /**
     * 时间
     */
    public String month;//月份

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
