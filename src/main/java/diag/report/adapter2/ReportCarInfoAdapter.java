/*
 * Renders the single vehicle-information block of a diagnostic report into a RecyclerView from one
 * ReportData2 given at construction. onCreateViewHolder picks one of several layouts from edition
 * and report-kind checks, and CarInfoHolder looks up every field view by id. onBindViewHolder then
 * fills label/value rows through HtmlTextHelper and hides the rows that the current report kind,
 * stored preferences or edition leave out. The same binder serves every layout, so a lookup can
 * return null where a layout lacks an id, which is why the order view is checked before use.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.ArrayList;

import app.core.util.PreferenceStore;
import app.diag.model.ReportData2;
import app.util4.DensityUtil;
import app.util5.AppUtils;
import app.util5.HtmlTextHelper;

public class ReportCarInfoAdapter extends ReportBaseAdapter {
	public Context context;
	public ReportData2 report;

	public ReportCarInfoAdapter(Context context, ReportData2 report) {
		this.context = context;
		this.report = report;
	}

	/**
	 * Hides the view for null or empty text; non-empty text is set but visibility is not restored,
	 * so a view hidden earlier stays hidden.
	 */
	public final void setTextOrHide(TextView tv, String s) {
		if (TextUtils.isEmpty(s)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(s);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		CarInfoHolder carInfoholder = (CarInfoHolder) holder;
		// The seal block is hidden for special reports, report types 1, 2, 4, 5 and 9, or the
		// plain-report edition; otherwise it keeps its inflated visibility.
		if (AppUtils.isSpecialReport(context) || AppUtils.getReportType(context) == 2
				|| AppUtils.getReportType(context) == 1 || AppUtils.getReportType(context) == 4
				|| AppUtils.getReportType(context) == 5 || AppUtils.getReportType(context) == 9 || GDApplication.isPlainReportEdition()) {
			carInfoholder.sealLayout.setVisibility(View.GONE);
		}

		// car info
		HtmlTextHelper.setLabelValue(carInfoholder.plateNumber, context.getString(R.string.diagnose_report_plate_number), report.getDiagnoseReportPlatenumber(), true);
		// The history-record layout shows make, model and year in the brand, type and year views.
		// The other layout shifts them: brand shows year, type shows make, and year shows model.
		// In both, a value is highlighted when its matching getXxxType() returns 1.
		if (AppUtils.isHistoryRecordLayout(context)) {
			if (AppUtils.isPartnerReport(context)) {
				HtmlTextHelper.setCarInfoText(carInfoholder.brand, report, AppUtils.isCompactReport(context));
			} else {
				HtmlTextHelper.setLabelValueHighlight(carInfoholder.brand, context.getString(R.string.Historical_records_make_txt), report.getStrcarType(), false, report.getMakeType() == 1);
			}
			HtmlTextHelper.setLabelValueHighlight(carInfoholder.type, context.getString(R.string.Historical_records_model_txt), report.getStrCarMode(), true, report.getModelType() == 1);
			HtmlTextHelper.setLabelValueHighlight(carInfoholder.year, context.getString(R.string.Historical_records_year_txt), report.getStrCarYear(), true, report.getYearType() == 1);
			HtmlTextHelper.setLabelValue(carInfoholder.vin, context.getString(R.string.Historical_records_vin_txt), report.getStrCarVin(), true);
			// Hidden in this layout, although the partner-report branch further down writes an
			// engine-size value into the same view again.
			carInfoholder.engineSize.setVisibility(View.GONE);
		} else {
			if (AppUtils.isPartnerReport(context)) {
				HtmlTextHelper.setCarInfoText(carInfoholder.brand, report, AppUtils.isCompactReport(context));
			} else {
				HtmlTextHelper.setLabelValueHighlight(carInfoholder.brand, context.getString(R.string.Historical_records_year_txt), report.getStrCarYear(), true, report.getYearType() == 1);
			}
			HtmlTextHelper.setLabelValueHighlight(carInfoholder.type, context.getString(R.string.Historical_records_make_txt), report.getStrcarType(), false, report.getMakeType() == 1);
			HtmlTextHelper.setLabelValueHighlight(carInfoholder.year, context.getString(R.string.Historical_records_model_txt), report.getStrCarMode(), true, report.getModelType() == 1);
			HtmlTextHelper.setLabelValue(carInfoholder.vin, context.getString(R.string.Historical_records_vin_txt), report.getStrCarVin(), true);
			HtmlTextHelper.setLabelValue(carInfoholder.engineSize, context.getString(R.string.report_engine_size), report.getStrEngineSize(), true);

			// Compact reports, except type 9, drop the brand and year views, which in this layout
			// hold the year (or partner car text) and the model.
			if (AppUtils.isCompactReport(context) && report.getType() != 9) {
				carInfoholder.brand.setVisibility(View.GONE);
				carInfoholder.year.setVisibility(View.GONE);
			}
		}
		PreferenceStore sp = PreferenceStore.getInstance(context);
		// The odometer row appears only when the stored is_show_odo flag is true; the default is
		// false, so it stays hidden until that flag is written.
		if(sp.getBoolean("is_show_odo", false)){
			HtmlTextHelper.setLabelValueHighlight(carInfoholder.odo, context.getString(R.string.Historical_records_mileage_txt), report.getStrODO(), true, report.getMileageType() == 1);
		}else{
			carInfoholder.odo.setVisibility(View.GONE);
		}
		// The two version rows are always shown or hidden together.
		if (!AppUtils.isHideSoftwareVersion(context)) {
			HtmlTextHelper.setLabelValue(carInfoholder.vehicleVersion, context.getString(R.string.Historical_records_car_model_software_version_txt), report.getStrSoftVer(), true);
			HtmlTextHelper.setLabelValue(carInfoholder.apkVersion, context.getString(R.string.Historical_records_diagnostic_software_version_txt), report.getStrApkVer(), true);
		} else {
			carInfoholder.vehicleVersion.setVisibility(View.GONE);
			carInfoholder.apkVersion.setVisibility(View.GONE);
		}

		if (AppUtils.isPartnerReport(context)) {
			carInfoholder.testPath.setVisibility(View.GONE);
		} else {
			HtmlTextHelper.setLabelValue(carInfoholder.testPath, context.getString(R.string.diagnose_report_testpath), report.getStrPath(), true);
		}

		// comment and vehicleInfo are looked up by CarInfoHolder only under this same check, so
		// they are bound only when they were found.
		if (AppUtils.isRedLogoEnabled(context)) {
			HtmlTextHelper.setLabelValue(carInfoholder.comment, context.getString(R.string.comment), report.getStrComment(), true);
			HtmlTextHelper.setLabelValue(carInfoholder.vehicleInfo, context.getString(R.string.vehicle_info), report.getStrVehicleInfo(), true);
		}

		if (AppUtils.isPartnerReport(context)) {
			// count ends as the number of systems with a non-empty fault-code list; for example,
			// three systems with 2, 0 and 1 codes give 2.
			int count = 0;
			ArrayList<BasicSystemStatusBean> systemStateBeanList = report.getSystemStateBeanList();
			if (systemStateBeanList != null) {
				for (BasicSystemStatusBean basicSystemStatusBean : systemStateBeanList) {
					if (basicSystemStatusBean.getSystemFaultCodeBean().size() != 0) {
						count++;
					}
				}
			} else {
				// With no system list, the system-count row is hidden; the type check below hides
				// it as well.
				carInfoholder.systemNumbers.setVisibility(View.GONE);
			}

			HtmlTextHelper.setLabelValue(carInfoholder.engineSize, context.getString(R.string.report_engine_size), report.getStrEngineSize(), true);
			HtmlTextHelper.setLabelValue(carInfoholder.repairType, context.getString(R.string.diagnose_report_repair_type), report.getStrRepairType(), true);
			HtmlTextHelper.setLabelValue(carInfoholder.testTime, context.getString(R.string.report_diagnose_time), report.getStrReportTime(), false);

			if (report.getType() == 1 && systemStateBeanList != null) {
				String text = "";
				String rule3 = context.getString(R.string.report_code_fault_in_all);
				String rule4 = context.getString(R.string.report_code_fault_in_all_one);
				String s;
				// Comparing the size's string form with "0" or "1" is the same as size <= 1, which
				// selects the _one string; larger lists use the other string.
				if (String.valueOf(systemStateBeanList.size()).equals("0") || String.valueOf(systemStateBeanList.size()).equals("1")) {
					s = rule4;
				} else {
					s = rule3;
				}
				// Both strings take the faulty-system count and then the total, e.g. "2" and "5"
				// when two of five systems have codes.
				text = String.format(s, String.valueOf(count), String.valueOf(systemStateBeanList.size()));
				setTextOrHide(carInfoholder.systemNumbers, text);
			} else {
				carInfoholder.systemNumbers.setVisibility(View.GONE);
			}
			HtmlTextHelper.setLabelValue(carInfoholder.voltage, context.getString(R.string.diagnose_report_voltage), report.getStrVoltage(), true);
			HtmlTextHelper.setLabelValue(carInfoholder.repairMan, context.getString(R.string.diagnose_report_tester), report.getStrTester(), true);
			// Caps the photo at one seventh of the first value from DensityUtil.getScreenSize() in
			// both directions, using integer division: 1080 gives a 154-pixel bound.
			int maxSize = DensityUtil.getScreenSize()[0] / 7;
			carInfoholder.carPhoto.setMaxWidth(maxSize);
			carInfoholder.carPhoto.setMaxHeight(maxSize);

			if (!TextUtils.isEmpty(report.getStrSelectImagePath()))
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + report.getStrSelectImagePath(), carInfoholder.carPhoto);
		} else if (GDApplication.isNewUsReport()) {
			// For the new-US layout, a bundled picture is chosen by whether the report is a
			// motorcycle report.
			carInfoholder.carPhoto.setImageResource(report.isMotorcycleReport() ? R.drawable.report_motorcycle_info_picture : R.drawable.report_car_info_picture);
		}
		if (null != carInfoholder.order) {
			HtmlTextHelper.setLabelValue(carInfoholder.order, context.getString(R.string.order_no2), report.getOrderNo(), true);
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The checks are exclusive and tried in order, so the first true one picks the layout; the
		// default layout is used when none match.
		int reportId = R.layout.view_car_info;
		if (GDApplication.isMaxlite()) {
			reportId = R.layout.view_car_info_maxlite;
		} else if (AppUtils.isPartnerReport(context)) {
			reportId = R.layout.view_car_info_matco;
		} else if (GDApplication.isNewUsReport()) {
			reportId = R.layout.view_car_info_new;
		} else if (AppUtils.isProviderReport(context)) {
			reportId = R.layout.view_car_info_aid;
		}

		View view = LayoutInflater.from(context).inflate(reportId, parent, false);
		return new CarInfoHolder(view);
	}

	@Override
	public int getItemCount() {
		// Always one item: this adapter contributes a single car-info block.
		return 1;
	}

	public class CarInfoHolder extends RecyclerView.ViewHolder {
		public TextView plateNumber, brand, type, year, vin, odo, engineSize;
		public TextView vehicleVersion, apkVersion, remark;
		public TextView testPath, repairType, systemNumbers, testTime, voltage, repairMan, order, comment, vehicleInfo;
		public LinearLayout sealLayout;
		public ImageView carPhoto;

		public CarInfoHolder(View view) {
			super(view);
			plateNumber = (TextView) view.findViewById(R.id.tv_report_carnumber);
			brand = (TextView) view.findViewById(R.id.tv_report_carbrand);
			year = (TextView) view.findViewById(R.id.tv_report_caryear);
			type = (TextView) view.findViewById(R.id.tv_report_cartype);
			vin = (TextView) view.findViewById(R.id.tv_report_carvin);
			odo = (TextView) view.findViewById(R.id.tv_report_odo);
			vehicleVersion = (TextView) view.findViewById(R.id.tv_report_vehicle_ver);
			apkVersion = (TextView) view.findViewById(R.id.tv_report_apk_ver);
			testPath = (TextView) view.findViewById(R.id.tv_report_testpath);
			engineSize = (TextView) view.findViewById(R.id.tv_report_engine_size);
			// comment and vehicleInfo stay null when this check is false; onBindViewHolder guards
			// with the same check before using them.
			if (AppUtils.isRedLogoEnabled(context)) {
				comment = (TextView) view.findViewById(R.id.tv_report_comment);
				vehicleInfo = (TextView) view.findViewById(R.id.tv_report_vehicle_info);
				comment.setVisibility(View.VISIBLE);
				vehicleInfo.setVisibility(View.VISIBLE);
			}
			remark = (TextView) view.findViewById(R.id.tv_report_remark);
			sealLayout = (LinearLayout) view.findViewById(R.id.ll_carinfo_report_seal);

			engineSize = (TextView) view.findViewById(R.id.tv_report_engine_size);
			repairType = (TextView) view.findViewById(R.id.tv_report_repair_type);
			testTime = (TextView) view.findViewById(R.id.tv_report_test_time);
			systemNumbers = (TextView) view.findViewById(R.id.tv_report_system_numbers);
			voltage = (TextView) view.findViewById(R.id.tv_report_voltage);
			repairMan = (TextView) view.findViewById(R.id.tv_report_repair_man);
			carPhoto = (ImageView) view.findViewById(R.id.iv_car_photo);

			// Null in layouts without this id; onBindViewHolder checks for that before binding the
			// order number.
			order = (TextView) view.findViewById(R.id.tv_report_order);
		}

	}
}
