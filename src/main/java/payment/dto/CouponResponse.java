/*
 * Pairs the BaseResponse envelope with a single coupon, which stays null until set.
 */
package payment.dto;

import app.net.BaseResponse;

public class CouponResponse extends BaseResponse {

	public CouponInfo data;

	
	public CouponInfo getData() {
		return data;
	}

	
	public void setData(CouponInfo data) {
		this.data = data;
	}
	
	
}
