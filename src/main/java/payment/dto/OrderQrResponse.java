/*
 * Puts one OrderQrInfo, read from the JSON key resultData, inside the BaseResponse envelope.
 */
package payment.dto;

import org.codehaus.jackson.annotate.JsonProperty;

import app.net.BaseResponse;

public class OrderQrResponse extends BaseResponse {

	@JsonProperty("resultData")
	public OrderQrInfo resultdata;

	public OrderQrInfo getResultdata() {
		return resultdata;
	}

	public void setResultdata(OrderQrInfo resultdata) {
		this.resultdata = resultdata;
	};
}
