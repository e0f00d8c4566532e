package com.zenmeno.adlibrary.xbanner.bean;

/** One ad of a banner as the ad server describes it (MGson.parseXBannerResponse). */
public class XBannerItemBean {
    private String adv_id;
    private String pos_height;
    private String pos_width;
    private String showFrequencyType;
    private String showRuleUpdateTime;
    private String image_url;
    private String horImageUrl;
    private String view_id;
    private String click_url;
    private String url_type;
    private String adImageId;
    private String advName;

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public String getPos_height() {
        return pos_height;
    }

    public void setPos_height(String pos_height) {
        this.pos_height = pos_height;
    }

    public String getPos_width() {
        return pos_width;
    }

    public void setPos_width(String pos_width) {
        this.pos_width = pos_width;
    }

    public String getShowFrequencyType() {
        return showFrequencyType;
    }

    public void setShowFrequencyType(String showFrequencyType) {
        this.showFrequencyType = showFrequencyType;
    }

    public String getShowRuleUpdateTime() {
        return showRuleUpdateTime;
    }

    public void setShowRuleUpdateTime(String showRuleUpdateTime) {
        this.showRuleUpdateTime = showRuleUpdateTime;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getHorImageUrl() {
        return horImageUrl;
    }

    public void setHorImageUrl(String horImageUrl) {
        this.horImageUrl = horImageUrl;
    }

    public String getView_id() {
        return view_id;
    }

    public void setView_id(String view_id) {
        this.view_id = view_id;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public String getUrl_type() {
        return url_type;
    }

    public void setUrl_type(String url_type) {
        this.url_type = url_type;
    }

    public String getAdImageId() {
        return adImageId;
    }

    public void setAdImageId(String adImageId) {
        this.adImageId = adImageId;
    }

    public String getAdvName() {
        return advName;
    }

    public void setAdvName(String advName) {
        this.advName = advName;
    }
}
