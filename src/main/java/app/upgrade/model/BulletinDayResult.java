/*
 * Response holder that adds a list of BulletinDay entries to the fields inherited from
 * BaseResponse, read and written through a plain getter and setter.
 */
package app.upgrade.model;

import com.renvenix.x431pro.module.upgrade.model.BulletinDay;

import app.net.BaseResponse;

import java.util.ArrayList;

/**
 * @Description 快速查询公告返回类
 */
public class BulletinDayResult extends BaseResponse {

    public ArrayList<BulletinDay> bulletinDayList;

    public ArrayList<BulletinDay> getBulletinDayList() {
        return bulletinDayList;
    }

    public void setBulletinDayList(ArrayList<BulletinDay> bulletinDayList) {
        this.bulletinDayList = bulletinDayList;
    }
}
