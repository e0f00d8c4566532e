/*
 * Carries an order's ordersn, QR code text and total price, bound from JSON by Jackson.
 */
package payment.dto;

import org.codehaus.jackson.annotate.JsonProperty;

import app.net.BaseBean;

public class OrderQrInfo extends BaseBean {

	/**
	 * No annotation here, so the JSON key is ordersn exactly.
	 */
	public String ordersn;

	@JsonProperty("qrCode")
	public String qrcode;

	/**
	 * Held as a double, so a price such as 0.1 is stored as the nearest binary fraction, not as an
	 * exact decimal.
	 */
	@JsonProperty("totalPrice")
	public double totalprice;

	public String getOrdersn() {
		return ordersn;
	}

	public String getQrcode() {
		return qrcode;
	}

	public double getTotalprice() {
		return totalprice;
	}

	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public void setTotalprice(double totalprice) {
		this.totalprice = totalprice;
	}

}
