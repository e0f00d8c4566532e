/*
 * Serializable holder for one message entry with an id, title, creator and creation time, all kept
 * as strings, plus accessors and a quoted toString.
 */
package app.diag.dto;

import java.io.Serializable;

public class SysAppMessageDto implements Serializable {
    /**
     * Same number as in PublishMessagesResponse. The value applies to each class on its own, so
     * the match has no effect on serialization.
     */
    public static final long serialVersionUID = -5394747854907447074L;

    public String appMsgId;
    public String messageTitle;
    public String msgCreator;
    public String createTime;

    public String getAppMsgId() {
        return appMsgId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMsgCreator() {
        return msgCreator;
    }

    public void setAppMsgId(String appMsgId) {
        this.appMsgId = appMsgId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setMsgCreator(String msgCreator) {
        this.msgCreator = msgCreator;
    }

    @Override
    public String toString() {
        // Every field is wrapped in single quotes, so a null prints as 'null'.
        return "SysAppMessageDto{" +
                "appMsgId='" + appMsgId + '\'' +
                ", messageTitle='" + messageTitle + '\'' +
                ", msgCreator='" + msgCreator + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
