/*
 * Holds a user's profile as a flat set of mostly string fields covering identity, contact
 * bindings, demographics, location, company, rank and points, an instant-messaging endpoint,
 * emergency contacts, car series and logos, a token, an avatar and a photo album. Every field is
 * public and also has a plain getter and setter that return or assign the reference unchanged,
 * with no checks or copying. DriverInfo and RepairStats build on it, and being Serializable lets
 * the whole tree, including nested AvatarUrls objects and the ArrayList fields, be serialized
 * together.
 */
package app.user.profile;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户信息基类
 */

public class UserProfile implements Serializable {
	/**
	 * Subclasses such as DriverInfo declare their own value, and Java checks each class's
	 * serialVersionUID separately, so changing this one affects only the UserProfile part of a
	 * stream.
	 */
	public static final long serialVersionUID = 1L;

	public String user_id;// UserId
	public String mobile;// 绑定手机号
	public String email;// 绑定的邮箱
	public String nick_name;// 昵称
	public String user_name;
	/**
	 * sex is the only instance field given a default, the string "0"; every other field starts as
	 * null until set.
	 */
	public String sex = "0";// 性别
	public String age;

	public String birthdate;// 生日
	public String zipcode;// 邮编
	public String profession;// 职业
	public String logintime;// 最后登录的时间
	public String hobby;// 爱好
	/**
	 * The field name begins with a capital P, so the setter's parameter point_level differs from
	 * it only in case and the assignment needs no this. prefix.
	 */
	public String Point_level;// 级别
	public String company_name;// 企业
	public String company_face;// 企业头像
	public String role;// 用户类别
	public String appliedTime;// 申请的时间
	public String driving_age;
	public String issue_date;

	public String carLogo;// 车标
	public String signature;// 个性签名
	public String often_apper;
	public String msg_rank;// 级别
	public String reg_zone;// 注册赛区

	public String register_time;// 注册时间
	public String point;// 点
	public String ip;// 最后登录IP
	public String group_id;
	public String expiry_date;// 到期时间
	public String identity_tag; // 身份标识
	public String set_face_time;// 头像设置时间
	public String type;// 通讯录中 的好友类型

	public String face_ver;

	public String tag;
	public String longitude; //经度
	public String latitude; //纬度
	public String country; //国家
	public String province; //省
	public String city; //市
	/**
	 * Both binding flags are strings rather than booleans, so they hold whatever the source
	 * supplied; nothing here maps them to true or false.
	 */
	public String is_bind_mobile; //是否绑定手机号
	public String is_bind_email; //是否绑定邮箱

	/// 标签
	public String drive_lable;

	/// 个人发布者的id
	public String pub_id;
	/// 个人发布者的名称
	public String pub_name;

	/**
	 * port and domain are strings, so a numeric port must be parsed by the caller.
	 */
	public String port; // for im
	public String domain; // for im

	// 用户紧急联系人
	public String[] emergency;
	public String login_uid;

	/**
	 * These two lists sit side by side, but nothing here ties car_series_name entries to
	 * carsLogoUrl entries by index or size.
	 */
	public ArrayList<String> car_series_name;// 车型名称(车系)
	public ArrayList<String> carsLogoUrl;// 爱车车标的URL

	 public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	 /**
	  * token is an ordinary non-transient field, so Java serialization writes it out with the rest
	  * of the profile.
	  */
	 public String token;
	/**
	 * userFace is a single AvatarUrls for the avatar, while photo_album holds one AvatarUrls per
	 * album picture; both are null until assigned.
	 */
	public AvatarUrls userFace;
	public ArrayList<AvatarUrls> photo_album;// 用户相册

	// ========================= Getter ======================
	public String getAge() {
		return age;
	}

	public String getAppliedTime() {
		return appliedTime;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public String getCarLogo() {
		return carLogo;
	}

	/**
	 * Returns the stored list itself, not a copy, so additions by the caller show up in this
	 * profile.
	 */
	public ArrayList<String> getCar_series_name() {
		return car_series_name;
	}

	public ArrayList<String> getCarsLogoUrl() {
		return carsLogoUrl;
	}

	public String getCity() {
		return city;
	}

	public String getCompany_face() {
		return company_face;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getCountry() {
		return country;
	}

	public String getDomain() {
		return domain;
	}

	public String getDrive_lable() {
		return drive_lable;
	}

	public String getDriving_age() {
		return driving_age;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Returns the stored array itself, so a caller writing into it changes this profile's
	 * contacts; setEmergency likewise keeps the caller's array.
	 */
	public String[] getEmergency() {
		return emergency;
	}

	public String getExpiry_date() {
		return expiry_date;
	}

	public String getFace_ver() {
		return face_ver;
	}

	public String getGroup_id() {
		return group_id;
	}

	public String getHobby() {
		return hobby;
	}

	public String getIdentity_tag() {
		return identity_tag;
	}

	public String getIp() {
		return ip;
	}

	public String getIs_bind_email() {
		return is_bind_email;
	}

	public String getIs_bind_mobile() {
		return is_bind_mobile;
	}

	public String getIssue_date() {
		return issue_date;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLogin_uid() {
		return login_uid;
	}

	public String getLogintime() {
		return logintime;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMsg_rank() {
		return msg_rank;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getOften_apper() {
		return often_apper;
	}

	/**
	 * Like the other list getters, hands back the stored list, or null when no album was ever set.
	 */
	public ArrayList<AvatarUrls> getPhoto_album() {
		return photo_album;
	}

	public String getPoint() {
		return point;
	}

	public String getPoint_level() {
		return Point_level;
	}

	public String getPort() {
		return port;
	}

	public String getProfession() {
		return profession;
	}

	public String getProvince() {
		return province;
	}

	public String getPub_id() {
		return pub_id;
	}

	public String getPub_name() {
		return pub_name;
	}

	public String getReg_zone() {
		return reg_zone;
	}

	public String getRegister_time() {
		return register_time;
	}

	public String getRole() {
		return role;
	}

	public String getSet_face_time() {
		return set_face_time;
	}

	/**
	 * Returns "0" on a fresh instance because of the field default, unless setSex has stored
	 * another value, including null.
	 */
	public String getSex() {
		return sex;
	}

	public String getSignature() {
		return signature;
	}

	public String getTag() {
		return tag;
	}

	public String getType() {
		return type;
	}

	public AvatarUrls getUserFace() {
		return userFace;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getZipcode() {
		return zipcode;
	}

	// ========================= Setter ======================
	public void setAge(String age) {
		this.age = age;
	}

	public void setAppliedTime(String appliedTime) {
		this.appliedTime = appliedTime;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public void setCarLogo(String carLogo) {
		this.carLogo = carLogo;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list are visible through this
	 * profile.
	 */
	public void setCar_series_name(ArrayList<String> car_series_name) {
		this.car_series_name = car_series_name;
	}

	public void setCarsLogoUrl(ArrayList<String> carsLogoUrl) {
		this.carsLogoUrl = carsLogoUrl;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompany_face(String company_face) {
		this.company_face = company_face;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setDrive_lable(String drive_lable) {
		this.drive_lable = drive_lable;
	}

	public void setDriving_age(String driving_age) {
		this.driving_age = driving_age;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmergency(String[] emergency) {
		this.emergency = emergency;
	}

	public void setExpiry_date(String expiry_date) {
		this.expiry_date = expiry_date;
	}

	public void setFace_ver(String face_ver) {
		this.face_ver = face_ver;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public void setIdentity_tag(String identity_tag) {
		this.identity_tag = identity_tag;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setIs_bind_email(String is_bind_email) {
		this.is_bind_email = is_bind_email;
	}

	public void setIs_bind_mobile(String is_bind_mobile) {
		this.is_bind_mobile = is_bind_mobile;
	}

	public void setIssue_date(String issue_date) {
		this.issue_date = issue_date;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLogin_uid(String login_uid) {
		this.login_uid = login_uid;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMsg_rank(String msg_rank) {
		this.msg_rank = msg_rank;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setOften_apper(String often_apper) {
		this.often_apper = often_apper;
	}

	public void setPhoto_album(ArrayList<AvatarUrls> photo_album) {
		this.photo_album = photo_album;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	/**
	 * Writes the capitalized Point_level field, which getPoint_level reads back; there is no
	 * separate point_level field.
	 */
	public void setPoint_level(String point_level) {
		Point_level = point_level;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setPub_id(String pub_id) {
		this.pub_id = pub_id;
	}

	public void setPub_name(String pub_name) {
		this.pub_name = pub_name;
	}

	public void setReg_zone(String reg_zone) {
		this.reg_zone = reg_zone;
	}

	public void setRegister_time(String register_time) {
		this.register_time = register_time;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setSet_face_time(String set_face_time) {
		this.set_face_time = set_face_time;
	}

	/**
	 * Accepts null, which then replaces the "0" default.
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Replaces only the avatar reference; photo_album is left as it was.
	 */
	public void setUserFace(AvatarUrls userFace) {
		this.userFace = userFace;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	/**
	 * The postal code is kept as a string, so leading zeros survive.
	 */
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
}
