/*
 * Payload of a system info response: the readSystemList and unReadSystemList string lists and a
 * list of function type and system index pairs. The three lists are independent, and nothing here
 * keeps them consistent or non-null.
 */
package app.data.model2;

import app.net.BaseBean;

import java.util.List;

public class SystemInfoData extends BaseBean {

    public List<String> readSystemList;
    public List<String> unReadSystemList;

    public List<FunctionInfo> fun_data;

    public List<FunctionInfo> getFun_data() {
        return fun_data;
    }

    public List<String> getReadSystemList() {
        return readSystemList;
    }

    public List<String> getUnReadSystemList() {
        return unReadSystemList;
    }

    public void setFun_data(List<FunctionInfo> fun_data) {
        this.fun_data = fun_data;
    }

    public void setReadSystemList(List<String> readSystemList) {
        this.readSystemList = readSystemList;
    }

    public void setUnReadSystemList(List<String> unReadSystemList) {
        this.unReadSystemList = unReadSystemList;
    }


}
