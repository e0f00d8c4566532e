/*
 * Socket message that holds a list of freeze frame entries on top of the SocketBaseMessage header
 * fields; its toString prints only the list and none of the inherited values.
 */
package app.diag.socket;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;

import java.util.List;

public class FreezeFrameMessage extends SocketBaseMessage {

    private List<EP_FreezeBean> freeze_frame_data;

    public List<EP_FreezeBean> getFreeze_frame_data() {
        return freeze_frame_data;
    }

    public void setFreeze_frame_data(List<EP_FreezeBean> freeze_frame_data) {
        this.freeze_frame_data = freeze_frame_data;
    }

    @Override
    public String toString() {
        return "SocketSendFreezeInfo{" +
                "freeze_frame_data=" + freeze_frame_data +
                '}';
    }
}
