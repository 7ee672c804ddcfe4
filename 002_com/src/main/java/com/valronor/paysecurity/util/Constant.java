package com.valronor.paysecurity.util;

public class Constant
{
    /** Joins ids into a comma-separated list: combine(null, "7") is "7", combine("7", "9") is "7,9". */
    public static String combine(String old, String add)
    {
        return old == null || old.length() == 0 ? add : old + "," + add;
    }
}
