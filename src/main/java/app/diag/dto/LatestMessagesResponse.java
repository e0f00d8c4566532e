/*
 * Response type extending BaseResponse that carries a single SysAppMessageDto, which is null until
 * set.
 */
package app.diag.dto;

import app.net.BaseResponse;

public class LatestMessagesResponse extends BaseResponse {
    public static final long serialVersionUID = -5394747854907447074L;
    public SysAppMessageDto sysAppMessage;
    public LatestMessagesResponse(){

    }

    public SysAppMessageDto getSysAppMessage() {
        return sysAppMessage;
    }

    public void setSysAppMessage(SysAppMessageDto sysAppMessage) {
        this.sysAppMessage = sysAppMessage;
    }

    @Override
    public String toString() {
        // The prefix reads GetlatestMessagesResponse; concatenation prints the message's own
        // toString, or null when none is set.
        return "GetlatestMessagesResponse{" +
                "sysAppMessage=" + sysAppMessage +
                '}';
    }
}
