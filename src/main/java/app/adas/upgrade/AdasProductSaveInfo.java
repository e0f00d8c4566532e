/*
 * Holds a device's .adas cache file as read by loadProductCache: the serial, language code, save
 * time and product list. syncProductList compares the language code and save time with the current
 * ones to decide whether to rewrite the cache.
 */
package app.adas.upgrade;

import java.util.ArrayList;

public class AdasProductSaveInfo {

    public String languageCode;


    /**
     * Milliseconds from System.currentTimeMillis at save time. It stays 0 when the file had no
     * saveTimeMil, which makes the cache count as older than three days.
     */
    public long saveTimeMil;

    public String serialNo;
    /**
     * 具体数据
     */
    public ArrayList<AdasProductBean> productList;

    public ArrayList<AdasProductBean> getProductList() {
        return productList;
    }

    public void setSaveTimeMil(long saveTimeMil) {
        this.saveTimeMil = saveTimeMil;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setProductList(ArrayList<AdasProductBean> productList) {
        this.productList = productList;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public long getSaveTimeMil() {
        return saveTimeMil;
    }

    @Override
    public String toString() {
        return "AdasProductSaveInfo{" +
                "languageCode='" + languageCode + '\'' +
                ", saveTimeMil=" + saveTimeMil +
                ", sn='" + serialNo + '\'' +
                ", data=" + productList +
                '}';
    }
}
