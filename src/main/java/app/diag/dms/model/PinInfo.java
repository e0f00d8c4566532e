/*
 * Response model that carries one pin string, readable directly or through its accessors.
 */
package app.diag.dms.model;

public class PinInfo extends BaseResponse {
	public String pin	;
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
}
