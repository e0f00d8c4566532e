/*
 * Standalone holder, not derived from FunctionBasicBean, for one battery reading: a category
 * documented as voltage or temperature, an index, a type code and the value as text, all accepted
 * without validation.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

public class FunctionBatteryDSValueBean {

    /**
     * 电压/温度数据类别
     */
    public int kind;

    /**
     * 序号
     */
    public int index;

    /**
     * 类型
     */
    public int v_type;

    /**
     * 数值
     */
    public String value;

    public FunctionBatteryDSValueBean() {

    }

    public int getKind() {
        return kind;
    }

    public int getIndex() {
        return index;
    }

    public int getV_type() {
        return v_type;
    }

    public String getValue() {
        return value;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setV_type(int v_type) {
        this.v_type = v_type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
