package com.ralmebex.kdahdoctors.utils;

public class StringUtils {

    /**
     * Upper-cases the first letter of every word and lower-cases the rest ("aMIT kumar" gives
     * "Amit Kumar"). Null gives "".
     */
    public static String toCapitalCase(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(value.length());
        boolean startOfWord = true;
        for (char c : value.toCharArray()) {
            if (Character.isWhitespace(c)) {
                startOfWord = true;
                builder.append(c);
            } else if (startOfWord) {
                builder.append(Character.toUpperCase(c));
                startOfWord = false;
            } else {
                builder.append(Character.toLowerCase(c));
            }
        }
        return builder.toString();
    }
}
