// Stand-in for the Baidu map library: moves a map view.
package com.baidu.mapapi;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /** Puts the point at the centre of the map. */
    public void setCenter(GeoPoint point) {
        mapView.moveTo(point);
    }
}
