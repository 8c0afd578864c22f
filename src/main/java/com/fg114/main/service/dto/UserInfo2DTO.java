/*
 * Holds a user's profile and Sina Weibo binding data, filled from a JSON object by toBean, and
 * decides through isWeiboExpired whether the binding time has run out. toBean copies each key that
 * is present into the matching field, so absent keys keep the field defaults: empty strings, a
 * sexTag of 1, false and zero. The expiry check needs two values from the same response, the
 * remaining seconds and the wall-clock millisecond time at which they were recorded; if only the
 * first arrives, the timestamp stays 0.
 */
package com.fg114.main.service.dto;

import com.fg114.main.util.ActivityUtil;

import org.json.JSONObject;

public class UserInfo2DTO {
    /**
     * String fields start as empty strings rather than null, so a key missing from the JSON leaves
     * its getter returning an empty string.
     */
    private String uuid = "";
    private String name = "";
    private String trueName = "";
    /**
     * Starts at 1 and keeps that value when toBean finds no sexTag key.
     */
    private int sexTag = 1;
    private String email = "";
    private String tel = "";
    private String photo = "";
    private String token = "";
    protected boolean sinaBindTag ;
    /**
     * Seconds of binding time left as reported; it means something only together with
     * sinaBindRemainSecsTimestamp, from which isWeiboExpired measures the elapsed time.
     */
    protected long sinaBindRemainSecs;
    /**记录从服务器拿回sinaBindRemainSecs值时的时间戳*/
    protected long sinaBindRemainSecsTimestamp = 0;
    /**用户头像图片url*/
    String picUrl = "";

    /*新浪微博绑定 信息*/
    private String sinaSecret = "";
    private String sinaToken = "";
    /*新浪帐号*/
    private String sinaAccount = "";
    private String sinaScreenName = "";

    public boolean isSinaBindTag() {
        return sinaBindTag;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getSinaBindRemainSecsTimestamp() {
        return sinaBindRemainSecsTimestamp;
    }

    public void setSinaBindRemainSecsTimestamp(long sinaBindRemainSecsTimestamp) {
        this.sinaBindRemainSecsTimestamp = sinaBindRemainSecsTimestamp;
    }

    public void setSinaBindTag(boolean sinaBindTag) {
        this.sinaBindTag = sinaBindTag;
    }

    public long getSinaBindRemainSecs() {
        return sinaBindRemainSecs;
    }

    public void setSinaBindRemainSecs(long sinaBindRemainSecs) {
        this.sinaBindRemainSecs = sinaBindRemainSecs;
    }

    public String getSinaScreenName() {
        return sinaScreenName;
    }

    public void setSinaScreenName(String sinaScreenName) {
        this.sinaScreenName = sinaScreenName;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getSinaAccount() {
        return sinaAccount;
    }

    public void setSinaAccount(String sinaAccount) {
        this.sinaAccount = sinaAccount;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSinaSecret() {
        return sinaSecret;
    }

    public void setSinaSecret(String sinaSecret) {
        this.sinaSecret = sinaSecret;
    }

    public String getSinaToken() {
        return sinaToken;
    }

    public void setSinaToken(String sinaToken) {
        this.sinaToken = sinaToken;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSexTag() {
        return sexTag;
    }

    public void setSexTag(int sexTag) {
        this.sexTag = sexTag;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Builds a new object rather than updating an existing one; each key is read only if present,
     * and a present key whose value has the wrong type makes its getter throw. Any exception,
     * including the NullPointerException from a null jObj, is printed and saved through
     * ActivityUtil with the JSON text (or "null"), and the method then returns null, discarding
     * fields already copied.
     */
    public static UserInfo2DTO toBean(JSONObject jObj) {
        UserInfo2DTO dto = new UserInfo2DTO();
        try {
            if (jObj.has("uuid")){dto.setUuid(jObj.getString("uuid"));}
            if (jObj.has("name")) {dto.setName(jObj.getString("name"));}
            if (jObj.has("trueName")) {dto.setTrueName(jObj.getString("trueName"));}
            if (jObj.has("sexTag")) {dto.setSexTag(jObj.getInt("sexTag"));}
            if (jObj.has("email")) {dto.setEmail(jObj.getString("email"));}
            if (jObj.has("tel")) {dto.setTel(jObj.getString("tel"));}
            if (jObj.has("photo")) {dto.setPhoto(jObj.getString("photo"));}
            if (jObj.has("token")) {dto.setToken(jObj.getString("token"));}
            if (jObj.has("sinaSecret")) {dto.setSinaSecret(jObj.getString("sinaSecret"));}
            if (jObj.has("sinaToken")) {dto.setSinaToken(jObj.getString("sinaToken"));}
            if (jObj.has("sinaAccount")) {dto.setSinaAccount(jObj.getString("sinaAccount"));}
            if (jObj.has("sinaScreenName")) {dto.setSinaScreenName(jObj.getString("sinaScreenName"));}
            if (jObj.has("sinaBindTag")) {dto.setSinaBindTag(jObj.getBoolean("sinaBindTag"));}
            if (jObj.has("sinaBindRemainSecs")) {dto.setSinaBindRemainSecs(jObj.getLong("sinaBindRemainSecs"));}
            // The timestamp is a wall-clock time (System.currentTimeMillis()), because
            // isWeiboExpired subtracts it from that clock; it is stored with the user and still
            // lines up with the clock after a reboot.
            if (jObj.has("sinaBindRemainSecsTimestamp")) {dto.setSinaBindRemainSecsTimestamp(jObj.getLong("sinaBindRemainSecsTimestamp"));}
            if (jObj.has("picUrl")) {dto.setPicUrl(jObj.getString("picUrl"));}
        }
        catch (Exception e) {
            e.printStackTrace();
            ActivityUtil.saveException(e, "UserInfoDTO.toBean Exception! JSONObject= "
                    + (jObj == null ? "null" : jObj.toString()));
            // Null is how callers learn of a failure; after any exception no half-filled object is
            // returned.
            dto = null;
        }
        return dto;
    }

    /**
     * 判断微博授权是否过期
     */
    public boolean isWeiboExpired() {
        // Seconds elapsed since the remaining time was recorded, on the wall clock, which a reboot
        // does not restart. For example, if the timestamp is 10000 ms and the clock now reads
        // 70000 ms, then 60.0 s have passed.
        double sinaBindRemainSecsDuringPast=(System.currentTimeMillis()-sinaBindRemainSecsTimestamp)/1000.0;
        // Expired when the remaining seconds are at or below the elapsed seconds: with 60 s
        // remaining and 60.0 s elapsed the result is true, with 61 s remaining it is false. If the
        // timestamp was never set it stays 0, so the elapsed time equals the clock's whole value
        // in seconds and the binding reads as expired for any smaller remaining count.
        return sinaBindRemainSecs<=sinaBindRemainSecsDuringPast;
    }


}
