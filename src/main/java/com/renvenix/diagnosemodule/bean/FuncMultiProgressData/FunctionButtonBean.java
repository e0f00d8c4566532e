/*
 * Describes one button as public fields with plain accessors: its name, the number of rows it
 * takes (lvl), a task id and an integer text id.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

/**
 * 按钮数据Bean
 */
public class FunctionButtonBean extends FunctionBasicBean {

    /**
     * 按钮名称
     */
    public String name;
    /**
     * 按钮所占用的行数
     */
    public int lvl;
    public int task_id;

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getTxt_id() {
        return txt_id;
    }

    public void setTxt_id(int txt_id) {
        this.txt_id = txt_id;
    }

    /**
     * Declared after its accessors; unlike FunctionDataBean.txt_id, which is a String, this text
     * id is an int.
     */
    public int txt_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLvl() {
        return lvl;
    }

    public void setLvl(int lvl) {
        this.lvl = lvl;
    }

}
