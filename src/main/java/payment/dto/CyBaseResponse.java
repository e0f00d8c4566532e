/*
 * Base for the order-info, order-list and WsResponse types here, holding one CyResult that
 * toString renders inside braces.
 */
package payment.dto;

import app.net.BaseBean;

public class CyBaseResponse extends BaseBean {

	public CyResult cyResult;

	public CyResult getCyResult() {
		return cyResult;
	}

	public void setCyResult(CyResult cyResult) {
		this.cyResult = cyResult;
	}

	@Override
	public String toString() {
		return "CyBaseResponse{" +
				"cyResult=" + cyResult +
				'}';
	}
}
