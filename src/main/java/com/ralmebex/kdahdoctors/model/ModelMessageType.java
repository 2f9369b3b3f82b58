/*
 * Pairs one of five int type codes, 0 to 4, with an int value and a text value.
 */
package com.ralmebex.kdahdoctors.model;

public class ModelMessageType {

    public static final int TEXT_MY_MESSAGE = 0;
    public static final int TEXT_OTHER_MESSAGE = 1;
    public static final int IMAGE_MY_MESSAGE = 2;
    public static final int IMAGE_OTHER_MESSAGE = 3;
    public static final int CALL_MESSAGE = 4;

    public int type;
    public int data;
    public String text;

    /**
     * Stores duration in data and replaceTime in text. type is not checked against the five
     * constants.
     */
    public ModelMessageType(int type, String replaceTime, int duration) {
        this.type = type;
        this.data = duration;
        this.text = replaceTime;
    }
}
