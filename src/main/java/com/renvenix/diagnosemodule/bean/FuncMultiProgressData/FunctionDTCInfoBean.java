/*
 * Collects fault codes as BasicFaultCodeBean entries, together with a separately stored count.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;

import java.util.ArrayList;

/**
 * 故障码Bean
 */
public class FunctionDTCInfoBean extends FunctionBasicBean {
    /**
     * 记录故障码个数
     */
    public int cnts;
    /**
     * 故障码的数据
     */
    public ArrayList<BasicFaultCodeBean> functionDataBeanArrayList = new ArrayList<BasicFaultCodeBean>();

    public int getCnts() {
        return cnts;
    }

    public void setCnts(int cnts) {
        this.cnts = cnts;
    }

    /**
     * Returns the live list held in functionDataBeanArrayList; cnts is not updated when entries
     * are added to it.
     */
    public ArrayList<BasicFaultCodeBean> getFunctionDTCArrayList() {
        return functionDataBeanArrayList;
    }
}
