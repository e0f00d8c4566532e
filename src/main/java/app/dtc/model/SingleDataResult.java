/*
 * Response wrapper holding one Friend in data; its serialVersionUID value matches ListDataResult
 * and ObjectDataResult.
 */
package app.dtc.model;

import app.net.BaseResponse;

public class SingleDataResult extends BaseResponse {
	
	public static final long serialVersionUID = -2662074580281654164L;
	
	public Friend data;

	public Friend getData() {
		return data;
	}

	public void setData(Friend data) {
		this.data = data;
	}
	
	
	
}
