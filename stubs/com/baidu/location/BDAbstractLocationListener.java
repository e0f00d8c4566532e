// Stand-in for the Baidu Location SDK (com.baidu.location), a location service Maven Central does
// not serve: fixes come from android.location.LocationManager, addresses from android.location.Geocoder,
// and coordinates are given in the asked system (bd09ll, gcj02 or wgs84).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
