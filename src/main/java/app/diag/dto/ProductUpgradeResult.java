/*
 * Response type extending BaseResponse whose only added payload is one ProductUpgradeInfo from the
 * upgrade model, null until set; it defines no toString of its own.
 */
package app.diag.dto;

import app.net.BaseResponse;
import app.upgrade.model.ProductUpgradeInfo;

public class ProductUpgradeResult extends BaseResponse {
    public static final long serialVersionUID = -7299737040670890753L;
    public ProductUpgradeInfo productUpgradeInfo;
    public ProductUpgradeResult() {
    }

    public ProductUpgradeInfo getProductUpgradeInfo() {
        return productUpgradeInfo;
    }

    public void setProductUpgradeInfo(ProductUpgradeInfo productUpgradeInfo) {
        this.productUpgradeInfo = productUpgradeInfo;
    }
}
