// Stand-in for the Baidu map library: the address found by a reverse geocode.
package com.baidu.mapapi;

public class MKAddrInfo {

    /** Parts of the address; a null part is unknown. */
    public static class Components {
        public String district;
        public String street;
    }

    public Components addressComponents = new Components();

    /** The whole address as one string, or null. */
    public String strAddr;
}
