/*
 * Reads the home-page JSON into an order count and an advertisement bean built by
 * MainPageAdvData.toBean.
 */
package com.fg114.main.service.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPageInfoDTO
{
    private int    orderNum;//订单数量
    private MainPageAdvData adv; //首页广告数据

    public int getOrderNum()
    {
        return orderNum;
    }

    public void setOrderNum(int orderNum)
    {
        this.orderNum = orderNum;
    }

    public MainPageAdvData getAdv()
    {
        return adv;
    }

    public void setAdv(MainPageAdvData adv)
    {
        this.adv = adv;
    }

    public static MainPageInfoDTO toBean(JSONObject jObj)
    {
        MainPageInfoDTO data = new MainPageInfoDTO();
        try
        {
            if (jObj.has("orderNum"))
            {
                data.setOrderNum(jObj.getInt("orderNum"));
            }
            // adv is set only when the key is present and not JSON null; otherwise getAdv returns
            // null.
            if (jObj.has("adv") && !jObj.isNull("adv"))
            {
                data.setAdv(MainPageAdvData.toBean(jObj.getJSONObject("adv")));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // A parse failure discards the partial result, so callers receive null and must check
            // for it.
            data = null;
        }
        return data;
    }
}
