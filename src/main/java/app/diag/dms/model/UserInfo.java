/*
 * Plain holder for a user's name, phone, userErp value, device serial number and a list of entry
 * strings, exposed through public fields and accessors.
 */
package app.diag.dms.model;

import java.util.List;

public class UserInfo {
	public String userName;
	public String userPhone;
	public String userErp;
	public String serialNo;
	public List<String> entries;

	public List<String> getEntries() {
		return entries;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setEntries(List<String> entries) {
		this.entries = entries;
	}

	public String getSerialNo() {
		return serialNo;
	}

	/**
	 * The Erp accessors read and write the userErp field despite the different names.
	 */
	public void setErp(String userErp) {
		this.userErp = userErp;
	}

	public String getErp() {
		return userErp;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserPhone() {
		return userPhone;
	}

	@Override
	public String toString() {
		// entries is left out, the serial number is labelled mSerialNo, and any null field prints
		// as null.
		return "userName=" + userName + ",userPhone=" + userPhone
				+ ",userErp=" + userErp + ",mSerialNo=" + serialNo;
	}

}
