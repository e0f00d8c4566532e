/*
 * Receives scan results from DiagnoseFlow and posts each one as a VehicleInfoUpdater on the
 * fragment's UI thread. It also sorts and searches the fragment's odoInfoList on behalf of that
 * updater. Every other interface method does nothing, and getVehicleInfo returns null.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import com.renvenix.diagnosemodule.bean.BasicReadVehInfoBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.MulODOInfo;

import app.common.main.ui.diagnose.host.KeyHandler4VehicleInfo;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * 与扫描UI相关的数据回调
 */
public class VehicleInfoCallback implements KeyHandler4VehicleInfo, app.can.host.VehicleInfoCallback {
    public final MulODOFragment fragment;

    public VehicleInfoCallback(MulODOFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVehicleInfo(BasicReadVehInfoBean bean) {
        // getActivity() must be non-null when a result arrives; posting keeps every list and view
        // change on the main thread.
        fragment.getActivity().runOnUiThread(new VehicleInfoUpdater(this, bean));
    }

    public final void sortOdoInfoList() {
        Collections.sort(MulODOFragment.getOdoInfoList(fragment), new OdoInfoComparator(this));
    }

    public final MulODOInfo findOdoInfoBySystemId(String systemId) {
        // Linear search that returns the first match, or null if none matches; each entry's
        // getSystem_id must be non-null because equals is called on it.
        for (MulODOInfo mOdo : (ArrayList<MulODOInfo>) MulODOFragment.getOdoInfoList(fragment)) {
            if (mOdo.getSystem_id().equals(systemId)) {
                return mOdo;
            }
        }
        return null;
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onSystemStatus(BasicSystemStatusBean arg0) {
    }

    @Override
    public void onProgressUpdate(int arg0, int arg1) {
    }

    @Override
    public void onJsonData(JSONObject jsonData) {
    }

    @Override
    public void onJsonDataUpdate(JSONObject jsonData) {
    }

    @Override
    public JSONObject getVehicleInfo() {
        return null;
    }
}
