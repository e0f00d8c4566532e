/*
 * Response adding a single license string to the fields inherited from BaseResponse.
 */
package app.update.model;

import app.net.BaseResponse;

public class LicenseResponse extends BaseResponse {
    public String license;

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }
}
