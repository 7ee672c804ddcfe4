/*
 * Mutable name and value string pair; both start as empty strings and change only through the
 * setters, which store whatever they get, null included.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;

public class NameValue implements Serializable {

    private String name = "";
    private String value = "";

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
