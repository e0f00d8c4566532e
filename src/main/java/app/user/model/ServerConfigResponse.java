/*
 * Response wrapper whose data holds a ServerConfigData, or null when the field was never set.
 */
package app.user.model;

import app.net.BaseResponse;

public class ServerConfigResponse extends BaseResponse {

	public static final long serialVersionUID = 249448878154779782L;
	public ServerConfigData data;

	public ServerConfigData getData() {
		return data;
	}

	public void setData(ServerConfigData data) {
		this.data = data;
	}

}
