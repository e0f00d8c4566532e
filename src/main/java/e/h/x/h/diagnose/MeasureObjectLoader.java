package e.h.x.h.diagnose;

import com.renvenix.diagnosemodule.utils.MeasureObject;

import java.util.HashMap;

/**
 * The unit conversions of the TPMS values, keyed by the unit shown: the sensors give pressure in
 * kPa and temperature in ℃, and each entry turns such a value into its unit (the factors of
 * MeasureConversionBean).
 */
public class MeasureObjectLoader {

    public static HashMap<String, MeasureObject> load() {
        HashMap<String, MeasureObject> map = new HashMap<String, MeasureObject>();
        map.put("Psi", new MeasureObject("Psi", 0.145038, 0));
        map.put("Bar", new MeasureObject("Bar", 0.01, 0));
        map.put("\u2109", new MeasureObject("\u2109", 1.8, 32));
        return map;
    }

    public static HashMap<String, MeasureObject> loadMeasureObjects() {
        return load();
    }

    /** Replaces the conversion of unit with the one that extra gives ("ratio" or "ratio,offset"); malformed text changes nothing. */
    public static void update(String extra, String unit, HashMap<String, MeasureObject> map) {
        if (extra == null || unit == null || map == null) {
            return;
        }
        String[] parts = extra.split(",");
        try {
            double ratio = Double.parseDouble(parts[0].trim());
            double offset = parts.length > 1 ? Double.parseDouble(parts[1].trim()) : 0;
            map.put(unit, new MeasureObject(unit, ratio, offset));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public static void updateMeasureObjects(String extra, String unit, HashMap<String, MeasureObject> map) {
        update(extra, unit, map);
    }
}
