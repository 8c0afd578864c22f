/*
 * Loads the front-page data for a city. getData can read the current location fix, then sends the
 * version, device id, city id, whether a location is used, the coordinates and the main menu
 * timestamp. The finish callback turns the reply object into dto when one is present; an error
 * shows the server message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;
import android.os.Looper;

import com.fg114.main.R;
import com.fg114.main.app.location.Loc;
import com.fg114.main.app.location.LocInfo;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.PageIndexDTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

/**
 * 获得页首数据
 */
public class GetPageIndexDataTask extends BaseTask {

    /** Debug标志 */
    private static final boolean DEBUG = false;
    
    /** TAG */
    private static final String TAG = "GetPageIndexDataTask";
    
    public PageIndexDTO dto;
    private String cityId;
    
    private boolean haveGpsTag = true;
    private double longitude = 0;
    private double latitude = 0;
    
    /**
     * Passed to the request unchanged.
     */
    private long mainMenuTimestamp = 0;

    // 构造函数
    public GetPageIndexDataTask(Context context, String cityId, boolean haveGpsTag, long mainMenuTimestamp) {
        super(context);
        this.haveGpsTag = haveGpsTag;
        this.cityId = cityId;
        this.mainMenuTimestamp = mainMenuTimestamp;
    }

    @Override
    public JsonPack getData() throws Exception {

        // Gives this thread a Looper so Looper-bound calls made here, such as the toast below, can
        // run; prepare is skipped when a Looper exists, because a second call would throw.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        
        // With no fix the flag is cleared, so the request goes out with haveGpsTag false and
        // coordinates 0,0. The cleared flag also stays on this task object.
        if (haveGpsTag) {
            LocInfo myLoc = Loc.getLoc();
            if (myLoc != null && myLoc.getLoc() != null) {
                longitude = myLoc.getLoc().getLongitude();
                latitude = myLoc.getLoc().getLatitude();
            } else {
                DialogUtil.showToast(context, context.getString(R.string.text_info_null_location));
                haveGpsTag = false;
            }
        }

        return A57HttpApiV3.getInstance().getPageIndexData(ActivityUtil.getVersionName(context),
                ActivityUtil.getDeviceId(context), this.cityId, haveGpsTag, longitude, latitude, mainMenuTimestamp);

    }

    @Override
    public void onPreStart() {
    }

    @Override
    public void onStateFinish(JsonPack result) {

        if (result.getObj() != null) {
            dto = PageIndexDTO.toBean(result.getObj());
        }
    }

    @Override
    public void onStateError(JsonPack result) {
        DialogUtil.showToast(context, result.getMsg());
    }

}
