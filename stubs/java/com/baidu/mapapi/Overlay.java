// Stand-in for the Baidu map library: something drawn over a map view (held in its overlay list).
package com.baidu.mapapi;

public abstract class Overlay {
}
