package com.renvenix.diagnosemodule.utils;

import java.math.BigDecimal;

/** One unit conversion: the unit a value is shown in, and value * ratio + offset. */
public class MeasureObject {
    private final String unit;
    private final double ratio;
    private final double offset;

    public MeasureObject(String unit, double ratio, double offset) {
        this.unit = unit;
        this.ratio = ratio;
        this.offset = offset;
    }

    public String getUnit() {
        return unit;
    }

    public double toValue(String value) {
        return Double.parseDouble(value.trim()) * ratio + offset;
    }

    /** The converted value rounded to scale decimals. */
    public double toValue(String value, int scale) {
        return new BigDecimal(toValue(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
