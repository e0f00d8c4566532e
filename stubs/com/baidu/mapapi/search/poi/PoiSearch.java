// Stand-in for the Baidu Map SDK (com.baidu.mapapi), a map service that Maven Central does not
// serve: searches hand on to android.location.Geocoder, with BD-09 coordinates in and out.
package com.baidu.mapapi.search.poi;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.CoordinateConverter;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(final PoiCitySearchOption option) {
        final Context context = SDKInitializer.getContext();
        if (option == null || option.keyword == null || context == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PoiResult r = new PoiResult();
                try {
                    String query = option.city == null || option.city.isEmpty() ? option.keyword : option.keyword + ", " + option.city;
                    int wanted = option.pageCapacity * (option.pageNum + 1);
                    List<Address> found = Geocoder.isPresent()
                            ? new Geocoder(context, Locale.getDefault()).getFromLocationName(query, wanted) : null;
                    List<PoiInfo> pois = new ArrayList<>();
                    if (found != null) {
                        for (int i = option.pageCapacity * option.pageNum; i < found.size(); i++) {
                            Address a = found.get(i);
                            if (option.cityLimit && option.city != null && !option.city.equals(a.getLocality())) {
                                continue;
                            }
                            PoiInfo p = new PoiInfo();
                            p.name = a.getFeatureName();
                            p.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                            p.province = a.getAdminArea();
                            p.city = a.getLocality();
                            p.area = a.getSubLocality();
                            if (a.hasLatitude() && a.hasLongitude()) {
                                double[] bd = CoordinateConverter.fromWgs84("bd09ll", a.getLatitude(), a.getLongitude());
                                p.location = new LatLng(bd[0], bd[1]);
                            }
                            pois.add(p);
                        }
                    }
                    if (!pois.isEmpty()) {
                        r.error = SearchResult.ERRORNO.NO_ERROR;
                        r.pois = pois;
                    }
                } catch (IOException e) {
                    r.error = SearchResult.ERRORNO.NETWORK_ERROR;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetPoiResult(r);
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
