/*
 * Response wrapper that holds one ObjectData payload in data, alongside whatever BaseResponse
 * itself carries.
 */
package app.dtc.model;

import app.net.BaseResponse;

public class ObjectDataResult extends BaseResponse{
	
	public static final long serialVersionUID = -2662074580281654164L;
	
	public ObjectData data;

	public ObjectData getData() {
		
		return data;
	}

	public void setData(ObjectData data) {
		this.data = data;
	}

	
}
