/*
 * Holds a special-function table: a title, a button list, one row of column titles in titleList
 * and the data rows in valueList, each row its own inner list, plus a count and a redraw flag.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicSpeciaFunctionBean;

import java.util.ArrayList;

public class FunSpecialFunInfoBean extends FunctionBasicBean {

    public boolean isRedraw = false;
    public String title;
    public ArrayList<BasicButtonBean> buttonList;
    public ArrayList<BasicSpeciaFunctionBean> titleList;//标题列表
    public ArrayList<ArrayList<BasicSpeciaFunctionBean>> valueList;//数据列表
    /**
     * Set only through setCnts or a direct write; nothing here keeps it in step with the size of
     * valueList or titleList.
     */
    public int cnts;
    public boolean redraw;

    /**
     * All three lists start empty and the getters return these same objects, so rows are added in
     * place; each inner row list in valueList has to be created by the caller before it is added.
     */
    public FunSpecialFunInfoBean() {
        buttonList = new ArrayList<BasicButtonBean>();
        titleList = new ArrayList<BasicSpeciaFunctionBean>();
        valueList = new ArrayList<ArrayList<BasicSpeciaFunctionBean>>();
    }

    public ArrayList<BasicButtonBean> getButtonList() {
        return buttonList;
    }

    public int getCnts() {
        return cnts;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<BasicSpeciaFunctionBean> getTitleList() {
        return titleList;
    }

    public ArrayList<ArrayList<BasicSpeciaFunctionBean>> getValueList() {
        return valueList;
    }

    public void setCnts(int cnts) {
        this.cnts = cnts;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isRedraw() {
        return isRedraw;
    }

    public void setRedraw(boolean redraw) {
        isRedraw = redraw;
    }
}
