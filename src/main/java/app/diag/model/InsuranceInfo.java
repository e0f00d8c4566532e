/*
 * Holds seven insurance detail strings and keeps them in step with stored preferences through
 * PreferenceStore. initFromPreference builds an instance by reading seven keys, each defaulting to
 * an empty string. clearInsuranceInfo writes empty strings back to the same seven keys, so both
 * must keep the same key names. toBaseJson turns the @Expose fields into JSON with Gson.
 */
package app.diag.model;

import android.content.Context;

import com.renvenix.x431pro.activity.GDApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import app.core.util.PreferenceStore;
import app.net.BaseBean;

/**
 * <p>标题：车辆保险信息</p>
 */
public class InsuranceInfo extends BaseBean {


    @Expose
    public String claimNumber;//索赔号码
    @Expose
    public String insuredAddress; // 被保险人地址
    @Expose
    public String insuranceCompany; // 保险公司
    @Expose
    public String contactInformation;//保险客服联系方式
    @Expose
    public String cityStateZip;//省份、城市、邮政编码
    @Expose
    public String insuredName;//被保险人姓名
    @Expose
    public String primaryImpact;//冲击能量源

    /**
     * Takes no Context and gets one from GDApplication.getAppContext(). It blanks each key with an
     * empty string instead of removing it, so a later initFromPreference reads "" for every field.
     */
    public static void clearInsuranceInfo() {
        PreferenceStore ps = PreferenceStore.getInstance(GDApplication.getAppContext());
        ps.putString("insured_name", "");
        ps.putString("contact_information", "");
        ps.putString("insurance_company", "");
        ps.putString("insured_address", "");
        ps.putString("claim_number", "");
        ps.putString("city_state_zip", "");
        ps.putString("primary_impact", "");
    }

    /**
     * Each field falls back to "" when its key is missing, so the fields of the returned object
     * are never null as long as the store returns the given default.
     */
    public static InsuranceInfo initFromPreference(Context context) {
        InsuranceInfo info = new InsuranceInfo();
        PreferenceStore ps = PreferenceStore.getInstance(context);
        info.setInsuredName(ps.getString("insured_name", ""));
        info.setContactInformation(ps.getString("contact_information", ""));
        info.setInsuranceCompany(ps.getString("insurance_company", ""));
        info.setInsuredAddress(ps.getString("insured_address", ""));
        info.setClaimNumber(ps.getString("claim_number", ""));
        info.setCityStateZip(ps.getString("city_state_zip", ""));
        info.setPrimaryImpact(ps.getString("primary_impact", ""));
        return info;
    }

    public String getCityStateZip() {
        return cityStateZip;
    }

    public void setCityStateZip(String cityStateZip) {
        this.cityStateZip = cityStateZip;
    }

    public String getClaimNumber() {
        return claimNumber;
    }

    public void setClaimNumber(String claimNumber) {
        this.claimNumber = claimNumber;
    }

    public String getContactInformation() {
        return contactInformation;
    }

    public void setContactInformation(String contactInformation) {
        this.contactInformation = contactInformation;
    }

    public String getInsuranceCompany() {
        return insuranceCompany;
    }

    public void setInsuranceCompany(String insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public String getInsuredAddress() {
        return insuredAddress;
    }

    public void setInsuredAddress(String insuredAddress) {
        this.insuredAddress = insuredAddress;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }

    public String getPrimaryImpact() {
        return primaryImpact;
    }

    public void setPrimaryImpact(String primaryImpact) {
        this.primaryImpact = primaryImpact;
    }

    /**
     * Returns the JSON text, or "" if serialization throws.
     */
    public String toBaseJson() {
        String jsonStr = "";
        try {
            // With excludeFieldsWithoutExposeAnnotation, any field without @Expose, inherited ones
            // included, is skipped. Since serializeNulls is not called, null fields are omitted:
            // with only claimNumber set to "C1", the result is {"claimNumber":"C1"}.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            jsonStr = gson.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    @Override
    public String toString() {
        return "InsuranceInformationBean{" +
                "insuredName='" + insuredName + '\'' +
                ", contactInformation='" + contactInformation + '\'' +
                ", insuranceCompany='" + insuranceCompany + '\'' +
                ", insuredAddress='" + insuredAddress + '\'' +
                ", claimNumber='" + claimNumber + '\'' +
                ", cityStateZip='" + cityStateZip + '\'' +
                ", primaryImpact='" + primaryImpact + '\'' +
                '}';
    }
}
