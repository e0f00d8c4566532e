/*
 * Describes an input screen: a title, a list of input entries, a list of buttons and a boolean
 * flag, all carried with the sub-mode inherited from FunctionBasicBean.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicInputBean;

import java.util.ArrayList;

/**
 * 功能名：输入
 *
 */
public class FunMultInputBasicBean extends FunctionBasicBean {

    public String title;
    /**
     * Starts false and changes only through setCombSelRetData or a direct write to this public
     * field.
     */
    public boolean isCombSelRetData = false;
    public ArrayList<BasicInputBean> listdata;
    public ArrayList<BasicButtonBean> btndata;

    /**
     * Both lists start empty here and have no setters, so callers fill the same list objects
     * returned by getListdata and getBtndata.
     */
    public FunMultInputBasicBean() {
        listdata = new ArrayList<BasicInputBean>();
        btndata = new ArrayList<BasicButtonBean>();
    }

    public ArrayList<BasicButtonBean> getBtndata() {
        return btndata;
    }

    public ArrayList<BasicInputBean> getListdata() {
        return listdata;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCombSelRetData() {
        return isCombSelRetData;
    }

    public void setCombSelRetData(boolean combSelRetData) {
        isCombSelRetData = combSelRetData;
    }
}
