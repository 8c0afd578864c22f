/*
 * Wraps each server call as one method. Each method builds a form-parameter list and hands it,
 * with the endpoint URL, to the inherited post, which returns the JsonPack. Every list starts with
 * version and deviceNumber from params; some methods take those two values from the caller, others
 * read them from Settings. Each value passes through add, which turns it into text, so booleans,
 * numbers and timestamps arrive in their String.valueOf form. The only state shared between calls
 * is the singleton and its mApiBaseUrl, which every method reads at call time, so reassigning that
 * field redirects every later request.
 */
package com.fg114.main.service.http;

import com.fg114.main.app.Settings;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.OrderEditData;
import com.fg114.main.util.ContextUtil;
import com.fg114.main.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 系统API（第3版）。每个方法向 mApiBaseUrl/方法名 发送请求，返回服务器的JsonPack。
 */
public class A57HttpApiV3 extends AbstractHttpApi {

	/** 正式环境的API地址 */
	private static final String DEFAULT_API_BASE_URL = "http://api.diningapp.example/v3";
	/** 指向其他服务器（如本机的测试服务器）的系统属性 */
	public static final String PROPERTY_API_BASE_URL = "fg114.api.base";

	/**
	 * Created lazily by getInstance and null until its first call.
	 */
	private static A57HttpApiV3 instance;

	/** 可在关于我们画面切换测试/正式环境 */
	public String mApiBaseUrl = System.getProperty(PROPERTY_API_BASE_URL, DEFAULT_API_BASE_URL);

	/**
	 * Synchronized so that two threads making the first call at once cannot each build an
	 * instance. After that, every call returns the same object and therefore the same mApiBaseUrl.
	 */
	public static synchronized A57HttpApiV3 getInstance() {
		if (instance == null) {
			// The constructor runs here once, and that is when the fg114.api.base system property
			// is read. Setting the property later does not change this instance; only assigning
			// mApiBaseUrl does.
			instance = new A57HttpApiV3();
		}
		return instance;
	}

	/**
	 * A new list is built for each request, so parameters from one call never carry into the next.
	 * The two common keys always come first.
	 */
	private List<NameValuePair> params(String versionName, String deviceId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("version", versionName));
		// The form key is deviceNumber even though the argument is named deviceId.
		params.add(new BasicNameValuePair("deviceNumber", deviceId));
		return params;
	}

	/**
	 * String.valueOf turns any value into text: true becomes "true", 121.5 becomes "121.5", a long
	 * becomes its decimal digits, and null becomes the four letters "null". That is why some
	 * callers below replace null with "" before adding.
	 */
	private static void add(List<NameValuePair> params, String key, Object value) {
		params.add(new BasicNameValuePair(key, String.valueOf(value)));
	}

	/**
	 * 首页数据（主菜单和推荐）
	 */
	public JsonPack getPageIndexData(String versionName, String deviceId, String cityId, boolean haveGpsTag,
			double longitude, double latitude, long mainMenuTimestamp) throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "cityId", cityId);
		// The coordinates are sent whether or not haveGpsTag is true, so callers must pass some
		// value for them even without a location.
		add(params, "haveGpsTag", haveGpsTag);
		add(params, "longitude", longitude);
		add(params, "latitude", latitude);
		add(params, "mainMenuTimestamp", mainMenuTimestamp);
		// Every endpoint is mApiBaseUrl, a slash and the method's own name, so a base of "B" gives
		// "B/getPageIndexData".
		return post(mApiBaseUrl + "/getPageIndexData", params);
	}

	/**
	 * 用户登录（账号为注册的手机号或邮箱），成功时obj为用户信息（含token）
	 */
	public JsonPack login(String versionName, String deviceId, String userName, String password) throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "userName", userName);
		add(params, "password", password);
		return post(mApiBaseUrl + "/login", params);
	}

	/**
	 * 用户注册，成功时obj为新用户的信息（含token）
	 *
	 * @param phoneTag true为手机号注册，false为邮箱注册
	 */
	public JsonPack register(String versionName, String deviceId, String cityId, String userName, String password,
			boolean phoneTag) throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "cityId", cityId);
		add(params, "userName", userName);
		add(params, "password", password);
		add(params, "phoneTag", phoneTag);
		return post(mApiBaseUrl + "/register", params);
	}

	/**
	 * 修改密码
	 */
	public JsonPack changeUserPwd(String versionName, String deviceId, String token, String oldPwd, String newPwd)
			throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "token", token);
		add(params, "oldPwd", oldPwd);
		add(params, "newPwd", newPwd);
		return post(mApiBaseUrl + "/changeUserPwd", params);
	}

	/**
	 * 用新浪微博账号登录，成功时obj为用户信息（含token）
	 */
	public JsonPack userSinaLogin(String versionName, String deviceId, String sinaAccount, String sinaToken,
			String sinaSecret) throws Exception {
		// The Sina calls send the account, token and secret together; bindSina adds the nickname.
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "sinaAccount", sinaAccount);
		add(params, "sinaToken", sinaToken);
		add(params, "sinaSecret", sinaSecret);
		return post(mApiBaseUrl + "/userSinaLogin", params);
	}

	/**
	 * 新浪微博账号是否已绑定：obj的currentUserTag为是否绑定在当前用户上，hint为提示
	 */
	public JsonPack validIsBindSina(String versionName, String deviceId, String token, String sinaAccount,
			String sinaToken, String sinaSecret) throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "token", token);
		add(params, "sinaAccount", sinaAccount);
		add(params, "sinaToken", sinaToken);
		add(params, "sinaSecret", sinaSecret);
		return post(mApiBaseUrl + "/validIsBindSina", params);
	}

	/**
	 * 把新浪微博账号绑定到当前用户
	 */
	public JsonPack bindSina(String versionName, String deviceId, String token, String sinaAccount,
			String sinaNickName, String sinaToken, String sinaSecret) throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "token", token);
		add(params, "sinaAccount", sinaAccount);
		add(params, "sinaNickName", sinaNickName);
		add(params, "sinaToken", sinaToken);
		add(params, "sinaSecret", sinaSecret);
		return post(mApiBaseUrl + "/bindSina", params);
	}

	/**
	 * 进入聊天室（订餐助理）：obj为聊天室的信息（是否可用、取消息的间隔）和还没有收到的消息
	 *
	 * @param sysMsg 打开聊天的链接带的参数（如"restId:R1001"），没有时为""
	 */
	public JsonPack createChatRoom(String versionName, String deviceId, String token, String sysMsg)
			throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "token", token);
		// sysMsg is sent as given. A null here would arrive as the text "null", so callers pass ""
		// when no link parameter exists.
		add(params, "sysMsg", sysMsg);
		return post(mApiBaseUrl + "/createChatRoom", params);
	}

	/**
	 * 聊天室的新消息：obj的list为上次取得以后的消息
	 */
	public JsonPack getChatMsg(String versionName, String deviceId, String token) throws Exception {
		// No cursor is sent. The client passes only the token, and which messages count as new is
		// decided on the server side.
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "token", token);
		return post(mApiBaseUrl + "/getChatMsg", params);
	}

	/**
	 * 发送聊天消息
	 *
	 * @param dataTypeTag 1文字 2选择的时间 3选择的餐厅
	 * @param data        消息内容（JSON）
	 */
	public JsonPack sendChatMsg(String versionName, String deviceId, String token, int dataTypeTag, String data)
			throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "token", token);
		// dataTypeTag tells the server how to read data; for example 1 pairs with a text payload
		// and 3 with a chosen restaurant. The tag goes out as its digits.
		add(params, "dataTypeTag", dataTypeTag);
		add(params, "data", data);
		return post(mApiBaseUrl + "/sendChatMsg", params);
	}

	/**
	 * 发送语音消息
	 *
	 * @param voice 录音文件的内容（Base64）
	 */
	public JsonPack sendChatMsgVoice(String versionName, String deviceId, String token, String voice)
			throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "token", token);
		// The whole recording travels as one Base64 form field, which is about a third larger than
		// the raw file; for example, 30 KB of audio becomes about 40 KB of text.
		add(params, "voice", voice);
		return post(mApiBaseUrl + "/sendChatMsgVoice", params);
	}

	/**
	 * 离开聊天室
	 */
	public JsonPack closeChatRoom(String versionName, String deviceId, String token) throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "token", token);
		return post(mApiBaseUrl + "/closeChatRoom", params);
	}

	/**
	 * 后台检查助理有没有新消息：obj的haveMsgTag为是否有，title为通知的标题，clientRefreshInterval为下次检查的间隔
	 */
	public JsonPack chkHaveChatMsg(String versionName, String deviceId, String token) throws Exception {
		// clientRefreshInterval comes back in the response, so the server sets the polling pace
		// rather than a constant here.
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "token", token);
		return post(mApiBaseUrl + "/chkHaveChatMsg", params);
	}

	/**
	 * 点菜的菜列表
	 */
	public JsonPack getDishList2(String versionName, String deviceId, String restId, String token) throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "restId", restId);
		add(params, "token", token);
		return post(mApiBaseUrl + "/getDishList2", params);
	}

	/**
	 * 拨打电话的记录（用户打电话给客服或商家时上报）
	 *
	 * @param restId    餐厅ID，没有时为""
	 * @param couponId  券ID，没有时为""
	 * @param pageName  拨打电话的画面（画面类名）
	 * @param userPhone 用户的手机号，没有时为""
	 * @param token     用户token，未登录时为""
	 * @param dialPhone 拨打的电话号码
	 * @param typeTag   拨打的位置或类型标识（如"cashCoupon"、"takeout"）
	 */
	public JsonPack call2(String versionName, String deviceId, String restId, String couponId, String pageName,
			String userPhone, String token, String dialPhone, String typeTag) throws Exception {
		// All seven fields go out on every call, with blank ones as "", so the server always sees
		// the same key set.
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "restId", restId);
		add(params, "couponId", couponId);
		add(params, "pageName", pageName);
		add(params, "userPhone", userPhone);
		add(params, "token", token);
		add(params, "dialPhone", dialPhone);
		add(params, "typeTag", typeTag);
		return post(mApiBaseUrl + "/call2", params);
	}

	/**
	 * 上传崩溃报告
	 */
	public JsonPack uploadCrashReport(String versionName, String deviceId, String report) throws Exception {
		// No token is sent, so a report can be uploaded whether or not a user is logged in.
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "report", report);
		return post(mApiBaseUrl + "/uploadCrashReport", params);
	}

	/**
	 * 搜索画面的热门商区和频道列表（客户端的timestamp比服务器旧的列表才返回）
	 */
	public JsonPack getPageSelectHotDistrictData(String versionName, String deviceId, String cityId,
			long hotListTimestamp, long channelListTimestamp) throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "cityId", cityId);
		// Each list has its own timestamp, so the server can return either list, both or neither
		// in one response.
		add(params, "hotListTimestamp", hotListTimestamp);
		add(params, "channelListTimestamp", channelListTimestamp);
		return post(mApiBaseUrl + "/getPageSelectHotDistrictData", params);
	}

	/**
	 * 城市的地域列表（客户端的timestamp比服务器旧时才返回列表）
	 */
	public JsonPack getRegionList(String versionName, String deviceId, String cityId, long timestamp)
			throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "cityId", cityId);
		add(params, "timestamp", timestamp);
		return post(mApiBaseUrl + "/getRegionList", params);
	}

	/**
	 * 地域的商区列表（客户端的timestamp比服务器旧时才返回列表）
	 */
	public JsonPack getDistrictList(String versionName, String deviceId, String cityId, String regionId,
			long timestamp) throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "cityId", cityId);
		add(params, "regionId", regionId);
		add(params, "timestamp", timestamp);
		return post(mApiBaseUrl + "/getDistrictList", params);
	}

	/**
	 * 搜索结果：城市中符合关键字（名称、菜系、介绍）、地域和商区、菜系和人均（"0"为全部）的餐厅，频道"2"时为这些餐厅的菜，
	 * 按页取得。有位置（haveGpsTag）时带距离，可限定距离（distanceMeter，0为不限）；sortTypeTag为0时有位置按距离排列
	 */
	public JsonPack getResAndFoodList(String versionName, String deviceId, String cityId, boolean haveGpsTag,
			double longitude, double latitude, int distanceMeter, String channelId, String keywords, String regionId,
			String districtId, String mainMenuId, String subMenuId, int sortTypeTag, String avgTag, int pageSize,
			int pageNo) throws Exception {
		// Every filter is sent on each call, including ones the screen leaves unset. "0" for menu
		// or average means all, and distanceMeter 0 means no limit.
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "cityId", cityId);
		add(params, "haveGpsTag", haveGpsTag);
		add(params, "longitude", longitude);
		add(params, "latitude", latitude);
		add(params, "distanceMeter", distanceMeter);
		add(params, "channelId", channelId);
		add(params, "keywords", keywords);
		add(params, "regionId", regionId);
		add(params, "districtId", districtId);
		add(params, "mainMenuId", mainMenuId);
		add(params, "subMenuId", subMenuId);
		add(params, "sortTypeTag", sortTypeTag);
		add(params, "avgTag", avgTag);
		add(params, "pageSize", pageSize);
		// pageNo selects which block of pageSize rows to return; each page is a separate request
		// built from scratch.
		add(params, "pageNo", pageNo);
		return post(mApiBaseUrl + "/getResAndFoodList", params);
	}

	/**
	 * 输入中的关键字的搜索提示（城市中名称符合的餐厅）
	 */
	public JsonPack getRestSearchSuggestList(String versionName, String deviceId, String cityId, String keyword)
			throws Exception {
		// The method sends one request per call and does no throttling, so a caller invoking it on
		// each keystroke makes one request per keystroke.
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "cityId", cityId);
		add(params, "keyword", keyword);
		return post(mApiBaseUrl + "/getRestSearchSuggestList", params);
	}

	/**
	 * 餐厅详细页（餐厅信息和点评）
	 */
	public JsonPack getPageResInfoData(String versionName, String deviceId, String restId) throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "restId", restId);
		return post(mApiBaseUrl + "/getPageResInfoData", params);
	}

	/**
	 * 喜欢（likeTag为true）或不喜欢餐厅，返回喜欢的比例和投票人数
	 */
	public JsonPack postRestLike(String restId, boolean likeTag, String token) throws Exception {
		// Version and device come from Settings here rather than from the caller, unlike the
		// methods above that take them as arguments.
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "restId", restId);
		add(params, "likeTag", likeTag);
		add(params, "token", token);
		return post(mApiBaseUrl + "/postRestLike", params);
	}

	/**
	 * 位置的地图页（obj的url为地图页的地址）
	 */
	public JsonPack googlemap(String versionName, String deviceId, double longitude, double latitude)
			throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "longitude", longitude);
		add(params, "latitude", latitude);
		return post(mApiBaseUrl + "/googlemap", params);
	}

	/**
	 * 外卖餐厅列表：城市中送外卖的餐厅，按类型和关键字筛选，按页取得。列表画面为送到位置的餐厅（按距离），
	 * 地图画面为地图范围内的餐厅（按与地图中心的距离）。obj的typeList为餐厅的类型
	 *
	 * @param distanceMeter 与位置的最大距离（米），0为不限
	 * @param mapTag        是否为地图画面（按gpsRect取得）
	 * @param gpsRect       地图的范围："左下经度,左下纬度,右上经度,右上纬度"，列表画面为""
	 */
	public JsonPack getTakeoutRestList3(String cityId, boolean haveGpsTag, double longitude, double latitude,
			int distanceMeter, boolean mapTag, String gpsRect, String keyword, String typeId, int pageSize, int pageNo)
			throws Exception {
		// mapTag decides which input bounds the search. With true the server uses gpsRect; with
		// false gpsRect is "" and the point plus distanceMeter apply. Both sets are sent either
		// way. For example, "121.40,31.20,121.50,31.25" spans 0.10 degrees east-west and 0.05
		// north-south.
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "cityId", cityId);
		add(params, "haveGpsTag", haveGpsTag);
		add(params, "longitude", longitude);
		add(params, "latitude", latitude);
		add(params, "distanceMeter", distanceMeter);
		add(params, "mapTag", mapTag);
		add(params, "gpsRect", gpsRect);
		add(params, "keyword", keyword);
		add(params, "typeId", typeId);
		add(params, "pageSize", pageSize);
		add(params, "pageNo", pageNo);
		return post(mApiBaseUrl + "/getTakeoutRestList3", params);
	}

	/**
	 * 外卖餐厅的信息（送餐时间、起送条件、电话）和按分类的菜单
	 */
	public JsonPack getTakeoutMenuData(String versionName, String deviceId, String restId) throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "restId", restId);
		return post(mApiBaseUrl + "/getTakeoutMenuData", params);
	}

	/**
	 * 添加餐厅（restId为空时）或补充已有餐厅的信息，返回餐厅ID
	 */
	public JsonPack addOrUpdateRes(String versionName, String deviceId, String token, String cityId,
			String restId, String restName, String address, String tel, String description) throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "token", token);
		add(params, "cityId", cityId);
		// restId decides create versus update: "" creates a restaurant and returns its new ID,
		// while an existing ID supplements that one. The other fields are sent in both cases.
		add(params, "restId", restId);
		add(params, "restName", restName);
		add(params, "address", address);
		add(params, "tel", tel);
		add(params, "description", description);
		return post(mApiBaseUrl + "/addOrUpdateRes", params);
	}

	/**
	 * 订座的表单：提示、人数范围、可选的活动，以及预填的订座信息（orderId不为空时为该订单的内容）
	 *
	 * @param activityId 链接指定的活动，没有时为""
	 */
	public JsonPack getOrderFormInfo(String token, String restId, String orderId, String activityId) throws Exception {
		// orderId and activityId are always sent, as "" when unused, so a blank form and a
		// pre-filled one use the same request shape.
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "token", token);
		add(params, "restId", restId);
		add(params, "orderId", orderId);
		add(params, "activityId", activityId);
		return post(mApiBaseUrl + "/getOrderFormInfo", params);
	}

	/**
	 * 订座（order.orderId为空时）或修改订单，返回订单
	 *
	 * @param activityIds 选择的活动ID，以","分隔
	 */
	public JsonPack postOrder(String token, String restId, String activityIds, OrderEditData order) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "token", token);
		add(params, "restId", restId);
		// activityIds is one string, for example "12,15" for two activities; an empty string
		// selects none.
		add(params, "activityIds", activityIds);
		// Each OrderEditData field is read directly and flattened into its own form key. A field
		// added to OrderEditData is not sent until it gets its own add line here.
		add(params, "orderId", order.orderId);
		add(params, "reserveTime", order.reserveTime);
		add(params, "peopleNum", order.peopleNum);
		add(params, "selRoomTag", order.selRoomTag);
		add(params, "bookerName", order.bookerName);
		add(params, "bookerSexTag", order.bookerSexTag);
		add(params, "bookerTel", order.bookerTel);
		add(params, "memo", order.memo);
		return post(mApiBaseUrl + "/postOrder", params);
	}

	/**
	 * 我的订单列表的一页
	 *
	 * @param typeTag  1普通订单 2团宴订单
	 * @param statusId 订单状态，""为全部
	 */
	public JsonPack getOrderList3(int typeTag, String token, String statusId, int pageNo) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		// No pageSize is sent, so the server decides how many orders fill a page.
		add(params, "typeTag", typeTag);
		add(params, "token", token);
		add(params, "statusId", statusId);
		add(params, "pageNo", pageNo);
		return post(mApiBaseUrl + "/getOrderList3", params);
	}

	/**
	 * 订单详情（typeTag：1普通订单 2团宴订单）
	 */
	public JsonPack getOrderInfo3(int typeTag, String orderId, String token) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "typeTag", typeTag);
		add(params, "orderId", orderId);
		add(params, "token", token);
		return post(mApiBaseUrl + "/getOrderInfo3", params);
	}

	/**
	 * 撤销订单
	 */
	public JsonPack cancelOrder(String versionName, String orderId, String token, String deviceId) throws Exception {
		// The argument order here is versionName, orderId, token, deviceId, unlike the usual
		// leading pair. Passing arguments in the common order would send the order ID as the token
		// and the device as the order.
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "orderId", orderId);
		add(params, "token", token);
		return post(mApiBaseUrl + "/cancelOrder", params);
	}

	/**
	 * 删除一条订单记录
	 */
	public JsonPack delUserOrder(String token, String orderId) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "token", token);
		add(params, "orderId", orderId);
		return post(mApiBaseUrl + "/delUserOrder", params);
	}

	/**
	 * 清空该状态（""为全部）的订单记录，obj的msg为结果
	 */
	public JsonPack delUserAllOrder(String token, String statusId) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "token", token);
		// statusId "" clears records of every status, so an empty filter widens the deletion
		// rather than narrowing it.
		add(params, "statusId", statusId);
		return post(mApiBaseUrl + "/delUserAllOrder", params);
	}

	/**
	 * 报错的类型列表
	 */
	public JsonPack getErrorReportTypeList(String versionName, String deviceId, String restEcName, long restEcId)
			throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "restEcName", restEcName);
		// Neither token nor restaurant ID is sent; the list depends only on restEcName and
		// restEcId.
		add(params, "restEcId", restEcId);
		return post(mApiBaseUrl + "/getErrorReportTypeList", params);
	}

	/**
	 * 报错
	 *
	 * @param typeTag 报错的对象：1订单 2餐厅
	 * @param uuid    订单号或餐厅ID
	 */
	public JsonPack postErrorReport(String token, int typeTag, String uuid, String typeId, String content)
			throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "token", token);
		// typeTag decides how uuid is read. With 1 it is an order number, with 2 a restaurant ID,
		// so the two must be set as a pair.
		add(params, "typeTag", typeTag);
		add(params, "uuid", uuid);
		add(params, "typeId", typeId);
		add(params, "content", content);
		return post(mApiBaseUrl + "/postErrorReport", params);
	}

	/**
	 * 邀请短信的信息（餐厅、就餐时间、短信模板、查找附近地点的参数）；orderId为空时为用户最近的订座
	 */
	public JsonPack getInviteSmsInfo(String token, String restId, String orderId) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "token", token);
		add(params, "restId", restId);
		add(params, "orderId", orderId);
		return post(mApiBaseUrl + "/getInviteSmsInfo", params);
	}

	/**
	 * 位置附近radius米内名称含有key的地点，由近到远最多num个
	 */
	public JsonPack getNearbyPlaceList(double longitude, double latitude, int radius, int num, String key)
			throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "longitude", longitude);
		add(params, "latitude", latitude);
		// radius is in meters and num caps the count: radius 500 with num 10 asks for at most ten
		// places within half a kilometer.
		add(params, "radius", radius);
		add(params, "num", num);
		add(params, "key", key);
		return post(mApiBaseUrl + "/getNearbyPlaceList", params);
	}

	/**
	 * 发表点评（对餐厅或菜，可带上传的图片），obj的uuid为点评ID
	 *
	 * @param typeTag 1点评餐厅 3上传菜的图片 4上传餐厅的图片
	 */
	public JsonPack postComment(String token, String restId, String foodId, String orderId, String detail,
			int overallNum, int tasteNum, int envNum, int serviceNum, String price, String unit, String pictureUuid,
			int typeTag) throws Exception {
		// Every rating and field is sent whatever typeTag is, so a picture-only post with 3 or 4
		// still carries whatever scores the caller passed.
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "token", token);
		add(params, "restId", restId);
		add(params, "foodId", foodId);
		add(params, "orderId", orderId);
		add(params, "detail", detail);
		add(params, "overallNum", overallNum);
		add(params, "tasteNum", tasteNum);
		add(params, "envNum", envNum);
		add(params, "serviceNum", serviceNum);
		add(params, "price", price);
		add(params, "unit", unit);
		// pictureUuid is the uuid returned in uploadPicture's reply, so the upload must finish
		// before the comment is posted.
		add(params, "pictureUuid", pictureUuid);
		add(params, "typeTag", typeTag);
		return post(mApiBaseUrl + "/postComment", params);
	}

	/**
	 * 给当前用户的点评打分：喜欢与否，口味、环境、服务
	 */
	public JsonPack postCommentScore2(String commentId, boolean likeTag, int tasteNum, int envNum, int serviceNum)
			throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		// The token comes from the session rather than an argument, so a logged-in user must be
		// held by SessionManager when this runs.
		add(params, "token", SessionManager.getInstance().getUserInfo(ContextUtil.getContext()).getToken());
		add(params, "commentId", commentId);
		add(params, "likeTag", likeTag);
		add(params, "tasteNum", tasteNum);
		add(params, "envNum", envNum);
		add(params, "serviceNum", serviceNum);
		return post(mApiBaseUrl + "/postCommentScore2", params);
	}

	/**
	 * 回复点评
	 *
	 * @param postTag 1回复文字
	 * @param picture 回复带的图片（Base64），没有时为null
	 * @param shareTo 分享："sina:1"分享到新浪微博，"sina:0"不分享
	 */
	public JsonPack postCommentReply(int postTag, String commentId, String picture, String token, String content,
			String shareTo) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "postTag", postTag);
		add(params, "commentId", commentId);
		// A null picture becomes "" here; without this, add would send the text "null" in place of
		// an image.
		add(params, "picture", picture == null ? "" : picture);
		add(params, "token", token);
		add(params, "content", content);
		add(params, "shareTo", shareTo);
		return post(mApiBaseUrl + "/postCommentReply", params);
	}

	/**
	 * 餐厅的菜单：分类（typeId为""时为第一类）或关键字的菜，按页取得；currentFoodId的菜排在最前
	 */
	public JsonPack getResFoodList2(String versionName, String deviceId, String restId, String currentFoodId,
			String keywords, String typeId, int pageSize, int pageNo) throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "restId", restId);
		// The three nullable strings are mapped to "" for the same reason as picture in
		// postCommentReply.
		add(params, "currentFoodId", currentFoodId == null ? "" : currentFoodId);
		add(params, "keywords", keywords == null ? "" : keywords);
		add(params, "typeId", typeId == null ? "" : typeId);
		add(params, "pageSize", pageSize);
		add(params, "pageNo", pageNo);
		return post(mApiBaseUrl + "/getResFoodList2", params);
	}

	/**
	 * 同类美食：城市中小分类相同的菜（有位置时按距离），可按地域、商区筛选和排序，按页取得
	 */
	public JsonPack searchSmallStyle(String versionName, String deviceId, String cityId, boolean haveGpsTag,
			String smallStyleId, String smallStyleName, double longitude, double latitude, String regionId,
			String districtId, int sortTypeTag, int pageSize, int pageNo) throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "cityId", cityId);
		add(params, "haveGpsTag", haveGpsTag);
		add(params, "smallStyleId", smallStyleId);
		add(params, "smallStyleName", smallStyleName);
		add(params, "longitude", longitude);
		add(params, "latitude", latitude);
		add(params, "regionId", regionId);
		add(params, "districtId", districtId);
		add(params, "sortTypeTag", sortTypeTag);
		add(params, "pageSize", pageSize);
		add(params, "pageNo", pageNo);
		return post(mApiBaseUrl + "/searchSmallStyle", params);
	}

	/**
	 * 城市的榜单（uuid、名称），各榜单按自己的规则排名
	 */
	public JsonPack getTopList(String versionName, String deviceId, String cityId) throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "cityId", cityId);
		return post(mApiBaseUrl + "/getTopList", params);
	}

	/**
	 * 榜单（topId）上城市的餐厅，按榜单的规则排名，可按地域、商区、菜系、人均筛选和排序，按页取得
	 */
	public JsonPack getTopResList(String versionName, String deviceId, String cityId, String topId,
			boolean haveGpsTag, double longitude, double latitude, String regionId, String districtId,
			String mainMenuId, int sortTypeTag, String avgTag, int pageSize, int pageNo) throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "cityId", cityId);
		// Unlike getResAndFoodList, no distance limit, keyword or channel is sent.
		add(params, "topId", topId);
		add(params, "haveGpsTag", haveGpsTag);
		add(params, "longitude", longitude);
		add(params, "latitude", latitude);
		add(params, "regionId", regionId);
		add(params, "districtId", districtId);
		add(params, "mainMenuId", mainMenuId);
		add(params, "sortTypeTag", sortTypeTag);
		add(params, "avgTag", avgTag);
		add(params, "pageSize", pageSize);
		add(params, "pageNo", pageNo);
		return post(mApiBaseUrl + "/getTopResList", params);
	}

	/**
	 * 提交（postTag 1）或修改（postTag 2）用户在餐厅点的菜，obj的dishOrderId为菜单ID
	 *
	 * @param dishList 点的菜（JSON数组：uuid、num、selectProcessTypeId）
	 */
	public JsonPack addOrUpdateDishOrder(String versionName, String deviceId, int postTag, String restId,
			String dishOrderId, String dishList, String tableNum, String token) throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "postTag", postTag);
		add(params, "restId", restId);
		add(params, "dishOrderId", dishOrderId);
		// dishList is already JSON text, for example
		// [{"uuid":"D1","num":2,"selectProcessTypeId":""}], and travels as one field. When
		// modifying with postTag 2, pass the dishOrderId returned by the postTag 1 call.
		add(params, "dishList", dishList);
		add(params, "tableNum", tableNum);
		add(params, "token", token);
		return post(mApiBaseUrl + "/addOrUpdateDishOrder", params);
	}

	/**
	 * 菜品的评论（新的在前，按页取得）和菜品的信息
	 */
	public JsonPack getDishFoodCommentList(String versionName, String deviceId, String foodId, int pageSize,
			int pageNo) throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "foodId", foodId);
		add(params, "pageSize", pageSize);
		add(params, "pageNo", pageNo);
		return post(mApiBaseUrl + "/getDishFoodCommentList", params);
	}

	/**
	 * 评论菜品
	 *
	 * @param likeTypeTag 1好评 2一般 3差评
	 */
	public JsonPack postDishComment(String token, String foodId, int likeTypeTag, String detail) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "token", token);
		add(params, "foodId", foodId);
		// The value is sent unchanged, and this method does not check that it lies in the 1 to 3
		// range.
		add(params, "likeTypeTag", likeTypeTag);
		add(params, "detail", detail);
		return post(mApiBaseUrl + "/postDishComment", params);
	}

	/**
	 * 选菜用的餐厅菜单（按分类）
	 */
	public JsonPack getFoodListForSelect(String versionName, String deviceId, String restId) throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "restId", restId);
		return post(mApiBaseUrl + "/getFoodListForSelect", params);
	}

	/**
	 * 餐厅的图片（新的在前，按页取得）
	 */
	public JsonPack getResPicList(String versionName, String deviceId, String restId, int pageSize, int pageNo)
			throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "restId", restId);
		add(params, "pageSize", pageSize);
		add(params, "pageNo", pageNo);
		return post(mApiBaseUrl + "/getResPicList", params);
	}

	/**
	 * 上传图片用的数据（城市中可以上传图片的餐厅）
	 */
	public JsonPack getUploadData(String cityId) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		// No token is sent, so every user in a city gets the same restaurant list.
		add(params, "cityId", cityId);
		return post(mApiBaseUrl + "/getUploadData", params);
	}

	/**
	 * 上传餐厅或菜的图片，obj的uuid为图片ID（发表点评时带上）
	 *
	 * @param picture 图片文件的内容（Base64）
	 */
	public JsonPack uploadPicture(String token, String restId, String foodId, String picture) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "token", token);
		add(params, "restId", restId);
		add(params, "foodId", foodId);
		// The reply's uuid is the value that postComment later takes as pictureUuid.
		add(params, "picture", picture);
		return post(mApiBaseUrl + "/uploadPicture", params);
	}

	/**
	 * 城市的优惠餐厅（现金券和高额返现）的一页，按地域（"0"或""为全部）和排序，附带筛选项
	 */
	public JsonPack getSpecialRestList2(String cityId, String regionId, int sortTypeTag, int pageSize, int pageNo)
			throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "cityId", cityId);
		// Both "0" and "" mean every region, so either works as the unfiltered default.
		add(params, "regionId", regionId);
		add(params, "sortTypeTag", sortTypeTag);
		add(params, "pageSize", pageSize);
		add(params, "pageNo", pageNo);
		return post(mApiBaseUrl + "/getSpecialRestList2", params);
	}

	/**
	 * 餐厅的现金券的详情
	 */
	public JsonPack getCashCouponDetail(String restId, String couponId) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "restId", restId);
		add(params, "couponId", couponId);
		return post(mApiBaseUrl + "/getCashCouponDetail", params);
	}

	/**
	 * 购买现金券或套餐（uuid）前的账单数据：单价、可购数量，用户的秘币、余额和礼品卡
	 */
	public JsonPack getBillPayData2(String token, String uuid) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "token", token);
		// One uuid field identifies either a cash coupon or a meal combo; the same endpoint serves
		// both.
		add(params, "uuid", uuid);
		return post(mApiBaseUrl + "/getBillPayData2", params);
	}

	/**
	 * 城市（或餐厅restId，""为城市的全部餐厅）的优惠套餐的一页
	 */
	public JsonPack getMealComboList(String cityId, String restId, int pageSize, int pageNo) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "cityId", cityId);
		add(params, "restId", restId);
		add(params, "pageSize", pageSize);
		add(params, "pageNo", pageNo);
		return post(mApiBaseUrl + "/getMealComboList", params);
	}

	/**
	 * 套餐的详情
	 */
	public JsonPack getMealComboDetail(String uuid) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "uuid", uuid);
		return post(mApiBaseUrl + "/getMealComboDetail", params);
	}

	/**
	 * 天天优惠：城市（商区districtId，"0"为全部）中在选择的日子（selectDate，当天0点的毫秒）有优惠的餐厅，
	 * 有位置时带距离、按距离排列，按页取得
	 */
	public JsonPack getDayDayDiscountList(String versionName, String deviceId, String cityId, long selectDate,
			String districtId, boolean haveGpsTag, double longitude, double latitude, int pageSize, int pageNo)
			throws Exception {
		List<NameValuePair> params = params(versionName, deviceId);
		add(params, "cityId", cityId);
		// selectDate is the millisecond value of 00:00 on the chosen day. A time inside the day,
		// such as that value plus 36000000 for 10:00, is a different number, so callers truncate
		// to midnight first.
		add(params, "selectDate", selectDate);
		add(params, "districtId", districtId);
		add(params, "haveGpsTag", haveGpsTag);
		add(params, "longitude", longitude);
		add(params, "latitude", latitude);
		add(params, "pageSize", pageSize);
		add(params, "pageNo", pageNo);
		return post(mApiBaseUrl + "/getDayDayDiscountList", params);
	}

	/**
	 * 个人中心：按分类的按钮（文字、链接、数字泡泡）和首页弹出菜单的泡泡数（预订数、未读站内信数）
	 */
	public JsonPack getUserCenterInfo3(String token) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "token", token);
		return post(mApiBaseUrl + "/getUserCenterInfo3", params);
	}

	/**
	 * 用户的秘币记录的一页（新的在前）
	 */
	public JsonPack getUserPointList(String token, int pageSize, int pageNo) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "token", token);
		add(params, "pageSize", pageSize);
		add(params, "pageNo", pageNo);
		return post(mApiBaseUrl + "/getUserPointList", params);
	}

	/**
	 * 用户账户余额的收支记录的一页（新的在前）和当前的余额
	 */
	public JsonPack getUserAccountInOutList(String token, int pageSize, int pageNo) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "token", token);
		add(params, "pageSize", pageSize);
		add(params, "pageNo", pageNo);
		return post(mApiBaseUrl + "/getUserAccountInOutList", params);
	}

	/**
	 * 用户持有的现金券（typeTag 1）或优惠套餐（typeTag 2）中一个分类（typeId，""为第一个分类）的一页，附带分类
	 */
	public JsonPack getUserCashCouponList(String token, int typeTag, String typeId, int pageSize, int pageNo)
			throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "token", token);
		// typeTag 1 or 2 picks coupons or combos, and typeId picks a category within that kind.
		// The page comes back with that kind's categories.
		add(params, "typeTag", typeTag);
		add(params, "typeId", typeId);
		add(params, "pageSize", pageSize);
		add(params, "pageNo", pageNo);
		return post(mApiBaseUrl + "/getUserCashCouponList", params);
	}

	/**
	 * 用户购买现金券和优惠套餐的订单中一个分类（typeId，""为第一个分类）的一页，附带分类
	 */
	public JsonPack getUserCashCouponBuyList(String token, String typeId, int pageSize, int pageNo) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "token", token);
		// No typeTag is sent: purchase orders for coupons and combos share one list.
		add(params, "typeId", typeId);
		add(params, "pageSize", pageSize);
		add(params, "pageNo", pageNo);
		return post(mApiBaseUrl + "/getUserCashCouponBuyList", params);
	}

	/**
	 * 用户提交过的点菜单（每个餐厅一条）
	 */
	public JsonPack getUserDishOrderList(String token) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		// No paging parameters are sent, so the whole list comes in one response.
		add(params, "token", token);
		return post(mApiBaseUrl + "/getUserDishOrderList", params);
	}

	/**
	 * 站内信列表的一页（新的在前）
	 *
	 * @param typeTag 1收件箱 2发件箱
	 */
	public JsonPack getUserMsgList(String token, int typeTag, int pageSize, int pageNo) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "token", token);
		add(params, "typeTag", typeTag);
		add(params, "pageSize", pageSize);
		add(params, "pageNo", pageNo);
		return post(mApiBaseUrl + "/getUserMsgList", params);
	}

	/**
	 * 站内信的详细（收件箱的信取得后为已读）
	 */
	public JsonPack getUserMsgInfo(String token, String uuid, int typeTag) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "token", token);
		add(params, "uuid", uuid);
		// Fetching an inbox message marks it read on the server, so calling this only to preview a
		// message still changes its state.
		add(params, "typeTag", typeTag);
		return post(mApiBaseUrl + "/getUserMsgInfo", params);
	}

	/**
	 * 删除收件箱（typeTag 1）或发件箱（typeTag 2）的站内信
	 *
	 * @param uuid 站内信ID，多条时以";"分隔
	 */
	public JsonPack delUserMsg(String token, String uuid, int typeTag) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "token", token);
		// Several IDs go in one field joined by ";", so "M1;M2;M3" names three messages. typeTag
		// names the box for all of them.
		add(params, "uuid", uuid);
		add(params, "typeTag", typeTag);
		return post(mApiBaseUrl + "/delUserMsg", params);
	}

	/**
	 * 发送站内信（回复时收件人为原信的发件人）
	 */
	public JsonPack sendUserMsg(String token, String receiverUserId, String title, String detail) throws Exception {
		List<NameValuePair> params = params(Settings.VERSION_NAME, Settings.DEV_ID);
		add(params, "token", token);
		// To reply, pass the original message's senderUserId from UserMsgData as receiverUserId.
		add(params, "receiverUserId", receiverUserId);
		add(params, "title", title);
		add(params, "detail", detail);
		return post(mApiBaseUrl + "/sendUserMsg", params);
	}
}
