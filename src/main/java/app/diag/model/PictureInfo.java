/*
 * Describes one picture entry: area code and name, creator and creation time, display order,
 * picture ID, title, image URL and link URL. It is a BaseBean with public fields and plain getters
 * and setters, and has no logic of its own. The creation time is kept as a string, so nothing here
 * parses or compares it as a date.
 */
package app.diag.model;

import app.net.BaseBean;

public class PictureInfo extends BaseBean {

    public String areaCode; //AREA码
    public String areaName; //AREA Name
    public String createTime; //创建时间
    public String creater; //创建者
    /**
     * A plain int that defaults to 0 when unset, so entries missing it tie at 0 under any ordering
     * by this value.
     */
    public int displayOrder; //显示顺序
    public String linkUrl; //链接地址
    /**
     * Like displayOrder, an unset ID reads as 0, which cannot be told apart from a real ID of 0.
     */
    public int picId; //图片ID
    public String picTitle; //图片标题
    public String picUrl; //图片地址

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreater() {
        return creater;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getPicId() {
        return picId;
    }

    public String getPicTitle() {
        return picTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }


    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public void setPicTitle(String picTitle) {
        this.picTitle = picTitle;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
