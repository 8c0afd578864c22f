// Stand-in for the Baidu map library: the result of a walking route search (never produced here).
package com.baidu.mapapi;

public class MKWalkingRouteResult {
}
