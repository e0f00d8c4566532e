// Stand-in for the Baidu Map SDK (com.baidu.mapapi), a map service that Maven Central does not
// serve: a plain map without tiles that keeps its camera, markers and pop-up, and whose searches
// hand on to android.location.Geocoder.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** Web-Mercator projection of the map's camera onto its view (256-pixel tiles). */
public final class Projection {
    private final MapView view;
    private final MapStatus status;

    Projection(MapView view, MapStatus status) {
        this.view = view;
        this.status = status;
    }

    public Point toScreenLocation(LatLng p) {
        double scale = 256 * Math.pow(2, status.zoom);
        double cx = x(status.target.longitude) * scale, cy = y(status.target.latitude) * scale;
        return new Point((int) Math.round(view.getWidth() / 2.0 + x(p.longitude) * scale - cx),
                (int) Math.round(view.getHeight() / 2.0 + y(p.latitude) * scale - cy));
    }

    public LatLng fromScreenLocation(Point p) {
        double scale = 256 * Math.pow(2, status.zoom);
        double wx = x(status.target.longitude) + (p.x - view.getWidth() / 2.0) / scale;
        double wy = y(status.target.latitude) + (p.y - view.getHeight() / 2.0) / scale;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, wx * 360.0 - 180.0);
    }

    private static double x(double lon) {
        return (lon + 180.0) / 360.0;
    }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
