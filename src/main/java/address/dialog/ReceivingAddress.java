/*
 * Holds one receiving address as returned by InvoiceAddressApi, with every field kept as a String,
 * including the sex and default flags and the timestamps. The dialogs read it through the getters:
 * AddressDialog to prefill its form, BuyerInfoConfirmDialog to pick the default entry and fill its
 * labels and JSON. It is Serializable, and toString lists every field for the dialogs' debug
 * logging.
 */
package address.dialog;

import java.io.Serializable;

public class ReceivingAddress implements Serializable {

	/**
	 * Compared with equals against receiver_sex; AddressDialog treats every value other than
	 * SEX_MR as Mrs.
	 */
	public static final String SEX_MR = "1";
	public static final String SEX_MRS = "2";

	/**
	 * Matched with equals against is_default; only an exact "1" marks the default, and null or any
	 * other value counts as not default.
	 */
	public static final String IS_DEFAULT_TRUE = "1";
	public static final String IS_DEFAULT_FALSE = "0";

	/**
	 * Passed to saveAddressFull when AddressDialog edits this address.
	 */
	public String receiving_address_id;

	public String user_id;

	public String province;

	public String city;

	public String district;

	/**
	 * Optional in display: BuyerInfoConfirmDialog leaves it out of the joined address line when it
	 * is null or empty.
	 */
	public String town_street;

	public String address_detail;

	public String receiver_name;

	public String receiver_sex;// 1-Mr 2-Mrs

	public String mobile_telephone;

	public String fixed_telephone;

	public String is_default;// 1-Yes 0-No

	/**
	 * Timestamps are stored as raw strings; nothing here parses or orders them.
	 */
	public String update_time;

	public String create_time;

	/**
	 * The getters and setters below read and write fields directly, with no validation, trimming
	 * or defaulting.
	 */
	public String getAddress_detail() {
		return address_detail;
	}

	public String getCity() {
		return city;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getDistrict() {
		return district;
	}

	public String getFixed_telephone() {
		return fixed_telephone;
	}

	public String getIs_default() {
		return is_default;
	}

	public String getMobile_telephone() {
		return mobile_telephone;
	}

	public String getProvince() {
		return province;
	}

	public String getReceiver_name() {
		return receiver_name;
	}

	public String getReceiver_sex() {
		return receiver_sex;
	}

	public String getReceiving_address_id() {
		return receiving_address_id;
	}

	public String getTown_street() {
		return town_street;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setFixed_telephone(String fixed_telephone) {
		this.fixed_telephone = fixed_telephone;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public void setMobile_telephone(String mobile_telephone) {
		this.mobile_telephone = mobile_telephone;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}

	public void setReceiver_sex(String receiver_sex) {
		this.receiver_sex = receiver_sex;
	}

	public void setReceiving_address_id(String receiving_address_id) {
		this.receiving_address_id = receiving_address_id;
	}

	public void setTown_street(String town_street) {
		this.town_street = town_street;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	@Override
	public String toString() {
		// Prints all fourteen fields in declaration order under the "AddressBean" label; null
		// fields appear as null inside the quotes.
		return "AddressBean{" +
				"receiving_address_id='" + receiving_address_id + '\'' +
				", user_id='" + user_id + '\'' +
				", province='" + province + '\'' +
				", city='" + city + '\'' +
				", district='" + district + '\'' +
				", town_street='" + town_street + '\'' +
				", address_detail='" + address_detail + '\'' +
				", receiver_name='" + receiver_name + '\'' +
				", receiver_sex='" + receiver_sex + '\'' +
				", mobile_telephone='" + mobile_telephone + '\'' +
				", fixed_telephone='" + fixed_telephone + '\'' +
				", is_default='" + is_default + '\'' +
				", update_time='" + update_time + '\'' +
				", create_time='" + create_time + '\'' +
				'}';
	}
}
