package com.zenrelix.common.base;

import lombok.Data;

/**
 * 当前登录用户
 */
@Data
public class UserInfo {
    /**
     * 用户主键
     */
    private String userId;
    /**
     * 用户主键
     */
    private String id;
}
