/*
 * Parses a meal-combo listing with one type filter: a MealComboData list, a CommonTypeDTO type
 * list and a flag for whether a query panel is shown. toBean_2 calls BaseDTO's initBase first,
 * then reads the two arrays, then the flag. setListTimestamp can stamp all parsed combos
 * afterwards. A JSONException anywhere yields null.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MealComboListDTO extends BaseDTO
{
    private List<MealComboData>     list = new ArrayList<MealComboData>();
    private List<CommonTypeDTO>     typeList = new ArrayList<CommonTypeDTO>();
    private boolean                 needShowQueryPanelTag;
    
    /**
     * Returns the result of toBean_2 typed as BaseDTO, including null on failure.
     */
    public static BaseDTO toBean(JSONObject object)
    {
        return MealComboListDTO.toBean_2(object);
    }

    public List<MealComboData> getList()
    {
        return list;
    }

    public boolean isNeedShowQueryPanelTag() {
        return needShowQueryPanelTag;
    }
    
    public void setNeedShowQueryPanelTag(boolean needShowQueryPanelTag) {
        this.needShowQueryPanelTag = needShowQueryPanelTag;
    }
    
    public void setList(List<MealComboData> list)
    {
        this.list = list;
    }

    public List<CommonTypeDTO> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<CommonTypeDTO> typeList) {
        this.typeList = typeList;
    }

    /**
     * Sets the same timestamp on every combo in list and skips a null or empty list. It does not
     * touch typeList.
     */
    public void setListTimestamp(long timestamp)
    {
        if (list != null && list.size() != 0)
        {
            for (MealComboData e : list)
            {
                e.setTimestamp(timestamp);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static MealComboListDTO toBean_2(JSONObject jObj)
    {
        MealComboListDTO dto = new MealComboListDTO();
        try
        {
            dto.initBase(jObj);
            
            // A present list key replaces the default list, which becomes empty when the value is
            // JSON null. An absent key keeps the initial empty list.
            if(jObj.has("list")){
                List<MealComboData> list = new ArrayList<MealComboData>();
                if (!jObj.isNull("list")) {
                    JSONArray jsonArray = jObj.getJSONArray("list");
                    if (jsonArray.length() > 0)
                    {
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            list.add(MealComboData.toBean(jsonArray.getJSONObject(i)));
                        }
                    }
                }
                dto.setList(list);
            }
            
            // The same rule applies to typeList: an array of three objects yields three
            // CommonTypeDTO entries in order.
            if(jObj.has("typeList")){
                List<CommonTypeDTO> typeList = new ArrayList<CommonTypeDTO>();
                if (!jObj.isNull("typeList")) {
                    JSONArray jsonArray = jObj.getJSONArray("typeList");
                    if (jsonArray.length() > 0)
                    {
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            typeList.add(CommonTypeDTO.toBean(jsonArray.getJSONObject(i)));
                        }
                    }
                }
                dto.setTypeList(typeList);
            }
            
            // An absent flag stays false, the boolean default.
            if (jObj.has("needShowQueryPanelTag"))
            {
                dto.setNeedShowQueryPanelTag(jObj.getBoolean("needShowQueryPanelTag"));
            }
        }
        catch(JSONException e){
            e.printStackTrace();
            // The partial object is discarded, so callers see either the full parse or null and
            // must check for null.
            dto = null;
        }
        return dto;
    }
}
