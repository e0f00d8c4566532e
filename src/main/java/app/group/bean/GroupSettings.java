/*
 * Carries one group's settings as plain strings plus a list of string-to-string maps, with a
 * getter and setter for each field and no conversion or checking. Being Serializable, its
 * serialized form includes groupLevels, which also needs the list implementation itself to be
 * serializable.
 */
package app.group.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class GroupSettings implements Serializable {
    /**
     * Fixed serialization version; changing it breaks reading previously serialized instances.
     */
    public static final long serialVersionUID = -5400730153153819966L;
    public String manage;
    public String nick_name;
    public String is_shield;
    public String is_zprivate;
    public String car_share;
    public String is_close_notice;
    public String level;
    public List<HashMap<String, String>> groupLevels;

    public String getManage() {
        return manage;
    }

    public void setManage(String manage) {
        this.manage = manage;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getIs_shield() {
        return is_shield;
    }

    public void setIs_shield(String is_shield) {
        this.is_shield = is_shield;
    }

    public String getIs_zprivate() {
        return is_zprivate;
    }

    public void setIs_zprivate(String is_zprivate) {
        this.is_zprivate = is_zprivate;
    }

    public String getCar_share() {
        return car_share;
    }

    public void setCar_share(String car_share) {
        this.car_share = car_share;
    }

    public String getIs_close_notice() {
        return is_close_notice;
    }

    public void setIs_close_notice(String is_close_notice) {
        this.is_close_notice = is_close_notice;
    }

    /**
     * Returned exactly as stored, without the parenthesised-tail trimming that GroupInfo.getLevel
     * applies.
     */
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public List<HashMap<String, String>> getGroupLevels() {
        return groupLevels;
    }

    /**
     * Keeps the given list reference without copying, so later changes the caller makes to that
     * list show through here.
     */
    public void setGroupLevels(List<HashMap<String, String>> groupLevels) {
        this.groupLevels = groupLevels;
    }
}
