/*
 * Holds a list of UserOrderDTO entries in the BaseResponse envelope; its toString labels itself
 * UserOrderListInfoResponse, so text output carries that label rather than the class name.
 */
package payment.dto;

import java.util.List;

import app.net.BaseResponse;

public class UserOrderListResponse extends BaseResponse {

	public List<UserOrderDTO> orderList;

	
	public List<UserOrderDTO> getOrderList() {
		return orderList;
	}

	
	public void setOrderList(List<UserOrderDTO> orderList) {
		this.orderList = orderList;
	}

	@Override
	public String toString() {
		return "UserOrderListInfoResponse{" +
				"orderList=" + orderList +
				'}';
	}
}
