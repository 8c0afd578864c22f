/*
 * Carries the payload of a pushed restaurant picture message, with push identifiers and tags, dish
 * details, picture and detail URLs, and restaurant information. MsgInfo.formJson builds one from
 * its data object when dataType is push_restpic. formJson copies each key present in the JSON, and
 * absent keys leave strings null and ints 0.
 */
package com.fg114.main.service.dto.super57;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRestPicInfo extends Result implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 推送的tag
     * */
    private int pushTag;
    /**
     * 推送的图片tag
     * */
    private int pushPicTag;
    /**
     * 推送的id 
     * */
    private String pushId;
    /**
     * 推送的名称
     * */
    private String pushName;
    /**
     * pushDishPrice
     * */
    private String pushDishPrice;
    /**
     * pushDishHitsNum
     * */
    private int pushDishHitsNum;
    /**
     * 推送图片
     * */
    private String pushPicSmallUrl;
    /**
     * 推送图片
     * */
    private String pushPicBigUrl;
    /**
     * 画面点击去的链接  推送详情链接地址
     * */
    private String pushDishUrl;
    /**餐厅id*/
    private String resId;
    /** 餐厅名称 */
    private String resName;
    /** 餐厅详情Url */
    private String resUrl;
    /** 餐厅印象 */
    private String resImpression;
    /** 餐厅人均 */
    private String resAvgPrice;
    /** 餐厅地址 */
    private String resAddress;
    /** 餐厅菜系*/
    private String resCuisine;

    
    public int getPushTag() {
        return pushTag;
    }

    public void setPushTag(int pushTag) {
        this.pushTag = pushTag;
    }

    public int getPushPicTag() {
        return pushPicTag;
    }

    public void setPushPicTag(int pushPicTag) {
        this.pushPicTag = pushPicTag;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getPushName() {
        return pushName;
    }

    public void setPushName(String pushName) {
        this.pushName = pushName;
    }

    /**
     * The dish price is kept as the string received, with no numeric parsing here.
     */
    public String getPushDishPrice() {
        return pushDishPrice;
    }

    public void setPushDishPrice(String pushDishPrice) {
        this.pushDishPrice = pushDishPrice;
    }

    public String getPushPicSmallUrl() {
        return pushPicSmallUrl;
    }

    public void setPushPicSmallUrl(String pushPicSmallUrl) {
        this.pushPicSmallUrl = pushPicSmallUrl;
    }

    public String getPushPicBigUrl() {
        return pushPicBigUrl;
    }

    public void setPushPicBigUrl(String pushPicBigUrl) {
        this.pushPicBigUrl = pushPicBigUrl;
    }

    public String getPushDishUrl() {
        return pushDishUrl;
    }

    public void setPushDishUrl(String pushDishUrl) {
        this.pushDishUrl = pushDishUrl;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getResImpression() {
        return resImpression;
    }

    public void setResImpression(String resImpression) {
        this.resImpression = resImpression;
    }

    /**
     * The average price is likewise a string and is not converted or checked.
     */
    public String getResAvgPrice() {
        return resAvgPrice;
    }

    public void setResAvgPrice(String resAvgPrice) {
        this.resAvgPrice = resAvgPrice;
    }

    public String getResAddress() {
        return resAddress;
    }

    public void setResAddress(String resAddress) {
        this.resAddress = resAddress;
    }

    public String getResCuisine() {
        return resCuisine;
    }

    public void setResCuisine(String resCuisine) {
        this.resCuisine = resCuisine;
    }

    /**
     * Read with getInt, so it is 0 when the key is absent.
     */
    public int getPushDishHitsNum() {
        return pushDishHitsNum;
    }

    public void setPushDishHitsNum(int pushDishHitsNum) {
        this.pushDishHitsNum = pushDishHitsNum;
    }

    /**
     * Returns a new object from formJson and leaves this one unchanged.
     */
    @Override
    public <T extends Result> T initFormJson(JSONObject jsonObject) {
        return formJson(jsonObject);
    }

    /**
     * Reads the keys in a fixed order inside one try block; if one getter throws, for instance
     * getInt on a pushTag value that cannot be read as a number, the keys after it are skipped and
     * the partly filled object is still returned. A null jsonObject is not caught and throws
     * NullPointerException.
     */
    public static <T extends Result> T formJson(JSONObject jsonObject) {
        PushRestPicInfo pushRestPicInfo = new PushRestPicInfo();
        try {
            // pushTag and pushPicTag become 0 when absent, which is also the int default, so a
            // missing key and a value of 0 look the same.
            if (jsonObject.has("pushTag")) pushRestPicInfo.setPushTag(jsonObject.getInt("pushTag"));
            if (jsonObject.has("pushPicTag")) pushRestPicInfo.setPushPicTag(jsonObject.getInt("pushPicTag"));
            if (jsonObject.has("pushId")) pushRestPicInfo.setPushId(jsonObject.getString("pushId"));
            if (jsonObject.has("pushName")) pushRestPicInfo.setPushName(jsonObject.getString("pushName"));
            if (jsonObject.has("pushDishPrice")) pushRestPicInfo.setPushDishPrice(jsonObject.getString("pushDishPrice"));
            if (jsonObject.has("pushPicSmallUrl")) pushRestPicInfo.setPushPicSmallUrl(jsonObject
                    .getString("pushPicSmallUrl"));
            if (jsonObject.has("pushPicBigUrl")) pushRestPicInfo.setPushPicBigUrl(jsonObject
                    .getString("pushPicBigUrl"));
            if (jsonObject.has("pushDishUrl")) pushRestPicInfo.setPushDishUrl(jsonObject.getString("pushDishUrl"));
            if (jsonObject.has("resId")) pushRestPicInfo.setResId(jsonObject.getString("resId"));
            if (jsonObject.has("resName")) pushRestPicInfo.setResName(jsonObject.getString("resName"));
            if (jsonObject.has("resUrl")) pushRestPicInfo.setResUrl(jsonObject.getString("resUrl"));
            if (jsonObject.has("resImpression")) pushRestPicInfo.setResImpression(jsonObject
                    .getString("resImpression"));
            if (jsonObject.has("resAvgPrice")) pushRestPicInfo.setResAvgPrice(jsonObject.getString("resAvgPrice"));
            if (jsonObject.has("resAddress")) pushRestPicInfo.setResAddress(jsonObject.getString("resAddress"));
            if (jsonObject.has("resCuisine")) pushRestPicInfo.setResCuisine(jsonObject.getString("resCuisine"));
            // pushDishHitsNum is read last, so an exception at any earlier key leaves it at 0.
            if (jsonObject.has("pushDishHitsNum")) pushRestPicInfo.setPushDishHitsNum(jsonObject.getInt("pushDishHitsNum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unchecked cast; a caller expecting another Result subtype gets ClassCastException at the
        // assignment.
        return (T) pushRestPicInfo;
    }
}
