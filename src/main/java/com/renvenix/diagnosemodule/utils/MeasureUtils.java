/*
 * Converts diagnostic measurement values and unit labels between measuring systems by looking up
 * the trimmed, lowercased unit in one of two MeasureConversionBean maps and delegating to the
 * matched MeasureObject. getDiff builds on getMeasureValue by converting both the value and zero
 * and subtracting them. Empty or unknown units and caught exceptions fall back to returning the
 * input unchanged.
 */
package com.renvenix.diagnosemodule.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;

public class MeasureUtils {
    public static final int Metric = 0;//公制
    public static final int Englist = 1;//英制

    /**
     * 获取转化值的差值
     *
     * @hide
     */
    public static String getDiff(boolean isEnglist, String unit, String value, int scale) {
        if (TextUtils.isEmpty(value))
            return "";
        try {
            String orign_value = getMeasureValue(isEnglist, unit, value);
            String default_value = getMeasureValue(isEnglist, unit, "0");
            // Subtracting the converted zero strips any constant offset the conversion adds; if a
            // conversion maps 0 to 32 and 10 to 50, the difference is 18.
            double d = Double.parseDouble(orign_value) - Double.parseDouble(default_value);
            BigDecimal bigDecimal = new BigDecimal(d);
            // setScale with HALF_DOWN does the rounding, but doubleValue followed by
            // String.valueOf drops trailing zeros, so 18 at scale 2 comes back as "18.0".
            return String.valueOf(bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_DOWN).doubleValue());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 返回单位
     *
     * @hide
     */
    public static String getMeasureUnit(boolean isEnglist, String unit) {
        boolean tag =
                false;
        // The imperial map is chosen when isEnglist is false and the metric map when it is true;
        // getMeasureValue selects the same way, so unit labels and values stay matched.
        if (!isEnglist) {
            tag = true;
        }
        if (TextUtils.isEmpty(unit))
            return unit;
        try {
            String _unit = unit.trim().toLowerCase(DiagnoseConstants.LOCAL_LANGUAGE);
            HashMap<String, MeasureObject> _map;
            if (tag)
                _map = MeasureConversionBean.getImperialMap();
            else
                _map = MeasureConversionBean.getMetricMap();
            if (_map.containsKey(_unit)) {
                return _map.get(_unit).getUnit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A unit with no entry in the chosen map, or any exception during lookup, returns the
        // original untrimmed unit.
        return unit;
    }

    /**
     * 返回换算转义后的值
     *
     * @hide
     */
    public static String getMeasureValue(boolean isEnglist, String unit, String value) {
        boolean tag = false;
        if (!isEnglist) {
            tag = true;
        }
        if (TextUtils.isEmpty(unit))
            return value;
        try {
            String _unit = unit.trim().toLowerCase(DiagnoseConstants.LOCAL_LANGUAGE);
            HashMap<String, MeasureObject> _map;
            if (tag)
                _map = MeasureConversionBean.getImperialMap();
            else
                _map = MeasureConversionBean.getMetricMap();
            if (_map.containsKey(_unit)) {
                return "" + _map.get(_unit).toValue(value, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
