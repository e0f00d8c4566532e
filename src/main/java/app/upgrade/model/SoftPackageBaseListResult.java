/*
 * Result holder that extends BaseResult and carries a list of SoftPackageBase entries; the getter
 * returns the stored list reference itself.
 */
package app.upgrade.model;

import java.util.List;

/**
 * @Description 查询用户已购列表返回类
 *
 */
public class SoftPackageBaseListResult extends BaseResult {

    public List<SoftPackageBase> softPackageBaseList;

    public List<SoftPackageBase> getSoftPackageBaseList() {
        return softPackageBaseList;
    }

    public void setSoftPackageBaseList(List<SoftPackageBase> softPackageBaseList) {
        this.softPackageBaseList = softPackageBaseList;
    }

}
