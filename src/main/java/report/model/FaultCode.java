package report.model;

import java.io.Serializable;

/**
 * One fault code of a report test item, with its description.
 */
public class FaultCode implements Serializable {
    public String code;
    public String description;
    public String status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
