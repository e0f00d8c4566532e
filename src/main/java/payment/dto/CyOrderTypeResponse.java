/*
 * Response wrapper adding one CyOrderTypeResult to the fields inherited from CyBaseResponse, with
 * plain accessors and a toString that prints that result.
 */
package payment.dto;

public class CyOrderTypeResponse extends CyBaseResponse {
    public CyOrderTypeResult cyOrderTypeResult;

    public CyOrderTypeResult getCyOrderTypeResult() {
        return cyOrderTypeResult;
    }

    public void setCyOrderTypeResult(CyOrderTypeResult cyOrderTypeResult) {
        this.cyOrderTypeResult = cyOrderTypeResult;
    }

    @Override
    public String toString() {
        return "CyOrderTypeResponse{" +
                "cyOrderTypeResult=" + cyOrderTypeResult +
                '}';
    }
}
