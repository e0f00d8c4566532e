/*
 * Holds one group member's profile fields as strings and derives the key used to sort and index
 * member lists. Both constructors require non-null user and group ids and set role and user_manage
 * to "0". updateSortKey chooses the key: the owner label when user_manage is "1", otherwise the
 * trimmed rename, otherwise the trimmed name, otherwise "#". getSort_key computes the key lazily
 * on first use and returns either the owner label unchanged or just the key's first character. Sex
 * is stored as "1" or "0" but read and written as a Boolean.
 */
package app.group.bean;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util4.StringUtil2;

public class GroupMember2 extends GroupMember {
	public String user_id;
	public String groupId;

	public String name;// 昵称
	public String signature; // 签名
	public String car_url; // 车辆品牌图标地址
	public String face; // 头像地址
	public String refuse;
	public String car_name;// 车辆型号
	public String role;
	public String sex;
	public String car_id;
	public String user_manage;
	public String total;
	public String address;
	public String rename;
	public String car;
	public String sort_key;

	public boolean isChecked;

	/**
	 * Constructor for when only the ids are known; throws NullPointerException if either id is
	 * null, and sex defaults to "1", so getSex returns true until changed.
	 */
	public GroupMember2(String user_id, String groupId) {
		if (user_id == null || groupId == null) {
			throw new NullPointerException("member id must not be null!");
		}
		this.user_id = user_id;
		this.groupId = groupId;
		this.name = null;
		this.signature = null;
		this.car_url = null;
		this.face = null;
		this.refuse = null;
		this.car_name = null;
		this.role = "0";
		this.sex = "1";
		this.car_id = null;
		this.user_manage = "0";
		this.total = null;
		this.address = null;
		this.rename = null;
		this.car = null;

	}

	/**
	 * Fills the display fields from the arguments; sex is stored as passed, so any value other
	 * than "1", including null, reads as false from getSex.
	 */
	public GroupMember2(String user_id, String groupId, String name,
			String car_url, String face, String car_name, String sex) {
		if (user_id == null || groupId == null) {
			throw new NullPointerException("member id must not be null!");
		}
		this.user_id = user_id;
		this.groupId = groupId;
		this.name = name;
		this.signature = null;
		this.car_url = car_url;
		this.face = face;
		this.refuse = null;
		this.car_name = car_name;
		this.role = "0";
		this.sex = sex;
		this.car_id = null;
		this.user_manage = "0";
		this.total = null;
		this.address = null;
		this.rename = null;
		this.car = null;

	}

	/**
	 * Example: with user_manage "0", rename "  " and name " Li ", rename is blank after trimming,
	 * so the key becomes toSortKey("Li").
	 */
	public final void updateSortKey() {
		// the group owner is listed under its own label
		if ("1".equals(user_manage)) {
			sort_key = GDApplication.getAppContext().getString(
					R.string.group_lord);
			return;
		}
		if (rename != null && rename.trim().length() > 0) {
			sort_key = (StringUtil2.toSortKey(rename.trim()));
			return;
		}
		if (name != null && name.trim().length() > 0) {
			sort_key = (StringUtil2.toSortKey(name.trim()));
		} else {
			// "#" is used when neither rename nor name has any non-whitespace text.
			sort_key = ("#");
		}
	}

	public String getAddress() {
		return address;
	}

	public String getCar() {
		return car;
	}

	public String getCar_id() {
		return car_id;
	}

	public String getCar_name() {
		return car_name;
	}

	public String getCar_url() {
		return car_url;
	}

	public String getFace() {
		return face;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}

	public String getRefuse() {
		return refuse;
	}

	public String getRename() {
		return rename;
	}

	public String getRole() {
		return this.role;
	}

	/**
	 * Only the exact string "1" maps to true; null or any other value gives false.
	 */
	public Boolean getSex() {
		return "1".equals(sex) ? true : false;
	}

	public String getSignature() {
		return signature;
	}

	/**
	 * The key is filled only on the first call, so later changes to name, rename or user_manage
	 * leave it stale until updateSortKey is called again.
	 */
	public String getSort_key() {
		if (sort_key == null) {
			updateSortKey();
		}
		if (GDApplication.getAppContext().getString(R.string.group_lord)
				.equals(sort_key)) {
			return sort_key;
		}
		// Other keys are cut to their upper-cased first character, e.g. a key of "abc" returns
		// "A".
		return String.valueOf(sort_key.toUpperCase().trim()
				.charAt(0));
	}

	public String getTotal() {
		return total;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_manage() {
		return user_manage;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public void setCar_id(String car_id) {
		this.car_id = car_id;
	}

	public void setCar_name(String car_name) {
		this.car_name = car_name;
	}

	public void setCar_url(String car_url) {
		this.car_url = car_url;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRefuse(String refuse) {
		this.refuse = refuse;
	}

	public void setRename(String rename) {
		this.rename = rename;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * The inverse of getSex: true stores "1" and false stores "0".
	 */
	public void setSex(Boolean sex) {
		this.sex = sex ? "1" : "0";
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_manage(String user_manage) {
		this.user_manage = user_manage;
	}

}
