/*
 * Builds a dish's comment page from JSON: a list of DishCommentData, the DishData of the dish, and
 * paging info stored through BaseDTO's setPgInfo. toBean delegates to toBean_2, which does the
 * parsing and returns a new instance on each call.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DishCommentListDTO extends BaseDTO
{
    private List<DishCommentData> list = new ArrayList<DishCommentData>();
    private DishData dishData;

    /**
     * Returns the same object as toBean_2 but typed as BaseDTO, so callers that need the list or
     * the dish must call toBean_2 or cast.
     */
    public static BaseDTO toBean(JSONObject object)
    {
        return DishCommentListDTO.toBean_2(object);
    }

    public List<DishCommentData> getList()
    {
        return list;
    }

    public void setList(List<DishCommentData> list)
    {
        this.list = list;
    }

    public DishData getDishData()
    {
        return dishData;
    }

    public void setDishData(DishData dishData)
    {
        this.dishData = dishData;
    }

    @SuppressWarnings("unchecked")
    public static DishCommentListDTO toBean_2(JSONObject jObj)
    {
        DishCommentListDTO dto = new DishCommentListDTO();
        try
        {
            if (jObj.has("list"))
            {

                List<DishCommentData> list = new ArrayList<DishCommentData>();
                if (!jObj.isNull("list"))
                {
                    JSONArray jsonArray = jObj.getJSONArray("list");
                    if (jsonArray.length() > 0)
                    {
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            // Each element is turned back into JSON text, because
                            // DishCommentData.toBean is called with a String.
                            list.add(DishCommentData.toBean(jsonArray.getJSONObject(i).toString()));
                        }
                    }
                }
                dto.setList(list);
            }

            if (jObj.has("dishData"))
            {
                // dishData stays null when the key is missing or JSON null, so callers must check
                // getDishData before using it.
                if (!jObj.isNull("dishData"))
                {
                    dto.setDishData(DishData.toBean(jObj.getJSONObject("dishData")));
                }
            }

            if (jObj.has("pgInfo"))
            {
                if (!jObj.isNull("pgInfo"))
                {
                    dto.setPgInfo(PgInfo.toBean(jObj.getJSONObject("pgInfo")));
                }
            }
        }
        catch (JSONException e)
        {
            // On a JSONException the partly filled object is still returned, not null.
            e.printStackTrace();
        }
        return dto;
    }
}
