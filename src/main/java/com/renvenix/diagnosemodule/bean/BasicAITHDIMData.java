/*
 * Plain data holder for one entry with a number, title, value and use-value, all strings and all
 * null until set. Each field carries Gson's @Expose, so it stays in the JSON even when Gson is
 * built to skip unannotated fields.
 */
package com.renvenix.diagnosemodule.bean;

import com.google.gson.annotations.Expose;

public class BasicAITHDIMData extends BasicBean {
    @Expose
    public String currNo;
    @Expose
    public String title;
    @Expose
    public String useValue;
    @Expose
    public String value;

    public String getCurrNo() {
        return this.currNo;
    }

    public void setCurrNo(String currNo) {
        this.currNo = currNo;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUseValue() {
        return this.useValue;
    }

    public void setUseValue(String useValue) {
        this.useValue = useValue;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
