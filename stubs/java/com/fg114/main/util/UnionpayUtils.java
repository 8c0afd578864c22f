// Stand-in for UnionPay's payment plug-in (a billing service, which is not rebuilt): doPay opens the
// pay service's screen (an intent for another app, ACTION_PAY, with the order's XML) and, when the
// app comes back, getUnionpayResult answers that the order was not paid. Nothing here pays; only
// code among the tests may change the answer.
package com.fg114.main.util;

import android.app.Activity;
import android.content.Intent;

public class UnionpayUtils {

    /** The action of the pay service's screen that doPay opens. */
    public static final String ACTION_PAY = "com.fg114.main.util.UnionpayUtils.PAY";

    /** What the pay service answers: not paid. */
    private static String answer = "<respCode>9999</respCode><respDesc>未支付</respDesc>";

    /** The answer for the payment last asked for, handed out once. */
    private static String result = "";

    public static void doPay(Activity activity, String xml) {
        result = answer;
        activity.startActivity(new Intent(ACTION_PAY).putExtra("xml", xml));
    }

    public static String getUnionpayResult() {
        String last = result;
        result = "";
        return last;
    }
}
