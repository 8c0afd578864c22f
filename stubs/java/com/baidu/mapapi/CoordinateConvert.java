// Stand-in for the Baidu map library's coordinate conversion. There is no Baidu map here, so the
// points stay in the system they came in (a copy of the same point is returned).
package com.baidu.mapapi;

public class CoordinateConvert {

    public static GeoPoint fromWgs84ToBaidu(GeoPoint point) {
        return copy(point);
    }

    public static GeoPoint fromGcjToBaidu(GeoPoint point) {
        return copy(point);
    }

    public static GeoPoint bundleDecode(GeoPoint point) {
        return copy(point);
    }

    private static GeoPoint copy(GeoPoint point) {
        return point == null ? null : new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
    }
}
