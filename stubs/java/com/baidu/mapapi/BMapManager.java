// Stand-in for the Baidu map library's engine manager, which map searches are tied to. There is
// no map engine here: start does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }

    public void start() {
    }
}
