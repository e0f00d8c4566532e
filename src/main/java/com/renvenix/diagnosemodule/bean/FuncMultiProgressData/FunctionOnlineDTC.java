/*
 * Holds the fault codes read for one system: the system id, a software name, a stored total and
 * the list of FunctionOnlineDTCBean entries.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

import java.util.ArrayList;

public class FunctionOnlineDTC extends FunctionBasicBean{
    /**
     * 故障码的总数
     */
    public int cnts;
    /**
     * 系统ID
     */
    public String sysid;
    /**
     * softName
     */
    public String softName;

    public String getSysid() {
        return sysid;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public String getSoftName() {
        return softName;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    /**
     * Returns the stored total, which is set separately and not recomputed from dtcs.
     */
    public int getCnts() {
        return cnts;
    }

    public void setCnts(int cnts) {
        this.cnts = cnts;
    }

    public ArrayList<FunctionOnlineDTCBean> getDtcs() {
        return dtcs;
    }

    public void setDtcs(ArrayList<FunctionOnlineDTCBean> dtcs) {
        this.dtcs = dtcs;
    }

    /**
     * Starts as an empty list, so getDtcs returns a list before any setter is called.
     */
    public ArrayList<FunctionOnlineDTCBean> dtcs = new ArrayList<>();


}
