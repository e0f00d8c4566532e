/*
 * Response wrapper adding one WxPayResult to the CyBaseResponse fields; toString prints that
 * result.
 */
package payment.dto;

public class WxPayResponse extends CyBaseResponse {
    public WxPayResult wxPayResult;

    public WxPayResult getWxPayResult() {
        return wxPayResult;
    }

    public void setWxPayResult(WxPayResult wxPayResult) {
        this.wxPayResult = wxPayResult;
    }

    @Override
    public String toString() {
        return "WxPayResponse{" +
                "wxPayResult=" + wxPayResult +
                '}';
    }
}
