// Stand-in for the web-app module's navigation helper: opens WebviewActivity with the page URL,
// title, service name and JSON parameters as intent extras.
package com.xms.webapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xms.webapp.app.activity.WebviewActivity;

public class WebViewUtil {

    /** Opens webUrl with a title; service names the web-app service the page belongs to. */
    public static void navTo(Context context, String webUrl, String title, String service) {
        Intent intent = newIntent(context, webUrl, service);
        intent.putExtra(WebviewActivity.EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    /** Opens webUrl and hands it the JSON string as its parameters. */
    public static void navToInJson(Context context, String webUrl, String service, String json) {
        Intent intent = newIntent(context, webUrl, service);
        intent.putExtra(WebviewActivity.EXTRA_JSON, json);
        context.startActivity(intent);
    }

    private static Intent newIntent(Context context, String webUrl, String service) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(WebviewActivity.EXTRA_URL, webUrl);
        intent.putExtra(WebviewActivity.EXTRA_SERVICE, service);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
