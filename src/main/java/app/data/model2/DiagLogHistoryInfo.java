package app.data.model2;

import java.io.Serializable;

/**
 * One diagnosis log sent as feedback (table DIAG_LOG_HISTORY_INFO): what was sent, when, and the
 * state of its handling; readed is 1 once the answer was read.
 */
public class DiagLogHistoryInfo implements Serializable {

    private Long id;
    private String serialNo;
    private String logName;
    private String subSoftPackageId;
    private String feedbackTime;
    private String inputContent;
    private int currentState;
    private int readed;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getLogName() {
        return logName;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    public String getSubSoftPackageId() {
        return subSoftPackageId;
    }

    public void setSubSoftPackageId(String subSoftPackageId) {
        this.subSoftPackageId = subSoftPackageId;
    }

    public String getFeedbackTime() {
        return feedbackTime;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public String getInputContent() {
        return inputContent;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }
}
