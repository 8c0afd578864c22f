/*
 * Declares initFormJson, which takes a JSON object and returns a Result of a type chosen by the
 * caller.
 */
package com.fg114.main.service.dto.super57;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class Result implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 使用json对bean进行填充
     * 
     * @param jsonObject
     */
    public abstract <T extends Result> T initFormJson(JSONObject jsonObject);
}
