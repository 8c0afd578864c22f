// Stand-in for the Baidu map library: turns geographic points into screen pixels of a map view.
package com.baidu.mapapi;

import android.graphics.Point;

public interface Projection {

    /** Pixel position of point, written into out (or a new Point when out is null). */
    Point toPixels(GeoPoint point, Point out);
}
