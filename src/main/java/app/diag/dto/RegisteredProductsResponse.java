/*
 * Holds a list of DiagSoftItem in productDTOs on top of BaseResponse, with accessors that hand out
 * the stored list itself.
 */
package app.diag.dto;

import app.net.BaseResponse;
import java.util.List;

public class RegisteredProductsResponse extends BaseResponse {
    public static final long serialVersionUID = 1824386259294829009L;

    public List<DiagSoftItem> productDTOs;

    public List<DiagSoftItem> getProductDTOs() {
        return productDTOs;
    }

    public void setProductDTOs(List<DiagSoftItem> productDTOs) {
        this.productDTOs = productDTOs;
    }

    @Override
    public String toString() {
        // The output embeds the list's own toString, so its format depends on DiagSoftItem.
        return "RegisteredProductsResponse{" +
                "productDTOs=" + productDTOs +
                '}';
    }
}
