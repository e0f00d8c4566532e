package app.dtc.model;

import java.util.List;

import app.net.BaseResponse;

/**
 * Response wrapping a list of NodeEntry; data is null until set, and no empty list is substituted.
 */
public class NodeListResponse extends BaseResponse {
	/** serialVersionUID */
	public static final long serialVersionUID = 2298299680229829394L;

	public List<NodeEntry> data;

	/**
	 * @return the data
	 */
	public List<NodeEntry> getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(List<NodeEntry> data) {
		this.data = data;
	}

}
