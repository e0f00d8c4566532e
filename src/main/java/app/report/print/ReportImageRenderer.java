/*
 * Renders a diagnostic report header plus caller-supplied text into a white bitmap sized for a
 * thermal printer. Shop details come from AppUtils.getShopInfo, the plate and serial numbers from
 * PreferenceStore, and the current time is formatted as a timestamp. Each line is a localized
 * label followed by its value, optional lines are added only when their value is non-empty, and
 * the whole text is laid out by a StaticLayout and drawn onto the bitmap. The static fields hold
 * the last call's paint, bitmap and time and are overwritten on every call.
 */
package app.report.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import app.util3.ThermalPrinter;
import app.user.model.ShopInfo;
import app.diag.model.CarSoftInfo;
import app.util5.StringUtils2;
import app.util5.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportImageRenderer extends ThermalPrinter {

    /**
     * Overwritten by each createReportBitmap call; bitemp is the bitmap that call last returned,
     * so keeping a reference elsewhere means sharing it with later callers.
     */
    public static TextPaint textPaint2;
    public static Bitmap bitemp;
    public static SimpleDateFormat sdf;
    public static String timestamp;
    public static Date timesdate;

    public static Bitmap createReportBitmap(Context context, String strData, CarSoftInfo mcarSoftInfo) {
        ShopInfo userinfo = AppUtils.getShopInfo();
        String company_fullname = userinfo.getCompany_fullname();
        StringBuilder build = new StringBuilder();
        // 省/市/区 + 公司地址，否则使用地址行格式
        if (AppUtils.useRegionAddress() && !AppUtils.useLineAddress(context)
                && !GDApplication.isMatco() && !AppUtils.showFaxInfo(context)) {
            build.append(StringUtils2.isNullOrEmpty(userinfo.getProvince()) ? "" : userinfo.getProvince());
            build.append(StringUtils2.isNullOrEmpty(userinfo.getCity()) ? "" : userinfo.getCity());
            build.append(StringUtils2.isNullOrEmpty(userinfo.getDistrict()) ? "" : userinfo.getDistrict());
            build.append(TextUtils.isEmpty(userinfo.getCompany_address()) ? "" : userinfo.getCompany_address());
        } else {
            if (!TextUtils.isEmpty(userinfo.getAddressline1())) {
                build.append(userinfo.getAddressline1());
                build.append(" ");
            }

            if (!TextUtils.isEmpty(userinfo.getAddressline2())) {
                build.append(userinfo.getAddressline2());
                build.append(" ");
            }

            if (!TextUtils.isEmpty(userinfo.getAddressCity())) {
                build.append(userinfo.getAddressCity());
                build.append(" ");
            }

            if (!TextUtils.isEmpty(userinfo.getAddressProvince())) {
                build.append(userinfo.getAddressProvince());
                build.append(" ");
            }
        }

        String localCompanyAddress = build.toString();
        String localTEL_NO = userinfo.getTelephone();
        String localEMAIL = userinfo.getEmail();

        // Fax stays empty unless fax info is shown, so the fax line below appears only in that
        // mode; the zip code is read either way.
        String localFAX = "";
        String localZipCode = userinfo.getZip_code();
        if (AppUtils.showFaxInfo(context)) {
            localFAX = userinfo.getFax();
            localZipCode = userinfo.getZip_code();
        }
        String licensePlateNumber = PreferenceStore.getInstance(
                context).getString(
                "licensePlateNumberDiagnew");
        String serialNo = PreferenceStore.getInstance(context).getString(
                "serialNo");
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timesdate = new Date(System.currentTimeMillis());
        timestamp = sdf.format(timesdate);

        // Null values become empty strings so the concatenations below print nothing instead of
        // the word null, and the emptiness checks below treat them as absent.
        if (company_fullname == null) {
            company_fullname = "";
        }
        if (localCompanyAddress == null) {
            localCompanyAddress = "";
        }
        if (localTEL_NO == null) {
            localTEL_NO = "";
        }

        if (localEMAIL == null) {
            localEMAIL = "";
        }
        if (localFAX == null) {
            localFAX = "";
        }
        if (localZipCode == null) {
            localZipCode = "";
        }
        if (licensePlateNumber == null) {
            licensePlateNumber = "";
        }

        StringBuffer buf = new StringBuffer();

        buf.append(context.getResources().getString(R.string.print_test_time) + timestamp + "\n");
        buf.append(context.getResources().getString(R.string.diagnose_report_serialnum) + serialNo + "\n");
        buf.append(context.getResources().getString(R.string.diagnose_report_repairplant) + company_fullname + "\n");
        buf.append(context.getResources().getString(R.string.diagnose_report_address) + localCompanyAddress + "\n");

        // Zip, email and fax lines are left out in region-address mode even when they hold values.
        if (!TextUtils.isEmpty(localZipCode) && !AppUtils.useRegionAddress()) {
            buf.append(context.getResources().getString(R.string.diagnose_report_zipcode) + localZipCode + "\n");
        }

        buf.append(context.getResources().getString(R.string.diagnose_report_tel) + localTEL_NO + "\n");

        if (!TextUtils.isEmpty(localEMAIL) && !AppUtils.useRegionAddress()) {
            buf.append(context.getResources().getString(R.string.register_hint_email) + " :" + localEMAIL + "\n");
        }

        if (!TextUtils.isEmpty(localFAX) && !AppUtils.useRegionAddress()) {
            buf.append(context.getResources().getString(R.string.diagnose_report_telmail) + localFAX + "\n");
        }

        if (!TextUtils.isEmpty(licensePlateNumber)) {
            buf.append(context.getResources().getString(R.string.diagnose_report_plate_number) + licensePlateNumber + "\n");
        }


        // Car name and version lines are added only when car software info is given.
        if (mcarSoftInfo != null && "" != mcarSoftInfo.getSoftVersion() && "" != mcarSoftInfo.getCarSoftName()) {
            buf.append(context.getResources().getString(R.string.diagnose_report_carname) + mcarSoftInfo.getCarSoftName() + "\n");
            buf.append(context.getResources().getString(R.string.diagnose_report_carver) + mcarSoftInfo.getSoftVersion() + "\n");
        }
        // Logs only the header lines, since strData is appended afterward.
        Log.d("jdoe", buf.toString() + "");
        buf.append(strData);
        CharSequence data = buf;
        textPaint2 = new TextPaint();
        textPaint2.setColor(Color.BLACK);
        textPaint2.setTextSize(20f);
        // 图片宽度 384 像素
        StaticLayout sl = new StaticLayout(data, textPaint2, 384,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0, true);
        // The height comes from the laid-out text, so longer reports give taller images; RGB_565
        // has no alpha channel, so the canvas is filled white before the black 20px text is drawn.
        bitemp = Bitmap.createBitmap(384, sl.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitemp);
        canvas.drawColor(Color.WHITE);
        sl.draw(canvas);
        return bitemp;
    }

}
