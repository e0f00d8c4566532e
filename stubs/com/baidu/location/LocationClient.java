// Stand-in for the Baidu Location SDK (com.baidu.location), a location service Maven Central does
// not serve: fixes come from android.location.LocationManager, addresses from android.location.Geocoder,
// and coordinates are given in the asked system (bd09ll, gcj02 or wgs84).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            fail(BDLocation.TypeCriteriaException);
            return;
        }
        try {
            String provider = option.openGps && option.mode != LocationClientOption.LocationMode.Battery_Saving
                    && lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            Location last = lm.getLastKnownLocation(provider);
            if (last != null) {
                deliver(last);
            }
            if (started && lm.isProviderEnabled(provider)) {
                lm.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0f, updates, Looper.getMainLooper());
            } else if (last == null) {
                fail(BDLocation.TypeCriteriaException);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            fail(BDLocation.TypeCriteriaException);
        }
    }

    public void stop() {
        started = false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            lm.removeUpdates(updates);
        }
    }

    public boolean isStarted() {
        return started;
    }

    private void fail(final int type) {
        final BDLocation l = new BDLocation();
        l.locType = type;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(l);
                }
            }
        });
    }

    private void deliver(final Location fix) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation l = new BDLocation();
                l.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
                double[] c = CoordinateConverter.fromWgs84(option.coorType, fix.getLatitude(), fix.getLongitude());
                l.latitude = c[0];
                l.longitude = c[1];
                if (option.needAddress && Geocoder.isPresent()) {
                    try {
                        List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                        if (found != null && !found.isEmpty()) {
                            Address a = found.get(0);
                            l.country = a.getCountryName();
                            l.province = a.getAdminArea();
                            l.city = a.getLocality();
                            l.district = a.getSubLocality();
                            l.street = a.getThoroughfare();
                            l.streetNumber = a.getSubThoroughfare();
                            l.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                        }
                    } catch (Exception e) {
                        // the fix is still given, without its address
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) {
                            return;
                        }
                        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                            listener.onReceiveLocation(l);
                        }
                    }
                });
            }
        }).start();
    }
}
