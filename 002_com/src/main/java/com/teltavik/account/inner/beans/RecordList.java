/*
 * Holds a list of PrivilegeItem records, which stays null until setRecords is called.
 */
package com.teltavik.account.inner.beans;

import java.util.List;

public class RecordList {


    private List<PrivilegeItem> records;


    public List<PrivilegeItem> getRecords() {
        return records;
    }


    public void setRecords(List<PrivilegeItem> records) {
        this.records = records;
    }

}
