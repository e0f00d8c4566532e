/*
 * Carries one lookup result as three lists: confirmed repair entries, potential cause descriptions
 * and code definition descriptions. CodeAssistTask fills its own lists while parsing the service
 * XML and hands them to this bean through the setters. The setters store the references, so the
 * getters return those same list objects.
 */
package app.codeassist.directhit;

import app.net.BaseBean;

import java.util.List;

/**
 * code Assist 维修信息
 */
public class CodeAssistDetail extends BaseBean {
    /**
     * Set only when at least one of the three lists in CodeAssistTask.onSuccess is non-empty, so
     * any single list here may still be empty.
     */
    private List<CodeAssistFix> confirmedFixWithPCDBPartVSList;
    private List<String> potentialCauseV1DescriptionList;
    private List<String> codeDefinitionV1DescriptionList;

    public List<CodeAssistFix> getConfirmedFixWithPCDBPartVSList() {
        return confirmedFixWithPCDBPartVSList;
    }

    public List<String> getPotentialCauseV1DescriptionList() {
        return potentialCauseV1DescriptionList;
    }

    public List<String> getCodeDefinitionV1DescriptionList() {
        return codeDefinitionV1DescriptionList;
    }

    public void setConfirmedFixWithPCDBPartVSList(List<CodeAssistFix> confirmedFixWithPCDBPartVSList) {
        this.confirmedFixWithPCDBPartVSList = confirmedFixWithPCDBPartVSList;
    }

    public void setPotentialCauseV1DescriptionList(List<String> potentialCauseV1DescriptionList) {
        this.potentialCauseV1DescriptionList = potentialCauseV1DescriptionList;
    }

    public void setCodeDefinitionV1DescriptionList(List<String> codeDefinitionV1DescriptionList) {
        this.codeDefinitionV1DescriptionList = codeDefinitionV1DescriptionList;
    }

}
