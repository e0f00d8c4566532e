/*
 * Response carrying a list of InvoiceInfo2 entries on top of the BaseResponse fields, and
 * implementing NormalBillListResponse.
 */
package payment.dto;

import shared.lib.app.module.order.model.NormalBillListResponse;

import app.net.BaseResponse;

import java.util.List;

public class InvoiceList extends BaseResponse implements NormalBillListResponse {

    public List<InvoiceInfo2> list;

    public List<InvoiceInfo2> getList() {
        return list;
    }

    public void setList(List<InvoiceInfo2> list) {
        this.list = list;
    }
}
