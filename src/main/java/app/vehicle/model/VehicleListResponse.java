/*
 * Maps a vehicle-information list reply onto Java objects: the response holds a list of
 * VehicleInfo2 items, and each item is a flat set of String properties named after the reply's
 * JSON keys. Gson reads and writes these objects through their fields, so the getters and setters
 * serve only other code. Both classes print themselves by serializing to JSON with a fresh Gson
 * instance. Entries are kept as given, with no validation, copying or type conversion.
 */
package app.vehicle.model;

import com.google.gson.Gson;

import app.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆信息列表响应，由 Gson 按字段名解析
 */
public class VehicleListResponse extends BaseResponse {
    /**
     * Null when the reply has no data key or before setData is called; an empty JSON array gives
     * an empty list instead.
     */
    public List<VehicleInfo2> data;

    /**
     * Returns the stored list itself, not a copy, and may return null, so iterate only after a
     * null check.
     */
    public List<VehicleInfo2> getData() {
        return data;
    }

    /**
     * Stores the given list by reference, so a caller that changes it afterwards also changes this
     * response.
     */
    public void setData(List<VehicleInfo2> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Gson serializes the items through reflection instead of calling VehicleInfo2.toString,
        // and its default settings drop null fields; one item with only CX set to "y" prints as
        // {"data":[{"CX":"y"}]}, plus any non-null fields inherited from BaseResponse.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * All thirty-six properties are Strings, so numeric or coded values arrive as text and any
     * parsing is left to the code that reads them.
     */
    public static class VehicleInfo2 implements Serializable {
        // 字段名即接口返回的 JSON 键，不可改名
        public String BSQLX;
        public String BTGG;
        public String CJ;
        public String CX;
        public String DWS;
        /**
         * Unlike the upper-case keys around it, this key is mixed case; Gson matches names
         * exactly, so a reply key spelled engineModel would leave this field null.
         */
        public String EngineModel;
        public String FDJXH;
        public String GB;
        public String GL;
        public String GYFS;
        public String HLGGG;
        public String HLTGG;
        public String JB;
        public String JQXS;
        public String NJ;
        public String NJZS;
        public String NK;
        public String PFBZ;
        public String PL;
        public String QGRJ;
        public String QLGGG;
        public String QLTGG;
        public String QYXRJ;
        public String RYBH;
        public String RYLX;
        public String SCNF;
        public String SSNF;
        public String SSYF;
        public String TCNF;
        public String XSMC;
        public String YSB;
        public String ZBZL;
        public String ZDJG;
        public String ZGSS;
        public String ZHGKYH;
        public String ZJ;

        /**
         * Gson reads fields directly, so renaming an accessor does not affect parsing, but
         * renaming the field it returns does.
         */
        public String getBSQLX() {
            return BSQLX;
        }

        public String getBTGG() {
            return BTGG;
        }

        public String getCJ() {
            return CJ;
        }

        public String getCX() {
            return CX;
        }

        public String getDWS() {
            return DWS;
        }

        /**
         * The getter uses the Java-style name getEngineModel while the field keeps the reply's
         * capitalisation.
         */
        public String getEngineModel() {
            return EngineModel;
        }

        public String getFDJXH() {
            return FDJXH;
        }

        public String getGB() {
            return GB;
        }

        public String getGL() {
            return GL;
        }

        public String getGYFS() {
            return GYFS;
        }

        public String getHLGGG() {
            return HLGGG;
        }

        public String getHLTGG() {
            return HLTGG;
        }

        public String getJB() {
            return JB;
        }

        public String getJQXS() {
            return JQXS;
        }

        public String getNJ() {
            return NJ;
        }

        public String getNJZS() {
            return NJZS;
        }

        public String getNK() {
            return NK;
        }

        public String getPFBZ() {
            return PFBZ;
        }

        public String getPL() {
            return PL;
        }

        public String getQGRJ() {
            return QGRJ;
        }

        public String getQLGGG() {
            return QLGGG;
        }

        public String getQLTGG() {
            return QLTGG;
        }

        public String getQYXRJ() {
            return QYXRJ;
        }

        public String getRYBH() {
            return RYBH;
        }

        public String getRYLX() {
            return RYLX;
        }

        public String getSCNF() {
            return SCNF;
        }

        public String getSSNF() {
            return SSNF;
        }

        public String getSSYF() {
            return SSYF;
        }

        public String getTCNF() {
            return TCNF;
        }

        public String getXSMC() {
            return XSMC;
        }

        public String getYSB() {
            return YSB;
        }

        public String getZBZL() {
            return ZBZL;
        }

        public String getZDJG() {
            return ZDJG;
        }

        public String getZGSS() {
            return ZGSS;
        }

        public String getZHGKYH() {
            return ZHGKYH;
        }

        public String getZJ() {
            return ZJ;
        }

        /**
         * Setters assign the value as given, null included, with no trimming or format checks.
         */
        public void setBSQLX(String BSQLX) {
            this.BSQLX = BSQLX;
        }

        public void setBTGG(String BTGG) {
            this.BTGG = BTGG;
        }

        public void setCJ(String CJ) {
            this.CJ = CJ;
        }

        public void setCX(String CX) {
            this.CX = CX;
        }

        public void setDWS(String DWS) {
            this.DWS = DWS;
        }

        /**
         * The parameter differs from the field only by case, so the assignment needs no this
         * prefix and still sets the field.
         */
        public void setEngineModel(String engineModel) {
            EngineModel = engineModel;
        }

        public void setFDJXH(String FDJXH) {
            this.FDJXH = FDJXH;
        }

        public void setGB(String GB) {
            this.GB = GB;
        }

        public void setGL(String GL) {
            this.GL = GL;
        }

        public void setGYFS(String GYFS) {
            this.GYFS = GYFS;
        }

        public void setHLGGG(String HLGGG) {
            this.HLGGG = HLGGG;
        }

        public void setHLTGG(String HLTGG) {
            this.HLTGG = HLTGG;
        }

        public void setJB(String JB) {
            this.JB = JB;
        }

        public void setJQXS(String JQXS) {
            this.JQXS = JQXS;
        }

        public void setNJ(String NJ) {
            this.NJ = NJ;
        }

        public void setNJZS(String NJZS) {
            this.NJZS = NJZS;
        }

        public void setNK(String NK) {
            this.NK = NK;
        }

        public void setPFBZ(String PFBZ) {
            this.PFBZ = PFBZ;
        }

        public void setPL(String PL) {
            this.PL = PL;
        }

        public void setQGRJ(String QGRJ) {
            this.QGRJ = QGRJ;
        }

        public void setQLGGG(String QLGGG) {
            this.QLGGG = QLGGG;
        }

        public void setQLTGG(String QLTGG) {
            this.QLTGG = QLTGG;
        }

        public void setQYXRJ(String QYXRJ) {
            this.QYXRJ = QYXRJ;
        }

        public void setRYBH(String RYBH) {
            this.RYBH = RYBH;
        }

        public void setRYLX(String RYLX) {
            this.RYLX = RYLX;
        }

        public void setSCNF(String SCNF) {
            this.SCNF = SCNF;
        }

        public void setSSNF(String SSNF) {
            this.SSNF = SSNF;
        }

        public void setSSYF(String SSYF) {
            this.SSYF = SSYF;
        }

        public void setTCNF(String TCNF) {
            this.TCNF = TCNF;
        }

        public void setXSMC(String XSMC) {
            this.XSMC = XSMC;
        }

        public void setYSB(String YSB) {
            this.YSB = YSB;
        }

        public void setZBZL(String ZBZL) {
            this.ZBZL = ZBZL;
        }

        public void setZDJG(String ZDJG) {
            this.ZDJG = ZDJG;
        }

        public void setZGSS(String ZGSS) {
            this.ZGSS = ZGSS;
        }

        public void setZHGKYH(String ZHGKYH) {
            this.ZHGKYH = ZHGKYH;
        }

        public void setZJ(String ZJ) {
            this.ZJ = ZJ;
        }

        @Override
        public String toString() {
            // Builds a new Gson on each call and writes compact single-line JSON without null
            // fields; an item with only CJ set to "x" prints {"CJ":"x"}.
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }
}
