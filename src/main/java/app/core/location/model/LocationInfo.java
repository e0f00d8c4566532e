package app.core.location.model;

import java.io.Serializable;

/**
 * One located position: coordinates, the address the locating service gave for it, which service
 * gave it ("BD" for Baidu) and when it was taken.
 */
public class LocationInfo implements Serializable {
    private double lat;
    private double lon;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    private String locationAddress;
    private String locationType;
    private long locationTime = System.currentTimeMillis();

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    /** When the position was taken, in ms. */
    public long getLocationTime() {
        return locationTime;
    }

    @Override
    public String toString() {
        return "LocationInfo{lat=" + lat + ", lon=" + lon + ", country=" + country + ", province=" + province
                + ", city=" + city + ", district=" + district + ", street=" + street + ", streetNumber=" + streetNumber
                + ", locationAddress=" + locationAddress + ", locationType=" + locationType
                + ", locationTime=" + locationTime + "}";
    }
}
