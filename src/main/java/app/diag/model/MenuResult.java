/*
 * Response type whose data field holds one MenuData payload beside the BaseResponse fields.
 */
package app.diag.model;

import app.net.BaseResponse;

public class MenuResult extends BaseResponse {

	public MenuData data;

	public MenuData getData() {
		return data;
	}

	public void setData(MenuData data) {
		this.data = data;
	}

}
