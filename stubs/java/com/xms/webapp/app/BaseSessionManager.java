// Stand-in for the web-app module's session store: keeps the current city and the city list in
// SharedPreferences as JSON. Subclasses (the app's own session manager) may build on it.
package com.xms.webapp.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.xms.webapp.dto.CityInfo;

import java.util.ArrayList;
import java.util.List;

public class BaseSessionManager {

    private static final String PREFS = "webapp_session";
    private static final String KEY_CITY_INFO = "cityInfo";
    private static final String KEY_CITY_LIST = "cityList";

    private static BaseSessionManager instance;

    private final Gson gson = new Gson();

    protected BaseSessionManager() {
    }

    public static synchronized BaseSessionManager getInstance() {
        if (instance == null) {
            instance = new BaseSessionManager();
        }
        return instance;
    }

    /** The stored city list; empty when none was stored or it cannot be read. */
    public List<CityInfo> getCityListDTO(Context context) {
        String json = prefs(context).getString(KEY_CITY_LIST, null);
        List<CityInfo> list = null;
        if (json != null) {
            try {
                list = gson.fromJson(json, new TypeToken<List<CityInfo>>() { }.getType());
            } catch (JsonParseException e) {
                list = null;
            }
        }
        return list != null ? list : new ArrayList<CityInfo>();
    }

    /** The stored current city, or null when none was stored or it cannot be read. */
    public CityInfo getCityInfo(Context context) {
        String json = prefs(context).getString(KEY_CITY_INFO, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, CityInfo.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** Stores the current city; null removes it. */
    public void setCityInfo(Context context, CityInfo cityInfo) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (cityInfo == null) {
            editor.remove(KEY_CITY_INFO);
        } else {
            editor.putString(KEY_CITY_INFO, gson.toJson(cityInfo, CityInfo.class));
        }
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
