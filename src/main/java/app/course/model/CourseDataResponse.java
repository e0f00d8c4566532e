/*
 * Holds the response body of a section upload: a Section payload, plus its own msg field read and
 * written through the overridden getMsg and setMsg.
 */
package app.course.model;

import app.net.BaseResponse;

public class CourseDataResponse extends BaseResponse {
    public Section data;
    public String msg;

    public Section getData() {
        return data;
    }

    public void setData(Section data) {
        this.data = data;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
