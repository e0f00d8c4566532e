/*
 * Carries the dealer record from the getVender SOAP call in VenderService, which parses the JSON
 * with Gson into this class and its nested DealerDto. Every dealer field, including counts, flags
 * and dates, is kept as text exactly as the body supplied it.
 */
package app.vender.model;

import app.net.BaseResponse;

import java.io.Serializable;

public class VenderResponse extends BaseResponse {

	/**
	 * Gson matches field names exactly by default, so the body's key must be spelled VenderDTO,
	 * capitals included; when the key is missing, the field stays null.
	 */
	public DealerDto VenderDTO;

	public DealerDto getVenderDTO() {
		return VenderDTO;
	}

	public void setVenderDTO(DealerDto venderDTO) {
		VenderDTO = venderDTO;
	}

	@Override
	public String toString() {
		// Prefixes the inherited toString, so the output shows the base response fields before the
		// dealer.
		return super.toString() + "---VenderResponse{" +
				"VenderDTO=" + VenderDTO +
				'}';
	}

	/**
	 * Plain holder of the dealer's attributes; implementing Serializable lets it be written with
	 * Java serialization, which includes the password field as stored.
	 */
	public static class DealerDto implements Serializable {
		public String address;
		public String areaId;
		public String createDate;
		public String creater;
		public String downloadAreaId;
		public String email;
		public String filialeId;
		public String gender;
		public String ischina;
		public String lanId;
		/**
		 * Kept as a string, so the count must be parsed before any arithmetic.
		 */
		public String logonCount;
		public String mobil;
		/**
		 * Holds the value straight from the response; only toString hides it.
		 */
		public String password;
		public String telphone;
		public String type;
		public String updateDate;
		public String userName;
		public String userType;
		public String validFlag;
		public String venderId;
		public String venderName;
		public String viewUserinfor;

		public String getAddress() {
			return address;
		}

		public String getAreaId() {
			return areaId;
		}

		public String getCreateDate() {
			return createDate;
		}

		public String getCreater() {
			return creater;
		}

		public String getDownloadAreaId() {
			return downloadAreaId;
		}

		public String getEmail() {
			return email;
		}

		public String getFilialeId() {
			return filialeId;
		}

		public String getGender() {
			return gender;
		}

		public String getIschina() {
			return ischina;
		}

		public String getLanId() {
			return lanId;
		}

		public String getLogonCount() {
			return logonCount;
		}

		public String getMobil() {
			return mobil;
		}

		/**
		 * Returns the stored password unmasked, unlike toString.
		 */
		public String getPassword() {
			return password;
		}

		public String getTelphone() {
			return telphone;
		}

		public String getType() {
			return type;
		}

		public String getUpdateDate() {
			return updateDate;
		}

		public String getUserName() {
			return userName;
		}

		public String getUserType() {
			return userType;
		}

		public String getValidFlag() {
			return validFlag;
		}

		public String getVenderId() {
			return venderId;
		}

		public String getVenderName() {
			return venderName;
		}

		public String getViewUserinfor() {
			return viewUserinfor;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setAreaId(String areaId) {
			this.areaId = areaId;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		public void setCreater(String creater) {
			this.creater = creater;
		}

		public void setDownloadAreaId(String downloadAreaId) {
			this.downloadAreaId = downloadAreaId;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public void setFilialeId(String filialeId) {
			this.filialeId = filialeId;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		public void setIschina(String ischina) {
			this.ischina = ischina;
		}

		public void setLanId(String lanId) {
			this.lanId = lanId;
		}

		public void setLogonCount(String logonCount) {
			this.logonCount = logonCount;
		}

		public void setMobil(String mobil) {
			this.mobil = mobil;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public void setTelphone(String telphone) {
			this.telphone = telphone;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setUpdateDate(String updateDate) {
			this.updateDate = updateDate;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public void setUserType(String userType) {
			this.userType = userType;
		}

		public void setValidFlag(String validFlag) {
			this.validFlag = validFlag;
		}

		public void setVenderId(String venderId) {
			this.venderId = venderId;
		}

		public void setVenderName(String venderName) {
			this.venderName = venderName;
		}

		public void setViewUserinfor(String viewUserinfor) {
			this.viewUserinfor = viewUserinfor;
		}

		@Override
		public String toString() {
			// The label reads VenderDTOBean rather than the class name, so log searches need that
			// text. The password prints as *** when set and as null when not, so the log line
			// VenderService writes with the parsed result never shows it.
			return "VenderDTOBean{" +
					"address='" + address + '\'' +
					", areaId='" + areaId + '\'' +
					", createDate='" + createDate + '\'' +
					", creater='" + creater + '\'' +
					", downloadAreaId='" + downloadAreaId + '\'' +
					", email='" + email + '\'' +
					", filialeId='" + filialeId + '\'' +
					", gender='" + gender + '\'' +
					", ischina='" + ischina + '\'' +
					", lanId='" + lanId + '\'' +
					", logonCount='" + logonCount + '\'' +
					", mobil='" + mobil + '\'' +
					", password='" + (password == null ? null : "***") + '\'' +
					", telphone='" + telphone + '\'' +
					", type='" + type + '\'' +
					", updateDate='" + updateDate + '\'' +
					", userName='" + userName + '\'' +
					", userType='" + userType + '\'' +
					", validFlag='" + validFlag + '\'' +
					", venderId='" + venderId + '\'' +
					", venderName='" + venderName + '\'' +
					", viewUserinfor='" + viewUserinfor + '\'' +
					'}';
		}
	}
}
