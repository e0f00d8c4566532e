/*
 * Handles taps on connector items for the BMS fragment based on the stored car and heavy-duty
 * serials. When neither is stored it sends a "broadcast_no_connector" broadcast. When both are
 * stored and differ it opens SerialSelectDialog, which reaches the fragment and SoftPayManager
 * through this object's fields. Otherwise it starts the download for the stored "serialNo".
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;

import app.core.util.PreferenceStore;
import app.diag.readiness.SoftPayManager;
import app.util5.StringUtils2;

public class ConnectorItemClickListener implements AdapterView.OnItemClickListener {
    public final CarIconFragmentForBms bmsFragment;
    public final SoftPayManager softPayManager;

    public ConnectorItemClickListener(CarIconFragmentForBms bmsFragment, SoftPayManager softPayManager) {
        this.bmsFragment = bmsFragment;
        this.softPayManager = softPayManager;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
        // 获取设备序列号，dlc/nodlc
        String carSerialNo = PreferenceStore
                .getInstance(bmsFragment.mContext)
                .getString("carSerialNo");
        String heavySerialNo = PreferenceStore
                .getInstance(bmsFragment.mContext)
                .getString("heavydutySerialNo");

        if (StringUtils2.isEmpty(carSerialNo) && StringUtils2.isEmpty(heavySerialNo)) {
            // 两者为空
            Intent intent = new Intent("broadcast_no_connector");
            bmsFragment.mContext.sendBroadcast(intent);
        } else if (!StringUtils2.isEmpty(carSerialNo) && !StringUtils2.isEmpty(heavySerialNo)
                && !carSerialNo.equals(heavySerialNo)) {
            // 两者都不为空且不相等
            new SerialSelectDialog(this, bmsFragment.mContext,
                    carSerialNo, heavySerialNo, true).showWithConfirm(true);
        } else {
            // This branch covers the case where one serial is set, or both are equal; the prefix
            // check tests the fragment's current serial before it is replaced from preferences.
            if (bmsFragment.serialNo.startsWith("98524")
                    || bmsFragment.serialNo.startsWith("98454")) {
                Toast.makeText(bmsFragment.mContext, R.string.not_support_not_hd3,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            String serialNo = PreferenceStore
                    .getInstance(bmsFragment.mContext)
                    .getString("serialNo");
            // The serial is reread from preferences and copied to the fragment before it is passed
            // to the download.
            bmsFragment.serialNo = serialNo;
            bmsFragment.downloadSoftware(softPayManager, bmsFragment.serialNo);
        }
    }
}
