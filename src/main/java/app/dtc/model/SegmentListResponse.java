package app.dtc.model;

import java.util.List;

import app.net.BaseResponse;

/**
 * Response wrapping a list of SegmentEntry; data is null until set.
 */
public class SegmentListResponse extends BaseResponse {
	/** serialVersionUID */
	public static final long serialVersionUID = -2662074580281654164L;
	public List<SegmentEntry> data;

	/**
	 * @return the data
	 */
	public List<SegmentEntry> getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(List<SegmentEntry> data) {
		this.data = data;
	}

}
