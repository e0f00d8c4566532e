// Stand-in for the Baidu Map SDK (com.baidu.mapapi), a map service that Maven Central does not
// serve: searches hand on to android.location.Geocoder, with BD-09 coordinates in and out.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String city;
    boolean cityLimit = true;
    String keyword;
    int pageCapacity = 10;
    int pageNum;

    public PoiCitySearchOption city(String city) { this.city = city; return this; }
    public PoiCitySearchOption cityLimit(boolean limit) { this.cityLimit = limit; return this; }
    public PoiCitySearchOption keyword(String keyword) { this.keyword = keyword; return this; }
    public PoiCitySearchOption pageCapacity(int n) { this.pageCapacity = n; return this; }
    public PoiCitySearchOption pageNum(int n) { this.pageNum = n; return this; }
    public PoiCitySearchOption scope(int scope) { return this; }
}
