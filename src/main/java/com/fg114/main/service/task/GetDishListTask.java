/*
 * Supplies the dish menu for one restaurant, serving it from a session cache when possible.
 * getData checks the cached pack's restaurant id and timestamp. On a miss it downloads the menu
 * and parses it into dto. It then starts a separate thread that stamps and saves the result, and
 * returns without waiting for that save. The hooks do not touch dto; an error shows the server
 * message.
 */
package com.fg114.main.service.task;

import android.content.Context;
import android.util.Log;

import com.fg114.main.service.dto.DishListPackDTO;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.ContextUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

import java.util.Date;

/**
 * 点菜：菜列表
 */
public class GetDishListTask extends BaseTask {
    private static final String TAG = "GetDishListTask";

    private static final boolean DEBUG = true;

    
    private String restId="";
    private Context context;

    public DishListPackDTO dto;

    public GetDishListTask(String progressString, Context context, String restId){
        super(progressString, context);

        this.restId=restId;
        this.context = context;
    }

    @Override
    public JsonPack getData() throws Exception {
        // 先从session缓存中读取，缓存没有或已过期的话再从网上获取

    	JsonPack jp = new JsonPack();
        // When the cache is used no request is made, so this pack, with result code 200 and no
        // object, is the one returned.
        jp.setRe(200);
         
        long start = System.currentTimeMillis();
        if (DEBUG) Log.w("获取本地缓存 start------", start+ "");
        DishListPackDTO dto = SessionManager.getInstance().getDishListPackDTO(context);
        if (DEBUG) Log.w("获取本地缓存结果 !------", dto.getTimestamp()+","+(System.currentTimeMillis()- start));
        
        // 不存在缓存数据、缓存的是其他餐厅的菜单或缓存超过6小时的场合，从网上获取
        if (dto.getTimestamp() == 0 || !restId.equals(dto.getRestId()) || dto.getTimestamp() + (1000 * 60 * 60 * 6)< new Date().getTime()) {
            // Reached when the cache has no timestamp, holds another restaurant's menu, or is
            // older than 1000*60*60*6 = 21,600,000 ms. For example, a pack saved at 09:00 is
            // reused until just past 15:00.
            start = System.currentTimeMillis();
            if (DEBUG) Log.w("获取网络数据 start------", ""+(System.currentTimeMillis()- start));
            jp = A57HttpApiV3.getInstance().getDishList2(ActivityUtil.getVersionName(context),ActivityUtil.getDeviceId(context), this.restId,SessionManager.getInstance().getUserInfo(ContextUtil.getContext()).getToken());
            if (DEBUG) Log.w("获取网络数据 end------", ""+(System.currentTimeMillis()- start));
        
            // If the download gives no pack or no object, dto stays the cached pack read above and
            // jp is returned as received.
            if (jp != null && jp.getObj() != null) {
            	if (DEBUG) {
            		start = System.currentTimeMillis();
        			Log.w("解析为对象 开始tobean------", ""+start);
    	        }
                dto = DishListPackDTO.toBean_2(jp.getObj());
                if (DEBUG) Log.w("解析为对象 结束tobean------", ""+(System.currentTimeMillis()- start));
                // These final copies are needed because jp and dto are reassigned, and the
                // anonymous Runnable can capture only final or effectively final locals.
                final JsonPack jpec = jp;
                final DishListPackDTO dtoec = dto;
                // 把获得的有效结果缓存到session中
                final Thread t = new Thread(new Runnable() {
			         public void run() {
	                     long start = System.currentTimeMillis();
	                     try {
	                    	if (DEBUG) Log.w("设置到缓存中run() start()------", ""+(System.currentTimeMillis()- start));
	                     	// The stored timestamp is the save time, not the download time, and it
	                     	// is what the six-hour check above compares against on a later run.
	                     	jpec.getObj().put("timestamp", System.currentTimeMillis());
	                     	dtoec.setTimestamp(System.currentTimeMillis());
	                        SessionManager.getInstance().setDishListPackDTO(context, jpec.getObj().toString(), dtoec);
	                     } catch (Exception e) {
	                         // A failed save is only printed; the menu already in dto is still
	                         // returned.
	                         e.printStackTrace();
	                     }
	                     if (DEBUG) Log.w("设置到缓存中结束------", ""+(System.currentTimeMillis()- start));
			         }
			    });
                t.start();
            }
        }
        
        Log.e("", "final " + dto.getList().size());
        // The local dto shadows the field, so this assignment is what exposes the result, whether
        // it came from the cache or the download.
        this.dto = dto;
        
        return jp;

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
