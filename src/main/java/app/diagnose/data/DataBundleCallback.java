/*
 * Callback for a diagnose prompt. On success the held list is forwarded to the activity in a
 * request bundle with code 60009. On cancel, command "93" goes to the device with the byte 0xFF.
 */
package app.diagnose.data;

import android.os.Bundle;

import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import java.util.ArrayList;

public class DataBundleCallback implements DiagnoseActivity.DiagnoseCallback {

    public final DiagnoseMenuListener menuListener;

    public final ArrayList dataList;

    public DataBundleCallback(DiagnoseMenuListener menuListener, ArrayList dataList) {
        this.menuListener = menuListener;
        this.dataList = dataList;
    }

    @Override
    public void onSuccess(Object extra) {
        Bundle bundle = new Bundle();
        // The list is stored as Serializable, so its elements must also be serializable whenever
        // the bundle is parcelled.
        bundle.putSerializable("data", dataList);
        bundle.putInt("RequestCode", 60009);
        menuListener.business.activity.handleRequest(bundle);
    }

    @Override
    public void onCancel(Object extra) {
        menuListener.business.sendBytes("93", new byte[]{(byte) 0xFF});
    }
}
