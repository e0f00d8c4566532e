/*
 * Response wrapper carrying one FaceInfo in data alongside the fields inherited from BaseResponse.
 */
package app.user.model;

import app.net.BaseResponse;

public class FaceInfoResponse extends BaseResponse{

	public static final long serialVersionUID = -6408236952548332213L;

	public FaceInfo data;

	public FaceInfo getData() {
		return data;
	}

	public void setData(FaceInfo data) {
		this.data = data;
	}

}
