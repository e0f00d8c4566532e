/*
 * Holds a server reply with a length, a data string, several int flags, a day count and an
 * end-time string, on top of the fields inherited from BaseResponse. All fields are public, so the
 * getters and setters are only one way to reach them. toBaseJson turns the whole object into JSON,
 * and toString gives a readable dump.
 */
package app.diag.dto;

import app.net.BaseResponse;
import com.google.gson.GsonBuilder;

public class AdasFileDataResponse extends BaseResponse {
    public int length;
    public String data;
    public int isinstalments;
    public int days;
    public String endTime;
    public int isLock;


    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getIsinstalments() {
        return isinstalments;
    }

    public void setIsinstalments(int isinstalments) {
        this.isinstalments = isinstalments;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    /**
     * Uses a fresh default Gson, so null fields are left out and inherited BaseResponse fields are
     * included. If serialization throws, the stack trace is printed and an empty string is
     * returned instead of an exception.
     */
    public String toBaseJson() {
        String json = "";
        try {
            json = new GsonBuilder().create().toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        // Output carries the label ADASFileDataResponse, and string fields are wrapped in single
        // quotes, so a null prints as 'null'.
        return "ADASFileDataResponse{" +
                "length=" + length +
                ", data='" + data + '\'' +
                ", isinstalments=" + isinstalments +
                ", days=" + days +
                ", endTime='" + endTime + '\'' +
                ", isLock=" + isLock +
                '}';
    }
}
