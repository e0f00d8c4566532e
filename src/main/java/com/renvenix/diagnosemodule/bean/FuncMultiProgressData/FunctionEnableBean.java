/*
 * Pairs a button task id with a flag saying whether that button can be pressed.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

/**
 * 记录button状态
 */
public class FunctionEnableBean extends FunctionBasicBean {
    /**
     * button的taskID
     */
    public String task_id;
    /**
     * button是否可点击标记
     */
    public boolean enabled;

    /**
     * Returns a String id, whereas FunctionDataBean and FunctionButtonBean store task_id as an
     * int.
     */
    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
