package app.core.pro.module.firstrun;

import android.content.Context;

import com.renvenix.x431pro.activity.upgrade.DownloadFragment;

import app.upgrade.model.DownloadSoftDto;

import java.util.List;

/**
 * The upgrade center's download tasks of a connector (serial number): the softs that wait for or
 * are in their download (DownloadFragment).
 */
public class UpdateListener {

    private final String serialNo;

    public UpdateListener(Context context, String serialNo) {
        this.serialNo = serialNo;
    }

    /** True while one of the serial's softs is being downloaded. */
    public boolean hasTask() {
        for (DownloadSoftDto soft : getTaskList()) {
            if (soft.getState() != null && soft.getState().intValue() == 1) {
                return true;
            }
        }
        return false;
    }

    public List<DownloadSoftDto> getTaskList() {
        return DownloadFragment.getActiveDownloads(serialNo);
    }
}
