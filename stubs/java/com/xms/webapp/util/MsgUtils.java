// Stand-in for the web-app module's message helper: debug logging through android.util.Log and
// short toasts.
package com.xms.webapp.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class MsgUtils {

    private static final String TAG = "webapp";

    public static void logD(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** Shows msg as a short toast; does nothing without a context. */
    public static void toast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
