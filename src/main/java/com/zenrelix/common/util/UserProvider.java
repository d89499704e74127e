/*
 * Builds the current user on each call from the request bound to the calling thread, copying the
 * Authorization header into both id fields.
 */
package com.zenrelix.common.util;

import com.zenrelix.common.base.UserInfo;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 当前用户。
 * 登录服务的替身：平台的登录服务不在本模块内，请求头 Authorization 直接携带用户主键；
 * 没有该请求头（或不在请求中）时返回没有主键的用户。
 */
@Component
public class UserProvider {

    public UserInfo get() {
        UserInfo userInfo = new UserInfo();
        // This is null off a request thread, and the returned user then has no ids. A request
        // without the header also gives null ids.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (attributes != null) {
            HttpServletRequest request = attributes.getRequest();
            String userId = request.getHeader("Authorization");
            userInfo.setUserId(userId);
            userInfo.setId(userId);
        }
        return userInfo;
    }
}
