/*
 * Wraps a list of SysAppMessageDto entries in a BaseResponse; toString expands each entry through
 * SysAppMessageDto.toString.
 */
package app.diag.dto;

import app.net.BaseResponse;
import java.util.List;

public class PublishMessagesResponse extends BaseResponse {
    public static final long serialVersionUID = -5394747854907447074L;

    public List<SysAppMessageDto> sysAppMessageDtoList;

    public List<SysAppMessageDto> getSysAppMessageDtoList() {
        return sysAppMessageDtoList;
    }

    public void setSysAppMessageDtoList(List<SysAppMessageDto> sysAppMessageDtoList) {
        this.sysAppMessageDtoList = sysAppMessageDtoList;
    }

    @Override
    public String toString() {
        // Prints under the label GetAllPublishMessagesResponse; a null list shows as null.
        return "GetAllPublishMessagesResponse{" +
                "sysAppMessageDtoList=" + sysAppMessageDtoList +
                '}';
    }
}
