/*
 * Generates primary keys as Hutool snowflake ids.
 */
package com.zenrelix.common.util;

import cn.hutool.core.util.IdUtil;

/**
 * 主键生成
 */
public class RandomUtil {

    /**
     * 按生成时间递增的主键
     */
    public static String uuId() {
        // Returns the 64-bit id as a decimal string.
        return IdUtil.getSnowflakeNextIdStr();
    }
}
