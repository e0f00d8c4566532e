/*
 * Carries the data of one display page as public fields with plain getters and setters;
 * AppDisplayData.fromJson builds instances by passing the JSON text stored under a P1 or P2 key to
 * JsonParser, which fills these fields.
 */
package com.renvenix.diagnosemodule.bean.appDisp;

import com.renvenix.diagnosemodule.bean.BasicBean;

import java.util.List;

/**
 * 每个页面的数据
 */
public class AdasAx200Page extends BasicBean {

    public String p_tlt;
    public String p_txt;
    public int    p_type;
    public int    p_value;
    /**
     * The setter stores the caller's list reference as given.
     */
    public List<String> p_tarid;

    public List<String> getP_tarid() {
        return p_tarid;
    }

    public String getP_tlt() {
        return p_tlt;
    }

    public String getP_txt() {
        return p_txt;
    }

    public int getP_type() {
        return p_type;
    }

    public int getP_value() {
        return p_value;
    }

    public void setP_tarid(List<String> p_tarid) {
        this.p_tarid = p_tarid;
    }

    public void setP_tlt(String p_tlt) {
        this.p_tlt = p_tlt;
    }

    public void setP_txt(String p_txt) {
        this.p_txt = p_txt;
    }

    public void setP_type(int p_type) {
        this.p_type = p_type;
    }

    public void setP_value(int p_value) {
        this.p_value = p_value;
    }
}
