/*
 * Adds a WsResult, read from the JSON key WSResult, to the CyBaseResponse base.
 */
package payment.dto;

import org.codehaus.jackson.annotate.JsonProperty;

public class WsResponse extends CyBaseResponse {

	/**
	 * Pins the serialization id; changing it stops instances serialized with the old value from
	 * loading.
	 */
	public static final long serialVersionUID = 7928711858736656421L;

	@JsonProperty("WSResult")
	public WsResult wsresult;

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public WsResult getWsresult() {
		return wsresult;
	}

	public void setWsresult(WsResult wsresult) {
		this.wsresult = wsresult;
	}
	
	
}
