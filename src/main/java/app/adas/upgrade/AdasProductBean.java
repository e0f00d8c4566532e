/*
 * Holds one ADAS product entry, with its fields filled from JSON through Gson, where the
 * @SerializedName keys map server names onto these fields. getShowVersionText picks the version
 * string to display from the current language code and the two version fields. Equality and
 * hashing rest only on aliasValue, so two beans with the same alias count as the same product
 * whatever their other fields hold.
 */
package app.adas.upgrade;

import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.google.gson.annotations.SerializedName;

import app.diag.service.AdasService;
import app.net.BaseBean;

import java.util.Objects;

public class AdasProductBean extends BaseBean {

    @SerializedName("adasProductConfName")
    public String title;
    public String title_en;
    /**
     * 是否有新版本
     */
    public boolean hasNewVersion;
    @SerializedName("adasFunctionalType")
    public int funType;
    @SerializedName("adasPredispositionType")
    public int showType;
    @SerializedName("adasAlias")
    public String aliasValue;
    /**
     * 选中状态
     */
    @SerializedName("checked")
    public boolean checked;

    @SerializedName("adasPicUrl")
    public String picUrl;
    @SerializedName("adasProductPlatformId")
    public String productId;

    @SerializedName("adasSequenceNumber")
    public String orderNum;

    /**
     * 最高版本信息
     */
    public String maxVersion;

    public String maxVersionEn;

    public String getAliasValue() {
        return aliasValue;
    }

    public int getFunType() {
        return funType;
    }

    public String getMaxVersion() {
        return maxVersion;
    }

    public String getMaxVersionEn() {
        return maxVersionEn;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getProductId() {
        return productId;
    }

    public int getShowType() {
        return showType;
    }

    /**
     * 获取showVersionText
     *
     * @return 获取显示中的版本信息文本
     */
    public String getShowVersionText() {
        // maxVersion is tried first. For any language code other than "1001" and "1002", an empty
        // maxVersion falls back to maxVersionEn; for those two codes there is no English fallback.
        // For example, with code "1003", maxVersion null and maxVersionEn "V1.2", the result is
        // "V1.2". With code "1001" and the same fields, the result is the software_not_download
        // text.
        String languageCode = AdasService.getLanguageCode();
        String text = getMaxVersion();
        if (!"1001".equals(languageCode) && !"1002".equals(languageCode)) {
            if (TextUtils.isEmpty(text)) {
                text = getMaxVersionEn();
            }
        }

        // TextUtils.isEmpty treats both null and "" as empty, so either value leads to the
        // resource string.
        if (TextUtils.isEmpty(text)) {
            // Needs the application context from GDApplication to be available when this is
            // called.
            text = GDApplication.getAppContext().getResources().getString(R.string.software_not_download);
        }
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_en() {
        return title_en;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setAliasValue(String aliasValue) {
        this.aliasValue = aliasValue;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setFunType(int funType) {
        this.funType = funType;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public void setMaxVersion(String maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setMaxVersionEn(String maxVersionEn) {
        this.maxVersionEn = maxVersionEn;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    @Override
    public String toString() {
        return "ADASProductBean{" +
                "title='" + title + '\'' +
                ", title_en='" + title_en + '\'' +
                ", funType=" + funType +
                ", showType=" + showType +
                ", aliasValue='" + aliasValue + '\'' +
                ", checked=" + checked +
                ", picUrl='" + picUrl + '\'' +
                ", productId='" + productId + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", maxVersion='" + maxVersion + '\'' +
                ", maxVersionEn='" + maxVersionEn + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The exact class comparison means an instance of a subclass never equals an
        // AdasProductBean.
        if (obj == null || AdasProductBean.class != obj.getClass()) return false;
        AdasProductBean productBean = (AdasProductBean) obj;
        // A bean whose aliasValue is null equals only itself, through the identity check above.
        if (aliasValue != null) {
            return aliasValue.equals(productBean.aliasValue);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only aliasValue so that it matches equals. Changing aliasValue while the bean
        // sits in a hash-based set or map would leave it under the wrong bucket.
        return Objects.hash(aliasValue);
    }
}
