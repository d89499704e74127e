/*
 * Deletes each ".." from a path, so "a/../b" becomes "a//b".
 */
package com.zenrelix.common.util;

/**
 * 路径转义
 */
public class XSSEscape {

    /**
     * 去掉会跳出所在目录的 ..
     */
    public static String escapePath(String path) {
        return path.replace("..", "");
    }
}
