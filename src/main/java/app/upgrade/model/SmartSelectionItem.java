/*
 * Serializable pair of a frequency count and a soft package id, used as the value type in
 * SmartSelectionResponse's map. It declares no serialVersionUID, so the JVM derives one from the
 * class shape.
 */
package app.upgrade.model;

import java.io.Serializable;

/**
 * 智能推荐子项
 *
 */
public class SmartSelectionItem implements Serializable {

    /**
     * 频率
     */
    public int frequency;

    /**
     * 软件包ID
     */
    public String softPackageId;

    public int getFrequency() {
        return frequency;
    }

    public String getSoftPackageId() {
        return softPackageId;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
    }

}
