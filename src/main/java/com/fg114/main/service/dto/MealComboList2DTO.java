/*
 * Parses a meal-combo listing response: the combos themselves, three CommonTypeDTO filter lists
 * for regions, menus and sort types, and a flag. toBean_2 first lets BaseDTO read its own fields
 * through initBase, then fills each list from its JSON array, and finally reads the flag.
 * setListTimestamp can afterwards stamp every parsed combo with one time value. Any JSONException
 * makes the whole result null instead of a partial object.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MealComboList2DTO extends BaseDTO
{
    private List<MealComboData>     list = new ArrayList<MealComboData>();
    private List<CommonTypeDTO>     regionList = new ArrayList<CommonTypeDTO>();
    private List<CommonTypeDTO>     menuList = new ArrayList<CommonTypeDTO>();
    private List<CommonTypeDTO>     sortTypeList = new ArrayList<CommonTypeDTO>();
    private boolean haveMealComboTag;
    
    /**
     * Delegates to toBean_2 and widens the result to BaseDTO, so a parse failure also comes back
     * as null here.
     */
    public static BaseDTO toBean(JSONObject object)
    {
        return MealComboList2DTO.toBean_2(object);
    }

    public List<MealComboData> getList()
    {
        return list;
    }

    public void setList(List<MealComboData> list)
    {
        this.list = list;
    }

    public List<CommonTypeDTO> getRegionList()
    {
        return regionList;
    }

    public void setRegionList(List<CommonTypeDTO> regionList)
    {
        this.regionList = regionList;
    }
    
    public List<CommonTypeDTO> getSortTypeList()
    {
        return sortTypeList;
    }

    public void setSortTypeList(List<CommonTypeDTO> sortTypeList)
    {
        this.sortTypeList = sortTypeList;
    }
    
    public List<CommonTypeDTO> getMenuList()
    {
        return menuList;
    }

    public void setMenuList(List<CommonTypeDTO> menuList)
    {
        this.menuList = menuList;
    }
    
    /**
     * Writes one timestamp into each MealComboData in list. A null or empty list is skipped, so
     * calling it on a fresh instance does nothing.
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

    public boolean isHaveMealComboTag()
    {
        return haveMealComboTag;
    }

    public void setHaveMealComboTag(boolean haveMealComboTag)
    {
        this.haveMealComboTag = haveMealComboTag;
    }

    @SuppressWarnings("unchecked")
    public static MealComboList2DTO toBean_2(JSONObject jObj)
    {
        // A fresh instance is created on each call. Its four lists start empty, so absent keys
        // leave empty lists rather than null.
        MealComboList2DTO dto = new MealComboList2DTO();
        try
        {
            // BaseDTO's part is read before any list key. If it throws JSONException, no list is
            // read and null is returned.
            dto.initBase(jObj);
            
            // A present list key replaces the default list. JSON null gives an empty list, and an
            // array of two objects gives two MealComboData in array order.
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
            
            // regionList, sortTypeList and menuList below follow the same pattern with
            // CommonTypeDTO.toBean. Their order does not matter, because each block writes only
            // its own field.
            if(jObj.has("regionList")){
                
                List<CommonTypeDTO> regionList = new ArrayList<CommonTypeDTO>();
                if (!jObj.isNull("regionList")) {
                    JSONArray jsonArray = jObj.getJSONArray("regionList");
                    if (jsonArray.length() > 0)
                    {
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            regionList.add(CommonTypeDTO.toBean(jsonArray.getJSONObject(i)));
                        }
                    }
                }
                dto.setRegionList(regionList);
            }
            
            if(jObj.has("sortTypeList")){
                List<CommonTypeDTO> sortTypeList = new ArrayList<CommonTypeDTO>();
                if (!jObj.isNull("sortTypeList")) {
                    JSONArray jsonArray = jObj.getJSONArray("sortTypeList");
                    if (jsonArray.length() > 0)
                    {
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            sortTypeList.add(CommonTypeDTO.toBean(jsonArray.getJSONObject(i)));
                        }
                    }
                }
                dto.setSortTypeList(sortTypeList);
            }
            
            if(jObj.has("menuList")){
                List<CommonTypeDTO> menuList = new ArrayList<CommonTypeDTO>();
                if (!jObj.isNull("menuList")) {
                    JSONArray jsonArray = jObj.getJSONArray("menuList");
                    if (jsonArray.length() > 0)
                    {
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            menuList.add(CommonTypeDTO.toBean(jsonArray.getJSONObject(i)));
                        }
                    }
                }
                dto.setMenuList(menuList);
            }
            if (jObj.has("haveMealComboTag"))
            {
                // getBoolean throws on a value it cannot read as a boolean. That failure, like any
                // other here, turns the whole result into null.
                dto.setHaveMealComboTag(jObj.getBoolean("haveMealComboTag"));
            }
            
            
        }
        catch(JSONException e){
            e.printStackTrace();
            // Dropping the partly built object means callers get either a fully parsed DTO or
            // null, never a mix.
            dto = null;
        }
        return dto;
    }
}
