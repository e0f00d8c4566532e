/*
 * Carries one picture entry for a function menu: its id, title, image URL, link URL, function
 * name, description and display order as strings, plus an integer local resource id. Every field
 * is public and is also exposed through plain getters and setters, and the class extends BaseBean.
 */
package home.menu;

import app.net.BaseBean;

public class FuncPicture extends BaseBean {

    //图片id
    public String picId;
    //图片名称
    public String picTitle;
    //图片URL
    public String picUrl;
    //链接URL
    public String linkUrl;
    //功能名称
    public String funcName;
    //功能描述
    public String funcDesc;
    //顺序
    public String displayOrder;

    /**
     * The only non-string field; it stays 0 until setLocalResId assigns it.
     */
    public int localResId;

    /**
     * displayOrder is kept as text, so ordering entries by it requires parsing or comparing
     * strings.
     */
    public String getDisplayOrder() {
        return displayOrder;
    }

    public String getFuncDesc() {
        return funcDesc;
    }

    public String getFuncName() {
        return funcName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getLocalResId() {
        return localResId;
    }

    public String getPicId() {
        return picId;
    }

    public String getPicTitle() {
        return picTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setFuncDesc(String funcDesc) {
        this.funcDesc = funcDesc;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLocalResId(int localRes) {
        this.localResId = localRes;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public void setPicTitle(String picTitle) {
        this.picTitle = picTitle;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

}
