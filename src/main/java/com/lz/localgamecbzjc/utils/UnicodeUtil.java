package com.lz.localgamecbzjc.utils;

/**
 * Unicode 转换。
 */
public class UnicodeUtil {

    /**
     * Turns every \\uXXXX escape (four hex digits) into its character; other text, including a
     * \\u without four hex digits, is kept as it is. null gives null.
     */
    public static String unicodeToString(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            if (c == '\\' && i + 1 < str.length() && str.charAt(i + 1) == 'u' && isHex4(str, i + 2)) {
                sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex4(String str, int start) {
        if (start + 4 > str.length()) {
            return false;
        }
        for (int i = start; i < start + 4; i++) {
            if (Character.digit(str.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
