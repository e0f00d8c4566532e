/*
 * Response holding one logic data string. It starts empty, so getLogicData returns "" until a
 * value is set.
 */
package app.diag.model;

import app.net.BaseResponse;

public class LogicData extends BaseResponse {

    public String logicData = "";

    /**
     * 获取逻辑数据
     */
    public String getLogicData() {
        return logicData;
    }

    /**
     * 设置逻辑数据
     */
    public void setLogicData(String logicData) {
        this.logicData = logicData;
    }
}
