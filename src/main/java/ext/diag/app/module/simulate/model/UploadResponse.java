package ext.diag.app.module.simulate.model;

import app.net.BaseResponse;

/**
 * Reply of a simulation file upload: its code and the stored course's id under "data".
 */
public class UploadResponse extends BaseResponse {
    public UploadData data;

    public UploadData getData() {
        return data;
    }

    public void setData(UploadData data) {
        this.data = data;
    }

    public static class UploadData {
        public String _id;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }
}
