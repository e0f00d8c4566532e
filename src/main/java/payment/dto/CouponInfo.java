/*
 * Carries a coupon's numeric id and its text description; couponId stays 0 when it is never set.
 */
package payment.dto;

import app.net.BaseBean;

public class CouponInfo extends BaseBean {

	public int couponId;

	public String desc;

	public int getCouponId() {
		return couponId;
	}

	public String getDesc() {
		return desc;
	}

	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
