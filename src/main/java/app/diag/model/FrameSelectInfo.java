/*
 * Carries a frame selection: the current and total frame numbers as strings, a list of string
 * options and an int group order, with plain accessors and no logic.
 */
package app.diag.model;

import java.util.ArrayList;

import app.net.BaseBean;

/**
 * <p>标题：选择第几组数据流</p>
 */
public class FrameSelectInfo extends BaseBean {

    /**
     * Both frame numbers are strings, so numeric use needs parsing first.
     */
    public String frame_num;
    public String frame_total_num;
    /**
     * The getter and setter hand over the same list object with no copy, so changes through either
     * show in this instance.
     */
    public ArrayList<String> selectList;
    public int group_order;

    public String getFrame_num() {
        return frame_num;
    }

    public String getFrame_total_num() {
        return frame_total_num;
    }

    public int getGroup_order() {
        return group_order;
    }

    public ArrayList<String> getSelectList() {
        return selectList;
    }

    public void setFrame_num(String frame_num) {
        this.frame_num = frame_num;
    }

    public void setFrame_total_num(String frame_total_num) {
        this.frame_total_num = frame_total_num;
    }

    public void setGroup_order(int group_order) {
        this.group_order = group_order;
    }

    public void setSelectList(ArrayList<String> selectList) {
        this.selectList = selectList;
    }
}
