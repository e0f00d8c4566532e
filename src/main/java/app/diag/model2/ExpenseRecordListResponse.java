/*
 * BaseResponse whose data field holds a list of ExpenseRecordModel entries, which is null until
 * set.
 */
package app.diag.model2;

import app.net.BaseResponse;

import java.util.List;

/**
 * 消费记录返回
 */

public class ExpenseRecordListResponse extends BaseResponse {

    public List<ExpenseRecordModel> data;


    public List<ExpenseRecordModel> getData() {
        return data;
    }

    public void setData(List<ExpenseRecordModel> data) {
        this.data = data;
    }
}
