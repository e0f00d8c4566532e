/*
 * Shows one location on a Baidu map inside a dialog, with a marker and a tappable address bubble.
 * onActivityCreated reads a serialized LocationInfo from the arguments, takes its coordinates
 * directly when the type is "BD" and converts them through CoordinateUtils otherwise, then calls
 * initMap. initMap places the marker and centres the map; marker taps go to showInfoWindow, which
 * also arms a map tap to close the bubble. The fragment forwards resume, pause and view
 * destruction to the map view.
 */
package com.renvenix.location.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.renvenix.location.R;
import app.core.location.model.LocationInfo;
import com.renvenix.location.util.CoordinateUtils;

public class BdMarkerFragment extends DialogFragment {
    public MapView mapView;
    public BaiduMap baiduMap;
    public LatLng location;
    public InfoWindow infoWindow;
    public String address;

    /**
     * Without a location the map keeps its default view and gets no marker, so the click listener
     * never fires.
     */
    public final void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // Returning true consumes the tap, so the map does no default marker handling; with an
            // empty address nothing appears.
            public boolean onMarkerClick(Marker marker) {
                if (!TextUtils.isEmpty(address)){
                    showInfoWindow(marker);
                }

                return true;
            }
        });
        if (location != null) {

            // 定义Maker坐标点
            // 构建Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_marker);
            MarkerOptions option = new MarkerOptions()
                    .position(location)
                    .icon(bitmap).zIndex(15);
            // 在地图上添加Marker，并显示
            baiduMap.addOverlay(option);
            // Centres the camera on the marker at a fixed zoom of 15.
            MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(location).zoom(15.0f).build());
            baiduMap.setMapStatus(msu);
        }
    }

    /**
     * Builds a Button as the bubble, capped at the pop_max_Wid width, and anchors it to the
     * marker's position with a fixed vertical offset of -65. Each call replaces the map-click
     * listener; any plain map tap hides the bubble, while POI taps return false and are left to
     * the map.
     */
    public final void showInfoWindow(Marker marker) {
        // 生成一个Button用于在地图中显示InfoWindow
        Button location = new Button(getActivity().getApplicationContext());
        location.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.pop_max_Wid));
        if (!TextUtils.isEmpty(address)) {
            location.setText(address);
        }
        location.setBackgroundResource(R.drawable.background_pop);

        LatLng ll = marker.getPosition();
        infoWindow = new InfoWindow(location, ll, -65);
        baiduMap.showInfoWindow(infoWindow);

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            public void onMapClick(LatLng point) {
                baiduMap.hideInfoWindow();
            }

            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            LocationInfo info = (LocationInfo) bundle.getSerializable("LocationInfo");
            if (info != null){
                if ("BD".equals(info.getLocationType())){
                    location = new LatLng(info.getLat(),info.getLon());
                }else{
                    location  = CoordinateUtils.toLatLng(info);
                }
                address = info.getLocationAddress();
            }

        }
        initMap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baidu_maker, container, false);
        mapView = (MapView) view.findViewById(R.id.map_view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // The map view is driven by hand: pause reaches it before super, and destroy reaches it
        // before the view is released.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }
}
