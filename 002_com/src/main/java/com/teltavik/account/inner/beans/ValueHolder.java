/*
 * Serializable holder for a single string value, which stays null until setValue is called.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;

/**
 * 封装一个字符串值的Bean。
 */
public class ValueHolder implements Serializable {
    
    private String value;

    public ValueHolder() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
