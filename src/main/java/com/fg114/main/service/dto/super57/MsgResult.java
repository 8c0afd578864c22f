/*
 * Wraps a list of chat messages parsed from a JSON object's list array, handing each element to
 * MsgInfo.formJson.
 */
package com.fg114.main.service.dto.super57;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgResult extends Result implements Serializable {
    private static final long   serialVersionUID = 1L;
    /**返回消息列表*/
    private ArrayList<MsgInfo>        list             = new ArrayList<MsgInfo>();
    
    
	public ArrayList<MsgInfo> getList() {
        return list;
    }
    public void setList(ArrayList<MsgInfo> list) {
        this.list = list;
    }
   

    @Override
    public <T extends Result> T initFormJson(JSONObject jsonObject) {
        return formJson(jsonObject);
    }

    /**
     * The list is replaced only when the key is present and the whole array parses; if an element
     * is not a JSON object, the JSONException is caught before setList, so the result keeps its
     * initial empty list and the list from formJson is never null.
     */
    public static <T extends Result> T formJson(JSONObject jsonObject) {
    	MsgResult msgResult=new MsgResult();
        try {
			if(jsonObject.has("list")){
				ArrayList<MsgInfo> list=new ArrayList<MsgInfo>();
				JSONArray jsonArray=jsonObject.getJSONArray("list");
				if(jsonArray.length()>0){
					for (int i = 0; i < jsonArray.length(); i++) {
						list.add((MsgInfo)MsgInfo.formJson(jsonArray.getJSONObject(i)));
					}
				}
				msgResult.setList(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return (T)msgResult;
    }
}
