/*
 * Splits a hex body string into fixed-width fields by character position, which the constructor
 * does through parse. The layout is a 2-character type, a 12-character BCD time, one byte each for
 * data, device, extra and control type, and the rest as control time. IotMessagePacket builds one
 * from its unescaped body. Empty input, or input shorter than 22 characters, leaves every field
 * null.
 */
package app.diag.iot;

import android.text.TextUtils;

/**
 * Iot消息详情
 */

public class IotMessage {

    public String hexType;
    public String hexBcdTime;
    public String hexDataType;
    public String hexDeviceType;
    public String hexExtraType;
    public String hexContralType;
    public String hexContralTime;


    /**
     * Because parse is final, no subclass override can run from this constructor before the
     * subclass's own fields are set up.
     */
    public IotMessage(String hexStrData) {
        parse(hexStrData);
    }

    public String getHexContralType() {
        return hexContralType;
    }

    @Override
    public String toString() {
        return "IotMessage{" +
                "hexType='" + hexType + '\'' +
                ", hexBcdTime='" + hexBcdTime + '\'' +
                ", hexDataType='" + hexDataType + '\'' +
                ", hexDeviceType='" + hexDeviceType + '\'' +
                ", hexSubType='" + hexExtraType + '\'' +
                ", hexContralType='" + hexContralType + '\'' +
                ", hexContralTime='" + hexContralTime + '\'' +
                '}';
    }

    /**
     * 解析字节
     */
    public final void parse(String hexStrData) {
        // The control type slice needs 22 characters, so shorter input is not parsed.
        if (TextUtils.isEmpty(hexStrData) || hexStrData.length() < 22) return;

        setHexType(hexStrData.substring(0, 2));
        // Characters 2 to 13 are the six BCD time bytes, kept as hex text and not decoded.
        setHexBcdTime(hexStrData.substring(2, 14));
        setHexDataType(hexStrData.substring(14, 16));
        setHexDeviceType(hexStrData.substring(16, 18));
        setHexExtraType(hexStrData.substring(18, 20));
        setHexContralType(hexStrData.substring(20, 22));
        // Takes everything past character 22. With 26 characters this is characters 22 to 25, and
        // with exactly 22 it is the empty string, not null.
        setHexContralTime(hexStrData.substring(22));

    }


    public void setHexBcdTime(String hexBcdTime) {
        this.hexBcdTime = hexBcdTime;
    }

    public void setHexContralTime(String hexContralTime) {
        this.hexContralTime = hexContralTime;
    }

    public void setHexContralType(String hexContralType) {
        this.hexContralType = hexContralType;
    }

    public void setHexDataType(String hexDataType) {
        this.hexDataType = hexDataType;
    }

    public void setHexDeviceType(String hexDeviceType) {
        this.hexDeviceType = hexDeviceType;
    }

    public void setHexExtraType(String hexExtraType) {
        this.hexExtraType = hexExtraType;
    }

    public void setHexType(String hexType) {
        this.hexType = hexType;
    }
}
