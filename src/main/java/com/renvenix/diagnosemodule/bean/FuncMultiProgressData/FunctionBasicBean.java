/*
 * Base for the function beans in this package, adding the sub_mode command-flag string to
 * BasicBean.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

import com.renvenix.diagnosemodule.bean.BasicBean;

public class FunctionBasicBean extends BasicBean {

    /**
     * 子功能指令标志
     */
    public String sub_mode;

    public String getSub_mode() {
        return sub_mode;
    }

    public void setSub_mode(String sub_mode) {
        this.sub_mode = sub_mode;
    }
}
