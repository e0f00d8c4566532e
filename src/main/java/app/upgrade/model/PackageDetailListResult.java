/*
 * Result holder that extends BaseResult rather than BaseResponse and carries a list of
 * PackageDetailDto entries through a plain getter and setter.
 */
package app.upgrade.model;

import java.util.List;

/**
 *添加软件返回类
 *
 */
public class PackageDetailListResult extends BaseResult {

    public List<PackageDetailDto> packageDetailList;

    public List<PackageDetailDto> getPackageDetailList() {
        return packageDetailList;
    }

    public void setPackageDetailList(List<PackageDetailDto> packageDetailList) {
        this.packageDetailList = packageDetailList;
    }

}
