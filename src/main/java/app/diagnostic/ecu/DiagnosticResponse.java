/*
 * Response wrapper carrying one DiagnosticData payload in data, beside the inherited BaseResponse
 * fields.
 */
package app.diagnostic.ecu;

public class DiagnosticResponse extends BaseResponse {


    public DiagnosticData data;

    public DiagnosticData getData() {
        return data;
    }

    public void setData(DiagnosticData data) {
        this.data = data;
    }
}
