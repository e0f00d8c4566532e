package lib.common.app.utils.adasdata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.adas.upgrade.AdasProductManager;
import app.diag.model.AdasSoftFile;
import lib.common.app.logic.adasconfig.model.AdasSoftwareInfo;

/**
 * The ADAS configuration screens' keys and their record of the configuration soft found for a
 * serial number; the products and their soft are kept by AdasProductManager.
 */
public class AdasConfigManager {

    public static final String KEY_SERIAL_NO = AdasProductManager.KEY_SERIAL_NO;
    public static final String KEY_ADAS_PRODUCT_LIST = AdasProductManager.KEY_ADAS_PRODUCT_LIST;
    public static final String KEY_ADAS_SOFT_LIST = AdasProductManager.KEY_ADAS_SOFT_LIST;

    private static AdasConfigManager instance;

    public static synchronized AdasConfigManager getInstance() {
        if (instance == null) {
            instance = new AdasConfigManager();
        }
        return instance;
    }

    /**
     * Marks each found soft with its serial number and the newest version installed for it under
     * the serial number's ADAS folder; a soft with no usable local version is checked for download,
     * one that is up to date is unchecked (AdasProductManager.collectLocalVersions).
     */
    public void markLocalVersions(Context context, String serialNo, List<AdasSoftwareInfo> softList) {
        if (softList == null) {
            return;
        }
        for (AdasSoftwareInfo soft : softList) {
            soft.setSerialNo(serialNo);
        }
        AdasProductManager.getInstance().collectLocalVersions(context, serialNo, new ArrayList<AdasSoftFile>(softList));
    }
}
