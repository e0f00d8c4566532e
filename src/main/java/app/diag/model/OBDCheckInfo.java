/*
 * Groups the four parts of an OBD check result: fault indicator status, diagnostic readiness
 * status, other info and diagnose result. There are setters but no getters, so readers use the
 * public fields directly. toString nests each part's own toString, and any part not yet set prints
 * as null.
 */
package app.diag.model;

public class OBDCheckInfo {

    public OBDFaultIndicatorStatus obdFaultIndicatorStatus; // 故障指示器状态
    public DiagnosticReadinessStatus diagnosticRedinessStatus; //诊断就绪状态
    public OtherInfo otherInfo;
    public DiagnoseResult diagnoseResult; // 诊断结果

    public void setDiagnosticRedinessStatus(DiagnosticReadinessStatus diagnosticRedinessStatus) {
        this.diagnosticRedinessStatus = diagnosticRedinessStatus;
    }

    public void setOtherInfo(OtherInfo otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setObdFaultIndicatorStatus(OBDFaultIndicatorStatus obdFaultIndicatorStatus) {
        this.obdFaultIndicatorStatus = obdFaultIndicatorStatus;
    }

    public void setDiagnoseResult(DiagnoseResult diagnoseResult) {
        this.diagnoseResult = diagnoseResult;
    }

    @Override
    public String toString() {
        return "OBDCheckInfo{" +
                "obdFaultIndicatorStatus=" + obdFaultIndicatorStatus +
                ", diagnosticRedinessStatus=" + diagnosticRedinessStatus +
                ", otherInfo=" + otherInfo +
                ", diagnoseResult=" + diagnoseResult +
                '}';
    }
}
