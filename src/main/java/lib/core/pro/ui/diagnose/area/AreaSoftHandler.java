package lib.core.pro.ui.diagnose.area;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

import app.core.util.PreferenceStore;

/**
 * Which areas' software a serial number holds, kept in the settings store ("area_soft_" + serial
 * number, comma separated) as area software is added and removed.
 */
public class AreaSoftHandler {

    /** Every area at once. */
    public static final String AREA_ALL = "ALL";
    private static final String KEY_PREFIX = "area_soft_";

    private final Context context;

    public AreaSoftHandler(Context context) {
        this.context = context;
    }

    private Set<String> load(String serialNo) {
        Set<String> areas = new LinkedHashSet<String>();
        String stored = PreferenceStore.getInstance(context).getString(KEY_PREFIX + serialNo, "");
        if (!TextUtils.isEmpty(stored)) {
            for (String area : stored.split(",")) {
                areas.add(area);
            }
        }
        return areas;
    }

    private void save(String serialNo, Set<String> areas) {
        PreferenceStore.getInstance(context).putString(KEY_PREFIX + serialNo, TextUtils.join(",", areas));
    }

    public void addArea(String serialNo, String areaId) {
        if (TextUtils.isEmpty(serialNo)) {
            return;
        }
        Set<String> areas = load(serialNo);
        areas.add(areaId);
        save(serialNo, areas);
    }

    /** Removing AREA_ALL forgets every area of the serial number. */
    public void removeArea(String serialNo, String areaId) {
        if (TextUtils.isEmpty(serialNo)) {
            return;
        }
        Set<String> areas = load(serialNo);
        if (AREA_ALL.equals(areaId)) {
            areas.clear();
        } else {
            areas.remove(areaId);
        }
        save(serialNo, areas);
    }
}
