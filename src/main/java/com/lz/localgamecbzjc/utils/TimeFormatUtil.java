package com.lz.localgamecbzjc.utils;

/**
 * 时间格式化。
 */
public class TimeFormatUtil {

    /**
     * 倒计时文字：the seconds left as a plain number, e.g. 60 -> "60", 0 -> "0". Below zero shows
     * "0".
     */
    public static String second2TimeSecond(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.valueOf(seconds);
    }
}
