/*
 * Keeps session state in one lazily created instance. Some values exist only in memory: the search
 * filters, the foods selected per restaurant, restaurant summaries, the bubble counts and the
 * chat-online flag. Others are backed by preferences. User info, the dish list and chat messages
 * are read from preferences once and then cached in fields. Dish orders and the main menu are
 * re-read on every call. The login flag and the picture setting come straight from preferences.
 * Most accessors are synchronized on the instance, so memory and storage change together.
 */
package com.fg114.main.util;

import android.content.Context;

import com.fg114.main.app.data.Filter;
import com.fg114.main.app.data.MainMenuListInfo;
import com.fg114.main.service.dto.ChatMsgData;
import com.fg114.main.service.dto.ChatMsgListDto;
import com.fg114.main.service.dto.DishListPackDTO;
import com.fg114.main.service.dto.DishOrderDTO;
import com.fg114.main.service.dto.FoodSubListForSelectData;
import com.fg114.main.service.dto.MainMenuData;
import com.fg114.main.service.dto.ResInfo3Data;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.xms.webapp.app.BaseSessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会话数据：登录状态、用户信息和缓存的数据。内存中保存一份，同时写入本地设置，下次启动时读出。
 */
public class SessionManager extends BaseSessionManager {

	private static final String KEY_IS_USER_LOGIN = "isUserLogin";
	private static final String KEY_USER_INFO = "userInfo";
	private static final String KEY_DISH_LIST_PACK = "dishListPack";
	private static final String KEY_MAIN_MENU = "mainMenu";
	private static final String KEY_SHOW_REST_PICTURE = "showRestPicture";
	private static final String KEY_CHAT_MSG_LIST = "chatMsgList";
	/**
	 * This is a prefix, and the restaurant id is appended to it to give one stored order per
	 * restaurant.
	 */
	private static final String KEY_DISH_ORDER = "dishOrder_";

	/**
	 * Created on the first call to getInstance and kept for the life of the process.
	 */
	private static SessionManager instance;

	/** 聊天消息，第一次使用时从本地设置读出 */
	private ChatMsgListDto chatMsgList;
	/** 是否在聊天室中（在时后台不检查新消息） */
	private boolean chatOnline;

	/**
	 * A null value means not loaded yet. getUserInfo fills it from preferences, and setUserInfo
	 * replaces it.
	 */
	private UserInfo2DTO userInfo;
	/**
	 * A null value means not loaded yet. getDishListPackDTO fills it from preferences.
	 */
	private DishListPackDTO dishListPackDTO;
	/**
	 * A single shared object that callers change in place, so every screen that uses it sees the
	 * same conditions.
	 */
	private final Filter filter = new Filter();
	/** 同类美食推荐的筛选条件 */
	private final Filter similarFoodFilter = new Filter();
	/** 选菜画面保存的菜，按餐厅ID */
	private final Map<String, List<FoodSubListForSelectData>> selectedFoods = new HashMap<String, List<FoodSubListForSelectData>>();
	/**
	 * Holds no state of its own; every list it returns is read from preferences.
	 */
	private final ListManager listManager = new ListManager();
	/** 打开过的餐厅的简要信息（名称和评分），按餐厅ID */
	private final Map<String, ResInfo3Data> restaurantInfos = new HashMap<String, ResInfo3Data>();
	/** 首页弹出菜单的数字泡泡："预订数;新消息数" */
	private String mOrderAndMsgNum = "0;0";

	private SessionManager() {
	}

	/**
	 * Being synchronized, two threads making the first call at once still create just one
	 * instance.
	 */
	public static synchronized SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	/**
	 * Read from preferences on every call and never cached in memory.
	 */
	public boolean isUserLogin(Context context) {
		return SharedprefUtil.getBoolean(context, KEY_IS_USER_LOGIN, false);
	}

	public void setIsUserLogin(Context context, boolean isUserLogin) {
		SharedprefUtil.saveBoolean(context, KEY_IS_USER_LOGIN, isUserLogin);
	}

	/**
	 * 用户信息，没有登录时是空的用户信息（token为空）
	 */
	public synchronized UserInfo2DTO getUserInfo(Context context) {
		// Preferences are read only on the first call. Later calls return the same object, so
		// changes the caller makes to it are visible everywhere but are not stored until
		// setUserInfo.
		if (userInfo == null) {
			userInfo = JsonUtils.fromJson(SharedprefUtil.get(context, KEY_USER_INFO, ""), UserInfo2DTO.class);
			if (userInfo == null) {
				userInfo = new UserInfo2DTO();
			}
		}
		return userInfo;
	}

	public synchronized void setUserInfo(Context context, UserInfo2DTO userInfo) {
		this.userInfo = userInfo;
		// Passing null stores "" and clears the field. The next getUserInfo then finds nothing
		// readable and returns a new empty UserInfo2DTO.
		SharedprefUtil.save(context, KEY_USER_INFO, userInfo == null ? "" : JsonUtils.toJson(userInfo));
	}

	/**
	 * 缓存的菜列表，没有缓存时timestamp为0
	 */
	public synchronized DishListPackDTO getDishListPackDTO(Context context) {
		if (dishListPackDTO == null) {
			String json = SharedprefUtil.get(context, KEY_DISH_LIST_PACK, "");
			try {
				// The text is parsed with org.json through toBean_2 rather than Gson. A parse
				// failure is printed and falls through to an empty object.
				dishListPackDTO = CheckUtil.isEmpty(json) ? null : DishListPackDTO.toBean_2(new JSONObject(json));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (dishListPackDTO == null) {
				dishListPackDTO = new DishListPackDTO();
			}
		}
		return dishListPackDTO;
	}

	/**
	 * The caller passes both the raw JSON and the object parsed from it. The raw text is what gets
	 * stored and parsed again after a restart, so the two should describe the same data.
	 */
	public synchronized void setDishListPackDTO(Context context, String json, DishListPackDTO dto) {
		this.dishListPackDTO = dto;
		SharedprefUtil.save(context, KEY_DISH_LIST_PACK, json);
	}

	/**
	 * 用户在餐厅点的菜（保存在本地），没有时为这家餐厅的空菜单
	 */
	public synchronized DishOrderDTO getDishOrder(Context context, String restId) {
		// Not cached; each call parses the stored text into a new object, so edits must be saved
		// with setDishOrder.
		DishOrderDTO order = JsonUtils.fromJson(SharedprefUtil.get(context, KEY_DISH_ORDER + restId, ""), DishOrderDTO.class);
		if (order == null) {
			order = new DishOrderDTO();
			// An empty order still carries its restaurant id.
			order.setRestId(restId);
		}
		return order;
	}

	public synchronized void setDishOrder(Context context, DishOrderDTO order, String restId) {
		// The storage key comes from the restId argument, not from the order's own restaurant id.
		SharedprefUtil.save(context, KEY_DISH_ORDER + restId, JsonUtils.toJson(order));
	}

	/**
	 * 选菜画面为餐厅保存的菜，没有时为null
	 */
	public synchronized List<FoodSubListForSelectData> getSelectedFood(String restId) {
		// Kept only in memory, so the selection is gone once the process ends.
		return selectedFoods.get(restId);
	}

	/**
	 * 保存为餐厅选的菜，list为null时清除
	 */
	public synchronized void setSelectedFood(String restId, List<FoodSubListForSelectData> list) {
		if (list == null) {
			selectedFoods.remove(restId);
		} else {
			selectedFoods.put(restId, list);
		}
	}

	/**
	 * 餐厅的简要信息（餐厅详细取得时保存），没有时为空的信息
	 */
	public synchronized ResInfo3Data getRestaurantInfo(Context context, String restId) {
		ResInfo3Data info = restaurantInfos.get(restId);
		// On a miss, a new empty object is returned each time and not stored, so edits to it are
		// not kept.
		return info != null ? info : new ResInfo3Data();
	}

	public synchronized void setRestaurantInfo(Context context, String restId, ResInfo3Data info) {
		// Kept only in memory, with a later put for the same id replacing the earlier one.
		restaurantInfos.put(restId, info);
	}

	/**
	 * 保存的聊天消息（发送的和收到的），没有时为空的列表
	 */
	public synchronized ChatMsgListDto getChatMsgList() {
		if (chatMsgList == null) {
			// No context is passed in, so the application-wide context from ContextUtil is used.
			// The list is loaded once and then reused.
			chatMsgList = JsonUtils.fromJson(SharedprefUtil.get(ContextUtil.getContext(), KEY_CHAT_MSG_LIST, ""),
					ChatMsgListDto.class);
			if (chatMsgList == null) {
				chatMsgList = new ChatMsgListDto();
			}
		}
		return chatMsgList;
	}

	public synchronized void addChatMsgData(ChatMsgData data) {
		// Appends to the end and then rewrites the whole stored list.
		getChatMsgList().getList().add(data);
		saveChatMsgList();
	}

	public synchronized void addChatMsgListDto(ChatMsgListDto dto) {
		getChatMsgList().getList().addAll(dto.getList());
		saveChatMsgList();
	}

	/**
	 * 用修改后的消息替换保存的同一条消息（uuid相同）
	 */
	public synchronized void updateChatMsgData(ChatMsgData data) {
		List<ChatMsgData> list = getChatMsgList().getList();
		for (int i = 0; i < list.size(); i++) {
			// Every entry with a matching uuid is replaced, not only the first. The list is saved
			// even when nothing matched.
			if (list.get(i).getUuid().equals(data.getUuid())) {
				list.set(i, data);
			}
		}
		saveChatMsgList();
	}

	private void saveChatMsgList() {
		// This method is not synchronized itself, but all three callers are, and each calls
		// getChatMsgList first, so the field is non-null here.
		SharedprefUtil.save(ContextUtil.getContext(), KEY_CHAT_MSG_LIST, JsonUtils.toJson(chatMsgList));
	}

	public boolean isChatOnline() {
		return chatOnline;
	}

	public void setChatOnline(boolean chatOnline) {
		this.chatOnline = chatOnline;
	}

	/**
	 * 保存的首页功能菜单，没有时为空的菜单（timestamp为0）
	 */
	public MainMenuListInfo getMainMenuListInfo(Context context) {
		// Read and parsed from preferences on every call.
		MainMenuListInfo info = JsonUtils.fromJson(SharedprefUtil.get(context, KEY_MAIN_MENU, ""), MainMenuListInfo.class);
		return info != null ? info : new MainMenuListInfo();
	}

	public void setMainMenuListInfo(Context context, MainMenuListInfo info) {
		SharedprefUtil.save(context, KEY_MAIN_MENU, JsonUtils.toJson(info));
	}

	/**
	 * 当前城市是否有外卖：保存的当前城市的功能菜单中有外卖（tag 1）
	 */
	public boolean hasTakeAway() {
		Context context = ContextUtil.getContext();
		MainMenuListInfo menu = getMainMenuListInfo(context);
		// With no current city, or a stored menu saved for another city, the answer is false. For
		// example, if the current city is "21" and the menu's cityId is "10", the result is false
		// even when the menu holds tag 1.
		if (getCityInfo(context) == null || !getCityInfo(context).getId().equals(menu.cityId)) {
			return false;
		}
		for (MainMenuData data : menu.getMainMenuList()) {
			// The first entry with tag 1 ends the search.
			if (data.getTag() == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 餐厅搜索的筛选条件（搜索、地域、商区、搜索结果画面共用）
	 */
	public Filter getFilter() {
		return filter;
	}

	/**
	 * 同类美食推荐的筛选条件（离开画面时恢复为初始条件）
	 */
	public Filter getSimilarFoodFilter() {
		return similarFoodFilter;
	}

	/**
	 * 餐厅列表是否显示餐厅的图片（设备上的设置，没有设置时显示）
	 */
	public boolean getShowRestPicture(Context context) {
		return SharedprefUtil.getBoolean(context, KEY_SHOW_REST_PICTURE, true);
	}

	/**
	 * 保存在本地的列表（热门商区、地域、商区、浏览历史等）
	 */
	public ListManager getListManager() {
		return listManager;
	}

	public String getmOrderAndMsgNum() {
		return mOrderAndMsgNum;
	}

	/**
	 * 个人中心取得的数字泡泡（预订数和新消息数）
	 */
	public void setmOrderAndMsgNum(int orderNum, int mailNum) {
		// For example, 3 bookings and 0 messages give "3;0", which matches the format of the
		// initial value.
		mOrderAndMsgNum = orderNum + ";" + mailNum;
	}

	/**
	 * 按GPS位置更新当前城市。当前城市由用户选择，没有按位置取得城市的接口，所以没有更新线程，
	 * 返回null（画面在finish中只中断不为null的线程）
	 */
	public Thread updateGpsCity(Context context) {
		return null;
	}
}
