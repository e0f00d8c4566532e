/*
 * Carries a state integer and a count on top of the inherited sub-mode, with plain getters and
 * setters and no checks on either value.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

public class FuncCntsBean extends FunctionBasicBean {

    public int state;
    public int cnts;

    public FuncCntsBean() {

    }

    public int getCnts() {
        return cnts;
    }

    public int getState() {
        return state;
    }

    public void setCnts(int cnts) {
        this.cnts = cnts;
    }

    public void setState(int state) {
        this.state = state;
    }
}
