/*
 * Response type that adds one CommandListInfo payload, held in data, to the fields BaseResponse
 * already carries.
 */
package app.diag.model;

import app.net.BaseResponse;

public class CommandListResponse extends BaseResponse {

    public static final long serialVersionUID = -1754576191565230896L;

    public CommandListInfo data;

    public CommandListInfo getData() {
        return data;
    }

    public void setData(CommandListInfo data) {
        this.data = data;
    }

}
