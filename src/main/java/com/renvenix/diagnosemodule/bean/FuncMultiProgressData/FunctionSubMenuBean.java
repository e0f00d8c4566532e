/*
 * Holds one sub-menu: the row count carried over from the previous button (lvl), its entries as
 * FunctionDataBean objects and its buttons as FunctionButtonBean objects.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

import java.util.ArrayList;

/**
 * 子菜单数据组 合集合的bean
 */
public class FunctionSubMenuBean extends FunctionBasicBean {
    /**
     * 上一个按钮的行数
     */
    public int lvl;
    /**
     * Both lists start empty, so the getters return usable lists before any setter runs; the
     * setters replace the list references.
     */
    public ArrayList<FunctionDataBean> functionDataBeanArrayList = new ArrayList<FunctionDataBean>();
    public ArrayList<FunctionButtonBean> functionButtonBeanArrayList = new ArrayList<FunctionButtonBean>();

    public ArrayList<FunctionDataBean> getFunctionDataBeanArrayList() {
        return functionDataBeanArrayList;
    }

    public void setFunctionDataBeanArrayList(ArrayList<FunctionDataBean> functionDataBeanArrayList) {
        this.functionDataBeanArrayList = functionDataBeanArrayList;
    }

    public int getLvl() {
        return lvl;
    }

    public void setLvl(int lvl) {
        this.lvl = lvl;
    }

    public ArrayList<FunctionButtonBean> getFunctionButtonBeanArrayList() {
        return functionButtonBeanArrayList;
    }

    /**
     * Like the other setter, this one can replace the list with null, after which the getter
     * returns null.
     */
    public void setFunctionButtonBeanArrayList(ArrayList<FunctionButtonBean> functionButtonBeanArrayList) {
        this.functionButtonBeanArrayList = functionButtonBeanArrayList;
    }
}
