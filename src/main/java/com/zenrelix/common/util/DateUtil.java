/*
 * Thin wrappers over Hutool date parsing and formatting with fixed patterns.
 */
package com.zenrelix.common.util;

import java.util.Date;

/**
 * 日期转换
 */
public class DateUtil {

    /**
     * yyyy-MM-dd HH:mm:ss 转日期
     */
    public static Date stringToDate(String date) {
        // The text must match the whole pattern; a date without its time part fails to parse.
        return cn.hutool.core.date.DateUtil.parse(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 毫秒数转 yyyy-MM-dd
     */
    public static String daFormatYmd(long millis) {
        // Uses the JVM default time zone, so the same millis can give a different day than
        // JsonUtil's GMT+8 output.
        return cn.hutool.core.date.DateUtil.format(new Date(millis), "yyyy-MM-dd");
    }

    /**
     * 当前时间按格式输出
     */
    public static String dateNow(String pattern) {
        return cn.hutool.core.date.DateUtil.format(new Date(), pattern);
    }
}
