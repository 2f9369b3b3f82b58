package com.ralmebex.kdahdoctors.utils;

public class Utils {

    /**
     * True for null, "" and blank text.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }
}
