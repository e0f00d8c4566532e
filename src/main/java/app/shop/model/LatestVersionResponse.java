/*
 * Reply model for a latest-version query: the BaseResponse fields plus one VersionInfo in data.
 */
package app.shop.model;

import app.net.BaseResponse;

public class LatestVersionResponse extends BaseResponse {

	public static final long serialVersionUID = 1L;

	public VersionInfo data;

	public VersionInfo getData() {
		return data;
	}

	public void setData(VersionInfo data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "LatestVersionInfo [data=" + data + "]";
	}

}
