/*
 * Adds a list of UpdateFileInfo entries to what BaseResponse carries. body stays null until it is
 * set.
 */
package vehicle.ota.payload;

import java.util.List;

import app.net.BaseResponse;

public class FileListResponse extends BaseResponse {
    public List<UpdateFileInfo> body;

    public List<UpdateFileInfo> getBody() {
        return body;
    }

    public void setBody(List<UpdateFileInfo> body) {
        this.body = body;
    }

}
