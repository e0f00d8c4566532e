/*
 * Holds one postal address as a Jackson-bound bean that also fulfils the shared PostAddressInfo
 * contract, so code written against that interface reads it through these getters.
 */
package payment.dto;

import shared.lib.app.module.order.model.PostAddressInfo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class AddressInfo implements Serializable, PostAddressInfo {

	/**
	 * Jackson reads each camelCase key into its lower-case field; receiver and telephone carry no
	 * annotation, so their JSON keys are the field names as written.
	 */
	@JsonProperty("addressId")
	public int addressid;
	public String receiver;
	@JsonProperty("postAddress")
	public String postaddress;
	@JsonProperty("zipCode")
	public String zipcode;
	public String telephone;

	public int getAddressid() {
		return addressid;
	}

	public String getPostaddress() {
		return postaddress;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setAddressid(int addressid) {
		this.addressid = addressid;
	}

	public void setPostaddress(String postaddress) {
		this.postaddress = postaddress;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

}
