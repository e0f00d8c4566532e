/*
 * Response carrying two remote count values as strings, one for smartlink and one for common, with
 * plain accessors and a toString.
 */
package app.diag.model;

import app.net.BaseResponse;

public class RemoteCountInfo extends BaseResponse {

    /**
     * Both counts are strings, so arithmetic or comparison needs parsing first.
     */
    public String smartlink_remote_count;
    public String common_remote_count;

    public String getCommon_remote_count() {
        return common_remote_count;
    }

    public String getSmartlink_remote_count() {
        return smartlink_remote_count;
    }

    public void setCommon_remote_count(String common_remote_count) {
        this.common_remote_count = common_remote_count;
    }

    public void setSmartlink_remote_count(String smartlink_remote_count) {
        this.smartlink_remote_count = smartlink_remote_count;
    }


    /**
     * Quotes each count, so a null count prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "RemoteCountModel{" +
                "smartlink_remote_count='" + smartlink_remote_count + '\'' +
                ", common_remote_count='" + common_remote_count + '\'' +
                '}';
    }
}
