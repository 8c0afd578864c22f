// Stand-in for the Weibo friend picker (the Weibo service's friend list can't be had here): it
// closes at once without a friend, so the text to share stays as the user typed it.
package com.fg114.main.weibo.activity;

import android.app.Activity;
import android.os.Bundle;

public class FriendSelectionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
