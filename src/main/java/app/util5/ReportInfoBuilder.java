/*
 * Gathers the customer, tester, shop and device details for a report header into one JSONObject
 * keyed by fixed names. Customer and serial number come from preferences, the tester from
 * FactoryInfoPresenter and shop fields from AppUtils.getShopInfo. The diagnosis start time is
 * formatted as a date-time string.
 */
package app.util5;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.util.PreferenceStore;
import app.ui.menu.FactoryInfoPresenter;
import app.user.model.ShopInfo;

public class ReportInfoBuilder {

    public static JSONObject buildReportInfo(Context context, long beginDiagTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customer", PreferenceStore.getInstance(context).getString("report_customer_name"));
            jsonObject.put("tester", new FactoryInfoPresenter(context).getLastTester());
            ShopInfo businessInfo = AppUtils.getShopInfo();
            StringBuilder stringBuilder = new StringBuilder();
            if (!AppUtils.isChinaRegion() || AppUtils.isOverseasVersion(context) || GDApplication.isOemEdition() || AppUtils.isOverseasAccount(context)) {
                if (!TextUtils.isEmpty(businessInfo.getAddressline1())) {
                    stringBuilder.append(businessInfo.getAddressline1());
                    stringBuilder.append(" ");
                }
                if (!TextUtils.isEmpty(businessInfo.getAddressline2())) {
                    stringBuilder.append(businessInfo.getAddressline2());
                    stringBuilder.append(" ");
                }
                if (!TextUtils.isEmpty(businessInfo.getCity())) {
                    stringBuilder.append(businessInfo.getCity());
                    stringBuilder.append(" ");
                }
                if (!TextUtils.isEmpty(businessInfo.getAddressProvince())) {
                    stringBuilder.append(businessInfo.getAddressProvince());
                }
            } else {
                // Otherwise the four parts are joined with no separator, and a null part is
                // appended as the text null.
                stringBuilder.append(businessInfo.getProvince());
                stringBuilder.append(businessInfo.getCity());
                stringBuilder.append(businessInfo.getDistrict());
                stringBuilder.append(businessInfo.getCompany_address());
            }
            jsonObject.put("shop", businessInfo.getCompany_fullname());
            jsonObject.put("address", stringBuilder.toString());
            jsonObject.put("phone", businessInfo.getTelephone());
            jsonObject.put("serial_no", PreferenceStore.getInstance(context).getString("serialNo"));
            jsonObject.put("diagnose_time", AppUtils.formatDate(beginDiagTime, "yyyy-MM-dd HH:mm:ss"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
