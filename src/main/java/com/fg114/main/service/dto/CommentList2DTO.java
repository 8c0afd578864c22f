/*
 * Adds a Comment2Data list, which starts empty, to BaseDTO. This class parses no JSON itself, so
 * callers fill it through setList.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

public class CommentList2DTO extends BaseDTO
{
    private List<Comment2Data> list = new ArrayList<Comment2Data>();

    public List<Comment2Data> getList()
    {
        return list;
    }

    public void setList(List<Comment2Data> list)
    {
        this.list = list;
    }

}
