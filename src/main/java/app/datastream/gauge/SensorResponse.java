/*
 * Extends BaseResponse with a result string, a SensorSnapshot as data and a JSON parameter string.
 * Each is a public field that also has a plain getter and setter, and nothing here parses, checks
 * or converts any of them.
 */
package app.datastream.gauge;

import app.net.BaseResponse;

public class SensorResponse extends BaseResponse
{
    public String result;
    public SensorSnapshot data;
    public String jsonParamsData;

    public SensorSnapshot getData() {
        return data;
    }

    public String getJsonParamsData() {
        return jsonParamsData;
    }

    public String getResult() {
        return result;
    }

    public void setData(SensorSnapshot data) {
        this.data = data;
    }

    public void setJsonParamsData(String jsonParamsData) {
        this.jsonParamsData = jsonParamsData;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
