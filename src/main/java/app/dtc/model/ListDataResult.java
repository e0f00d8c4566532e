/*
 * Response wrapper that adds a list of Friend entries, in data, to the fields BaseResponse already
 * carries.
 */
package app.dtc.model;

import app.net.BaseResponse;

import java.util.List;

public class ListDataResult extends BaseResponse {
	
	public static final long serialVersionUID = -2662074580281654164L;
	
	public List<Friend> data;

	public List<Friend> getData() {
		return data;
	}

	public void setData(List<Friend> data) {
		this.data = data;
	}
	
}
