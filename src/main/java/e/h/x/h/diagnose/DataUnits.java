/*
 * Maps numeric data-item ids to a display unit symbol and a localized name resource, for labelling
 * a reading. The table is built lazily into a shared static list, and both lookup methods search
 * it linearly.
 */
package e.h.x.h.diagnose;

import android.content.Context;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Data unit mapping
 */
public class DataUnits {
    public static List<DataUnit> units;

    /**
     * Returns the symbol of the first entry with this id, or an empty string when none matches;
     * ids like 17 also have an empty symbol, so an empty result does not prove the id unknown.
     */
    public static String getUnit(int id) {
        for (DataUnit unit : getUnits()) {
            if (unit.getId() == id) return unit.getUnit();
        }
        return "";
    }

    /**
     * Resolves the name through the given context, so it follows that context's locale; an unknown
     * id gives an empty string.
     */
    public static String getUnitName(Context contex, int id) {
        for (DataUnit unit : getUnits()) {
            if (unit.getId() == id) return contex.getString(unit.getNameResId());
        }
        return "";
    }

    /**
     * Rebuilds the table when the cache is null or has been emptied.
     */
    public static List<DataUnit> getUnits() {
        if (units == null || units.isEmpty()) units = buildUnits();
        return units;
    }

    /**
     * Returns a new list on each call; some ids share a name resource, such as 1 and 8195 for
     * temperature, and 7 and 8 for soe with different symbols.
     */
    public static List<DataUnit> buildUnits() {
        List<DataUnit> units = new ArrayList<>();
        units.add(new DataUnit(1, R.string.temperature, "℃"));
        units.add(new DataUnit(2, R.string.total_voltage, "V"));
        units.add(new DataUnit(3, R.string.soc, "%"));
        units.add(new DataUnit(4, R.string.total_capacity, "Ah"));
        units.add(new DataUnit(5, R.string.total_electric_current, "A"));
        units.add(new DataUnit(6, R.string.soh, "%"));
        units.add(new DataUnit(7, R.string.soe, "KwH"));
        units.add(new DataUnit(8, R.string.soe, "%"));
        units.add(new DataUnit(9, R.string.max_vol, "V"));
        units.add(new DataUnit(16, R.string.mini_vol, "V"));
        units.add(new DataUnit(17, R.string.total_group_num, ""));
        units.add(new DataUnit(18, R.string.total_single_num, ""));
        units.add(new DataUnit(4096, R.string.maximus_temperature, "℃"));
        units.add(new DataUnit(4097, R.string.maximus_temperature_num, ""));
        units.add(new DataUnit(4098, R.string.minimum_temperature, "℃"));
        units.add(new DataUnit(4099, R.string.minimum_temperature_num, ""));
        units.add(new DataUnit(4100, R.string.max_vol, "V"));
        units.add(new DataUnit(4101, R.string.maximus_voltage_num, ""));
        units.add(new DataUnit(4102, R.string.mini_vol, "V"));
        units.add(new DataUnit(4103, R.string.minimus_voltage_num, ""));
        units.add(new DataUnit(4104, R.string.vol_diff, "mV"));
        units.add(new DataUnit(8192, R.string.voltage, "V"));
        units.add(new DataUnit(8193, R.string.electric_current, "A"));
        units.add(new DataUnit(8194, R.string.internal_resistance, "Ω"));
        units.add(new DataUnit(8195, R.string.temperature, "℃"));
        units.add(new DataUnit(8196, R.string.soc, "%"));
        return units;
    }
}
