/*
 * Summary record of a report: make, model, VIN, device serial, tester, customer, country, time,
 * type, signature, software package id and whether the OBFCM upload was done. ReportJsonCodec
 * stores it as Base64 JSON in the PDF title metadata. toJson writes only @Expose fields, and every
 * field here has it.
 */
package app.eltabex.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.net.BaseBean;

public class ReportUploadBean extends BaseBean {
    @Expose
    @SerializedName("Make")
    public String make;
    @Expose
    @SerializedName("Vin")
    public String vin;
    @Expose
    public String sn;
    @Expose
    @SerializedName("Model")
    public String model;
    @Expose
    public String customer;
    @Expose
    public String tester;
    /**
     * Holds epoch milliseconds copied from ReportData2.getTimeMillis. A missing key on parse
     * leaves 0.
     */
    @Expose
    public long time;
    @Expose
    public String country;
    /**
     * A title JSON that lacks this key parses as false, meaning not uploaded.
     */
    @Expose
    public boolean isUploadObfcm;
    /**
     * type and signature are plain ints, so absent keys parse as 0 and cannot be told apart from a
     * stored 0.
     */
    @Expose
    public int type;
    @Expose
    public int signature;
    @Expose
    public String softpackageId;

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTester() {
        return tester;
    }

    public void setTester(String tester) {
        this.tester = tester;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isUploadObfcm() {
        return isUploadObfcm;
    }

    public void setUploadObfcm(boolean uploadObfcm) {
        isUploadObfcm = uploadObfcm;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSignature() {
        return signature;
    }

    public void setSignature(int signature) {
        this.signature = signature;
    }

    public String getSoftpackageId() {
        return softpackageId;
    }

    public void setSoftpackageId(String softpackageId) {
        this.softpackageId = softpackageId;
    }

    /**
     * Returns an empty string on failure; the caller Base64-encodes whatever comes back.
     */
    public String toJson() {
        String json = "";
        try {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            json = gson.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
