// Stand-in for the Baidu map library: the result of a transit route search (never produced here).
package com.baidu.mapapi;

public class MKTransitRouteResult {
}
