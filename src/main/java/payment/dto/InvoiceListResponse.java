package payment.dto;

import java.util.List;

import app.net.BaseResponse;

public class InvoiceListResponse extends BaseResponse {

	/**
	 * List of invoices; null when the body omits "list".
	 */
	public List<InvoiceInfo> list;

	
	public List<InvoiceInfo> getList() {
		return list;
	}

	
	public void setList(List<InvoiceInfo> list) {
		this.list = list;
	}
	
	
}
