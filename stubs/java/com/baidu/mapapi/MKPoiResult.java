// Stand-in for the Baidu map library: the result of a point-of-interest search (never produced here).
package com.baidu.mapapi;

public class MKPoiResult {
}
