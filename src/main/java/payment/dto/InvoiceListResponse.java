/*
 * Wraps invoice records in the BaseResponse envelope behind ValueAddedBillListResponse; the list
 * stays null until set.
 */
package payment.dto;

import shared.lib.app.module.order.model.ValueAddedBillListResponse;

import java.util.List;

import app.net.BaseResponse;

public class InvoiceListResponse extends BaseResponse implements ValueAddedBillListResponse {

	public List<InvoiceInfo> list;

	
	public List<InvoiceInfo> getList() {
		return list;
	}

	
	public void setList(List<InvoiceInfo> list) {
		this.list = list;
	}
	
	
}
