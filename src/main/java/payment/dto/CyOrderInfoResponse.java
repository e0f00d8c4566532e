/*
 * Adds an order-detail result to CyBaseResponse; its toString prints only cyOrderInfoResult,
 * leaving the inherited cyResult out of the text.
 */
package payment.dto;

/**
 * 订单详情
 */
public class CyOrderInfoResponse extends CyBaseResponse {

	public CyOrderInfoResult cyOrderInfoResult;

	public CyOrderInfoResult getCyOrderInfoResult() {
		return cyOrderInfoResult;
	}

	public void setCyOrderInfoResult(CyOrderInfoResult cyOrderInfoResult) {
		this.cyOrderInfoResult = cyOrderInfoResult;
	}

	@Override
	public String toString() {
		return "CyOrderInfoResponse{" +
				"cyOrderInfoResult=" + cyOrderInfoResult +
				'}';
	}
}
