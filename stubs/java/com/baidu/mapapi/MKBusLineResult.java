// Stand-in for the Baidu map library: the result of a bus line search (never produced here).
package com.baidu.mapapi;

public class MKBusLineResult {
}
