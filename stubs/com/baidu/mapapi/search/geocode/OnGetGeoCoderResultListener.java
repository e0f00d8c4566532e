// Stand-in for the Baidu Map SDK (com.baidu.mapapi), a map service that Maven Central does not
// serve: searches hand on to android.location.Geocoder, with BD-09 coordinates in and out.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
