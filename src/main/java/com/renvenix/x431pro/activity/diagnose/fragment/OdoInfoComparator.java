/*
 * Orders MulODOInfo entries by their odometer string, formatted with the fragment's current
 * isDeviceReady value; the comparison is by string, larger first, so "200" comes before "150", and
 * equal strings give 1, never 0.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import com.renvenix.diagnosemodule.bean.MulODOInfo;

import java.util.Comparator;

/**
 * 将所有MulODOInfo进行排序比较器
 */
public class OdoInfoComparator implements Comparator<MulODOInfo> {
    public final VehicleInfoCallback callback;

    public OdoInfoComparator(VehicleInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public int compare(MulODOInfo first, MulODOInfo second) {// 排序规则
        return first.getOdoListStr(MulODOFragment.isDeviceReady(callback.fragment)).compareTo(second.getOdoListStr(MulODOFragment.isDeviceReady(callback.fragment))) > 0 ? -1 : 1;
    }
}
