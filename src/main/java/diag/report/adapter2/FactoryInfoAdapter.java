/*
 * Renders one card of workshop and test details for a diagnostic report in a RecyclerView.
 * onCreateViewHolder picks a layout from device and region flags, and FactoryInfoHolder looks up
 * the views. onBindViewHolder fills label/value rows from ReportData2, mostly through
 * HtmlTextHelper.setLabelValue, then hides rows by region, device type and report type. The holder
 * constructor reads the report's logo path, so report must be set before any holder is created.
 * Later steps in the bind can override visibility set by earlier ones, so their order decides what
 * is shown.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.common.config.DateUtils;
import app.core.util.PreferenceStore;
import app.diag.model.ReportData2;
import app.media.image.ImageLoader2;
import app.garmetra.scan.VehicleCertData;
import app.util5.AppUtils;
import app.util5.HtmlTextHelper;

import java.io.File;

/**
 * 维修厂信息
 */
public class FactoryInfoAdapter extends ReportBaseAdapter {
    /**
     * Report being shown; both the bind and the holder constructor read it.
     */
    private ReportData2 report;
    private Context context;

    public FactoryInfoAdapter(Context context, ReportData2 report) {
        this.context = context;
        this.report = report;
    }

    @Override
    public int getItemCount() {
        // The adapter always holds exactly one card.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        FactoryInfoHolder holder = (FactoryInfoHolder) viewHolder;
        TextView testInfoTitle = holder.testInfoTitle;
        // 这些设备类型显示检测机构标题
        if (AppUtils.getDeviceType(context) == 0
                || AppUtils.getDeviceType(context) == 1
                || AppUtils.getDeviceType(context) == 4
                || AppUtils.getDeviceType(context) == 5
                || AppUtils.getDeviceType(context) == 9) {
            testInfoTitle.setText(R.string.report_test_institutions);
        } else {
            testInfoTitle.setText(R.string.report_test_info);
        }
        HtmlTextHelper.setLabelValue(holder.telephone, context.getString(R.string.diagnose_report_tel), report.getStrPhone(), false);

        HtmlTextHelper.setLabelValue(holder.email, context.getString(R.string.diagnose_report_email), report.getStrEmail(), false);

        String serialNo;
        // Some regions and builds remove "X431" from the serial-number label text.
        if (AppUtils.isSpecialRegion(context) || AppUtils.isOtherRegion(context) || GDApplication.isNorleDor()) {
            serialNo = context.getString(R.string.report_test_sn).replace("X431", "");
        } else {
            serialNo = context.getString(R.string.report_test_sn);
        }

        HtmlTextHelper.setLabelValue(holder.serialNo, serialNo, report.getStrSerialNo(), false);

        if (GDApplication.isNewUsReport()) {
            HtmlTextHelper.setLabelValue(holder.date, context.getString(R.string.report_diagnose_time), DateUtils.toDotFormat(report.getStrTime()), false);
        } else {
            HtmlTextHelper.setLabelValue(holder.date, context.getString(R.string.report_diagnose_time), report.getStrTime(), false);
        }

        HtmlTextHelper.setLabelValue(holder.tester, context.getString(R.string.diagnose_report_tester), report.getStrTester(), true);

        HtmlTextHelper.setLabelValue(holder.orderNo, context.getString(R.string.order_no2), report.getOrderNo(), true);

        // This hiding can be undone: the Matco block below makes fax visible again and rewrites
        // it, so in that region fax is always shown.
        if (AppUtils.isHideFax()) {
            holder.fax.setVisibility(View.GONE);
        } else {
            HtmlTextHelper.setLabelValue(holder.fax, context.getString(R.string.diagnose_report_telmail), report.getStrFax(), true);
        }
        //展示不含车牌号的车辆信息
        if (AppUtils.isGarmeTraEnabled(context)) {
            // The preference holds a value that VehicleCertData loads from; the certificate row is
            // shown as HTML only when the resulting text is non-empty. jpCertificate is looked up
            // only under the same flag check.
            String licensePlateNumberDiagnew = PreferenceStore.getInstance(context).getString("licensePlateNumberDiagnew");
            if (!TextUtils.isEmpty(licensePlateNumberDiagnew)) {
                VehicleCertData vehicleCertData = new VehicleCertData();
                vehicleCertData.fillDataFromFile(licensePlateNumberDiagnew);
                String garmeTraStr = vehicleCertData.toStringWithoutlicensePlate(context);
                if (!TextUtils.isEmpty(garmeTraStr)) {
                    holder.jpCertificate.setVisibility(View.VISIBLE);
                    holder.jpCertificate.setText(Html.fromHtml(garmeTraStr));
                }
            }
        }

        // Matco rows show raw values without labels and are hidden when empty. In the short
        // address format, the joined strings always contain at least the space separators, so
        // those two rows are never hidden.
        if (AppUtils.isMatcoRegion(context)) {
            setTextOrHide(holder.shopName, report.getStrShopName());

            holder.fax.setVisibility(View.VISIBLE);
            HtmlTextHelper.setLabelValue(holder.fax, context.getString(R.string.diagnose_report_telmail), report.getStrFax(), false);

            if (AppUtils.isAddressFullFormat(context)) {
                setTextOrHide(holder.address, report.getStrAddr());
                setTextOrHide(holder.zipCode, report.getStrZipCode());
            } else {
                setTextOrHide(holder.address, report.getStrAddressLine1() + " " + report.getStrAddressLine2());
                setTextOrHide(holder.zipCode, report.getStrCity() + " " + report.getStrProvince() + " " + report.getStrZipCode());
            }
        } else {
            HtmlTextHelper.setLabelValue(holder.address, context.getString(R.string.diagnose_report_address), report.getStrAddr(), false);
            HtmlTextHelper.setLabelValue(holder.zipCode, context.getString(R.string.diagnose_report_zipcode), report.getStrZipCode(), true);
            HtmlTextHelper.setLabelValue(holder.shopName, context.getString(R.string.diagnose_report_repairplant), report.getStrShopName(), false);
        }


        // Runs after email and zip code were filled, so either flag hides them regardless of their
        // values.
        if (AppUtils.isHideContact(context) || AppUtils.isHideFax()) {
            holder.email.setVisibility(View.GONE);
            holder.zipCode.setVisibility(View.GONE);
        }
        // The software-version view is null-checked because some layouts may not contain it.
        if (holder.softVersion != null)
            HtmlTextHelper.setLabelValue(holder.softVersion, context.getString(R.string.Historical_records_car_model_software_version_txt), report.getStrSoftVer(), true);

        HtmlTextHelper.setLabelValue(holder.customer, context.getString(com.zenmeno.core.R.string.diagnose_report_customer),
                report.getStrCustomer(), true);

        // The fee is displayed with " USD" appended, for example "25" becomes "25 USD".
        if (TextUtils.isEmpty(report.getStrServiceFee())) {
            holder.serviceFee.setVisibility(View.GONE);
        } else {
//			service fee
            HtmlTextHelper.setLabelValue(holder.serviceFee, context.getString(R.string.diagnose_report_service_fee),
                    report.getStrServiceFee() + " USD", true);
        }
        // The total fee appears only for merged reports with a positive total; otherwise its view
        // is hidden.
        if (report.isMergerReport() && report.getTotalServiceFee() > 0) {
            HtmlTextHelper.setLabelValue(holder.totalFee, context.getString(R.string.diagnose_report_total_fee),
                    report.getTotalServiceFee() + " USD", true);
        } else {
            holder.totalFee.setVisibility(View.GONE);
        }

        // Report type 9 hides notes, tester, date and serial number, even though they were filled
        // above.
        if (report.getType() == 9) {
            holder.notes.setVisibility(View.GONE);
            holder.tester.setVisibility(View.GONE);
            holder.date.setVisibility(View.GONE);
            holder.serialNo.setVisibility(View.GONE);
        } else {
            HtmlTextHelper.setLabelValue(holder.notes, context.getString(R.string.diagloghistorydetail_remark),
                    report.getStrRemark(), true);
        }
        if (GDApplication.isNewUsReport() && TextUtils.isEmpty(report.getReportLogoPath())) {
            holder.factoryPhotoLayout.setVisibility(View.GONE);
        } else {
            ImageLoader2.getInstance().displayImage("file://" + report.getReportLogoPath(), holder.factoryPhoto);
        }
    }

    /**
     * Only hides the view and never sets it visible again.
     */
    private void setTextOrHide(TextView tv, String data) {
        if (TextUtils.isEmpty(data)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Layout precedence is Maxlite first, then the Matco region, then new US reports, and
        // otherwise the default layout.
        int resId = R.layout.view_factory_info;

        if (GDApplication.isMaxlite()) {
            resId = R.layout.view_factory_info_maxlite;
        } else if (AppUtils.isMatcoRegion(context)) {
            resId = R.layout.view_factory_info_matco;
        } else if (GDApplication.isNewUsReport()) {
            resId = R.layout.view_factory_info_new;
        }
        return new FactoryInfoHolder(LayoutInflater.from(context).inflate(resId, viewGroup, false));
    }

    /**
     * testInfoHeader and testInfoTitle both point to the same view id; the bind writes only
     * through testInfoTitle.
     */
    class FactoryInfoHolder extends RecyclerView.ViewHolder {
        TextView shopName;
        TextView address;
        TextView telephone;
        TextView email;
        TextView serialNo;
        TextView date;
        TextView testInfoHeader; // 测试信息标题
        TextView zipCode;
        TextView fax; // 传真或者邮件信息
        TextView tester; // 测试人员
        TextView orderNo;
        ImageView factoryPhoto;
        TextView serviceFee;
        TextView softVersion;
        TextView customer;
        TextView testInfoTitle;
        View factoryPhotoLayout;
        TextView jpCertificate;
        TextView notes;
        TextView totalFee;

        FactoryInfoHolder(View v) {
            super(v);
            shopName = (TextView) v.findViewById(R.id.tv_report_shopname);
            address = (TextView) v.findViewById(R.id.tv_report_address);
            telephone = (TextView) v.findViewById(R.id.tv_report_telephone);
            email = (TextView) v.findViewById(R.id.tv_report_email);
            serialNo = (TextView) v.findViewById(R.id.tv_report_serialno);
            date = (TextView) v.findViewById(R.id.tv_report_date);
            testInfoHeader = (TextView) v.findViewById(R.id.tv_report_title_testinfo);
            zipCode = (TextView) v.findViewById(R.id.tv_report_zipcode);
            fax = (TextView) v.findViewById(R.id.tv_report_fax);
            tester = (TextView) v.findViewById(R.id.tv_report_tester);
            orderNo = (TextView) v.findViewById(R.id.tv_report_order);
            factoryPhoto = (ImageView) v.findViewById(R.id.iv_factory_photo);
            serviceFee = (TextView) v.findViewById(R.id.tv_report_service_fee);
            softVersion = (TextView) v.findViewById(R.id.tv_soft_version);
            customer = (TextView) v.findViewById(R.id.tv_report_customer);
            testInfoTitle = (TextView) v.findViewById(R.id.tv_report_title_testinfo);
            factoryPhotoLayout = v.findViewById(R.id.ll_factory_photo);
            // jpCertificate stays null unless the GarmeTra flag is on, matching the check in the
            // bind.
            if (AppUtils.isGarmeTraEnabled(context)) {
                jpCertificate = (TextView) v.findViewById(R.id.tv_report_jpcertificate);
            }
            notes = (TextView) v.findViewById(R.id.tv_report_notes);
            // Padx and other regions get a fixed default logo drawable, which the bind may later
            // replace with the report logo.
            if (AppUtils.isPadxRegion(context) || AppUtils.isOtherRegion(context)) {
                factoryPhoto.setImageDrawable(context.getResources().getDrawable(R.drawable.u2_normal_topdon));
            }
            // When logos are hidden, the photo is hidden if the report has no logo path or the
            // file does not exist on disk.
            if (AppUtils.isLogoHidden(context) && (TextUtils.isEmpty(report.getReportLogoPath()) || !new File(report.getReportLogoPath()).exists())) {
                factoryPhoto.setVisibility(View.GONE);

            }
            totalFee = (TextView) v.findViewById(R.id.tv_report_total_fee);
        }
    }
}
