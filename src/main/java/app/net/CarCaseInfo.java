/*
 * Plain data holder whose String fields, int count and favourite flag are each exposed both as a
 * public field and through a getter/setter pair that reads or writes that field directly, with no
 * checks or conversion.
 */
package app.net;

/**
 * 车型测试记录
 * */
public class CarCaseInfo extends BaseBean {

	public String car_year;
	public String car_brand;
	public String car_mode;
	public String sys_name_index;
	public String function_type;
	public String log_type;
	/**
	 * count is the only int field and starts at 0; every String field stays null until it is set.
	 */
	public int count;

	/**
	 * The field and its getter share the name isFavorited, which Java allows because fields and
	 * methods have separate namespaces; the matching setter is setFavorited.
	 */
	public boolean isFavorited;
	public String base_url;
	public String createTime;
	public String base_id;


	public String getBase_id() {
		return base_id;
	}

	public void setBase_id(String base_id) {
		this.base_id = base_id;
	}

	public String getBase_url() {
		return base_url;
	}

	public void setBase_url(String base_url) {
		this.base_url = base_url;
	}

	public boolean isFavorited() {
		return isFavorited;
	}

	public void setFavorited(boolean isFavorited) {
		this.isFavorited = isFavorited;
	}

	public String getCar_brand() {
		return car_brand;
	}

	public void setCar_brand(String brand) {
		this.car_brand = brand;
	}

	public String getCar_mode() {
		return car_mode;
	}

	public void setCar_mode(String mode) {
		this.car_mode = mode;
	}

	public String getFunction_type() {
		return function_type;
	}

	public void setFunction_type(String function_type) {
		this.function_type = function_type;
	}

	public String getCar_year() {
		return car_year;
	}

	public void setCar_year(String year) {
		this.car_year = year;
	}

	public String getLog_type() {
		return log_type;
	}

	public void setLog_type(String log_type) {
		this.log_type = log_type;
	}

	public String getSys_name_index() {
		return sys_name_index;
	}

	public void setSys_name_index(String sys_name_index) {
		this.sys_name_index = sys_name_index;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
