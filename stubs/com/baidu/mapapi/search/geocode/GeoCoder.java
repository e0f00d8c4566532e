// Stand-in for the Baidu Map SDK (com.baidu.mapapi), a map service that Maven Central does not
// serve: searches hand on to android.location.Geocoder, with BD-09 coordinates in and out.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.CoordinateConverter;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        final Context context = SDKInitializer.getContext();
        if (option == null || option.location == null || context == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
                r.location = option.location;
                try {
                    double[] wgs = CoordinateConverter.bd09ToWgs84(option.location.latitude, option.location.longitude);
                    List<Address> found = Geocoder.isPresent()
                            ? new Geocoder(context, Locale.getDefault()).getFromLocation(wgs[0], wgs[1], 1) : null;
                    if (found != null && !found.isEmpty()) {
                        Address a = found.get(0);
                        r.error = SearchResult.ERRORNO.NO_ERROR;
                        r.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                        r.sematicDescription = a.getFeatureName();
                        r.addressDetail.province = a.getAdminArea();
                        r.addressDetail.city = a.getLocality();
                        r.addressDetail.district = a.getSubLocality();
                        r.addressDetail.street = a.getThoroughfare();
                        r.addressDetail.streetNumber = a.getSubThoroughfare();
                    }
                } catch (IOException e) {
                    r.error = SearchResult.ERRORNO.NETWORK_ERROR;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(r);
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
