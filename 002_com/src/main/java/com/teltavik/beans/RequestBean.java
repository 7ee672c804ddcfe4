package com.teltavik.beans;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/** A request to the pay server: each field, by its name, is one value of the JSON body that HttpManager posts. */
public class RequestBean {
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			for (Field f : getClass().getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()))
					continue;
				f.setAccessible(true);
				json.put(f.getName(), f.get(this));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return json;
	}
}
