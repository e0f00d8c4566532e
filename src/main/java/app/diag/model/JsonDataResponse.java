package app.diag.model;

import app.net.BaseResponse;

/**
 * The server's answer to an online JSON query of the diagnosis: the data handed back to the
 * diagnosis as it came, in jsonData.
 */
public class JsonDataResponse extends BaseResponse {
    public String jsonData;

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
