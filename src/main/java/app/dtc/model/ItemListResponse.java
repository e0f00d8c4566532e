package app.dtc.model;

import java.util.List;

import app.net.BaseResponse;

/**
 * Response carrying a list of ItemEntry; data stays null until set, so callers must check before
 * iterating.
 */
public class ItemListResponse extends BaseResponse {
	public static final long serialVersionUID = 7838498911545227933L;
	public List<ItemEntry> data;

	/**
	 * @return the data
	 */
	public List<ItemEntry> getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(List<ItemEntry> data) {
		this.data = data;
	}
	
}
