/*
 * Groups what one function menu screen shows: a title, the button entries as FunctionDataBean
 * objects and the data rows as FunctionInfoDataBean objects.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

import java.util.ArrayList;

/**
 * function菜单数据组 合集合的bean
 */
public class FunctionMainUiDataBean extends FunctionBasicBean {
    /**
     * 显示的icon 按钮图标集合
     */
    public ArrayList<FunctionDataBean> functionDataBeanArrayList = new ArrayList<FunctionDataBean>();
    /**
     * Holds the data rows shown alongside the buttons; it starts empty and is either filled in
     * place or replaced by its setter.
     */
    public ArrayList<FunctionInfoDataBean> functionInfoDataBeanArrayList = new ArrayList<FunctionInfoDataBean>();
    public String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<FunctionDataBean> getFunctionDataBeanArrayList() {
        return functionDataBeanArrayList;
    }

    /**
     * Swaps in the given list, so a list obtained earlier from the getter is no longer attached to
     * this bean.
     */
    public void setFunctionDataBeanArrayList(ArrayList<FunctionDataBean> functionDataBeanArrayList) {
        this.functionDataBeanArrayList = functionDataBeanArrayList;
    }

    public ArrayList<FunctionInfoDataBean> getFunctionInfoDataBeanArrayList() {
        return functionInfoDataBeanArrayList;
    }

    public void setFunctionInfoDataBeanArrayList(ArrayList<FunctionInfoDataBean> functionInfoDataBeanArrayList) {
        this.functionInfoDataBeanArrayList = functionInfoDataBeanArrayList;
    }
}
