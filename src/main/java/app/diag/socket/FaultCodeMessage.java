/*
 * Socket message that adds a list of fault code entries to the header fields of SocketBaseMessage;
 * toString shows only that list and none of the inherited header values.
 */
package app.diag.socket;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;

import java.util.List;

public class FaultCodeMessage extends SocketBaseMessage {
    /**
     * 故障码信息
     */
    private List<BasicFaultCodeBean> faultcodeInfo;


    public List<BasicFaultCodeBean> getFaultcodeInfo() {
        return faultcodeInfo;
    }

    public void setFaultcodeInfo(List<BasicFaultCodeBean> faultcodeInfo) {
        this.faultcodeInfo = faultcodeInfo;
    }

    @Override
    public String toString() {
        return "SocketSendVehicleInfo{" +
                "faultcodeInfo=" + faultcodeInfo +
                '}';
    }


}
