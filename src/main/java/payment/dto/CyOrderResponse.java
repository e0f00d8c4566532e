/*
 * Response wrapper adding one CyOrderData result to the fields inherited from CyBaseResponse, and
 * printing that result in toString.
 */
package payment.dto;

public class CyOrderResponse extends CyBaseResponse {
    public CyOrderData cyOrderResult;

    public CyOrderData getCyOrderResult() {
        return cyOrderResult;
    }

    public void setCyOrderResult(CyOrderData cyOrderResult) {
        this.cyOrderResult = cyOrderResult;
    }

    @Override
    public String toString() {
        return "CyOrderResponse{" +
                "cyOrderResult=" + cyOrderResult +
                '}';
    }
}
