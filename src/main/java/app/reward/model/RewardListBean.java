/*
 * Flat record of one reward entry: identifiers, payment data, vehicle details, user and file
 * details, and account fields, each kept as a String. It has only a constructor, plain getters and
 * setters, and a toString. It carries data between other code without checking or converting any
 * value.
 */
package app.reward.model;

import com.renvenix.diagnosemodule.bean.BasicBean;

public class RewardListBean extends BasicBean{
	/**
	 * Ids, payment values and times all stay as text; nothing here parses pay_fee or the time
	 * fields, so callers must convert them.
	 */
	public String r_id;
	public String base_id;
	public String pay_order_id;
	public String pay_fee;
	public String pay_status;
	public String pay_time;
	public String p_check_time;
	public String created;
	/**
	 * Vehicle details are plain strings too, so car_year is text, not a number.
	 */
	public String car_brand;
	public String car_model;
	public String car_year;
	public String user_name;
	public String phone;
	public String file_type;
	public String file_name;
	public String vin;
	public String serial_number;
	public String openid;
	public String alipay_account;
	public String nick_name;
	/**
	 * Version tag for serialization. Being static, it is not part of an instance's state and has
	 * no setter.
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * Every field starts as an empty string, so a getter returns null only after a setter was
	 * given null.
	 */
	public RewardListBean() {
		this.r_id = "";
		this.base_id = "";
		this.pay_order_id = "";
		this.pay_fee = "";
		this.pay_status = "";
		this.pay_time = "";
		this.p_check_time = "";
		this.created = "";
		this.car_brand = "";
		this.car_model = "";
		this.car_year = "";
		this.user_name = "";
		this.phone = "";
		this.file_type = "";
		this.file_name = "";
		this.vin = "";
		this.serial_number = "";
		this.openid = "";
		this.alipay_account = "";
		this.nick_name = "";
	}

	/**
	 * Static, so it can be called without an instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * Getters return the stored references unchanged, with no defaulting or trimming.
	 */
	public String getAlipay_account() {
		return alipay_account;
	}

	public String getBase_id() {
		return base_id;
	}

	public String getCar_brand() {
		return car_brand;
	}

	public String getCar_model() {
		return car_model;
	}

	public String getCar_year() {
		return car_year;
	}

	public String getCreated() {
		return created;
	}

	public String getFile_name() {
		return file_name;
	}

	public String getFile_type() {
		return file_type;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getOpenid() {
		return openid;
	}

	public String getP_check_time() {
		return p_check_time;
	}

	public String getPay_fee() {
		return pay_fee;
	}

	public String getPay_order_id() {
		return pay_order_id;
	}

	public String getPay_status() {
		return pay_status;
	}

	public String getPay_time() {
		return pay_time;
	}

	public String getPhone() {
		return phone;
	}

	public String getR_id() {
		return r_id;
	}

	public String getSerial_number() {
		return serial_number;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getVin() {
		return vin;
	}

	/**
	 * Setters store the value as given. Null or empty input is accepted and replaces the
	 * empty-string default.
	 */
	public void setAlipay_account(String alipay_account) {
		this.alipay_account = alipay_account;
	}

	public void setBase_id(String base_id) {
		this.base_id = base_id;
	}

	public void setCar_brand(String car_brand) {
		this.car_brand = car_brand;
	}

	public void setCar_model(String car_model) {
		this.car_model = car_model;
	}

	public void setCar_year(String car_year) {
		this.car_year = car_year;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public void setFile_type(String file_type) {
		this.file_type = file_type;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setP_check_time(String p_check_time) {
		this.p_check_time = p_check_time;
	}

	public void setPay_fee(String pay_fee) {
		this.pay_fee = pay_fee;
	}

	public void setPay_order_id(String pay_order_id) {
		this.pay_order_id = pay_order_id;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setR_id(String r_id) {
		this.r_id = r_id;
	}

	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	@Override
	public String toString() {
		// Lists all twenty fields by name, including phone, vin and the account fields, so the
		// text carries personal data wherever it is logged.
		return "RewardListBean{" +
				"r_id='" + r_id + '\'' +
				"base_id='" + base_id + '\'' +
				"pay_order_id='" + pay_order_id + '\'' +
				"pay_fee='" + pay_fee + '\'' +
				"pay_status='" + pay_status + '\'' +
				"pay_time='" + pay_time + '\'' +
				"p_check_time='" + p_check_time + '\'' +
				"created='" + created + '\'' +
				"car_brand='" + car_brand + '\'' +
				"car_model='" + car_model + '\'' +
				"car_year='" + car_year + '\'' +
				"user_name='" + user_name + '\'' +
				"phone='" + phone + '\'' +
				"file_type='" + file_type + '\'' +
				"file_name='" + file_name + '\'' +
				"vin='" + vin + '\'' +
				"serial_number='" + serial_number + '\'' +
				"alipay_account='" + alipay_account + '\'' +
				"nick_name='" + nick_name + '\'' +
				", openid=" + openid +
				'}';
	}
}
