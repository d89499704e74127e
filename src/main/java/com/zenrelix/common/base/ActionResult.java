/*
 * Wraps each API response as a code, message and data triple. The factories give code 200 for
 * success and 400 for failure, and all of them build the object through result.
 */
package com.zenrelix.common.base;

import lombok.Data;

/**
 * 接口统一返回结果
 */
@Data
public class ActionResult<T> {

    private Integer code;

    private String msg;

    private T data;

    /**
     * A String argument binds here rather than to success(T), so success("ok") puts "ok" in msg
     * and leaves data null.
     */
    public static <T> ActionResult<T> success(String msg) {
        return result(200, msg, null);
    }

    public static <T> ActionResult<T> success(T data) {
        return result(200, "Success", data);
    }

    public static <T> ActionResult<T> fail(String msg) {
        return result(400, msg, null);
    }

    private static <T> ActionResult<T> result(Integer code, String msg, T data) {
        ActionResult<T> result = new ActionResult<>();
        result.setCode(code);
        result.setMsg(msg);
        result.setData(data);
        return result;
    }
}
