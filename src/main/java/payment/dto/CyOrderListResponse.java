/*
 * Adds an order-list result to CyBaseResponse; toString reports only this field and leaves the
 * inherited cyResult out of its text.
 */
package payment.dto;

/**
 * 订单列表
 */
public class CyOrderListResponse extends CyBaseResponse {

	/**
	 * The field name says cyOrderInfoListResult while its type is CyOrderList; both names are used
	 * as they stand.
	 */
	public CyOrderList cyOrderInfoListResult;

	public CyOrderList getCyOrderInfoListResult() {
		return cyOrderInfoListResult;
	}

	public void setCyOrderInfoListResult(CyOrderList cyOrderInfoListResult) {
		this.cyOrderInfoListResult = cyOrderInfoListResult;
	}

	@Override
	public String toString() {
		return "CyOrderListResponse{" +
				"cyOrderInfoListResult=" + cyOrderInfoListResult +
				'}';
	}
}
