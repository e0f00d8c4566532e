/*
 * Data bean for stock movement figures: the total, today's entries and today's exits, kept as
 * strings as received, plus a list of OrderInfo and a separate list of work orders.
 */
package app.diagnose.checkinput;

import app.net.BaseBean;

import java.util.List;

/**
 * Description: 出入库数量统计
 */

public class InventoryStatistics  extends BaseBean {
    public String total;  //总数
    public String today_entry_count;  //今日入库
    public String today_out_count; // 今日出库
    /**
     * Returned by getList and replaced by setList. order_info_list is a separate field that has a
     * getter but no setter here.
     */
    public List<OrderInfo> list;

    public List<OrderInfo> getList() {
        return list;
    }

    /** The store's work orders of the page (the order list's answer); null when none came. */
    public List<app.workorder.list.WorkOrderInfo> order_info_list;

    public List<app.workorder.list.WorkOrderInfo> getOrder_info_list() {
        return order_info_list;
    }

    public String getToday_entry_count() {
        return today_entry_count;
    }

    public String getToday_out_count() {
        return today_out_count;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<OrderInfo> list) {
        this.list = list;
    }

    public void setToday_entry_count(String today_entry_count) {
        this.today_entry_count = today_entry_count;
    }

    public void setToday_out_count(String today_out_count) {
        this.today_out_count = today_out_count;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
