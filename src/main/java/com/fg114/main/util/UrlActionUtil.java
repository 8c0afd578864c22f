/*
 * Turns a URL string into an in-app action: dialing a number, opening a web page, starting an
 * activity with a Bundle built from the URL, showing a toast, or opening chat or a web app.
 * executorUrl first drops empty URLs, then drops repeats of the same URL within 800 ms through
 * isSameURL, whose static fields keep the last accepted URL and time across calls. It then
 * branches on the scheme. For xms URLs it decodes the path segments into a list and switches on
 * the authority, and each case reads its parameters from that list by position. Every path returns
 * true, whether an action ran, a toast was shown or the URL was ignored.
 */
package com.fg114.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fg114.main.app.Settings;
import com.fg114.main.app.activity.InvitationActivity;
import com.fg114.main.app.activity.WebMapActivity;
import com.fg114.main.app.activity.order.MyBookRestaurantActivity;
import com.fg114.main.app.activity.resandfood.RecommandRestaurantSubmitActivity;
import com.fg114.main.app.activity.usercenter.UserLoginActivity;
import com.xms.webapp.AppCommon;
import com.xms.webapp.util.CheckUtil;
import com.xms.webapp.util.MsgUtils;
import com.xms.webapp.util.WebViewUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行URL跳转的工具类
 */
public class UrlActionUtil {
    /**
     * url相等的情况下去除两次点击间隔在800ms内的情况
     */
    private static String                oldURL             = "";
    /**
     * Written on each isSameURL call; only that method reads it.
     */
    private static long                  newTimeMillis      = 0;
    /**
     * Time the last accepted URL was stored. It does not move when a repeat is rejected, so the
     * 800 ms window counts from the first accepted click.
     */
    private static long                  oldTimeMillis      = 0;
    /**
     * With one URL clicked at 0, 500 and 900 ms, the second click is rejected because 500 - 0 <
     * 800. The third is accepted because 900 - 0 is not below 800, and it becomes the new
     * reference. A different URL is always accepted. strUrl must not be null.
     */
    public static boolean isSameURL(String strUrl){
        newTimeMillis = System.currentTimeMillis();
        if(newTimeMillis - oldTimeMillis < 800L && strUrl.equals(oldURL)){
            return true;
        }else{
            oldURL = strUrl;
            oldTimeMillis = System.currentTimeMillis();
            return false;
        }

    }
    /**
     * 根据传入的url跳转到相应地址
     * 
     * @param context
     *            activity上下文，用于startActivity
     * @param requestCode
     *            0标识不需要结果返回，大于0的值标识需要返回结果，可以根据此值在onActivityResult中判断是哪个请求
     * @param url
     *            需要使用URLEncoder对参数中含有html标签的字符进行encode
     * @return 总是返回true
     */
    public static boolean executorUrl(Context context, String url, int requestCode) {
        // An empty URL is reported and still counts as handled. It is checked before isSameURL, so
        // it never changes the debounce state.
        if (CheckUtil.isEmpty(url)) {
            MsgUtils.toast(context, "url为空");
            return true;
        }
        // Silently ignores a repeat of the previous URL within 800 ms.
        if(isSameURL(url))return true;
        // 特殊处理tel://
        if (url.startsWith("tel://"))
            url = url.replaceFirst("tel://", "tel:");
        // 拆分url
        Uri u = Uri.parse(url);
        String scheme = u.getScheme(); // 协议
        // 拨打电话
        if (TextUtils.equals(scheme, "tel")) {
            // Opens the dialer with the number filled in; ACTION_DIAL places no call by itself.
            callPhoneNum(context, u);
            return true;
        }
        // 完整链接的页面跳转
        if (TextUtils.equals(scheme, "link") || TextUtils.equals(scheme, "links")) {
            String new_url = url.replaceFirst("link", "http");
            ActivityUtil.jumbToWeb((Activity)context, new_url);
            return true;
        }
        String host = u.getHost(); // 主机名称
        String authority = u.getAuthority(); // 主机名称：端口
        // tel and link URLs have already returned. For example, "xms:orderpost" has no authority
        // and is rejected here.
        if (CheckUtil.isEmpty(scheme) || CheckUtil.isEmpty(host) || CheckUtil.isEmpty(authority)) {
            MsgUtils.toast(context, "url不合法");
            return true;
        }
        List<String> list = new ArrayList<String>();
        // Only the xms scheme reaches the authority switch; an http URL, for example, gets a toast
        // instead.
        if (!TextUtils.equals(scheme, "xms")) {
            MsgUtils.toast(context, "不支持的url scheme:" + scheme);
            return true;
        }
        List<String> pathSegments = u.getPathSegments();
        if (pathSegments.size() > 0) {
            for (int i = 0; i < pathSegments.size(); i++) {
                try {
                    // Uri has already decoded each segment once, so this is a second decoding: a
                    // leftover "+" becomes a space and a "%XX" sequence is decoded again.
                    String decode_str = URLDecoder.decode(pathSegments.get(i), "utf-8");
                    list.add(decode_str);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // A segment that fails here is left out of the list, so later segments move
                    // down one position.
                    MsgUtils.logD("URLDecoder出错：" + pathSegments.get(i) + "\n" + e);
                } catch (IllegalArgumentException e) {
                    // 已解码的文字中含有“%”时原样使用
                    list.add(pathSegments.get(i));
                }
            }
        }
        // Shared by the cases that start activities; it stays empty for userlogin.
        Bundle b = new Bundle();
        switch (authority) {
        // 跳转到订餐界面，路径依次为餐厅ID、餐厅名称、活动ID、活动详情
        case "orderpost":
            for (int index = 0; index < list.size(); index++) {
                if (index == 0) {
                    b.putString("restId", list.get(index));
                } else if (index == 1) {
                    b.putString("restName", list.get(index));
                } else if (index == 2) {
                    b.putString(Settings.BUNDLE_Activity_ID, list.get(index));
                } else if (index == 3) {
                    b.putString(Settings.BUNDLE_Activity_Detail, list.get(index));
                }
            }
            ActivityUtil.jump(context, MyBookRestaurantActivity.class, requestCode, b);
            return true;
        // 跳转到登录界面
        case "userlogin":
            ActivityUtil.jump(context, UserLoginActivity.class, requestCode, b);
            return true;
            // 根据完整类名跳转
        case "custom":
            if (list.size() > 0) {
                String className = list.get(0);
                /*
                 * 使用类全名跳转
                 */
                try {
                    // The first segment must be a fully qualified class name. Later segments are
                    // ignored, and all parameters come from the query string.
                    Class<?> cls = Class.forName(className);
                    // 获取后续参数，参数格式如下
                    // xms://custom/类全名?键名=键值&键名=键值...
                    //
                    // 键名前部可拼接关键字
                    // 如果键名以“i_”字符开始，则会被解析为integer
                    // 如果键名以“s_”，“b_”，“d_”字符开始，则会被解析为string，boolean，double
                    String queryStr = u.getQuery();
                    // The query from Uri is already decoded, so an encoded "&" or "=" inside a
                    // value still splits it here.
                    String[] paramlist = queryStr == null ? new String[0] : queryStr.split("&");

                    if (paramlist.length > 0) {
                        for (String param : paramlist) {
                            if (TextUtils.isEmpty(param) || param.contains("=") == false) {
                                continue;
                            }
                            // "a=b=c" splits into three parts and "a=" into one, and the length
                            // check skips both.
                            String[] s_key_value = param.split("=");
                            if (s_key_value.length != 2 || TextUtils.isEmpty(s_key_value[1]))// 不合法
                            {
                                continue;
                            }

                            // string类型
                            if (MyString.startsWith(s_key_value[0], "s_")) {
                                // Strips the type prefix, so "s_title=Menu" stores "Menu" under
                                // "title".
                                s_key_value[0] = ConvertUtil.subString(
                                        s_key_value[0],
                                        MyString.indexOf(s_key_value[0], "s_") + 2);
                                b.putString(s_key_value[0], s_key_value[1]);
                            }
                            // integer类型
                            else if (MyString.startsWith(s_key_value[0], "i_")) {
                                s_key_value[0] = ConvertUtil.subString(
                                        s_key_value[0],
                                        MyString.indexOf(s_key_value[0], "i_") + 2);
                                // "i_count=3" stores int 3 under "count". A non-numeric value
                                // throws NumberFormatException, which abandons the whole jump, not
                                // just this parameter.
                                b.putInt(s_key_value[0], Integer.parseInt(s_key_value[1]));
                            }
                            // boolean类型
                            else if (MyString.startsWith(s_key_value[0], "b_")) {
                                s_key_value[0] = ConvertUtil.subString(
                                        s_key_value[0],
                                        MyString.indexOf(s_key_value[0], "b_") + 2);
                                // Boolean.parseBoolean gives true only for "true" in any case;
                                // values such as "1" or "yes" give false.
                                b.putBoolean(
                                        s_key_value[0],
                                        Boolean.parseBoolean(s_key_value[1]));
                            }
                            // double类型
                            else if (MyString.startsWith(s_key_value[0], "d_")) {
                                s_key_value[0] = ConvertUtil.subString(
                                        s_key_value[0],
                                        MyString.indexOf(s_key_value[0], "d_") + 2);
                                // "d_lat=31.2" stores 31.2 under "lat"; an invalid number aborts
                                // the jump as i_ values do.
                                b.putDouble(
                                        s_key_value[0],
                                        Double.parseDouble(s_key_value[1]));
                            }
                            else {
                                // A key without a known prefix is kept unchanged as a string, so
                                // "x=1" stores "1" under "x".
                                b.putString(s_key_value[0], s_key_value[1]);
                            }
                        }
                    }
                    ActivityUtil.jump(context, cls, requestCode, b);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    // An unknown class is only logged; the user sees nothing and the method still
                    // returns true.
                    MsgUtils.logD("Class.forName出错：" + className + "\n" + e);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    MsgUtils.logD("参数出错：" + u.getQuery() + "\n" + e);
                }
            }
            return true;
            // 统一信息提示
        case "dialogalert":
            if (list.size() > 0) {
                MsgUtils.toast(context, list.get(0));
            }
            return true;
            // 跳转到内部wap
        case "innerwap":
            // 无参数的跳转
            if (list.size() == 1) {
                String url1 = list.get(0);
                ActivityUtil.jumpToWebNoParam(url1, "", false);
                return true;
            }
            if (list.size() == 2) { // 有参数的跳转
                // The first segment holds ";"-separated options, such as "showtopbar;plusparams",
                // and the second holds the target URL.
                String[] options = MyString.split(list.get(0),";");
                String url2 = list.get(1);
                ActivityUtil.jumpToWeb(url2, options);
                return true;
            }
             //增加标题的有参数和无参数的跳转
            if(list.size() == 3){
              // The first two segments choose title visibility and whether parameters are added. A
              // pair that matches none of the four combinations opens nothing.
              if(MyString.equals(list.get(0), "hidetitle")&&
                MyString.equals(list.get(1),"plusparams")){
                 // hidetitle;plusparams有参数隐藏标题
                  ActivityUtil.jumpToWeb(list.get(2), "", true); 
              }
              if(MyString.equals(list.get(0), "showtitle")&&
                MyString.equals(list.get(1),"plusparams")){
                  //showtitle;plusparams有参数显示标题
                 ActivityUtil.jumpToWeb(list.get(2), "", false); 
                }
              if(MyString.equals(list.get(0), "hidetitle")&&
                MyString.equals(list.get(1),"noparams")){
                 //hidetitle;noparams无参数隐藏标题
              ActivityUtil.jumpToWebNoParam(list.get(2), "", true); 
                }
              if(MyString.equals(list.get(0), "showtitle")&&
                MyString.equals(list.get(1),"noparams")){
                 //showtitle;noparams无参数显示标题
                ActivityUtil.jumpToWebNoParam(list.get(2),"", false); 
                }
                return true;
              }
            // Any other segment count, including zero, opens nothing.
            return true;
            // 外部浏览器打开指定的url
        case "outerwap":
            if (list.size() > 0) {
                if (CheckUtil.isEmpty(list.get(0))) {
                    MsgUtils.toast(context, "url为空");
                    return true;
                }
                ActivityUtil.jumbToWeb((Activity)context, list.get(0));
            }
            return true;
            // 跳转到内部wap的功能页
        case "innerfuncwap":
            if (list.size() > 0) {
                if (CheckUtil.isEmpty(list.get(0))) {
                    MsgUtils.toast(context, "url为空");
                    // break leaves the switch and reaches the final return true.
                    break;
                }
                String url2 = list.get(0);
                String[] options = { "showtopbar", "takeovertopbar","hidebottombar","plusparams" };
                // The segment is a path relative to the wap base URL and is opened with a fixed
                // option set.
                ActivityUtil.jumpToWeb(AppCommon.getWapBaseUrl() + url2, options);
            }
            return true;
        case "restmap":
            // Needs exactly five segments in this order: restId, restName, restAddress, lon, lat.
            // lon and lat are stored as strings.
            if (list.size() != 5) {
                MsgUtils.toast(context, "地址信息不完整");
                break;
            }
            try{                        
                Intent i = new Intent(context,WebMapActivity.class); 
                JSONObject jsonObj = new JSONObject();
                // 路径各段在上面已经解码
                jsonObj.put("restId", list.get(0));
                jsonObj.put("restName", list.get(1));
                jsonObj.put("restAddress", list.get(2));
                jsonObj.put("lon", list.get(3));
                jsonObj.put("lat", list.get(4));
                // The activity receives the restaurant as one JSON string extra.
                i.putExtra("restInfo", jsonObj.toString());
                context.startActivity(i);
                
            }catch (JSONException e) {
                e.printStackTrace();
            }        
            return true;
            
            // 荐店功能：restId和restName同时可有可无
        case "addrestrecom":
            // Any other count, including a lone restId, sends empty strings for both keys.
            if (list.size() == 2) {
                b.putString("restId", list.get(0));
                b.putString("restName", list.get(1));
            } else {
                b.putString("restId", "");
                b.putString("restName", "");
            }

            // Always uses request code 0 whatever the caller passed; orderwxinvite and orderedit
            // do the same.
            ActivityUtil.jump(context, RecommandRestaurantSubmitActivity.class, 0, b);
            return true;

            // 选择城市
        case "selectcity":

            // Accepted, but does nothing.
            return true;
            
        //信录支持客服IM
        case "openchat":
            String sysMsg = "";
            // The message is optional; with no segments an empty string is passed.
            if (list.size() > 0) {
                sysMsg = list.get(0);
            }
            ActivityUtil.openXmsChat(context,sysMsg);
            return true;
        // WebApp启动 (通过URL传值)
        case "webapp":
            String webUrl = "";
            String service = "";
            String title = "";

            // Segments are ordered url, service, title, while navTo takes url, title, service.
            // Missing segments become empty strings.
            webUrl = list.size() >= 1 ? list.get(0) : "";
            service = list.size() >= 2 ? list.get(1) : "";
            title = list.size() >= 3 ? list.get(2) : "";

            WebViewUtil.navTo(context, webUrl, title, service);
            return true;
        
        // WebApp启动 (JSON传值)
        // xms://wa/【webUrl】/【service】/【json】
        case "wa":
            String json_str = "";
            String webUrl2 = "";
            String service2 = "";

            // The third segment is JSON text, decoded along with the other segments.
            json_str = list.size() >= 3 ? list.get(2) : "";
            webUrl2 = list.size() >= 1 ? list.get(0) : "";
            service2 = list.size() >= 2 ? list.get(1) : "";

            WebViewUtil.navToInJson(context, webUrl2, service2, json_str);
            return true;
         //下预定单后弹出-微信好友邀请
        case "orderwxinvite":
            // Needs exactly orderId and htmlUrl; any other count does nothing.
            if (list.size() == 2) {
                b.putString("orderId", list.get(0));
                b.putString("htmlUrl", list.get(1));
                ActivityUtil.jump(context, InvitationActivity.class, 0, b);
            }
            return true;
            //我的订餐
        case "orderedit":
            // Needs exactly one segment, the order id. It opens the same activity as orderpost,
            // keyed by orderId.
            if (list.size() == 1) {
                b.putString("orderId", list.get(0));
                ActivityUtil.jump(context, MyBookRestaurantActivity.class, 0, b);
            }
            return true;
        default:
            // The toast shows the full URL, and the method still returns true.
            MsgUtils.toast(context, "该url格式暂未定义:" + url);
            return true;
        }

        // break掉以上的switch会到这里
        return true;
    }

    // 打电话
    private static void callPhoneNum(Context context, Uri uri) {
        // The intent gets the whole parsed tel URI as its data.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(uri);
        context.startActivity(intent);
    }
}
