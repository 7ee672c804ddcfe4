/*
 * Holds a list of NameValue pairs, which stays null until setItems is called.
 */
package com.teltavik.account.inner.beans;

import java.util.List;

public class NameValueList {


    private List<NameValue> items;


    public List<NameValue> getItems() {
        return items;
    }


    public void setItems(List<NameValue> items) {
        this.items = items;
    }

}
