/*
 * Extends UserProfile with a few extra strings for a car owner, such as car model, total mileage,
 * local memo name and friend flag, each held as a string with a plain getter and setter.
 */
package app.user.profile;

// 包含车主的的信息
public class DriverInfo extends UserProfile {

	/**
	 * Java checks each class's serialVersionUID separately, so this value governs the DriverInfo
	 * part of a stream apart from the 1L in UserProfile.
	 */
	public static final long serialVersionUID = -2579577193782820349L;

	public String drive_car_name;// 车型

	/**
	 * Mileage is kept as a string, so callers parse it before any arithmetic.
	 */
	public String total;// 总里程
	public String memoname;// 本地备注名
	public String is_friend;// 好友标识

	public String manage;
	public String ecode;

	public String getDrive_car_name() {
		return drive_car_name;
	}

	public String getEcode() {
		return ecode;
	}

	public String getIs_friend() {
		return is_friend;
	}

	public String getManage() {
		return manage;
	}

	public String getMemoname() {
		return memoname;
	}

	public String getTotal() {
		return total;
	}

	public void setDrive_car_name(String drive_car_name) {
		this.drive_car_name = drive_car_name;
	}

	public void setEcode(String ecode) {
		this.ecode = ecode;
	}

	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
	}

	public void setManage(String manage) {
		this.manage = manage;
	}

	public void setMemoname(String memoname) {
		this.memoname = memoname;
	}

	public void setTotal(String total) {
		this.total = total;
	}

}
