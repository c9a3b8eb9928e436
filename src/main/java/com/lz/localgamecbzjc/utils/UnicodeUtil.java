package com.lz.localgamecbzjc.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unicode 转换
 */
public class UnicodeUtil {

    /**
     * Turns every \\uXXXX escape into its character; other text is kept as it is.
     */
    public static String unicodeToString(String str) {
        Matcher matcher = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
