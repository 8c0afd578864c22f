/*
 * Loads one page of takeaway restaurants for the current city, optionally near the current
 * location, with a local result cache in front of the server. getData builds a key from every
 * request input. It returns the cached JSON when an entry exists and has not expired; otherwise it
 * calls the server and stores a successful reply under that key. Either way a 200 reply is parsed
 * into dto inside getData, so the finish callback has nothing to do; an error shows the server
 * message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;
import android.location.Location;

import com.fg114.main.app.Settings;
import com.fg114.main.app.location.Loc;
import com.fg114.main.cache.ValueCacheUtil;
import com.fg114.main.cache.ValueObject;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.TakeoutRestListDTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.GeoUtils;
import com.fg114.main.util.SessionManager;
import com.google.gson.Gson;
import com.xms.webapp.dto.CityInfo;

import org.json.JSONObject;

/**
 * 获取外卖商家列表
 */
public class GetTakeawayRestListTask extends BaseTask {

    public TakeoutRestListDTO dto;
    private String typeId;
    private int pageNo;
    private String keyword;

    // 构造函数
    public GetTakeawayRestListTask(String preDialogMessage, Context context,
                                  String typeId, int pageNo, String keyword) {
        super(preDialogMessage, context);

        this.typeId = typeId;
        this.pageNo = pageNo;
        this.keyword = keyword;
    }

    @Override
    public JsonPack getData() throws Exception {
    	
        // Without GPS, or with GPS but no fix, the coordinates stay 0,0 and haveGpsTag is false.
        double longitude = 0, latitude = 0;
        
        // haveGpsTag ends up true only when GPS is available and a fix could be read.
        boolean haveGpsTag = Loc.isGpsAvailable();
        
        if(haveGpsTag){
        	if(Loc.getLoc() != null && Loc.getLoc().getLoc() != null ) {
             
        		Location location = Loc.getLoc().getLoc();
        		longitude = location.getLongitude();
        		latitude = location.getLatitude();
        	} else {
        		haveGpsTag = false;
        	}
        }
        
        
        // With no city info the city id stays empty, and that empty id is still used in both the
        // key and the request.
        CityInfo ci = SessionManager.getInstance().getCityInfo(context);
   
        String cityId = ""; 
        if (ci != null) {
        	cityId = ci.getId();
        }
        
        // The key joins every input with '|' and ends with a trailing '|'. For city 1, no
        // location, type 5, page 2 and a null keyword it reads
        // 1|false|x|x|3000|5|50|2|null|version|, where x is the formatted 0 coordinate. A null
        // keyword or type id is written as the text null.
        StringBuilder sbKey = new StringBuilder();
        sbKey.append(cityId).append('|');
        sbKey.append(haveGpsTag).append('|');
        sbKey.append(GeoUtils.formatLongLat(longitude)).append('|');
        sbKey.append(GeoUtils.formatLongLat(latitude)).append('|');
        sbKey.append(3000).append('|');
        sbKey.append(typeId).append('|');
        sbKey.append(50).append('|');
        sbKey.append(pageNo).append('|');
        sbKey.append(keyword).append('|');
        sbKey.append(Settings.VERSION_NAME).append('|');
        String key = sbKey.toString();
        
        ValueObject vo = ValueCacheUtil.getInstance(context).get("TAKE_AWAY_REST_LIST_RESULTS", key);
        JsonPack jp = new JsonPack();
        // A missing entry and an expired entry both lead to a fresh request.
        if (vo == null || vo.isExpired()) {
        	
        	
            jp = A57HttpApiV3.getInstance().getTakeoutRestList3(cityId, haveGpsTag, longitude, latitude, 3000, false, "", keyword, typeId, 30, this.pageNo);
            
            
            if (jp.getRe() == 200 && jp.getObj() != null) {
                // The old entry is removed before the add, so the refreshed result replaces the
                // expired one under the same key. Only 200 replies that carry an object are
                // cached, so failed replies are never stored.
                ValueCacheUtil.getInstance(context).remove("TAKE_AWAY_REST_LIST_RESULTS", key);
                ValueCacheUtil.getInstance(context).add("TAKE_AWAY_REST_LIST_RESULTS", key, jp.getObj().toString(), "0", "-", 120);
            }
        } else {
            // A cache hit stands for the successful reply it was stored from.
            jp.setRe(200);
            jp.setObj(new JSONObject(vo.getValue()));
        }

        if (jp != null && jp.getRe() == 200) {
        	if (jp.getObj() != null) {
        		dto = new Gson().fromJson(jp.getObj().toString(), TakeoutRestListDTO.class);
        	}
        }
        return jp;
    }

    @Override
    public void onPreStart() {
    }

    @Override
    public void onStateFinish(JsonPack result) {
        
    }

    @Override
    public void onStateError(JsonPack result) {
        DialogUtil.showToast(context, result.getMsg());
    }

}
