/*
 * Wraps a list of OBFCMUnitBean entries together with two strings, OBFCM and obdReadoutTimestamp,
 * as a BaseBean.
 */
package app.device.model;

import app.net.BaseBean;
import com.google.gson.annotations.Expose;

import java.util.List;

public class OBFCMBean extends BaseBean {

    public String OBFCM;
    public String obdReadoutTimestamp;
    @Expose
    public List<OBFCMUnitBean> data;

    public List<OBFCMUnitBean> getData() {
        return data;
    }

    public String getOBFCM() {
        return OBFCM;
    }

    public String getObdReadoutTimestamp() {
        return obdReadoutTimestamp;
    }

    public void setData(List<OBFCMUnitBean> data) {
        this.data = data;
    }

    public void setOBFCM(String OBFCM) {
        this.OBFCM = OBFCM;
    }

    public void setObdReadoutTimestamp(String obdReadoutTimestamp) {
        this.obdReadoutTimestamp = obdReadoutTimestamp;
    }

    @Override
    public String toString() {
        return "OBFCMBean{" +
                "OBFCM='" + OBFCM + '\'' +
                ", obdReadoutTimestamp='" + obdReadoutTimestamp + '\'' +
                ", data=" + data +
                '}';
    }
}
