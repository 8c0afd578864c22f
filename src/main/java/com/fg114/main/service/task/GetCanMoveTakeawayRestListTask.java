/*
 * Loads one page of takeout restaurants for the current city, optionally near the device's
 * position, and filtered by a rectangle, a keyword and a type. getData reads the GPS fix and the
 * city from shared location and session state, then requests the list. It parses the result into
 * dto and converts every restaurant coordinate to the Baidu map's system before returning the
 * pack. The success hook does nothing; the error hook shows the server message.
 */
package com.fg114.main.service.task;

import android.content.Context;
import android.location.Location;

import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.fg114.main.app.location.Loc;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.TakeoutRestListDTO;
import com.fg114.main.service.dto.TakeoutRestListData;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;
import com.google.gson.Gson;
import com.xms.webapp.dto.CityInfo;

import java.util.List;

/**
 * 外卖列表
 */
public class GetCanMoveTakeawayRestListTask extends BaseTask {

    private String typeId;

    private int pageNo;
    
    private String keyword;
    
    public TakeoutRestListDTO dto;
    
    /**
     * Passed through unchanged as the rectangle argument of getTakeoutRestList3; this class does
     * not parse it.
     */
    private String mGpsRect;

    public GetCanMoveTakeawayRestListTask(String progressString, Context context,
            String typeId,int pageNo,String keyword,String gpsRect) {
        super(progressString, context);
        this.typeId     =typeId;
        this.pageNo     =pageNo;
        this.keyword    =keyword;
        this.mGpsRect   =gpsRect;
    }

    @Override
    public JsonPack getData() throws Exception {
        String cityId = "";

        boolean haveGpsTag = false;
        double latitude, longitude;
        longitude = 0.0;
        latitude = 0.0;

        // When GPS is reported available but no fix exists yet, haveGpsTag is set back to false
        // while latitude and longitude stay 0.0.
        haveGpsTag = Loc.isGpsAvailable();

        if (haveGpsTag) {
            if (Loc.getLoc() != null && Loc.getLoc().getLoc() != null) {
                Location loc = Loc.getLoc().getLoc();
                longitude = loc.getLongitude();
                latitude = loc.getLatitude();
            } else {
                haveGpsTag = false;
            }
        }
        
        CityInfo cityInfo = SessionManager.getInstance().getCityInfo(context);
        // With no city in the session, the request goes out with an empty city id.
        if(cityInfo!=null)cityId=cityInfo.getId();
 
        JsonPack jp = new JsonPack();
     
       
        // 访问A57获取外卖餐厅列表
        jp = A57HttpApiV3
                .getInstance()
                .getTakeoutRestList3 (cityId,haveGpsTag,longitude,latitude,0,true,mGpsRect,keyword,typeId,30,pageNo);

        // Parsing and conversion happen only for a result code of 200 with an object. Any other
        // response is returned as is, and dto keeps its earlier value, which is null on a new
        // task.
        if(jp!=null&&jp.getRe()==200&&jp.getObj()!=null){
           
           
            dto=new Gson().fromJson(jp.getObj().toString(), TakeoutRestListDTO.class);
            List<TakeoutRestListData> templist=dto.getList();
            for(int i=0;i<templist.size();i++){
                
                // 转成百度地图坐标点
                GeoPoint geoPoint = new GeoPoint((int) (templist.get(i).getLatitude() * 1E6),
                                                 (int) (templist.get(i).getLongitude() * 1E6));
                // Coordinates become integer microdegrees, and the cast truncates: latitude
                // 31.2345678 becomes 31234567. They are then converted from GCJ to Baidu and
                // decoded, and dividing by 1E6 turns them back into degrees, so any precision past
                // six decimals is lost.
                geoPoint = CoordinateConvert.fromGcjToBaidu(geoPoint);
                geoPoint = CoordinateConvert.bundleDecode(geoPoint);

               // The converted values overwrite the list entries in place, so dto holds Baidu
               // coordinates rather than the ones the server sent.
               templist.get(i).setLatitude(geoPoint.getLatitudeE6()/1E6);
               templist.get(i).setLongitude(geoPoint.getLongitudeE6()/1E6);
            } 
            return jp;
        } else {
            return jp;
            
        }
    }

    @Override
    public void onPreStart() {
        // do nothing
    }

    @Override
    public void onStateFinish(JsonPack jp) {

    }

    @Override
    public void onStateError(JsonPack jp) {
        DialogUtil.showToast(context, jp.getMsg());
    }
}
