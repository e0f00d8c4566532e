/*
 * Pairs a function type with a system name index as two strings; it is the element type of a
 * system info data's function list, and both fields stay null until set.
 */
package app.data.model2;

import app.net.BaseBean;

public class FunctionInfo extends BaseBean {

    public String function_type;
    public String sys_name_index;

    public String getFunction_type() {
        return function_type;
    }

    public String getSys_name_index() {
        return sys_name_index;
    }

    public void setFunction_type(String function_type) {
        this.function_type = function_type;
    }

    public void setSys_name_index(String sys_name_index) {
        this.sys_name_index = sys_name_index;
    }
}
