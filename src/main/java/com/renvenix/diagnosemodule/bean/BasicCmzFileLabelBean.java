/*
 * Groups one label name with four string lists that start out empty, so their getters never return
 * null unless a caller reassigns a field. Each getter hands back the list itself, not a copy, so
 * callers fill or change the bean's own lists through it.
 */
package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicCmzFileLabelBean extends BasicBean {
    public String labelName;
    /**
     * Public and reassignable, like the other lists; the getters return whatever list the field
     * holds at the time.
     */
    public ArrayList<String> arrlocalPath = new ArrayList<>();
    public ArrayList<String> arrFileExName = new ArrayList<>();
    public ArrayList<String> arrDeviceLanLabelName = new ArrayList<>();
    public ArrayList<String> arrLabelENName = new ArrayList<>();

    public ArrayList<String> getArrDeviceLanLabelName() {
        return this.arrDeviceLanLabelName;
    }

    public ArrayList<String> getArrFileExName() {
        return this.arrFileExName;
    }

    public ArrayList<String> getArrLabelENName() {
        return this.arrLabelENName;
    }

    public ArrayList<String> getArrlocalPath() {
        return this.arrlocalPath;
    }

    public String getLabelName() {
        return this.labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
