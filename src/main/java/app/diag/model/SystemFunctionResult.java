/*
 * Response type carrying one SystemFunction payload: a system name and its description text, both
 * plain strings with getters and setters and no logic. SystemFunction is a nested BaseBean, so it
 * can also be used apart from the response that wraps it.
 */
package app.diag.model;

import app.net.BaseBean;
import app.net.BaseResponse;

/**
 * 系统功能
 */

public class SystemFunctionResult extends BaseResponse {

    public SystemFunction data;


    public SystemFunction getData() {
        return data;
    }

    public void setData(SystemFunction data) {
        this.data = data;
    }

    public static class SystemFunction extends BaseBean {

        public String function_text;//描述信息
        public String system_name;//系统名称

        public String getFunction_text() {
            return function_text;
        }

        public String getSystem_name() {
            return system_name;
        }

        public void setFunction_text(String function_text) {
            this.function_text = function_text;
        }

        public void setSystem_name(String system_name) {
            this.system_name = system_name;
        }
    }


}
