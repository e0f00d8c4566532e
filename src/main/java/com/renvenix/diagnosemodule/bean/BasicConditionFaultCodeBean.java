/*
 * Adds to a fault-code bean a list of condition strings, a list of nested fault-code beans, and an
 * int index that defaults to 0. The getters return the live lists.
 */
package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicConditionFaultCodeBean extends BasicFaultCodeBean {
    public ArrayList<String> arrCondition = new ArrayList<>();
    public ArrayList<BasicFaultCodeBean> arrDTC = new ArrayList<>();
    public int currConditionSn = 0;

    public ArrayList<String> getArrCondition() {
        return this.arrCondition;
    }

    public ArrayList<BasicFaultCodeBean> getArrDTC() {
        return this.arrDTC;
    }

    public int getCurrConditionSn() {
        return this.currConditionSn;
    }

    public void setCurrConditionSn(int currConditionSn) {
        this.currConditionSn = currConditionSn;
    }
}
