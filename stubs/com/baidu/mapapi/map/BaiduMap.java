// Stand-in for the Baidu Map SDK (com.baidu.mapapi), a map service that Maven Central does not
// serve: a plain map without tiles that keeps its camera, markers and pop-up, and whose searches
// hand on to android.location.Geocoder.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private final List<Marker> markers = new ArrayList<>();
    private InfoWindow infoWindow;
    OnMapClickListener clickListener;
    OnMapLoadedCallback loadedCallback;
    OnMapStatusChangeListener statusListener;
    OnMapTouchListener touchListener;
    OnMarkerClickListener markerListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMapClickListener(OnMapClickListener l) { clickListener = l; }
    public void setOnMapLoadedCallback(OnMapLoadedCallback c) { loadedCallback = c; view.notifyLoaded(); }
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { statusListener = l; }
    public void setOnMapTouchListener(OnMapTouchListener l) { touchListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerListener = l; }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return new Projection(view, status);
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(new MapStatus(update.target != null ? update.target : status.target,
                update.zoom != null ? update.zoom : status.zoom), OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    void setStatusQuietly(MapStatus next) {
        status = next;
        relayout();
    }

    void moveTo(MapStatus next, int reason) {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, reason);
        }
        status = next;
        relayout();
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public Overlay addOverlay(MarkerOptions options) {
        Marker m = new Marker();
        m.position = options.position;
        m.icon = options.icon;
        m.zIndex = options.zIndex;
        m.fixedScreenPosition = options.fixedScreenPosition;
        if (m.icon != null) {
            ImageView icon = new ImageView(view.getContext());
            icon.setImageResource(m.icon.resourceId);
            m.view = icon;
            view.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        markers.add(m);
        relayout();
        return m;
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        view.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        relayout();
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public void clear() {
        hideInfoWindow();
        for (Marker m : markers) {
            if (m.view != null) {
                view.removeView(m.view);
            }
        }
        markers.clear();
    }

    /** The marker whose icon covers the point, the top one first, or null. */
    Marker markerAt(float x, float y) {
        Marker hit = null;
        for (Marker m : markers) {
            if (m.view != null && x >= m.view.getX() && x <= m.view.getX() + m.view.getWidth()
                    && y >= m.view.getY() && y <= m.view.getY() + m.view.getHeight()
                    && (hit == null || m.zIndex >= hit.zIndex)) {
                hit = m;
            }
        }
        return hit;
    }

    void relayout() {
        for (Marker m : markers) {
            if (m.view != null) {
                Point p = m.fixedScreenPosition != null ? m.fixedScreenPosition : getProjection().toScreenLocation(m.position);
                m.view.setX(p.x - m.view.getWidth() / 2f);
                m.view.setY(p.y - m.view.getHeight());
            }
        }
        if (infoWindow != null) {
            Point p = getProjection().toScreenLocation(infoWindow.position);
            infoWindow.view.setX(p.x - infoWindow.view.getWidth() / 2f);
            infoWindow.view.setY(p.y + infoWindow.yOffset - infoWindow.view.getHeight());
        }
    }
}
