// Stand-in for the Baidu Map SDK (com.baidu.mapapi), a map service that Maven Central does not
// serve: a plain map without tiles that keeps its camera, markers and pop-up, and whose searches
// hand on to android.location.Geocoder.
package com.baidu.mapapi.map;

public class Overlay {
    int zIndex;
}
