/*
 * Serializable holder for the data object of a banner response: the list of ad entries, plus the
 * position id, position type, show frequency type and show rule update time, all kept as strings.
 * Java serialization of an instance also needs the list and its XBannerItemBean entries to be
 * serializable. SplashAD reads the same data.adinfos path by hand with org.json rather than
 * through this class.
 */
package com.zenmeno.adlibrary.net.response;

import com.zenmeno.adlibrary.xbanner.bean.XBannerItemBean;

import java.io.Serializable;
import java.util.List;

public class XBannerDataBean implements Serializable{

    public List<XBannerItemBean> adinfos;
    public String posId;
    public String positionType;
    public String showFrequencyType;
    public String showRuleUpdateTime;

    public List<XBannerItemBean> getAdinfos() {
        return adinfos;
    }

    public String getPosId() {
        return posId;
    }

    public String getPositionType() {
        return positionType;
    }

    public String getShowFrequencyType() {
        return showFrequencyType;
    }

    public String getShowRuleUpdateTime() {
        return showRuleUpdateTime;
    }

    public void setAdinfos(List<XBannerItemBean> adinfos) {
        this.adinfos = adinfos;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public void setShowFrequencyType(String showFrequencyType) {
        this.showFrequencyType = showFrequencyType;
    }

    public void setShowRuleUpdateTime(String showRuleUpdateTime) {
        this.showRuleUpdateTime = showRuleUpdateTime;
    }

}
