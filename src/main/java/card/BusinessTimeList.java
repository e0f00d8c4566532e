/*
 * Response wrapper whose dbList carries the BusinessTimeBean entries returned by the server.
 */
package card;

import app.net.BaseResponse;

import business.BusinessTimeBean;

import java.util.List;

public class BusinessTimeList extends BaseResponse {
    public List<BusinessTimeBean> dbList;

    public List<BusinessTimeBean> getDbList() {
        return dbList;
    }

    public void setDbList(List<BusinessTimeBean> dbList) {
        this.dbList = dbList;
    }
}
