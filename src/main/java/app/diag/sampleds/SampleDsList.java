/*
 * Pairs a list of SampleDsInfo records with a separate count; nothing here keeps count equal to
 * the list size.
 */
package app.diag.sampleds;

import app.net.BaseBean;

import java.util.ArrayList;

public class SampleDsList extends BaseBean {
    public ArrayList<SampleDsInfo> list;
    public int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<SampleDsInfo> getList() {
        return list;
    }

    public void setList(ArrayList<SampleDsInfo> list) {
        this.list = list;
    }

}
