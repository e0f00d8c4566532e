/*
 * Data-stream bean that also keeps its child data-stream beans, in a list that starts out empty.
 */
package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicDataStreamWithSubItemBean extends BasicDataStreamBean {
    public ArrayList<BasicDataStreamBean> arrSubItemDataStream = new ArrayList<>();

    public ArrayList<BasicDataStreamBean> getArrSubItemDataStream() {
        return this.arrSubItemDataStream;
    }
}
