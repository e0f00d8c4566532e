/*
 * Result level that adds a WxPayResultData payload to the CyResult fields and prints it in
 * toString.
 */
package payment.dto;

public class WxPayResult extends CyResult {

    public WxPayResultData resultData;

    public WxPayResultData getResultData() {
        return resultData;
    }

    public void setResultData(WxPayResultData resultData) {
        this.resultData = resultData;
    }

    @Override
    public String toString() {
        return "WxPayResult{" +
                "resultData=" + resultData +
                '}';
    }
}
