/*
 * Response that adds a list of DiagSoftPrice entries to the fields inherited from BaseResponse,
 * with plain get and set accessors.
 */
package payment.dto;

import app.net.BaseResponse;

import java.util.List;

public class DiagSoftPriceList extends BaseResponse {

    public List<DiagSoftPrice> diagSoftPriceList;

    public List<DiagSoftPrice> getDiagSoftPriceList() {
        return diagSoftPriceList;
    }

    public void setDiagSoftPriceList(List<DiagSoftPrice> diagSoftPriceList) {
        this.diagSoftPriceList = diagSoftPriceList;
    }
}
