/*
 * An ordered string map: a Bundle holds the values, while a parallel key list records
 * first-insertion order, and toJson follows that order when it builds a JSON object.
 */
package com.dalvavo.tools;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Parameters {

    private Bundle bundle;
    private List<String> keys;

    public Parameters() {
        bundle = new Bundle();
        keys = new ArrayList<String>();
    }

    public int size() {
        return keys.size();
    }

    /**
     * An index outside the list gives empty text here, whereas getValueAt indexes the list
     * directly and throws for it.
     */
    public String getKeyAt(int index) {
        if (index >= 0 && index < keys.size())
            return keys.get(index);
        else
            return "";
    }

    public String getValue(String key) {
        return bundle.getString(key);
    }

    /**
     * Putting an existing key again replaces its value but keeps its original position; for
     * example, putting a, then b, then a again gives the order a, b.
     */
    public void put(String key, String value) {
        if (keys.contains(key))
            bundle.putString(key, value);
        else {
            keys.add(key);
            bundle.putString(key, value);
        }
    }

    public String getValueAt(int index) {
        String key = keys.get(index);
        return bundle.getString(key);
    }

    public void clear() {
        keys.clear();
        bundle.clear();
    }

    public String toJson() {
        String result = "";
        try {
            JSONObject joRoot = new JSONObject();

            int len = size();
            for (int idx = 0; idx < len; ++idx) {
                String key = getKeyAt(idx);
                joRoot.put(key, getValueAt(idx));
            }

            result = joRoot.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
