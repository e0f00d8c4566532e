package app.diag.socket;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;

import java.util.List;

/**
 * 就绪状态信息
 */
public class ReadyStateMessage extends SocketBaseMessage {

    private List<AbbreviationBean> readyStateInfo;

    public List<AbbreviationBean> getReadyStateInfo() {
        return readyStateInfo;
    }

    public void setReadyStateInfo(List<AbbreviationBean> readyStateInfo) {
        this.readyStateInfo = readyStateInfo;
    }

    @Override
    public String toString() {
        return "SocketSendReadyStateInfo{" +
                "readyStateInfo=" + readyStateInfo +
                '}';
    }
}
