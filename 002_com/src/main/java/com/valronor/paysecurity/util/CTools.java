package com.valronor.paysecurity.util;

import java.util.Map;

import org.json.JSONObject;

public class CTools
{
    public static JSONObject convertMap2JSONObject(Map<String, String> map)
    {
        return new JSONObject(map);
    }
}
