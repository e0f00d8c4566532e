/*
 * Plain record of five public string fields for a group member, extending BaseBean.
 */
package app.group.bean;

import app.net.BaseBean;

public class GroupMember extends BaseBean {
    public String user_id;
    public String nick_name;
    public String sort_key;
    public String rename;
    public String face_url;


}
