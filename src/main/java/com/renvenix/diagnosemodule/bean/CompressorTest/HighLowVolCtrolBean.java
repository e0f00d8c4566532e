/*
 * Holds one high/low-voltage snapshot read from a sub_mode 0x02 message: a required UI state plus
 * optional low and high state codes, voltage and high-side current strings. Fields that the
 * message lacks keep Java defaults, 0 for the ints and null for the strings.
 */
package com.renvenix.diagnosemodule.bean.CompressorTest;

import com.renvenix.diagnosemodule.bean.BasicBean;

/**
 * 高底压数据<br/>
 */

public class HighLowVolCtrolBean extends BasicBean {
    /**
     * 界面状态 0-没显示  1-显示<br/>
     */
    public int UI_state;
    /**
     * 低压状态<br/>
     */
    public int lower_vol_state;
    /**
     * The low-voltage reading, kept as the text received and not parsed into a number.
     */
    public String lower_vol;
    /**
     * 高压状态<br/>
     */
    public int high_vol_state;
    /**
     * 高压<br/>
     */
    public String high_vol;

    /**
     * 高压页面电流<br/>
     */
    public String highcurr;

    public int getUI_state() {
        return UI_state;
    }

    public void setUI_state(int UI_state) {
        this.UI_state = UI_state;
    }

    public int getLower_vol_state() {
        return lower_vol_state;
    }

    public void setLower_vol_state(int lower_vol_state) {
        this.lower_vol_state = lower_vol_state;
    }

    public String getLower_vol() {
        return lower_vol;
    }

    public void setLower_vol(String lower_vol) {
        this.lower_vol = lower_vol;
    }

    public int getHigh_vol_state() {
        return high_vol_state;
    }

    public void setHigh_vol_state(int high_vol_state) {
        this.high_vol_state = high_vol_state;
    }

    public String getHigh_vol() {
        return high_vol;
    }

    public void setHigh_vol(String high_vol) {
        this.high_vol = high_vol;
    }

    public String getHighcurr() {
        return highcurr;
    }

    public void setHighcurr(String highcurr) {
        this.highcurr = highcurr;
    }
}
