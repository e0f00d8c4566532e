package com.renvenix.diagnosemodule.utils;

import java.util.HashMap;

/**
 * The unit conversions of the diagnose values, keyed by the lower-cased unit the value comes in
 * (MeasureUtils looks units up that way): the imperial map turns metric units into imperial ones,
 * the metric map the other way.
 */
public class MeasureConversionBean {
    /** Whether the user may switch the units of the diagnose values. */
    public static boolean bCanChangeUnit = true;
    /** Set when a diagnosis starts for a European device or area. */
    public static boolean isEUProject;

    private static HashMap<String, MeasureObject> imperialMap;
    private static HashMap<String, MeasureObject> metricMap;

    public static synchronized HashMap<String, MeasureObject> getImperialMap() {
        if (imperialMap == null) {
            HashMap<String, MeasureObject> map = new HashMap<>();
            map.put("km", new MeasureObject("mile", 0.621371, 0));
            map.put("km/h", new MeasureObject("mph", 0.621371, 0));
            map.put("m", new MeasureObject("ft", 3.28084, 0));
            map.put("mm", new MeasureObject("in", 0.0393701, 0));
            map.put("kpa", new MeasureObject("psi", 0.145038, 0));
            map.put("bar", new MeasureObject("psi", 14.5038, 0));
            map.put("℃", new MeasureObject("℉", 1.8, 32));
            map.put("°c", new MeasureObject("°F", 1.8, 32));
            map.put("kg", new MeasureObject("lb", 2.20462, 0));
            map.put("l", new MeasureObject("gal", 0.264172, 0));
            map.put("nm", new MeasureObject("lb.ft", 0.737562, 0));
            imperialMap = map;
        }
        return imperialMap;
    }

    public static synchronized HashMap<String, MeasureObject> getMetricMap() {
        if (metricMap == null) {
            HashMap<String, MeasureObject> map = new HashMap<>();
            map.put("mile", new MeasureObject("km", 1.609344, 0));
            map.put("miles", new MeasureObject("km", 1.609344, 0));
            map.put("mph", new MeasureObject("km/h", 1.609344, 0));
            map.put("ft", new MeasureObject("m", 0.3048, 0));
            map.put("in", new MeasureObject("mm", 25.4, 0));
            map.put("psi", new MeasureObject("kPa", 6.894757, 0));
            map.put("℉", new MeasureObject("℃", 1 / 1.8, -32 / 1.8));
            map.put("°f", new MeasureObject("°C", 1 / 1.8, -32 / 1.8));
            map.put("lb", new MeasureObject("kg", 0.453592, 0));
            map.put("gal", new MeasureObject("L", 3.785412, 0));
            map.put("lb.ft", new MeasureObject("Nm", 1.355818, 0));
            metricMap = map;
        }
        return metricMap;
    }
}
