package com.fg114.main.service.task;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.fg114.main.service.dto.FoodListForSelectDTO;
import com.fg114.main.service.dto.FoodListForSelectData;
import com.fg114.main.service.dto.FoodSubListForSelectData;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 点菜（添加菜单项)用到的菜单列表
 */
public class GetFoodListForSelectTask extends BaseTask {

    /** Debug标志 */
    public static final boolean DEBUG = false;

    /** TAG */
    private static final String TAG = GetFoodListForSelectTask.class
            .getSimpleName();

    public FoodListForSelectDTO dto;

    private String resId = "";

    // 构造函数
    public GetFoodListForSelectTask(String preDialogMessage, Context context,String resId) {
        super(preDialogMessage, context);
        this.resId=resId;
    }

    @Override
    public JsonPack getData() throws Exception {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        // Blocks the worker thread for 2000 ms so the progress dialog is shown as it would be for
        // a network call.
        SystemClock.sleep(2000);
        FoodListForSelectDTO test = new FoodListForSelectDTO();

        List<FoodListForSelectData> list = new ArrayList<FoodListForSelectData>();
        for (int i = 0; i < 10; i++) {
            // 组织返回数据
            FoodListForSelectData data = new FoodListForSelectData();
            data.setUuid("type_" + i);
            data.setName("类型_" + i);
            List<FoodSubListForSelectData> subList = new ArrayList<FoodSubListForSelectData>();
            // Each Random is seeded from the current millisecond, so calls made within the same
            // millisecond return the same value; the category gets 1 to 20 dishes.
            int length = new Random(System.currentTimeMillis()).nextInt(20) + 1;
            for (int j = 0; j < length; j++) {
                FoodSubListForSelectData subData = new FoodSubListForSelectData();
                subData.setUuid("sub_" + i + "_" + j);
                subData.setName("菜品_" + i + "_" + j);
                double price = new Random(System.currentTimeMillis())
                        .nextDouble() * 1000;
                // Rounds to two decimals by formatting and reparsing, e.g. 123.4567 becomes
                // "123.46" and then 123.46. String.format uses the default locale, so a locale
                // with a comma decimal separator makes parseDouble throw.
                price = Double.parseDouble(String.format("%.2f", price));
                subData.setPrice(price);
                subData.setPriceStr("￥" + String.valueOf(price));
                subData.setHotNum(new Random(System.currentTimeMillis())
                        .nextInt(3000));
                subList.add(subData);
            }
            data.setList(subList);
            list.add(data);
        }

        test.setList(list);
        JsonPack jpResult = new JsonPack();
        jpResult.setRe(200);
        // Round-trips the DTO through JSON so dto is filled by the same parsing path a real
        // response uses.
        jpResult.setObj(new JSONObject(JsonUtils.toJson(test)));

        if (jpResult.getRe() == 200) {
            // 提取result中的json字符串，转换成DTO对象
            dto = JsonUtils.fromJson(jpResult.getObj().toString(),
                    FoodListForSelectDTO.class);
        }

        return jpResult;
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
