/*
 * Response shape for the condition query: BaseResponse extended with a data list of
 * ConditionDataInfo records.
 */
package app.condition.db;

import app.net.BaseResponse;

import java.util.List;

public class ProgramDataResponse extends BaseResponse {
    public List<ConditionDataInfo> data;

    public List<ConditionDataInfo> getData() {
        return data;
    }

    public void setData(List<ConditionDataInfo> data) {
        this.data = data;
    }
}
