package app.dtc.model;

import app.net.BaseResponse;

/**
 * Response carrying a single PidBytData rather than a list; data may be null.
 */
public class PidBytResponse extends BaseResponse {
	/** serialVersionUID */
	public static final long serialVersionUID = -5009241405679350180L;

	public PidBytData data;

	/**
	 * @return the data
	 */
	public PidBytData getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(PidBytData data) {
		this.data = data;
	}

	/**
	 * Delegates to PidBytData.toString, or prints "null" when data is unset.
	 */
	@Override
	public String toString() {
		return "PidBytResponse [data=" + data + "]";
	}

}
