// Stand-in for the Baidu map library: the result of a driving route search (never produced here).
package com.baidu.mapapi;

public class MKDrivingRouteResult {
}
