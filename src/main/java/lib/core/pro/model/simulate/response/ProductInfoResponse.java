package lib.core.pro.model.simulate.response;

import app.upgrade.model.SoftDetailInfo;

/** The server's product record of a serial number: code, message and product category. */
public class ProductInfoResponse extends SoftDetailInfo {

    private static final long serialVersionUID = 1L;
}
