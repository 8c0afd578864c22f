/*
 * Maps a voucher-order JSON object onto a bean of title, coupon value, purchase limit, unit price,
 * point balance, per-point price and remaining balance. The static toBean fills it, creating a new
 * instance on each call and copying each present key through its setter.
 */
package com.fg114.main.service.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代金券订单信息
 */
public class CashCouponBillPayData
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

    public String getTitle()
    {
        return title;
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
     * Each key is optional: a missing maxBuyNum leaves 0 and a missing title leaves null, so
     * callers cannot tell an absent value from an explicit zero. A JSONException stops parsing at
     * that key and prints the stack trace, and the bean is still returned with the fields read so
     * far.
     */
    public static CashCouponBillPayData toBean(JSONObject jObj)
    {
        CashCouponBillPayData dto = new CashCouponBillPayData();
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
                // getInt reads the purchase limit. A non-numeric value throws, and every later key
                // is then skipped.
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
            // getDouble also accepts integer JSON numbers, so a balance sent as 12 is stored as
            // 12.0.
            if (jObj.has("userRemainMoney"))
            {
                dto.setUserRemainMoney(jObj.getDouble("userRemainMoney"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return dto;
    }
}
