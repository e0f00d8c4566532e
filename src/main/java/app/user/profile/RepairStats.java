/*
 * Extends DriverInfo, and through it UserProfile, with repair statistics: factory name, repair
 * type, car type, level, work time, overall and monthly grades and evaluations, and local and
 * remote diagnosis figures both overall and per month. Every value is a string with a plain getter
 * and setter, so any numbers must be parsed by the caller. Since UserProfile is Serializable,
 * these fields are written out along with the inherited profile and driver fields.
 */
package app.user.profile;

//派系概况统计
public class RepairStats extends DriverInfo{
	public String repair_factory;//派系名称
	public String repair_type;//维修类型
	public String repair_car_type;//维修车型
	public String repair_level;//维修级别
	public String work_time;//工作时间
	/**
	 * Grades and evaluation counts are strings, so comparing them as strings orders "9" after
	 * "10"; parse them first, and expect null when unset.
	 */
	public String total_grade;//总评分
	public String total_evaluate;//总评论
	public String month_grade;//月动评分
	public String month_evaluate;//月动评论
	
	/**
	 * The four diagnosis fields form two pairs, an overall total and a monthly figure for local
	 * and for remote; they are set independently, so nothing here keeps a monthly value at or
	 * below its total.
	 */
	public String local_diagnose;//本地诊断(总)
	public String remote_diagnose;//远程诊断(总)
	public String local_diagnose_month;//本地诊断(月)
	public String remote_diagnose_month;//远程诊断(月)

	public String getLocal_diagnose() {
		return local_diagnose;
	}

	public String getLocal_diagnose_month() {
		return local_diagnose_month;
	}

	public String getMonth_evaluate() {
		return month_evaluate;
	}

	public String getMonth_grade() {
		return month_grade;
	}

	public String getRemote_diagnose() {
		return remote_diagnose;
	}

	public String getRemote_diagnose_month() {
		return remote_diagnose_month;
	}

	public String getRepair_car_type() {
		return repair_car_type;
	}

	public String getRepair_factory() {
		return repair_factory;
	}

	public String getRepair_level() {
		return repair_level;
	}

	public String getRepair_type() {
		return repair_type;
	}

	public String getTotal_evaluate() {
		return total_evaluate;
	}

	public String getTotal_grade() {
		return total_grade;
	}

	public String getWork_time() {
		return work_time;
	}

	public void setLocal_diagnose(String local_diagnose) {
		this.local_diagnose = local_diagnose;
	}

	public void setLocal_diagnose_month(String local_diagnose_month) {
		this.local_diagnose_month = local_diagnose_month;
	}

	public void setMonth_evaluate(String month_evaluate) {
		this.month_evaluate = month_evaluate;
	}

	public void setMonth_grade(String month_grade) {
		this.month_grade = month_grade;
	}

	public void setRemote_diagnose(String remote_diagnose) {
		this.remote_diagnose = remote_diagnose;
	}

	public void setRemote_diagnose_month(String remote_diagnose_month) {
		this.remote_diagnose_month = remote_diagnose_month;
	}

	public void setRepair_car_type(String repair_car_type) {
		this.repair_car_type = repair_car_type;
	}

	public void setRepair_factory(String repair_factory) {
		this.repair_factory = repair_factory;
	}

	public void setRepair_level(String repair_level) {
		this.repair_level = repair_level;
	}

	public void setRepair_type(String repair_type) {
		this.repair_type = repair_type;
	}

	public void setTotal_evaluate(String total_evaluate) {
		this.total_evaluate = total_evaluate;
	}

	public void setTotal_grade(String total_grade) {
		this.total_grade = total_grade;
	}

	public void setWork_time(String work_time) {
		this.work_time = work_time;
	}
	
}
