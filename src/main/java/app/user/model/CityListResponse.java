/*
 * Response wrapper whose data field holds the list of CityInfo entries; data stays null until set.
 */
package app.user.model;

import app.net.BaseResponse;

import java.util.List;

public class CityListResponse extends BaseResponse {

	public static final long serialVersionUID = 1866613780308912119L;

	public List<CityInfo> data;

	public List<CityInfo> getData() {
		return data;
	}

	public void setData(List<CityInfo> data) {
		this.data = data;
	}

}
