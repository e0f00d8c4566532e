// Stand-in for the Baidu Location SDK (com.baidu.location), a location service Maven Central does
// not serve: fixes come from android.location.LocationManager, addresses from android.location.Geocoder,
// and coordinates are given in the asked system (bd09ll, gcj02 or wgs84).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode mode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean needAddress;
    boolean openGps;

    public void setLocationMode(LocationMode mode) { this.mode = mode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setScanSpan(int millis) { this.scanSpan = millis; }
    public void setIsNeedAddress(boolean need) { this.needAddress = need; }
    public void setOpenGps(boolean open) { this.openGps = open; }
    public void setIsNeedAltitude(boolean need) { }
    public void setIsNeedLocationDescribe(boolean need) { }
    public void setIsNeedLocationPoiList(boolean need) { }
    public void setLocationNotify(boolean notify) { }
    public void setNeedDeviceDirect(boolean need) { }
    public void setIgnoreKillProcess(boolean ignore) { }
    public void SetIgnoreCacheException(boolean ignore) { }
}
