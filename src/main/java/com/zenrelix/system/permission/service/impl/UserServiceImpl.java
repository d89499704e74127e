/*
 * Loads the users whose keys are listed in a comma-separated string.
 */
package com.zenrelix.system.permission.service.impl;

import cn.hutool.core.text.StrSplitter;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.system.permission.entity.UserEntity;
import com.zenrelix.system.permission.mapper.UserMapper;
import com.zenrelix.system.permission.service.UserService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 用户
 */
@Service
public class UserServiceImpl extends ServiceImpl<UserMapper, UserEntity> implements UserService {

    @Override
    public List<UserEntity> getRangeUserList(String rangeData) {
        // Each part is trimmed and empty parts are dropped, so "a, ,b," gives [a, b]. Null is
        // treated as an empty string.
        List<String> ids = StrSplitter.split(rangeData == null ? "" : rangeData, ',', true, true);
        // Returning early keeps listByIds from running with no ids.
        if (StringUtils.isEmpty(ids)) {
            return new ArrayList<>();
        }
        return this.listByIds(ids);
    }
}
