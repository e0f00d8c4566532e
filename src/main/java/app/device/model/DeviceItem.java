/*
 * Describes one readable device function (its id, title, category code, unit, result type and read
 * frequency) as a serializable bean with getters and setters. getContent turns a raw value string
 * into a display label chosen by resultType. getDataClass turns the numeric category into its
 * label. Both fall back quietly to the raw value or an empty string when a code is unknown.
 */
package app.device.model;

import java.io.Serializable;

public class DeviceItem implements Serializable {
    public static final long serialVersionUID = 1L;

    public int id; //功能id
    public String title; //功能名称
    public int dataClass; //数据类型 1.安全  2.工况 3.开关  4.状态 5.环境 6.保养 7.排放
    /**
     * Starts as an empty string, so getUnit returns "" rather than null until setUnit is called.
     */
    public String Unit = ""; //单位
    /**
     * Selects the decoding table in getContent; only 1 to 6 have tables, and any other value
     * leaves the raw string untouched.
     */
    public int resultType; //结果类型
    public int readFrequency; //读取频率
    /**
     * Boxed, so it stays null until setHasUnit is called, and getHasUnit hands that null back;
     * unboxing it directly would throw.
     */
    public Boolean hasUnit; //是否显示单位

    /**
     * Returns a label only when selected is true; a null value with selected true and resultType 1
     * to 6 throws NullPointerException from the string switch.
     */
    public String getContent(String value, boolean selected) {
        String result = value;
        if (!selected) {
            return result;
        }
        //未匹配的值继续按下一种类型解析
        switch (resultType) {
            // The cases have no break, so an unmatched value drops into the next table. For
            // example, resultType 1 with value "2" misses here and returns "N" from case 2, while
            // value "9" passes through every table and reaches the final return.
            case 1:
                //0表示关 1表示开
                switch (value) {
                    case "0":
                        return "关";
                    case "1":
                        return "开";
                }
            case 2:
                //0表示P 1表示R 2表示N 3表示D 4表示D1 5表示D2
                switch (value) {
                    case "0":
                        return "P";
                    case "1":
                        return "R";
                    case "2":
                        return "N";
                    case "3":
                        return "D";
                    case "4":
                        return "D1";
                    case "5":
                        return "D2";
                }
            case 3:
                //0表示拔出 1表示OFF 2表示key1 3表示key2 4表示start
                switch (value) {
                    case "0":
                        return "拔出";
                    case "1":
                        return "OFF";
                    case "2":
                        return "key1";
                    case "3":
                        return "key2";
                    case "4":
                        return "start";
                }
            case 4:
                //0表示关闭 1表示慢 2表示中速 3表示高速
                switch (value) {
                    case "0":
                        return "关闭";
                    case "1":
                        return "慢";
                    case "2":
                        return "中速";
                    case "3":
                        return "高速";
                }
            case 5:
                //0表示内循环 1表示外循环
                switch (value) {
                    case "0":
                        return "内循环";
                    case "1":
                        return "外循环";
                }
            case 6:
                //0表示未校准 1表示已校准
                switch (value) {
                    case "0":
                        return "未校准";
                    case "1":
                        return "已校准";
                }
        }
        // Reached when resultType is outside 1 to 6, or when the value matched none of the tables
        // from its starting case onward.
        return result;
    }

    public String getDataClass() {
        String dataClassString = "";
        // Codes outside 1 to 7, including the default 0, leave the empty string, so callers get ""
        // rather than null.
        switch (dataClass) {
            case 1:
                dataClassString = "安全";
                break;
            case 2:
                dataClassString = "工况";
                break;
            case 3:
                dataClassString = "开关";
                break;
            case 4:
                dataClassString = "状态";
                break;
            case 5:
                dataClassString = "环境";
                break;
            case 6:
                dataClassString = "保养";
                break;
            case 7:
                dataClassString = "排放";
                break;
        }
        return dataClassString;
    }

    public Boolean getHasUnit() {
        return hasUnit;
    }

    public int getId() {
        return id;
    }

    public int getReadFrequency() {
        return readFrequency;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return Unit;
    }

    public void setDataClass(int dataClass) {
        this.dataClass = dataClass;
    }

    public void setHasUnit(Boolean hasUnit) {
        this.hasUnit = hasUnit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReadFrequency(int readFrequency) {
        this.readFrequency = readFrequency;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }
}
