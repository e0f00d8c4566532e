/*
 * Renders the single title block at the head of a diagnostic report. onCreateViewHolder picks the
 * default or new-US title layout, and ReportTitleHolder looks up its views. onBindViewHolder then
 * sets the logo, type image, subtitle, title and repair type from the report and from
 * AppUtils/GDApplication checks. Later steps in onBindViewHolder override earlier ones, so their
 * order decides the final images and visibility.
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

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.diag.model.ReportData2;
import app.util5.AppUtils;

/**
 * 报告标题栏
 */
public class ReportTitleAdapter extends ReportBaseAdapter {
	public Context context;
	public ReportData2 report;

	public ReportTitleAdapter(Context context, ReportData2 report) {
		this.context = context;
		this.report = report;
	}

	/**
	 * Hides the view for empty text but never re-shows it, so a view hidden earlier stays hidden.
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
		ReportTitleHolder titleholder = (ReportTitleHolder) holder;
		// Provider reports get their own logo, padded 55 pixels from the left, and their own type
		// image. Otherwise the logo is hidden for new-US or special reports or any report type
		// other than 0 and 2.
		if (AppUtils.isProviderReport(context)) {
			titleholder.logo.setImageResource(R.drawable.report_aid);
			titleholder.logo.setPadding(55, 0, 0, 0);
			titleholder.typeImage.setImageResource(R.drawable.report_aid_provider);
		} else if (GDApplication.isNewUsReport() || AppUtils.isSpecialReport(context)
				|| (AppUtils.getReportType(context) != 0 && AppUtils.getReportType(context) != 2)) {
			titleholder.logo.setVisibility(View.GONE);
		} else {
			titleholder.logo.setVisibility(View.VISIBLE);
		}
		// Type-image precedence is the custom-logo edition first, then remote reports chosen by
		// locale, then non-Chinese local reports. Chinese-locale local reports keep the image
		// already set by the layout or the provider branch.
		if (GDApplication.isCustomLogoEdition()) {
			titleholder.typeImage.setImageResource(R.drawable.asnew_report_logo);
		} else if (report.isRemoteReport() || report.isWebRemote()) {
			if (AppUtils.isChineseLocale()) {
				titleholder.typeImage.setImageResource(R.drawable.report_launch_rrd);
			} else {
				titleholder.typeImage.setImageResource(R.drawable.report_launch_rrd_en);
			}
		} else if (!AppUtils.isChineseLocale() && (!report.isRemoteReport() && !report.isWebRemote())) {
			titleholder.typeImage.setImageResource(R.drawable.report_launch_x431_en);
		}

		// The subtitle row is hidden for report types 1, 3, 4, 5 and 9, for special reports, and
		// for the plain-report edition.
		if (AppUtils.getReportType(context) == 1 || AppUtils.getReportType(context) == 4
				|| AppUtils.getReportType(context) == 5 || AppUtils.getReportType(context) == 9
				|| AppUtils.isSpecialReport(context) || AppUtils.getReportType(context) == 3 || GDApplication.isPlainReportEdition()) {
			titleholder.subtitleLayout.setVisibility(View.GONE);
		}

		// redLogo is looked up only when the red-logo check passes, so this same check keeps the
		// null case from being touched.
		if (AppUtils.isRedLogoEnabled(context) && !AppUtils.isAltLogoReport(context)) {
			titleholder.redLogo.setVisibility(View.VISIBLE);
		}
		// Forces the logo visible with its own image, overriding any hidden state set above.
		if (AppUtils.isAltLogoReport(context)) {
			titleholder.logo.setVisibility(View.VISIBLE);
			titleholder.logo.setImageResource(R.drawable.audatexnew_report_logo);
		}

		// Title
		titleholder.title.setText(report.getTitle());
		setTextOrHide(titleholder.repairType, report.getStrRepairType());
		if (AppUtils.isPartnerReport(context)) {
			titleholder.logoLayout.setVisibility(View.GONE);
		}
		// Type 9 runs last, so it replaces the first subtitle and hides the type image and the
		// repair type, including the repair-type text set just above.
		if (report.getType() == 9) {
			titleholder.subtitle1.setText(R.string.adili_report_sub_title);
			titleholder.typeImage.setVisibility(View.GONE);
			titleholder.repairType.setVisibility(View.GONE);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		int reportId = R.layout.item_report_title;
		if (GDApplication.isNewUsReport()) {
			reportId = R.layout.item_report_title_usa;
		}
		view = LayoutInflater.from(context).inflate(reportId, parent, false);
		return new ReportTitleHolder(view);
	}

	@Override
	public int getItemCount() {
		return 1;
	}

	public class ReportTitleHolder extends RecyclerView.ViewHolder {
		public ImageView logo, typeImage, redLogo;
		public TextView title, repairType;
		public LinearLayout subtitleLayout;
		public TextView subtitle1, subtitle2;
		public View logoLayout;

		public ReportTitleHolder(View view) {
			super(view);
			logo = (ImageView) view.findViewById(R.id.iv_x431_logo);
			repairType = (TextView) view.findViewById(R.id.tv_report_repair_type);
			// Stays null unless the red-logo check passes; onBindViewHolder uses it only under
			// that same check.
			if (AppUtils.isRedLogoEnabled(context)) {
				redLogo = (ImageView) view.findViewById(R.id.red_report_logo);
			}
			title = (TextView) view.findViewById(R.id.tv_report_title);
			typeImage = (ImageView) view.findViewById(R.id.image_report_type);

			subtitleLayout = (LinearLayout) view.findViewById(R.id.report_subtitle);
			logoLayout = view.findViewById(R.id.layout_logo);
			subtitle1 = (TextView) view.findViewById(R.id.tv_sub1);
			subtitle2 = (TextView) view.findViewById(R.id.tv_sub2);
		}

	}

}
