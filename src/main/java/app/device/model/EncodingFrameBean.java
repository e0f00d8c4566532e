/*
 * Pairs a serialNo string with a value string as a BaseBean; toString prints both in quotes, so an
 * unset field shows as 'null'.
 */
package app.device.model;

import app.net.BaseBean;

public class EncodingFrameBean extends BaseBean {
    public String serialNo;
    public String value;

    public String getSerialNo() {
        return serialNo;
    }

    public String getValue() {
        return value;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "EncodingFrameBean{" +
                "serialNo='" + serialNo + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
