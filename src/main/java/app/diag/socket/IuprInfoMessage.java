/*
 * Carries two integer fault code counts and a list of IuprRatio entries alongside the
 * SocketBaseMessage header. The fields are plain values set by callers: the counts stay 0 and the
 * list stays null until set. toString lists all three values but none of the inherited header
 * fields.
 */
package app.diag.socket;

import java.util.List;

/**
 * 设备发送IUPR信息给服务器
 */
public class IuprInfoMessage extends SocketBaseMessage {

    /**
     * MIL灯下的故障码个数
     */
    private int obd_Count;

    /**
     * 固件到处的故障码个数
     */
    private int fireCount;

    /**
     * iupr 信息结果
     */
    private List<IuprRatio> iupr_data;

    public int getFireCount() {
        return fireCount;
    }

    public List<IuprRatio> getIupr_data() {
        return iupr_data;
    }

    public int getObd_Count() {
        return obd_Count;
    }

    public void setFireCount(int fireCount) {
        this.fireCount = fireCount;
    }

    public void setIupr_data(List<IuprRatio> iupr_data) {
        this.iupr_data = iupr_data;
    }

    public void setObd_Count(int obd_Count) {
        this.obd_Count = obd_Count;
    }

    @Override
    public String toString() {
        return "SocketSendIUPRInfo_wanguo{" +
                "obd_Count=" + obd_Count +
                ", fireCount=" + fireCount +
                ", iupr_data=" + iupr_data +
                '}';
    }


}
