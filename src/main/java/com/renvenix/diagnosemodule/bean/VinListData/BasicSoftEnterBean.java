/*
 * Holds six string values on top of what BasicBean supplies, each reachable through a plain getter
 * and setter pair.
 */
package com.renvenix.diagnosemodule.bean.VinListData;

import com.renvenix.diagnosemodule.bean.BasicBean;

public class BasicSoftEnterBean extends BasicBean{
    /**
     * Fields are public, so callers can skip the accessors; both routes share one value, and each
     * is null until set.
     */
    public String GGPName1;
    public String GGPName2;
    public String language;
    public String reserve;
    public String softId;
    public String versionNo;

    public String getGGPName1(){
        return this.GGPName1;
    }

    public String getGGPName2(){
        return this.GGPName2;
    }

    public String getLanguage(){
        return this.language;
    }

    public String getReserve(){
        return this.reserve;
    }

    public String getSoftId(){
        return this.softId;
    }

    public String getVersionNo(){
        return this.versionNo;
    }

    /**
     * Setters store the argument as given, with no check, so null or empty strings pass through
     * unchanged.
     */
    public void setGGPName1(String str){
        this.GGPName1 = str;
    }

    public void setGGPName2(String str){
        this.GGPName2 = str;
    }

    public void setLanguage(String str){
        this.language = str;
    }

    public void setReserve(String str){
        this.reserve = str;
    }

    public void setSoftId(String str){
        this.softId = str;
    }

    public void setVersionNo(String str){
        this.versionNo = str;
    }
}
