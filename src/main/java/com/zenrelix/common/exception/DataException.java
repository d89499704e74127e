/*
 * Checked exception whose message is meant to reach the caller.
 */
package com.zenrelix.common.exception;

/**
 * 数据校验异常，消息直接返回给调用方
 */
public class DataException extends Exception {

    public DataException(String message) {
        super(message);
    }
}
