package app.diag.model;

import java.util.ArrayList;

import app.net.BaseBean;

/** Frame group data of a menu answer (Gson fills the fields by name). */
public class MenuData extends BaseBean {
    public String group_order;
    public String frame_total_num;
    public String frame_num;

    public String getGroup_order() {
        return group_order;
    }

    public String getFrame_total_num() {
        return frame_total_num;
    }

    public String getFrame_num() {
        return frame_num;
    }

    /** The data streams chosen before (their ids), for the data stream selection to show again. */
    public ArrayList<String> selectList;

    public ArrayList<String> getSelectList() {
        return selectList;
    }
}
