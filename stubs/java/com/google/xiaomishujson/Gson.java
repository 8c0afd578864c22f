// Stand-in for a repackaged copy of Gson: hands every call on to the real com.google.gson.Gson.
package com.google.xiaomishujson;

public class Gson {

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
