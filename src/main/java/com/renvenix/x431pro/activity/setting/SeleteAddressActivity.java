/*
 * Lets the user pick a shop location on a map and hands the chosen address and coordinates back to
 * the caller. Once the map has loaded, a location client gets one usable fix, centres the map on
 * it and pins a marker there. After that, the address fields change in three ways: the user drags
 * the map, which triggers reverse geocoding; the user picks a keyword search result from the list;
 * or the screen is rotated. The fields city, province, district, companyAddress and selectedLatLng
 * are shared by these callbacks, and the last one to write them wins. The two confirm views pack
 * those fields into a ShopInfo result and finish.
 */
package com.renvenix.x431pro.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.renvenix.x431.diag.R;

import app.util2.CommonUtils;
import app.util3.locale.LocaleUtils;
import app.base.event.bus.CallbackResult;
import app.core.event.bus.ImpressionStore;
import app.config.DeviceModelUtils;
import app.config.ThemeHelper;
import app.user.model.ShopInfo;
import app.util4.StringUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the listener for geocoder and POI search results and as the click handler for the
 * confirm and cancel views, so all of those callbacks run on this activity and write its shared
 * address fields.
 */
public class SeleteAddressActivity extends Activity implements OnGetGeoCoderResultListener, OnGetPoiSearchResultListener,
        View.OnClickListener {
    public Button sureButton;
    public Button cancelButton;

    private static final String TAG = "xlc";

    public MapView mapView;
    public TextView addressView;
    public TextView address2View;
    public TextView sureBottomView;
    public LatLng selectedLatLng;
    public LinearLayout listLayout;
    public RelativeLayout bottomLayout;
    public LocationClient locationClient;
    private LocationListener2 locationListener;

    public GeoCoder geoCoder;
    public PoiSearch poiSearch;
    /**
     * Default city for keyword search until a location fix, a reverse geocode or a picked search
     * result replaces it.
     */
    public String city = "北京"; // 市
    public String province = "";
    public String district = "";
    public String companyAddress = "";
    /**
     * Set by any touch on the map and cleared at the end of every status change, so only moves the
     * user started cause a reverse geocode.
     */
    public boolean mapTouched;
    // 搜索结果
    public ListView poiListView;
    public EditText searchEdit, shopNameEdit, telephoneEdit;
    public BaiduMap baiduMap;
    /**
     * Screen position of the marker for each orientation; each one is the other with x and y
     * swapped, and both are reused when the marker is rebuilt after rotation.
     */
    public Point portraitScreenPoint;
    public Point landscapeScreenPoint;
    public Marker marker;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        SDKInitializer.initialize(this);
        ThemeHelper.applyTheme(SeleteAddressActivity.this);
        LocaleUtils.applyLocale(SeleteAddressActivity.this);
        setContentView(R.layout.map_selete_address);
        // 保存
        sureButton = (Button) findViewById(R.id.sure);
        sureButton.setOnClickListener(this);
        // 取消
        cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        // In portrait the top bar is pinned to the top and the second column is stretched to full
        // width, matching the portrait branch of onConfigurationChanged.
        if (!CommonUtils.isLandscape((Context) SeleteAddressActivity.this)) {
            LinearLayout ll_top = (LinearLayout) findViewById(R.id.layout_top);
            ll_top.setGravity(Gravity.TOP);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout ll2 = (LinearLayout) findViewById(R.id.layout_2);
            ll2.setLayoutParams(layoutParams);
            findViewById(R.id.rigth_address).setVisibility(View.GONE);
        }
        mapView = (MapView) findViewById(R.id.mapview);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        addressView = (TextView) findViewById(R.id.address);
        address2View = (TextView) findViewById(R.id.address2);
        sureBottomView = (TextView) findViewById(R.id.sure_btom);
        sureBottomView.setOnClickListener(this);
        listLayout = (LinearLayout) findViewById(R.id.listlayout);
        bottomLayout = (RelativeLayout) findViewById(R.id.botom_layout);
        poiListView = (ListView) findViewById(R.id.listviews);
        searchEdit = (EditText) findViewById(R.id.search);
        shopNameEdit = (EditText) findViewById(R.id.tvshopName);
        telephoneEdit = (EditText) findViewById(R.id.tvTelephone);
        bottomLayout.setVisibility(View.VISIBLE);

        // 创建GeoCoder实例对象
        geoCoder = GeoCoder.newInstance();
        // 设置查询结果监听者
        geoCoder.setOnGetGeoCodeResultListener(this);

        // The top layout is hidden here, after the portrait adjustment above has already been
        // applied to it.
        LinearLayout ll_top_orien = (LinearLayout) findViewById(R.id.layout_top);
        ll_top_orien.setVisibility(View.GONE);

        // Location starts only after the map has loaded, so the fix can be projected to screen
        // coordinates for the marker.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                startLocation();
            }
        });

        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                mapTouched = true;
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Moves made by code, such as centring on a location fix or on a picked search
                // result, leave the flag false and so do not overwrite the address already set.
                if (mapTouched) {
                    LatLng center = mapStatus.target;
                    if (center != null) {
                        selectedLatLng = center;
                        // The reverse geocode looks within a 500 m radius of the new map centre,
                        // and its result arrives in onGetReverseGeoCodeResult.
                        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(center).newVersion(1).radius(500));
                    }
                }
                mapTouched = false;
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }
        });
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // A search needs non-empty text and a network connection; otherwise the result
                    // list is hidden, which also happens when a picked result clears the box.
                    if (s.length() > 0 && DeviceModelUtils.isNetworkAvailable(SeleteAddressActivity.this)) {
                        // cityLimit(false) allows results outside the current city; only the first
                        // page of up to 20 results is requested, and it arrives in onGetPoiResult.
                        poiSearch.searchInCity(new PoiCitySearchOption().city(city).cityLimit(false)
                                .keyword(searchEdit.getText().toString()).pageCapacity(20).pageNum(0)
                                .scope(1));
                    } else {
                        listLayout.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    // Any error during the search request is caught and only printed, so typing
                    // never crashes the screen.
                    ex.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 开始定位
     */
    public void startLocation() {
        // The listener is kept in a field so onDestroy can unregister it.
        LocationListener2 listener = new LocationListener2();
        locationListener = listener;
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // The client is set to repeat every 60000 ms, but the listener stops it after the first
        // usable fix.
        option.setScanSpan(60000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Handles location fixes: it ignores anything other than GPS, network or offline fixes, then
     * fills in the address fields and centres the map once.
     */
    public class LocationListener2 extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation locationMessage) {
            // mapView is set to null in onDestroy, so a fix that arrives after destruction is
            // dropped here.
            if ((locationMessage == null) || (mapView == null)) {
                return;
            }
            int locType = locationMessage.getLocType();
            if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                    && locType != BDLocation.TypeOffLineLocation) {
                return;
            }
            // Stopping at once means later fixes cannot move the map away from a spot the user has
            // already chosen.
            locationClient.stop();
            Log.v(TAG, locationMessage.toString());
            addressView.setText(locationMessage.getAddrStr());
            address2View.setText(locationMessage.getAddrStr());
            city = locationMessage.getCity();
            province = locationMessage.getProvince();
            district = locationMessage.getDistrict();
            // A missing street or street number turns into the text "null" when concatenated; the
            // confirm handlers reset any address containing "null" to empty.
            companyAddress = locationMessage.getStreet() + locationMessage.getStreetNumber();
            selectedLatLng = new LatLng(locationMessage.getLatitude(), locationMessage.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(selectedLatLng).zoom(18.0f);
            mapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            // The marker's fixed screen point is projected from the map centre. The point for the
            // other orientation is found by swapping the axes: for example, (540, 960) in portrait
            // becomes (960, 540) in landscape.
            if (baiduMap.getMapStatus() != null) {
                selectedLatLng = baiduMap.getMapStatus().target;
                Point screenPoint;
                if (CommonUtils.isLandscape((Context) SeleteAddressActivity.this)) {
                    landscapeScreenPoint = baiduMap.getProjection().toScreenLocation(selectedLatLng);
                    portraitScreenPoint = new Point(landscapeScreenPoint.y, landscapeScreenPoint.x);
                    screenPoint = landscapeScreenPoint;
                } else {
                    portraitScreenPoint = baiduMap.getProjection().toScreenLocation(selectedLatLng);
                    landscapeScreenPoint = new Point(portraitScreenPoint.y, portraitScreenPoint.x);
                    screenPoint = portraitScreenPoint;
                }
                MarkerOptions options = new MarkerOptions();
                options.position(selectedLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.myposition))
                        .fixedScreenPosition(screenPoint);
                // A marker is added only once, so a second fix would not stack another icon on the
                // map.
                if (marker == null) {
                    marker = (Marker) mapView.getMap().addOverlay(options);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        // The location client is stopped and unregistered, and the search objects are destroyed,
        // before the map view is released.
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
            if (locationListener != null) {
                locationClient.unRegisterLocationListener(locationListener);
            }
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        mapView.onDestroy();
        // Clearing the field makes any late location callback return early.
        mapView = null;
    }

    @Override
    public void onClick(View v) {
        // Returns the current fields through setResult only. Null or empty parts become "", and
        // coordinates are set only when a position is known.
        if (v.getId() == R.id.sure) {
            ShopInfo m = new ShopInfo();
            m.setCity(StringUtil2.isEmpty(city) ? "" : city);
            m.setProvince(StringUtil2.isEmpty(province) ? "" : province);
            m.setDistrict(StringUtil2.isEmpty(district) ? "" : district);

            // Also clears the shared field itself, so a later confirm sees the empty value.
            if (companyAddress != null && companyAddress.contains("null")) {
                companyAddress = "";
            }
            m.setCompany_address(StringUtil2.isEmpty(companyAddress) ? "" : companyAddress);
            if (selectedLatLng != null) {
                m.setLat(selectedLatLng.latitude + "");
                m.setLon(selectedLatLng.longitude + "");
            }
            Intent intent = new Intent();
            intent.putExtra("data", m);
            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.sure_btom) {
            ShopInfo m = new ShopInfo();
            m.setCity(StringUtil2.isEmpty(city) ? "" : city);
            m.setProvince(StringUtil2.isEmpty(province) ? "" : province);
            m.setDistrict(StringUtil2.isEmpty(district) ? "" : district);
            if (companyAddress != null && companyAddress.contains("null")) {
                companyAddress = "";
            }
            // Strips the province, then city followed by district, from the address. For example,
            // province "P", city "C", district "D" and address "PCDStreet 5" become "Street 5".
            if (!StringUtil2.isEmpty(companyAddress)) {
                companyAddress = companyAddress.replace(m.getProvince(), "");
                companyAddress = companyAddress.replace(m.getCity() + m.getDistrict(), "");
            }
            m.setCompany_address(StringUtil2.isEmpty(companyAddress) ? "" : companyAddress);
            if (selectedLatLng != null) {
                m.setLat(selectedLatLng.latitude + "");
                m.setLon(selectedLatLng.longitude + "");
            }
            // With no address shown, the screen finishes without setting a result, so the caller
            // gets the default cancelled result.
            if (StringUtil2.isEmpty(addressView.getText().toString())) {
                finish();
                return;
            }
            // Besides setResult, this confirm path also posts the ShopInfo on the event store, so
            // listeners outside the caller receive it as well.
            CallbackResult callbackResult = new CallbackResult<>("location", 1000);
            callbackResult.setData(m);
            ImpressionStore.getInstance().post(callbackResult);
            Intent intent = new Intent();
            intent.putExtra("data", m);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
        // A failed or empty reverse geocode shows a long toast and keeps the previous address
        // fields.
        if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        ReverseGeoCodeResult.AddressComponent addressDetail = arg0.getAddressDetail();
        province = addressDetail.province;
        district = addressDetail.district;
        city = addressDetail.city;
        // The stored address adds the semantic description to the street and number, and the
        // labels show the full address with the same suffix.
        companyAddress = addressDetail.street + addressDetail.streetNumber + arg0.getSematicDescription();
        addressView.setText(arg0.getAddress() + arg0.getSematicDescription());
        address2View.setText(arg0.getAddress() + arg0.getSematicDescription());
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult arg0) {
    }

    @Override
    public void onGetPoiResult(PoiResult arg0) {
        // Results replace the bottom panel with the list; a null result list leaves the screen as
        // it was.
        if (arg0 != null && arg0.getAllPoi() != null) {
            listLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            PoiAdapter adapter = new PoiAdapter(filterValidPois(arg0.getAllPoi()));
            poiListView.setAdapter(adapter);
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
    }

    /**
     * Lists POIs as name over address rows. Tapping a row copies that POI into the shared address
     * fields and moves the map to it.
     */
    public class PoiAdapter extends BaseAdapter {
        public List<PoiInfo> pois;

        public PoiAdapter(List<PoiInfo> pois) {
            this.pois = pois;
        }

        @Override
        public int getCount() {
            return pois == null ? 0 : pois.size();
        }

        @Override
        public Object getItem(int position) {
            return pois == null ? null : pois.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Row views are recycled. The click listener is set again on every bind, so a
                // reused row always refers to its current POI.
                convertView = getLayoutInflater().inflate(R.layout.itme_address, null, false);
            }
            final PoiInfo poi = pois.get(position);
            Log.v(TAG, poi.toString());
            TextView t1 = (TextView) convertView.findViewById(androidx.work.R.id.text);
            TextView t2 = (TextView) convertView.findViewById(androidx.work.R.id.text2);
            t1.setText(poi.name);
            t2.setText(poi.address);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    province = poi.province;
                    city = poi.city;
                    district = poi.area;
                    addressView.setText(poi.address);
                    address2View.setText(poi.address);
                    companyAddress = poi.getAddress() + poi.name;
                    // Clearing the search box fires onTextChanged with empty text, which hides the
                    // list again.
                    searchEdit.setText("");
                    listLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    poiListView.setAdapter(null);
                    selectedLatLng = poi.location;
                    // This move is not a user touch, so it does not start a reverse geocode, and
                    // the POI's address stays in place.
                    mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(poi.location));
                }
            });
            return convertView;
        }
    }

    /**
     * Drops POIs that lack a location or an address, because a row click needs both to move the
     * map and fill the labels; for example, 20 hits with 3 lacking a location become 17 rows.
     */
    public List<PoiInfo> filterValidPois(List<PoiInfo> pois) {
        List<PoiInfo> poiList = new ArrayList<>();
        for (int i = 0; i < pois.size(); i++) {
            if (pois.get(i).location == null || pois.get(i).address == null) {
                continue;
            }
            poiList.add(pois.get(i));
        }
        return poiList;
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult arg0) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout changes are applied by hand on rotation instead of recreating the activity,
        // so the shared fields and the map survive.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout ll_top = (LinearLayout) findViewById(R.id.layout_top);
            ll_top.setGravity(Gravity.TOP);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout ll2 = (LinearLayout) findViewById(R.id.layout_2);
            ll2.setLayoutParams(layoutParams);
            findViewById(R.id.rigth_address).setVisibility(View.GONE);
            mapView.onResume();

            if (baiduMap.getMapStatus() != null && selectedLatLng != null) {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(selectedLatLng).zoom(18.0f);
                mapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                // Clearing the map removes the old marker, so the field is reset and a new marker
                // is added at the stored portrait screen point.
                baiduMap.clear();
                marker = null;
                baiduMap = mapView.getMap();
                MarkerOptions options = new MarkerOptions();
                options.position(selectedLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.myposition)).fixedScreenPosition(portraitScreenPoint);
                if (marker == null) {
                    marker = (Marker) mapView.getMap().addOverlay(options);
                }

            }
        } else {
            LinearLayout ll_top = (LinearLayout) findViewById(R.id.layout_top);
            ll_top.setGravity(Gravity.CENTER);
            LinearLayout ll2 = (LinearLayout) findViewById(R.id.layout_2);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll2.getLayoutParams();
            // In landscape the second column takes half the width through weight 0.5 with zero
            // width, reversing the full-width portrait params.
            layoutParams.width = 0;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.weight = 0.5f;
            ll2.setLayoutParams(layoutParams);
            findViewById(R.id.rigth_address).setVisibility(View.INVISIBLE);

            if (baiduMap.getMapStatus() != null && selectedLatLng != null) {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(selectedLatLng).zoom(18.0f);
                mapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                baiduMap.clear();
                marker = null;
                MarkerOptions options = new MarkerOptions();
                // The marker reuses the landscape point computed at the first fix, or derived by
                // swapping axes if that fix came in portrait.
                options.position(selectedLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.myposition)).fixedScreenPosition(landscapeScreenPoint);
                if (marker == null) {
                    marker = (Marker) mapView.getMap().addOverlay(options);
                }
            }
        }
    }
}
