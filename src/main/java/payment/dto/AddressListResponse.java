/*
 * Wraps a list of addresses in the BaseResponse envelope and exposes it through the
 * PostAddressListResponse interface; the list stays null until set.
 */
package payment.dto;

import shared.lib.app.module.order.model.PostAddressListResponse;

import app.net.BaseResponse;

import java.util.List;

public class AddressListResponse extends BaseResponse implements PostAddressListResponse {

	public List<AddressInfo> list;

	public List<AddressInfo> getList() {
		return list;
	}

	public void setList(List<AddressInfo> list) {
		this.list = list;
	}
}
