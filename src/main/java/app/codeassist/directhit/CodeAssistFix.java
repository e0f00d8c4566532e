/*
 * Holds one confirmed repair entry read from the service XML, one string per element.
 * CodeAssistTask.parseResponse creates a new instance on each Action element and fills the other
 * fields from the elements that follow. It adds the instance to its list when
 * PCDBPartTerminologyName arrives.
 */
package app.codeassist.directhit;

import app.net.BaseBean;

/**
 * code assist维修数据
 */
public class CodeAssistFix extends BaseBean {
    private String action;// 细节
    private String fixLevel;// 修复等级
    private String NgramElement ;
    private String PCDBPartTerminologyID;
    private String PCDBPartTerminologyName;

    public String getAction() {
        return action;
    }

    public String getFixLevel() {
        // Returns an empty string instead of null when no FixLevel element was read; the other
        // getters may still return null.
        return fixLevel !=null?fixLevel : "";
    }

    public String getNgramElement() {
        return NgramElement;
    }

    public String getPCDBPartTerminologyID() {
        return PCDBPartTerminologyID;
    }

    public String getPCDBPartTerminologyName() {
        return PCDBPartTerminologyName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setFixLevel(String fixLevel) {
        this.fixLevel = fixLevel;
    }

    public void setNgramElement(String ngramElement) {
        NgramElement = ngramElement;
    }

    public void setPCDBPartTerminologyID(String PCDBPartTerminologyID) {
        this.PCDBPartTerminologyID = PCDBPartTerminologyID;
    }

    public void setPCDBPartTerminologyName(String PCDBPartTerminologyName) {
        this.PCDBPartTerminologyName = PCDBPartTerminologyName;
    }
}
