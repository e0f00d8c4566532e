/*
 * Socket message that carries a list of live data stream entries on top of the header fields of
 * SocketBaseMessage; its toString prints only the list and none of the inherited fields.
 */
package app.diag.socket;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_DataStreamBean;

import java.util.List;

public class DataStreamMessage extends SocketBaseMessage {

    private List<EP_DataStreamBean> datastreamInfo;

    public List<EP_DataStreamBean> getDatastreamInfo() {
        return datastreamInfo;
    }

    public void setDatastreamInfo(List<EP_DataStreamBean> datastreamInfo) {
        this.datastreamInfo = datastreamInfo;
    }

    @Override
    public String toString() {
        return "SocketSendRealTimeDataStreamInfo{" +
                "datastreamInfo=" + datastreamInfo +
                '}';
    }
}
