/*
 * Turns a voucher-order JSON object into a plain bean of display and pricing values plus a list of
 * gift cards. The static toBean builds a fresh instance, copies each key that is present through
 * its setter, and builds the card list element by element through GiftCardData.toBean. Keys that
 * are absent leave Java defaults, so strings stay null and numbers stay 0. No state is shared
 * between calls, and each call returns a new object.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代金券订单信息
 */
public class BillPayData
{
    /** 代金券标题 */
    private String title;

    /** 代金券价值 */
    private String couponValue;

    /** 可购数量上限 */
    private int maxBuyNum;

    /** 每份价格（定金） */
    private double unitPrice;

    /** 用户积分 */
    private int userPointNum;

    /** 1积分所扣款项(抵用1积分需支付的现金) */
    private double onePointPrice;

    /** 余额 */
    private double userRemainMoney;

    /**
     * Starts as an empty list, so getCardList returns a non-null list when the JSON has no
     * cardList key, unless setCardList is later given null.
     */
    private List<GiftCardData> cardList = new ArrayList<GiftCardData>();

    public String getTitle()
    {
        return title;
    }

    public List<GiftCardData> getCardList()
    {
        return cardList;
    }

    public void setCardList(List<GiftCardData> cardList)
    {
        this.cardList = cardList;
    }

    public double getUserRemainMoney()
    {
        return userRemainMoney;
    }

    public void setUserRemainMoney(double userRemainMoney)
    {
        this.userRemainMoney = userRemainMoney;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getCouponValue()
    {
        return couponValue;
    }

    public void setCouponValue(String couponValue)
    {
        this.couponValue = couponValue;
    }

    public int getMaxBuyNum()
    {
        return maxBuyNum;
    }

    public void setMaxBuyNum(int maxBuyNum)
    {
        this.maxBuyNum = maxBuyNum;
    }

    public double getUnitPrice()
    {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice)
    {
        this.unitPrice = unitPrice;
    }

    public int getUserPointNum()
    {
        return userPointNum;
    }

    public void setUserPointNum(int userPointNum)
    {
        this.userPointNum = userPointNum;
    }

    public double getOnePointPrice()
    {
        return onePointPrice;
    }

    public void setOnePointPrice(double onePointPrice)
    {
        this.onePointPrice = onePointPrice;
    }

    /**
     * Parses field by field inside one try block. If a getter throws JSONException, the stack
     * trace is printed and the bean is still returned, holding only the fields that were set
     * before the failure.
     */
    public static BillPayData toBean(JSONObject jObj)
    {
        BillPayData dto = new BillPayData();
        try
        {
            if (jObj.has("title"))
            {
                dto.setTitle(jObj.getString("title"));
            }
            if (jObj.has("couponValue"))
            {
                dto.setCouponValue(jObj.getString("couponValue"));
            }
            if (jObj.has("maxBuyNum"))
            {
                dto.setMaxBuyNum(jObj.getInt("maxBuyNum"));
            }
            if (jObj.has("unitPrice"))
            {
                dto.setUnitPrice(jObj.getDouble("unitPrice"));
            }
            if (jObj.has("userPointNum"))
            {
                dto.setUserPointNum(jObj.getInt("userPointNum"));
            }
            if (jObj.has("onePointPrice"))
            {
                dto.setOnePointPrice(jObj.getDouble("onePointPrice"));
            }
            if (jObj.has("userRemainMoney"))
            {
                dto.setUserRemainMoney(jObj.getDouble("userRemainMoney"));
            }
            // A present, parsable cardList key replaces the default list. JSON null yields an
            // empty list, and an array of three objects yields three GiftCardData entries in the
            // same order.
            if (jObj.has("cardList"))
            {
                List<GiftCardData> cardList = new ArrayList<GiftCardData>();
                if (!jObj.isNull("cardList"))
                {
                    // getJSONArray throws JSONException when the value is not an array. That lands
                    // in the catch and leaves cardList at its previous value.
                    JSONArray jsonArray = jObj.getJSONArray("cardList");
                    if (jsonArray.length() > 0)
                    {
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            cardList.add(GiftCardData.toBean(jsonArray.getJSONObject(i)));
                        }
                    }
                }
                dto.setCardList(cardList);
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return dto;
    }
}
