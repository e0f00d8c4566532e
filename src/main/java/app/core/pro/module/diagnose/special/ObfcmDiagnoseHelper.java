package app.core.pro.module.diagnose.special;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.renvenix.x431pro.activity.diagnose.AustriaEobdSoftwareDescriptionActivity;
import com.renvenix.x431pro.activity.diagnose.EuObfcmSoftwareDescriptionActivity;

import app.core.common.storage.PreferencesManager;

/**
 * The entries of page 19, Austria OBD and EU OBFCM: remembers the serial number chosen for them
 * and starts the chosen entry's software description screen, from which its diagnosis runs.
 */
public class ObfcmDiagnoseHelper {
    public static final String AUSTRIA_OBD = "AUSTRIA_OBD";
    public static final String EU_OBFCM = "EU_OBFCM";

    private final Context context;
    private final String diagnosePath;
    private final Fragment host;
    private String serialNo;

    public ObfcmDiagnoseHelper(Context context, String diagnosePath, Fragment host) {
        this.context = context;
        this.diagnosePath = diagnosePath;
        this.host = host;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getDiagnosePath() {
        return diagnosePath;
    }

    public void startDiagnose(String serialNo, String packageId) {
        if (serialNo != null) {
            this.serialNo = serialNo;
            PreferencesManager.getInstance(context).putString("serialNo", serialNo);
        }
        Context starter = host != null && host.getActivity() != null ? host.getActivity() : context;
        Intent intent = new Intent(starter, AUSTRIA_OBD.equalsIgnoreCase(packageId)
                ? AustriaEobdSoftwareDescriptionActivity.class : EuObfcmSoftwareDescriptionActivity.class);
        if (!(starter instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(intent);
    }
}
