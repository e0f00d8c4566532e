/*
 * Response holder that adds one PublicSoftLatestVersionDetail to BaseResponse and prints it
 * through toString.
 */
package app.upgrade.model;

import app.net.BaseResponse;

/**
 * @Description 公共升级包最新版本号获取返回类
 *
 */
public class PublicSoftLatestVersionResult extends BaseResponse {

    public PublicSoftLatestVersionDetail publicSoftLatestVersionDetail;

    public PublicSoftLatestVersionDetail getPublicSoftLatestVersionDetail() {
        return publicSoftLatestVersionDetail;
    }

    public void setPublicSoftLatestVersionDetail(
            PublicSoftLatestVersionDetail publicSoftLatestVersionDetail) {
        this.publicSoftLatestVersionDetail = publicSoftLatestVersionDetail;
    }

    @Override
    public String toString() {
        // String concatenation calls the detail's own toString, and prints null if no detail was
        // set.
        return "PublicSoftLatestVersionResult{"
                + "publicSoftLatestVersionDetail="
                + publicSoftLatestVersionDetail + '}';
    }
}
