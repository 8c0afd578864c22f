// Stand-in for the Weibo sign-in and share service (a sign-in service, which can't be had here):
// sharing stays off until the signed-in user has bound a Weibo account that has not expired; then
// a share request is granted at once. Error codes of a share are only logged.
package com.fg114.main.weibo;

import android.util.Log;

import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.util.ContextUtil;
import com.fg114.main.util.SessionManager;

public class WeiboUtilFactory {

    private static final WeiboUtil UTIL = new WeiboUtil();

    /** The share service of a kind (1 Sina Weibo). */
    public static WeiboUtil getWeiboUtil(int type) {
        return UTIL;
    }

    public static class WeiboUtil {

        /** Asks to share on Weibo: granted (onGranted runs, when given) only with a bound account. */
        public void requestWeiboShare(Runnable onGranted) {
            UserInfo2DTO user = SessionManager.getInstance().getUserInfo(ContextUtil.getContext());
            if (user.isSinaBindTag() && !user.isWeiboExpired() && onGranted != null) {
                onGranted.run();
            }
        }

        /** What the server said of a share (0 shared). */
        public void dealWithErrorCode(int errorCode) {
            Log.d("WeiboUtil", "share result " + errorCode);
        }
    }
}
