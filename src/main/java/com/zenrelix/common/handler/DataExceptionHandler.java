/*
 * Turns any DataException that escapes a controller into a failure result.
 */
package com.zenrelix.common.handler;

import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.exception.DataException;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 数据校验异常返回其消息
 */
@RestControllerAdvice
public class DataExceptionHandler {

    @ExceptionHandler(DataException.class)
    public ActionResult<Object> dataException(DataException e) {
        // The HTTP status stays 200; the failure shows only as code 400, with the exception
        // message in msg.
        return ActionResult.fail(e.getMessage());
    }
}
