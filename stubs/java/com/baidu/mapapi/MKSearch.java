// Stand-in for the Baidu map search. There is no search service here: requests are accepted and
// never answered, so callers fall back on their own timeouts.
package com.baidu.mapapi;

public class MKSearch {

    /** Ties the search to the map engine and its listener; nothing to set up here. */
    public void init(BMapManager manager, MKSearchListener listener) {
    }

    /** Asks for the address at point; no answer ever comes. */
    public void reverseGeocode(GeoPoint point) {
    }
}
