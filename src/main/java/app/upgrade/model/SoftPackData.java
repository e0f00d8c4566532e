/*
 * Response holder that wraps one ProductUpgradeInfo and includes it when printed.
 */
package app.upgrade.model;

import app.net.BaseResponse;

/**
 * 软件包数据
 *
 */
public class SoftPackData extends BaseResponse {
    /**
     * A fixed serial version id keeps serialized forms compatible while the field layout stays the
     * same.
     */
    public static final long serialVersionUID = -6180741767032474828L;
    /**
     * 产品升级信息
     */
    public ProductUpgradeInfo productUpgradeInfo;

    /**
     * @return the productUpgradeInfo
     */
    public ProductUpgradeInfo getProductUpgradeInfo() {
        return productUpgradeInfo;
    }

    /**
     * @param productUpgradeInfo the productUpgradeInfo to set
     */
    public void setProductUpgradeInfo(ProductUpgradeInfo productUpgradeInfo) {
        this.productUpgradeInfo = productUpgradeInfo;
    }

    @Override
    public String toString() {
        // Nests ProductUpgradeInfo's own toString, for example
        // SoftPackData{productUpgradeInfo=ProductUpgradeInfoDTO{...}}, or null when unset.
        return "SoftPackData{"
                + "productUpgradeInfo=" + productUpgradeInfo
                + '}';
    }

}
