package com.renvenix.location.util;

import com.baidu.mapapi.model.CoordinateConverter;
import com.baidu.mapapi.model.LatLng;

import app.core.location.model.LocationInfo;

/** Puts the tablet's own (WGS-84) fixes onto the BD-09 map. */
public class CoordinateUtils {

    public static LatLng toLatLng(LocationInfo info) {
        double[] bd = CoordinateConverter.fromWgs84("bd09ll", info.getLat(), info.getLon());
        return new LatLng(bd[0], bd[1]);
    }
}
