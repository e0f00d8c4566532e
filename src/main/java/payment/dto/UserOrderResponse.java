/*
 * Holds one UserOrderDTO in the BaseResponse envelope; it stays null until set.
 */
package payment.dto;

import app.net.BaseResponse;

public class UserOrderResponse extends BaseResponse {

	public UserOrderDTO userOrderDTO;

	
	public UserOrderDTO getUserOrderDTO() {
		return userOrderDTO;
	}

	
	public void setUserOrderDTO(UserOrderDTO userOrderDTO) {
		this.userOrderDTO = userOrderDTO;
	}
	
	
}
