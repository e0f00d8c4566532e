/*
 * Pairs an int total with a list of PointDetail records and is the payload PointDetailResponse
 * carries; list stays null until set.
 */
package app.data.model;

import app.net.BaseBean;

import java.util.List;

public class PointDetailPage extends BaseBean {
    public int total;
    public List<PointDetail> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<PointDetail> getList() {
        return list;
    }

    public void setList(List<PointDetail> list) {
        this.list = list;
    }
}
