/*
 * Extends CyResult with one CyOrderInfo; toString prints only that field, so nothing inherited
 * from CyResult shows in the text.
 */
package payment.dto;

/**
 * 订单详情结果
 */
public class CyOrderInfoResult extends CyResult {

	
	public CyOrderInfo cyOrderInfo;

	public CyOrderInfo getCyOrderInfo() {
		return cyOrderInfo;
	}

	public void setCyOrderInfo(CyOrderInfo cyOrderInfo) {
		this.cyOrderInfo = cyOrderInfo;
	}

	@Override
	public String toString() {
		return "CyOrderInfoResult{" +
				"cyOrderInfo=" + cyOrderInfo +
				'}';
	}
}
