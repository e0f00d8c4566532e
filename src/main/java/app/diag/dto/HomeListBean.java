/*
 * Carries one picture entry: its id, title, image and link addresses, ordering numbers, function
 * text, creator data and a list of virtual diagnostic software entries. Every field is public and
 * also has a plain getter and setter, so callers can fill it through the all-argument constructor,
 * the setters or direct field writes with the same effect. It is Serializable, and so are its list
 * elements, MenuVirtualDiagSoft, so a whole entry can be written out when the list implementation
 * also supports serialization.
 */
package app.diag.dto;

import java.io.Serializable;
import java.util.List;

public class HomeListBean implements Serializable{
    /**
     * Declared explicitly so Java serialization does not compute a version id from the class
     * shape; keeping it fixed lets streams written before a field change still be read.
     */
    public static final long serialVersionUID = -4983028326846351697L;
    public  int picId;
    public String picTitle;
    public  String picUrl;
    public int displayOrder;
    public String linkUrl;
    public int picGroupid;
    public String functionName;
    public  String functionRemark;
    public String creater;
    public String createTime;
    public String serialNo;
    public String picName;

    public int sortNumber;

    /**
     * Held by reference: the constructor and setter store the caller's list without copying, so
     * later changes to that list show through this bean; it is null until set.
     */
    public List<MenuVirtualDiagSoft> virtualDiagSofts;
    /**
     * Leaves every int at 0 and every reference at null until setters or field writes fill them.
     */
    public HomeListBean() {
    }

    /**
     * Assigns all fourteen fields in parameter order; serialNo, picName, sortNumber and the list
     * come after createTime, and with nine String parameters a call that puts two of them in the
     * wrong order still compiles and silently swaps the values.
     */
    public HomeListBean(int picId, String picTitle, String picUrl, int displayOrder, String linkUrl, int picGroupid, String functionName, String functionRemark, String creater, String createTime,String serialNo ,String picName,int sortNumber,List<MenuVirtualDiagSoft> virtualDiagSofts) {
        this.picId = picId;
        this.picTitle = picTitle;
        this.picUrl = picUrl;
        this.displayOrder = displayOrder;
        this.linkUrl = linkUrl;
        this.picGroupid = picGroupid;
        this.functionName = functionName;
        this.functionRemark = functionRemark;
        this.creater = creater;
        this.createTime = createTime;
        this.serialNo = serialNo;
        this.picName = picName;
        this.sortNumber = sortNumber;
        this.virtualDiagSofts = virtualDiagSofts;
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

    public String getFunctionName() {
        return functionName;
    }

    public String getFunctionRemark() {
        return functionRemark;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getPicGroupid() {
        return picGroupid;
    }

    public int getPicId() {
        return picId;
    }

    public String getPicName() {
        return picName;
    }

    public String getPicTitle() {
        return picTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public int getSortNumber() {
        return sortNumber;
    }

    public List<MenuVirtualDiagSoft> getVirtualDiagSofts() {
        return virtualDiagSofts;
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

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setFunctionRemark(String functionRemark) {
        this.functionRemark = functionRemark;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPicGroupid(int picGroupid) {
        this.picGroupid = picGroupid;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public void setPicTitle(String picTitle) {
        this.picTitle = picTitle;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    public void setVirtualDiagSofts(List<MenuVirtualDiagSoft> virtualDiagSofts) {
        this.virtualDiagSofts = virtualDiagSofts;
    }

    @Override
    public String toString() {
        // Prints only the first ten fields; serialNo, picName, sortNumber and virtualDiagSofts are
        // left out, so log lines cannot show them.
        return "HomeListBean{" +
                "picId=" + picId +
                ", picTitle='" + picTitle + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", displayOrder=" + displayOrder +
                ", linkUrl='" + linkUrl + '\'' +
                ", picGroupid=" + picGroupid +
                ", functionName='" + functionName + '\'' +
                ", functionRemark='" + functionRemark + '\'' +
                ", creater='" + creater + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
