// Stand-in for the Baidu Location SDK (com.baidu.location), a location service Maven Central does
// not serve: fixes come from android.location.LocationManager, addresses from android.location.Geocoder,
// and coordinates are given in the asked system (bd09ll, gcj02 or wgs84).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType = TypeCriteriaException;
    double latitude;
    double longitude;
    String addrStr;
    String country;
    String province;
    String city;
    String district;
    String street;
    String streetNumber;

    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getAddrStr() { return addrStr; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNumber() { return streetNumber; }
}
