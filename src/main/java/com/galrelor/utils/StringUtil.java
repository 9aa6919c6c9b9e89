package com.galrelor.utils;

public class StringUtil {

    /**
     * Masks the middle of a text such as a user name: a quarter (at least one char) stays at each
     * end, "*" replaces the rest. Two chars or fewer keep only the first. Null gives "".
     */
    public static String concealText(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        int length = text.length();
        int keep = length <= 2 ? 0 : Math.max(1, length / 4);
        StringBuilder builder = new StringBuilder(text.substring(0, Math.max(1, keep)));
        for (int i = builder.length(); i < length - keep; i++) {
            builder.append('*');
        }
        return builder.append(text.substring(length - keep)).toString();
    }
}
