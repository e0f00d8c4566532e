package app.dtc.model;

import app.net.BaseBean;

/**
 * One appraise of a technician's service: the car and the user who gave it, the total rating
 * (0 to 5), the level ("1" to "3") given for attitude, service and skill, and the time it was
 * made (created, in seconds). The JSON keys are the field names.
 */
public class ItemEntry extends BaseBean {

    public String user_id;
    public String nick_name;
    public String sex;
    public String signature;
    public String car_plate;
    public String car_name;
    public String car_series;
    public String car_logo;
    public String content;
    public int total;
    public String attitude;
    public String serve;
    public String skill;
    public long created;

    public String getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public String getCar_name() {
        return car_name;
    }

    public String getCar_series() {
        return car_series;
    }

    public String getCar_logo() {
        return car_logo;
    }

    public String getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }

    public String getAttitude() {
        return attitude;
    }

    public String getServe() {
        return serve;
    }

    public String getSkill() {
        return skill;
    }

    public long getCreated() {
        return created;
    }
}
