/*
 * Holds one software entry's update data as public strings plus a list of RemindList items, each
 * with a pass-through getter and setter. Ids stay text here, while SysFuncVersionDetail keeps
 * versionDetailId and versionId as ints, so comparing them needs a conversion.
 */
package app.upgrade.model;

import app.net.BaseBean;

import com.renvenix.x431pro.module.upgrade.model.RemindList;

import java.util.List;

public class SoftUpdateInfo extends BaseBean {
    public String currentVersionDetialId;
    public String currentVersionNo;
    public String softPackageId;
    public String currentView;
    public String softId;
    public String softName;
    /**
     * Stored on its own; nothing here derives it from softName, so the two can disagree.
     */
    public String firstLetter;
    /**
     * Null until assigned; the getter returns this same list, not a copy.
     */
    public List<RemindList> remindList;

    public String getCurrentVersionDetialId() {
        return currentVersionDetialId;
    }

    public String getCurrentVersionNo() {
        return currentVersionNo;
    }

    public String getCurrentView() {
        return currentView;
    }

    public String getSoftId() {
        return softId;
    }

    public String getSoftName() {
        return softName;
    }

    public String getSoftPackageId() {
        return softPackageId;
    }

    public void setCurrentVersionDetialId(String currentVersionDetialId) {
        this.currentVersionDetialId = currentVersionDetialId;
    }

    public void setCurrentVersionNo(String currentVersionNo) {
        this.currentVersionNo = currentVersionNo;
    }

    public void setCurrentView(String currentView) {
        this.currentView = currentView;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public List<RemindList> getRemindList() {
        return remindList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show here.
     */
    public void setRemindList(List<RemindList> remindList) {
        this.remindList = remindList;
    }
}
