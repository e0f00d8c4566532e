/*
 * Describes one function menu entry: its display name, display type, task id, text id and whether
 * it can be used.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

/**
 * function 展示的数据Bean
 */
public class FunctionDataBean extends FunctionBasicBean {
    /**
     * 名称 按钮名称
     */
    public String name;
    /**
     * 显示的类型
     */
    public int funType;
    /**
     * An int here, whereas FunctionEnableBean keeps its task_id as a String.
     */
    public int task_id;
    /**
     * Starts true, so an entry stays usable unless setEnable(false) is called.
     */
    public boolean enable = true;
    /**
     * Kept as a String here, while FunctionButtonBean stores its txt_id as an int.
     */
    public String txt_id;

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getTxt_id() {
        return txt_id;
    }

    public void setTxt_id(String txt_id) {
        this.txt_id = txt_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFunType() {
        return funType;
    }

    public void setFunType(int funType) {
        this.funType = funType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
