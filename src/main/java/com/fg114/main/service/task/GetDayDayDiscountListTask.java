/*
 * Requests one page of daily discount entries for a city, a date and a district, with the device's
 * position when GPS is asked for. getData takes the position from the shared location state. When
 * no fix exists it shows a toast and sends the request without GPS. It then calls
 * getDayDayDiscountList. Success parses the response into dto, and an error shows the server
 * message.
 */
package com.fg114.main.service.task;

import android.content.Context;
import android.os.Looper;

import com.fg114.main.R;
import com.fg114.main.app.location.Loc;
import com.fg114.main.app.location.LocInfo;
import com.fg114.main.service.dto.DayDayDiscountListDTO;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

/**
 * 天天优惠列表
 */
public class GetDayDayDiscountListTask extends BaseTask {
    private static final String TAG = "GetDayDayDiscountListTask";

    private static final boolean DEBUG = false;

    /** 选择的时间 */
    private long selectDate = 0;

    /** 是否有GPS标志 */
    private boolean haveGpsTag = true;

    /** 经度 */
    private double longitude = 0.0;

    /** 纬度 */
    private double latitude = 0.0;

    /** 当前页码 */
    private int pageNo = 0;

    /**
     * 每页最多25条
     */
    private static final int PAGE_SIZE = 25;

    /** 行政区ID */
    private String districtId;

    private String cityId;


    public DayDayDiscountListDTO dto;

    /**
     * haveGpsTag is only a request: getData may switch it to false, and that change is kept in the
     * field.
     */
    public GetDayDayDiscountListTask(String progressString, Context context, String cityId,long selectDate,String districtId,boolean haveGpsTag,int pageNo){
        super(progressString, context);
        this.haveGpsTag=haveGpsTag;
        this.cityId=cityId;
        this.selectDate=selectDate;
        this.districtId=districtId;
        this.pageNo=pageNo;
    }

    @Override
    public JsonPack getData() throws Exception {
        // 后台线程中弹出提示需要Looper
        if (Looper.myLooper() == null) {
            // prepare runs only when the thread has no Looper yet, because calling it on a thread
            // that already has one throws.
            Looper.prepare();
        }

        // For example, with haveGpsTag true and no fix, the user sees the location-failure toast
        // and the request goes out with haveGpsTag false and both coordinates at 0.0.
        if (haveGpsTag) {
            LocInfo locInfo = Loc.getLoc();
            if (locInfo != null && locInfo.getLoc() != null) {
                // 获取经纬度坐标
                longitude = locInfo.getLoc().getLongitude();
                latitude = locInfo.getLoc().getLatitude();
            } else {

                // 提示用户定位失败
                DialogUtil.showToast(context, context.getString(R.string.text_info_null_location));

                haveGpsTag = false;
            }
        }
        // 访问A57获取天天优惠列表
        return A57HttpApiV3
                .getInstance()
                .getDayDayDiscountList(ActivityUtil.getVersionName(context),ActivityUtil.getDeviceId(context),cityId,selectDate,districtId,haveGpsTag,longitude,latitude,PAGE_SIZE, pageNo);

    }

    @Override
    public void onPreStart() {
        // do nothing
    }

    @Override
    public void onStateFinish(JsonPack jp) {
        // A response with no object leaves dto null.
        if (jp.getObj() != null) {
        dto = DayDayDiscountListDTO.toBean_2(jp.getObj());
        }
    }

    @Override
    public void onStateError(JsonPack jp) {
        DialogUtil.showToast(context, jp.getMsg());
    }
}
