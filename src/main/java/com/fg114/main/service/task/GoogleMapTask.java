/*
 * Sends a longitude and latitude, with the app version and device id, to the map lookup endpoint
 * and keeps the raw JSON reply. The finish callback stores the reply object in jo as is, without
 * converting it to a DTO. Errors show the server message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

import org.json.JSONObject;

public class GoogleMapTask extends BaseTask{

    private double longitude;
    private double latitude;
    public GoogleMapTask(String preDialogMessage, Context context,
    		double longitude,double latitude) {
        super(preDialogMessage, context);
        this.longitude = longitude;
        this.latitude = latitude;
    }
    /**
     * Holds whatever object the reply carried, unconverted.
     */
    public JSONObject jo;
    @Override
    public JsonPack getData() throws Exception {

        return A57HttpApiV3.getInstance().googlemap(ActivityUtil.getVersionName(context),
        		ActivityUtil.getDeviceId(context),longitude,latitude);
    }

    @Override
    public void onPreStart() {
    	
    }

    @Override
    public void onStateFinish(JsonPack result) {
    	jo=result.getObj();
    }

    @Override
    public void onStateError(JsonPack result) {
    	DialogUtil.showToast(context, result.getMsg());
    }

}
